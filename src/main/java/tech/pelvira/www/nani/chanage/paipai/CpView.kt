/*
 * Shows two slots for one chanageId, a list of heads, and a progress bar of combined totals
 * against 1500. Each slot is filled by a user entry from the server or left empty with an add
 * image. initData stores the id and calls getData, which fetches /cpInfo. getData then either
 * passes the entries to showData and fills recy from shouru, or calls resetData(0). showData fills
 * the first slot from an entry with status 3 and the second from one with status 4, and clears a
 * slot through resetData when no entry matches. Taps reach the listener as onclick(head, id,
 * action): action 1 for a head, 2 for a submit button and 0 for an empty slot.
 */
package tech.pelvira.www.nani.chanage.paipai

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.gson.responseObject
import com.github.kittinunf.result.Result
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.databinding.CpViewBinding
import tech.pelvira.www.nani.intl.OnItemClick3Listener
import tech.pelvira.www.nani.models.urls.datamodel.Userinfo
import tech.pelvira.www.nani.models.urls.datamodel.useronline
import tech.pelvira.www.nani.models.urls.net.res_userinfo
import tech.pelvira.www.nani.utils.MyImageView
import tech.pelvira.www.nani.utils.util

class CpView: RelativeLayout {
    lateinit var binding:CpViewBinding
    /**
     * Renaming the setter on the JVM keeps it from clashing with the explicit setListener function
     * below, which has the same signature.
     */
    @set:JvmName("listenerValue")
    var listener: OnItemClick3Listener? = null
    fun setListener(value: OnItemClick3Listener?) { listener = value }
    var chanageId = 0
    /**
     * Every constructor inflates the binding attached to this layout, so binding is ready before
     * initData runs.
     */
    constructor(context: Context?) : super(context) {
        binding = CpViewBinding.inflate(LayoutInflater.from(context), this, true)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        binding = CpViewBinding.inflate(LayoutInflater.from(context), this, true)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        binding = CpViewBinding.inflate(LayoutInflater.from(context), this, true)
    }

    fun initData(
        chanageId: Int
    ) {
        // getData reads this id for its query, so it must be set before the first fetch.
        this.chanageId = chanageId

        binding.recy.setData("", 0, "cp")
        getData(0)
    }

    fun getData(status: Int) {
        Fuel.get("/cpInfo?chanageId=$chanageId")
            .responseObject<res_userinfo> { request, response, result ->
                when (result) {
                    is Result.Failure -> {
                        val error = result.error
                    }
                    is Result.Success -> {
                        // A status other than 200 only shows the server message; an empty data
                        // list clears both slots and hides recy.
                        if (result.value.status == 200) {
                            if (result.value.data.size > 0){
                                showData(result.value.data)

                                // Each shouru entry becomes a useronline that carries only its mId
                                // as id and its head.
                                var listRecy = ArrayList<useronline>()

                                for (relations in result.value.shouru) {
                                    var item = useronline()
                                    item.id = relations.mId
                                    item.head = relations.head
                                    listRecy.add(item)
                                }

                                binding.recy.adapter.setList(listRecy)
                                binding.recy.adapter.notifyDataSetChanged()
                            } else {
                                resetData(0)
                            }
                        } else {
                            util.showTip(result.value.msg)
                        }
                    }
                }
            }
    }

    fun showData(list: ArrayList<Userinfo>) {
        binding.recy.visibility = View.VISIBLE
        var status3 = false
        var status5 = false
        var total = 0
        var total5 = 0
        // If several entries share a status, the last one fills the slot and its total is used;
        // totals are not summed within a slot.
        for (item in list) {
            if (item.status == 3) {
                status3 = true

                total = item.total

                binding.head.setMemberId(item.id)
                binding.head.setData(item.head)
                binding.head.setCornerId(item.cornerId)
                binding.nickname.setText(item.nickname)
                binding.head.setOnClickListener {
                    listener?.onclick("", item.id,1)
                }
                binding.submitBtn.visibility = View.VISIBLE
                binding.submitBtn.setOnClickListener {
                    listener?.onclick(item.head ?: "", item.id,2)
                }
            } else if (item.status == 4) {
                status5 = true
                binding.head5.setOnClickListener {
                    listener?.onclick("", item.id,1)
                }
                binding.submitBtn1.visibility = View.VISIBLE
                binding.submitBtn1.setOnClickListener {
                    listener?.onclick(item.head ?: "", item.id,2)
                }

                total5 = item.total

                binding.head5.setMemberId(item.id)
                binding.head5.setData(item.head)
                binding.head5.setCornerId(item.cornerId)
                binding.nickname5.setText(item.nickname)
            }
        }
        // These resets run before the totals are written, so the text and progress set below
        // replace the zeroes that resetData leaves.
        if (!status3) {
            resetData(1)
        }
        if (!status5) {
            resetData(2)
        }
        var finalTotal = total + total5
        var finalTotalI = 0
        if (finalTotal == 0) {
            binding.price1.text = "0/1500"
        } else {
            // Integer math gives a whole percent: totals of 300 and 450 make 750, and 750 * 100 /
            // 1500 = 50, while a sum of 10 gives 0.
            finalTotalI = finalTotal * 100 / 1500
            binding.price1.text = "${finalTotal}/1500"
        }


        binding.progressBarC.setProgress(finalTotalI, true);
    }

    // status 0 clears both slots, 1 only the first, 2 only the second
    fun resetData(status: Int) {
        if (status == 0 || status == 1) {
            binding.head.findViewById<MyImageView>(R.id.headS).setBackgroundResource(R.drawable.transfer_white_corner_30)
            binding.head.findViewById<MyImageView>(R.id.headS).setImageResource(R.drawable.add1)
            binding.head.setSize()
            binding.head.setCornerId("")
            binding.head.setMemberId(0)
            binding.nickname.setText("")
            binding.submitBtn.visibility = View.GONE
            binding.head.setOnClickListener {
                // An empty slot reports its slot status, 3 or 4, in place of a member id, with
                // action 0.
                listener?.onclick("", 3,0)
            }
        }
        if (status == 0 || status == 2) {
            binding.head5.setOnClickListener {
                listener?.onclick("", 4,0)
            }
            binding.head5.findViewById<MyImageView>(R.id.headS).setBackgroundResource(R.drawable.transfer_white_corner_30)
            binding.head5.findViewById<MyImageView>(R.id.headS).setImageResource(R.drawable.add1)
            binding.head5.setSize()
            binding.head5.setCornerId("")
            binding.head5.setMemberId(0)
            binding.nickname5.setText("")
            binding.submitBtn1.visibility = View.GONE
        }
        // Only a full reset hides recy; single-slot resets leave it visible.
        if (status == 0) binding.recy.visibility = View.GONE
        binding.price1.text = "0/1500"
        binding.progressBarC.setProgress(0, true);
    }
}
