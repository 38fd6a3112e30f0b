/*
 * Binds one chanage record into a row inflated from item_tiaozhan and sends taps on the row to the
 * matching screen. setData is the only entry point. It writes every label, badge, avatar and
 * visibility from the record, stores the record in list, and installs new click listeners, so the
 * same view can be bound again. filterType builds the format label used when the record has no
 * saishi_id. Avatars added to canyuT in code are tracked in addedHeads so the next bind can remove
 * them before adding new ones.
 */
package tech.pelvira.www.nani.widget.chanage

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.constraintlayout.widget.ConstraintLayout

import com.wang.avi.AVLoadingIndicatorView

import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.models.urls.datamodel.chanage
import tech.pelvira.www.nani.chanage.ChanageChatActivity
import tech.pelvira.www.nani.chanage.PersonalChannelActivity
import tech.pelvira.www.nani.publish.chanage.PreviewChanageChatActivity
import tech.pelvira.www.nani.ui.saishi.SaishiCenterActivity
import tech.pelvira.www.nani.utils.ActivityUtil
import tech.pelvira.www.nani.utils.TimeUtil
import tech.pelvira.www.nani.utils.dp2px
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.widget.Head
import tech.pelvira.www.nani.widget.MyTextView

/**
 * Every constructor inflates item_tiaozhan into this RelativeLayout, so the ids that setData looks
 * up exist from construction onward.
 */
class TiaozhanItemView : RelativeLayout {

    /**
     * Holds the record last passed to setData; because it is lateinit, reading it before the first
     * bind throws.
     */
    lateinit var list: chanage

    /**
     * Holds the avatars created in code and added to canyuT by the last bind, so the next bind
     * removes exactly these and leaves the layout's own children in place.
     */
    private val addedHeads = mutableListOf<Head>()

    constructor(context: Context?) : super(context) {
        View.inflate(getContext(), R.layout.item_tiaozhan, this)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        View.inflate(getContext(), R.layout.item_tiaozhan, this)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        View.inflate(getContext(), R.layout.item_tiaozhan, this)
    }

    /**
     * Values 1, 2 and 3 of saizhi each have their own text, and anything else, including 0, uses
     * the default. When typeS is 8 the label stands alone; otherwise every value except 1 gets
     * util.filterJiaoseChang(level) appended. For example, saizhi 2 with typeS 8 gives 社团赛, while
     * saizhi 2 with typeS 3 gives 社团赛 • followed by the level text.
     */
    fun filterType(saizhi:Int,level:Int, typeS: Int): String {
        var saiStr = if (typeS == 8) {
            when(saizhi) {
                1 -> "熟人场"
                2 -> "社团赛"
                3 -> "高手带队局"
                else -> "路人场"
            }
        } else  {
            when(saizhi) {
                1 -> "熟人场"
                2 -> "社团赛 • " + util.filterJiaoseChang(level)
                3 -> "高手带队局 • " + util.filterJiaoseChang(level)
                else -> "路人场 • " + util.filterJiaoseChang(level)
            }
        }
        return saiStr
    }

    fun setData(item: chanage) {
        // The summary reads only the first canyu entry. It is hidden for an empty list, so get(0)
        // is never reached on an empty list, and it is also hidden when saizhiTypeS is 8.
        if (item.canyu.size == 0 || item.saizhiTypeS == 8) {
            findViewById<LinearLayout>(R.id.canyu).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.canyu).visibility = View.VISIBLE
            // Shows the first entry's total followed by ×, so a total of 3 shows as 3×.
            findViewById<MyTextView>(R.id.canyuNum).text = "${item.canyu.get(0).total}×"
            // Level 3 uses lightColor, and levels 4 through 9 use orange, differing only in text.
            // Any other level leaves canyuText and both colors as the previous bind set them.
            if (item.canyu.get(0).bianshouLevel == 3) {
                findViewById<MyTextView>(R.id.canyuText).setText("白银段")
                findViewById<MyTextView>(R.id.canyuText).setTextColor(context.getColor(R.color.lightColor))
                findViewById<MyTextView>(R.id.canyuNum).setTextColor(context.getColor(R.color.lightColor))
            } else if (item.canyu.get(0).bianshouLevel == 4) {
                findViewById<MyTextView>(R.id.canyuText).setText("黄金段")
                findViewById<MyTextView>(R.id.canyuText).setTextColor(context.getColor(R.color.orange))
                findViewById<MyTextView>(R.id.canyuNum).setTextColor(context.getColor(R.color.orange))
            } else if (item.canyu.get(0).bianshouLevel == 5) {
                findViewById<MyTextView>(R.id.canyuText).setText("铂金段")
                findViewById<MyTextView>(R.id.canyuText).setTextColor(context.getColor(R.color.orange))
                findViewById<MyTextView>(R.id.canyuNum).setTextColor(context.getColor(R.color.orange))
            } else if (item.canyu.get(0).bianshouLevel == 6) {
                findViewById<MyTextView>(R.id.canyuText).setText("钻石段")
                findViewById<MyTextView>(R.id.canyuText).setTextColor(context.getColor(R.color.orange))
                findViewById<MyTextView>(R.id.canyuNum).setTextColor(context.getColor(R.color.orange))
            } else if (item.canyu.get(0).bianshouLevel == 7) {
                findViewById<MyTextView>(R.id.canyuText).setText("大师段")
                findViewById<MyTextView>(R.id.canyuText).setTextColor(context.getColor(R.color.orange))
                findViewById<MyTextView>(R.id.canyuNum).setTextColor(context.getColor(R.color.orange))
            } else if (item.canyu.get(0).bianshouLevel == 8) {
                findViewById<MyTextView>(R.id.canyuText).setText("宗师段")
                findViewById<MyTextView>(R.id.canyuText).setTextColor(context.getColor(R.color.orange))
                findViewById<MyTextView>(R.id.canyuNum).setTextColor(context.getColor(R.color.orange))
            } else if (item.canyu.get(0).bianshouLevel == 9) {
                findViewById<MyTextView>(R.id.canyuText).setText("王者段")
                findViewById<MyTextView>(R.id.canyuText).setTextColor(context.getColor(R.color.orange))
                findViewById<MyTextView>(R.id.canyuNum).setTextColor(context.getColor(R.color.orange))
            }
        }

        // The three fixed slots show at most the first three applicants, and each slot past the
        // list size is hidden. With saizhiNiming 1, every shown slot gets an empty head and no
        // member ids.
        if (item.apply.size > 0) {
            findViewById<Head>(R.id.head1).visibility = View.VISIBLE
            if (item!!.saizhiNiming == 1) {
                findViewById<Head>(R.id.head1).setData("")
            } else {
                findViewById<Head>(R.id.head1).memberId = item.apply[0].memberId
                findViewById<Head>(R.id.head1).cornerId = item.apply[0].cornerId
                findViewById<Head>(R.id.head1).setData(item.apply[0].head, 2)
            }
            if (item.apply.size > 1) {
                findViewById<Head>(R.id.head2).visibility = View.VISIBLE
                if (item!!.saizhiNiming == 1) {
                    findViewById<Head>(R.id.head2).setData("")
                } else {
                    findViewById<Head>(R.id.head2).memberId = item.apply[1].memberId
                    findViewById<Head>(R.id.head2).cornerId = item.apply[1].cornerId
                    findViewById<Head>(R.id.head2).setData(item.apply[1].head, 2)
                }
            } else {
                findViewById<Head>(R.id.head2).visibility = View.GONE
            }
            if (item.apply.size > 2) {
                findViewById<Head>(R.id.head3).visibility = View.VISIBLE
                if (item!!.saizhiNiming == 1) {
                    findViewById<Head>(R.id.head3).setData("")
                } else {
                    findViewById<Head>(R.id.head3).memberId = item.apply[2].memberId
                    findViewById<Head>(R.id.head3).cornerId = item.apply[2].cornerId
                    findViewById<Head>(R.id.head3).setData(item.apply[2].head, 2)
                }
            } else {
                findViewById<Head>(R.id.head3).visibility = View.GONE
            }
            // The vip image is shown whenever there is at least one applicant and hidden
            // otherwise.
            findViewById<ImageView>(R.id.vip).visibility = View.VISIBLE
        } else {
            findViewById<Head>(R.id.head3).visibility = View.GONE
            findViewById<Head>(R.id.head2).visibility = View.GONE
            findViewById<Head>(R.id.head1).visibility = View.GONE
            findViewById<ImageView>(R.id.vip).visibility = View.GONE
        }
        // Second avatar row: one Head per applicant, with no upper limit, stacked from the right
        // edge of canyuT.
        val canyuT = findViewById<ConstraintLayout>(R.id.canyuT)
        // Removing the previous bind's avatars first stops heads from piling up when the view is
        // rebound.
        for (old in addedHeads) canyuT.removeView(old)
        addedHeads.clear()
        var index = 0
        for (appply in item!!.apply) {
            val head = Head(context)
            val layoutParams = ConstraintLayout.LayoutParams(dp2px(40, context), dp2px(40, context))
            layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            layoutParams.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
            // Each head is 40dp square, and its end margin grows by 20dp per index, so
            // neighbouring heads overlap by half. With three applicants the margins are 0, 20 and
            // 40dp.
            layoutParams.marginEnd = dp2px(index * 20, context)
            head.layoutParams = layoutParams
            findViewById<ConstraintLayout>(R.id.canyuT).addView(head)
            addedHeads.add(head)
            if (item!!.saizhiNiming == 1) {
                head.setData("")
            } else {
                head.memberId = appply.memberId
                head.cornerId = appply.cornerId
                head.setData(appply.head, 2)
            }
            index = index + 1
        }
        // Only a record with is_coll false and a nonzero id gets wrap_content height; any other
        // record gets height 0, which collapses the content block.
        if (!item.is_coll && item.id != 0) {
            findViewById<LinearLayout>(R.id.mainContent).layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        } else {
            findViewById<LinearLayout>(R.id.mainContent).layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0)
        }
        list = item!!
        // A nonzero saishi_id replaces the format label with the event name and makes it open that
        // event's center. The label's click listener is cleared in the else branch.
        if (item.saishi_id != 0) {
            findViewById<MyTextView>(R.id.saizhi).setText(item.saishiName)
            findViewById<MyTextView>(R.id.saizhi).setTextColor(context.getColor(R.color.purpleColor))
            findViewById<LinearLayout>(R.id.saizhi1).setBackgroundResource(R.drawable.light_purple_corner1)
            findViewById<MyTextView>(R.id.saizhi).setOnClickListener {
                val intent = Intent(context, SaishiCenterActivity::class.java)
                intent.putExtra("saishiId", item.saishi_id)
                context.startActivity(intent)
            }
            findViewById<ImageView>(R.id.saishiImg).visibility = View.VISIBLE
        } else {
            findViewById<ImageView>(R.id.saishiImg).visibility = View.GONE
            // On a reused view, an earlier bind with a saishi_id may have left a listener on the
            // label, so it is cleared here.
            findViewById<MyTextView>(R.id.saizhi).setOnClickListener(null)
            findViewById<MyTextView>(R.id.saizhi).isClickable = false
            findViewById<MyTextView>(R.id.saizhi).setText(filterType(item.is_organize, item.chanage_level, item.saizhiTypeS))
            findViewById<MyTextView>(R.id.saizhi).setTextColor(context.getColor(R.color.lightColor))
            findViewById<LinearLayout>(R.id.saizhi1).setBackgroundResource(R.drawable.grey_corner_40dp)
        }

        // Ignore clicks that come within a second of the previous one
        var lastClickTime = System.currentTimeMillis()
        // The lambda captures lastClickTime, which starts at bind time, so a tap within one second
        // of setData is also dropped. Each setData installs a new listener with its own timer. A
        // negative interval lies outside 0..1000 and is accepted as a tap.
        setOnClickListener {
            var nowTime = System.currentTimeMillis()
            var intervalTime = nowTime - lastClickTime
            // With the last accepted tap at 10,000 ms, a tap at 10,800 gives 800 and is ignored,
            // while a tap at 11,200 gives 1,200 and goes through.
            if (!(intervalTime in 0..1000)) {
                lastClickTime = System.currentTimeMillis()
                // The checks run in order: isPersonal 1 comes first; then status below 2 or a
                // non-empty password opens the preview; only a passwordless record with status 2
                // or more opens the chat. Every route uses request code 40 on the top activity,
                // and if there is no top activity the tap starts nothing.
                if (item!!.isPersonal == 1) {
                    val intent = Intent(context, PersonalChannelActivity::class.java)
                    intent.putExtra("chanageId", item!!.id)
                    ActivityUtil.getInstance().getTopActivity()?.startActivityForResult(intent, 40)
                }  else if (item!!.status < 2) {
                    val intent = Intent(context, PreviewChanageChatActivity::class.java)
                    intent.putExtra("chanageId", item!!.id)
                    ActivityUtil.getInstance().getTopActivity()?.startActivityForResult(intent, 40)
                } else if (!util.isEmpty(item!!.password)) {
                    val intent = Intent(context, PreviewChanageChatActivity::class.java)
                    intent.putExtra("chanageId", item!!.id)
                    ActivityUtil.getInstance().getTopActivity()?.startActivityForResult(intent, 40)
                } else {
                    val intent = Intent(context, ChanageChatActivity::class.java)
                    intent.putExtra("chanageId", item!!.id)
                    // isHistory is added only when is_finish is exactly 1.
                    if (item.is_finish == 1) {
                        intent.putExtra("isHistory", true)
                    }
                    ActivityUtil.getInstance().getTopActivity()?.startActivityForResult(intent, 40)
                }
            }
        }

        // A subjectId of 0 shows chanage_title; any other subjectId shows title.
        if (item.subjectId == 0) {
            findViewById<MyTextView>(R.id.sub).setText(item.chanage_title)
        } else {
            findViewById<MyTextView>(R.id.sub).setText(item.title)
        }
        findViewById<MyTextView>(R.id.yuyues).visibility = View.VISIBLE
        findViewById<MyTextView>(R.id.type).setText(item.name)
        findViewById<MyTextView>(R.id.type).setTextColor(context.getColor(R.color.colorBlue))
        findViewById<MyTextView>(R.id.type).setBackgroundResource(R.drawable.blue_corner_15)
        // The lock icon uses the same password emptiness check as the click routing.
        if (util.isEmpty(item.password)) {
            findViewById<ImageView>(R.id.lock).visibility = View.GONE
        } else {
            findViewById<ImageView>(R.id.lock).visibility = View.VISIBLE
        }
        // The spinner and yuyues are reset here, so each status branch below changes only what it
        // needs.
        findViewById<AVLoadingIndicatorView>(R.id.loading).visibility = View.GONE
        findViewById<MyTextView>(R.id.yuyues).visibility = View.VISIBLE
        // is_finish 1 shows 已结束 and 2 or more shows 已取消; both show guankans as the viewer count,
        // and status is not checked on this path.
        if (item!!.is_finish >= 1) {
            findViewById<LinearLayout>(R.id.statusD).visibility = View.VISIBLE
            findViewById<MyTextView>(R.id.yuyues).visibility = View.VISIBLE
            findViewById<MyTextView>(R.id.yuyues).text = "${item!!.guankans}人观看"
            if (item!!.is_finish > 1) {
                findViewById<MyTextView>(R.id.status).text = "已取消"
            } else {
                findViewById<MyTextView>(R.id.status).text = "已结束"
            }
            findViewById<MyTextView>(R.id.status).setTextColor(context.getColor(R.color.lightColor))
            findViewById<LinearLayout>(R.id.statusD).setBackgroundResource(R.drawable.gray_corner_half)
        } else {
            // For an unfinished record, status 0 shows the reservation count and hides the badge.
            // Any nonzero status shows the badge and hides yuyues, so the reservation text set
            // here stays hidden.
            if (item!!.status != 0) {
                findViewById<MyTextView>(R.id.yuyues).text = "${item!!.yuyues}人"
                var status = true
                findViewById<LinearLayout>(R.id.statusD).visibility = View.VISIBLE
                findViewById<MyTextView>(R.id.status).setTextColor(context.getColor(R.color.colorBlue))
                findViewById<LinearLayout>(R.id.statusD).setBackgroundResource(R.drawable.blue_corner_half)
                if (item!!.status == 1) {
                    findViewById<MyTextView>(R.id.status).text = "正在准备"
                } else {
                    // The full label needs all three conditions: membership 0, onlines at or above
                    // positionNums, and no password. For example, with positionNums 5, onlines 5,
                    // membership 0 and no password, the badge shows 人数已满. With a password set, or
                    // any other membership value, it shows the spinner and 5人 instead.
                    if (AppApplication.userinfo.membership == 0 && item!!.positionNums <= item!!.onlines && util.isEmpty(item.password)) {
                        status = false
                        findViewById<MyTextView>(R.id.status).text = "人数已满"
                    }
                    if (status) {
                        findViewById<AVLoadingIndicatorView>(R.id.loading).visibility = View.VISIBLE
                        findViewById<MyTextView>(R.id.status).text = "${item.onlines}人"
                    }
                }
                findViewById<MyTextView>(R.id.yuyues).visibility = View.GONE
            } else {
                findViewById<MyTextView>(R.id.yuyues).text = "${item!!.yuyues}人"
                findViewById<LinearLayout>(R.id.statusD).visibility = View.GONE
            }
        }
        // The owner avatar uses the one-argument setData and is filled even when saizhiNiming is
        // 1.
        findViewById<Head>(R.id.headImg).memberId = item.memberId
        findViewById<Head>(R.id.headImg).cornerId = item.cornerId
        findViewById<Head>(R.id.headImg).setData(item.head)
        findViewById<MyTextView>(R.id.planTime).text = TimeUtil.getTimeFormatText(item.plan_time)
        // The clock icon is hidden when plan_time is empty, but planTime still gets whatever
        // TimeUtil.getTimeFormatText returns for that value.
        if (util.isEmpty(item.plan_time)) {
            findViewById<ImageView>(R.id.time).visibility = View.GONE
        } else {
            findViewById<ImageView>(R.id.time).visibility = View.VISIBLE
        }
        // saizhi and div are made visible on every bind, whichever saishi branch ran above.
        findViewById<MyTextView>(R.id.saizhi).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.div).visibility = View.VISIBLE
        findViewById<MyTextView>(R.id.type).text = item.name
        if (item!!.is_baoming == 1) {
            findViewById<MyTextView>(R.id.baoming).visibility = View.VISIBLE
        } else {
            findViewById<MyTextView>(R.id.baoming).visibility = View.GONE
        }
    }
}
