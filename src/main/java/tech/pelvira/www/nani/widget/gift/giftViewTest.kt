package tech.pelvira.www.nani.widget.gift

import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.flipboard.bottomsheet.BottomSheetLayout

import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.intl.OnItemInt2ClickListener
import tech.pelvira.www.nani.models.urls.datamodel.chanagemember
import tech.pelvira.www.nani.models.urls.datamodel.userinfo
import tech.pelvira.www.nani.ui.zhibo.ZhiboActivity
import tech.pelvira.www.nani.utils.dp2px
import tech.pelvira.www.nani.utils.util

/**
 * The live room's gift sheet, shown in its bottomSheetLayout: the gifts of util.giftList, and a
 * send button that gives the picked gift's coins to the member setData names (to every member of
 * the list when none is named) through the room's postGift, then closes the sheet.
 */
class giftViewTest(private val activity: ZhiboActivity) : LinearLayout(activity) {

    private var item: userinfo? = null
    private var list = ArrayList<chanagemember>()
    private var gold = 0
    private val sendBtn = TextView(activity)
    private val adapter = GiftListAdapter(activity, 4)

    init {
        adapter.listener = object : OnItemInt2ClickListener {
            override fun onclick(id: Int, index: Int) {
                val old = adapter.getChooseId()
                adapter.setChooseId(index)
                if (old >= 0) adapter.notifyItemChanged(old)
                adapter.notifyItemChanged(index)
                gold = util.giftList[index].extra
                sendBtn.isEnabled = true
            }
        }
        orientation = VERTICAL
        setBackgroundResource(R.color.white)
        val recyclerView = RecyclerView(activity)
        recyclerView.layoutManager = GridLayoutManager(activity, 4)
        recyclerView.adapter = adapter
        addView(recyclerView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        sendBtn.text = "赠送"
        sendBtn.gravity = Gravity.CENTER
        sendBtn.setBackgroundResource(R.drawable.button_blue_corner)
        sendBtn.isEnabled = false
        sendBtn.setOnClickListener {
            for (memberId in item?.let { listOf(it.id) } ?: list.map { it.memberId }) {
                activity.postGift(memberId, gold)
            }
            activity.findViewById<BottomSheetLayout>(R.id.bottomSheetLayout).dismissSheet()
        }
        addView(sendBtn, LayoutParams(LayoutParams.MATCH_PARENT, dp2px(44, activity)))
    }

    /**
     * The member to give to, and the room's members for when none is named; chanageId is the room
     * the activity's postGift already sends for.
     */
    fun setData(chanageId: Int, item: userinfo?, list: ArrayList<chanagemember>) {
        this.item = item
        this.list = list
        adapter.setChooseId(-1)
        adapter.notifyDataSetChanged()
        gold = 0
        sendBtn.isEnabled = false
    }
}
