/*
 * Builds challenge rows in one of two looks, chosen by isTrans: getItemView creates a
 * DarkTiaozhanItemView when it is true and a TiaozhanItemView when it is false. refreshItemView
 * binds the chanage at that position and sends long presses to listener1 with the item's id and
 * fenzu_id.
 */
package tech.pelvira.www.nani.ui.adapters

import android.view.View
import android.view.ViewGroup

import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.intl.OnItemInt2ClickListener
import tech.pelvira.www.nani.models.urls.datamodel.chanage
import tech.pelvira.www.nani.widget.chanage.DarkTiaozhanItemView
import tech.pelvira.www.nani.widget.chanage.TiaozhanItemView

class TiaozhanListAdapter( var listener1: OnItemInt2ClickListener? = null,var isTrans: Boolean = false) : BaseListAdapter<chanage>() {


    /**
     * 获取 itemView
     */
    override fun getItemView(parent: ViewGroup, data: List<chanage>, position: Int): View {
        return if (isTrans){
            DarkTiaozhanItemView(parent.context)
        }else{
            TiaozhanItemView(parent.context)
        }
    }

    /**
     * 刷新 itemView 的各个属性
     */
    override fun refreshItemView(itemView: View, data: List<chanage>, position: Int) {
        val reason: chanage = data[position] as chanage
        // Inside each branch, the class check binds a row only when its class matches the current
        // isTrans mode, so a row of the other kind is left unchanged.
        if (isTrans){
            if (itemView is DarkTiaozhanItemView){
                itemView.setData(data[position] as chanage)
                //长按事件交给listener1处理
                itemView.setOnLongClickListener {
                    listener1?.onclick((data[position] as chanage).id, (data[position] as chanage).fenzu_id)
                    true
                }
            }
        }else{
            if (itemView is TiaozhanItemView){
                itemView.setData(data[position] as chanage)
                //长按事件交给listener1处理
                itemView.setOnLongClickListener {
                    listener1?.onclick((data[position] as chanage).id, (data[position] as chanage).fenzu_id)
                    true
                }
            }
        }
    }


}
