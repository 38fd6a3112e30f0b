/*
 * Feeds a RecyclerView with memo rows and, only when the adapter is built in edit mode, one extra
 * add row after the last memo. The view type comes from position alone, so getItemCount,
 * getItemViewType and onBindViewHolder all treat position list.size as the add row. The adapter
 * never changes its own list; every tap goes to OnMemoClickListener, so data changes come from
 * outside through setList or the shared list reference.
 */
package tech.pelvira.www.nani.ui.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.intl.OnMemoClickListener
import tech.pelvira.www.nani.models.urls.datamodel.Memo
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.widget.Head
import tech.pelvira.www.nani.widget.NickName
import tech.pelvira.www.nani.widget.edittextView

/**
 * The secondary constructor fixes the settings: context inflates memo rows, and listener receives
 * every row action.
 */
class MemoAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private var list: ArrayList<Memo> = ArrayList()
    private var context: Context
    private var listener: OnMemoClickListener
    private var isEdit = false
    /**
     * Swaps the backing reference only; nothing here notifies RecyclerView, so the caller has to
     * trigger the refresh after calling it.
     */
    fun setList(list: ArrayList<Memo>) {
        this.list = list
    }

    /**
     * Returns the live list, not a copy, so edits made through it change what the next bind shows.
     */
    fun getList(): ArrayList<Memo> {
        return list
    }

    inner class recyclerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val collection: LinearLayout = itemView.findViewById(R.id.collection)
        val label: TextView = itemView.findViewById(R.id.label)
        val edit = itemView.findViewById<edittextView>(R.id.edit)
        val deleteBtn = itemView.findViewById<TextView>(R.id.deleteBtn)
        val saveBtn = itemView.findViewById<TextView>(R.id.saveBtn)
        val caiyongBtn = itemView.findViewById<TextView>(R.id.caiyongBtn)
        val nickname = itemView.findViewById<NickName>(R.id.nickname)
        val head = itemView.findViewById<Head>(R.id.head)
        val editBtn = itemView.findViewById<TextView>(R.id.editBtn)
        /**
         * Edit mode shows delete plus either edit or save, chosen by the item's is_edit flag,
         * while view mode shows only the label and the caiyong button. Both branches set all six
         * views, so a recycled row never keeps a stale visibility.
         */
        fun bindData(position: Int) {
            val item = list[position]
            if (isEdit) {
                deleteBtn.visibility = View.VISIBLE
                caiyongBtn.visibility = View.GONE

                // A blank text still writes an empty string, which clears whatever a recycled row
                // showed before.
                if (!util.isEmpty(item.text)) {
                    edit.setText(item.text)
                    label.setText(item.text)
                } else {
                    edit.setText("")
                    label.setText("")
                }

                if (item.is_edit) {
                    edit.visibility = View.VISIBLE
                    label.visibility = View.GONE
                    editBtn.visibility = View.GONE
                    saveBtn.visibility = View.VISIBLE
                } else {
                    edit.visibility = View.GONE
                    label.visibility = View.VISIBLE
                    editBtn.visibility = View.VISIBLE
                    saveBtn.visibility = View.GONE
                }
                editBtn.setOnClickListener { listener.onEdit(item.id) }
                // Sends the field's current contents, not item.text, so the listener gets what was
                // typed rather than the stored text.
                saveBtn.setOnClickListener { listener.onSave(item, edit.getText()) }
                deleteBtn.setOnClickListener {
                    // The position passed is the index captured at bind time, along with both ids
                    // of the item.
                    listener.onDelete(
                        position,
                        item.id,
                        item.back_id
                    )
                }
            } else {
                saveBtn.visibility = View.GONE
                deleteBtn.visibility = View.GONE
                caiyongBtn.visibility = View.VISIBLE
                label.visibility = View.VISIBLE
                edit.visibility = View.GONE
                editBtn.visibility = View.GONE
                if (!util.isEmpty(item.text)) {
                    label.setText(item.text)
                } else {
                    label.setText("")
                }
                caiyongBtn.setOnClickListener { listener.onCaiyong(item.id) }
            }
            // A zero collection_id hides the author block, and a non-zero one fills head and
            // nickname from the item.
            if (item.collection_id != 0) {
                collection.visibility = View.VISIBLE
                head.setMemberId(item.fromId)
                head.setData(item.head)
                nickname.setText(item.nickname, 0, 0)
            } else {
                collection.visibility = View.GONE
            }
        }
    }

    inner class recyclerViewHolder2(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val textView: ImageView = itemView.findViewById(R.id.add)
        fun bindData() {
            textView.setOnClickListener {
                // Blocks the add once the list already holds 20 memos, so it never exceeds 20.
                if (list.size >= 20) {
                    util.showTip("不超过20个便签")
                    return@setOnClickListener
                }
                listener.onAdd()
            }
        }
    }

    /**
     * isEdit is set only here, so changing the mode needs a new adapter.
     */
    constructor(context: Context, isEdit: Boolean, listener: OnMemoClickListener) {
        this.context = context
        this.listener = listener
        this.isEdit = isEdit
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == 1) {
            val inflater = LayoutInflater.from(viewGroup.context)
            val view: View = inflater.inflate(R.layout.addmore, viewGroup, false)
            recyclerViewHolder2(view)
        } else {
            val itemView =
                LayoutInflater.from(context).inflate(R.layout.memo_list, viewGroup, false)
            recyclerViewHolder(itemView)
        }
    }

    /**
     * Example: 3 memos in edit mode give 4 items, and position 3 equals list.size, so it is the
     * add row. In view mode the count is 3, so type 1 never occurs.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == list.size) {
            1
        } else {
            0
        }
    }

    /**
     * The casts hold because onCreateViewHolder built each holder from the same view type.
     */
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, i: Int) {
        if (getItemViewType(i) == 1) {
            (viewHolder as recyclerViewHolder2).bindData()
        } else {
            (viewHolder as recyclerViewHolder).bindData(i)
        }
    }

    /**
     * The extra slot is the add row, present only in edit mode.
     */
    override fun getItemCount(): Int {
        return if (isEdit) list.size + 1 else list.size
    }
}
