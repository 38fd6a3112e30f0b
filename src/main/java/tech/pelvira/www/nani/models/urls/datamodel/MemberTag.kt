package tech.pelvira.www.nani.models.urls.datamodel

class MemberTag {
    var id: Int = 0
    var tag: String = ""
    var likes: Int = 0
    var isLike: Int = 0
    var status: Int = 0
}
