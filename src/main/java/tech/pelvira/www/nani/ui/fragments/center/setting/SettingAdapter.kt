/*
 * Drives the settings list. Position 0 is a header that shows the current user's invite code and a
 * copy button, and each later position binds list[position-1] as a text row. Taps on text rows go
 * to the optional listener with the row text. The "语音房隐身" row also shows a switch that posts its
 * new state to "/member/yinsheng". On success it stores the state in
 * AppApplication.userinfo.isYinsheng, and on any failure it silently flips the switch back.
 */
package tech.pelvira.www.nani.ui.fragments.center.setting

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Typeface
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
import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.intl.OnItemClickListener
import tech.pelvira.www.nani.models.urls.datamodel.selectitem
import tech.pelvira.www.nani.models.urls.net.res_general
import tech.pelvira.www.nani.utils.dp2px
import tech.pelvira.www.nani.utils.util

class SettingAdapter(private val context:Context,private val list:List<selectitem>,private val listener:OnItemClickListener?):RecyclerView.Adapter<RecyclerView.ViewHolder>(){

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if(viewType==0){
            return recyclerViewHolder(
                LayoutInflater.from(context)
                    .inflate(R.layout.setting_top, parent, false)
            )
        }else{
            return recyclerViewHolder2(LayoutInflater.from(context).inflate(R.layout.center_list,parent,false))
        }
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // Clears any click listener left on a reused holder. The header binding never sets one on
        // itemView, so the header row stays unclickable, while text rows set their own.
        viewHolder.itemView.setOnClickListener(null)
        if(getItemViewType(position)==0){
            (viewHolder as recyclerViewHolder).bindData()
        }else if(getItemViewType(position)==1){
            (viewHolder as recyclerViewHolder2).bindData(position)
        }
    }

    override fun getItemCount(): Int {
        // Adds one extra row for the header. A list of 5 items gives 6 rows, where positions 1..5
        // map to list indices 0..4.
        return list.size+1
    }

    override fun getItemViewType(position: Int): Int {
        return if(position==0){
            0
        }else{
            1
        }
    }

    inner class recyclerViewHolder(itemView:View):RecyclerView.ViewHolder(itemView){
        private val code=itemView.findViewById<TextView>(R.id.code)
        private val copy=itemView.findViewById<ImageView>(R.id.copy)
        fun bindData(){
            code.text=AppApplication.userinfo.invite_code
            // The invite code is read again when the button is clicked, so the current value is
            // copied even if it changed after binding.
            copy.setOnClickListener {
                val clipboard=context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                clipboard.setPrimaryClip(ClipData.newPlainText("",AppApplication.userinfo.invite_code))
                util.showTip("复制成功")
            }
        }
    }

    inner class recyclerViewHolder2(itemView:View):RecyclerView.ViewHolder(itemView){
        private val textView=itemView.findViewById<TextView>(R.id.text)
        private val countB=itemView.findViewById<TextView>(R.id.countB)
        private val tip=itemView.findViewById<TextView>(R.id.tip)
        private val imageView=itemView.findViewById<ImageView>(R.id.imageView)
        val switchB=itemView.findViewById<SwitchButton>(R.id.switchB)
        fun bindData(data:Int){
            // Shifts by one to skip the header, so position 1 binds list[0].
            val text=list[data-1]
            textView.text=text.text
            // Rows are matched by their exact displayed text. The "退出登录" row gets red bold text
            // and a wrap-content width, 60dp-high layout centered in its parent.
            if(text.text=="退出登录"){
                textView.setTextColor(context.getColor(R.color.red0))
                textView.typeface=Typeface.defaultFromStyle(Typeface.BOLD)
                val params=RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,dp2px(60,context))
                params.addRule(RelativeLayout.CENTER_IN_PARENT)
                textView.layoutParams=params
            }else{
                textView.setTextColor(context.getColor(R.color.textColor))
            }
            // The listener receives the row's text, not its position.
            itemView.setOnClickListener {
                listener?.onclick(text.text)
            }
            if(text.text=="语音房隐身"){
                switchB.visibility=View.VISIBLE
                switchB.isChecked=AppApplication.userinfo.isYinsheng==1
                // By the time this runs, switchB.isChecked already holds the new state, and both
                // the request value and the stored flag are taken from it.
                switchB.setOnCheckedChangeListener { _, isChecked ->
                    val gson= Gson()
                    Fuel.post("/member/yinsheng", listOf("isSwitch" to if(switchB.isChecked) 1 else 0))
                        .response(object : ResponseDeserializable<res_general> {
                            override fun deserialize(reader: Reader): res_general {
                                return gson.fromJson(
                                    reader,
                                    object : TypeToken<res_general>() {}.type
                                )
                            }
                        }) { _, _, result ->
                            when (result) {
                                is Result.Success -> {
                                    val res = result.value
                                    // Only status 200 saves the new value. Any other status undoes
                                    // the toggle and shows the server's msg.
                                    if (res.status == 200) {
                                        AppApplication.userinfo.isYinsheng=if(switchB.isChecked) 1 else 0
                                    } else {
                                        // setCheckedNoEvent flips the switch back without firing
                                        // this listener again, so undoing the toggle sends no
                                        // second request.
                                        switchB.setCheckedNoEvent(!switchB.isChecked)
                                        util.showTip(res.msg)
                                    }
                                }
                                is Result.Failure -> {
                                    switchB.setCheckedNoEvent(!switchB.isChecked)
                                    val e = result.error
                                    // A failed host lookup shows "网络可能断开了", and every other
                                    // failure shows "服务器开小差了".
                                    if(e.localizedMessage?.contains("Unable to resolve host") == true){
                                        util.showTip("网络可能断开了")
                                    }else{
                                        util.showTip("服务器开小差了")
                                    }
                                }
                            }
                        }
                }
            }else{
                // Hidden for all other rows, so a reused holder doesn't keep showing the switch.
                switchB.visibility=View.GONE
            }
        }
    }

}
