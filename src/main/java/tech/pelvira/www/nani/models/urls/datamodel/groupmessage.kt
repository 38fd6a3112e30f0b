/*
 * Plain holder for one circle chat message: who sent or forwarded it, its text, type, head, name
 * and url, and any quoted reply. It has no logic or parceling, and every field defaults to 0 or an
 * empty string.
 */
package tech.pelvira.www.nani.models.urls.datamodel

class groupmessage {
    var subjectType = 0//消息类型,0个人圈，1辩圈，  3电关
    var id = 0
    var memberId = 0
    var groupId = 0
    var transferId = 0
    var sendrole = 0//1主帖
    var no_read = 0//auth 是否阅读 0没阅读 1已阅读
    var sendlevel = 0//发出该条消息者等级
    var sendnickname: String = ""//发出该条消息者昵称---发送
    var sendFromHead = ""//发出该条消息者头像----发送
    var sendFromCornerId = ""//发出该条消息者圈id----发送
    var sendTonickname = ""//被转发昵称
    var sendMembership =0//发出该条消息者会员等级---发送
    var sendFromChatId:String=""//im发送者id
    var time: String = ""
    var atOne:String=""//艾特多人
    var text: String = ""
    var type: String = ""
    var head: String = ""
    var name: String = ""
    var url: String = ""
    var replyNickname: String = ""
    var replyText: String = ""
    var replyType: String = ""
    var replyTo=0
}
