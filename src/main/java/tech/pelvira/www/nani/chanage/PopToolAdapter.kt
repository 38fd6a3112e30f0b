/*
 * Fills a RecyclerView with a fixed menu of tool rows; the row count comes from the role flags,
 * and each position maps to one hard-coded icon, label and action. Most rows pass taps to the
 * listener with a code, while three rows each host one of the adapter's shared SwitchButton
 * instances, moved into the row's layout on every bind. Two switches save a 1/0 value through
 * Preference delegates, and the third posts its state with Fuel and flips back if the call fails.
 * Because getItemViewType returns the position, a holder is never recycled into a different row,
 * so listeners set in bind stay with their own position.
 */
package tech.pelvira.www.nani.chanage

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.gson.responseObject
import com.github.kittinunf.result.Result
import com.kyleduo.switchbutton.SwitchButton
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.UrlList
import tech.pelvira.www.nani.intl.OnItemClickListener
import tech.pelvira.www.nani.models.urls.datamodel.chanage
import tech.pelvira.www.nani.models.urls.net.res_general
import tech.pelvira.www.nani.utils.Preference
import tech.pelvira.www.nani.utils.dp2px
import tech.pelvira.www.nani.utils.util

/**
 * The data field gives the id and is_fayan value used by the switch at position 7; the flags are
 * read by getItemCount and by the branch at position 6.
 */
class PopToolAdapter(
    val context: Context?,
    var isZhuchi : Boolean,
    var isPersonal : Boolean,
    var isPing : Boolean,
    var isXianshang : Boolean,
    var data : chanage,
    val listener: OnItemClickListener?
): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The adapter creates these switches once: tt serves position 7, tt1 position 0 and tt2
     * position 1, so every bind of those rows reuses the same view objects.
     */
    val tt = SwitchButton(context)
    val tt1 = SwitchButton(context)
    /**
     * The delegate reads and writes a stored int that defaults to 0; the switches treat 1 as
     * checked.
     */
    var isAutoOpenMai by Preference("isAutoOpenMai",0)

    val tt2 = SwitchButton(context)
    var isChanganMai by Preference("isChanganMai",0)


    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {
        val root: View = LayoutInflater.from(context).inflate(R.layout.pop_list_tool, viewGroup, false)

        return recyclerViewHolder3(root)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, i: Int) {
        (viewHolder as recyclerViewHolder3).bindData(i)
    }

    // The number of tool entries depends on the user's role in the room
    override fun getItemCount(): Int {
        // For example, isZhuchi true and isPersonal false gives 8 rows (positions 0 to 7), so
        // position 8 appears only when isPersonal is also true.
        if(isZhuchi) {
            if(isPersonal){
                return 9
            }
            return 8
        } else {
            // When isZhuchi is false, isXianshang false gives only the two switch rows at
            // positions 0 and 1, and isPing then makes no difference.
            if(isXianshang){
                if(isPing){
                    return 7
                }
                return 6
            }
            return 2
        }
    }

    override fun getItemViewType(position: Int): Int {
        // One view type per position keeps holders from being reused across rows, so a switch or
        // click listener never lands on the wrong entry.
        return position
    }

    inner class recyclerViewHolder3(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val des : TextView = itemView.findViewById(R.id.text)
        private val arrow : ImageView = itemView.findViewById(R.id.arrow)
        private val content : RelativeLayout = itemView.findViewById(R.id.content)
        private val image : ImageView = itemView.findViewById(R.id.image)

        fun bindData(i: Int) {

            // Every bind starts with the arrow shown, and the switch rows hide it because the
            // switch takes the row's end.
            arrow.visibility = View.VISIBLE
            when (i) {
                0 -> {
                    image.setImageResource(R.drawable.micsetting)
                    des.text = context?.getString(R.string.feizhidongkaimai)
                    arrow.visibility = View.GONE

                    var params = RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT
                    )
                    params.addRule(RelativeLayout.ALIGN_PARENT_END)
                    params.addRule(RelativeLayout.CENTER_VERTICAL)
                    // With a null context the margin is left at 0.
                    context?.let { params.marginEnd = dp2px(15, it) }
                    tt1.layoutParams = params
                    // The checked state is loaded from the stored value on each bind, so it
                    // survives the adapter being rebuilt.
                    tt1.isChecked = isAutoOpenMai == 1
                    (tt1.parent as? ViewGroup)?.removeView(tt1)
                    // The shared switch may still belong to a layout from an earlier bind, and
                    // adding a view that already has a parent throws, so it is detached first.
                    content.addView(tt1)

                    tt1.setBackgroundColor(itemView.context.getColor(R.color.white))

                    tt1.setOnClickListener {
                        // The value is written in the click listener, which reads the switch's
                        // checked state at the time of the click, so the stored value follows the
                        // switch.
                        isAutoOpenMai = if (tt1.isChecked) 1 else 0
                    }
                }
                1 ->{
                    image.setImageResource(R.drawable.micsetting)
                    des.text = context?.getString(R.string.changanfayan)
                    arrow.visibility = View.GONE

                    var params = RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT
                    )
                    params.addRule(RelativeLayout.ALIGN_PARENT_END)
                    params.addRule(RelativeLayout.CENTER_VERTICAL)
                    context?.let { params.marginEnd = dp2px(15, it) }
                    tt2.layoutParams = params
                    tt2.isChecked = isChanganMai == 1
                    (tt2.parent as? ViewGroup)?.removeView(tt2)
                    content.addView(tt2)

                    tt2.setOnClickListener {
                        isChanganMai = if (tt2.isChecked) 1 else 0
                        // Besides saving the value, this row also reports code 30 to the listener,
                        // unlike the other switch rows.
                        listener?.onclick("",30)
                    }
                }
                2 -> {
                    image.setImageResource(R.drawable.yinliang)
                    des.text = context?.getString(R.string.yinliang)

                    itemView.setOnClickListener {
                        listener?.onclick("",i)
                    }
                }
                3 -> {
                    image.setImageResource(R.drawable.meisheng)
                    des.text = context?.getString(R.string.biansheng)

                    itemView.setOnClickListener {
                        listener?.onclick("",i)
                    }
                }
                4 -> {
                    image.setImageResource(R.drawable.yinxiang)
                    des.text = context?.getString(R.string.hunxiang)

                    itemView.setOnClickListener {
                        listener?.onclick("",i)
                    }
                }
                5->{
                    image.setImageResource(R.drawable.vote)
                    des.text = context?.getString(R.string.toupiao)

                    itemView.setOnClickListener {
                        listener?.onclick("",i)
                    }
                }
                6 -> {
                    // Position 6 depends on isZhuchi: with isZhuchi true it reports its own
                    // position, otherwise it shows the same entry as position 8 and reports code
                    // 20.
                    if(isZhuchi){
                        image.setImageResource(R.drawable.image)
                        des.text = context?.getString(R.string.fangjianbeijingtu)

                        itemView.setOnClickListener {
                            listener?.onclick("",i)
                        }
                    } else {
                        image.setImageResource(R.drawable.dafen)
                        des.text = context?.getString(R.string.dafenbiao)

                        itemView.setOnClickListener {
                            listener?.onclick("",20)
                        }
                    }
                }
                7 -> {
                    image.setImageResource(R.drawable.fayan)
                    des.text = context?.getString(R.string.guanzhongzhuping)
                    arrow.visibility = View.GONE

                    var params = RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT
                    )
                    params.addRule(RelativeLayout.ALIGN_PARENT_END)
                    params.addRule(RelativeLayout.CENTER_VERTICAL)
                    context?.let { params.marginEnd = dp2px(15, it) }
                    tt.layoutParams = params
                    // The switch shows checked when is_fayan is 0, and the request below sends
                    // is_show 0 for checked and 1 for unchecked, so both use the same mapping.
                    tt.isChecked = data.is_fayan == 0
                    (tt.parent as? ViewGroup)?.removeView(tt)
                    content.addView(tt)

                    tt.setOnClickListener {
                        // The switch is disabled until the response callback runs, so repeated
                        // taps cannot send overlapping requests.
                        tt.isEnabled = false
                        // The parameters are posted as form pairs, and the response body is parsed
                        // into res_general with Gson.
                        Fuel.post("${UrlList.CHANAGE}/canFayan",
                                listOf("chanageId" to data.id, "is_show" to if (tt.isChecked) 0 else 1)
                        ).responseObject<res_general> {
                            _,_,result ->
                            when(result){
                                is Result.Success -> {
                                    val res = result.value
                                    if (res.status == 200) {
                                        util.showTip(context?.getString(R.string.caozuochenggong) ?: "")
                                        // The listener hears about the change only after a 200
                                        // status, so a rejected change does not trigger it.
                                        listener?.onclick("",i)
                                    } else {
                                        // revert the switch when the server rejects the change
                                        tt.isChecked = !tt.isChecked
                                        util.showTip(res.msg, 1)
                                    }
                                }
                                is Result.Failure -> {
                                    val ex = result.error
                                    // A network or parse failure also reverts the switch, but it
                                    // shows no tip.
                                    tt.isChecked = !tt.isChecked
                                }
                            }
                            // Re-enabling runs after both outcomes, so the switch never stays
                            // locked after one reply.
                            tt.isEnabled = true
                        }
                    }
                }
                8 -> {
                    image.setImageResource(R.drawable.dafen)
                    des.text = context?.getString(R.string.dafenbiao)

                    itemView.setOnClickListener {
                        listener?.onclick("",20)
                    }
                }
            }
        }
    }
}
