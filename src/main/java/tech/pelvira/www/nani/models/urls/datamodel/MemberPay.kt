/*
 * Plain mutable holder for one payment or balance record. Every field starts at zero or an empty
 * string, so a missing value reads as a default and never as null.
 */
package tech.pelvira.www.nani.models.urls.datamodel

class MemberPay {
    /**
     * An id of zero cannot be told apart from a record that never received one.
     */
    var id = 0
    var deal_id = 0
    var type = 0
    var argument_id = 0 // 学问
    var membership = 0
    var role = 0
    var member_id = 0
    var head = ""
    var nickname = ""
    var level = 0
    var cardType = 0// 1为整个客服号
    var status = 0 // 0为充值余额 1为购买会员减少雅币
    var gold = 0// 当前购买获得雅币
    var num = 0 // 购买数量
    var created = ""
    var argument_title = ""
    var gift_id = 0
    var cornerId = ""
    var mpnickname = ""
    var title = ""
    var article_title = ""
    var titleReview = ""
    var md_type = 0// 主推荐 付费的有此项
    var courseName = ""
}
