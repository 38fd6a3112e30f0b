/*
 * Shows one user's profile as four fixed sections: received gifts, shouhu entries, relations and
 * pingjia scores. Each position is its own view type, so onCreateViewHolder picks a layout and
 * holder by position, and onBindViewHolder casts back to that same holder by position. All holders
 * read the adapter's shared data field at bind time. setData replaces that field without
 * notifying, so the caller must ask for a rebind afterwards. The three list sections either fill a
 * horizontal child RecyclerView with a new adapter or show a noData label when their list is
 * empty.
 */
package tech.pelvira.www.nani.fragments.center.basic

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.WebActivity
import tech.pelvira.www.nani.base.BaseFragment
import tech.pelvira.www.nani.models.urls.datamodel.Userinfo
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.widget.MyTextView
import tech.pelvira.www.nani.widget.gift.GiftList1Adapter
import tech.pelvira.www.nani.widget.gift.RelationListAdapter
import tech.pelvira.www.nani.widget.gift.ShouhuListAdapter

class BasicInfoAdapter (private val fragment: BaseFragment) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The JVM setter is renamed because the generated setData(Userinfo) would otherwise clash with
     * the explicit setData function below.
     */
    @set:JvmName("dataValue")
    var data = Userinfo()

    /**
     * Only swaps the Userinfo every holder reads; rows already on screen keep the old values until
     * the caller triggers a notify or rebind.
     */
    fun setData(data: Userinfo) {
        this.data = data
    }
    /**
     * Here i is the view type, which getItemViewType makes equal to the position: 0 gifts, 1
     * shouhu, 2 relations, 3 pingjia. Any other type falls back to the relations layout.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {
        return when (i) {
            0 -> recyclerViewHolder2(LayoutInflater.from(fragment.requireContext()).inflate(R.layout.basicinfo_gift, viewGroup, false))
            1 -> recyclerViewHolder5(LayoutInflater.from(fragment.requireContext()).inflate(R.layout.basicinfo_shouhu, viewGroup, false))
            2 -> recyclerViewHolder3(LayoutInflater.from(fragment.requireContext()).inflate(R.layout.basicinfo_relations, viewGroup, false))
            3 -> recyclerViewHolder6(LayoutInflater.from(fragment.requireContext()).inflate(R.layout.basicinfo_pingjia, viewGroup, false))
            else -> recyclerViewHolder3(LayoutInflater.from(fragment.requireContext()).inflate(R.layout.basicinfo_relations, viewGroup, false))
        }
    }

    /**
     * Here i is the adapter position, not the view type; the casts only match because types equal
     * positions. For example, position 3 was created as recyclerViewHolder6. Changing
     * getItemViewType would make these casts throw ClassCastException.
     */
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, i: Int) {
        when (i) {
            0 -> (viewHolder as recyclerViewHolder2).bindData()
            3 -> (viewHolder as recyclerViewHolder6).bindData()
            2 -> (viewHolder as recyclerViewHolder3).bindData()
            1 -> (viewHolder as recyclerViewHolder5).bindData()
            else -> {}
        }
    }

    override fun getItemCount(): Int {
        // The section count is fixed at four whatever the data holds; an empty section stays in
        // place and shows its noData label instead.
        return 4
    }

    // Each position has its own section layout, so the view type is the position itself
    override fun getItemViewType(position: Int): Int {
        return position
    }

    /**
     * Pingjia section with four rows: haogan, pingwei, leader and character. Each row is hidden
     * when it has nothing to show.
     */
    inner class recyclerViewHolder6(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        lateinit var haogan: LinearLayout
        lateinit var character: LinearLayout
        lateinit var leader: LinearLayout
        lateinit var haoganText: MyTextView
        lateinit var haoganBtn: MyTextView
        lateinit var rengeText: MyTextView
        lateinit var rengeBtn: MyTextView
        lateinit var leaderText: MyTextView
        lateinit var leaderBtn: MyTextView
        lateinit var pingwei1: LinearLayout
        lateinit var pingweiText: MyTextView
        lateinit var pingweiBtn: MyTextView

        init {
            haogan = itemView.findViewById(R.id.haogan)
            haoganBtn = itemView.findViewById(R.id.haoganBtn)
            haoganText = itemView.findViewById(R.id.haoganText)
            character = itemView.findViewById(R.id.character)
            rengeBtn = itemView.findViewById(R.id.rengeBtn)
            rengeText = itemView.findViewById(R.id.rengeText)
            pingwei1 = itemView.findViewById(R.id.pingwei1)
            pingweiBtn = itemView.findViewById(R.id.pingweiBtn)
            pingweiText = itemView.findViewById(R.id.pingweiText)
            leader = itemView.findViewById(R.id.leader)
            leaderBtn = itemView.findViewById(R.id.leaderBtn)
            leaderText = itemView.findViewById(R.id.leaderText)
        }
        fun bindData() {
            // A row appears only for a positive score. For example, scores 5 and scoresNum 12 give
            // the button "5" plus the haogan string and the text "12" plus the pingjia string.
            // Zero or a negative score sets GONE, so the row takes no space.
            if (data.scores > 0) {
                haoganBtn.text = data.scores.toString() + itemView.context.getString(R.string.haogan)
                haoganText.text = data.scoresNum.toString() + itemView.context.getString(R.string.pingjia)
                haogan.visibility = View.VISIBLE
            } else haogan.visibility = View.GONE

            if (data.scores_pingwei > 0) {
                pingweiBtn.text = data.scores_pingwei.toString() + itemView.context.getString(R.string.haogan)
                pingweiText.text = data.scoresPingweiNum.toString() + itemView.context.getString(R.string.pingjia)
                pingwei1.visibility = View.VISIBLE
            } else pingwei1.visibility = View.GONE

            if (data.scores_leader > 0) {
                leaderBtn.text = data.scores_leader.toString() + itemView.context.getString(R.string.haogan)
                leaderText.text = data.scoresLeaderNum.toString() + itemView.context.getString(R.string.pingjia)
                leader.visibility = View.VISIBLE
            } else leader.visibility = View.GONE

            // Unlike the score rows, the character row depends on util.isEmpty, and its button
            // shows the character value's own string form.
            if (!util.isEmpty(data.character)) {
                character.visibility = View.VISIBLE
                rengeText.text = data.characterNum.toString() + itemView.context.getString(R.string.renke)
                rengeBtn.text = data.character.toString()
            } else character.visibility = View.GONE

        }
    }

    /**
     * Relations section: a horizontal list of relations plus a sendBtn that opens WebActivity.
     */
    inner class recyclerViewHolder3(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        lateinit var recyclerView: RecyclerView
        lateinit var sendBtn: LinearLayout
        lateinit var noData: MyTextView

        init {
            noData = itemView.findViewById(R.id.noData)
            recyclerView = itemView.findViewById(R.id.recyclerView)
            sendBtn = itemView.findViewById(R.id.sendBtn)
        }

        fun bindData() {
            // Every bind with data installs a new layout manager and a new adapter, so a recycled
            // holder never keeps a previous user's child list.
            if (data.relations.size == 0) {
                recyclerView.visibility = View.GONE
                noData.visibility = View.VISIBLE
            } else {
                recyclerView.layoutManager = LinearLayoutManager(fragment.requireContext(), LinearLayoutManager.HORIZONTAL, false)
                recyclerView.visibility = View.VISIBLE
                noData.visibility = View.GONE
                val adapter = RelationListAdapter(fragment.requireContext())
                // The child adapter receives the whole Userinfo, not just the relations list.
                adapter.data = data
                recyclerView.adapter = adapter
            }
            // The listener is set on both the empty and the filled path. It reads the adapter's
            // data when the click happens, so memberId comes from the latest setData value, not
            // from the value at bind time.
            sendBtn.setOnClickListener { view ->
                val intent = Intent(fragment.requireContext(), WebActivity::class.java)
                intent.putExtra("type", itemView.context.getString(R.string.guanxi))
                intent.putExtra("memberId", data.id)
                fragment.requireContext()?.startActivity(intent)
            }
        }
    }

    /**
     * Shouhu section: the same empty and filled pattern as the relations section, but without a
     * button.
     */
    inner class recyclerViewHolder5(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        lateinit var recyclerView: RecyclerView
        lateinit var noData: MyTextView
        init {
            noData = itemView.findViewById(R.id.noData)
            recyclerView = itemView.findViewById(R.id.recyclerView)
        }
        fun bindData() {
            if (data.shouhu.size == 0) {
                recyclerView.visibility = View.GONE
                noData.visibility = View.VISIBLE
            } else {
                recyclerView.layoutManager = LinearLayoutManager(fragment.requireContext(), LinearLayoutManager.HORIZONTAL, false)
                recyclerView.visibility = View.VISIBLE
                noData.visibility = View.GONE
                val adapter = ShouhuListAdapter(fragment.requireContext())
                adapter.data = data
                recyclerView.adapter = adapter
            }
        }
    }

    /**
     * Gifts section: a count label above a horizontal list of the gifts the user has received.
     */
    inner class recyclerViewHolder2(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        lateinit var noData: MyTextView
        lateinit var recyclerView: RecyclerView
        lateinit var giftCount: MyTextView

        init {
            noData = itemView.findViewById(R.id.noData)
            giftCount = itemView.findViewById(R.id.giftCount)
            recyclerView = itemView.findViewById(R.id.recyclerView)
        }

        fun bindData() {
            // The label compares received gifts with the full gift catalogue in util.giftList; 3
            // gifts out of 20 gives "3/20". It is set before the empty check, so an empty list
            // still shows "0/20".
            giftCount.text = data.gifts.size.toString() + "/" + util.giftList.size
            if (data.gifts.size == 0) {
                recyclerView.visibility = View.GONE
                noData.visibility = View.VISIBLE
            } else {
                recyclerView.layoutManager = LinearLayoutManager(fragment.requireContext(), LinearLayoutManager.HORIZONTAL, false)
                recyclerView.visibility = View.VISIBLE
                noData.visibility = View.GONE
                val adapter = GiftList1Adapter(fragment.requireContext())
                adapter.data = data
                recyclerView.adapter = adapter
            }
        }


    }


}
