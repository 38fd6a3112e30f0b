package tech.pelvira.www.nani.chanage

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.response
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.Gson
import java.lang.ref.WeakReference
import org.greenrobot.eventbus.EventBus
import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.UrlList
import tech.pelvira.www.nani.WebActivity
import tech.pelvira.www.nani.base.BaseActivity
import tech.pelvira.www.nani.config.AppConfig
import tech.pelvira.www.nani.fragments.chanage.ApplyListGroupAdapter
import tech.pelvira.www.nani.fragments.jishiqi.NewJishiViewDelegate
import tech.pelvira.www.nani.intl.OnItemClickListenerChanage
import tech.pelvira.www.nani.intl.OnItemClickListenerOnline
import tech.pelvira.www.nani.intl.OnItemClickViewListener
import tech.pelvira.www.nani.intl.OnItemInt2ClickListener
import tech.pelvira.www.nani.intl.OnItemIntClickListener
import tech.pelvira.www.nani.intl.OnPassClickListener
import tech.pelvira.www.nani.intl.presenterRe
import tech.pelvira.www.nani.keyboard.ChatKeyboardLayout
import tech.pelvira.www.nani.keyboard.media.MediaBean
import tech.pelvira.www.nani.models.urls.datamodel.LiuChen
import tech.pelvira.www.nani.models.urls.datamodel.SaizhiRole
import tech.pelvira.www.nani.models.urls.datamodel.chanage
import tech.pelvira.www.nani.models.urls.datamodel.chanagemember
import tech.pelvira.www.nani.utils.GlideUtil
import tech.pelvira.www.nani.utils.util

/**
 * Channel screen: hosts the chat fragment, a two-column member grid, the phase timer view and the
 * chat keyboard. Much of its state lives in subData and joinmemberList, which syncAdapter pushes
 * into the member adapter.
 */
class PersonalChannelActivity : BaseActivity(), ChatKeyboardLayout.OnChatKeyBoardListener,MediaBean.MediaListener, BaseChanage, presenterRe {
    lateinit var binding: ActivityPersonalBinding
    var chats:ArrayList<Chat> = ArrayList()
    var lastTime = -1234567
    var chanageId = 0
    override lateinit var subData: chanage

    override var adapter:ChanageMemberAdapter?=null

    var chatFragment:ChanageChatFragment?=null
    var inputDialog: popInputDialog2?=null
    var first = -1234567
    var timerRef:WeakReference<Disposable>?=null
    var timerRef2:WeakReference<Disposable>?=null
    var min:Int=0
    var sec:Int=0
    /**
     * Any value other than 90 keeps the begin button hidden in syncAdapter, so it stays hidden
     * until this is set to 90.
     */
    var shengyu2:Int=2147467999
    var isOff = false
    var lousui:ArrayList<lousui>?=null
    var joinmemberList:ArrayList<chanagemember>? = null
    var popHead:WeakReference<BottomSheetDialog>?=null
    var is_auto = 1

    class ShangzhenWrapper(
        val saizhi: SaizhiRole,
        val xingge: Saizhi_xingge
    )

    fun popRole() {
        val context: Context? = this
        val dialogView = LayoutInflater.from(context)
            .inflate(R.layout.fragment_tiaozhan_sub, window?.decorView as ViewGroup, false)
        val rv = dialogView.findViewById<RecyclerView>(R.id.recyclerView)
        rv.setBackgroundColor(getColor(R.color.mainBlack))
        rv?.layoutManager = LinearLayoutManager(context)
        /**
         * This cast works only while the recycler's parent in fragment_tiaozhan_sub is a
         * LinearLayout.
         */
        var lp = rv.layoutParams as LinearLayout.LayoutParams
        lp.bottomMargin = 0
        rv.layoutParams = lp
        val listener = object : OnItemInt2ClickListener {
            override fun onclick(type: Int, role: Int) {
            }
        }
        /**
         * The click listener is empty, so tapping a role in this sheet does nothing.
         */
        val adapter = ApplyListGroupAdapter(context,subData!!,listener,true)
        rv.adapter = adapter
        val dialog = util.popBottomCustomView(
            activity = this@PersonalChannelActivity,
            view = dialogView,
            hasClose = true
        )
        val dialogR = WeakReference(dialog)
        /**
         * Clearing the sheet's own background lets the recycler's colour show as the whole sheet.
         */
        dialogR.get()?.window?.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)?.setBackgroundResource(R.color.trans)
    }

    fun popDuizhan() {
        val context: Context? = this
        val dialogView = LayoutInflater.from(context)
            .inflate(R.layout.fragment_tiaozhan_sub, window?.decorView as ViewGroup, false)
        val rv = dialogView.findViewById<RecyclerView>(R.id.recyclerView)
        rv.setBackgroundColor(getColor(R.color.black0))
        rv?.layoutManager = LinearLayoutManager(context)

        var lp = rv.layoutParams as LinearLayout.LayoutParams
        lp.bottomMargin = 0
        rv.layoutParams = lp

        // Keeps only roles with at least one joined member and writes that count into renshu. This
        // changes the shared subData roleList entries. Role id 0 is never counted.
        var duiList = ArrayList<SaizhiRole>()
        for(index in subData!!.roleList){
            var count:Int=0
            var joinmemberList: ArrayList<chanagemember> = adapter?.joinmemberList ?: ArrayList()
            for (item in joinmemberList){
                if(index.id==item.roleId&&index.id!=0){
                    count++
                }
            }
            if(count>0){
                index.renshu=count
                duiList.add(index)
            }
        }

        // With no member holding a role, only a toast is shown and no sheet opens.
        if(duiList.size==0){
            myToast(getString(R.string.zanwuduijuxinxi))
            return
        }else{
            var adapter = PopDuizhanAdapter(context,duiList,getRole(AppApplication.userinfo.id).roleDes,getRole(AppApplication.userinfo.id).roleName)
            rv.adapter = adapter
            val dialog = util.popBottomCustomView(
                activity = this@PersonalChannelActivity,
                view = dialogView,
                hasClose = true
            )
            val dialogR = WeakReference(dialog)
        }


    }

    fun initMainView() {
        // The fragment transaction must not run on a dying activity. commitAllowingStateLoss also
        // avoids the exception after state is saved. chatFragment must already be set.
        if (isDestroyed || isFinishing) return
        supportFragmentManager.beginTransaction()?.replace(R.id.fragment, chatFragment!!)?.commitAllowingStateLoss()
        binding?.fangjian?.text = getString(R.string.roomid)+":"+subData!!.id
        binding?.titles?.text = subData!!.chanage_title
        // Only the channel owner gets the title editor. For an owner, is_organize 3 hides the
        // modify button.
        if(subData!!.memberId==AppApplication.userinfo.id){
            binding?.titleUrl?.visibility = View.VISIBLE
            binding?.titleD?.setOnClickListener {
                modifyT()
            }
            if(subData!!.is_organize==3){
                binding?.modifyBtn?.visibility=View.GONE
            }else{
                binding?.modifyBtn?.visibility=View.VISIBLE
            }
        }else{
            binding?.titleUrl?.visibility = View.GONE
        }
        binding?.modifyBtn?.setOnClickListener {
            goModify()
        }

        var manager = GridLayoutManager(this,2)
        manager.orientation = RecyclerView.VERTICAL
        binding?.memberList?.layoutManager=manager
        adapter  = ChanageMemberAdapter(this, this, joinmemberList , object:OnItemClickViewListener {
            override fun onclick(title: String, index: Int,view:View) {
                // syncS runs first so myStatus matches the current subData before the join view
                // opens.
                syncS()
                showJoin(index,view)
            }
        },object : OnItemClickListenerChanage {
            override fun onClickMemo(index: Int) {

            }

            override fun onclick(item: chanagemember, view: View) {
                popHead(item,view)
            }
        })
        updateDui()
        binding?.duizhan?.setOnClickListener {
            popDuizhan()
        }
        binding?.memosL1?.setOnClickListener {
            if(subData!!.quanziYouxi==1){
                popRole()
            }
        }
        adapter?.subData = subData
        binding!!.memberList.adapter = adapter
        binding!!.tiaoguoBtn.setOnClickListener {
            // Hidden before the request so a second tap cannot post another nextStep.
            binding?.tiaoguoBtn?.visibility = View.GONE
            Fuel.post(UrlList.CHANAGE+"/nextStep/"+chanageId).response(
                nextStepDeserializer(Gson()),
                nextStepHandler(this)
            )
        }
        // Returning false lets the touch continue to the view after the keyboard handling.
        binding!!.newJishiView.setOnTouchListener { p0, p1 ->
            keyboard11()
            return@setOnTouchListener false
        }
        binding!!.memberList.setOnTouchListener { p0, p1 ->
            keyboard11()
            return@setOnTouchListener false
        }
        binding?.newJishiView?.visibility = View.VISIBLE
        binding?.newJishiView?.setData(subData!!)
        binding?.newJishiView?.setDelegate(object :NewJishiViewDelegate{
            override fun setStatus(liuchen: LiuChen, go: Int, is_auto: Int) {
                // type is set before serialising, so the posted params carry go.
                liuchen.type=go
                val params = Gson().toJson(liuchen, LiuChen::class.java)
                // Only the host sends, and only once status is at least 2. Otherwise the call is
                // dropped. Here is_auto is the callback argument, not the field.
                if(isZhuchi()&&subData!!.status>=2){
                    Fuel.post(UrlList.CHANAGE+"/newStatus/"+chanageId, listOf("chanageId" to subData!!.id,"is_auto" to is_auto,"params" to params)).response(
                        setStatusDeserializer(Gson()),
                        setStatusHandler(
                            go,
                            is_auto,
                            this@PersonalChannelActivity,
                            liuchen
                        )
                    )
                }

            }

            override fun update() {
                getLost()
            }

        })
        binding!!.newJishiView.binding.shuominBtn.setOnClickListener {
            // saizhiDingzhi 1, 2 and 4 open the web guide with the matching dingzhi value. Any
            // other value shows des in a local dialog.
            if(subData!!.saizhiDingzhi==1){
                val intent = Intent(this, WebActivity::class.java)
                intent.putExtra("type", getString(R.string.wangye))
                intent.putExtra("url", AppConfig.h5STATICDOMAIN+"/library/guide?dingzhi=1&saizhiId="+subData!!.saizhi_id)
                startActivity(intent)
                return@setOnClickListener}
            if(subData!!.saizhiDingzhi==2){
                val intent = Intent(this, WebActivity::class.java)
                intent.putExtra("type", getString(R.string.wangye))
                intent.putExtra("url", AppConfig.h5STATICDOMAIN+"/library/guide?dingzhi=2&saizhiId="+subData!!.saizhi_id)
                startActivity(intent)
                return@setOnClickListener}
            if(subData!!.saizhiDingzhi==4){
                val intent = Intent(this, WebActivity::class.java)
                intent.putExtra("type", getString(R.string.wangye))
                intent.putExtra("url", AppConfig.h5STATICDOMAIN+"/library/guide?dingzhi=4&saizhiId="+subData!!.saizhi_id)
                startActivity(intent)
                return@setOnClickListener}
            var params = subData!!.des+"\n\n"+getString(R.string.ouermouxuanshou)
            util.popDialog(this,getString(R.string.shiyongshuomin),params)
        }
        binding?.gonggao?.setOnClickListener {
            if(isZhuchi()){
                // w is declared first so the listener can capture it. The listener reads it only
                // after popPass has returned it.
                var w = null as android.app.AlertDialog?
                w = util.popPass(this,getString(R.string.gonggao),subData!!.remark,getString(R.string.xiugai),object : OnPassClickListener {
                    override fun onCheck(v: View, canUse: Boolean, msg: String) {
                        if (!canUse) {
                            myToast(msg)
                        } else {
                            w!!.dismiss()
                            w!!.cancel()
                            w = null
                            Fuel.post(
                                UrlList.CHANAGE + "/editRe/" + chanageId,
                                listOf("remark" to msg)
                            ).response(reDeserializer(
                                Gson()),reHandler(this@PersonalChannelActivity))
                        }
                    }

                })
            }else{
                util.popDialog(this,getString(R.string.gonggao),subData!!.remark)
            }

        }
        // With no fuqiu instance the unmuted icon shows, and the button only redraws it.
        if(fuqiu.instance?.isMute==true){
            binding?.muteBtn?.setImageResource(R.drawable.chanage_jingyin1)
        }else{
            binding?.muteBtn?.setImageResource(R.drawable.chanage_jingyin)
        }
        binding?.muteBtn?.setOnClickListener {
            if (fuqiu.instance != null) {
                // A null isMute counts as not muted, so the first tap mutes.
                fuqiu.instance!!.isMute = fuqiu.instance?.isMute != true
            }
            if(fuqiu.instance?.isMute==true){
                binding?.muteBtn?.setImageResource(R.drawable.chanage_jingyin1)
            }else{
                binding?.muteBtn?.setImageResource(R.drawable.chanage_jingyin)
            }
        }
        binding?.recy?.setData(UrlList.CHANAGE + "/online", chanageId, "chanage",object : OnItemClickListenerOnline {
            override fun onclick(item: online) {
                // id is replaced by member_id in the clicked item.
                item.id = item.member_id
            }

        })

        binding?.keyboardLayout?.visibility= View.VISIBLE
        initCollData()
        if(!util.isEmpty(subData!!.backImg)){
            // The tag holds the last loaded URL so the same image is not reloaded. syncAdapter
            // stores backImgSmall in this same tag, so switching between the two URLs reloads.
            if(binding?.backImage?.tag!=subData!!.backImg) {
                binding?.backImage?.tag = subData!!.backImg
                GlideUtil.loadImage(
                    this, subData!!.backImg,
                    binding?.backImage!!,
                    false, R.drawable.chanage_back1
                )
            }
        }
        binding?.keyboardLayout?.voiceBtn?.setClickListener(object : OnItemIntClickListener{
            override fun onclick(type: Int) {
                startVoice(type)
            }

        })
        // Mode 2 hides voice and the keyboard toggle. inputI opens the keyboard instead.
        if(subData!!.mode==2){
            binding?.keyboardLayout?.voiceBtn?.visibility=View.GONE
            binding?.keyboardLayout?.jianpan?.visibility=View.GONE
            binding?.keyboardLayout?.inputI?.visibility=View.VISIBLE
            binding?.keyboardLayout?.inputI?.setOnClickListener {
                binding?.keyboardLayout?.popKeyboard()
            }
        }


    }

    /**
     * Returns null when no shangxianXingge entry has this tag.
     */
    fun selectRole(role:Int):Saizhi_xingge?{
        var myChanageMember = getRole(AppApplication.userinfo.id)
        val item = myChanageMember.shangxianXingge.firstOrNull { it.tag == role }
        return item
    }

    fun syncS(){
        // cm and cmL are cleared on every sync.
        myStatus.sub = subData
        myStatus.cm = null
        myStatus.cmL = null
        // An empty mdId leaves the previous xingge in place. A non-numeric mdId makes toInt throw
        // NumberFormatException.
        if(!util.isEmpty(AppApplication.userinfo.mdId)){
            myStatus.xingge = selectRole(AppApplication.userinfo.mdId.toInt())
        }
    }

    var myStatus: MyStatus =
        MyStatus(
            null,
            null,
            null
        )


    override fun recy(data: Chat) {
        // The list view is made visible before the message is added.
        binding!!.recy.vi.visibility = View.VISIBLE
        binding!!.recy.addMessage(data)
    }

    fun syncAdapter(){
        adapter?.joinmemberList=joinmemberList
        adapter?.subData=subData!!
        adapter?.notifyDataSetChanged()
        // Begin shows only for the owner, with status 2 or 3 and shengyu2 at 90.
        if(AppApplication.userinfo.id==subData!!.memberId&&subData!!.status>=2&&subData!!.status<=3&&shengyu2==90){
            binding?.begin?.visibility=View.VISIBLE
        }else{
            binding?.begin?.visibility=View.GONE
        }
        // Host in mode 1, or anyone in mode 2, from status 7 on, gets renwu and a 30dp bottom
        // margin. This method never hides renwu or resets the margin afterwards.
        if(joinmemberList!==null&&isZhuchi()&&subData!!.mode==1&&subData!!.status>=7){
            binding!!.keyboardLayout.renwu.visibility= View.VISIBLE
            // The cast requires memberList to sit directly in a FrameLayout.
            val params = binding!!.memberList
                .layoutParams as FrameLayout.LayoutParams

            params.setMargins(0, 0, 0, resources.getDimensionPixelOffset(R.dimen.dp_30))

            binding!!.memberList.layoutParams = params
        }
        if(joinmemberList!==null&&subData!!.mode==2&&subData!!.status>=7){
            binding!!.keyboardLayout.renwu.visibility= View.VISIBLE
            val params = binding!!.memberList
                .layoutParams as FrameLayout.LayoutParams

            params.setMargins(0, 0, 0, resources.getDimensionPixelOffset(R.dimen.dp_30))

            binding!!.memberList.layoutParams = params
        }

        if(!isDestroyed&&!isFinishing){
            if(subData!!.status>=8){
                binding?.timerBtn?.text=getString(R.string.jieshu)
            }else{
                binding?.timerBtn?.text=""
            }
        }
        if(binding!!.backImage.tag!=subData!!.backImgSmall){
            binding!!.backImage.tag=subData!!.backImgSmall
            GlideUtil.loadImage(this, subData!!.backImgSmall,
                binding!!.backImage,false,R.drawable.chanage_back1,0)
        }
    }

    override fun onDestroy() {
        // Unregistering and clearing the fuqiu delegate stop the event bus and that shared
        // instance from calling back into this finished activity.
        EventBus.getDefault().unregister(this)
        if (fuqiu.instance != null) {
            fuqiu.instance!!.delegate = null
        }
        super.onDestroy()
    }

    /**
     * Empty callbacks required by the keyboard and media listener interfaces.
     */
    override fun onInputTextChanged(string: String) {

    }

    override fun onRecordingAction(action: ChatKeyboardLayout.RecordingAction?) {

    }

    override fun onRightIconClicked(contentView: View): Boolean {
        return false
    }

    override fun onLeftIconClicked(contentView: View): Boolean {
        return false
    }

    override fun onSendGift(key: Int, text: Int) {

    }

    override fun onUserDefEmoticonClicked(title: String?, url: String?) {

    }

    override fun onKeyboardHeightChanged(height: Int) {

    }


}
