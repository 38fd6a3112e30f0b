/*
 * Shows arguments in a RecyclerView, with each row a PopArgumentItem view, and lets a row expand
 * to load its history rows into the same list. onBindViewHolder passes the position to the
 * holder's bindData, which fills the row and wires the more_h toggle. Expanding fetches history
 * with Fuel, parses it with Gson and splices the rows into data. Collapsing removes those rows
 * again. expandedIds records which rows are open and is shared by every holder.
 */
package tech.pelvira.www.nani.ui.activitys.subject

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.github.kittinunf.fuel.core.response
import com.github.kittinunf.result.Result
import com.google.gson.Gson
import java.io.Reader
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.intl.OnItemClickListener
import tech.pelvira.www.nani.models.urls.datamodel.argument
import tech.pelvira.www.nani.models.urls.net.res_argumentlist
import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.widget.MyTextView
import tech.pelvira.www.nani.widget.argument.PopArgumentItem

class ArgumentListAdapter(private val context: Context?, var data:ArrayList<argument>, private val listener: OnItemClickListener?): RecyclerView.Adapter<RecyclerView.ViewHolder>(){
    /**
     * Holds argument ids rather than positions, so the open state survives the position shifts
     * caused by inserting and removing history rows.
     */
    private val expandedIds = arrayListOf<Int>()
    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {
        // Every view type gets the same kind of row, and the viewGroup and type arguments are not
        // used.
        return recyclerViewHolder(PopArgumentItem(context))
    }
    override fun getItemCount(): Int {
        return this.data.size
    }
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, i: Int) {
        (viewHolder as recyclerViewHolder).bindData(i)
    }
    //创建将数据写入到View中的viewHolder(将数据写入到Item中的游标）
    inner class recyclerViewHolder(itemView:View):RecyclerView.ViewHolder(itemView){
        /**
         * Ids of items whose history is expanded, shared by all holders; the more_h label and arrow are
         * chosen from it on each bind.
         */
        var chooseItem = expandedIds
        fun bindData(position: Int){
            val item = data[position]
            val viewItem = itemView as PopArgumentItem
            viewItem.setData(item)
            // Holders are recycled, so the label and arrow are set again on every bind instead of
            // keeping a previous row's state.
            if (chooseItem.contains(item.id)) {
                viewItem.findViewById<MyTextView>(R.id.more_t).text = "收回"
                viewItem.findViewById<ImageView>(R.id.more_i).setImageResource(R.drawable.more_up)
            } else {
                viewItem.findViewById<MyTextView>(R.id.more_t).text = "历史观点"
                viewItem.findViewById<ImageView>(R.id.more_i).setImageResource(R.drawable.more_down)
            }
            // The toggle appears only for arguments with more than one version that are not
            // history rows themselves. For example, argumentNums 3 with isHistory 0 shows it,
            // while an inserted row with isHistory 1 never does.
            if (item.argumentNums>1&&item.isHistory!=1) {
                viewItem.findViewById<LinearLayout>(R.id.more_h).visibility = View.VISIBLE
            }else{
                viewItem.findViewById<LinearLayout>(R.id.more_h).visibility = View.GONE
            }
            // Each bind replaces the listener, so a click acts on the item bound most recently.
            viewItem.findViewById<LinearLayout>(R.id.more_h).setOnClickListener {
                if(!chooseItem.contains(item.id)){/////展开
                    // Stays disabled until a response arrives so repeated taps cannot insert the
                    // same history twice, and both result branches enable it again.
                    viewItem.findViewById<LinearLayout>(R.id.more_h).isEnabled = false
                    val url = UrlList.SUBARGUMENTS+"/history?subjectId=${item.subjectId}&argumentId=${item.id}"
                    val gson = Gson()
                    Fuel.get(url)
                            .response(object : ResponseDeserializable<res_argumentlist> {
                                override fun deserialize(reader: Reader): res_argumentlist? {
                                    return gson.fromJson(reader, ArgumentListResponseType().type)
                                }
                            }){
                                request,response,result ->
                                when(result){
                                    is Result.Success ->{
                                        val res = result.get()
                                        viewItem.findViewById<LinearLayout>(R.id.more_h).isEnabled = true
                                        // Any status other than 200 shows the server's msg and
                                        // leaves the row collapsed, so a later tap tries again.
                                        if (res.status==200){
                                            // History rows go directly after the tapped row at its
                                            // current position.
                                            data.addAll(data.indexOf(item)+1,res.data)
                                            // The whole list is refreshed because the insert
                                            // shifts every later position.
                                            notifyDataSetChanged()
                                            viewItem.findViewById<MyTextView>(R.id.more_t).text = "收回"
                                            viewItem.findViewById<ImageView>(R.id.more_i).setImageResource(R.drawable.more_up)
                                            // The id is recorded only after a successful load, so
                                            // the next tap on this row collapses it.
                                            chooseItem.add(item.id)
                                        }else{
                                            util.showTip(res.msg, 1)
                                        }
                                    }
                                    is Result.Failure ->{
                                        viewItem.findViewById<LinearLayout>(R.id.more_h).isEnabled = true
                                        val e = result.error
                                        // A host-resolution failure gets a fixed network tip, and
                                        // any other error shows its own message.
                                        if (e.localizedMessage?.contains("Unable to resolve host") == true){
                                            util.showTip("网络可能断开了", 1)
                                        }else{
                                            util.showTip(e.localizedMessage)
                                        }
                                    }
                                }
                            }
                }else{///收起
                    // i keeps the starting size, so i minus data.size counts the removals so far
                    // and j minus that count points at the next unvisited row. With five rows
                    // where rows 1 and 2 are removed, j runs 0 to 4 while the index goes 0, 1, 1,
                    // 1, 2.
                    var i = data.size
                    for(j in 0 until  data.size){
                        // Matches history rows with the same memberId anywhere in the list, not
                        // only the rows after this item.
                        if (data[j-(i-data.size)].memberId==item.memberId&&data[j-(i-data.size)].isHistory==1) data.removeAt(j-(i-data.size))
                    }
                    chooseItem.remove(item.id)
                    notifyDataSetChanged()
                    viewItem.findViewById<MyTextView>(R.id.more_t).text = "历史观点"
                    viewItem.findViewById<ImageView>(R.id.more_i).setImageResource(R.drawable.more_down)
                }
            }
        }
    }
}
