/*
 * Lists PositionItem views and lets the user assign a role name to each one in order. Each
 * position's view type is its own index, and the item object itself becomes the row view. Binding
 * numbers the row from 1 and wires its add button. Tapping the button opens a single-choice dialog
 * filled from roleList, unless the previous position has no role yet. The pick is written into the
 * item's data and shown in its label.
 */
package tech.pelvira.www.nani.ui.fragments.liuchen.newLiuchen

import android.app.AlertDialog
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ihidea.multilinechooselib.MultiLineChooseLayout

import de.hdodenhof.circleimageview.CircleImageView

import kotterknife.R

import tech.pelvira.www.nani.widget.TipView

class CreatePositionAdapter(internal val context: Context, var list:ArrayList<PositionItem>):RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Choices shown in the dialog; empty unless the caller fills it before a tap.
     */
    var roleList= ArrayList<String>()
    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {
        // Since the view type equals the position, i indexes list directly.
        return recyclerViewHolder(list[i])
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, i: Int) {
        (viewHolder as recyclerViewHolder).bindData(i)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun getItemViewType(i: Int): Int {
        return i
    }

    inner class recyclerViewHolder (itemView: View) : RecyclerView.ViewHolder(itemView) {
        var addBtn: CircleImageView
        var text: TextView
        init {
            addBtn = this.itemView.findViewById(tech.pelvira.www.nani.R.id.addBtn)
            text =this.itemView.findViewById(R.id.text)
        }

        /**
         * setIndex gets a 1-based number plus the whole list.
         */
        fun bindData(i:Int){
            (itemView as PositionItem).setIndex(i+1,list)
            addBtn.setOnClickListener(object :View.OnClickListener{
                override fun onClick(v: View?) {
                    // A position can only be chosen once the previous one has a role
                    if(i>0){
                        // The i>0 guard keeps the first position free of this check and list[i-1]
                        // in range.
                        if(list[i-1].data.roleName==""){
                            TipView.getInstance()?.show("请先选择前一个位置")
                            return
                        }
                    }
                    // alert is only assigned when show() returns, but a pick can only happen after
                    // that, so dismiss reaches the open dialog.
                    var alert:AlertDialog?=null
                    val alertbuilder=AlertDialog.Builder(context)
                    val view=View.inflate(context, tech.pelvira.www.nani.R.layout.single_select,null)
                    view.findViewById<MultiLineChooseLayout>(tech.pelvira.www.nani.R.id.flowLayout).list=roleList
                    view.findViewById<MultiLineChooseLayout>(tech.pelvira.www.nani.R.id.flowLayout).setOnItemClickListener(object :MultiLineChooseLayout.onItemClickListener{
                        // Takes the name from roleList by position, stores it in this row's data,
                        // closes the dialog, then updates the label.
                        override fun onItemClick(position: Int, item: String?) {
                            (itemView as PositionItem).data.roleName=roleList[position]
                            alert?.dismiss()
                            text.text=roleList[position]
                        }
                    })
                    alertbuilder.setView(view)
                    alert=alertbuilder.show()
                }
            })
        }
    }

}
