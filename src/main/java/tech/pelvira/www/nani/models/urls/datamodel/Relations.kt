/*
 * Plain mutable holder with no logic; every field starts at 0 or an empty string, and the
 * mm-prefixed fields repeat the unprefixed head, nickname, level, role, membership and cornerId
 * set.
 */
package tech.pelvira.www.nani.models.urls.datamodel

class Relations {
    var id:Int=0
    var type:Int=0
    var toId:Int=0
    var memberId:Int=0
    var mId:Int=0
    var head: String = ""
    var nickname:String=""
    var level:Int=0
    var role:Int=0
    var membership:Int=0
    var num:Int=0
    var status:Int=0
    var cornerId:String=""
    var mmHead: String = ""
    var mmNickname:String=""
    var mmLevel:Int=0
    var mmRole:Int=0
    var mmMembership:Int=0
    var mmCornerId:String=""
}
