package tech.pelvira.www.nani.chanage

import android.app.AlertDialog
import android.content.Intent
import android.os.Parcelable
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.gson.responseObject
import com.github.kittinunf.result.Result
import com.github.kittinunf.result.failure
import com.github.kittinunf.result.success
import com.google.android.material.bottomsheet.BottomSheetDialog
import java.lang.ref.WeakReference
import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.UrlList
import tech.pelvira.www.nani.WebActivity
import tech.pelvira.www.nani.base.BaseActivity
import tech.pelvira.www.nani.intl.OnItemClickListener
import tech.pelvira.www.nani.intl.presenterRe
import tech.pelvira.www.nani.keyboard.ChatKeyboardLayout
import tech.pelvira.www.nani.keyboard.media.MediaBean
import tech.pelvira.www.nani.models.urls.datamodel.Userinfo
import tech.pelvira.www.nani.models.urls.datamodel.chanage
import tech.pelvira.www.nani.models.urls.datamodel.chanagemember
import tech.pelvira.www.nani.models.urls.net.res_chanagemember
import tech.pelvira.www.nani.models.urls.net.res_general
import tech.pelvira.www.nani.service.SocketService
import tech.pelvira.www.nani.utils.Preference
import tech.pelvira.www.nani.utils.TimeUtil
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.widget.MyTextView

open class PersonalChannelActivity : BaseActivity(), MediaBean.MediaListener,
    ChatKeyboardLayout.OnChatKeyBoardListener, presenterRe, BaseChanage {

    var joinmemberList = ArrayList<chanagemember>()

    private var chanageId = 0

    var isFloat = false


    fun showY() {
        // Request type 4; the server's msg is shown whether or not the call succeeded on the
        // server side.
        Fuel.post("/useCard", listOf("type" to 4, "chanageId" to chanageId))
            .responseObject<res_general> { req, res, result ->
                when (result) {
                    is Result.Success -> {
                        var data = result.get()
                        myToast(data.msg)
                    }
                    is Result.Failure -> {
                        val ex = result.getException()
                        var localizedMessage = ex.localizedMessage

                        // A failed DNS lookup surfaces with this text, so it gets the network
                        // message; every other failure gets the server message.
                        if (localizedMessage.contains("Unable to resolve host")) {
                            myToast((AppApplication.instance.getString(R.string.wangluokenengduankaile)))
                        } else {
                            myToast((AppApplication.instance.getString(R.string.fuwuqikaixiaochaile)))
                        }
                    }

                }

            }
    }




    var popModi: BottomSheetDialog? = null


    fun goModify() {
        // An is_organize() value of 3 opens no settings sheet at all.
        if(subData.is_organize()==3){
            return;
        }
        var inflate =
            LayoutInflater.from(this).inflate(R.layout.change_saizhi, window.decorView as ViewGroup, false);
        var btn2 =
            inflate.findViewById<LinearLayout>(R.id.btn2)
        var btn3 =
            inflate.findViewById<LinearLayout>(R.id.btn3)
        var btn5 =
            inflate.findViewById<LinearLayout>(R.id.btn5)
        var btn6 =
            inflate.findViewById<LinearLayout>(R.id.btn6)
        var btn8 =
            inflate.findViewById<LinearLayout>(R.id.btn8)
        var btn9 =
            inflate.findViewById<LinearLayout>(R.id.btn9)
        var btn11 =
            inflate.findViewById<LinearLayout>(R.id.btn11)
        var contentBlank =
            inflate.findViewById<LinearLayout>(R.id.content)

        var yuyueBtn =
            inflate.findViewById<LinearLayout>(R.id.yuyueBtn)

        var yuyueDes =
            inflate.findViewById<ConstraintLayout>(R.id.yuyueDes)

        var planTime =
            inflate.findViewById<MyTextView>(R.id.planTime)
        var des = inflate.findViewById<MyTextView>(R.id.des)
        var deleteBtn =
            inflate.findViewById<ImageView>(R.id.deleteBtn)

        // The booking button shows when there is no plan time, no booking title, or calcTimeDis
        // reports a non-negative value for the plan time. Otherwise the existing booking is shown
        // with its delete control.
        if (util.isEmpty(subData.getPlan_time()) || util.isEmpty(subData.getYuyueTitle()) || TimeUtil.calcTimeDis(
                subData.getPlan_time()
            ) >= 0
        ) {
            yuyueBtn.visibility=View.VISIBLE;
            yuyueDes.visibility=View.GONE;

            yuyueBtn.setOnClickListener {
                // Close the sheet before opening the booking screen so it is not left open behind
                // it.
                popModi?.dismiss()

                var intent = Intent(this, WebActivity::class.java)
                intent.putExtra("type", "预约")
                intent.putExtra("chanageId", chanageId)
                startActivity11.launch(intent)
            }
        }else{
            yuyueBtn.visibility=View.GONE;
            yuyueDes.visibility=View.VISIBLE;
            planTime.setText(TimeUtil.getTimeFormatText(subData.getPlan_time()));
            des.setText(subData.getYuyueTitle());

            deleteBtn.setOnClickListener {
                util.popBottomView(this, listOf(this.getString(R.string.shi),this.getString(R.string.fou)),object : OnItemClickListener {
                    override fun onItemClick(position: Int, data: Any?) {
                        // Position 0 is the first option passed in (R.string.shi). Only that
                        // choice ends the activity.
                        if(position==0){
                            finish()
                        }
                    }

                },this.getString(R.string.quedingshanchugaiyuyue));

            }

        }

        // mode handed to the saizhi screens and requests
        var mode = 0

        // The question screen gets a fixed saizhiId of 1121 and onlySaizhi 2. The format screens
        // below use onlySaizhi 1.
        btn2.setOnClickListener {
            var intent = Intent(this, WebActivity::class.java)
            intent.putExtra("type", "题目")
            intent.putExtra("chanageId", subData.getId())
            intent.putExtra("onlySaizhi",2)
            intent.putExtra("saizhiId",1121)
            intent.putExtra("mode",mode)
            startActivity(intent)

            popModi?.dismiss()
        }
        btn3.setOnClickListener {


            changeSaizhiS(3,mode)
            popModi?.dismiss()
        }
        btn5.setOnClickListener {

            var intent = Intent(this, WebActivity::class.java)
            intent.putExtra("onlySaizhi",1)
            // Sends a fresh chanage with only id, personal flag, saizhi id, subject and template
            // copied from subData.
            var chanage = chanage()
            chanage.setId(subData.getId())
            chanage.setPersonal(subData.isPersonal())
            chanage.setSaizhi_id(subData.getSaizhi_id())
            chanage.setSubjectId(subData.getSubjectId())

            chanage.setTemplateId(subData.getTemplateId())
            intent.putExtra("chanageData", chanage as Parcelable)

            intent.putExtra("type", "赛制")
            intent.putExtra("quanziType", subData.getQuanziType())
            startActivity(intent)
            popModi?.dismiss()
        }
        btn6.setOnClickListener {
            var intent = Intent(this, WebActivity::class.java)
            intent.putExtra("onlySaizhi",1)
            var chanage = chanage()
            chanage.setId(subData.getId())
            chanage.setPersonal(subData.isPersonal())
            chanage.setSaizhi_id(subData.getSaizhi_id())
            chanage.setSubjectId(subData.getSubjectId())

            chanage.setTemplateId(subData.getTemplateId())
            intent.putExtra("chanageData", chanage as Parcelable)

            intent.putExtra("type", "赛制")
            // Same payload as btn5, plus quanziId 5.
            intent.putExtra("quanziId", 5)
            intent.putExtra("quanziType", subData.getQuanziType())
            startActivity(intent)
            popModi?.dismiss()
        }

        btn8.setOnClickListener {
            changeSaizhiS(8,mode)

            popModi?.dismiss()
        }
        btn9.setOnClickListener {

            changeSaizhiS(9,mode)

            popModi?.dismiss()
        }
        btn11.setOnClickListener {
            changeSaizhiS(11,mode)

            popModi?.dismiss()
        }
        contentBlank.setOnClickListener {
            popModi?.dismiss()
        }


        // Assigned after the listeners are attached. That still works because they read popModi
        // only when clicked, once the sheet exists.
        popModi = util.popBottomCustomView(this, inflate, true)
    }

    var popTiefenD: WeakReference<BottomSheetDialog>? = null




    var chooseMemberId=0;




    fun changeSaizhiS(type: Int,mode:Int) {


        Fuel.post("/changeSaizhi", listOf("type" to type, "chanageId" to chanageId, "mode" to mode))
            .responseObject<res_general> { req, res, result ->
                when (result) {
                    is Result.Success -> {
                        var data = result.get()
                        // A 200 status shows nothing; only a non-200 reply surfaces its msg.
                        if (data.status != 200) {
                            myToast(data.msg)
                        }
                    }
                    is Result.Failure -> {
                        var ex = result.getException()
                        var localizedMessage = ex.localizedMessage
                        if (localizedMessage.contains("Unable to resolve host")) {

                            myToast(AppApplication.instance.getString(R.string.wangluokenengduankaile))

                        } else {

                            myToast(AppApplication.instance.getString(R.string.fuwuqikaixiaochaile))
                        }

                    }

                }

            }
    }

    private var inflate: View? = null
    var popMai: WeakReference<BottomSheetDialog>? = null
    var popTool: WeakReference<BottomSheetDialog>? = null


    private var adapter: ChanageMemberAdapter? = null

    fun startVoice(tag: Int) {
        // Tag 0 handles the mic request, 1 starts streaming, and any other value stops it.
        if (tag == 0) {
            if (isXianshang(AppApplication.userinfo.getId())) {
                // When isXianshang is true, a status below 2 shows only a toast; from 2 on, an
                // explanation dialog is shown.
                if (subData.getStatus() < 2) {
                    myToast(getString(R.string.biyoujiaose))
                } else {
                    AlertDialog.Builder(this@PersonalChannelActivity)
                        .setTitle(
                            getString(R.string.weishenmebuneng)
                        )
                        .setMessage(getString(R.string.lundaoninfayanxuzhi))
                        .setNegativeButton(
                            getString(R.string.quxiao)
                        ) { dialog, which ->

                            dialog.dismiss()

                        }.show()
                }


            } else {
                popMai();
            }

            // Runs after every tag-0 path, including when only a toast or dialog was shown.
            syncS()
        } else if (tag == 1) {


            startStreaming()

        } else {
            stopStreaming()


        }
    }


    override
    fun initListener() {

        super.initListener()
        binding.keyboardLayout.jingyin.setOnClickListener {


            popEmotions()


        }

        binding.keyboardLayout.gifts.setOnClickListener {


            // An empty list is passed when the adapter is not set yet.
            popGifts(null, adapter?.getJoinmemberList() ?: ArrayList<chanagemember>())

        }


        binding.back.setOnClickListener {
            showFloat()

        }

    }


    fun showFloat() {
        // Only a started (status >= 1), unfinished channel with a nonzero id gets the floating
        // window. Any other state leaves the channel through the socket instead.
        if (subData.getStatus() >= 1 && subData.is_finish() == 0) {
            if (subData.getId() != 0) {
                isFloat = true
                var text = ""
                if (subData.getStatus() == 0) {
                    text = getString(R.string.weikaishi)

                } else if (subData.getStatus() == 1) {
                    text = getString(R.string.zhunbeizhong)

                } else if (subData.getStatus() > 1 && subData.is_finish() >= 1) {
                    text = getString(R.string.yijieshu)
                } else {
                    // Uses the current liuchen step's name, falling back to the generic
                    // in-progress text.
                    text = subData.getLiuchenStatus()?.getName() ?: getString(R.string.jinxingzhong)
                }
                fuqiu.instance?.show(
                    0L,
                    subData,
                    text
                )
            }
        } else {
            SocketService.getInstance().leaveChanage(chanageId, 0)
        }



       // Runs on both branches, so leaving the screen always closes the activity.
       finish();
    }


    override
    fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            showFloat()

        }

        // Returning false leaves the event unconsumed, so the framework's default back handling
        // still runs after showFloat.
        return false
    }


    fun finishDelete() {
        // RESULT_OK lets the caller tell a deletion apart from a plain close.
        setResult(RESULT_OK)
        finish()
    }




    fun initCollData() {

        Fuel.get(UrlList.CHANAGEMEMBER + "/" + chanageId)
            .responseObject<res_chanagemember> { req, res, result ->
                result.success { value ->

                    if (value.status == 200) {

                        // Rebuilt from the server list on every load, so the local entries
                        // appended below are not duplicated across reloads.
                        joinmemberList = ArrayList(value.data)

                        if (subData.getLiushui_bureau() != null) {
                            // One local entry per liushui bureau move, ordered by its
                            // getDuiwuIndex2. For example, 3 server members plus 2 moves and a
                            // qiyuan give 6 entries.
                            for (move in subData.getLiushui_bureau()) {


                                val join11 =
                                    chanagemember()
                                join11.setJoinOrder(move.getDuiwuIndex2())
                                join11.setLeader(0)
                                join11.userinfo = Userinfo()
                                join11.getUserinfo().setCountry("悟空大帝")
                                join11.getUserinfo().setSchool("悟空研究所")
                                // status -1 and uuid "0" separate these local entries from members
                                // returned by the server.
                                join11.status = -1

                                join11.getUserinfo().setUuid("0")


                                join11.getUserinfo().setCountry("悟空大帝")
                                join11.getUserinfo().setCoverImage("")

                                join11.getUserinfo().temImage = "gongfu.png"

                                joinmemberList!!.add(join11)
                            }


                        }
                        if (subData.getQiyuan() != null) {


                            val join11 = chanagemember()
                            // The qiyuan entry always takes join order 4.
                            join11.setJoinOrder(4)
                            join11.setLeader(0)
                            join11.userinfo = Userinfo()
                            join11.getUserinfo().setCountry("悟空大帝")
                            join11.getUserinfo().setSchool("悟空研究所")



                            join11.getUserinfo().setUuid("0")


                            join11.getUserinfo().setCountry("悟空大帝")
                            join11.getUserinfo().setCoverImage("")

                            join11.getUserinfo().temImage = "gongfu.png"


                            join11.status = -1
                            joinmemberList!!.add(join11)
                        }

                        if (subData.getHuilan() != null) {

                            val join11 = chanagemember()
                            // The huilan entry always takes join order 2.
                            join11.setJoinOrder(2)
                            join11.setLeader(0)
                            join11.userinfo = Userinfo()
                            join11.getUserinfo().setCountry("悟空大帝")
                            join11.getUserinfo().setSchool("悟空研究所")

                            join11.getUserinfo().setUuid("0")


                            join11.getUserinfo().setCountry("悟空大帝")
                            join11.getUserinfo().setCoverImage("")

                            join11.getUserinfo().temImage = "gongfu.png"


                            join11.status = -1
                            joinmemberList!!.add(join11)
                        }



                        // The adapter must already be set when this response arrives; the list is
                        // handed over and then redrawn in full.
                        adapter!!.update(
                            subData,
                            joinmemberList!!, -1
                        )


                        adapter!!.notifyDataSetChanged()

                    } else {
                        myToast(value.msg)
                    }


                }
                result.failure {
                    // load errors are ignored here
                }
            }
    }


    /**
     * Persisted through Preference under the same key, defaulting to 0, so the value survives
     * restarts.
     */
    var isChanganMai: Int by Preference("isChanganMai", 0)


}
