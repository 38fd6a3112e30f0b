/*
 * Shows Article objects in a RecyclerView, with each row an ArticleItem view that fills itself
 * through setData. onCreateViewHolder builds every row from the adapter's context.
 * onBindViewHolder passes the position to the holder's bindData, which reads data at that
 * position.
 */
package tech.pelvira.www.nani.ui.activitys.subject

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import tech.pelvira.www.nani.intl.OnItemClickListener
import tech.pelvira.www.nani.models.urls.datamodel.Article
import tech.pelvira.www.nani.ui.fragments.home.Zhishi.ArticleItem

/**
 * data is public and mutable, and no code in this adapter sends change notifications, so a caller
 * that replaces or edits it must notify the adapter.
 */
class ArticleListAdapter(private val context: Context?, var data:ArrayList<Article>, private val listener: OnItemClickListener?): RecyclerView.Adapter<RecyclerView.ViewHolder>(){
    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {
        return recyclerViewHolder(ArticleItem(context))
    }
    override fun getItemCount(): Int {
        return this.data.size
    }
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, i: Int) {
        (viewHolder as recyclerViewHolder).bindData(i)
    }

    //创建将数据写入到View中的viewHolder(将数据写入到Item中的游标）
    inner class recyclerViewHolder(itemView: View):RecyclerView.ViewHolder(itemView){
        fun bindData(position: Int){
            // The cast holds because onCreateViewHolder only creates ArticleItem views.
            val ArticleItem = itemView as ArticleItem
            val item = data[position]
            ArticleItem.setData(item)
        }
    }
}
