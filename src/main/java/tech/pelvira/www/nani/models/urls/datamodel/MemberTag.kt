/*
 * A tag with its like count; the getter is renamed isLikeValue so that the isLike() function can
 * sit beside it.
 */
package tech.pelvira.www.nani.models.urls.datamodel

class MemberTag {
    var id: Int = 0
    var tag: String = ""
    var likes: Int = 0
    @get:JvmName("isLikeValue")
    var isLike: Int = 0

    fun isLike(): Int = isLike
    var status: Int = 0
}
