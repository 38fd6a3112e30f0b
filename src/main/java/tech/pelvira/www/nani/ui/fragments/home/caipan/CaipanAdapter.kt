/*
 * Supplies the subject list's row views: position 0 is always a CaipanItem header bound to the
 * fragment, and every later position maps to data[position - 1], so list row n shows subject n-1.
 */
package tech.pelvira.www.nani.ui.fragments.home.caipan

import android.view.View
import android.view.ViewGroup

import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.models.urls.datamodel.subject
import tech.pelvira.www.nani.widget.subject.ArgumentItemView

class CaipanAdapter(val frag: CaipanFragment) : BaseListAdapter<subject>(1) {

    override fun getItemView(viewGroup: ViewGroup, data: List<subject>, position: Int): View {
        if (position == 0) {
            return CaipanItem(viewGroup.context)
        } else {
            val it = data[position -1]
            when (it.type) {
                // Types 0 through 11 all get an ArgumentItemView; any other type gets an empty
                // View, which refreshItemView then leaves unbound.
                0,10,11,1,4,5,7,8,9,2,3,6 ->  return ArgumentItemView(viewGroup.context)
                else -> {
                    return View(viewGroup.context)
                }
            }
        }

    }

    override fun refreshItemView(itemView: View, data: List<subject>, position: Int) {
        // The header only needs the fragment, so that its tab clicks can reload the list.
        if(position == 0){
            if (itemView is CaipanItem) {
                itemView.setData(frag)
            }

        }else{
            val it = data[position -1]
                when (itemView) {
                    is ArgumentItemView -> {
                        itemView.setData(data[position-1],frag)
                    }

                }
            }

    }

    interface OnItemClickListener {
        fun onClick(data: subject)
    }
}
