/*
 * Shows reply comments, with an optional trailing "load more" row that is present while isFull is
 * false. Tapping that row calls getMore, which issues a Fuel GET keyed on the last loaded comment.
 * Gson parses the response into res_comment, and a successful page is appended to list. A page
 * shorter than AppConfig.PAGELIMIT sets isFull, which removes the footer on the next redraw. The
 * isLoading flag blocks overlapping requests.
 */
package tech.pelvira.www.nani.ui.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.github.kittinunf.fuel.core.response
import com.github.kittinunf.result.Result
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.io.Reader

import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.config.AppConfig
import tech.pelvira.www.nani.models.urls.datamodel.comment
import tech.pelvira.www.nani.models.urls.net.res_comment
import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.utils.TimeUtil
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.widget.Head
import tech.pelvira.www.nani.widget.NickName

class ReplyListAdapter(
    private val context: Context,
    var isFull: Boolean,
    private val listener: OnItemClickListener?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The caller fills this list. getMore appends each further page to it.
     */
    var list = arrayListOf<comment>()
    /**
     * Set while a getMore request is in flight. It is cleared in the response callback whatever
     * the outcome.
     */
    var isLoading: Boolean = false

    /**
     * Only the index one past the last comment is the footer. When isFull is true, getItemCount
     * never reaches that index.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == list.size) {
            1
        } else {
            0
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {
        if (i == 0) {
            val item =
                LayoutInflater.from(viewGroup.context).inflate(R.layout.item_replylist, viewGroup, false)
            return recyclerViewHolder(item)
        } else {
            val item1 =
                LayoutInflater.from(viewGroup.context).inflate(R.layout.item_replymore, viewGroup, false)
            return recyclerViewHolder1(item1)
        }
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, i: Int) {
        if (i != list.size) {
            (viewHolder as recyclerViewHolder).bindData(i)
        } else {
            (viewHolder as recyclerViewHolder1).bindData(i)
        }
    }

    /**
     * For example, with 5 comments and isFull false there are 6 rows, and row 5 is the load-more
     * footer.
     */
    override fun getItemCount(): Int {
        return if (isFull) {
            list.size
        } else {
            list.size + 1
        }

    }

    inner class recyclerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nickname: NickName = itemView.findViewById(R.id.nickname)
        val time: TextView = itemView.findViewById(kotterknife.R.id.time)
        val comment: TextView = itemView.findViewById(R.id.comment)
        val type = itemView.findViewById<TextView>(R.id.type)
        val head: Head = itemView.findViewById(R.id.head)
        /**
         * memberId and cornerId are assigned on the Head view before setData runs. Tapping the row
         * passes the whole comment to the listener.
         */
        fun bindData(position: Int) {
            val data = list[position]
            head.memberId = data.memberId
            head.cornerId = data.cornerId
            head.setData(data.head)
            nickname.setText(data.nickname, data.level, data.role, data.membership)
            time.text = TimeUtil.getTimeFormatText(data.createdAt)
            // The prefix text is followed by the replied-to nickname, or by nothing when
            // mmnickname is null.
            type.text = "回复" + (data.mmnickname?:"")
            comment.text = data.comment
            itemView.setOnClickListener {
                listener?.onClick(data)
            }
        }
    }

    inner class recyclerViewHolder1(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val checkmore: TextView = itemView.findViewById(R.id.checkmore)
        fun bindData(position: Int) {
            itemView.setOnClickListener {
                getMore()
            }
        }
    }

    /**
     * Needs at least one comment in list, because the URL reads the last element's commentId and
     * id. A second tap during a pending request is ignored.
     */
    fun getMore() {
        if (isLoading) {
            return
        }
        isLoading = true
        val url = UrlList.QUES + "/reply/" + list[list.size - 1].commentId + "?id=" + list[list.size - 1].id + "&limit=10"
        val gson = Gson()
        Fuel.get(url).response(object : ResponseDeserializable<res_comment> {
            override fun deserialize(reader: Reader): res_comment {
                return gson.fromJson(reader, object : TypeToken<res_comment>() {}.type)
            }
        }) { request, response, result ->
            isLoading = false
            // A failure only clears isLoading, so the footer can be tapped again to retry.
            when (result) {
                is Result.Failure -> {
                }
                is Result.Success -> {
                    val data = result.get()
                    if (data.status==200) {
                        list.addAll(data.data)
                        // For example, with 12 comments loaded and 3 returned, if 3 is below
                        // AppConfig.PAGELIMIT then list grows to 15 and isFull becomes true.
                        // getItemCount then drops the footer after notifyDataSetChanged.
                        if (data.data.size < AppConfig.PAGELIMIT) {
                            isFull = true
                        }
                        notifyDataSetChanged()
                    } else {
                        util.showTip(data.msg, 1)
                    }
                }
            }
        }
    }
    /**
     * Receives the tapped reply comment itself, not its position.
     */
    interface OnItemClickListener {
        fun onClick(data: comment)
    }
}
