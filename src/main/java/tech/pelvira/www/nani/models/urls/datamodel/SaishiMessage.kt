/*
 * Mutable holder with no logic; each field defaults to 0 or an empty string.
 */
package tech.pelvira.www.nani.models.urls.datamodel

class SaishiMessage {
    var subjectType:Int=0
    var transferId:Int=0
    var id:Int=0
    var time: String = ""
    var sendFromHead:String=""
    var sendFromCornerId:String=""
    var sendTonickname: String = ""
    var text: String = ""
    /**
     * type and replyType are Strings while subjectType is an Int, so they cannot be compared
     * directly.
     */
    var type: String = ""
    var head: String = ""
    var name: String = ""
    var url: String = ""
    var replyNickname:String=""
    var replyText:String=""
    var replyType:String=""
    var replyTo:Int=0
    var memberId:Int=0
    var sendlevel:Int=0
    var sendrole:Int=0
    var sendMembership:Int=0
    var atOne:String=""
    var sendnickname:String=""
    var no_read:Int=0
    var saishiId:Int=0
}
