/*
 * A RecyclerView adapter for a list of MemberTag rows, filled by the caller through list. Each row
 * shows the tag, its like count and a tinted like icon. Which buttons show depends on isMe and the
 * row's status. Button clicks go back through listener as an action key and the row position.
 */
package tech.pelvira.www.nani.ui.activitys

import android.content.Context
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.intl.OnItemClickListener
import tech.pelvira.www.nani.models.urls.datamodel.MemberTag
import tech.pelvira.www.nani.widget.MyTextView

/**
 * When isMe is true, rows show delete and (for unadopted tags) caiyong; otherwise only the like
 * button shows.
 */
class PopYinxiangListAdapter(private val context: Context?, var isMe:Boolean, private val listener: OnItemClickListener?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Rows are read by index during binding, and getItemCount returns this list's size.
     */
    var list: ArrayList<MemberTag> = ArrayList()

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val rootView = LayoutInflater.from(context).inflate(R.layout.pop_list_yinxiang, viewGroup, false)
        return recyclerViewHolder3(rootView)
    }

    inner class recyclerViewHolder3(itemView: View): RecyclerView.ViewHolder(itemView){
        private val des:MyTextView = itemView.findViewById(R.id.likes)
        private val name:MyTextView = itemView.findViewById(R.id.name)
        private val deleteBtn:LinearLayout = itemView.findViewById(R.id.deleteBtn)
        private val caiyongBtn:LinearLayout = itemView.findViewById(R.id.caiyongBtn)
        private val likeBtn:LinearLayout = itemView.findViewById(R.id.likeBtn)
        private val likeImg:ImageView = itemView.findViewById(R.id.likeImg)

        fun bindData(position: Int) {
            val item = list[position]
            // Owner mode example: status 1 hides caiyongBtn, and any other status shows it; delete
            // always shows.
            if(isMe){
                deleteBtn.visibility = View.VISIBLE
                likeBtn.visibility = View.GONE
                if(item.status == 1){
                    caiyongBtn.visibility = View.GONE
                }else{
                    caiyongBtn.visibility = View.VISIBLE
                }
            }else{
                caiyongBtn.visibility = View.GONE
                deleteBtn.visibility = View.GONE
                likeBtn.visibility = View.VISIBLE
            }
            // isLike() equal to 1 tints the icon blue, anything else the light color; context!!
            // requires a non-null context here.
            if(item.isLike() == 1){
                likeImg.imageTintList = ColorStateList.valueOf(context!!.getColor(R.color.colorBlue))
            }else{
                likeImg.imageTintList = ColorStateList.valueOf(context!!.getColor(R.color.lightColor))
            }
            name.text = item.tag
            // For example, likes 5 shows "5" followed by the suffix.
            des.text = "${item.likes}赞"
            // Each click reports the position captured at bind time together with the key
            // "delete", "caiyong" or "like".
            deleteBtn.setOnClickListener {
                listener?.onclick( "delete",position)
            }

            caiyongBtn.setOnClickListener {
                listener?.onclick("caiyong",position)
            }
            likeBtn.setOnClickListener {
                listener?.onclick("like",position)
            }

        }
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
            (viewHolder as recyclerViewHolder3).bindData(position)
    }

    override fun getItemCount(): Int {
        return list.size
    }
    /**
     * Returning the position gives every row its own view type, so a holder is never reused for a
     * different position.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }
}
