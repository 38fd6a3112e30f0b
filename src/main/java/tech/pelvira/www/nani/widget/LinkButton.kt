/*
 * A link card built from the link_btn layout, which shows url in urlText and routes by
 * transferType when tapped. "subject", "chanage" and "article" open in-app detail screens with
 * transferId as the extra. "question" does nothing. Any other value, including the default empty
 * string, opens WebActivity with url. The listener reads the fields at tap time, so they can be
 * set at any point after construction.
 */
package tech.pelvira.www.nani.widget

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.article.ArticleInfoActivity
import tech.pelvira.www.nani.WebActivity
import tech.pelvira.www.nani.activitys.subject.SubjectDetailActivity
import tech.pelvira.www.nani.publish.chanage.PreviewChanageChatActivity
import tech.pelvira.www.nani.utils.ActivityUtil

class LinkButton : RelativeLayout{
    /**
     * Renaming the generated setter to transferTypeValue keeps it from clashing on the JVM with
     * the explicit setTransferType(String) below.
     */
    @set:JvmName("transferTypeValue")
    var transferType:String=""

    fun setTransferType(transferType: String) {
        this.transferType = transferType
    }

    /**
     * Same renaming, so the generated setter does not clash with setTransferId(Int).
     */
    @set:JvmName("transferIdValue")
    var transferId:Int=0

    fun setTransferId(transferId: Int) {
        this.transferId = transferId
    }

    /**
     * All three constructors inflate the same layout and attach the same routing listener.
     */
    constructor(context: Context?) : super(context) {
        View.inflate(getContext(), R.layout.link_btn,this)
        this.setOnClickListener {
            if(transferType=="subject"){
                var intent=Intent(getContext(),SubjectDetailActivity::class.java)
                intent.putExtra("subjectId",transferId)
                // The in-app screens start from ActivityUtil's top activity. If there is none, the
                // tap opens nothing.
                ActivityUtil.instance.topActivity?.startActivity(intent)
            }else if(transferType=="chanage"){
                var intent=Intent(getContext(),PreviewChanageChatActivity::class.java)
                intent.putExtra("chanageId",transferId)
                ActivityUtil.instance.topActivity?.startActivity(intent)
            }else if(transferType=="question"){
                // 问题类型不跳转
            }else if(transferType=="article"){
                var intent=Intent(getContext(),ArticleInfoActivity::class.java)
                intent.putExtra("articleId",transferId)
                ActivityUtil.instance.topActivity?.startActivity(intent)
            }else{
                // The web fallback starts from this view's own context, not the top activity.
                var intent=Intent(getContext(), WebActivity::class.java)
                intent.putExtra("type","网页")
                intent.putExtra("url",url)
                getContext().startActivity(intent)
            }
        }
    }
    /**
     * Same setup as the one-argument constructor.
     */
    constructor(context: Context?,attr:AttributeSet?) : super(context,attr) {
        View.inflate(getContext(), R.layout.link_btn,this)
        this.setOnClickListener {
            if(transferType=="subject"){
                var intent=Intent(getContext(),SubjectDetailActivity::class.java)
                intent.putExtra("subjectId",transferId)
                ActivityUtil.instance.topActivity?.startActivity(intent)
            }else if(transferType=="chanage"){
                var intent=Intent(getContext(),PreviewChanageChatActivity::class.java)
                intent.putExtra("chanageId",transferId)
                ActivityUtil.instance.topActivity?.startActivity(intent)
            }else if(transferType=="question"){
                // 问题类型不跳转
            }else if(transferType=="article"){
                var intent=Intent(getContext(),ArticleInfoActivity::class.java)
                intent.putExtra("articleId",transferId)
                ActivityUtil.instance.topActivity?.startActivity(intent)
            }else{
                var intent=Intent(getContext(), WebActivity::class.java)
                intent.putExtra("type","网页")
                intent.putExtra("url",url)
                getContext().startActivity(intent)
            }
        }
    }
    /**
     * Same setup as the one-argument constructor.
     */
    constructor(context: Context?,attr:AttributeSet?,defStle:Int) : super(context,attr,defStle) {
        View.inflate(getContext(), R.layout.link_btn,this)
        this.setOnClickListener {
            if(transferType=="subject"){
                var intent=Intent(getContext(),SubjectDetailActivity::class.java)
                intent.putExtra("subjectId",transferId)
                ActivityUtil.instance.topActivity?.startActivity(intent)
            }else if(transferType=="chanage"){
                var intent=Intent(getContext(),PreviewChanageChatActivity::class.java)
                intent.putExtra("chanageId",transferId)
                ActivityUtil.instance.topActivity?.startActivity(intent)
            }else if(transferType=="question"){
                // 问题类型不跳转
            }else if(transferType=="article"){
                var intent=Intent(getContext(),ArticleInfoActivity::class.java)
                intent.putExtra("articleId",transferId)
                ActivityUtil.instance.topActivity?.startActivity(intent)
            }else{
                var intent=Intent(getContext(), WebActivity::class.java)
                intent.putExtra("type","网页")
                intent.putExtra("url",url)
                getContext().startActivity(intent)
            }
        }
    }

    /**
     * The setter writes to urlText before storing the value. The "" initializer sets the backing
     * field directly and skips this setter, so findViewById is never reached before inflation.
     */
    @set:JvmName("urlValue")
    public var url:String=""
    set(value) {
        findViewById<MyTextView>(R.id.urlText).setText(value)
        field=value
    }

    /**
     * Lets Java callers pass null, which becomes "" so the non-null property stays valid.
     */
    fun setUrl(url: String?) {
        this.url = url ?: ""
    }

}
