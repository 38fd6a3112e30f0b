package tech.pelvira.www.nani.ui.NewZhibo

import android.app.AlertDialog
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.gson.responseObject
import com.github.kittinunf.result.Result
import com.google.android.material.bottomsheet.BottomSheetDialog
import java.lang.ref.WeakReference
import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.base.BaseActivity
import tech.pelvira.www.nani.intl.presenterRe
import tech.pelvira.www.nani.keyboard.ChatKeyboardLayout
import tech.pelvira.www.nani.keyboard.media.MediaBean
import tech.pelvira.www.nani.models.urls.datamodel.chanage
import tech.pelvira.www.nani.models.urls.net.res_general
import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.ui.activitys.WebActivity
import tech.pelvira.www.nani.utils.TimeUtil
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.widget.MyTextView

// This file shows one part of the PersonalChannelActivity class: the channel's
// booking, seat, member-purchase and voice-permission actions, plus the bottom
// sheets that open them and the click listeners set up in initListener.
// Members used here but declared in other parts of the class:
//   fun isXianshang(i: Int): Boolean
//   fun getSubData(): chanage
//   fun getChooseType(): Int
//   fun getStartActivity11(): ActivityResultLauncher<Intent>
//   fun goJoin()
//   fun syncS()
//   fun popMai()
//   private fun onJingyinClick(activity: PersonalChannelActivity, view: View)
//   private fun onGiftsClick(activity: PersonalChannelActivity, view: View)
//   private fun onBackClick(activity: PersonalChannelActivity, view: View)
//   fun startStreaming()
//   fun stopStreaming()
class PersonalChannelActivity : BaseActivity(), MediaBean.MediaListener,
    ChatKeyboardLayout.OnChatKeyBoardListener, presenterRe, BaseChanage {

    private var dialog: AlertDialog ?= null
    private var inflate: View? = null
    var popModi: WeakReference<BottomSheetDialog?>? = null
    var popTiefenD: WeakReference<BottomSheetDialog?>? = null

    private var chanageId = -1
    var chooseMemberId = 0

    private var popMai: WeakReference<BottomSheetDialog?>? = null

    fun showY(){

        // The result toast shows the server message whatever the status is.
        Fuel.post("/useCard", listOf("type" to 4,
            "chanageId" to chanageId)).responseObject<res_general> { _, _, showY ->
            when (showY) {
                is Result.Success -> {

                    myToast(showY.value.msg)
                }
                is Result.Failure -> {
                    // Only a failure whose message contains "Unable to resolve host" gets the
                    // network-disconnected toast; every other failure gets the server-side toast.
                    if (showY.error.localizedMessage.contains("Unable to resolve host")){
                        myToast("网络可能断开了")
                    }else{
                        myToast("服务器开小差了")

                    }
                }
            }
        }

    }
    fun goModify(){

        // When is_organize() returns 3 the sheet is not opened at all.
        if (getSubData().is_organize() == 3){
            return
        }
        val inflater = LayoutInflater.from(this)
        val view:View = inflater.inflate(R.layout.change_saizhi, window.decorView as ViewGroup, false)
        val down: LinearLayout = view.findViewById(2131230955)
        val save: LinearLayout = view.findViewById(R.id.btn8)
        val btn9: LinearLayout = view.findViewById(R.id.btn9)
        val bigEnd: LinearLayout = view.findViewById(R.id.btn11)
        val saizhi: LinearLayout = view.findViewById(R.id.btn5)
        val saizhiRule: LinearLayout = view.findViewById(2131230957)
        val content: LinearLayout = view.findViewById(com.core.libs.R.id.content)
        val contentY: LinearLayout = view.findViewById(R.id.btn10)

        val yuyueDes: ConstraintLayout = view.findViewById(R.id.yuyueDes)
        val yuyueTime: MyTextView = view.findViewById(R.id.yuyueTime)
        val yuyueName: MyTextView = view.findViewById(R.id.yuyueName)
        val delete: ImageView = view.findViewById(R.id.delete)

        // Only a weak reference to the sheet is kept, so the dismiss calls through popModi do
        // nothing once the dialog has been collected.
        val modi: WeakReference<BottomSheetDialog?> = WeakReference(util.popBottomCustomView(this,view))
        popModi=modi
        // The sheet's own container background is set to R.color.trans, so only the inflated
        // layout's background shows.
        popModi?.get()?.window?.findViewById<View>(R.id.design_bottom_sheet)?.setBackgroundResource(R.color.trans)

        // A booking that is still in the future is shown with a delete button instead of the booking entry
        if (!util.isEmpty(getSubData().plan_time) && !util.isEmpty(getSubData().yuyueTitle) && TimeUtil.calcTimeDis(getSubData().plan_time) < 0){
            contentY.visibility=View.GONE
            yuyueDes.visibility=View.VISIBLE
            yuyueTime.text= TimeUtil.getTimeFormatText(getSubData().plan_time)
            yuyueName.text= getSubData().yuyueTitle
            delete.setOnClickListener{
                util.popBottomView(this, listOf("是", "否"), DeleteBookingClickListener(this),"确定删除该预约吗?")

            }
        }else{
            contentY.visibility=View.VISIBLE
            yuyueDes.visibility=View.GONE
            contentY.setOnClickListener{

                // The sheet is closed before the booking page opens, so it is not left behind the
                // page.
                popModi?.get()?.dismiss()
                val webIntent = Intent(this,
                    WebActivity::class.java).apply {
                    putExtra("type", "预约")

                    putExtra("chanageId", chanageId)

                }
                startActivity11.launch(webIntent)
            }
        }


        // isBigEnd is not reassigned in this method, so every action below sends mode 0.
        var isBigEnd = 0

        saizhi.setOnClickListener{
            val intent = Intent(this@PersonalChannelActivity, WebActivity::class.java)

            intent.putExtra("type", "题目" ?: "")

            intent.putExtra("chanageId", getSubData().id ?: -1)
            intent.putExtra("onlySaizhi", 2)
            intent.putExtra("saizhiId", 1121)

            intent.putExtra("mode", isBigEnd)

            // Both the saizhi and saizhiRule entries use request code 50, so their results cannot
            // be told apart by request code alone.
            startActivityForResult(intent, 50)
            popModi?.get()?.dismiss()

        }

        down.setOnClickListener{
            // Each button maps to its own changeSaizhi type: down 3, bigEnd 11, save 8, btn9 9.
            // The sheet closes without waiting for the server reply.
            changeSaizhiS(3,isBigEnd)
            popModi?.get()?.dismiss()
        }
        bigEnd.setOnClickListener{

            changeSaizhiS(11,isBigEnd)
            popModi?.get()?.dismiss()
        }
        save.setOnClickListener{
            changeSaizhiS(8,isBigEnd)
            popModi?.get()?.dismiss()
        }
        btn9.setOnClickListener{
            changeSaizhiS(9,isBigEnd)
            popModi?.get()?.dismiss()
        }
        content.setOnClickListener{
            popModi?.get()?.dismiss()
        }
        saizhiRule.setOnClickListener {
            val intent = Intent(this@PersonalChannelActivity,WebActivity::class.java)
            intent.putExtra("onlySaizhi",1)
            // Only these five fields are copied into a fresh chanage for the rule page; everything
            // else keeps its default.
            val data = chanage().apply {
                id = getSubData().id
                isPersonal = getSubData().isPersonal
                saizhi_id = getSubData().saizhi_id
                subjectId = getSubData().subjectId
                templateId = getSubData().templateId
            }
            intent.putExtra("chanageData",data)
            intent.putExtra("type", "赛制" ?: "")
            intent.putExtra("quanziType", getSubData().quanziType ?: -1)

            startActivityForResult(intent, 50)
            this.popModi?.get()?.dismiss()
        }

    }


    fun buyCard(day:Int){

        // The card is bought for chooseMemberId, which may be a member other than the current
        // user.
        Fuel.post(UrlList.BUYCARD, listOf("type" to 6,
            "memberId" to chooseMemberId,
            "chanageId" to chanageId,
            "days" to day)).responseObject<res_general> { _, _, buyCard ->
            when (buyCard) {
                is Result.Success -> {
                    // A successful HTTP call is not enough; the purchase counts only when the
                    // body's status is 200, otherwise the server message is shown.
                    if (buyCard.value.status==200){
                        myToast("购买成功，可以去上坐了")
                        // The local seat flag tiefen is set only when the card was bought for the
                        // current user. goJoin follows only if getChooseType() is above 0.
                        if (chooseMemberId == AppApplication.userinfo.id){
                            getSubData().tiefen = 1

                            if (getChooseType() >0){
                                goJoin()

                            }
                        }

                        // The purchase sheet closes only on status 200, so it stays open after a
                        // rejected purchase.
                        popTiefenD?.get()?.dismiss()
                    }else{
                        myToast(buyCard.value.msg)
                    }
                }
                is Result.Failure -> {
                    if (buyCard.error.localizedMessage.contains("Unable to resolve host")){
                        myToast("网络可能断开了")
                    }else{
                        myToast("服务器开小差了")

                    }
                }
            }
        }


    }




    fun changeSaizhiS(type:Int, mode: Int){

        Fuel.post("/changeSaizhi", listOf("type" to type,
            "chanageId" to chanageId,
            "mode" to mode

        )).responseObject<res_general> { _, _, getSaizhi ->
            when (getSaizhi) {
                is Result.Success -> {


                    // A status of 200 passes silently; only other statuses show the server
                    // message.
                    if (getSaizhi.value.status!=200){

                        myToast(getSaizhi.value.msg)
                    }
                }
                is Result.Failure -> {
                    if (getSaizhi.error.localizedMessage.contains("Unable to resolve host")){
                        myToast("网络可能断开了")
                    }else{
                        myToast("服务器开小差了")

                    }
                }
            }
        }


    }


    /**
     * @tag 0 发言，1 开麦
     */
    fun startVoice(tag:Int){
        // tag 0 handles a speak request and tag 1 starts streaming. Any other value stops
        // streaming.
        if (tag == 0){
            // A seated user gets the wait-for-start notice while status is below 2, and otherwise
            // the dialog explaining speaking turns. A user who is not seated gets the mic sheet
            // from popMai.
            if (isXianshang(AppApplication.userinfo.id)){
                if (getSubData().status < 2){
                    myToast("需等必有角色全部到齐，点击顶部开始按钮才可开麦发言")
                }else{
                    AlertDialog.Builder(this).setTitle("为什么我不能发言？").setMessage(
                        "1，轮到您发言才可以发言，可以查看该流程名称下有注明该流程可发言人角色，若没有您的角色，可要求主持人点击计时器右上角设置可发言人\n2，若是您的可发言状态没有实时更新，点击麦克风可自动同步状态").setNegativeButton("取消",
                        CancelClickListener()
                    ).show()
                }

            }else{
                popMai()


            }
            // For tag 0 the speaking state is synced in every branch, after any notice or sheet
            // has been shown.
            syncS()

        }else if (tag == 1){
            startStreaming()

        }else{
            stopStreaming()
        }
    }

    override fun initListener() {
        super.initListener()
        findViewById<ChatKeyboardLayout>(R.id.keyboardLayout).jingyin.setOnClickListener { v -> onJingyinClick(this, v) }
        findViewById<ChatKeyboardLayout>(R.id.keyboardLayout).gifts.setOnClickListener { v -> onGiftsClick(this, v) }
        findViewById<ImageView>(R.id.back).setOnClickListener { v -> onBackClick(this, v) }
    }
}
