/*
 * Holds one reason record as a mutable data class whose every property has a default, so an
 * instance can start empty and be filled field by field, with nested comment objects in
 * commentList.
 */
package tech.pelvira.www.nani.models.urls.datamodel

/**
 * Because every parameter has a default, Kotlin also emits a no-argument constructor. Equals,
 * hashCode and copy cover all listed properties, and copy shares the commentList reference.
 */
data class reason (
    var id: Int = 0,
    var memberId: Int = 0,
    var subjectId: Int = 0,
    var argumentId: Int  = 0,
    var text: String = "",
    var textType: String = "",
    var createTime: String= "",
    var type: Int = 0,
    var likes: Int = 0,
    var isLiked: Int = 0,
    var isActive: Int = 0,
    var level: Int = 0,
    var role: Int = 0,
    var membership: Int = 0,
    var result: Int= 0,
    var head: String = "",
    var cornerId: String = "",
    var nickname: String = "",
    var argumentText: String = "",
    var conditionType: String = "",
    var conditionText: String = "",

    var quote: String = "",
    var attachImg: String = "",

    var createById: Int = 0,
    var c_commentId: Int = 0,
    var c_memberId: Int = 0,
    var commentCount: Int = 0,
    var comment: String = "",
    var reasonType: String = "",
    var reasonContentType: String = "",
    var c_createdAt: String = "",
    var c_nickname: String = "",
    var commentList: List<comment> = arrayListOf(),
    var c_head: String = "",
    var agrNums: Int = 0,
    var oppNums: Int = 0,
    var isAgree: Int = 0,
    var isOpp: Int = 0,
    var isQuick: Int = 0,
    var quickTime: Float = 0.0f,
    var amMemberId: Int = 0
)
