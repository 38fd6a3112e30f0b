/*
 * Shows one row per SaizhiGroup, each with a label and a pick field, and tapping the field opens a
 * bottom list of every name in list1. A pick sets the row text, is stored under the row position
 * and is reported to listener as the row id and the picked id. Each bind restores the row text
 * from the stored picks, so picks survive scrolling.
 */
package tech.pelvira.www.nani.ui.fragments.chanage

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView

import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.intl.OnItemClickListener
import tech.pelvira.www.nani.intl.OnItemInt2ClickListener
import tech.pelvira.www.nani.models.urls.datamodel.SaizhiGroup
import tech.pelvira.www.nani.models.urls.datamodel.group
import tech.pelvira.www.nani.utils.ActivityUtil
import tech.pelvira.www.nani.utils.util

class SettingSaishiAdapter(private val list: List<SaizhiGroup>, private val list1: List<group>, private val listener: OnItemInt2ClickListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Picks keyed by adapter position; a row with no entry shows the layout's default text.
     */
    private val chosenNames = mutableMapOf<Int, String>()
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.setting_saishi_list, viewGroup, false)
        return recyclerViewHolder2(view)
    }

    override fun getItemCount(): Int = list.size

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        (viewHolder as recyclerViewHolder2).bindData(position)
    }

    inner class recyclerViewHolder2(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var label: TextView = itemView.findViewById(R.id.label)
        var textT: TextView = itemView.findViewById(R.id.text)
        /**
         * Read once from the inflated layout so a recycled holder can revert: if it showed a pick
         * at position 3 and is rebound to position 5 with no pick, it shows this text again.
         */
        private val defaultText: CharSequence = textT.text
        var alert: AlertDialog? = null
        fun bindData(position: Int) {
            label.text = list[position].name
            textT.text = chosenNames[position] ?: defaultText
            val renshuList = arrayListOf<String>()
            list1.forEach {
                renshuList.add(it.name)
            }
            // Set anew on each bind, so the position captured here is the row now shown.
            textT.setOnClickListener {
                if (list1.size == 0) {
                    util.showTip("没有报名社团可选")
                    return@setOnClickListener
                }
                util.popBottomView(ActivityUtil.instance.topActivity ?: Activity(), renshuList, object : OnItemClickListener {
                    override fun onclick(text: String, index: Int) {
                        textT.text = list1[index].name
                        chosenNames[position] = list1[index].name
                        listener.onclick(list[position].id, list1[index].id)
                    }
                })

            }
        }
    }
}
