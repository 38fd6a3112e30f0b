/*
 * Shows the options of one toupiao poll as a RecyclerView list, with a shared vote Button as a
 * footer row. The chosen option ids are kept in checked. Tapping a row updates checked according
 * to vote_type and enables or greys out the button. Pressing the button sends checked to
 * "/addToupiao". On status 200 the adapter adds one vote to each chosen option, turns canVote off
 * so the footer goes away, and redraws the rows with their vote counts.
 */
package tech.pelvira.www.nani.chanage

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.github.kittinunf.fuel.core.response
import com.github.kittinunf.result.failure
import com.github.kittinunf.result.success
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.io.Reader

import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.models.urls.datamodel.toupiao
import tech.pelvira.www.nani.models.urls.datamodel.toupiao_item_members
import tech.pelvira.www.nani.models.urls.net.res_general
import tech.pelvira.www.nani.utils.dp2px
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.widget.MyTextView

class PopMultiToupiaoAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The JvmName keeps the generated property setter from clashing on the JVM with the explicit
     * setData(toupiao) method below.
     */
    @set:JvmName("setDataValue")
    var data = toupiao()
    /**
     * Ids of the options the user has selected; submitVote sends this list as is, so an empty list
     * means nothing is submitted.
     */
    var checked = arrayListOf<Int>()
    /**
     * Controls whether the footer button row exists (see getItemCount) and whether rows can be
     * tapped or only show their counts.
     */
    var canVote = false

    fun setData(data: toupiao) {
        this.data = data
    }

    inner class recyclerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        lateinit var imageView: ImageView
        lateinit var des: MyTextView

        init {
            imageView = itemView.findViewById(R.id.image)
            des = itemView.findViewById(R.id.text)
        }

        /**
         * Every bind loops over all items and votes to see whether the current user has already
         * voted, so the cost grows with the total vote count.
         */
        fun bindData(position: Int) {
            imageView.setImageResource(R.drawable.cheked1)
            imageView.imageTintList = ColorStateList.valueOf(context.getColor(R.color.colorBlue))
            // true once the current user has voted on any item
            var noactive=false
            for (i in data.items){
                for (x in i.votes){
                    if (x.memberId==AppApplication.userinfo.id) {
                        noactive=true
                    }
                }
            }
            // Holders are reused, so any listener left from an earlier bind is cleared first; a
            // listener is only set again when voting is still open.
            itemView.setOnClickListener(null)
            if (checked.contains(data.items[position].id)) {
                imageView.visibility = View.VISIBLE
                des.setTextColor(context.getColor(R.color.colorBlue))
            } else {
                imageView.visibility = View.GONE
                des.setTextColor(context.getColor(R.color.normalColor))
            }
            if (canVote) {
                des.text = data.items[position].name
                // A user who has already voted sees the counts, for example "name/" + yihuo + "3"
                // + piao, and the row cannot be tapped.
                if (noactive) {
                    des.text = data.items[position].name + "/" + context.getString(
                        R.string.yihuo
                    ) + data.items[position].votes.size + context.getString(R.string.piao)
                } else {
                    itemView.setOnClickListener {
                        // Type 0 is single choice: tapping the selected option clears the list,
                        // and tapping another replaces the whole list with just that id.
                        if (data.vote_type == 0) {
                            if (checked.contains(data.items[position].id)) {
                                checked = arrayListOf()
                                tt.setBackgroundResource(R.drawable.grey_corner_30)
                                tt.isEnabled = false
                            } else {
                                checked = arrayListOf(data.items[position].id)
                                tt.setBackgroundResource(R.drawable.blue_corner_20)
                                tt.isEnabled = true
                            }
                        } else if (data.vote_type == 1) {
                            if (checked.contains(data.items[position].id)) {
                                checked.remove(data.items[position].id)
                                if (checked.size == 0) {
                                    tt.setBackgroundResource(R.drawable.grey_corner_30)
                                    tt.isEnabled = false
                                }
                            } else {
                                checked.add(data.items[position].id)
                                tt.setBackgroundResource(R.drawable.blue_corner_20)
                                tt.isEnabled = true
                            }
                        }
                        // Redraws every row so the check marks and text colours follow the new
                        // checked list.
                        notifyDataSetChanged()
                    }
                }
            } else {
                des.text = data.items[position].name + "/" + context.getString(R.string.yihuo) +
                        data.items[position].votes.size + context.getString(R.string.piao)
            }
        }
    }

    inner class recyclerViewHolder2(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        /**
         * Type 1 is the footer. It reuses the single tt Button field as the holder's view and
         * styles it as a full-width 40dp button with 15dp margins.
         */
        if (viewType == 1) {
            tt.text = context.getString(R.string.toupiao)
            tt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17F)
            tt.setTextColor(context.getColor(R.color.white))
            tt.setBackgroundResource(R.drawable.blue_corner_20)
            tt.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            tt.gravity = Gravity.CENTER
            val height = dp2px(40, context)
            val tt2 = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
            tt2.setMargins(
                dp2px(15, context),
                dp2px(15, context),
                dp2px(15, context),
                dp2px(15, context)
            )
            tt.layoutParams = tt2
            tt.setOnClickListener { submitVote() }
            return recyclerViewHolder2(tt)
        }
        /**
         * Any other type is an option row inflated from pop_list.
         */
        val v = LayoutInflater.from(context).inflate(R.layout.pop_list, viewGroup, false)
        return  recyclerViewHolder(v)
    }

    /**
     * Shows a tip and returns without a request when nothing is selected.
     */
    fun submitVote() {
        if (checked.size == 0) {
            util.showTip(context.getString(R.string.qingxuanzeyixiang))
            return
        }
        Fuel.post("/addToupiao", listOf(Pair("items", checked)))
            .response(object : ResponseDeserializable<res_general> {
                override fun deserialize(reader: Reader): res_general? {
                    return Gson().fromJson(reader, object : TypeToken<res_general>() {}.type)
                }
            }) { _, _, result ->
                result.success {
                    // On status 200, each selected id gets an empty member added to its item's
                    // votes, so votes.size and the shown count each go up by one.
                    val res = result.get()
                    if (res.status == 200) {
                        for (i in checked) {
                            for (x in 0 until data.items.size) {
                                if (i == data.items[x].id) {
                                    data.items[x].votes.add(toupiao_item_members())
                                }
                            }
                        }
                        // Turning canVote off makes getItemCount drop the footer and makes
                        // bindData show counts instead of click handling.
                        canVote=false
                        notifyDataSetChanged()
                    } else {
                        util.showTip(res.msg, 1)
                    }
                }
                result.failure {
                    // A host-resolution failure shows the localized network tip; any other failure
                    // shows the exception's own message.
                    if (it.localizedMessage?.contains("Unable to resolve host") == true) {
                        util.showTip(
                            AppApplication.instance.getString(R.string.wangluokenengduankaile),
                            1
                        )
                        return@failure
                    }
                    util.showTip(it.localizedMessage)
                }
            }
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // The position equal to items.size is the footer button, which has nothing to bind.
        if (position != data.items.size)
            (viewHolder as recyclerViewHolder).bindData(position)
    }

    /**
     * The footer position is view type 1 and option rows are 0, so the footer holder is never
     * reused for an option row.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == data.items.size) 1 else 0
    }

    /**
     * With 3 items and canVote true the count is 4, and position 3 becomes the footer of view type
     * 1.
     */
    override fun getItemCount(): Int {
        if (canVote) {
            return data.items.size + 1
        }
        return data.items.size
    }

    /**
     * A single Button created with the adapter; the click listeners and onCreateViewHolder all
     * change this same instance.
     */
    val tt = Button(context)
}
