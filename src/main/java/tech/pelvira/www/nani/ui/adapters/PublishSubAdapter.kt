/*
 * Builds the form for publishing a subject, with one row per title in list. Position 1 is an image
 * row that opens the photo picker when tapped, and every other position is an edittextView created
 * in code. Each created text view is appended to vList, keeping references to the inputs outside
 * the RecyclerView. imgUrl holds the chosen image's URI string and is shown once it is non-empty.
 */
package tech.pelvira.www.nani.ui.adapters

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.publish.subject.PublishSubFragment
import tech.pelvira.www.nani.utils.MediaUtil
import tech.pelvira.www.nani.utils.dp2px
import tech.pelvira.www.nani.widget.edittextView

class PublishSubAdapter(val publishSubFragment: PublishSubFragment):RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Titles by position; the image row at index 1 never reads its title.
     */
    var list = listOf<String>("标题","附图(选填)","简要描述(选填)","出自(选填,书或者电影等)","正方观点","反方观点")
    /**
     * Filled only in onCreateViewHolder, one entry per created text row, in creation order rather
     * than position order.
     */
    var vList = ArrayList<edittextView>()
    /**
     * Empty means no image is chosen; the image row only loads it when this is non-empty.
     */
    var imgUrl = ""
    inner class recyclerViewHolder:RecyclerView.ViewHolder{
        constructor(itemView:View):super(itemView)
        fun bindData(position: Int){
            val ev = itemView as edittextView
            // Position 2 gets 300 passed to setNumL and a 200dp height; the other text rows get
            // 100 and 120dp.
            if(position == 2){
                ev.setNumL("300")
                ev.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,200.dp2px(publishSubFragment.context!!),1f)
            }
            else{
                ev.setNumL("100")
                ev.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,120.dp2px(publishSubFragment.context!!),1f)
            }
            ev.setTitle(list[position])
        }
    }
    inner class recyclerViewHolder2:RecyclerView.ViewHolder{
        private val img:ImageView
        constructor(itemView:View):super(itemView){
            img = itemView.findViewById(R.id.img)
        }
        fun bindData(position: Int){
            itemView.setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    // The !! throws if the fragment has no activity when the row is tapped.
                    MediaUtil.openPhotoes(publishSubFragment.activity!!,publishSubFragment)
                }
            })
            if(!imgUrl.equals("")){
                img.setImageURI(Uri.parse(imgUrl))
            }
        }
    }
    override fun getItemCount(): Int {
        return list.size
    }

    // Position 1 is the image attachment row, all others are text inputs
    override fun getItemViewType(position: Int): Int {
        if(position==1){
            return 0
        }
        return 1
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {
        // Type 0 is the image row as returned by getItemViewType; any other type gets a new
        // edittextView built without a layout file.
        if(i==0){
            var view = LayoutInflater.from(publishSubFragment.context).inflate(R.layout.attachimg_view,viewGroup,false)
            return recyclerViewHolder2(view)
        }
        else {
            var view = edittextView(viewGroup.context)
            vList.add(view)
            return recyclerViewHolder(view)
        }
    }
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, i: Int) {
        // Dispatch goes through getItemViewType, so it must stay in step with the holder types.
        // Example: i = 1 binds the image row and i = 2 binds the description field.
        if(getItemViewType(i) == 0){
            (viewHolder as recyclerViewHolder2).bindData(i)
        }
        else{
            (viewHolder as recyclerViewHolder).bindData(i)
        }
    }
}
