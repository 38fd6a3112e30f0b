/*
 * Shows a two-slot pairing panel that fetches pair data for chanageId. It fills the left slot from
 * the entry with status 3 and the right slot from the entry with status 4. It lists the shouru
 * heads in the onlineList and shows the summed totals against 1500, both as text and as a progress
 * bar. Call initData first: it stores the id, configures the list and calls getData, whose success
 * path calls either showData or resetData(0). Slot taps reach listener with a kind code: 0 for an
 * empty slot, 1 for a filled head and 2 for a filled slot's button.
 */
package tech.pelvira.www.nani.ui.NewZhibo.paipai

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.widget.ProgressBar
import android.widget.RelativeLayout
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.github.kittinunf.result.Result
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.Reader
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.intl.OnItemClick3Listener
import tech.pelvira.www.nani.models.urls.datamodel.userinfo
import tech.pelvira.www.nani.models.urls.datamodel.useronline
import tech.pelvira.www.nani.models.urls.net.res_userinfo
import tech.pelvira.www.nani.utils.MyImageView
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.widget.Head
import tech.pelvira.www.nani.widget.MyTextView
import tech.pelvira.www.nani.widget.onlineList

class CpView : RelativeLayout {//cp
    /**
     * Each constructor inflates cp_view into this layout, so the children that later findViewById
     * calls look up exist however the view is created.
     */
    constructor(context: Context) : super(context) {
        View.inflate(getContext(), R.layout.cp_view, this)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        View.inflate(getContext(), R.layout.cp_view, this)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        View.inflate(getContext(), R.layout.cp_view, this)
    }

    /**
     * Sent as the query parameter of each getData request and set only through initData.
     */
    var chanageId = 0
    fun initData(chanageId: Int) {
        this.chanageId = chanageId
        // The list is configured with an empty string, 0 and "cp" before any data arrives.
        this.findViewById<onlineList>(R.id.recy).setData(
            "",
            0,
            "cp"
        )
        // Loads at once, so the panel reflects the server state as soon as it is initialised.
        getData(0)
    }

    fun getData(status: Int) {
        Fuel.get("/cpInfo?chanageId=" + chanageId).responseObject(object :
            ResponseDeserializable<res_userinfo> {
            // Gson parses the whole response body into res_userinfo using a TypeToken for the
            // type.
            override fun deserialize(reader: Reader) =
                Gson().fromJson<res_userinfo>(
                    reader,
                    object : TypeToken<res_userinfo>() {}.type
                )
        }) { request, response, result ->
            when (result) {
                is Result.Failure -> {
                    // A failed request changes nothing, so the panel keeps whatever it showed
                    // before.
                    val ex = result.error
                }
                is Result.Success -> {
                    result.value.let {
                        // Any other status shows the server's msg as a tip and leaves the panel as
                        // it is.
                        if (it.status == 200) {
                            // Only a non-empty data list fills the slots and the list; an empty
                            // one clears both slots through resetData(0).
                            if (it.data.size > 0) {
                                showData(it.data)
                                // Each shouru entry becomes a useronline with only id (from mId)
                                // and head set, and the result replaces the adapter's list, which
                                // notifyDataSetChanged then redraws.
                                val shou = ArrayList<useronline>()
                                for (s in it.shouru) {
                                    val u = useronline()
                                    u.id = s.mId
                                    u.head = s.head
                                    shou.add(u)
                                }
                                this.findViewById<onlineList>(R.id.recy)
                                    .getAdapter()
                                    .setList(shou)
                                this.findViewById<onlineList>(R.id.recy)
                                    .getAdapter().notifyDataSetChanged()
                            } else {
                                resetData(0)
                            }
                        } else {
                            util.showTip(it.msg)
                        }
                    }
                }
            }
        }
    }

    fun showData(cps: ArrayList<userinfo>) {
        // is1 and is2 record whether a status-3 or status-4 entry was found; price1 and price2
        // hold their totals.
        var is1 = false
        var is2 = false
        var price1 = 0
        var price2 = 0
        this.findViewById<onlineList>(R.id.recy).setVisibility(
            View.VISIBLE
        )
        for (p in cps) {
            // Entries with any other status are ignored. If two entries share status 3, the later
            // one overwrites the slot and price1.
            if (p.status == 3) {
                price1 = p.total
                is1 = true
                findViewById<Head>(R.id.head).setMemberId(p.id)
                findViewById<Head>(R.id.head).setData(
                    p.head
                )
                findViewById<Head>(R.id.head).setCornerId(
                    p.cornerId
                )
                findViewById<MyTextView>(R.id.nickname).setText(
                    p.nickname
                )
                // Each click lambda captures p and reads listener when tapped, so a listener set
                // after showData still receives the taps.
                findViewById<Head>(R.id.head).setOnClickListener {
                    if (listener != null) {
                        listener!!.onclick("", p.id, 1)
                    }
                }
                findViewById<MyTextView>(R.id.submitBtn).setVisibility(
                    View.VISIBLE
                )
                // Kind 2 passes the member's head, or an empty string when it is null, together
                // with the id.
                findViewById<MyTextView>(R.id.submitBtn).setOnClickListener {
                    if (listener != null) {
                        listener!!.onclick(p.head.orEmpty(), p.id, 2)
                    }
                }
            } else if (p.status == 4) {
                price2 = p.total
                is2 = true
                findViewById<Head>(R.id.head5).setMemberId(p.id)
                findViewById<Head>(R.id.head5).setData(
                    p.head
                )
                findViewById<Head>(R.id.head5).setCornerId(
                    p.cornerId
                )
                findViewById<MyTextView>(R.id.nickname5).setText(
                    p.nickname
                )
                findViewById<Head>(R.id.head5).setOnClickListener {
                    if (listener != null) {
                        listener!!.onclick("", p.id, 1)
                    }
                }
                findViewById<MyTextView>(R.id.submitBtn1).setVisibility(
                    View.VISIBLE
                )
                findViewById<MyTextView>(R.id.submitBtn1).setOnClickListener {
                    if (listener != null) {
                        listener!!.onclick(p.head.orEmpty(), p.id, 2)
                    }
                }
            }
        }
        // Only a slot with no entry is reset. resetData also hides the list and zeroes the price,
        // which is why the visibility, price text and progress are set again below.
        if (!is1) {
            resetData(1)
        }
        if (!is2) {
            resetData(2)
        }
        this.findViewById<onlineList>(R.id.recy).setVisibility(
            View.VISIBLE
        )
        // Example: totals of 600 and 300 give 900, the text "900/1500" and a progress of
        // 900*100/1500 = 60.
        val price3 = price1 + price2
        if (price3 == 0) {
            findViewById<MyTextView>(R.id.price1).setText("0/1500")
        } else {
            findViewById<MyTextView>(R.id.price1).setText(
                "" + price3 + "/1500"
            )
        }

        var p = 0
        //设置进度

        if (price3 != 0) {
            // Integer division truncates, so a sum of 1000 gives 66 rather than 66.67.
            p = (price3 * 100 / 1500)
        }
        val  progressBar = findViewById<ProgressBar>(R.id.progressBarC)
        // The animated setProgress overload needs API 24 (N); older devices set the value without
        // animation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            progressBar.setProgress(p, true)
        } else {
            progressBar.setProgress(p)
        }
    }

    /**
     * Receives slot taps; while it is null, taps do nothing.
     */
    var listener: OnItemClick3Listener? = null

    /**
     * status selects what to clear: 0 clears both slots, 1 the left slot (head, nickname,
     * submitBtn) and 2 the right slot (head5, nickname5, submitBtn1).
     */
    fun resetData(status: Int) {
        if (status == 0 || status == 1) {
            findViewById<Head>(R.id.head).findViewById<MyImageView>(
                R.id.child_imageview
            ).setBackgroundResource(R.drawable.transfer_white_corner_30)
            // An empty slot shows the add1 image on a rounded white background, member id 0 and a
            // blank nickname.
            findViewById<Head>(R.id.head).findViewById<MyImageView>(
                R.id.child_imageview
            ).setImageResource(R.drawable.add1)
            findViewById<Head>(R.id.head).setSize()
            findViewById<Head>(R.id.head).setCornerId("")
            findViewById<Head>(R.id.head).setMemberId(0)
            findViewById<MyTextView>(R.id.nickname).setText("")
            // A tap on the empty left slot sends 3 as the id with kind 0, so it names the slot by
            // its status code, not a member.
            findViewById<Head>(R.id.head).setOnClickListener {
                if (listener != null) {
                    listener!!.onclick("", 3, 0)
                }
            }
            findViewById<MyTextView>(R.id.submitBtn).setVisibility(
                View.GONE
            )
        }

        if (status == 0 || status == 2) {
            // A tap on the empty right slot sends 4 with kind 0, matching the status-4 entries
            // that fill this slot.
            findViewById<Head>(R.id.head5).setOnClickListener {
                if (listener != null) {
                    listener!!.onclick("", 4, 0)
                }
            }
            findViewById<Head>(R.id.head5).findViewById<MyImageView>(
                R.id.child_imageview
            ).setBackgroundResource(R.drawable.transfer_white_corner_30)
            findViewById<Head>(R.id.head5).findViewById<MyImageView>(
                R.id.child_imageview
            ).setImageResource(R.drawable.add1)
            findViewById<Head>(R.id.head5).setSize()
            findViewById<Head>(R.id.head5).setCornerId("")
            findViewById<Head>(R.id.head5).setMemberId(0)
            findViewById<MyTextView>(R.id.nickname5).setText("")
            findViewById<MyTextView>(R.id.submitBtn1).setVisibility(
                View.GONE
            )
        }
        // These lines run for every status, so resetting one slot also hides the list and zeroes
        // the price, even when the other slot is filled.
        findViewById<onlineList>(R.id.recy).setVisibility(
            View.GONE
        )
        findViewById<MyTextView>(R.id.price1).setText("0/1500")

        val  progressBar = findViewById<ProgressBar>(R.id.progressBarC)
        var p = 0
        //设置进度
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            progressBar.setProgress(p, true)
        } else {
            progressBar.setProgress(p)
        }

    }

}
