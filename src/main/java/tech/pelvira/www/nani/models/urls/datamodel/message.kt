/*
 * Plain fields for one message, with its sender's display data, a gold and num pair, and the
 * message it replies to. Strings default to empty and numbers to zero.
 */
package tech.pelvira.www.nani.models.urls.datamodel

/**
 * One private message between fromMember and toMember.
 */
class message {
    var id: Int = 0
    var fromMember: Int = 0
    var toMember: Int = 0
    var type: String = ""
    var text: String = ""
    var url: String = ""
    var time: String = ""
    var sendnickname: String = ""
    var sendFromHead: String = ""
    var sendFromCornerId: String = ""
    var sendFromChatId: String = ""
    var gold: Int = 0
    var num: Int = 0
    var subjectType: Int = 0
    var transferId: Int = 0
    var replyTo: Int = 0
    var replyNickname: String = ""
    var replyText: String = ""
    var replyType: String = ""
}
