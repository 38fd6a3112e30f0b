/*
 * Mutable holder with no logic whose fields default to 0 or an empty string; group id, name and
 * head sit beside the member fields.
 */
package tech.pelvira.www.nani.models.urls.datamodel

class SaishiReward {
    var id:Int=0
    var saishiId:Int=0
    var memberId:Int=0
    var name: String = ""
    var logo: String = ""
    var level:Int=0
    var role:Int=0
    var membership:Int=0
    var created:String=""
    var head:String=""
    var nickname:String=""
    var cornerId:String=""
    var groupId:Int=0
    var groupName: String = ""
    var groupHead: String = ""

}
