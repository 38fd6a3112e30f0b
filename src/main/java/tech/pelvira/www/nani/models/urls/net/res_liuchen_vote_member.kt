/*
 * Holds a status, a message and LiuchenVoteMembers items; the defaults are zero and empty.
 */
package tech.pelvira.www.nani.models.urls.net

import tech.pelvira.www.nani.models.urls.datamodel.LiuchenVoteMembers

class res_liuchen_vote_member {
    var status:Int = 0
    var msg:String = ""
    var data:ArrayList<LiuchenVoteMembers> = ArrayList()
}
