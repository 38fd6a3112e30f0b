/*
 * Renders one offer card on the make-deal screen. Each constructor inflates item_deal_make into
 * the view and hides it until setData shows it. setData fills the participant list and the rating
 * line, then reads the topmost activity through ActivityUtil. If that activity is
 * MakeDealActivity, a zero service_id shows the item being paid for; otherwise it shows the
 * provider, the price, a remark box and a count control, and those last two report changes back to
 * the activity.
 */
package tech.pelvira.www.nani.ui.fragments.deal

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.app.AlertDialog
import kotlinx.android.synthetic.main.item_deal_make.view.*
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.gold.MakeDealActivity
import tech.pelvira.www.nani.intl.OnReturnStringListener
import tech.pelvira.www.nani.models.urls.datamodel.Deal
import tech.pelvira.www.nani.utils.ActivityUtil
import tech.pelvira.www.nani.widget.CountNumDelegate

class makedealitem : RelativeLayout {

    var alert: AlertDialog? = null

    constructor(context: Context?) : super(context) {
        View.inflate(getContext(), R.layout.item_deal_make, this)
        visibility = View.INVISIBLE
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        View.inflate(getContext(), R.layout.item_deal_make, this)
        visibility = View.INVISIBLE
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        View.inflate(getContext(), R.layout.item_deal_make, this)
        visibility = View.INVISIBLE
    }

    public fun setData(item: Deal) {
        visibility = View.VISIBLE
        // An empty canyu leaves the recycler untouched, so it keeps its previous visibility and
        // rows.
        if (item.canyu.size > 0) {
            recy.visibility = View.VISIBLE
            recy.adapter.setList(item.canyu)
            recy.adapter.notifyDataSetChanged()
        }
        // For example, 12 deals rated 5, 1 and 0 produce 12人下单 好评5 中评1 差评0.
        text.setText(
            "${item.deals}人下单" + " 好评" + item.bestC + " 中评" + item.normalC + " 差评" + item.badC
        )
        var topActivity = ActivityUtil.getInstance().getTopActivity()
        // With any other activity on top, only the list and the rating line are filled.
        if (topActivity is MakeDealActivity) {
            // No service selected: show the item being paid for instead of the provider
            if (topActivity.service_id == 0) {
                sub.visibility = View.VISIBLE
                // The ids are checked in the order chanage_id, argument_id, review_id, and the
                // first nonzero one picks the label. When all three are zero, sub is shown but its
                // texts stay as they were.
                if (topActivity.chanage_id != 0) {
                    content1.setText(item.title)
                    type.setText("回放语音")
                } else
                    if (topActivity.argument_id != 0) {
                        content1.setText(item.argument_title)
                        type.setText("立论稿")
                    } else if (topActivity.review_id != 0) {
                        content1.setText(item.title)
                        type.setText("感想稿")
                        remark.setText("该论否币会打赏给原作者")
                    }
            } else {

                nosub.visibility = View.VISIBLE
                nickname.setText(item.nickname, item.level, item.role, item.membership)
                head.setData(item.head)
                head.setMemberId(item.member_id)
                head.setCornerId(item.cornerId)
                // A gold of 30 with type 1 gives 30论否币/篇; any other type gives 场.
                content.setText("${item.gold}论否币/" + if (item.type == 1) "篇" else "场")
                edit.setListener(object : OnReturnStringListener {
                    override fun onFinish(str: String) {
                        // The activity is looked up again when the callback fires. The remark goes
                        // to whichever MakeDealActivity is on top at that moment, and is dropped
                        // if none is.
                        var topActivity = ActivityUtil.getInstance().getTopActivity()
                        if (topActivity is MakeDealActivity) {
                            topActivity.setRemark(str)
                        }
                    }

                })
                danshu.delegate = object : CountNumDelegate {
                    override fun update(nums: Int) {
                        // This uses the same late lookup as the remark listener, so each count
                        // change updates that activity's button.
                        var topActivity = ActivityUtil.getInstance().getTopActivity()
                        if (topActivity is MakeDealActivity) {
                            topActivity.chanageButton(nums)
                        }
                    }

                }

            }
        }

    }

}
