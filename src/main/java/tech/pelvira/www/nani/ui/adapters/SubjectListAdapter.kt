/*
 * Shows subject titles in a RecyclerView, using pop_list_left rows. The public list is the only
 * data source: getItemCount reads its size, and each holder reads its entry when it is bound, so
 * callers fill list and then notify the adapter themselves. Tapping a row passes that subject's id
 * to the optional listener.
 */
package tech.pelvira.www.nani.ui.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.intl.OnItemClickListener
import tech.pelvira.www.nani.models.urls.datamodel.subject

/**
 * 左侧列表的Adapter
 */
class SubjectListAdapter
/**
 * 构造函数
 * @param context   上下文
 */
(private val context: Context?, private val listener: OnItemClickListener?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var list = ArrayList<subject>()
    /**
     * 创建ViewHolder
     *
     * @param parent   ViewHolder依附的ViewGroup
     * @param itemType 布局文件的类型
     * @return 对应的ViewHolder
     */
    override fun onCreateViewHolder(parent: ViewGroup, itemType: Int): RecyclerView.ViewHolder {
        //创建对应的ViewHolder
        return recyclerViewHolder3(LayoutInflater.from(context).inflate(R.layout.pop_list_left, parent, false))
    }

    /**
     * 绑定数据与ViewHolder
     *
     * @param holder   ViewHolder
     * @param position 数据在List里的索引
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as recyclerViewHolder3).bindData(position)
    }

    /**
     * @return 获取item数量
     */
    override fun getItemCount(): Int {
        return list.size
    }

    // Returns the position itself, so each row has its own view type and a holder is only reused
    // for that same position.
    override fun getItemViewType(position: Int): Int {
        return position
    }

    inner class recyclerViewHolder3(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val textView: TextView
        init {
            textView = itemView.findViewById(R.id.text)
        }
        fun bindData(position: Int) {

                textView.text = list[position].title
                // Set to 15 on every bind; setTextSize(float) treats the value as scaled pixels.
                textView.textSize = 15f
                // The first argument is always an empty string. list[position] is read when the
                // tap happens, not when the row is bound.
                itemView.setOnClickListener { listener?.onclick("",list[position].id) }
        }

    }

}
