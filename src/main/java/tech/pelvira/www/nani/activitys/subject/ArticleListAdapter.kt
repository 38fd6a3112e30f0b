/*
 * Shows each argument in data as an argumentItem row. The adapter's activity launcher is passed to
 * every row so the row can start other screens itself. Rows are bound by position from whatever
 * data holds at bind time.
 */
package tech.pelvira.www.nani.activitys.subject

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.recyclerview.widget.RecyclerView
import tech.pelvira.www.nani.article.argumentItem
import tech.pelvira.www.nani.intl.OnItemClickListener
import tech.pelvira.www.nani.models.urls.datamodel.argument

class ArticleListAdapter(
    private val context: Context?,
    var startActivity: ActivityResultLauncher<Intent>,
    var data: ArrayList<argument>,
    private val listener: OnItemClickListener?,
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * viewType is ignored because there is only one row kind. Each holder wraps a new argumentItem
     * built from the constructor's context.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return recyclerViewHolder(
            argumentItem(context!!)
        )
    }


    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        (viewHolder as recyclerViewHolder).bindData(position)
    }


    /**
     * This class is inner so bindData can read the adapter's current data and startActivity. The
     * cast to argumentItem holds because onCreateViewHolder always builds that view.
     */
    inner class recyclerViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView){

        fun bindData(position: Int){
            val argumentItem=itemView as  argumentItem
            val item=data[position]
            argumentItem.setData(item,startActivity)
        }
    }



}
