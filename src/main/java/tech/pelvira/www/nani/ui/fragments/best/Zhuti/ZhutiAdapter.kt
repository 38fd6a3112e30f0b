/*
 * Builds the rows of a list whose first row is a ZhutiItem tab header tied to the owning fragment,
 * while every later row shows one subject, shifted by one so row n shows data[n-1]. getItemView
 * creates a row's view and refreshItemView fills it; both check the view's type first, so a view
 * of an unexpected type is left as it is.
 */
package tech.pelvira.www.nani.ui.fragments.best.Zhuti

import android.view.View
import android.view.ViewGroup
import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.models.urls.datamodel.subject
import tech.pelvira.www.nani.widget.subject.ArgumentItemView

class ZhutiAdapter(val frag:ZhutiFragment):BaseListAdapter<subject>(1) {




    /**
     * Row 0 hands the fragment to the header so its tabs can reload the list; any other row binds
     * data[position-1], so row 3 shows the subject at index 2.
     */
    override fun refreshItemView(itemView: View, data: List<subject>, position: Int) {
        if (position==0){
            if(itemView is ZhutiItem){
                itemView.setData(frag)
            }
        }else{
            var item=data.get(position-1)
            if (itemView is ArgumentItemView){
                itemView.setData(data.get(position-1))
            }
        }
    }

    override fun getItemView(parent: ViewGroup, data: List<subject>, position: Int): View {
        // position 0 is the tab header, list items follow it
        return if (position==0){
            ZhutiItem(parent.context)
        }else{
            // Subject types 0 through 11 all get an ArgumentItemView; any other type gets a plain
            // empty View, which refreshItemView never fills because the type check fails.
            when(data.get(position-1).type){
                0->{
                    ArgumentItemView(parent.context)
                }1->{
                    ArgumentItemView(parent.context)
                }2->{
                    ArgumentItemView(parent.context)
                }3->{
                    ArgumentItemView(parent.context)
                }4->{
                    ArgumentItemView(parent.context)
                }5->{
                    ArgumentItemView(parent.context)
                }6->{
                    ArgumentItemView(parent.context)
                }7->{
                    ArgumentItemView(parent.context)
                }8->{
                    ArgumentItemView(parent.context)
                }9->{
                    ArgumentItemView(parent.context)
                }10->{
                    ArgumentItemView(parent.context)
                }11->{
                    ArgumentItemView(parent.context)
                }else->{
                    View(parent.context)
                }
            }
        }
    }



    /**
     * Callback that receives the subject of a clicked row.
     */
    interface OnItemClickListener {
        fun onClick(data: subject)
    }
}
