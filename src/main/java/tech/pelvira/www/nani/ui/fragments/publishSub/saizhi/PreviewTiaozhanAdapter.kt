/*
 * Supplies the three fixed rows of the challenge preview list and keeps the user's choices in its
 * own fields. Those fields are the format picker, the mode picker and the isPublic flag, which the
 * fragment reads when nextStep is clicked. The two picker views are built once with the adapter
 * and reused directly as row views, so nothing is ever rebound.
 */
package tech.pelvira.www.nani.ui.fragments.publishSub.saizhi

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.intl.OnItemClickListener
import tech.pelvira.www.nani.widget.chanage.CreateMoshitem
import tech.pelvira.www.nani.widget.chanage.CreateTiaoZhanSaizhiItem

class PreviewTiaozhanAdapter(private val context: Context,
                             private val listener: OnItemClickListener
):RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {
        return when (i) {
            1 -> {
                // The adapter's own saizhi view becomes the row, so its chooseType stays reachable
                // from the fragment through adapter.saizhi.
                recyclerViewHolder(saizhi)
            }
            0-> {
                val inflater = LayoutInflater.from(viewGroup.context)
                val view = inflater.inflate(
                    R.layout.tiaozhan_ispublic,
                    viewGroup,
                    false
                )
                return recyclerViewHolder4(view)
            }
            else -> {
                recyclerViewHolder(moshi)
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Using the position as the view type gives each of the three rows its own holder: 0 is
        // the public toggle, 1 the format picker, and anything else the mode picker.
        return position
    }

    override fun getItemCount(): Int {
        return 3
    }

    /**
     * Left empty because every row keeps its own state in its view or in this adapter's fields.
     */
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
    }

    var saizhi= CreateTiaoZhanSaizhiItem(context)
    /**
     * 0 means public and 1 private; only the toggle row below changes it.
     */
    var isPublic=0

    var moshi= CreateMoshitem(context,listener)
    inner class recyclerViewHolder(itemView: View):RecyclerView.ViewHolder(itemView)

    inner class recyclerViewHolder4(itemView: View):RecyclerView.ViewHolder(itemView){
        val textView:TextView
        init {
            textView=itemView.findViewById(R.id.audit1)
            // The label is set from the current isPublic value, so a recreated holder still shows
            // the choice already made.
            if (isPublic==1){
                textView.text="私密"
            }else{
                textView.text="公开"
            }
            // Toggles between public (0) and private (1)
            textView.setOnClickListener {
                if (textView.text.toString()=="公开"){
                    textView.text="私密"
                    isPublic=1
                }else{
                    textView.text="公开"
                    isPublic=0
                }
            }
        }
    }
}
