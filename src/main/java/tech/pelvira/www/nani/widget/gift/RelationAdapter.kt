/*
 * Shows a list of Relations rows in a RecyclerView, each with both members' avatars, a type label
 * and icon chosen by type, and an intimacy count. The fragment supplies the context and activity.
 * The accept and remove buttons are wired only when memberId is the current user. Both actions
 * post the row's id with Fuel and parse the body with Gson into res_general. On status 200 they
 * change the shared data list in place and notify the adapter; any other status or a failed
 * request shows a tip. setData only swaps the list reference and sends no notification, so the
 * adapter must be refreshed after it is called.
 */
package tech.pelvira.www.nani.widget.gift

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.github.kittinunf.fuel.core.response
import com.github.kittinunf.result.Result
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.Reader
import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.intl.OnItemClickListener
import tech.pelvira.www.nani.models.urls.datamodel.Relations
import tech.pelvira.www.nani.models.urls.net.res_general
import tech.pelvira.www.nani.fragments.center.basic.Relation.RelationFragment
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.widget.Head

class RelationAdapter(private val frag: RelationFragment, var memberId: Int) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The setter gets the JVM name dataValue so it does not clash with the explicit setData
     * method, which would otherwise have the same JVM signature as the generated property setter.
     */
    @set:JvmName("dataValue")
    var data: ArrayList<Relations> = ArrayList()

    fun setData(data: ArrayList<Relations>) {
        this.data = data
    }

    /**
     * Every row uses the same layout, so viewType is ignored. Each holder is an inner
     * recyclerViewHolder, which lets it read data and call this adapter's notify methods.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return LayoutInflater.from(frag.context)
            .inflate(R.layout.item_relation_detail, viewGroup, false)
            .let { recyclerViewHolder(it) }
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // The cast cannot fail for holders made by onCreateViewHolder, which only builds
        // recyclerViewHolder.
        viewHolder as recyclerViewHolder
        viewHolder.bindData(position)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    inner class recyclerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        lateinit var memberHead: Head
        lateinit var type: TextView
        lateinit var toHead: Head
        lateinit var numText: TextView
        lateinit var agreeBtn: TextView
        lateinit var deleteBtn: TextView
        lateinit var typeImg: ImageView

        /**
         * Views are looked up once per holder and reused on every bind. deleteBtn is bound to the
         * rejectBtn id.
         */
        init {
            memberHead = itemView.findViewById(R.id.memberHead)
            toHead = itemView.findViewById(R.id.toHead)
            numText = itemView.findViewById(R.id.numText)
            typeImg = itemView.findViewById(R.id.typeImg)
            type = itemView.findViewById(R.id.type)
            deleteBtn = itemView.findViewById(R.id.rejectBtn)
            agreeBtn = itemView.findViewById(R.id.agreeBtn)

        }

        /**
         * Reads the row at position from data, so position must be within 0 until data.size.
         */
        fun bindData(position: Int) {
            val item = data[position]
            // Only types 0 to 3 set the label and icon. For any other type both keep whatever a
            // previously bound row left in this recycled holder.
            if (item.type == 0) {
                type.text = "CP"
                typeImg.setImageResource(R.drawable.xindong)
            } else if (item.type == 1) {
                type.text = "闺蜜"
                typeImg.setImageResource(R.drawable.guimi)
            } else if (item.type == 2) {
                type.text = "基友"
                typeImg.setImageResource(R.drawable.jiyou)
            } else if (item.type == 3) {
                type.text = "师徒"
                typeImg.setImageResource(R.drawable.shifu)
            }
            numText.text = "亲密度:${item.num}"

            // The left avatar is the row's member and the right one its partner (toId), and each
            // has its own corner id set before setData is called.
            memberHead.memberId = item.memberId
            memberHead.cornerId = item.cornerId
            memberHead.setData(item.head)
            toHead.memberId = item.toId
            toHead.cornerId = item.mmCornerId
            toHead.setData(item.mmHead)

            // Only the owner of the shown list gets the accept/remove actions
            if (memberId == AppApplication.userinfo.id) {
                // Status 1 marks an accepted relation, so the accept button is hidden for it; any
                // other status shows the button. When memberId is not the current user, these
                // visibilities are not set here.
                if (item.status == 1) {
                    agreeBtn.visibility = View.GONE
                } else {
                    agreeBtn.visibility = View.VISIBLE
                }

                deleteBtn.visibility = View.VISIBLE

                // The listener captures item and position from this bind. Only the answer "是" in
                // the bottom popup sends the request.
                agreeBtn.setOnClickListener {
                    util.popBottomView(frag.requireActivity(), listOf("是", "否"), object :
                        OnItemClickListener {
                        override fun onclick(text: String, index: Int) {
                            if (text == "是"){
                                Fuel.post("/acceptRelation", listOf("id" to item.id)).response(
                                    object : ResponseDeserializable<res_general> {
                                        override fun deserialize(reader: Reader): res_general? {
                                            // Gson reads the whole body as one res_general object;
                                            // the TypeToken works here even though the type is not
                                            // generic.
                                            val listType = object : TypeToken<res_general>() {}.type
                                            return Gson().fromJson(reader, listType)
                                        }
                                    }) { req, res, result ->
                                    when (result) {
                                        is Result.Success -> {
                                            val d = result.get()
                                            if (d.status == 200) {
                                                // On success the row is marked accepted in place and
                                                // rebound, which hides agreeBtn through the status
                                                // check above.
                                                data[position].status = 1
                                                notifyItemChanged(position)
                                            } else {
                                                util.showTip(d.msg)
                                            }
                                        }
                                        is Result.Failure -> {
                                            val message = result.getException().localizedMessage
                                            // A failure whose message mentions an unresolved host
                                            // gets the network tip. Every other failure, including
                                            // one with a null message, gets the server tip.
                                            if (message?.contains("Unable to resolve host") == true) {
                                                util.showTip("网络可能断开了");
                                            } else {
                                                util.showTip("服务器开小差了");
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    },"确认接受亲密关系？")
                }


                deleteBtn.setOnClickListener {
                    // Like accepting, removing an accepted relation posts only after "是" is picked
                    // in the bottom popup; a pending request is rejected at once.
                    val reject = object : OnItemClickListener {
                        override fun onclick(text: String, index: Int) {
                            if (text == "是"){
                    Fuel.post("/rejectRelation", listOf("id" to item.id)).response(
                        object : ResponseDeserializable<res_general> {
                            override fun deserialize(reader: Reader): res_general? {
                                val listType = object : TypeToken<res_general>() {}.type
                                return Gson().fromJson(reader, listType)
                            }
                        }) { req, res, result ->
                        when (result) {
                            is Result.Success -> {
                                val d = result.get()
                                if (d.status == 200) {
                                    // The row is removed at the item's current index;
                                    // notifyDataSetChanged rebinds every row, so the other rows'
                                    // click listeners capture their new indices.
                                    val current = data.indexOfFirst { it === item }
                                    if (current >= 0) {
                                        data.removeAt(current)
                                        notifyDataSetChanged()
                                    }
                                } else {
                                    util.showTip(d.msg)
                                }
                            }
                            is Result.Failure -> {
                                val message = result.getException().localizedMessage
                                if (message?.contains("Unable to resolve host") == true) {
                                    util.showTip("网络可能断开了");
                                } else {
                                    util.showTip("服务器开小差了");
                                }
                            }
                        }
                    }
                            }
                        }
                    }
                    if (item.status == 1) {
                        util.popBottomView(frag.requireActivity(), listOf("是", "否"), reject, "解除亲密关系将会重置你们的亲密度，确认继续操作？")
                    } else {
                        // Passing "是" satisfies the text check inside reject, and the index
                        // argument is not read there.
                        reject.onclick("是", 0)
                    }
                }

            }
        }
    }
}
