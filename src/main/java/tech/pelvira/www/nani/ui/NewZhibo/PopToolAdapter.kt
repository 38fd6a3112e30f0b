/*
 * Builds the rows of a tool popup list, each with an icon, a label and either a click action or an
 * embedded switch. The number of rows depends on the flags isZhuchi, isPersonal, isXianshang and
 * isPing. bindData then picks each row's content from its position. Three SwitchButton instances
 * are created once per adapter and are moved into whichever row binds them. Two of the switches
 * save their state through Preference properties, and the third posts its setting to the server
 * with Fuel. Clicks are reported through OnItemClickListener, normally with the row position, but
 * with 20 for the score rows and 30 for the long-press switch.
 */
package tech.pelvira.www.nani.ui.NewZhibo

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.github.kittinunf.fuel.core.response
import com.github.kittinunf.result.Result
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.kyleduo.switchbutton.SwitchButton

import java.io.Reader

import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.intl.OnItemClickListener
import tech.pelvira.www.nani.models.urls.datamodel.chanage
import tech.pelvira.www.nani.models.urls.net.res_general
import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.utils.Preference
import tech.pelvira.www.nani.utils.dp2px
import tech.pelvira.www.nani.utils.util

class PopToolAdapter(
        private val context: Context?,
        var isZhuchi: Boolean,
        var isPersonal: Boolean,
        var isPing: Boolean,
        var isXianshang: Boolean,
        var data:chanage,
        private val listener: OnItemClickListener?

) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The switches belong to the adapter, not to a holder, so each one keeps its checked state and
     * click listener when its row is bound again.
     */
    val tt = SwitchButton(context)
    val tt1=SwitchButton(context)
    val tt2=SwitchButton(context)

    /**
     * Holds 0 or 1 under the key "isAutoOpenMai". It is shown and changed by tt1 in row 0.
     */
    var isAutoOpenMai by Preference("isAutoOpenMai",0)
    /**
     * Holds 0 or 1 under the key "isChanganMai". It is shown and changed by tt2 in row 1.
     */
    var isChanganMai by Preference("isChanganMai",0)
    /**
     * Every view type uses the same layout and holder class, and the row content is filled in
     * later by bindData.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view =LayoutInflater.from(context).inflate(R.layout.pop_list_tool, viewGroup,false)

        return recyclerViewHolder3(view)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        (viewHolder as recyclerViewHolder3).bindData(position)
    }

    /**
     * isZhuchi is checked before isXianshang. For example, isZhuchi with isPersonal gives rows
     * 0..10, and isZhuchi alone gives rows 0..9. isXianshang with isPing gives rows 0..6, where
     * row 6 is the score row, and without isPing gives rows 0..5. In all other cases only the two
     * switch rows 0 and 1 are shown.
     */
    override fun getItemCount(): Int {
        if (isZhuchi){
            if (isPersonal)
                return 11
            else
                return 10
        }else if(isXianshang){
            if (isPing)
                return 7
            else
                return 6
        }else
            return 2
    }

    /**
     * Each position gets its own view type, so a holder is only reused for the same position. This
     * stops the switches added to a row, and the click listeners set on it, from showing up on a
     * different row.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }
    inner class recyclerViewHolder3(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val des: TextView = itemView.findViewById(R.id.text)
        private val arrow: ImageView = itemView.findViewById(R.id.arrow)
        private  val content:RelativeLayout=itemView.findViewById(R.id.content)

        private  val image:ImageView=itemView.findViewById(R.id.image)

        fun bindData(position:Int){
            // The arrow is reset on every bind because the switch rows hide it.
            arrow.visibility=View.VISIBLE
            when(position){
                0->{
                    image.setImageResource(R.drawable.micsetting)
                    des.setText("非自动,长按模式下是否自动开麦")
                    arrow.visibility=View.GONE
                    // Places the switch at the right end of the row, centred vertically, with a
                    // 15dp end margin. The margin is left out when context is null.
                    val params= RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT)
                    params.addRule(RelativeLayout.ALIGN_PARENT_END)
                    params.addRule(RelativeLayout.CENTER_VERTICAL)
                    context?.let {
                        params.marginEnd=dp2px(15,it)
                    }
                    tt1.layoutParams=params
                    tt1.isChecked=isAutoOpenMai==1
                    (tt1.parent as? ViewGroup)?.removeView(tt1)
                    content.addView(tt1)
                    // Saves the switch's current checked state as 1 or 0.
                    tt1.setOnClickListener {
                        isAutoOpenMai = if (tt1.isChecked) 1 else 0
                    }

                }
                1->{
                    image.setImageResource(R.drawable.micsetting)
                    des.setText("是否长按发言")
                    arrow.visibility=View.GONE
                    val params= RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT)
                    params.addRule(RelativeLayout.ALIGN_PARENT_END)
                    params.addRule(RelativeLayout.CENTER_VERTICAL)
                    context?.let {
                        params.marginEnd=dp2px(15,it)
                    }
                    tt2.layoutParams=params
                    tt2.isChecked=isChanganMai==1
                    (tt2.parent as? ViewGroup)?.removeView(tt2)
                    content.addView(tt2)
                    tt2.setOnClickListener {
                        isChanganMai = if (tt2.isChecked) 1 else 0
                        // Code 30 tells the listener that the long-press setting changed.
                        listener?.onclick("",30)
                    }

                }
                2->{
                    image.setImageResource(R.drawable.yinliang)
                    des.setText("音量")
                    // Rows 2 to 5, 7 and 8 report their own position to the listener.
                    itemView.setOnClickListener {
                        listener?.onclick("", position)
                    }
                }
                3->{
                    image.setImageResource(R.drawable.meisheng)

                    des.setText("变声")
                    itemView.setOnClickListener {
                        listener?.onclick("", position)
                    }
                }
                4 -> {
                    image.setImageResource(R.drawable.yinxiang)
                    des.setText("混响")
                    itemView.setOnClickListener {
                        listener?.onclick("", position)
                    }
                }
                5->{
                    image.setImageResource(R.drawable.vote)
                    des.setText("投票")
                    itemView.setOnClickListener {
                        listener?.onclick("", position)
                    }
                }
                6->{
                    // When isZhuchi is set, row 6 is the background-image row. Otherwise it is the
                    // score row of the isXianshang list and reports 20, the same as row 10.
                    if (isZhuchi){
                        image.setImageResource(R.drawable.image)

                        des.setText("房间背景图")

                        itemView.setOnClickListener {
                            listener?.onclick("", position)
                        }
                    }else{
                        image.setImageResource(R.drawable.dafen)

                        des.setText("打分表")
                        itemView.setOnClickListener {
                            listener?.onclick("", 20)
                        }
                    }


                }
                7->{
                    image.setImageResource(R.drawable.shaizi)

                    des.setText("按位置掷骰子")
                    itemView.setOnClickListener {
                        listener?.onclick("", position)
                    }
                }
                8->{
                    image.setImageResource(R.drawable.shaizi)
                    des.setText("按角色掷骰子")
                    itemView.setOnClickListener {
                        listener?.onclick("", position)
                    }
                }
                9->{
                    image.setImageResource(R.drawable.fayan)

                    des.setText("观众主场发言")
                    arrow.visibility=View.GONE
                    val params= RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT)
                    params.addRule(RelativeLayout.ALIGN_PARENT_END)
                    params.addRule(RelativeLayout.CENTER_VERTICAL)
                    context?.let {
                        params.marginEnd=dp2px(15,it)
                    }
                    tt.layoutParams=params
                    // The switch is shown checked when data.is_fayan is 0.
                    tt.isChecked=data.is_fayan==0
                    (tt.parent as? ViewGroup)?.removeView(tt)
                    content.addView(tt)
                    tt.setOnClickListener {

                        // The switch is disabled while the request is running, so it cannot send
                        // repeated posts. It is enabled again after either result.
                        tt.isEnabled=false
                        val gson = Gson()
                        // is_show is 1 when the switch is now unchecked and 0 when it is checked.
                        // This is the opposite of the checked state, the same mapping as the
                        // is_fayan check above.
                        Fuel.post(UrlList.CHANAGE+"/canFayan", listOf(Pair("chanageId",data.id),Pair("is_show",if(!tt.isChecked)1 else 0))).response(object : ResponseDeserializable<res_general> {
                            override fun deserialize(reader: Reader): res_general? =
                                    gson.fromJson(reader, object : TypeToken<res_general>() {}.type)
                        }){_,_,result->
                            when (result) {
                                is Result.Success -> {
                                    val body = result.value
                                    // Only status 200 counts as success. In any other case the
                                    // switch is flipped back so that it matches the server again,
                                    // and the server's message is shown.
                                    if (body.status == 200) {
                                        util.showTip("设置成功")
                                        listener?.onclick("", position)

                                    } else {
                                        tt.isChecked=!tt.isChecked
                                        util.showTip(body.msg, 1)
                                    }
                                }
                                is Result.Failure -> {
                                    val error = result.error
                                    // A failed request also undoes the user's toggle.
                                    tt.isChecked=!tt.isChecked

                                    util.showTip("服务器开小差啦")
                                }
                            }
                            tt.isEnabled=true
                        }

                    }
                }
                // This row exists only when both isZhuchi and isPersonal are set.
                10->{
                    image.setImageResource(R.drawable.dafen)

                    des.setText("打分表")
                    itemView.setOnClickListener {
                        listener?.onclick("", 20)
                    }
                }

            }

        }
    }

}
