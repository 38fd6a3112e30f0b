/*
 * Shows the detail screen for one subject. It loads the subject by id through
 * XindeDetailPresenter, fills the header, and hosts XindeFragment for the comment list. It also
 * offers replying, sharing and a bottom menu of actions. finishSubjectInfo applies the loaded
 * data, and replies go through SubmitPresenter, ending in onSuccess, onFail and onFinnally. The
 * status field drives the reply bar: 4 opens the input and keyboard, and the keyboard listener
 * moves the bar and resets status to 0 on hide. The socket group for the subject is joined once
 * info arrives and is left in onDestroy.
 */
package tech.pelvira.www.nani.subject

import android.app.AlertDialog
import android.content.DialogInterface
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
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.Reader
import java.lang.ref.WeakReference
import org.greenrobot.eventbus.EventBus
import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.UrlList
import tech.pelvira.www.nani.WebActivity
import tech.pelvira.www.nani.base.BaseActivity
import tech.pelvira.www.nani.databinding.ActivityXindeDetailBinding
import tech.pelvira.www.nani.intl.OnItemClickListener
import tech.pelvira.www.nani.intl.presenterRe
import tech.pelvira.www.nani.models.urls.datamodel.noticeEvent
import tech.pelvira.www.nani.models.urls.datamodel.returnData
import tech.pelvira.www.nani.models.urls.datamodel.subject
import tech.pelvira.www.nani.models.urls.net.res_general
import tech.pelvira.www.nani.presenters.SubmitPresenter
import tech.pelvira.www.nani.presenters.XindeDetailPresenter
import tech.pelvira.www.nani.service.SocketService
import tech.pelvira.www.nani.utils.AppUtil
import tech.pelvira.www.nani.utils.SoftKeyBoardListener
import tech.pelvira.www.nani.utils.TimeUtil
import tech.pelvira.www.nani.utils.len
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.widget.Head
import tech.pelvira.www.nani.widget.NickName
import tech.pelvira.www.nani.zhuanfa.ZhuanfaActivity

class XindeActivity : BaseActivity(false), View.OnClickListener, presenterRe{

    lateinit var  binding: ActivityXindeDetailBinding

    var id: Int=0
    /**
     * Set to true in finishSubjectInfo when the author's memberId equals the current user's id,
     * and never set back to false; it decides which actions showMenu offers.
     */
    var isMe: Boolean=false
    var chooseType=0

    /**
     * Holds an empty subject() until finishSubjectInfo replaces it, so menu and share actions read
     * default fields if used before loading finishes.
     */
    var subData=subject()
    val subjectDetailPresenter: XindeDetailPresenter by lazy { XindeDetailPresenter(WeakReference(this)) }
    /**
     * Read from the intent, and stays 0 when the extra is missing until finishSubjectInfo adopts
     * the loaded subject's id.
     */
    var subjectId=0
    var bottomSheetView: View?=null
    var bottomSheetView1: View?=null
    var bottomSheetView2: View?=null
    var bottomSheetView5: View?=null
    var bottomSheetView6: View?=null
    /**
     * When nonzero at onSuccess, the flag is reset and the reply target and input text are kept
     * instead of being cleared.
     */
    var chooseArg1=0
    /**
     * Starts from isCollected==1 on the loaded subject and is flipped by finishCollection after a
     * successful recommend toggle.
     */
    var isCollection=false
    /**
     * Sent as replyTo by submitReply; 0 targets the subject itself, any other value targets that
     * comment.
     */
    var chooseCommentId=0
    var chooseReasonTypeId=0

    /**
     * binding is lateinit, so this inflate must run before any other member touches binding.
     */
    override fun getLayoutId(layoutInflater: LayoutInflater): View {
        binding= ActivityXindeDetailBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun initData() {
        super.initData()
        // A missing extra yields 0, which is still passed to getSubjectInfo; finishSubjectInfo
        // treats a returned id of 0 as a subject that does not exist.
        subjectId=intent?.getIntExtra("subjectId", 0)?:0
        subjectDetailPresenter.getSubjectInfo(subjectId, "subject")
    }
    /**
     * Holds the labels of the most recently built menu.
     */
    var list= listOf<String>()
    /**
     * Sends a DELETE to XINDE/commentId. A status of 200 posts noticeEvent("deleteRefresh") on the
     * default EventBus, and any other status shows the server msg, or an empty toast if msg is
     * null.
     */
    fun deleteComment(commentId: Int) {
        var okHttp= Fuel.delete(UrlList.XINDE+"/"+commentId)
        val gson= Gson()

        okHttp.response(object : ResponseDeserializable<res_general> {
            override fun deserialize(reader: Reader): res_general? {
                return gson.fromJson(reader, object : TypeToken<res_general> () {}.type)
            }
        }){ request, response, result ->
            when(result){
                is Result.Success->{
                    // A null parsed body also lands in the error branch, because null != 200 is
                    // true.
                    if(result.component1()?.status!=200) myToast(result.component1()?.msg?:"")
                    else EventBus.getDefault().post(noticeEvent("deleteRefresh"))
                }
                is Result.Failure->{
                    // A failure message containing "Unable to resolve host" shows the network
                    // text; any other failure shows the server text. The other requests in this
                    // class use the same split.
                    val ex = result.component2()!!.localizedMessage
                    if (ex.contains("Unable to resolve host")) {
                        myToast(AppApplication.instance.getString(R.string.wangluokenengduankaile))
                    } else {
                        myToast(AppApplication.instance.getString(R.string.fuwuqikaixiaochaile))
                    }

                }
            }

        }
    }
    /**
     * The author gets the anonymity toggle and delete. If their role is 7 or more, that list is
     * replaced by delete and zhiding, which drops the toggle. Anyone else gets recommend or
     * cancel, hide-this-content and report. Taps are matched by label text, not by index.
     */
    fun showMenu(){
        if(isMe){
            list=listOf(if(subData.is_secret==1) getString(R.string.quxiaoniming) else getString(R.string.niming), getString(R.string.delete))
            if(AppApplication.userinfo.role>=7) list=listOf(getString(R.string.delete), getString(R.string.zhiding))
        }else{
            list=listOf(if(isCollection) getString(R.string.cancelrecommend) else getString(R.string.recommend), getString(R.string.bukangaitiaoneirong), getString(R.string.jubao))
        }
        util.popBottomView(this, list, object : OnItemClickListener {
            override fun onclick(text: String, index: Int) {
                // Report opens WebActivity with the report label as type and the current
                // subjectId.
                if(text==getString(R.string.jubao)) startActivity(Intent(this@XindeActivity, WebActivity::class.java).apply {
                    putExtra("type", getString(R.string.jubao))
                    putExtra("subjectId", subjectId)
                })
                else if(text== getString(R.string.recommend)||text== getString(R.string.cancelrecommend)){
                    // Passes 1 when the subject is already collected and 0 when it is not, so the
                    // server gets the current state along with the id.
                    subjectDetailPresenter.collectionsFunc(subData.id,if(isCollection) 1 else 0)
                }else if(text== getString(R.string.niming)||text== getString(R.string.quxiaoniming)){
                    // Sends the inverse of the current flag; for example, is_secret 1 sends
                    // isNiming 0.
                    var okHttp= Fuel.post("/subject/niming", listOf("subjectId" to subData.id, "isNiming" to if(subData.is_secret==1) 0 else 1))
                    val gson= Gson()

                    okHttp.response(object : ResponseDeserializable<res_general> {
                        override fun deserialize(reader: Reader): res_general? {
                            return gson.fromJson(reader, object : TypeToken<res_general> () {}.type)
                        }
                    }){ request, response, result ->
                        when(result){
                            is Result.Success->{
                                if(result.component1()?.status!=200) util.showTip(result.component1()?.msg?:"", 1)
                                else{
                                    myToast(getString(R.string.caozuochenggong))
                                    // Flipping the local flag to match the request lets setH and
                                    // the fragment adapter redraw the header and list without
                                    // reloading the subject.
                                    subData.is_secret=if(subData.is_secret==1) 0 else 1
                                    setH()
                                    frag.adapterS.notifyDataSetChanged()
                                }
                            }
                            is Result.Failure->{
                                val ex = result.component2()!!.localizedMessage
                                if (ex.contains("Unable to resolve host")) {
                                    myToast(AppApplication.instance.getString(R.string.wangluokenengduankaile))
                                } else {
                                    myToast(AppApplication.instance.getString(R.string.fuwuqikaixiaochaile))
                                }

                            }
                        }

                    }
                }else if(text== getString(R.string.delete)){
                    // Deletion only happens from the positive button; the negative button just
                    // dismisses the dialog.
                    AlertDialog.Builder(this@XindeActivity).setMessage(getString(R.string.quedingshanchubianti)).
                    setNegativeButton(getString(R.string.quxiao), object : DialogInterface.OnClickListener {
                        override fun onClick(dialog: DialogInterface?, which: Int) {
                            dialog!!.dismiss()
                        }
                    }).setPositiveButton(getString(R.string.confirm),object : DialogInterface.OnClickListener {
                        override fun onClick(dialog: DialogInterface?, which: Int) {
                            subjectDetailPresenter.deleteSub(subData.id)
                        }
                    }).show()
                }else if(text== getString(R.string.zhiding)) {
                    // Pinning only posts the subject id; success shows a toast and changes no
                    // local state.
                    var okHttp= Fuel.post("/zhidingSubject", listOf("subjectId" to subData.id))
                    val gson= Gson()

                    okHttp.response(object : ResponseDeserializable<res_general> {
                        override fun deserialize(reader: Reader): res_general? {
                            return gson.fromJson(reader, object : TypeToken<res_general> () {}.type)
                        }
                    }){ request, response, result ->
                        when(result){
                            is Result.Success->{
                                if(result.component1()?.status!=200) util.showTip(result.component1()?.msg?:"", 1)
                                else myToast(getString(R.string.caozuochenggong))
                            }
                            is Result.Failure->{
                                val ex = result.component2()!!.localizedMessage
                                if (ex.contains("Unable to resolve host")) {
                                    myToast(AppApplication.instance.getString(R.string.wangluokenengduankaile))
                                } else {
                                    myToast(AppApplication.instance.getString(R.string.fuwuqikaixiaochaile))
                                }

                            }
                        }

                    }
                }else if(text== getString(R.string.bukangaitiaoneirong)){
                    // Posts to SUBJECTBLACK/id with no body.
                    var okHttp= Fuel.post("${UrlList.SUBJECTBLACK}/${subData.id}")
                    val gson= Gson()

                    okHttp.response(object : ResponseDeserializable<res_general> {
                        override fun deserialize(reader: Reader): res_general? {
                            return gson.fromJson(reader, object : TypeToken<res_general> () {}.type)
                        }
                    }){ request, response, result ->
                        when(result){
                            is Result.Success->{
                                if(result.component1()?.status!=200) util.showTip(result.component1()?.msg?:"", 1)
                                else{
                                    myToast(getString(R.string.yipingbigaitiaoneirong))
                                    // RESULT_OK tells the caller this subject was
                                    // blocked and closed.
                                    setResult(RESULT_OK)
                                    finish()
                                }
                            }
                            is Result.Failure->{
                                val ex = result.component2()!!.localizedMessage
                                if (ex.contains("Unable to resolve host")) {
                                    myToast(AppApplication.instance.getString(R.string.wangluokenengduankaile))
                                } else {
                                    myToast(AppApplication.instance.getString(R.string.fuwuqikaixiaochaile))
                                }

                            }
                        }

                    }
                }



            }
        })





    }

    /**
     * Created once with the activity and attached by finishSubjectInfo through replace, so it is
     * not shown until the subject has loaded.
     */
    var frag=XindeFragment()
    // 0: idle, 4: reply input open
    var status=0
        set(value){
            // The view changes run before field is stored. Setting 4 again re-requests focus and
            // the keyboard, and values other than 0 and 4 are stored without any view change.
            if(value==0){
                binding.backView.visibility=View.GONE
            }else if(value==4){
                binding.backView.visibility=View.VISIBLE
                binding.replyInput.isFocusable = true
                binding.replyInput.isFocusableInTouchMode = true
                binding.replyInput.requestFocus()
                (binding.replyInput.context.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(binding.replyInput,0)
            }
            field=value

        }

    override fun initListener() {
        super.initListener()
        binding.back.setOnClickListener(this)
        binding.more.setOnClickListener(this)
        // Sharing bypasses onClick and opens the share menu directly.
        binding.share.setOnClickListener { showShare() }

        //点击回复问题
        binding.submitReply.setOnClickListener(this)

        //软键盘显示
        SoftKeyBoardListener.setListener(this, object : SoftKeyBoardListener.OnSoftKeyBoardChangeListener {
            override fun keyBoardShow(height: Int) {
                // Only an open reply bar is moved; keyboards opened for other reasons leave the
                // layout alone.
                if(status==4){
                    val param=binding.bottomReply.layoutParams as ConstraintLayout.LayoutParams
                    // UNSET clears the top constraint. The bar is then pinned to the parent bottom
                    // and lifted by the keyboard height, so it sits just above the keyboard.
                    param.topToBottom=ConstraintLayout.LayoutParams.UNSET
                    param.bottomToBottom=ConstraintLayout.LayoutParams.PARENT_ID
                    param.bottomMargin=height
                    binding.bottomReply.requestLayout()
                }
            }

            override fun keyBoardHide(height: Int) {
                if(status==4){
                    val param=binding.bottomReply.layoutParams as ConstraintLayout.LayoutParams
                    // Restoring topToBottom to PARENT_ID puts the bar's top at the parent's bottom
                    // edge, which moves it back below the visible area.
                    param.topToBottom=ConstraintLayout.LayoutParams.PARENT_ID
                    param.bottomToBottom=ConstraintLayout.LayoutParams.UNSET
                    binding.bottomReply.requestLayout()
                    binding.replyInput.clearFocus()
                }
                // status drops to 0 on every keyboard hide, which also hides backView through the
                // setter.
                status=0

            }
        })
    }

    /**
     * Clicks are routed by view identity; views not listed here are ignored.
     */
    override fun onClick(v: View?) {
        if(v==binding.more){
            showMenu()
        }else if(v==binding.back){
            finish()
        }else if(v==binding.submitReply){
            submitReply()
        }
    }


    /**
     * Called after a successful recommend toggle; it flips the local flag so the next menu shows
     * the opposite label.
     */
    fun finishCollection(){
        myToast(getString(R.string.caozuochenggong))
        isCollection=!isCollection
    }
    /**
     * RESULT_OK tells the caller that the subject is gone.
     */
    fun finishDelete(){
        setResult(RESULT_OK)
        finish()
    }

    /**
     * By default the reply targets the subject (id 0), and its author's nickname, or the
     * anonymous placeholder for an anonymous subject, is shown in label5.
     */
    fun showComment(chooseId:Int=0,nickname: String=if(subData.is_secret==1) getString(R.string.niming) else subData.nickname){
        binding.label5.text= nickname
        chooseCommentId=chooseId
        // Setting status to 4 shows backView, focuses replyInput and opens the keyboard.
        status=4
    }
    /**
     * Opens a one-item bottom menu, and choosing delete removes the comment with that id through
     * deleteComment.
     */
    fun showDeleteC(id:Int){
        util.popBottomView(this, listOf(getString(R.string.delete)), object : OnItemClickListener {
            override fun onclick(text: String, index: Int) {
                if(text== getString(R.string.delete)){
                    deleteComment(id)
                }
            }

        })
    }

    /**
     * Upload progress is ignored on this screen.
     */
    override fun onLoading(title: String,num:Float) {
    }


    /**
     * The comment list is refreshed on every success. Unless chooseArg1 is set, the reply target
     * then resets to the subject and any open input is cleared.
     */
    override fun onSuccess(item: returnData) {
        frag.refreshData()
        if(chooseArg1!=0){
            chooseArg1=0
            return
        }
        chooseCommentId=0
        if(status==4) binding.replyInput.setText("")

    }

    override fun onFail(msg: String) {
        myToast(msg)

    }

    /**
     * Runs whether the submit succeeded or failed, re-enabling the button that submitReply
     * disabled and hiding the keyboard.
     */
    override fun onFinnally() {
        binding.submitReply.isEnabled=true
        currentFocus?.let { AppUtil.hideInputMethod(this, it) }
    }
    /**
     * Builds a new SubmitPresenter for each call. Empty text after trimming is dropped silently,
     * and text over 1000 by len() shows a limit toast.
     */
    fun submitReply(){
        var presenter=SubmitPresenter(WeakReference(this))
        val content=binding.replyInput.text.toString().trim()
        if(content.len()==0){
          return
        }else if(content.len()>1000){
            myToast(getString(R.string.buchaoguo1000))
            return
        }
        // The button stays disabled until onFinnally, which prevents duplicate submits while a
        // request is in flight.
        binding.submitReply.isEnabled=false
        var requestUrl=UrlList.XINDE+"/add"

        presenter.submit(requestUrl, listOf("subjectId" to subjectId,"text" to content, "replyTo" to chooseCommentId))
    }

    /**
     * The preview is the description, cut to its first 50 characters plus "..." when len() exceeds
     * 50; an 80-character description becomes 53 characters.
     */
    fun showShare(){
        var utl=""
        utl=if(subData.description.len()>50) subData.description.substring(0,50)+"..." else subData.description


        util.popBottomView(this, arrayListOf(
        getString(R.string.zhuanfayonghu), getString(R.string.zhuanfadongtai)
    ), object : OnItemClickListener {
        override fun onclick(t: String, index: Int) {
            if(t==getString(R.string.zhuanfadongtai)){
                // Request code 20 is used, but onActivityResult only forwards to super, so the
                // result has no effect here.
                startActivityForResult(Intent(this@XindeActivity, WebActivity::class.java).apply {
                    putExtra("type", getString(R.string.fabudongtai))
                    putExtra("transferId", subData.id)
                    putExtra("transferType", "subject")
                    putExtra("type", getString(R.string.fabudongtai))
                    putExtra("url", utl)
                }, 20)
            }else if(t==getString(R.string.zhuanfayonghu)){
                // Forwarding to a user sends type "subject", the subject id and the trimmed
                // preview text.
                startActivity(Intent(this@XindeActivity, ZhuanfaActivity::class.java).apply {
                    putExtra("type", "subject")
                    putExtra("toId", subjectId)
                    putExtra("text", utl)
                })
            }

        }
    })

    }

    /**
     * An anonymous subject shows the placeholder name with level and role 0, an empty avatar,
     * member id 0 and an empty corner, hiding every author detail.
     */
    fun setH(){
        if(subData.is_secret==0){
            binding.nickname.setText(subData.nickname, subData.level, subData.role, subData.membership)

            binding.head.setData(subData.head)
            binding.head.setMemberId(subData.memberId)
            binding.head.setCornerId(subData.cornerId)
        }else{
            binding.nickname.setText(getString(R.string.niming), 0, 0)
            binding.head.setData("")
            binding.head.setMemberId(0)
            binding.head.setCornerId("")
        }
    }

    fun finishSubjectInfo(data:subject){
        // Results that arrive after the activity is finishing or destroyed are dropped, so no
        // views or fragments are touched.
        if(isDestroyed||isFinishing) return
        if(data.id==0){
            myToast(getString(R.string.biantibucunzai))
            finish()
            return
        }else{
            subData=data
            setH()
            binding.time.text= TimeUtil.getTimeFormatText(subData.createTime)+" "+getString(R.string.chuangjian)+ "  "+subData.views+" "+getString(R.string.liulan)

            if(data.memberId==AppApplication.userinfo.id) isMe=true
            // The id is adopted before joinGroup, so an activity opened without an id still joins
            // the real subject's group.
            if(subjectId==0) subjectId=data.id
            binding.loading.visibility=View.GONE
            SocketService.instance.joinGroup(subjectId)
            isCollection=data.isCollected==1
            val transaction = supportFragmentManager.beginTransaction()
            // commitAllowingStateLoss keeps the replace from throwing if the activity state has
            // already been saved when the response arrives.
            transaction.replace(R.id.fragment, frag).commitAllowingStateLoss()
            binding.bottomV.visibility=View.VISIBLE
            binding.more.visibility=View.VISIBLE


        }


        // Registered only on the loaded path, because the id 0 branch returns before reaching
        // here.
        binding.addComment.setOnClickListener { showComment()
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        // Leaves the group only when an id is known, matching the joinGroup call in
        // finishSubjectInfo.
        if(subjectId!=0) SocketService.instance.leavegroupchat(subjectId)
        super.onDestroy()
    }

    override fun finish() {


        super.finish()

    }

    /**
     * Checks each pointer. If a view has focus, the reply bar is open and the touch lands outside
     * bottomReply, the keyboard is hidden.
     */
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        val count: Int = event.pointerCount
        for (i in 0 until count) {
            val x: Float = event.getX(i)
            val y: Float = event.getY(i)
            if (currentFocus != null && !touchEventInView(binding.bottomReply, x, y) && status>0) {
                currentFocus?.let {
                    AppUtil.hideInputMethod(this, it)
                    // Returning false stops this event from reaching child views, so the first tap
                    // outside the bar only closes the keyboard.
                    return false
                }
            }
        }

        return super.dispatchTouchEvent(event)
    }
}
