/*
 * Shows one record, fetched for the current chanageId, in an inflated layout with a main head view
 * and up to three smaller head slots. initData stores the id and calls getData. getData's callback
 * calls showData when the status is 200 and the list has items, and resetData when the list is
 * empty; any other status or a failed request only shows a tip. Clicks are passed to listener with
 * a code: 0 in the empty state, 1 for the main head and 2 for submitBtn.
 */
package tech.pelvira.www.nani.ui.NewZhibo.paipai

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout

import com.github.kittinunf.fuel.core.response
import com.github.kittinunf.fuel.httpGet
import com.github.kittinunf.result.Result
import com.google.gson.Gson

import kotlinx.android.synthetic.main.paipai_view.view.*

import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.intl.OnItemClick3Listener
import tech.pelvira.www.nani.models.urls.datamodel.userinfo
import tech.pelvira.www.nani.utils.MyImageView
import tech.pelvira.www.nani.utils.util

class PaipaiView : RelativeLayout {
    /**
     * Read only when getData builds the URL, so it must be set through initData first; until then
     * requests use 0.
     */
    var chanageId = 0
    /**
     * Looked up at click time rather than captured, so it can be set after the handlers are bound;
     * while it is null, clicks do nothing.
     */
    var listener: OnItemClick3Listener? = null

    constructor(context: Context) : super(context) {
        // All three constructors inflate the same layout so the synthetic view references used
        // below exist.
        View.inflate(getContext(), R.layout.paipai_view, this)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        View.inflate(getContext(), R.layout.paipai_view, this)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        View.inflate(getContext(), R.layout.paipai_view, this)
    }

    fun initData(id: Int){
        chanageId = id
        getData(0)
    }

    fun getData(status:Int) {
        "/paipaiInfo?chanageId=$chanageId".httpGet().response(
            ResponseObjectDeserializer(Gson())
        ) { request, response, result ->
            when (result) {
                is Result.Failure -> {
                    val error = result.error
                    // Falls back to the error's toString when it has no message.
                    util.showTip(error.message ?: error.toString())
                }
                is Result.Success -> {
                    val data = result.get()
                    if(data.status == 200){
                        if(data.data.size>0){
                            // Only the first element is shown; a list of three entries still fills
                            // just the main head.
                            val info = data.data[0]
                            showData(info)
                        }else{
                            // An empty list clears any record shown before instead of leaving it
                            // on screen.
                            resetData()
                        }
                    }else{
                        // Leaves the current display as it is and only shows the server's message.
                        util.showTip(data.msg)
                    }
                }
            }
        }
    }

    fun showData(item:userinfo){

       head.setMemberId(item.id)
        head.setData(item.head)
        head.setCornerId(item.cornerId)
        nickname.text = item.nickname
        price.text = "总身价${item.total}"

        // Only indexes 0 to 2 have slots, so later entries are skipped. Slots past the list's size
        // are cleared first, so entries missing from this load show nothing.
        for (h in listOf(head1, head2, head3)) {
            h.findViewById<MyImageView>(R.id.headS).setImageResource(0)
            h.setCornerId("")
            h.setMemberId(0)
        }
        for (t in listOf(nickname1, price1, nickname2, price2, nickname3, price3)) t.text = ""
        // For a list of five, i runs from 0 to 4, and i = 3 and 4 match no branch.
        for(i in 0 until item.shouhu.size){
            var relation = item.shouhu[i]
            when(i){
                0->{
                    head1.setMemberId(relation.mId)
                    head1.setData(relation.head)
                    head1.setCornerId(relation.cornerId)
                    nickname1.text = relation.nickname
                    price1.text = "出价${relation.num}"
                }
                1->{
                    head2.setMemberId(relation.mId)
                    head2.setData(relation.head)
                    head2.setCornerId(relation.cornerId)
                    nickname2.text = relation.nickname
                    price2.text = "出价${relation.num}"
                }
                2->{
                    head3.setMemberId(relation.mId)
                    head3.setData(relation.head)
                    head3.setCornerId(relation.cornerId)
                    nickname3.text = relation.nickname
                    price3.text = "出价${relation.num}"
                }
            }
        }
        // The id is captured from this record, so every call to showData rebinds both handlers.
        head.setOnClickListener{listener?.onclick("",item.id,1) }
        submitBtn.setOnClickListener{
            // Sends an empty string when head is null, so the receiver never gets null here.
            listener?.onclick(item.head ?: "",item.id,2)
        }
    }
    fun resetData(){
        // Puts placeholder drawables into the main head, which then acts as an add button sending
        // code 0.
        head.setHead(R.drawable.add1, R.drawable.transfer_white_corner_30)
        head.setCornerId("")
        head.setMemberId(0)
        head.setSize()
        head.setOnClickListener { listener?.onclick("",0,0) }
        // Removes the previous record's submit handler so it cannot fire with a stale id.
        submitBtn.setOnClickListener(null)

        head1.findViewById<MyImageView>(R.id.headS).setImageResource(0)
        head1.setCornerId("")
        head1.setMemberId(0)

        head2.findViewById<MyImageView>(R.id.headS).setImageResource(0)
        head2.setCornerId("")
        head2.setMemberId(0)

        head3.findViewById<MyImageView>(R.id.headS).setImageResource(0)
        head3.setCornerId("")
        head3.setMemberId(0)

        nickname.text = ""
        price.text = ""
        nickname1.text = ""
        price1.text = ""
        nickname2.text = ""
        price2.text = ""
        nickname3.text = ""
        price3.text = ""
    }

}
