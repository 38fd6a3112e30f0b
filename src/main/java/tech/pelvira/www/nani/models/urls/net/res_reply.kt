/*
 * Holds a status, a message and Reply items, defaulting to zero and empty.
 */
package tech.pelvira.www.nani.models.urls.net

import tech.pelvira.www.nani.models.urls.datamodel.Reply

class res_reply {
    var status:Int = 0
    var msg:String = ""
    var data:ArrayList<Reply> = ArrayList()
}
