/*
 * Mutable holder with no logic whose fields all default to 0 or an empty string.
 */
package tech.pelvira.www.nani.models.urls.datamodel

class Reply {
    var id:Int=0
    var type:Int=0
    /**
     * The snake_case member_id and the camelCase memberId are separate fields, so setting one
     * leaves the other unchanged.
     */
    var service_id:Int=0
    var member_id:Int=0
    var subjectId:Int=0
    var replyTo:Int=0
    var comment: String = ""
    var createTime: String = ""
    var created:String=""
    var memberId: Int = 0
    var level:Int=0
    var role:Int=0
    var membership:Int=0
    var mmmemberId: Int = 0
    var hostId: Int = 0
    var head: String = ""
    var cornerId:String=""
    var nickname:String=""
    var mmnickname:String=""

}
