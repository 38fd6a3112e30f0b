/*
 * Loads one deal from the server, shows its price, lets the user order it with gold, and lets them
 * post or delete replies. initData reads four ids from the intent and fetches the deal info;
 * updateData stores the first result, shows MakeDealFragment and wires the order button. Setting
 * status to 4 opens a reply bar. The soft-keyboard listener lifts that bar above the keyboard and
 * sets status back to 0 when the keyboard hides. submitReply hands the text to SubmitPresenter,
 * which reports back through the presenterRe callbacks onSuccess, onFail and onFinnally.
 */
package tech.pelvira.www.nani.gold

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.constraintlayout.widget.ConstraintLayout
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.github.kittinunf.fuel.core.response
import com.github.kittinunf.result.Result
import com.github.kittinunf.result.failure
import com.github.kittinunf.result.success
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.greenrobot.eventbus.EventBus
import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.UrlList
import tech.pelvira.www.nani.WebActivity
import tech.pelvira.www.nani.base.BaseActivity
import tech.pelvira.www.nani.databinding.ActivityMakeDealBinding
import tech.pelvira.www.nani.intl.OnItemClickListener
import tech.pelvira.www.nani.intl.presenterRe
import tech.pelvira.www.nani.models.urls.datamodel.Deal
import tech.pelvira.www.nani.models.urls.datamodel.noticeEvent
import tech.pelvira.www.nani.models.urls.datamodel.returnData
import tech.pelvira.www.nani.models.urls.net.res_deal
import tech.pelvira.www.nani.models.urls.net.res_general
import tech.pelvira.www.nani.presenters.SubmitPresenter
import tech.pelvira.www.nani.utils.AppUtil
import tech.pelvira.www.nani.utils.SoftKeyBoardListener
import tech.pelvira.www.nani.utils.len
import tech.pelvira.www.nani.utils.util
import java.io.Reader
import java.lang.ref.WeakReference

/**
 * Acts as the click listener for back and submitReply, and as the presenterRe target that
 * SubmitPresenter reports reply results to.
 */
class MakeDealActivity : BaseActivity(), View.OnClickListener,presenterRe {
    lateinit var binding: ActivityMakeDealBinding
    override fun getLayoutId(layoutInflater: LayoutInflater): View {
        // binding is lateinit, so every later binding access depends on this inflate having run
        // first.
        binding=ActivityMakeDealBinding.inflate(layoutInflater)
       return binding.root
    }
    /**
     * Order quantity multiplier; the price is num * dealData.gold in the button text, the balance
     * check and the posted gold.
     */
    var num=1

    /**
     * These ids come from the intent in initData, default to 0 when absent, and are sent unchanged
     * with the info query, the order and the reply.
     */
    var service_id=0
    var chanage_id=0
    var argument_id=0
    var review_id=0
    /**
     * Starts as an empty Deal() until updateData replaces it; showComment's default nickname and
     * the price math read it.
     */
    var dealData= Deal()
    var chooseType=0
    var chooseReasonTypeId=0
    var bottomSheetView2: View? = null
    var bottomSheetView3: View? = null
    var chooseCommentId=0
    var chooseArg1=0
    /**
     * Renaming the generated setter keeps it from clashing on the JVM with the explicit
     * setRemark(String) below; the value goes out as "remark" with the order.
     */
    @set:JvmName("remarkValue")
    var remark=""

    fun setRemark(remark: String) {
        this.remark = remark
    }


    fun deleteComment(i:Int) {
        // Sends DELETE to the comment URL with the id appended; on status 200 it posts
        // "deleteRefresh1" on EventBus so subscribers can reload, and any other status shows the
        // server's msg.
        Fuel.delete(UrlList.DELETEDEALCOMMENT+"/"+i).response(object: ResponseDeserializable<res_general>{
            override fun deserialize(reader: Reader)= Gson().fromJson<res_general>(reader,object:
                TypeToken<res_general>(){}.type)
        }){_,_,result->
            when (result){
                is Result.Success->{
                    val data=result.value
                    when (data.status) {
                        200 -> {myToast("删除成功")
                            EventBus.getDefault().post(noticeEvent("deleteRefresh1"))

}
                        else -> myToast(data.msg)
                    }
                }
                is Result.Failure->{
                    // A failure whose message mentions "Unable to resolve host" counts as lost
                    // connectivity; every other failure gets the generic server-error text.
                    if (result.error.localizedMessage?.contains("Unable to resolve host") == true){
                        myToast(AppApplication.instance.getString(R.string.wangluokenengduankaile))
                    }
                    else{
                        myToast(AppApplication.instance.getString(R.string.fuwuqikaixiaochaile))
                    }
                }
            }
        }
    }
    /**
     * Example: num 3 with gold 20 gives "总共60论否币,立即下单"; the stored num also drives the order click
     * handler.
     */
    fun chanageButton(num:Int) {
        this.num=num
        binding.addComment.text="总共"+num*dealData.gold+"论否币,立即下单"
    }

    override fun initData() {
        super.initData()
        service_id=intent?.getIntExtra("service_id",0)?:0
        chanage_id=intent?.getIntExtra("chanage_id",0)?:0
        argument_id=intent?.getIntExtra("argument_id",0)?:0
        review_id=intent?.getIntExtra("review_id",0)?:0
        // The four ids go into the query string in a fixed order; the response is parsed into
        // res_deal with Gson.
        Fuel.get(UrlList.SERVICEINFO+"?service_id="+service_id+"&chanage_id="+chanage_id+"&argument_id="+argument_id+"&review_id="+review_id).response(object: ResponseDeserializable<res_deal>{
            override fun deserialize(reader: Reader)= Gson().fromJson<res_deal>(reader,object:
                TypeToken<res_deal>(){}.type)
        }){_,_,result->
            when (result){
                is Result.Success->{
                    val data=result.value
                    when (data.status) {
                        200 -> {
                            // Only the first deal in the list is used; an empty list closes the
                            // screen.
                            if(data.data.size>0){
                            updateData(data.data[0])}
                            else{
                                finish()
                            }
                        }

                        else -> myToast(data.msg)
                    }
                }
                is Result.Failure->{
                    if (result.error.localizedMessage?.contains("Unable to resolve host") == true){
                        myToast(AppApplication.instance.getString(R.string.wangluokenengduankaile))
                    }
                    else{
                        myToast(AppApplication.instance.getString(R.string.fuwuqikaixiaochaile))
                    }
                }
            }
        }
    }

    fun showDeleteC(id:Int) {
        // The sheet has one option, and the click is matched by its text, not its index.
        util.popBottomView(this,listOf("删除回复"),object : OnItemClickListener {
            override fun onclick(text: String, index: Int) {
                if(text=="删除回复"){
                    deleteComment(id)
                }


            }


        })
    }


    /**
     * Checks run in order: empty text first, then more than 1000 by len; either failure returns
     * before anything is sent.
     */
    fun submitReply(){
        val  subjectDetailPresenter=SubmitPresenter(WeakReference(this))
        var content=binding.replyInput.text.toString().trim()
        if(len(content)==0){
            myToast(getString(R.string.neirongbunengweikong))

            return
        }
        else if(len(content)>1000||len(content)==0){
            myToast(getString(R.string.buchaoguo1000))
            return
        }

            // The button stays disabled until onFinnally re-enables it, which blocks duplicate
            // submissions in the meantime.
            binding.submitReply.isEnabled=false
        // replyTo is chooseCommentId as set by showComment; 0 is the default when replying to the
        // deal itself.
        var arg=listOf("argument_id" to argument_id,"review_id" to review_id,"service_id" to service_id,"chanage_id" to chanage_id,"text" to content,"replyTo" to chooseCommentId)
                subjectDetailPresenter.submit(UrlList.COMMENTDEAL,arg)


    }



    /**
     * Posts "addReply1" so listeners can refresh the reply list.
     */
    override fun onSuccess(item: returnData) {
        EventBus.getDefault().post(noticeEvent("addReply1"))


        // A nonzero chooseArg1 is only reset to 0 and the input is kept; otherwise the input is
        // cleared only while the reply bar is open (status 4).
        if(chooseArg1!=0){
            chooseArg1=0
        }
        else{
            if(status==4) {
                binding.replyInput.setText("")
            }
        }
    }

    override fun onLoading(title: String, num: Float) {

    }

    override fun onFail(msg: String) {
                myToast(msg)
    }

    /**
     * Re-enables the submit button and hides the keyboard from whichever view holds focus.
     */
    override fun onFinnally() {
        binding.submitReply.isEnabled=true

        val focusView = currentFocus
        if (focusView != null) {
            AppUtil.hideInputMethod(this, focusView)
        }
    }

    /**
     * Defaults target the deal owner with id 0; the status assignment runs the setter, which opens
     * the bar and raises the keyboard.
     */
    fun showComment(chooseId:Int=0,nickname:String=dealData.nickname) {

            binding.label5.text=nickname
        chooseCommentId=chooseId

            status = 4


    }

   /**
    * Side effects run before field is stored: 0 hides backView; 4 shows it, makes the input
    * focusable, focuses it and asks for the soft keyboard; any other value is only stored.
    */
   var status=0
        set(value) {

            when(value){
                0->{binding.backView.visibility= View.GONE

                }
                4->{




                   binding.backView.visibility=View.VISIBLE
                    binding.replyInput.isFocusable=true

                    binding.replyInput.isFocusableInTouchMode = true
                    binding.replyInput.requestFocus()
                    val imm = binding.replyInput.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.showSoftInput(binding.replyInput, 0)
                }
            }
            field=value
        }

    override fun onClick(v: View?) {

        when (v) {
            binding.back->{
                finish()
            }

            binding.submitReply->{
                submitReply()
            }




        }
    }
    val subjectDetailPresenter : SubmitPresenter by lazy {
        SubmitPresenter(WeakReference(this))
    }
    override fun dispatchTouchEvent(event: MotionEvent) : Boolean {

        //touching outside the reply bar while it is open hides the keyboard
        val count = event.pointerCount
        // Each pointer is checked; one touch outside bottomReply while focus exists and status > 0
        // is enough to act.
        for (i in 0 until count){
            val x :Float = event.getX(i)
            val y : Float = event.getY(i)
            if (currentFocus != null){
                if (!touchEventInView(binding.bottomReply,x,y)){
                    if (status>0 ){

                        val focusView = currentFocus
                        if (focusView != null) {
                            // Returning false without calling super swallows this touch, so
                            // closing the keyboard does not also click whatever lies under it.
                            AppUtil.hideInputMethod(this, focusView)
                            return false
                        }
                    }
                }
            }
        }

        return  super.dispatchTouchEvent(event)
    }
    fun finishDelete(){
        // Returns RESULT_OK to the caller before closing.
        setResult(Activity.RESULT_OK)
        finish()

    }
    protected override fun initListener() {
        super.initListener()
        binding.back.setOnClickListener(this)
        binding.submitReply.setOnClickListener(this)
        SoftKeyBoardListener.setListener(this, object : SoftKeyBoardListener.OnSoftKeyBoardChangeListener {
            // With the bar open, this drops the below-the-parent anchoring, pins the bar to the
            // parent's bottom and sets a margin equal to the keyboard height, so it sits just
            // above the keyboard.
            override fun keyBoardShow(height: Int) {

                if(status==4){
                    val layoutParams=binding.bottomReply.layoutParams as ConstraintLayout.LayoutParams
                    layoutParams.topToBottom=ConstraintLayout.LayoutParams.UNSET
                    layoutParams.bottomToBottom=ConstraintLayout.LayoutParams.PARENT_ID
                    layoutParams.bottomMargin=height
                    binding.bottomReply.requestLayout()

                }

            }
            // Puts the bar back below the parent's bottom edge and clears focus; status becomes 0
            // on any hide, which also hides backView.
            override fun keyBoardHide(height: Int) {

                if(status==4) {
                    val layoutParams =binding.bottomReply.layoutParams as ConstraintLayout.LayoutParams
                    layoutParams.topToBottom= ConstraintLayout.LayoutParams.PARENT_ID
                    layoutParams.bottomToBottom= ConstraintLayout.LayoutParams.UNSET
                    binding.bottomReply.requestLayout()
                    binding.replyInput.clearFocus()

                }
                status=0



            }
        })



    }

    fun updateData(item: Deal){
        // Returns early if the activity is closing or destroyed, so no views or fragment
        // transaction are touched after it is gone.
        if (isDestroyed||isFinishing
        ) {
            return
        }
        dealData=item
        // The first label shows the unit gold as num 1; chanageButton later rewrites it with the
        // multiplied total.
        binding.addComment.text=getString(R.string.zonggong)+" "+item.gold+" "+getString(R.string.lunfoubi)
        // commitAllowingStateLoss lets the replace go through even if the state was already saved
        // when the response arrives.
        supportFragmentManager.beginTransaction().replace(R.id.fragment, MakeDealFragment()).commitAllowingStateLoss()
        binding.loading.visibility=View.GONE
        binding.bottomV.visibility=View.VISIBLE

        // dealData and num are read at click time, so later chanageButton calls change the amount
        // checked and charged.
        binding.addComment.setOnClickListener {
            // Example: bug_gold 50 with gold 20 and num 3 gives 60 > 50, so a recharge sheet opens
            // instead of an order.
            if(AppApplication.userinfo.bug_gold<dealData.gold*num){
                util.popBottomView(this@MakeDealActivity,listOf(getString(R.string.chongzhi)),object : OnItemClickListener {
                    override fun onclick(text: String, index: Int) {
                        // The sheet's single option opens WebActivity on the wallet page.
                        val intent=Intent(this@MakeDealActivity,WebActivity::class.java)
                        intent.putExtra("type", getString(R.string.wodeqianbao))
                        this@MakeDealActivity.startActivity(intent)
                    }


                })

            }
            else{
                // The charged gold is gold * num, sent along with the four ids and the remark.
                Fuel.post(UrlList.MAKEDEAL, listOf("service_id" to service_id,"review_id" to review_id,"chanage_id" to chanage_id,"argument_id" to argument_id,"gold" to dealData.gold*num,"remark" to remark)).response(object : ResponseDeserializable<res_general> {
                    override fun deserialize(reader: Reader)= Gson().fromJson<res_general>(reader,object:
                        TypeToken<res_general>(){}.type)
                }){ _, _, result->
                   result.success {
                       val data=result.get()
                       when (data.status) {
                           200 -> {
                               // chanage_id 0 picks the plain success message; any other value
                               // picks the second one.
                               if (chanage_id == 0) {
                                   myToast(getString(R.string.xiadanchenggong))
                               } else {
                                   myToast(getString(R.string.xiadanchenggongchongjin))
                               }
                               // After either message, the order page opens in WebActivity with
                               // the new deal id from the response.
                               val intent = Intent(this@MakeDealActivity, WebActivity::class.java)
                               intent.putExtra("type", getString(R.string.dingdan))
                               intent.putExtra("deal_id", data.id)
                               this@MakeDealActivity.startActivity(intent)


                           }

                           else -> myToast(data.msg)
                       }
                   }
                    // Failures here use util.showTip rather than a toast; apart from the
                    // host-resolve case, the raw error message is shown.
                    result.failure{

                        if (it.localizedMessage?.contains("Unable to resolve host") == true){
                            util.showTip(AppApplication.instance.getString(R.string.wangluokenengduankaile), 1)
                        }
                        else{
                            util.showTip(it.localizedMessage)
                        }
                    }
                }
            }


        }


    }

}
