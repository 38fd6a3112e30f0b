/*
 * Holds a status, a message and groupmessage items, starting at zero and empty.
 */
package tech.pelvira.www.nani.models.urls.net

import tech.pelvira.www.nani.models.urls.datamodel.groupmessage

class res_groupmessage {
    var status:Int = 0
    var msg:String = ""
    var data:ArrayList<groupmessage> = ArrayList()
}
