/*
 * Plain mutable record of ids and texts, with replies kept as a list of Caipan.
 */
package tech.pelvira.www.nani.models.urls.datamodel

class Feedback (){
    var argumentId = 0
    var chanageId = 0
    var commentId = 0
    var id = 0
    var isPing = 0
    var memberId = 0
    var reasonId = 0
    var subjectId = 0
    var toMemberId = 0
    var createTime = ""
    var type = ""
    var text = ""
    var attachImg = ""
    var head = ""
    var nickname = ""
    var quote = ""
    /**
     * Each instance gets its own empty list.
     */
    var reply = ArrayList<Caipan>()
}
