package tech.pelvira.www.nani.models.urls.datamodel

/**
 * A mutable holder. Every field starts at zero or an empty string rather than null.
 */
class Article {
    var id: Int = 0
    var category_id: Int = 0
    var title = ""
    var content = ""
    var head_img = ""
    var cornerId = ""
    var member_id: Int = 0
    var source = ""
    var updated = ""
    var created = ""
    var views: Int = 0
    var isLiked: Int = 0
    var likes: Int = 0
    var level: Int = 0
    var role: Int = 0
    var membership: Int = 0
    var head = ""
    var nickname = ""
    var status: Int = 0
    var gold: Int = 0
    var attachFile = ""
    var quanziId: Int = 0
}

/** The same class under the name its U callers use (the two files collided by letter case). */
typealias article = Article
