/*
 * Shows a settings list in a RecyclerView, built from a list of selectitem rows, and each row's
 * text decides how it is styled and whether it shows a switch. A tap on any row passes that row's
 * text to the optional listener. The row whose text matches R.string.yuyinfangyinsheng shows a
 * switch that reflects AppApplication.userinfo.isYinsheng, and each toggle posts the new state
 * with Fuel. The shared user info changes only on a 200 status. On any other outcome the switch is
 * flipped back without an event and a tip is shown.
 */
package tech.pelvira.www.nani.fragments.center.setting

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
import com.github.kittinunf.fuel.gson.responseObject
import com.kyleduo.switchbutton.SwitchButton

import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.intl.OnItemClickListener
import tech.pelvira.www.nani.models.urls.datamodel.selectitem
import tech.pelvira.www.nani.models.urls.net.res_general
import tech.pelvira.www.nani.utils.dp2px
import tech.pelvira.www.nani.utils.util

/**
 * Keeps no row state of its own, so each bind reads everything it shows from list and
 * AppApplication.userinfo.
 */
class SettingAdapter(private val context: Context, private val list: List<selectitem>, private val listener: OnItemClickListener?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Every view type inflates the same center_list layout, so the per-position types only
        // keep each row on its own holder.
        val view = LayoutInflater.from(context).inflate(R.layout.center_list, viewGroup, false)
        return recyclerViewHolder2(view)
    }



    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        (viewHolder as recyclerViewHolder2).itemView.setOnClickListener(null)
        viewHolder.bindData(position)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    // One view type per row, so holders are never recycled across rows
    override fun getItemViewType(position: Int): Int {
        return position
    }


    inner class recyclerViewHolder2(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val textView: TextView
        private val countB: TextView
        private val tip: TextView
        private val imageView: ImageView
        private val switchB: SwitchButton

        init {
            textView = itemView.findViewById(R.id.text)
            countB = itemView.findViewById<TextView>(R.id.countB)
            tip = itemView.findViewById(R.id.tip)
            switchB = itemView.findViewById(R.id.switchB)
            imageView = itemView.findViewById(R.id.imageView)
        }

        fun bindData(position: Int) {
            val selectitem = list[position]
            textView.text = selectitem.text
            // Rows are matched by comparing their text to localized string resources. The
            // tuichudenglu row gets red bold text, centered in a 60dp-high area converted by
            // dp2px.
            if (selectitem.text == context.getString(R.string.tuichudenglu)) {
                textView.setTextColor(context.getColor(R.color.red0))
                textView.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                val params = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, dp2px(60, context))
                params.addRule(RelativeLayout.CENTER_IN_PARENT)
                textView.layoutParams = params
            } else {
                textView.setTextColor(context.getColor(R.color.textColor))
            }
            // The lambda captures this row's selectitem, so the callback receives its text.
            // Nothing happens when listener is null.
            itemView.setOnClickListener { v ->
                listener?.onclick(selectitem.text)
            }

            if (selectitem.text == context.getString(R.string.yuyinfangyinsheng)) {
                switchB.visibility = View.VISIBLE
                switchB.isChecked = AppApplication.userinfo.isYinsheng == 1
                // Each toggle sends isSwitch as 1 when the switch is now checked and 0 otherwise,
                // for example unchecked to checked posts 1.
                switchB.setOnCheckedChangeListener { buttonView, isChecked ->
                    Fuel.post("/member/yinsheng", arrayListOf("isSwitch" to if (switchB.isChecked) 1 else 0)).responseObject<res_general> { req, res, result ->
                        when (result) {
                            is com.github.kittinunf.result.Result.Success -> {
                                val (response, _) = result
                                // A successful response with any status other than 200 is treated
                                // as a rejection, so only 200 commits the value to the shared user
                                // info.
                                if (response!!.status == 200) {
                                    AppApplication.userinfo.isYinsheng = if (switchB.isChecked) 1 else 0
                                } else {
                                    // Server rejected the change: revert the switch
                                    switchB.setCheckedNoEvent(!switchB.isChecked)
                                    util.showTip(response.msg)
                                }
                            }
                            is com.github.kittinunf.result.Result.Failure -> {
                                // On a transport failure, setCheckedNoEvent restores the previous
                                // state without re-entering this listener, so no second request is
                                // sent.
                                switchB.setCheckedNoEvent(!switchB.isChecked)
                                val (_, error) = result
                                // If the error message contains "Unable to resolve host", the tip
                                // shows R.string.wangluokenengduankaile. Every other failure shows
                                // R.string.fuwuqikaixiaochaile.
                                if (error!!.localizedMessage?.contains("Unable to resolve host") == true) {
                                    val out = AppApplication.instance.getString(R.string.wangluokenengduankaile)
                                    util.showTip(out!!)
                                } else {
                                    val out = AppApplication.instance.getString(R.string.fuwuqikaixiaochaile)
                                    util.showTip(out!!)
                                }
                            }
                        }
                    }
                }
            } else {
                // All rows other than the yuyinfangyinsheng row hide the switch entirely, so it
                // takes no layout space.
                switchB.visibility = View.GONE
            }
        }
    }
}
