/*
 * Shows one system notice row. setData fills the body text, a relative time from createTime and a
 * title chosen by the notice type, and decides whether the forward indicator is shown. On click,
 * the same type string selects which screen to open and which id from the notice goes with it as
 * an extra. The layout is inflated in every constructor, so setData can run right after
 * construction. It can also run again on a reused row, and each call replaces the title, the
 * indicator state and the click listener.
 */
package tech.pelvira.www.nani.widget.notice

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import kotlinx.android.synthetic.main.fragment_notice_sys.view.*

import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.article.ArticleInfoActivity
import tech.pelvira.www.nani.models.urls.datamodel.noticelist
import tech.pelvira.www.nani.center.MemberCenterActivity
import tech.pelvira.www.nani.WebActivity
import tech.pelvira.www.nani.subject.XindeActivity
import tech.pelvira.www.nani.activitys.subject.SubjectDetailActivity
import tech.pelvira.www.nani.home.course.center.CourseCenterActivity
import tech.pelvira.www.nani.publish.chanage.PreviewChanageChatActivity
import tech.pelvira.www.nani.home.group.GroupCenterActivity
import tech.pelvira.www.nani.utils.TimeUtil

/**
 * Each constructor inflates fragment_notice_sys into this view itself, so the row works whether it
 * is built from code or from XML. The synthetic accessors used in setData resolve against that
 * inflated content.
 */
class NoticeSysItem : RelativeLayout {
    constructor(context: Context) : super(context) {
        View.inflate(context, R.layout.fragment_notice_sys, this)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        View.inflate(context, R.layout.fragment_notice_sys, this)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
            context,
            attrs,
            defStyleAttr
    ) {
        View.inflate(context, R.layout.fragment_notice_sys, this)
    }

    /**
     * Title and click target are both chosen by exact, case-sensitive comparison on item.type. A
     * type matched by neither chain gets the system title, a hidden indicator and a click that
     * does nothing. For example, "dongtai" has no title branch, so it shows the system title with
     * the indicator gone, yet a click still opens XindeActivity with its subjectId.
     */
    @SuppressLint("SetTextI18n")
    fun setData(item: noticelist) {
        content.text = item.text
        time.text = TimeUtil.getTimeFormatText(item.createTime)
        // This is reset to visible on every call because an earlier binding of the same view may
        // have hidden it. Only zhibo_preview and the fallback branch hide it again.
        forward.visibility= View.VISIBLE

        if(item.type == "replyA"){
            title.text = "回复通知"
        }else if(item.type == "comment"){
            title.text = "评论通知"
        }else if(item.type == "yuyue"){
            title.text = "旁听通知"
        }else if(item.type == "attendGroup"){
            title.text = "入群通知"
        }else if(item.type == "deal"){
            title.text = "订单通知"
        }else if(item.type == "zhixun"){
            title.text = "质询通知"
        }else if(item.type == "zhibo_preview"){
            title.text = "今日语音房预告"
            // Previews have no destination in the click handler, so the indicator is hidden here
            // too.
            forward.visibility= View.GONE
        }else if(item.type == "jingxuan"){
            title.text = "精选"
        }else if(item.type == "yitiLike"){
            title.text = "辩题点赞"
        }else if(item.type == "xindeLike"){
            title.text = "动态点赞"
        }else if(item.type == "like" ){
            title.text = "点赞"
        }else if(item.type == "focus"){
            title.text = "关注"
        }else if(item.type == "aite"){
            title.text = "@通知"
        }else if(item.type == "yinxiang"){
            title.text = "印象通知"
        }else if(item.type == "articleReply"){
            title.text = "笔记回复"
        }else if(item.type == "kechenReply"){
            title.text = "课程回复"
        }else{
            // This fallback also covers "sys", which the click handler deliberately leaves without
            // navigation.
            forward.visibility= View.GONE
            title.text = "系统通知"
        }

        // Each call installs a new listener that captures this item and replaces the previous one,
        // so a reused row navigates for its latest notice only.
        this.setOnClickListener {
            if (item.type == "yuyue") {
                val intent = Intent(context, PreviewChanageChatActivity::class.java)
                intent.putExtra("chanageId", item.chanageId)
                context.startActivity(intent)
            }else if(item.type == "attendGroup" ){
                val intent = Intent(context, GroupCenterActivity::class.java)
                intent.putExtra("groupId", item.groupId)
                context.startActivity(intent)
            }else if(item.type == "deal" ){
                val intent = Intent(context, WebActivity::class.java)
                // WebActivity receives a fixed label under "type" together with deal_id.
                intent.putExtra("type", "订单详情")
                intent.putExtra("deal_id", item.deal_id)
                context.startActivity(intent)
            }else if(item.type == "zhixun" ){
                val intent = Intent(context, SubjectDetailActivity::class.java)
                intent.putExtra("subjectId", item.subjectId)
                // Here "type" is set to "subject", while the yitiLike branch opens the same
                // activity with subjectId alone.
                intent.putExtra("type", "subject")
                context.startActivity(intent)
            }else if(item.type == "jingxuan" ){
                val intent = Intent(context, PreviewChanageChatActivity::class.java)
                intent.putExtra("chanageId", item.chanageId)
                context.startActivity(intent)
            }else if(item.type == "dongtai" ){
                val intent = Intent(context, XindeActivity::class.java)
                intent.putExtra("subjectId", item.subjectId)
                context.startActivity(intent)
            }else if(item.type == "xindeLike" ){
                val intent = Intent(context, XindeActivity::class.java)
                intent.putExtra("subjectId", item.subjectId)
                context.startActivity(intent)
            }else if(item.type == "yitiLike" ){
                val intent = Intent(context, SubjectDetailActivity::class.java)
                intent.putExtra("subjectId", item.subjectId)
                context.startActivity(intent)
            }else if(item.type == "like" ){
                // Like and focus notices both open the member page of item.memberId.
                val intent = Intent(context, MemberCenterActivity::class.java)
                intent.putExtra("memberId", item.memberId)
                context.startActivity(intent)
            }else if(item.type == "focus" ){
                val intent = Intent(context, MemberCenterActivity::class.java)
                intent.putExtra("memberId", item.memberId)
                context.startActivity(intent)
            }else if(item.type == "yinxiang" ){
                val intent = Intent(context, MemberCenterActivity::class.java)
                // Impression notices open the current user's own member page, using the id from
                // AppApplication.userinfo rather than any id from the notice.
                intent.putExtra("memberId", AppApplication.userinfo.id)
                context.startActivity(intent)
            }else if(item.type == "aite" ){
                val intent = Intent(context, XindeActivity::class.java)
                intent.putExtra("subjectId", item.subjectId)
                context.startActivity(intent)
            }else if(item.type == "articleReply" ){
                val intent = Intent(context, ArticleInfoActivity::class.java)
                intent.putExtra("articleId", item.articleId)
                context.startActivity(intent)
            }else if(item.type == "kechenReply" ){
                val intent = Intent(context, CourseCenterActivity::class.java)
                intent.putExtra("courseId", item.courseId)
                context.startActivity(intent)
            }else if(item.type == "zhibo_preview"){
                // no navigation for previews
            }else if(item.type == "sys"){
                // no navigation for system notices
            }else if(item.type == "replyA"){
                // Reply and comment notices send argumentId under the articleId key, plus replyId,
                // so ArticleInfoActivity gets both values.
                val intent = Intent(context, ArticleInfoActivity::class.java)
                intent.putExtra("articleId", item.argumentId)
                intent.putExtra("replyId", item.replyId)
                context.startActivity(intent)
            }else if(item.type == "comment"){
                val intent = Intent(context, ArticleInfoActivity::class.java)
                intent.putExtra("articleId", item.argumentId)
                intent.putExtra("replyId", item.replyId)
                context.startActivity(intent)

            }

        }


    }
}
