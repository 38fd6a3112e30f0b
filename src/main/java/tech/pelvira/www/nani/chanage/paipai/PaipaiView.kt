/*
 * A RelativeLayout that loads one record from the "/paipaiInfo" endpoint and shows a main head,
 * nickname and total, plus up to three bidder slots. initData stores the id and calls getData,
 * whose callback calls showData when the response has data, resetData when the list is empty, or a
 * tip otherwise. Both display paths call clearSlots first or last, so slot values from an earlier
 * load never remain. Each path also rebinds the head and submit clicks, which report to listener
 * with a mode code of 0, 1 or 2.
 */
package tech.pelvira.www.nani.chanage.paipai

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout

import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.github.kittinunf.fuel.core.response
import com.github.kittinunf.fuel.httpGet
import com.github.kittinunf.result.Result
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.io.Reader

import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.databinding.PaipaiViewBinding
import tech.pelvira.www.nani.intl.OnItemClick3Listener
import tech.pelvira.www.nani.models.urls.datamodel.Userinfo
import tech.pelvira.www.nani.models.urls.net.res_userinfo
import tech.pelvira.www.nani.utils.MyImageView
import tech.pelvira.www.nani.utils.util

class PaipaiView :RelativeLayout{
    var chanageId: Int = 0
    /**
     * The generated setter is renamed on the JVM so it does not clash with the explicit
     * setListener(value) below, which has the same signature.
     */
    @set:JvmName("listenerValue")
    var listener: OnItemClick3Listener? = null
    fun setListener(value: OnItemClick3Listener?) { listener = value }
    /**
     * Every constructor inflates with attachToRoot true, so the bound children are added directly
     * to this layout.
     */
    var binding: PaipaiViewBinding
    constructor(context: Context?) : super(context) {
        binding = PaipaiViewBinding.inflate(LayoutInflater.from(this.context), this, true)
    }

    constructor(
        context: Context?,
        attrs: AttributeSet?
    ) : super(context, attrs) {
        binding = PaipaiViewBinding.inflate(LayoutInflater.from(this.context), this, true)
    }

    constructor(
        context: Context?,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        binding = PaipaiViewBinding.inflate(LayoutInflater.from(this.context), this, true)
    }
    fun initData(id: Int){
        this.chanageId = id
        getData(0)
    }
    /**
     * The query uses chanageId as it is now, so initData must have set it; before that the request
     * is sent with 0.
     */
    fun getData(status: Int){
        val gson = Gson()
        "/paipaiInfo?chanageId=${chanageId}".httpGet()
            .response(object : ResponseDeserializable<res_userinfo> {
                override fun deserialize(reader: Reader): res_userinfo? {
                    // The TypeToken passes the full res_userinfo type to Gson.
                    return gson.fromJson(reader, object : TypeToken<res_userinfo>() {}.type)
                }
            }) { request, response, result ->
                when (result) {
                    is Result.Success -> {
                       val res = result.get()
                        // Only the first entry is shown. A status of 200 with two entries shows
                        // data[0], a status of 200 with none resets the view, and any other status
                        // shows msg and leaves the view as it was.
                        if (res.status == 200)
                            if (res.data.size > 0) showData(res.data[0])
                            else resetData()
                        else util.showTip(res.msg)
                    }
                    is Result.Failure -> {
                        // A failure with no message shows an empty tip.
                        util.showTip(result.error.message ?: "")
                    }
                }
            }
    }

    fun showData(item: Userinfo){
        binding.head.setMemberId(item.id)
        binding.head.setData(item.head)
        binding.head.setCornerId(item.cornerId)
        binding.nickname.text = item.nickname
        binding.price.text = "总身价" + (item.total)
        // Clear all three slots so that entries missing from this load show nothing.
        clearSlots()
        // Only indexes 0 to 2 fill slots. A list of five fills three slots and ignores the rest,
        // while a list of one fills slot 1 and leaves slots 2 and 3 cleared.
        for((index,items) in item.shouhu.withIndex()){
            when (index) {
                0 -> {
                    binding.head1.setMemberId(items.mId)
                    binding.head1.setData(items.head)
                    binding.head1.setCornerId(items.cornerId)
                    binding.nickname1.text = items.nickname
                    binding.price1.text = "出价" + (items.num)
                }
                1 -> {
                    binding.head2.setMemberId(items.mId)
                    binding.head2.setData(items.head)
                    binding.head2.setCornerId(items.cornerId)
                    binding.nickname2.text = items.nickname
                    binding.price2.text = "出价" + (items.num)
                }
                2 -> {
                    binding.head3.setMemberId(items.mId)
                    binding.head3.setData(items.head)
                    binding.head3.setCornerId(items.cornerId)
                    binding.nickname3.text = items.nickname
                    binding.price3.text = "出价" + (items.num)
                }
            }
        }
        // listener is read when the click happens, so a listener set after loading still receives
        // it. Mode 1 is the head and mode 2 is submit, which passes the head value or "" when it
        // is null.
        binding.head.setOnClickListener {
            listener?.onclick("",item.id,1)
        }
        binding.submitBtn.setOnClickListener {
            listener?.onclick(item.head?:"",item.id,2)
        }
    }
    /**
     * Shows the add placeholder. A head click then reports id 0 with mode 0, and submit clicks are
     * removed.
     */
    fun resetData(){
        binding.head.setHead(R.drawable.add1, R.drawable.transfer_white_corner_30)
        binding.head.setCornerId("")
        binding.head.setMemberId(0)
        binding.head.setSize()
        binding.head.setOnClickListener {
            listener?.onclick("",0,0)
        }
        binding.submitBtn.setOnClickListener(null)
        binding.nickname.text = ""
        binding.price.text = ""
        clearSlots()
    }

    private fun clearSlots() {
        // setImageResource(0) removes the drawable from each slot's inner headS image.
        binding.head1.findViewById<MyImageView>(R.id.headS)
            .setImageResource(0)
        binding.head1.setCornerId("")
        binding.head1.setMemberId(0)

        binding.head2.findViewById<MyImageView>(R.id.headS)
            .setImageResource(0)
        binding.head2.setCornerId("")
        binding.head2.setMemberId(0)

        binding.head3.findViewById<MyImageView>(R.id.headS)
            .setImageResource(0)
        binding.head3.setCornerId("")
        binding.head3.setMemberId(0)
        binding.nickname1.text = ""
        binding.price1.text = ""
        binding.nickname2.text = ""
        binding.price2.text = ""
        binding.nickname3.text = ""
        binding.price3.text = ""
    }
}
