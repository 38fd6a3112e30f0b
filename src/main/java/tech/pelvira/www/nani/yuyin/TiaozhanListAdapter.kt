/*
 * Binds chanage items into DarkTiaozhanItemView rows for a BaseListAdapter. getItemView always
 * creates that row type, and refreshItemView fills it and forwards long presses to listener1.
 */
package tech.pelvira.www.nani.yuyin

import android.view.View
import android.view.ViewGroup
import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.intl.OnItemInt2ClickListener
import tech.pelvira.www.nani.models.urls.datamodel.chanage
import tech.pelvira.www.nani.yuyin.zhibo.DarkTiaozhanItemView

class TiaozhanListAdapter(var listener1: OnItemInt2ClickListener? = null, var isTrans:Boolean = false): BaseListAdapter<chanage>() {

    override fun refreshItemView(itemView: View, data: List<chanage>, position: Int) {
        val item = data[position]
        if(itemView is DarkTiaozhanItemView) {
            itemView.setData(data[position])
            // Returning true consumes the long press, even when listener1 is null and nothing is
            // reported.
            itemView.setOnLongClickListener {
                listener1?.onclick(data[position].id, data[position].fenzu_id)
                true
            }
        }
    }

    override fun getItemView(parent: ViewGroup, data: MutableList<chanage>, viewType: Int): View {
        return DarkTiaozhanItemView(parent.context)
    }

}
