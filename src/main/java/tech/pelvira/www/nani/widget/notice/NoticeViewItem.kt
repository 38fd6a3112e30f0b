/*
 * Shows a notice row from another member. Each set...Data method fills the same header, then sets
 * its own label, body text and click behaviour. The header is the avatar with member and corner
 * ids, the nickname with level, role and membership, and a relative time from createTime. Callers
 * pick the method by notice kind. The layout is inflated in every constructor, and the row can be
 * rebound later, with each call replacing the click listener.
 */
package tech.pelvira.www.nani.widget.notice

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import kotlinx.android.synthetic.main.fragment_notice_view.view.*

import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.models.urls.datamodel.noticelist
import tech.pelvira.www.nani.ui.activitys.ReasonChatActivity
import tech.pelvira.www.nani.subject.XindeActivity
import tech.pelvira.www.nani.utils.TimeUtil

class NoticeViewItem : RelativeLayout {

    constructor(context: Context) : super(context) {
        View.inflate(context, R.layout.fragment_notice_view, this)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        View.inflate(context, R.layout.fragment_notice_view, this)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
            context,
            attrs,
            defStyleAttr
    ) {
        View.inflate(context, R.layout.fragment_notice_view, this)
    }

    @SuppressLint("SetTextI18n")
    fun setReplyToData(item: noticelist) {
        label2.text = "回复了你"
        head.setMemberId(item.memberId)
        head.setCornerId(item.cornerId)
        head.setData(item.head)
        nickname.setText(item.nickname, item.level, item.role, item.membership)
        time.text = TimeUtil.getTimeFormatText(item.createTime)
        // Here item.type describes the reply's content. Media and shared-object types show a
        // bracketed placeholder instead of the raw text, and any other type shows item.text.
        if(item.type == "image"){
            text.text ="[图片]"
        }else if(item.type == "voice"){
            text.text ="[语音]"
        }else if(item.type == "subject"){
            text.text ="[辩题]"
        }else if(item.type == "chanage"){
            text.text ="[语音房]"
        }else if(item.type == "group"){
            text.text ="[小组]"
        }else if(item.type == "video"){
            text.text ="[视频]"
        }else if(item.type == "article"){
            text.text ="[笔记]"
        }else{
            text.text =item.text
        }
        this.setOnClickListener {
            // Opens the reply conversation keyed by the notice's own id under "reasonId".
            val intent = Intent(context, ReasonChatActivity::class.java)
            intent.putExtra("reasonId", item.id)
            context.startActivity(intent)
        }

    }

    @SuppressLint("SetTextI18n")
    fun setReplyToAnData(item: noticelist) {
        label2.text = "回复了你"
        head.setMemberId(item.memberId)
        head.setCornerId(item.cornerId)
        head.setData(item.head)
        nickname.setText(item.nickname, item.level, item.role, item.membership)
        time.text = TimeUtil.getTimeFormatText(item.createTime)
        text.text = item.text


        // This empty listener replaces whatever an earlier binding installed, so tapping this row
        // navigates nowhere.
        this.setOnClickListener {

        }

    }

    @SuppressLint("SetTextI18n")
    fun setXindeData(item: noticelist) {
        label2.text = "回复了你"
        head.setMemberId(item.memberId)
        head.setCornerId(item.cornerId)
        head.setData(item.head)
        nickname.setText(item.nickname, item.level, item.role, item.membership)
        time.text = TimeUtil.getTimeFormatText(item.createTime)
        text.text = item.text
        this.setOnClickListener {
            val intent = Intent(context, XindeActivity::class.java)
            intent.putExtra("subjectId", item.subjectId)
            // Passes subjectId together with a fixed "subject" type to XindeActivity.
            intent.putExtra("type", "subject")
            context.startActivity(intent)
        }

    }

    @SuppressLint("SetTextI18n")
    fun setInviteData(item: noticelist) {
        label2.text = "邀请你参与讨论"
        // Clears any listener left by an earlier binding of a reused row, so tapping an invite row
        // opens no screen.
        this.setOnClickListener(null)
        head.setMemberId(item.memberId)
        head.setCornerId(item.cornerId)
        head.setData(item.head)
        nickname.setText(item.nickname, item.level, item.role, item.membership)
        time.text = TimeUtil.getTimeFormatText(item.createTime)
        text.text = item.text
    }
}
