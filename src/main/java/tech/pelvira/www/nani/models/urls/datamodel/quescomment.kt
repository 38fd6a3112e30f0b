/*
 * Holds one comment with its author's display fields, a like count and flag, nullable c_-prefixed
 * fields and a nested commentList; as a data class it gets equals, hashCode, copy and toString
 * over all of them.
 */
package tech.pelvira.www.nani.models.urls.datamodel

/**
 * id, the c_ fields, commentCount and commentList have no defaults, so every caller must pass
 * them.
 */
data class quescomment(var id: Int?,
                       var memberId: Int = 0,
                       var argumentId: Int = 0,
                       var head: String = "",
                       var cornerId: String = "",
                       var nickname: String = "",
                       var level: Int = 0,
                       var role: Int = 0,
                       var membership: Int = 0,
                       var comment: String = "",
                       var createTime: String = "",
                       var likes: Int = 0,
                       var isLiked: Int = 0,
                       var c_commentId: Int?,
                       var c_memberId: Int?,
                       var commentCount: Int,
                       var c_comment: String?,
                       var c_createdAt: String?,
                       var c_nickname: String?,
                       var c_head: String?,
                       var commentList: List<comment>) {
}
