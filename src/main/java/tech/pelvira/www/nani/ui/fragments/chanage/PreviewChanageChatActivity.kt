/*
 * Shows a preview of one debate room before the user enters it. The room is loaded by the
 * chanageId extra, and the user can sign up, pick roles, invite, share, edit or delete it.
 * initData registers the invite result launcher, then fetches the room and hands it to
 * updateData(data), which binds every view and listener. The no-argument updateData refetches the
 * room but only refreshes subData and the adapter's first row. subData is the current room read by
 * the menus, the share sheet and the chat launchers, while many listeners read the data object
 * captured at bind time. Results from the editor (101), the format picker (105) and the room
 * screens (100) come back through onActivityResult, which rebinds the screen, opens the next
 * editor, or opens another preview.
 */
package tech.pelvira.www.nani.ui.fragments.chanage

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Typeface
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.flipboard.bottomsheet.BottomSheetLayout
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.gson.responseObject
import com.github.kittinunf.result.Result
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.tencent.tauth.Tencent
import java.lang.ref.WeakReference
import java.io.Serializable
import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.BaseUiListener
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.base.BaseActivity
import tech.pelvira.www.nani.config.AppConfig
import tech.pelvira.www.nani.intl.OnItemClick3Listener
import tech.pelvira.www.nani.intl.OnItemClickListener
import tech.pelvira.www.nani.intl.OnPassClickListener
import tech.pelvira.www.nani.intl.presenterRe
import tech.pelvira.www.nani.models.urls.datamodel.chanage
import tech.pelvira.www.nani.models.urls.datamodel.returnData
import tech.pelvira.www.nani.models.urls.datamodel.selectitem
import tech.pelvira.www.nani.models.urls.datamodel.userinfo
import tech.pelvira.www.nani.models.urls.net.res_chanage
import tech.pelvira.www.nani.presenters.SubmitPresenter
import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.ui.NewZhibo.ChanageChatActivity
import tech.pelvira.www.nani.ui.NewZhibo.PersonalChannelActivity
import tech.pelvira.www.nani.ui.activitys.WebActivity
import tech.pelvira.www.nani.ui.adapters.ChanagePreviewAdapter
import tech.pelvira.www.nani.ui.adapters.SelectItemAdapter
import tech.pelvira.www.nani.ui.adapters.SubDetailPopAdapter
import tech.pelvira.www.nani.ui.fragments.liuchen.SaizhiCenterActivity
import tech.pelvira.www.nani.ui.groups.GroupCenterActivity
import tech.pelvira.www.nani.ui.qrcode.CreateCodeFragment
import tech.pelvira.www.nani.ui.saishi.SaishiCenterActivity
import tech.pelvira.www.nani.ui.zhuanfa.ZhuanfaActivity
import tech.pelvira.www.nani.utils.AnimationUtil
import tech.pelvira.www.nani.utils.GlideUtil
import tech.pelvira.www.nani.utils.WXShareManager
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.widget.CountNum
import tech.pelvira.www.nani.widget.Head
import tech.pelvira.www.nani.widget.LoadingView
import tech.pelvira.www.nani.widget.MyTextView
import tech.pelvira.www.nani.widget.applyButton
import tech.pelvira.www.nani.widget.yuYueButton

/**
 * Implements presenterRe, and the SubmitPresenter built below is given a weak reference to this
 * activity, so the presenter's outcomes can arrive in the callbacks defined here.
 */
class PreviewChanageChatActivity: BaseActivity(),presenterRe{
    override fun getLayoutId(): Int =R.layout.preview_chat_chanage
    /**
     * Created in updateData(data) and null until the first successful load, so the refetch path's
     * adapter calls do nothing before then.
     */
    var adapter: ChanagePreviewAdapter ?=null
    var  bottomSheetView:View ?=null
    var  bottomSheetView2:View ?=null
    /**
     * Weak reference to the owner menu sheet, so the sheet's item handlers can dismiss it; it is
     * assigned only after the sheet is shown.
     */
    var popMenu: WeakReference<BottomSheetDialog> ?= null

    var dialog:AlertDialog ?= null
    /**
     * Slot position chosen in the adapter's "yaoqing" callback. It is kept until the invite picker
     * returns, then sent as position with the gold invite.
     */
    var chooseType=0
    /**
     * Launcher for the follow-list picker whose result opens the gold invite dialog; it is
     * registered at most once in initData.
     */
    lateinit var startActivity11: ActivityResultLauncher<Intent>

    override fun onFinnally() {
    }

    /**
     * Success closes the screen with RESULT_OK, so the calling screen learns the room changed.
     */
    override fun onSuccess(data: returnData) {
        setResult(RESULT_OK)
        finish()
    }

    override fun onFail(msg:String) {
        myToast(msg)
    }

    override fun initData() {
        // initData runs again after request 101, and AndroidX rejects registerForActivityResult
        // once the activity is started, so the launcher is only registered on the first run.
        if (!::startActivity11.isInitialized) startActivity11 = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
                result -> //如果有返回结果
            if (result.data != null && result.resultCode == Activity.RESULT_OK) {
                // Only an OK result that carries a userinfo parcel opens the invite dialog; a
                // cancelled pick or a missing user does nothing.
                val userinfo = result.data?.getParcelableExtra<userinfo>("userinfo")
                if (userinfo!=null){
                    var inflater=LayoutInflater.from(this@PreviewChanageChatActivity)
                    var v= inflater.inflate(R.layout.item_yaoqing,window?.decorView as ViewGroup, false)
                    var button=v.findViewById<Button>(R.id.button)
                    val numId=v.findViewById<CountNum>(R.id.sendCount)
                    // The counter is set to start at 0 with a minimum of 0 and a step of 5; its
                    // nums value is read only when the send button is pressed.
                    numId.setNums(0)
                    numId.setMinNum(0)
                    numId.setStep(5)
                    var headId=v.findViewById<Head>(R.id.fromhead3)
                    headId.setData(userinfo.head?:"")
                    // Declared before the dialog exists so that the send handler, which runs
                    // later, can dismiss the dialog created below.
                    var dll:AlertDialog ?= null
                    button.setOnClickListener {
                        // Sends the counter's gold, the picked member's id, the current room's id
                        // and the slot saved in chooseType. The dialog closes whether the request
                        // succeeds or fails.
                        Fuel.post("/yaoqing", listOf("gold" to numId.nums,"toMemberId" to userinfo.id,"chanageId" to subData.id,"position" to chooseType)).responseObject<Any> {
                                request, response, result ->
                            dll?.dismiss()
                            when (result) {
                                is Result.Success -> myToast("发送成功")
                                is Result.Failure -> myToast(result.error.localizedMessage)
                            }
                        }
                    }
                    dll = AlertDialog.Builder(this@PreviewChanageChatActivity).setView(v).create()
                    dll.show()
                }
            }
        }
        findViewById<ImageView>(R.id.back).setOnClickListener { finish() }
        // A missing chanageId extra falls back to 0, and the query always carries isPreview=1.
        Fuel.get(UrlList.CHANAGE+UrlList.SUBJECT+"/"+intent.getIntExtra("chanageId",0)+"?isPreview=1").responseObject<res_chanage> {
                request, response, result ->
            when (result) {
                is Result.Success -> {
                    val value = result.value
                    if (value.status == 200) {
                        // Exactly one room is expected, and an empty or multi-item list closes the
                        // screen. A non-200 status only shows the message and leaves the loader
                        // visible, since only updateData(data) hides it.
                        if (value.data.size == 1) {
                            // A qiandao flag of 1 shows a sign-in toast before binding; the
                            // refetch path ignores this flag.
                            if (value.data[0].qiandao == 1) {
                                myToast("签到成功")
                            }
                            updateData(value.data[0])
                        } else {
                            finish()
                        }
                    } else {
                        myToast(value.msg)
                    }
                }
                is Result.Failure -> {
                    val message = result.error.localizedMessage ?: ""
                    // A failure whose message mentions an unresolved host is reported as a lost
                    // connection; every other failure is reported as a server problem.
                    if (message.contains("Unable to resolve host")) {
                        myToast("网络可能断开了")
                    } else {
                        myToast("服务器开小差了")
                    }
                }
            }
        }
    }
    /**
     * Refetches the same room after an action and swaps in the new subData, but refreshes only the
     * adapter's first row. The buttons, labels and listeners bound by updateData(data) keep their
     * earlier state, and no loader or sign-in toast is involved.
     */
    fun updateData(){
        Fuel.get(UrlList.CHANAGE+UrlList.SUBJECT+"/"+intent.getIntExtra("chanageId",0)+"?isPreview=1").responseObject<res_chanage> {
                request, response, result ->
            when (result) {
                is Result.Success -> {
                    val value = result.value
                    if (value.status == 200) {
                        if (value.data.size == 1) {
                            subData = value.data[0]
                            adapter?.setData(subData)
                            adapter?.notifyItemChanged(0)
                        } else {
                            finish()
                        }
                    } else {
                        myToast(value.msg)
                    }
                }
                is Result.Failure -> {
                    val message = result.error.localizedMessage ?: ""
                    if (message.contains("Unable to resolve host")) {
                        myToast("网络可能断开了")
                    } else {
                        myToast("服务器开小差了")
                    }
                }
            }
        }
    }
    /**
     * Opens the private chat for one role group, with type sent as is_secret. The title comes from
     * the role whose groupId equals type: with several matches the last one wins, and with none no
     * title extra is set.
     */
    fun goChat(type:Int){
        val intent2=Intent(this, SimiChatActivity::class.java)
        intent2.putExtra("is_secret",type)
        intent2.putExtra("chanageId",subData.id)
        for (role in subData.roleList) {
            if (role.groupId ==  type) {
                intent2.putExtra("titleText",role.groupName)
            }
        }
        startActivity(intent2)
    }
    var vv:View ?=null
    /**
     * Bottom sheet for contest sign-up. Type 1 offers the etiquette test and opens the
     * certification page. Any other type names the contest, or the group when saishiName is null,
     * and routes to the contest page if saishi_id is set, else to the group page if groupId is
     * set, else only closes the sheet.
     */
    fun popSaishi(type:Int){
        val inflater=LayoutInflater.from(this@PreviewChanageChatActivity)
        val v= inflater.inflate(R.layout.saishi_baoming_pop,window?.decorView as ViewGroup, false)
        v.findViewById<MyTextView>(R.id.saishiName).apply {
            if (type==1){
                text = "辩论礼仪测试"
                v.findViewById<MyTextView>(R.id.goBtn).text = "去完成"
            }else{
                // When the contest name is empty, the button changes to a join-the-club prompt.
                if (util.isEmpty((subData.saishiName))){
                    v.findViewById<MyTextView>(R.id.goBtn).text = "加入社团"
                }
                text = subData.saishiName?:subData.groupName
            }
        }
        // Assigned after the click handler is attached; the handler reads it only when tapped, by
        // which time the sheet exists.
        var dialog:WeakReference<BottomSheetDialog> ?= null
        v.findViewById<MyTextView>(R.id.goBtn).apply {
            setOnClickListener{
                dialog?.get()?. dismiss()
                if (type==1){
                    startActivity(Intent(this@PreviewChanageChatActivity,WebActivity::class.java).apply {
                        putExtra("type","认证")
                    })
                    return@setOnClickListener
                }
                if(subData.saishi_id!=0){
                    val intent2=Intent(this@PreviewChanageChatActivity, SaishiCenterActivity::class.java)
                    //是否为赛事讨论区
                    intent2.putExtra("saishiId", subData.saishi_id)
                    startActivity(intent2)
                }else{
                    //加入团队
                    if (subData.groupId!=0){
                        val intent3=Intent(this@PreviewChanageChatActivity,GroupCenterActivity::class.java)
                        intent3.putExtra("groupId", subData.groupId)
                        startActivity(intent3)
                    }
                }
            }
        }
        //设置气泡要显示的视图
        dialog = WeakReference(util.popBottomCustomView(this,v))
    }
    /**
     * The room currently shown. It starts as an empty chanage before the first load and is
     * replaced by both updateData overloads.
     */
    var subData=chanage()
    /**
     * Lazy, so the presenter is built only when the owner first confirms a delete.
     */
    val subjectDetailPresenter: SubmitPresenter by lazy {
        SubmitPresenter(WeakReference(this))
    }

    /**
     * Binds the whole screen for one room and attaches every listener. It runs on the first load
     * and again whenever initData reruns. Listeners read data as it was bound here, even after the
     * refetch replaces subData.
     */
    fun updateData(data: chanage) {
        findViewById<LoadingView>(R.id.loading).visibility=View.GONE
        subData = data
        // The group bar appears only for a non-empty, non-zero groupId; otherwise it keeps its
        // layout visibility.
        if (!util.isEmpty(subData.groupId)&&subData.groupId!=0){
            findViewById<LinearLayout>(R.id.groupB).visibility=View.VISIBLE
            GlideUtil.loadImage(this,subData.groupHead,findViewById(R.id.groupHead))
            findViewById<MyTextView>(R.id.groupName).text=subData.groupName
            findViewById<LinearLayout>(R.id.groupB).setOnClickListener {
                //进入群主页
                val intent=Intent(this@PreviewChanageChatActivity,GroupCenterActivity::class.java)
                intent.putExtra("groupId",subData.groupId)
                startActivity(intent)
            }
        }
        // The QR screen receives a fresh chanage that holds only id, title and plan_time, not the
        // whole room.
        findViewById<ImageView>(R.id.code).setOnClickListener {
            val intent = Intent(this@PreviewChanageChatActivity, CreateCodeFragment::class.java)
            val data = chanage()
            data.id = subData.id
            data.title = subData.title
            data.plan_time = subData.plan_time
            intent.putExtra("chanageData", data)
            startActivity(intent)
        }
        findViewById<MyTextView>(R.id.roomId).setOnClickListener {
            val cm: ClipboardManager = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // 将文本内容放到系统剪贴板里。
            cm.setPrimaryClip(ClipData.newPlainText("", data.id.toString()))
            util.showTip("复制成功")
        }
        // In challenge rooms (quanziType 1), a user already in the apply list sees the chat bar
        // slide up. The group chat button also appears when that user's entry has a non-zero
        // groupId.
        if (data.quanziType==1){
            val member = data.apply.find { member -> member.memberId == AppApplication.userinfo.id }
            if (member!=null){
                if (member.groupId!=0){
                    findViewById<Button>(R.id.chatBtn1).text = member.groupName.toString()
                    findViewById<Button>(R.id.chatBtn1).visibility= View.VISIBLE
                    // The group id is kept in the tag so the click handler below can pass it to
                    // goChat.
                    findViewById<Button>(R.id.chatBtn1).tag= member.groupId
                }
                AnimationUtil.upAnimation(findViewById<LinearLayout>(R.id.chatDiv),200)
            }
        }
        findViewById<Button>(R.id.chatBtn1).setOnClickListener {
            // The tag may be an Int set on this screen or a String; a null or any other tag does
            // nothing. For example, a tag of 12 or "12" both open goChat(12).
            var type=findViewById<Button>(R.id.chatBtn1).tag
            when(type){
                is Int ->{
                    goChat(type)
                }
                is String ->{
                    goChat(type.toInt())
                }
            }
        }
        // A contest the user has not signed up for, with a non-zero gold price, passes that price
        // to the apply button; a price of 0 leaves the button unchanged.
        if (subData.saishi_id!=0&&subData.saishi_baoming==0){
            //是否支付过
            if (subData.saishiGold!=0){
                findViewById<applyButton>(R.id.applyBtn).setNeedGold(subData.saishiGold)
            }
        }
        findViewById<applyButton>(R.id.applyBtn).setListener(object:OnItemClickListener{
            // The "saishi" event opens the sign-up sheet with index as its type. Any other event
            // triggers a refetch, and in challenge rooms index is the chosen role id. Index 0
            // hides the chat bar; otherwise the first role with that id and a non-zero groupId
            // fills the chat button, so index 3 with a role of id 3 and groupId 12 tags the button
            // 12.
            override fun onclick(text: String, index: Int) {
                if (text=="saishi"){
                    //赛事报名
                    popSaishi(index)
                }else{
                    updateData()
                    if (data.quanziType==1){
                        if (index!=0){
                            // Hidden first, so a role without a group leaves no stale button
                            // behind.
                            findViewById<Button>(R.id.chatBtn1).visibility= View.GONE
                            for (role in data.roleList){
                                if (role.id==index&&role.groupId!=0){
                                    findViewById<Button>(R.id.chatBtn1).text = role.groupName.toString()
                                    findViewById<Button>(R.id.chatBtn1).visibility= View.VISIBLE
                                    findViewById<Button>(R.id.chatBtn1).tag= role.groupId
                                    break
                                }
                            }
                            AnimationUtil.upAnimation(findViewById<LinearLayout>(R.id.chatDiv),200)
                        }else{
                            AnimationUtil.downAnimation(findViewById<LinearLayout>(R.id.chatDiv),200)
                        }
                    }
                }
            }
        })
        // Opens the note editor page, passing the user's token and member id in the URL query.
        findViewById<LinearLayout>(R.id.noteB).setOnClickListener {
            startActivity(Intent(this,WebActivity::class.java).apply {
                putExtra("type","笔记")
                putExtra("url","${AppConfig.H5STATICDOMAIN}/article/edit?token=${AppApplication.userinfo.token}&memberId=${AppApplication.userinfo.id}")
            })
        }
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)
        // Receives actions from the room's list rows as a type key plus two positions. Network
        // actions finish by refetching so the first row shows the new state. "2" and "4" hand
        // cancellation to the apply button's confirmation, and the initiator's variant "4" passes
        // a second argument of 0.
        adapter = ChanagePreviewAdapter(this,object:OnItemClick3Listener{
            override fun onclick(type: String, pos: Int, pos2: Int) {
                when(type){
                    "cancelbuyai"->{
                        // Cancels the AI seat purchase for this room and refetches only on
                        // success; a failure shows the error text.
                        Fuel.post("/cancelbuyai", listOf("chanageId" to data.id)).responseObject<Any> {
                                request, response, result ->
                            when (result) {
                                is Result.Success -> {
                                    myToast("取消购买成功")
                                    //更新房间状态
                                    updateData()
                                }
                                is Result.Failure -> myToast(result.error.localizedMessage)
                            }
                        }
                    }
                    "yaoqing"->{
                        //跳转关注列表
                        val intent=Intent(this@PreviewChanageChatActivity, WebActivity::class.java)
                        // Opens the follow list as a picker. The slot is saved in chooseType
                        // first, and the picked user comes back through startActivity11.
                        intent.putExtra("type","关注列表")
                        intent.putExtra("chanageId",data.id)
                        intent.putExtra("position",pos)
                        intent.putExtra("typeS","chanage")
                        chooseType=pos
                        startActivity11.launch(intent)
                    }
                    "pingwei"->{
                        //评委选择观点
                        updateData()
                    }
                    "购买"->{
                        // The purchase itself happens elsewhere; here the room is only refetched.
                        updateData()
                    }
                    "赛制"->{
                        // The chosen format comes back as request 105 and is handled in
                        // onActivityResult.
                        val intent=Intent(this@PreviewChanageChatActivity, SaizhiCenterActivity::class.java)
                        intent.putExtra("saizhiId", data.saizhi_id)
                        startActivityForResult(intent,105)
                    }
                    "buyai"->{
                        //购买AI席位的请求
                        Fuel.post("/buyAi", listOf("chanageId" to data.id)).responseObject<Any> {
                                // Buys an AI seat for this room, then refetches on success.
                                request, response, result ->
                            when (result) {
                                is Result.Success -> {
                                    myToast("购买AI席位成功")
                                    //更新房间状态
                                    updateData()
                                }
                                is Result.Failure -> myToast(result.error.localizedMessage)
                            }
                        }
                    }
                    "0","1"->{
                        //团队模式
                        Fuel.post(UrlList.ZHANDUIBAOMING, listOf("chanageId" to data.id,"type" to type,"typeS" to pos)).responseObject<Any> {
                                // Types "0" and "1" send the key string itself as type and pos as
                                // typeS to the team sign-up endpoint.
                                request, response, result ->
                            when (result) {
                                is Result.Success -> {
                                    myToast("约战成功")
                                    //更新房间状态
                                    updateData()
                                }
                                is Result.Failure -> myToast(result.error.localizedMessage)
                            }
                        }
                    }
                    "2"->{
                        //取消约战
                        findViewById<applyButton>(R.id.applyBtn).confirmCanyu(pos)
                    }
                    "3"->{
                        //轮次选择
                        Fuel.post(UrlList.ZHANDUIBAOMING, listOf("chanageId" to data.id,"type" to pos,"typeS" to pos2)).responseObject<Any> {
                                // Type "3" reuses the sign-up endpoint with pos as type and pos2
                                // as typeS. A pos2 of 1 is reported as a kick, and any other value
                                // as adding a post.
                                request, response, result ->
                            when (result) {
                                is Result.Success -> {
                                    myToast(if (pos2==1) "踢出成功" else "添加职位成功")
                                    //更新房间状态
                                    updateData()
                                }
                                is Result.Failure -> myToast(result.error.localizedMessage)
                            }
                        }
                    }
                    "4"->{
                        //发起者取消约战
                        findViewById<applyButton>(R.id.applyBtn).confirmCanyu(pos,0)
                    }
                }
            }

        })
        // The adapter receives the room before it is attached to the list.
        adapter?.setData(subData)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        // Opens the assistant chat directly, with is_secret fixed at 1 and no title extra.
        findViewById<LinearLayout>(R.id.suiyiBtn).setOnClickListener {
            //直接进入助手聊天界面
            val intent=Intent(this@PreviewChanageChatActivity, SimiChatActivity::class.java)
            intent.putExtra("chanageId",subData.id)
            intent.putExtra("is_secret",1)
            startActivity(intent)
        }
        // The reservation button is always shown and is given the room, its reservation count and
        // the user's own reservation flag.
        findViewById<yuYueButton>(R.id.yuyueBtn).visibility=View.VISIBLE
        findViewById<yuYueButton>(R.id.yuyueBtn).apply {
            setChanageData(data)
            setYuyues(data.yuyues)
            setYuyue(data.isYuyue)
        }
        // Personal rooms hide sign-up, and the reservation button's events only trigger a refetch.
        if (data.isPersonal==1){
            //私人房间
            findViewById<applyButton>(R.id.applyBtn).visibility=View.GONE
            findViewById<yuYueButton>(R.id.yuyueBtn).setListener(object: OnItemClickListener {
                override fun onclick(text: String, index: Int) {
                    updateData()
                }
            })
        }

        //如果是熟人,禁用加入
        if (data.is_organize==1){
            // In rooms of acquaintances, sign-up is disabled and the button shows a grey fixed
            // label.
            findViewById<applyButton>(R.id.applyBtn).setCanApply(0)
            findViewById<applyButton>(R.id.applyBtn).setBackgroundResource(R.drawable.button_grey_corner)
            findViewById<applyButton>(R.id.applyBtn).setTextColor(getColor( R.color.lightColor))
            findViewById<applyButton>(R.id.applyBtn).text="熟人场，无需报名"
        }else if(data.canApply==1){
            // isJoin becomes 1 when any apply entry has the current user's id, and repeated
            // entries do not change the result. A canApply value other than 1 disables sign-up.
            var isJoin =0
            for (item in data.apply) {
                if (item.memberId== AppApplication.userinfo.id){
                    isJoin=1
                }
            }
            findViewById<applyButton>(R.id.applyBtn).setSubData(data)
            findViewById<applyButton>(R.id.applyBtn).setJoin(isJoin)
        } else{
            findViewById<applyButton>(R.id.applyBtn).setCanApply(0)
        }
        // Local to this bind, so each rebind starts a fresh timer for the new listener.
        var lastClickTime: Long = 0L
        // A touch listener fires for every event of a gesture, so an event within 999 ms of the
        // last handled one is ignored. For example, a press at 5000 ms opens the room, and its
        // release at 5120 ms gives timeD 120 and is skipped. The listener always returns false, so
        // the view still receives the touches.
        findViewById<MyTextView>(R.id.goBtn).setOnTouchListener { v, event ->
            val timeD = System.currentTimeMillis() - lastClickTime
            // 间隔判断不拦截事件
            if (timeD in 0..999) {
                return@setOnTouchListener false
            }
            lastClickTime = System.currentTimeMillis()
            // Personal rooms open their own channel screen. Other rooms open the live room
            // directly, or behind a password prompt when one is set. Each of these launches uses
            // request 100.
            if (data.isPersonal==1) {
                val intent=Intent(this, PersonalChannelActivity::class.java)
                intent.putExtra("chanageId", data.id)
                startActivityForResult(intent,100)
            }else{
                if (util.isEmpty(data.password)){
                    val intent= Intent(this@PreviewChanageChatActivity, ChanageChatActivity::class.java)
                    intent.putExtra("chanageId",data.id)
                    startActivityForResult(intent,100)
                }else {
                    var dialog:AlertDialog?=null
                    dialog=util.popPass(this@PreviewChanageChatActivity,"密码","","进入",object: OnPassClickListener{
                        override fun onclick(pass: String?) {
                            // The typed password must equal the room's password exactly; on a
                            // mismatch the prompt stays open and a toast is shown.
                            if (pass == data.password) {
                                dialog?.dismiss()
                                val intent= Intent(this@PreviewChanageChatActivity, ChanageChatActivity::class.java)
                                intent.putExtra("chanageId",data.id)
                                startActivityForResult(intent,100)
                            } else {
                                myToast("密码错误")
                            }
                        }
                    })
                }
            }
            false
        }

        //在这里判断是否需要跳转到正式界面
        if (intent.getIntExtra("isAuto", 0) == 1) {
            // isAuto stays on the intent, so the live room opens on every bind, including the
            // rebind after request 101.
            val intent2 = Intent(this, ChanageChatActivity::class.java)
            intent2.putExtra("chanageId", data.id)
            startActivity(intent2)
        }
        findViewById<ImageView>(R.id.share).setOnClickListener {
            showShare()
        }

        // The room id label is made visible and set to the id, in bold at 13sp.
        findViewById<MyTextView>(R.id.roomId).visibility= View.VISIBLE
        findViewById<MyTextView>(R.id.roomId).text= "房间ID:"+data.id
        findViewById<MyTextView>(R.id.roomId).setTextSize(TypedValue.COMPLEX_UNIT_SP,13F)
        findViewById<MyTextView>(R.id.roomId).typeface=
            Typeface.defaultFromStyle(Typeface.BOLD)

        // Only the room's creator gets the menu button.
        if (data.memberId== AppApplication.userinfo.id){
            findViewById<ImageView>(R.id.more).visibility=View.VISIBLE
            findViewById<ImageView>(R.id.more).setOnClickListener {
                //菜单
                showMenu()
            }
        }
        //自动分享
        if (intent.getIntExtra("isShare", 0) == 1) {
            // Like isAuto, isShare opens the share sheet on every bind.
            showShare()
        }
    }

    /**
     * Owner menu sheet with edit and delete, plus club binding for contest rooms. Edit and bind
     * open the web page with request 101, whose OK result reruns initData. Delete asks for
     * confirmation first.
     */
    fun showMenu() {
        var popDatas= arrayListOf("编辑","删除")
        if (subData.saishi_id!=0&&subData.memberId== AppApplication.userinfo.id){
            popDatas.add("绑定社团")
        }
        val inflater2=LayoutInflater.from(this)

        val v= inflater2.inflate(R.layout.sub_detail_pop,window.decorView as ViewGroup, false)
        v.findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager=LinearLayoutManager(this@PreviewChanageChatActivity)
            adapter= SubDetailPopAdapter(this@PreviewChanageChatActivity,null,popDatas,object :
                OnItemClickListener {
                override fun onclick(text: String, index: Int) {
                    when(text){
                        "绑定社团"->{
                            val intent=Intent(this@PreviewChanageChatActivity, WebActivity::class.java)
                            intent.putExtra("type","绑定社团")
                            intent.putExtra("saishiId",subData.saishi_id)
                            intent.putExtra("chanageId",subData.id)
                            // roleGroupList is cast to Serializable so it can travel as an extra;
                            // the cast fails at runtime if the list is not Serializable.
                            intent.putExtra("extraKey",subData.roleGroupList as Serializable)
                            startActivityForResult(intent, 101)
                            popMenu?.get()?.dismiss()
                        }
                        "删除"->{
                            // The menu closes before the confirmation appears.
                            popMenu?.get()?.dismiss()
                            // Confirming passes the room id to the presenter's delete; cancelling
                            // does nothing.
                            AlertDialog.Builder(this@PreviewChanageChatActivity)
                                .setMessage("确认删除该辩题？")
                                .setNegativeButton("取消",
                                    DialogInterface.OnClickListener { dialog, which -> })
                                .setPositiveButton(
                                    "确定"
                                ) { dialog, which -> subjectDetailPresenter.deleteChanage(subData.id) }
                                .show()
                        }
                        "编辑"->{
                            val intent=Intent(this@PreviewChanageChatActivity, WebActivity::class.java)
                            intent.putExtra("type","赛制")
                            // The editor receives a chanage holding only the id, with the circle
                            // id and type sent as separate extras.
                            val data= chanage()
                            data.id=subData.id
                            intent.putExtra("chanageData", data)
                            intent.putExtra("quanziId", subData.saizhiQuanziId)
                            intent.putExtra("quanziType", subData.quanziType)
                            startActivityForResult(intent, 101)
                            popMenu?.get()?.dismiss()
                        }
                        else ->{
                            popMenu?.get()?.dismiss()
                        }
                    }
                }
            })
        }
        //设置气泡要显示的视图
        popMenu= WeakReference(util.popBottomCustomView(this,v))
    }

    /**
     * Builds the share sheet on first use and caches it in bottomSheetView2, so later calls only
     * show it again. The handlers read subData when tapped, so the cached sheet still shares the
     * current room.
     */
    fun showShare(){
        if (bottomSheetView2 ==null){
            val inflater2=LayoutInflater.from(this)

            val v= inflater2.inflate(R.layout.sub_detail_pop,window.decorView as ViewGroup, false)
            this.bottomSheetView2=v
            v.findViewById<RecyclerView>(R.id.recyclerView).apply {
                layoutManager=LinearLayoutManager(this@PreviewChanageChatActivity)
                adapter= SelectItemAdapter(this@PreviewChanageChatActivity,null,
                    arrayListOf(
                        selectitem("转发给用户",0),
                        selectitem("转发动态",0),
                        selectitem("分享给微信好友",R.drawable.share_weixin),
                        selectitem("分享到朋友圈",R.drawable.share_friends),
                        selectitem("分享给qq好友",R.drawable.qq),
                        selectitem("分享到qq空间",R.drawable.qq_zone)
                    ),object : OnItemClickListener {
                        // Items are matched by their label text, and the sheet is dismissed after
                        // any item.
                        override fun onclick(text: String, index: Int) {
                            when(text){
                                "分享到微博"->{
                                    util.shareWb(this@PreviewChanageChatActivity,"${AppConfig.H5STATICDOMAIN}/chanage/${subData.id}",subData.title)
                                }
                                "分享到qq空间"->{
                                    // QQ zone receives req_type as a string and the image as a
                                    // list, while the QQ friend share below uses an int and a
                                    // single URL.
                                    val params = Bundle().apply {
                                        putString("req_type", "1")
                                        putString("title", subData.title)
                                        putString("summary", "来自示例 app的分享")
                                        putString("targetUrl", "${AppConfig.H5STATICDOMAIN}/chanage/${subData.id}")
                                        putString("appName", "示例 app")
                                        putStringArrayList("imageUrl", arrayListOf("https://statics.example/159187899110501_724@724"))
                                    }
                                    // Each QQ share creates a Tencent instance with the app's file
                                    // provider authority and reports back through BaseUiListener.
                                    Tencent.createInstance("YOUR_QQ_APP_ID",this@PreviewChanageChatActivity, "tech.pelvira.www.nani.fileprovider").shareToQzone(this@PreviewChanageChatActivity, params,
                                        BaseUiListener()
                                    )
                                }
                                "转发给用户"->{
                                    //转发详情
                                    val intent = Intent(this@PreviewChanageChatActivity, ZhuanfaActivity::class.java)
                                    // Forwards the room to another user, sending its id as toId
                                    // and its title as text.
                                    intent.putExtra("type","chanage")
                                    intent.putExtra("toId",subData.id)
                                    intent.putExtra("text",subData.title)
                                    startActivity(intent)
                                }
                                "分享给qq好友"->{
                                    val params = Bundle().apply {
                                        putInt("req_type", 1)
                                        putString("title",subData.title)
                                        putString("summary", "来自示例 app的分享")
                                        putString("targetUrl", "${AppConfig.H5STATICDOMAIN}/chanage/${subData.id}")
                                        putString("imageUrl", "https://statics.example/159187899110501_724@724")
                                        putString("appName", "示例 app")
                                    }
                                    Tencent.createInstance("YOUR_QQ_APP_ID",this@PreviewChanageChatActivity, "tech.pelvira.www.nani.fileprovider").shareToQQ(this@PreviewChanageChatActivity, params,
                                        BaseUiListener()
                                    )
                                }
                                "转发动态"->{
                                    // Publishes a feed post that references this room by id and
                                    // type, with the room title carried in the url extra.
                                    startActivityForResult(Intent(this@PreviewChanageChatActivity, WebActivity::class.java).apply {
                                        putExtra("type","发布动态")
                                        putExtra("transferId",subData.id)
                                        putExtra("transferType","chanage")
                                        putExtra("type", "发布动态")
                                        putExtra("url",subData.title)
                                    },20)
                                }
                                "分享给微信好友"->{
                                    // The two WeChat items differ only in the first flag: false
                                    // for the friend item and true for the moments item. Both
                                    // share the room link with the app logo.
                                    WXShareManager(this@PreviewChanageChatActivity).shareUrlToWX(false,"${AppConfig.H5STATICDOMAIN}/chanage/${subData.id}",
                                        BitmapFactory.decodeResource(resources, R.drawable.logo),subData.title,"分享了来自示例App的内容")
                                }
                                "分享到朋友圈"->{
                                    WXShareManager(this@PreviewChanageChatActivity).shareUrlToWX(true,"${AppConfig.H5STATICDOMAIN}/chanage/${subData.id}",
                                        BitmapFactory.decodeResource(resources, R.drawable.logo),subData.title,"分享了来自示例App的内容")
                                }
                            }
                            findViewById<BottomSheetLayout>(R.id.bottomSheetLayout).dismissSheet()
                        }
                    })
            }
        }
        // Shown inside the layout's BottomSheetLayout, not as a dialog.
        findViewById<BottomSheetLayout>(R.id.bottomSheetLayout).showWithSheetView(bottomSheetView2)
    }
    /**
     * Request 101 reruns initData to reload and rebind the room. Request 105 carries the picked
     * format into the next editor. Request 100 opens the returned room in a new preview.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode== RESULT_OK&&requestCode==101) {
            initData()
        }
        if (resultCode== RESULT_OK&&requestCode==105) {//选择模板
            if (data!=null){
                // A missing saizhiId falls back to 0, and a missing title falls back to an empty
                // string.
                val saizhiId = data.getIntExtra("saizhiId",0)
                var saizhiTitle=data.getStringExtra("titleS")?:""
                var chanage=chanage().apply {
                    this.saizhi_id = saizhiId
                }
                //如果不是约战,允许修改标题
                if (subData.quanziType!=1){
                    // Non-challenge rooms take the format's title as the room title and open the
                    // voice room creator, while challenge rooms go to topic selection. Both paths
                    // return through request 100.
                    chanage.chanage_title = saizhiTitle
                    val intent=Intent(this@PreviewChanageChatActivity, WebActivity::class.java)
                    intent.putExtra("type","发起语音房")
                    intent.putExtra("chanageData",chanage)
                    startActivityForResult(intent,100)
                }else{
                    val intent=Intent(this@PreviewChanageChatActivity, WebActivity::class.java)
                    intent.putExtra("type","选择辩题")
                    intent.putExtra("chanageData",chanage)
                    startActivityForResult(intent,100)
                }
            }
        }else if (resultCode== RESULT_OK&&requestCode==100&&data!=null) {
            val returnData= data.getParcelableExtra<returnData>("returnData")
            //跳转指定房间
            val intent=Intent(this@PreviewChanageChatActivity, PreviewChanageChatActivity::class.java)
            // The new preview opens on top of this one, which stays open underneath.
            intent.putExtra("chanageId",returnData?.id)
            startActivity(intent)
        }
    }
}
