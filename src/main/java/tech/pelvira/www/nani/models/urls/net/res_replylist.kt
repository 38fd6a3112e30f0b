/*
 * Same shape as res_reply: a status, a message and Reply items, empty by default.
 */
package tech.pelvira.www.nani.models.urls.net

import tech.pelvira.www.nani.models.urls.datamodel.Reply

class res_replylist {
    var status:Int = 0
    var msg:String = ""
    var data:ArrayList<Reply> = ArrayList()
}
