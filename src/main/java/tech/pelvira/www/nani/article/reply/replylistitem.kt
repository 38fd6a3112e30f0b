/*
 * A custom RelativeLayout row that inflates item_replylist into itself in every constructor and is
 * filled from a Reply through setData.
 */
package tech.pelvira.www.nani.article.reply

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.models.urls.datamodel.Reply
import tech.pelvira.www.nani.utils.TimeUtil
import tech.pelvira.www.nani.widget.Head
import tech.pelvira.www.nani.widget.MyTextView
import tech.pelvira.www.nani.widget.NickName

class replylistitem : RelativeLayout {
    constructor(context: Context) : super(context) {
        View.inflate(context, R.layout.item_replylist, this)

    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        View.inflate(context, R.layout.item_replylist, this)

    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        View.inflate(context, R.layout.item_replylist, this)

    }

    /**
     * setData looks up each child view on every call and binds one reply into it. Clicking the row
     * passes the reply back to the fragment.
     */
    fun setData(item: Reply, frag: ReplyFragment) {
        val head = findViewById<Head>(R.id.head)
        // A null head is passed on as an empty string.
        head.setData(item.head ?: "")
        findViewById<Head>(R.id.head).setMemberId(item.memberId)
        findViewById<Head>(R.id.head).setCornerId(item.cornerId )
        findViewById<NickName>(R.id.nickname).setText(item.nickname,item.level,item.role,item.membership)
        findViewById<MyTextView>(R.id.time).setText(TimeUtil.getTimeFormatText(item.created))
        // The label is the prefix "回复" followed by the target's nickname, or the prefix alone when
        // mmnickname is null.
        findViewById<MyTextView>(R.id.type).setText("回复" + (item.mmnickname ?: ""))
        // The badge is shown only when the reply's author matches hostId. Both branches set
        // visibility, so a badge left from an earlier bind is hidden.
        if (item.hostId == item.memberId){
            findViewById<MyTextView>(R.id.benren).visibility= View.VISIBLE
        }else{
            findViewById<MyTextView>(R.id.benren).visibility= View.GONE
        }

        findViewById<MyTextView>(R.id.comment).setText(item.comment)
        // Each call replaces the listener, so a click always reports the reply from the latest
        // bind.
        this.setOnClickListener {

            frag.clickItem(item)
        }


    }

}
