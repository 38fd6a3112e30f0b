/*
 * A single chat message record for a subject, carrying sender details, reply details and Int-coded
 * flags.
 */
package tech.pelvira.www.nani.models.urls.datamodel

/**
 * Parameters without defaults (id, messageId, originText, subjectId, chanageId, time, type) must
 * always be passed, and only subjectId, chanageId, time and type accept null.
 */
data class subjectchatmessage(

    var id: Int,
    var messageId: String,
    var is_finish: Int = 0,
    var originText: String,
    var subjectId: Int?,
    @get:JvmName("is_secretValue")
    var is_secret: Int = 0,
    var no_read: Int = 0,

    var chanageId: Int?,

    var saizhi: Int = 0,

    var memberId: Int = 0,

    var statusName: String = "",

    var time: String?,

    var sendlevel: Int = 0,

    var sendrole: Int = 0,
    var sendMembership: Int = 0,

    var sendnickname: String = "",

    var sendFromHead: String = "",

    var sendFromCornerId: String = "",

    var name: String = "",

    var text: String = "",

    var type: String?,

    var memberType: Int = 0,

    var status: Int = 0,

    var atOne: String = "",

    var roleName: String = "",

    var newJoinStr: String = "",

    var url: String = "",

    var replyTo: Int = 0,
    var replyNickname: String = "",
    var replyText: String = "",
    var replyType: String = "",
    var gold: Int = 0,
    var num: Int = 0,
    var forMember: Int = 0,
    var sendFromChatId: String = ""
) {
    /**
     * Returns the same value as the is_secret property, whose getter is renamed by JvmName so the
     * two don't share a JVM name.
     */
    fun is_secret(): Int = is_secret
}
