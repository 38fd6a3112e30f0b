/*
 * Holds a status, a message and Quanzi items, defaulting to zero and empty.
 */
package tech.pelvira.www.nani.models.urls.net

import tech.pelvira.www.nani.models.urls.datamodel.Quanzi

class res_quanzi {
    var status:Int = 0
    var msg:String = ""
    var data:ArrayList<Quanzi> = ArrayList()
}
