/*
 * Binds one reply to a row: avatar, name, time, target and text. The author is anonymized when the
 * subject is secret and was posted by that same member. The top activity is read once, in setData.
 * That one reference decides the benren marker and, in the click listener, calls showDeleteC for
 * the current user's own reply or showComment for anyone else's.
 */
package tech.pelvira.www.nani.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import kotlinx.android.synthetic.main.item_replylist.view.*
import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.models.urls.datamodel.Reply
import tech.pelvira.www.nani.models.urls.datamodel.subject
import tech.pelvira.www.nani.subject.XindeActivity
import tech.pelvira.www.nani.home.course.center.CourseCenterActivity
import tech.pelvira.www.nani.gold.MakeDealActivity
import tech.pelvira.www.nani.utils.ActivityUtil
import tech.pelvira.www.nani.utils.TimeUtil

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

    fun setData(item: Reply, subData: subject? = null) {
        // Captured at bind time, so the click listener uses this activity even if another one is
        // on top when the row is tapped.
        var curAct = ActivityUtil.instance.getTopActivity()
        // Example: subject is_secret 1 and memberId 7, reply memberId 7. The avatar gets empty
        // data, memberId 0 and an empty cornerId instead of the reply's values.
        if (subData != null && subData.is_secret == 1 && subData.memberId == item.memberId) {
            head.setData("")
            head.memberId = 0
            head.cornerId = ""
        } else {
            head.setData(item.head)
            head.memberId = item.memberId
            head.cornerId = item.cornerId
        }
        if (subData != null && subData.is_secret == 1 && subData.memberId == item.memberId) {
            nickname.setText("匿名用户", 0, 0)
        } else {
            nickname.setText(item.nickname, item.level, item.role, item.membership)
        }
        time.setText(TimeUtil.getTimeFormatText(item.createTime))
        // This check uses mmmemberId, the member being replied to. A reply addressed to the secret
        // subject's author gets the anonymous target label even when its own author is shown.
        if (subData != null && subData.is_secret == 1 && subData != null && item.mmmemberId == subData.memberId) {
            type.setText("回复匿名用户")
        } else {
            // A null mmnickname leaves just the prefix.
            type.setText("回复" + (item.mmnickname ?: ""))
        }
        // The CourseCenterActivity branch compares hostId with member_id, not memberId. For any
        // other activity, benren keeps whatever visibility it already had.
        if (curAct is XindeActivity) {
            if (item.hostId == item.memberId) {
                benren.visibility = View.VISIBLE
            } else {
                benren.visibility = View.GONE
            }
        } else if (curAct is MakeDealActivity) {
            if (item.memberId == item.hostId) {
                benren.visibility = View.VISIBLE
            } else {
                benren.visibility = View.GONE
            }
        } else if (curAct is CourseCenterActivity) {
            if (item.hostId == item.member_id) {
                benren.visibility = View.VISIBLE
            } else {
                benren.visibility = View.GONE
            }
        }

        comment.setText(item.comment)
        // setOnClickListener replaces the previous listener, so binding the same row again does
        // not stack handlers.
        setOnClickListener {
            if (curAct is XindeActivity) {
                if (item.memberId == AppApplication.userinfo.id) {
                    curAct.showDeleteC(item.id)
                } else {
                    curAct.showComment(item.id, item.nickname)
                }
            } else if (curAct is MakeDealActivity) {
                if (item.memberId == AppApplication.userinfo.id) {
                    curAct.showDeleteC(item.id)
                } else {
                    curAct.showComment(item.id, item.nickname)
                }
            } else if (curAct is CourseCenterActivity) {
                if (item.member_id == AppApplication.userinfo.id) {
                    curAct.showDeleteC(item.id)
                } else {
                    curAct.showComment(item.id, item.nickname)
                }
            }
        }
    }

}
