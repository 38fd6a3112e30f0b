/*
 * Shows a two-sided contest panel that it fills from a network call. initData stores an id and
 * calls getData, which fetches /pkInfo with Fuel and parses the JSON with Gson into res_userinfo.
 * getData then either passes the list to showData or calls resetData to clear both sides. showData
 * fills side one (head, nickname, price1, head1–head3) from items with status 1 and side two
 * (head5, nickname5, price2, head4, head6, head7) from items with status 2. It then sets the
 * progress bar to side one's share of the combined totals. Taps are forwarded to listener with an
 * action code: 0 for an empty side, 1 for a main avatar and 2 for a submit button.
 */
package tech.pelvira.www.nani.ui.NewZhibo.paipai

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.github.kittinunf.fuel.core.response
import com.github.kittinunf.result.Result
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.Reader
import kotlinx.android.synthetic.main.pk_view.view.*
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.intl.OnItemClick3Listener
import tech.pelvira.www.nani.models.urls.datamodel.userinfo
import tech.pelvira.www.nani.models.urls.net.res_userinfo
import tech.pelvira.www.nani.utils.MyImageView
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.widget.MyTextView

class PkView : RelativeLayout {
    constructor(context: Context?) : super(context){
        View.inflate(context, R.layout.pk_view, this)
    }
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs){
        View.inflate(context, R.layout.pk_view, this)
    }
    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle){
        View.inflate(context, R.layout.pk_view, this)
    }

    /**
     * Sent as the query value on every getData call; it stays 0 until initData sets it.
     */
    var chanageId = 0

    /**
     * The id must be stored before getData runs, because getData reads the field rather than
     * taking the id as an argument.
     */
    fun initData(chanageId: Int){
        this.chanageId = chanageId

        getData(0)
    }

    fun getData(status: Int){
        // The id is appended directly to the query string, so the request for id 7 is
        // "/pkInfo?chanageId=7".
        val uri = "/pkInfo?chanageId=" + chanageId
        val gson = Gson()
        Fuel.get(uri).response(object : ResponseDeserializable<res_userinfo>{
            override fun deserialize(reader: Reader): res_userinfo {
                return gson.fromJson(reader, object : TypeToken<res_userinfo>(){}.type)
            }
        }){ _, _, result ->
            when(result){
                is Result.Success ->{
                    val res = result.value
                    // Only a body status of 200 updates the views; any other value shows the
                    // server's msg and leaves the panel as it was.
                    if (res.status == 200){
                        val data = res.data
                        // An empty list means neither side exists, so both sides go back to their
                        // placeholder state.
                        if (data.size > 0) {
                            showData(data)
                        } else {
                            resetData(0)
                        }
                    } else {
                        util.showTip(res.msg)
                    }
                }
                is Result.Failure -> {
                    // A network or parse failure shows the error message, or an empty tip when the
                    // message is null.
                    util.showTip(result.error.message ?: "")
                }
            }
        }
    }

    fun showData(data: ArrayList<userinfo>){
        // Totals default to 0, so a side missing from the list adds nothing to the progress
        // calculation.
        var total1 = 0
        var total2 = 0
        var getFirst = false
        var getSecond = false
        for (item in data){
            // Items whose status is neither 1 nor 2 are ignored; if two items share a status, the
            // later one overwrites the earlier one's views and total.
            when (item.status) {
                1 -> {
                    getFirst = true
                    total1 = item.total
                    val nickname = findViewById<MyTextView>(R.id.nickname)
                    head.setMemberId(item.id)
                    head.setData(item.head)
                    head.setCornerId(item.cornerId)
                    nickname.text = item.nickname
                    price1.text = item.total.toString()
                    // All three supporter slots are cleared before filling, so a shouhu list
                    // shorter than three leaves the remaining slots empty instead of showing stale
                    // avatars.
                    head1.findViewById<MyImageView>(R.id.headimg).setImageResource(0)
                    head1.setCornerId("")
                    head1.setMemberId(0)
                    head2.findViewById<MyImageView>(R.id.headimg).setImageResource(0)
                    head2.setCornerId("")
                    head2.setMemberId(0)
                    head3.findViewById<MyImageView>(R.id.headimg).setImageResource(0)
                    head3.setCornerId("")
                    head3.setMemberId(0)
                    // Only indices 0 to 2 map to a slot; entries beyond the third are skipped.
                    for (index in item.shouhu.indices){
                        val relations = item.shouhu[index]
                        when(index){
                            0 -> {
                                head1.setMemberId(relations.mId)
                                head1.setData(relations.head)
                                head1.setCornerId(relations.cornerId)
                            }
                            1 -> {
                                head2.setMemberId(relations.mId)
                                head2.setData(relations.head)
                                head2.setCornerId(relations.cornerId)
                            }
                            2 -> {
                                head3.setMemberId(relations.mId)
                                head3.setData(relations.head)
                                head3.setCornerId(relations.cornerId)
                            }
                        }
                    }
                    // listener is read when the tap happens, so a listener assigned after showData
                    // still receives the click.
                    head.setOnClickListener {
                        // Action 1 passes the side's member id with an empty string.
                        listener?.onclick("", item.id, 1)
                    }
                    submitBtn.visibility = View.VISIBLE
                    submitBtn.setOnClickListener {
                        // Action 2 passes the member's head value, or an empty string when it is
                        // null, along with the id.
                        listener?.onclick(item.head?:"", item.id, 2)
                    }
                }
                2 -> {
                    getSecond = true
                    head5.setOnClickListener {
                        listener?.onclick("", item.id, 1)
                    }
                    submitBtn1.visibility = View.VISIBLE
                    submitBtn1.setOnClickListener {
                        listener?.onclick(item.head?:"", item.id, 2)
                    }
                    total2 = item.total
                    head5.setMemberId(item.id)
                    head5.setData(item.head)
                    head5.setCornerId(item.cornerId)
                    nickname5.text = item.nickname
                    price2.text = item.total.toString()
                    // Side two clears its supporter slots the same way side one does before
                    // filling them from shouhu.
                    head4.findViewById<MyImageView>(R.id.headimg).setImageResource(0)
                    head4.setCornerId("")
                    head4.setMemberId(0)
                    head6.findViewById<MyImageView>(R.id.headimg).setImageResource(0)
                    head6.setCornerId("")
                    head6.setMemberId(0)
                    head7.findViewById<MyImageView>(R.id.headimg).setImageResource(0)
                    head7.setCornerId("")
                    head7.setMemberId(0)
                    for (index in item.shouhu.indices){
                        val relations = item.shouhu[index]
                        when(index){
                            0 -> {
                                head4.setMemberId(relations.mId)
                                head4.setData(relations.head)
                                head4.setCornerId(relations.cornerId)
                            }
                            1 -> {
                                head6.setMemberId(relations.mId)
                                head6.setData(relations.head)
                                head6.setCornerId(relations.cornerId)
                            }
                            2 -> {
                                head7.setMemberId(relations.mId)
                                head7.setData(relations.head)
                                head7.setCornerId(relations.cornerId)
                            }
                        }
                    }
                }
            }
        }
        // A side absent from the data is reset on its own, so a missing opponent does not clear
        // the side that was shown.
        if (!getFirst){
            resetData(1)
        }
        if (!getSecond){
            resetData(2)
        }
        // Example: total1 = 30 and total2 = 10 give flag 40 and process 100*30/40 = 75. Integer
        // division truncates, so totals 1 and 2 give 33.
        val flag = total1.plus(total2)
        val process = if (flag == 0){
            // When both totals are 0, the bar sits at the midpoint, and this also avoids dividing
            // by zero.
            50
        } else {
            100 * total1 / flag
        }
        // The animated setProgress(Int, Boolean) overload exists only from API 24; older devices
        // set the value without animation.
        if (Build.VERSION.SDK_INT >= 24){
            progressBarC.setProgress(process, true)
        } else {
            progressBarC.setProgress(process)
        }
    }

    /**
     * A status of 0 clears both sides, 1 clears side one and 2 clears side two. Any other value
     * only recentres the bar.
     */
    fun resetData(status: Int){
        val imgResource = R.drawable.add1
        if (status == 0 || status == 1){
            head.findViewById<MyImageView>(R.id.headimg).setBackgroundResource(R.drawable.transfer_white_corner_30)
            // The empty side shows the add image on a background in place of a member's avatar.
            head.findViewById<MyImageView>(R.id.headimg).setImageResource(imgResource)
            head.setSize()
            head.setCornerId("")
            head.setMemberId(0)
            head1.findViewById<MyImageView>(R.id.headimg).setImageResource(0)
            head1.setCornerId("")
            head1.setMemberId(0)
            head2.findViewById<MyImageView>(R.id.headimg).setImageResource(0)
            head2.setCornerId("")
            head2.setMemberId(0)
            head3.findViewById<MyImageView>(R.id.headimg).setImageResource(0)
            head3.setCornerId("")
            head3.setMemberId(0)
            nickname.text = ""
            price1.text = "0"
            submitBtn.visibility = View.GONE
            head.setOnClickListener {
                // On an empty side, the side number (1 here, 2 for head5) is passed in the id
                // position with action 0, so the receiver can tell which side was tapped.
                listener?.onclick("", 1, 0)
            }

        }
        if (status == 0 || status == 2){
            head5.setOnClickListener{
                listener?.onclick("", 2, 0)
            }
            head5.findViewById<MyImageView>(R.id.headimg).setBackgroundResource(R.drawable.transfer_white_corner_30)
            head5.findViewById<MyImageView>(R.id.headimg).setImageResource(imgResource)
            head5.setSize()
            head5.setCornerId("")
            head5.setMemberId(0)
            head6.findViewById<MyImageView>(R.id.headimg).setImageResource(0)
            head6.setCornerId("")
            head6.setMemberId(0)
            head7.findViewById<MyImageView>(R.id.headimg).setImageResource(0)
            head7.setCornerId("")
            head7.setMemberId(0)
            head4.findViewById<MyImageView>(R.id.headimg).setImageResource(0)
            head4.setCornerId("")
            head4.setMemberId(0)
            nickname5.text = ""
            price2.text = "0"
            submitBtn1.visibility = View.GONE
        }
        // The bar is always recentred here. When showData called this method, it sets the computed
        // progress afterwards, so its value is the one that stays.
        if (Build.VERSION.SDK_INT >= 24) {
            progressBarC.setProgress(50, true)
        } else {
            progressBarC.setProgress(50)
        }
    }

    /**
     * While this is null, every tap in the panel is dropped.
     */
    var listener: OnItemClick3Listener? = null
}
