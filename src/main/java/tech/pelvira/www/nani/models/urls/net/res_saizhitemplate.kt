/*
 * Holds a status, a message and SaizhiTemplate items, starting at zero and empty.
 */
package tech.pelvira.www.nani.models.urls.net

import tech.pelvira.www.nani.models.urls.datamodel.SaizhiTemplate

class res_saizhitemplate {
    var status:Int = 0
    var msg:String = ""
    var data:ArrayList<SaizhiTemplate> = ArrayList()
}
