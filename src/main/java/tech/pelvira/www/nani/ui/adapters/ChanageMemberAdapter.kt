/*
 * Fills a RecyclerView with a fixed number of seats set by type, and shows in each seat the member
 * whose type number equals that seat's 1-based position. onCreateViewHolder inflates one item
 * layout per seat. onBindViewHolder hands the position to the holder's bindData, which sets the
 * seat's alignment, width and label, then shows either the matching member's avatar and state or
 * an empty add seat. Clicks on occupied seats go to listener2, and clicks on empty seats go to
 * listener. joinmemberList and chanageType are read on every bind, so after changing them the
 * caller must notify the adapter before seats redraw.
 */
package tech.pelvira.www.nani.ui.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import de.hdodenhof.circleimageview.CircleImageView

import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.WaveView.BasicRippleView
import tech.pelvira.www.nani.intl.OnItemClickListener
import tech.pelvira.www.nani.intl.OnItemClickListenerChanage
import tech.pelvira.www.nani.models.urls.datamodel.chanagemember
import tech.pelvira.www.nani.utils.GlideUtil
import tech.pelvira.www.nani.utils.ScreenUtil
import tech.pelvira.www.nani.utils.dp2px

/**
 * chanageType picks the label set: zero gives paired side labels, and any other value gives
 * numbered seats. type fixes both the seat count and the column width.
 */
class ChanageMemberAdapter (private val context: Context,var chanageType: Int = 0, var joinmemberList: ArrayList<chanagemember>,
                            private  val type:Int = 0, private val memberId: Int = 0, var status: Int = 0, internal  val  listener: OnItemClickListener?, internal  val  listener2: OnItemClickListenerChanage?) :RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var isZhuchi = false
    var list = ArrayList<String>()
    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder{
        val view = LayoutInflater.from(context).inflate(R.layout.item_chanage_member, viewGroup, false)
        return recyclerViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, i: Int){
        val rh = viewHolder as recyclerViewHolder
        rh.bindData(i)
    }



    /**
     * The count depends only on type and never on joinmemberList: 4 gives 8, 3 gives 6, 2 gives 4
     * and 1 gives 2. Any other value shows no seats. Seats with no matching member still appear,
     * as empty seats.
     */
    override fun getItemCount(): Int {
        when(type){
            4 -> return  8 //八人
            3 -> return 6  //六人
            2 -> return 4  //四人
            1 -> return 2  //二人
        }
        return 0
    }

    /**
     * Child views are looked up once per inflated item and reused on every rebind.
     */
    inner class recyclerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        lateinit var addBtn: CircleImageView
        lateinit var isOut : ImageView
        lateinit var name: TextView
        lateinit var contentView: ConstraintLayout
        lateinit var basicWaterWave: BasicRippleView
        init {
            addBtn = itemView.findViewById(R.id.addBtn)
            isOut = itemView.findViewById(R.id.isOut)
            name = itemView.findViewById(R.id.name)
            contentView = itemView.findViewById(R.id.contentView)
            basicWaterWave = itemView.findViewById(R.id.basicWaterWave)
        }
        fun  bindData(position: Int){
            var itemview = itemView
            val params = contentView.getLayoutParams() as RelativeLayout.LayoutParams
            // Even positions align to the start edge and odd positions to the end edge. Each
            // branch also removes the opposite rule, because a recycled holder keeps the rule from
            // its earlier position and would otherwise carry both.
            if(position % 2 == 0){
                params.addRule(RelativeLayout.ALIGN_PARENT_START) //左
                params.removeRule(RelativeLayout.ALIGN_PARENT_END)
            }else{
                params.addRule(RelativeLayout.ALIGN_PARENT_END)
                params.removeRule(RelativeLayout.ALIGN_PARENT_START)
            }
            contentView.setLayoutParams(params)
            basicWaterWave.setRippleColor(itemView.resources.getColor(R.color.white))
            var lp = itemview.layoutParams
            var screenWidth: Int = ScreenUtil.getScreenWidthPx(context)

            // Width is the screen width in pixels minus 30, divided into columns: types 4 and 2
            // use four, type 3 uses three and type 1 uses two. On a 1080 px screen with type 4,
            // (1080 − 30) / 4 gives 262 after integer division. Any other type keeps the inflated
            // width.
            if(type == 4 || type == 2){
                screenWidth-=30

                lp.width= screenWidth/4
            }else if(type == 3){
                screenWidth-=30
                lp.width= screenWidth/3
            }else if(type == 1){
                screenWidth-=30

                lp.width= screenWidth/2
            }

            itemview.setLayoutParams(lp)
            // Conditions switch between == 0 and != 0 from seat to seat, but each still gives the
            // paired label when chanageType is zero and the numbered label otherwise.
            if(type == 4) {
                when (position) {
                    0 -> name.text = if(chanageType != 0) "一号" else "正一"
                    1 -> name.text = if(chanageType != 0) "二号" else "反一"
                    2 -> name.text = if(chanageType == 0) "正二" else "三号"
                    3 -> name.text = if(chanageType == 0) "反二" else "四号"
                    4 -> name.text = if(chanageType != 0) "五号" else "正三"
                    5 -> name.text = if(chanageType != 0) "六号" else "反三"
                    6 -> name.text = if(chanageType != 0) "七号" else "正四"
                    7 -> name.text = if(chanageType != 0) "八号" else "反四"
                }
            }else if(type == 3){
                when (position) {
                    0 -> name.text = if(chanageType != 0) "一号" else "正一"
                    1 -> name.text = if(chanageType != 0) "二号" else "反一"
                    2 -> name.text = if(chanageType == 0) "正二" else "三号"
                    3 -> name.text = if(chanageType == 0) "反二" else "四号"
                    4 -> name.text = if(chanageType != 0) "五号" else "正三"
                    5 -> name.text = if(chanageType != 0) "六号" else "反三"
                }
            }else if(type == 2){
                when (position) {
                    0 -> name.text = if(chanageType != 0) "一号" else "正一"
                    1 -> name.text = if(chanageType != 0) "二号" else "反一"
                    2 -> name.text = if(chanageType == 0) "正二" else "三号"
                    3 -> name.text = if(chanageType == 0) "反二" else "四号"
                }
            }else{
                // Only type 1 reaches this branch with items, since every other type has no seats,
                // so only two labels are needed.
                when (position) {
                    0 -> name.text = if(chanageType == 0) "正方" else "一号"
                    1 -> name.text = if(chanageType == 0) "反方" else "二号"
                }
            }

            // A member's type is compared with the 1-based seat number, so position 0 takes the
            // member with type 1. The first match wins, and the return skips the empty-seat reset
            // below.
            for(item in this@ChanageMemberAdapter.joinmemberList){
                if(item.type == position + 1){
                    GlideUtil.loadImage(context, item.head, addBtn)
                    // An isTalk of 1 shows and starts the ripple. Any other value hides and stops
                    // it, so a reused holder does not keep animating another member's ripple.
                    if(item.isTalk == 1){
                        basicWaterWave.visibility = View.VISIBLE
                        basicWaterWave.onStart(true)
                    }else{
                        basicWaterWave.visibility = View.INVISIBLE
                        basicWaterWave.onStop()
                    }
                    // A canTalk of 1 draws a 2 dp border, converted to pixels. Any other value
                    // removes the border.
                    if(item.canTalk == 1){
                        addBtn.setBorderWidth(dp2px(2,context))
                    }else{
                        addBtn.setBorderWidth(0)
                    }
                    if(item.isOut == 1){
                        isOut.visibility = View.VISIBLE
                    }else{
                        isOut.visibility = View.GONE
                    }
                    // Occupied seats pass the member and the clicked view to listener2. Empty
                    // seats below pass an empty string and the seat number to listener instead.
                    addBtn.setOnClickListener {
                        listener2?.onclick(item, it)
                    }
                    return
                }
            }
            // Reached only when no member sits in this seat. The listener, image, ripple, out
            // marker and border are reset because recycled holders may still carry an earlier member's.
            addBtn.setOnClickListener { listener?.onclick("", position + 1) }
            addBtn.setImageResource(R.drawable.add1)
            basicWaterWave.visibility = View.INVISIBLE
            basicWaterWave.onStop()
            addBtn.setBorderWidth(0)
            isOut.visibility = View.GONE
        }
    }


}
