/*
 * Mutable record with one var per field, each defaulting to zero or an empty string, so an
 * instance made with no arguments is usable before any field is set.
 */
package tech.pelvira.www.nani.models.urls.datamodel

class SubjectHistory {
    var historyId: Int = 0
    var id: Int = 0
    var memberId: Int = 0
    var title: String = ""
    var description: String = ""
    var createTime: String = ""
    var nickname: String = ""
    var is_use: Int = 0
    var level: Int = 0
    var role: Int = 0
    var membership: Int = 0
    var reviewed: Int = 0
    var quote: String = ""
    var attachImg: String = ""
    var head: String = ""
    var cornerId: String = ""
    var contentType: String = ""
    var tags: String = ""
    var argus: String = ""
}
