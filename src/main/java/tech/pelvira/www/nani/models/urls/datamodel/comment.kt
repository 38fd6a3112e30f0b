package tech.pelvira.www.nani.models.urls.datamodel

/**
 * An unset field stays 0 or "", which reads the same as a real 0 or empty value.
 */
class comment {
    var id: Int= 0 //评论ID
    var memberId: Int= 0 //评论用户ID
    var level: Int= 0 //0 辩题评论 2 辩论观点 3 投票评语
    var reasonId: Int= 0 //所属记录ID
    var createdAt: String = "" //评论时间
    var role: Int= 0 //身份
    var membership: Int= 0 //membercenter 表的 m_id
    var type: String = "" //评论类型 normal 跟觉点 recommend 推荐
    var head: String = "" //头像
    var cornerId: String = "" //角表ID
    var nickname: String = "" //昵称
    var comment: String = "" //评论内容
    var replyTo: Int= 0 //被回复评论 id
    var commentId: Int= 0
    @get:JvmName("isAgreeValue")
    var isAgree: Int= 0 //是否认同 0 不 1 是
    @get:JvmName("isOppValue")
    var isOpp: Int= 0 //资格 0 正方 1 反方
    fun isAgree(): Int = isAgree
    fun isOpp(): Int = isOpp
    var replyType: String = "" //前端添加字段 与 type 同样作用
    var replyText: String = "" //回复的评论
    var replyNickname: String = "" //回复的人名
    //两项对手评论信息
    var rmFromHead: String = "" //rm 头像
    var amFromHead: String = "" //am 头像
    var rmMemberId: Int= 0 //反方用户ID
    var amMemberId: Int= 0 //正方户ID
    var mmnickname: String = "" //昵称
    var createTime: String = "" //多少前
    var url: String = "" //头像
}
