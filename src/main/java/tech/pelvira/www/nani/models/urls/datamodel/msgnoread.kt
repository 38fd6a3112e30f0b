package tech.pelvira.www.nani.models.urls.datamodel

/**
 * One conversation of the message list: the member talked with, the last message and the count
 * of messages not read yet.
 */
class msgnoread {
    var id: Int = 0
    var nickname: String = ""
    var head: String = ""
    var cornerId: String = ""
    var level: Int = 0
    var role: Int = 0
    var membership: Int = 0
    var type: String = ""
    var text: String = ""
    var time: String = ""
    var no_read: Int = 0
}
