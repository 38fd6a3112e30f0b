/*
 * Shows a poll's options as a RecyclerView list where the user picks one or several option ids and
 * sends them to the server. data supplies the options, checked holds the picked ids, and canVote
 * decides two things: whether rows accept taps, and whether a footer row holding the shared submit
 * button tt is appended. A tap on an option row updates checked and tt's enabled look, then
 * rebinds every row. A tap on tt calls submitVote; a successful reply adds the votes locally and
 * clears canVote, which removes the footer.
 */
package tech.pelvira.www.nani.widget.Toupiao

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

import org.jetbrains.anko.setMargin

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
     * Poll being shown. bindData reads its items (id, name, votes) and vote_type, where 0 makes a
     * pick replace the previous one and 1 lets picks accumulate.
     */
    var data = toupiao()
    /**
     * While true, getItemCount adds the footer row, and rows accept taps if the user has not voted
     * yet. submitVote sets it back to false after a successful reply.
     */
    var canVote = false
    /**
     * Holds option ids (data.items[i].id), not row positions; submitVote posts this list as is.
     */
    var checked = arrayListOf<Int>()
    /**
     * One button for the whole adapter, so option-row clicks can grey it out or re-enable it.
     * onCreateViewHolder styles it and wraps it as the footer view.
     */
    val tt = Button(context)

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {
        // getItemViewType returns 1 for the footer row, which exists only while canVote is true,
        // and 0 for option rows.
        if (i == 1) {

            tt.text = "投票"
            tt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)
            tt.setTextColor(context.getColor(R.color.white))
            tt.setBackgroundResource(R.drawable.blue_corner_20)
            tt.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            tt.gravity = Gravity.CENTER
            // Footer height is 40dp converted to pixels; setMargin applies the 15dp margin to all
            // four sides.
            val b = dp2px(40, context)
            val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, b)
            params.setMargin(dp2px(15, context))
            tt.layoutParams = params
            tt.setOnClickListener {
                submitVote()
            }

            return recyclerViewHolder2(tt)
        } else {
            val view = LayoutInflater.from(context).inflate(R.layout.pop_list, viewGroup, false)
            return recyclerViewHolder(view)
        }

    }

    fun submitVote() {
        // tt starts blue and enabled with nothing picked, so this check is what stops an empty
        // submission.
        if (checked.size == 0) {
            util.showTip("请选择一项")
        } else {
            // Posts the picked ids under the items parameter; Gson parses the reply body into
            // res_general.
            val fuel = Fuel.post("/addToupiao", listOf("items" to checked))
            val gson = Gson()
            fuel.response(object : ResponseDeserializable<res_general> {
                override fun deserialize(reader: Reader): res_general {
                    return gson.fromJson(reader, object : TypeToken<res_general>() {
                    }.type)
                }
            }) { request, response, result ->
                result.success {
                    val res = result.get()
                    // Status 200 means accepted. Each picked id gets one placeholder member
                    // appended to the matching item's votes, so counts rise without reloading the
                    // poll; e.g. checked [3, 7] takes item 3 from 2 votes to 3, and item 7
                    // likewise gains one.
                    if (res.status == 200) {
                        for (index in checked) {
                            for (i in 0 until data.items.size) {
                                if (index == data.items[i].id) {
                                    data.items[i].votes.add(toupiao_item_members())
                                }
                            }
                        }
                        // Clearing canVote drops the footer row, and notifyDataSetChanged rebinds
                        // every row to show name plus vote count with no tap handler.
                        canVote = false
                        notifyDataSetChanged()
                    } else {
                        util.showTip(res.msg, 1)
                    }
                }
                // A host-lookup error gets a fixed network tip; any other error shows its own
                // message.
                result.failure {
                    val localizedMessage = it.localizedMessage ?: it.toString()
                    if (localizedMessage?.contains("Unable to resolve host") == true) {
                        util.showTip("网络可能断开了", 1)
                    } else {
                        util.showTip(localizedMessage)
                    }
                }
            }
        }

    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // Position data.items.size is the footer, whose plain holder has nothing to bind; every
        // other position is an option row.
        if (position != data.items.size) {
            (viewHolder as recyclerViewHolder).bindData(position)
        }
    }

    override fun getItemCount(): Int {
        // Example: 4 options with canVote true give 5 rows, positions 0 to 3 for options and 4 for
        // the footer.
        return if (canVote) data.items.size + 1 else data.items.size
    }

    /**
     * The footer row has its own view type, so the footer holder is never reused for an option
     * row.
     */
    override fun getItemViewType(position: Int): Int {
        // With canVote false the last position is data.items.size - 1, so type 1 is never
        // requested.
        return if (position == data.items.size) 1 else 0
    }

    inner class recyclerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        lateinit var imageView: ImageView
        lateinit var des: MyTextView

        init {
            imageView = itemView.findViewById(R.id.image)
            des = itemView.findViewById(R.id.text)
        }


        fun bindData(position: Int) {
            imageView.setImageResource(R.drawable.cheked1)
            imageView.imageTintList = ColorStateList.valueOf(context.getColor(R.color.colorBlue))
            // True when the current user's id is among the votes of any option, not just this
            // row's; while voting it decides whether counts show and taps are allowed.
            var iVoted = false
            for (item in data.items) {
                for (i in item.votes) {
                    if (i.memberId == AppApplication.userinfo.id) {
                        iVoted = true
                    }
                }
            }
            // Holders are reused, so a listener from an earlier bind is removed before deciding
            // whether this row gets one.
            itemView.setOnClickListener(null)
            if (checked.contains(data.items[position].id)) {
                imageView.visibility = View.VISIBLE
                des.setTextColor(context.getColor(R.color.colorBlue))
            } else {
                imageView.visibility = View.GONE
                des.setTextColor(context.getColor(R.color.normalColor))
            }

            // Voting and already voted gives name with count and no tap; voting and not voted
            // gives name only with a toggle tap; not voting gives name with count.
            if (canVote) {
                if (iVoted) {
                    des.text = data.items[position].name + "/已获${data.items[position].votes.size}票"
                } else {
                    des.text = data.items[position].name
                    itemView.setOnClickListener {

                        // Single choice: tapping the picked option empties the selection and
                        // disables tt; tapping another replaces the selection with this id alone
                        // and enables tt.
                        if (data.vote_type == 0) {
                            if (checked.contains(data.items[position].id)) {
                                checked = arrayListOf()
                                tt.setBackgroundResource(R.drawable.grey_corner_30)
                                tt.setEnabled(false)
                            } else {
                                checked = arrayListOf(data.items[position].id)
                                tt.setBackgroundResource(R.drawable.blue_corner_20)
                                tt.setEnabled(true)
                            }
                        } else if (data.vote_type == 1) {
                            if (checked.contains(data.items[position].id)) {
                                checked.remove(data.items[position].id)
                                if (checked.size == 0) {
                                    tt.setBackgroundResource(R.drawable.grey_corner_30)
                                    tt.setEnabled(false)
                                }
                            } else {
                                checked.add(data.items[position].id)
                                tt.setBackgroundResource(R.drawable.blue_corner_20)
                                tt.setEnabled(true)
                            }
                        }
                        // Rebinds all rows so icons and colours follow checked; in single choice
                        // this is how the previously picked row loses its icon.
                        notifyDataSetChanged()
                    }
                }
            } else {
                des.text = data.items[position].name + "/已获${data.items[position].votes.size}票"
            }

        }

    }

    /**
     * Footer holder around tt; there is nothing to bind.
     */
    inner class recyclerViewHolder2(itemView: View) : RecyclerView.ViewHolder(itemView)
}
