/*
 * Holds a status, a message and settingtype items, defaulting to zero and empty.
 */
package tech.pelvira.www.nani.models.urls.net

import tech.pelvira.www.nani.models.urls.datamodel.settingtype

class res_setting {
    var status:Int = 0
    var msg:String = ""
    var data:ArrayList<settingtype> = ArrayList()
}
