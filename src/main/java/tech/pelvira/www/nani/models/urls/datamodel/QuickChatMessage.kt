/*
 * Mutable record for one chat message, with the sender's display data in fields prefixed "send".
 * All fields default to zero or empty strings.
 */
package tech.pelvira.www.nani.models.urls.datamodel

class QuickChatMessage {
    var id = 0// 消息的id
    var memberId = 0// 接收用户的id
    var type = ""
    var sendnickname = ""
    var sendFromHead = ""
    var head = ""
    var sendMembership = 0
    var sendlevel = 0
    var sendrole = 0
    var cornerId = ""
    var text = ""
    var time = ""
    var no_read = 0//未读消息数量
    var status = 0//消息是否已读1已读2未读
    var subjectType = 0//消息主体类型 1用户2会员
    var subjectId = 0//消息对应主体id
    var atOne = ""
    var transferId = 0//从哪个客服号转过来
    var url = ""//转入客服号必传字段
}
