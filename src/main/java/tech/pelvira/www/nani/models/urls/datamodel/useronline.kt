/*
 * Holds one online user's details as mutable fields, each starting at 0 or an empty string.
 */
package tech.pelvira.www.nani.models.urls.datamodel

class useronline {
    var id = 0
    var type = 0
    var memberId = 0
    var membership = 0
    var head : String = ""
    var cornerId : String = ""
    var subjectId  = 0
    var nickname : String = ""
    var role  = 0
    var chanageId : Int = 0
}
