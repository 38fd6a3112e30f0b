/*
 * Shows one deal row: the seller's nickname and avatar, a price line whose unit depends on the
 * deal type, an update time, and an optional description. Tapping the row opens MakeDealActivity
 * for that deal.
 */
package tech.pelvira.www.nani.ui.fragments.home.mall

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout

import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.models.urls.datamodel.Deal
import tech.pelvira.www.nani.gold.MakeDealActivity
import tech.pelvira.www.nani.utils.TimeUtil
import tech.pelvira.www.nani.widget.Head
import tech.pelvira.www.nani.widget.MyTextView
import tech.pelvira.www.nani.widget.NickName

class MallItemView : RelativeLayout {
    constructor(context: Context) : super(context) {
        inflate(context, R.layout.mall_deal, this)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflate(context, R.layout.mall_deal, this)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inflate(context, R.layout.mall_deal, this)
    }

    /**
     * Every view is rewritten on each call, so a recycled row shows only the current deal.
     */
    fun setData(item: Deal) {
        findViewById<NickName>(R.id.nickname).setText(
            item.nickname,
            item.level,
            item.role,item.membership
        )
        findViewById<Head>(R.id.head).setData(item.head)
        findViewById<Head>(R.id.head).setMemberId(item.member_id)
        findViewById<Head>(R.id.head).setCornerId(item.cornerId)
        // Types 1 and 24 each get their own unit suffix after the gold amount, and every other
        // type uses the third. Example: gold 30 with type 24 shows "30" followed by the type-24
        // suffix.
        when (item.type) {
            1 -> {
                findViewById<MyTextView>(R.id.fee).setText(item.gold.toString() + "论否币/篇")
            }
            24 -> {
                findViewById<MyTextView>(R.id.fee).setText(item.gold.toString() + "论否币/小时")
            }
            else -> {
                findViewById<MyTextView>(R.id.fee).setText(item.gold.toString() + "论否币/一场")
            }

        }
        // Replaces any earlier listener, so a recycled row opens the deal it now shows. The id
        // goes under "service_id".
        setOnClickListener {
            val intent = Intent(context, MakeDealActivity::class.java)
            intent.putExtra("service_id", item.id)
            context.startActivity(intent)
        }
        findViewById<MyTextView>(R.id.time).text = TimeUtil.getTimeFormatText(item.updateAt)
        findViewById<MyTextView>(R.id.des).text = item.des
        // Both branches set visibility explicitly. Otherwise a row reused after an
        // empty-description deal would stay hidden.
        if (item.des == "") {
            findViewById<MyTextView>(R.id.des).visibility = View.GONE
        } else {
            findViewById<MyTextView>(R.id.des).visibility = View.VISIBLE
        }
    }
}
