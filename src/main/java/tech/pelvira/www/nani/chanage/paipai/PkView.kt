/*
 * Shows a two-sided PK panel. initData stores the id and calls getData, which fetches /pkInfo for
 * that id and parses the reply through ResUserinfoDeserializer. A reply with status 200 and
 * entries goes to showData, which fills side one from the entry with status 1 (head, head1–head3)
 * and side two from the entry with status 2 (head5, head4, head6, head7), then sets the progress
 * bar from the two totals. An empty list resets both sides through resetData, and other statuses
 * or failures only show a tip. Clicks on heads and submit buttons go to listener with code 0, 1 or
 * 2 to tell an empty slot, an occupied head and a submit apart.
 */
package tech.pelvira.www.nani.chanage.paipai

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.response
import com.github.kittinunf.result.Result
import com.google.gson.Gson
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.databinding.PkViewBinding
import tech.pelvira.www.nani.intl.OnItemClick3Listener
import tech.pelvira.www.nani.models.urls.datamodel.Userinfo
import tech.pelvira.www.nani.models.urls.net.res_userinfo
import tech.pelvira.www.nani.utils.MyImageView
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.widget.Head

class PkView:RelativeLayout{
    /**
     * Every constructor inflates this with attachToParent true, so the layout is added to this
     * view and binding is ready before initData or any other method runs.
     */
    lateinit var binding: PkViewBinding
    /**
     * Put into the /pkInfo query, and stays 0 until initData sets it, so getData should run only
     * after initData.
     */
    var chanageId=0
    /**
     * Renames the property's generated JVM setter, because it and setListener below would
     * otherwise both compile to setListener(OnItemClick3Listener) and clash.
     */
    @set:JvmName("listenerValue")
    var listener: OnItemClick3Listener?=null
    /**
     * The click lambdas read listener through listener?. only when a click happens, so it can be
     * set or replaced after the views are bound.
     */
    fun setListener(value: OnItemClick3Listener?) { listener = value }
    constructor(context: Context) : super(context){
        binding=PkViewBinding.inflate(LayoutInflater.from(context),this,true)
    }
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs){
        binding=PkViewBinding.inflate(LayoutInflater.from(context),this,true)
    }
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ){
        binding=PkViewBinding.inflate(LayoutInflater.from(context),this,true)
    }
    fun initData(chanageId:Int){
        this.chanageId=chanageId
        getData(0)
    }
    /**
     * The reply decides the outcome: showData, resetData(0) or a tip.
     */
    fun getData(status:Int){
        Fuel.get("/pkInfo?chanageId=$chanageId").response(ResUserinfoDeserializer(Gson())){ request, response, result ->
            when(result){
                is Result.Success->{
                    if (result.value.status==200){
                        // A 200 reply with no entries means neither side has a player, so both go
                        // back to their empty state.
                        if (result.value.data.size>0){
                            showData(result.value.data)
                        }else{
                            resetData(0)
                        }

                    }else{
                        util.showTip(result.value.msg)
                    }
                }
                is Result.Failure->{
                    // A failure with no message still shows a tip, with empty text.
                    util.showTip(result.error.message ?: "")
                }
            }
        }
    }
    /**
     * Entries whose status is neither 1 nor 2 are skipped, and if two entries share a status, the
     * later one overwrites the views and total of the earlier. first and second record which sides
     * were filled, so only the missing side is reset afterwards.
     */
    fun showData(list:ArrayList<Userinfo>){
        var count_statis_p1=0
        var count_statis_p2=0
        var first=false
        var second=false
        for (data in list){
            if (data.status==1){
                first=true
                count_statis_p1=data.total
                binding.head.setMemberId(data.id)
                binding.head.setData(data.head)
                binding.head.setCornerId(data.cornerId)
                binding.nickname.text=data.nickname
                binding.price1.text=data.total.toString()
                // Only the first three guardians are shown
                for (h in listOf(binding.head1,binding.head2,binding.head3)){
                    // Blank each slot before filling, so slots past the length of shouhu don't
                    // keep a guardian from an earlier call; for example, two guardians leave head3
                    // empty.
                    h.findViewById<MyImageView>(R.id.headS).setImageResource(0)
                    h.setCornerId("")
                    h.setMemberId(0)
                }
                // The index picks the slot (0, 1 and 2 map to head1, head2 and head3). A fourth
                // guardian or any later one matches no branch and is dropped.
                for ((index,relation) in data.shouhu.withIndex()){
                    when(index){
                        0->{
                            binding.head1.setMemberId(relation.mId)
                            binding.head1.setData(relation.head)
                            binding.head1.setCornerId(relation.cornerId)
                        }
                        1->{
                            binding.head2.setMemberId(relation.mId)
                            binding.head2.setData(relation.head)
                            binding.head2.setCornerId(relation.cornerId)
                        }
                        2->{
                            binding.head3.setMemberId(relation.mId)
                            binding.head3.setData(relation.head)
                            binding.head3.setCornerId(relation.cornerId)
                        }
                    }
                }
                // Code 1 is a tap on an occupied head and passes that member's id.
                binding.head.setOnClickListener {
                    listener?.onclick("",data.id,1)
                }
                binding.submitBtn.visibility= VISIBLE
                binding.submitBtn.setOnClickListener {
                    // Code 2 is a submit and passes the head value (an empty string when it is
                    // null) and the member id.
                    listener?.onclick(data.head?:"",data.id,2)
                }


            }else if (data.status==2){
                // Same as the first side, but for the second player, whose guardians fill head4,
                // head6 and head7 in that order.
                second=true
                binding.head5.setOnClickListener { listener?.onclick("", data.id,1) }
                binding.submitBtn1.visibility= VISIBLE
                binding.submitBtn1.setOnClickListener {
                    listener?.onclick(data.head?:"",data.id,2)
                }
                count_statis_p2=data.total
                binding.head5.setMemberId(data.id)
                binding.head5.setData(data.head)
                binding.head5.setCornerId(data.cornerId)
                binding.nickname5.text=data.nickname
                binding.price2.text=data.total.toString()
                for (h in listOf(binding.head4,binding.head6,binding.head7)){
                    h.findViewById<MyImageView>(R.id.headS).setImageResource(0)
                    h.setCornerId("")
                    h.setMemberId(0)
                }
                for ((index,relation) in data.shouhu.withIndex()){
                    when(index){
                        0->{
                            binding.head4.setMemberId(relation.mId)
                            binding.head4.setData(relation.head)
                            binding.head4.setCornerId(relation.cornerId)
                        }
                        1->{
                            binding.head6.setMemberId(relation.mId)
                            binding.head6.setData(relation.head)
                            binding.head6.setCornerId(relation.cornerId)
                        }
                        2->{
                            binding.head7.setMemberId(relation.mId)
                            binding.head7.setData(relation.head)
                            binding.head7.setCornerId(relation.cornerId)
                        }
                    }
                }
            }
        }
        // resetData also sets the bar to 50, and the setProgress call below then overrides that
        // value with the real share.
        if (!first){
            resetData(1)
        }
        if (!second){
            resetData(2)
        }
        // Share of the first side in percent; even split when both totals are zero
        var proint=50
        // Integer division truncates: totals 30 and 10 give 3000/40 = 75, totals 1 and 2 give
        // 100/3 = 33, and a zero first total with a nonzero second gives 0.
        val count_statis=count_statis_p1+count_statis_p2
        if (count_statis!=0){
            proint=(count_statis_p1*100)/count_statis
        }
        binding.progressBarC.setProgress(proint,true)

    }
    // status: 0 resets both sides, 1 only the first side, 2 only the second side
    fun resetData(status:Int){
        if (status==0||status==1){
            binding.head.findViewById<MyImageView>(R.id.headS).setBackgroundResource(R.drawable.transfer_white_corner_30)
            binding.head.findViewById<MyImageView>(R.id.headS).setImageResource(R.drawable.add1)
            binding.head.setSize()
            binding.head.setCornerId("")
            binding.head.setMemberId(0)
            binding.head1.findViewById<MyImageView>(R.id.headS).setImageResource(0)
            binding.head1.setCornerId("")
            binding.head1.setMemberId(0)
            binding.head2.findViewById<MyImageView>(R.id.headS).setImageResource(0)
            binding.head2.setCornerId("")
            binding.head2.setMemberId(0)
            binding.head3.findViewById<MyImageView>(R.id.headS).setImageResource(0)
            binding.head3.setCornerId("")
            binding.head3.setMemberId(0)
            binding.nickname.text=""
            binding.price1.text="0"
            binding.submitBtn.visibility= GONE
            binding.head.setOnClickListener { listener?.onclick("", 1,0) }
        }
        if (status==0||status==2){
            binding.head5.setOnClickListener { listener?.onclick("",2,0) }
            binding.head5.findViewById<MyImageView>(R.id.headS).setBackgroundResource(R.drawable.transfer_white_corner_30)
            binding.head5.findViewById<MyImageView>(R.id.headS).setImageResource(R.drawable.add1)
            binding.head5.setSize()
            binding.head5.setCornerId("")
            binding.head5.setMemberId(0)
            binding.head6.findViewById<MyImageView>(R.id.headS).setImageResource(0)
            binding.head6.setCornerId("")
            binding.head6.setMemberId(0)
            binding.head7.findViewById<MyImageView>(R.id.headS).setImageResource(0)
            binding.head7.setCornerId("")
            binding.head7.setMemberId(0)
            binding.head4.findViewById<MyImageView>(R.id.headS).setImageResource(0)
            binding.head4.setCornerId("")
            binding.head4.setMemberId(0)
            binding.nickname5.text=""
            binding.price2.text="0"
            binding.submitBtn1.visibility= GONE
        }
        // Runs for every status, so a one-sided reset from showData centers the bar until showData
        // sets the real share.
        binding.progressBarC.setProgress(50,true)
    }
}
