/*
 * Lays out voice seats in a RecyclerView, alternating left and right, and shows a volume icon on
 * the seat whose member is currently speaking. Seat count and seat positions come from subData,
 * and live volume levels come from joinmemberList. Both are read only when a row binds, so new
 * values appear on the next rebind. Each row's width is set to half the screen width minus a fixed
 * margin.
 */
package tech.pelvira.www.nani.ui.fragments.chanage

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.models.urls.datamodel.chanage
import tech.pelvira.www.nani.models.urls.datamodel.chanagemember
import tech.pelvira.www.nani.utils.ScreenUtil
import tech.pelvira.www.nani.utils.dp2px

class ChanageVoiceAdapter(private val context: Context, var joinmemberList: ArrayList<chanagemember>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Holds the seat layout. Its positionList drives the item count and maps rows from index 2
     * onward to a position code.
     */
    var subData = chanage()
    var list = arrayListOf<String>()

    /**
     * 创建ViewHolder
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {
        var view = LayoutInflater.from(context).inflate(R.layout.item_voice_member, viewGroup, false)
        return recyclerViewHolder(view)
    }

    /**
     * 数据的绑定
     */
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, i: Int) {
        if (viewHolder is recyclerViewHolder) {
            viewHolder.bindData(i)
        }
    }


    /**
     * 总条数
     */
    override fun getItemCount(): Int {
        // Two extra rows come before the positionList entries. Row 0 matches members of type 0,
        // row 1 matches none, and row i from 2 up uses positionList[i - 2].
        return subData.positionList.size + 2
    }

    inner class recyclerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        lateinit var contentView: ConstraintLayout
        lateinit var volume: ImageView


        init {
            volume = itemView.findViewById(R.id.volume)
            contentView = itemView.findViewById(R.id.contentView)
        }

        /**
         * Every bind resets alignment, width and icon visibility, because recycled views keep
         * state from their previous row.
         */
        fun bindData(i: Int) {
            var bg = contentView
            var con = bg.layoutParams as RelativeLayout.LayoutParams
            // Even rows align to the parent start and odd rows to the end. The opposite rule is
            // removed so that a reused view does not keep both.
            if (i % 2 == 0) {
                con.addRule(RelativeLayout.ALIGN_PARENT_START)
                con.removeRule(RelativeLayout.ALIGN_PARENT_END)
            } else {
                con.addRule(RelativeLayout.ALIGN_PARENT_END)
                con.removeRule(RelativeLayout.ALIGN_PARENT_START)
            }
            bg.layoutParams = con
            var coverParams = itemView.layoutParams
            // For example, on a 1080 px screen where 100 dp equals 300 px, the width is (1080 -
            // 300) / 2 = 390 px.
            coverParams.width = (ScreenUtil.getScreenWidthPx(context) - dp2px(100, context)) / 2
            // The icon is hidden by default, so a seat with no matching member, or a volume of 0
            // or below, shows nothing.
            volume.visibility = View.GONE
            itemView.layoutParams = coverParams
            // The loop does not break, so if several members match one seat, the last matching
            // member with a positive volume sets the icon.
            for (member in joinmemberList) {
                if ((i == 0 && member.type == 0) || (i > 1 && member.type == subData.positionList[i - 2].position)) {
                    if (member.volume > 0) {
                        volume.visibility = View.VISIBLE
                        // The volume is bucketed in steps of 10 from 30 upward. For example, 45
                        // fails < 30 and < 40 but passes < 50, giving voice007, and 90 or above
                        // gives voice017.
                        if (member.volume < 30) {
                            volume.setImageResource(R.drawable.voice003)
                        } else if (member.volume < 40) {
                            volume.setImageResource(R.drawable.voice005)
                        } else if (member.volume < 50) {
                            volume.setImageResource(R.drawable.voice007)
                        } else if (member.volume < 60) {
                            volume.setImageResource(R.drawable.voice009)
                        } else if (member.volume < 70) {
                            volume.setImageResource(R.drawable.voice011)
                        } else if (member.volume < 80) {
                            volume.setImageResource(R.drawable.voice013)
                        } else if (member.volume < 90) {
                            volume.setImageResource(R.drawable.voice015)
                        } else {
                            volume.setImageResource(R.drawable.voice017)
                        }
                    }
                }
            }
        }
    }
}
