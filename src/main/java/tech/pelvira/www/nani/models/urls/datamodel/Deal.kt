/*
 * Plain mutable record whose numbers default to 0 and texts to empty. It holds ids for several
 * kinds of records plus a list of useronline entries.
 */
package tech.pelvira.www.nani.models.urls.datamodel

class Deal(){
    var argument_id = 0
    var article_id = 0
    var badC = 0
    var bestC = 0
    var cardType = 0
    var chanage_id = 0
    var course_id = 0
    var deals = 0
    var gold = 0
    var id = 0
    var level = 0
    var member_id = 0
    var membership = 0
    var mpid = 0
    var mplevel = 0
    var mprole = 0
    var normalC = 0
    var review_id = 0
    var role = 0
    var service_id = 0
    var status = 0
    var type = 0

    /**
     * Text fields start empty rather than null, so readers need no null checks.
     */
    var cornerId = ""
    var created = ""
    var updated = ""
    var updateAt = ""
    var des = ""
    var head = ""
    var nickname = ""
    var mphead = ""
    var mpnickname = ""
    var title = ""
    var article_title = ""
    var remark = ""
    var argument_title = ""
    /**
     * Each instance starts with its own empty list.
     */
    var canyu = ArrayList<useronline>()
    var titleReview = ""
    var courseName = ""
}
