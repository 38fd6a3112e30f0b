package tech.pelvira.www.nani.chanage

import android.app.AlertDialog
import android.content.Intent
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.gson.responseObject
import com.github.kittinunf.result.failure
import com.github.kittinunf.result.success
import com.google.android.material.bottomsheet.BottomSheetDialog
import java.lang.ref.WeakReference

import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.UrlList
import tech.pelvira.www.nani.WebActivity
import tech.pelvira.www.nani.base.BaseActivity
import tech.pelvira.www.nani.chat.SessionActivity
import tech.pelvira.www.nani.intl.OnPassClickListener
import tech.pelvira.www.nani.intl.presenterRe
import tech.pelvira.www.nani.keyboard.ChatKeyboardLayout
import tech.pelvira.www.nani.keyboard.media.MediaBean
import tech.pelvira.www.nani.models.urls.datamodel.Userinfo
import tech.pelvira.www.nani.models.urls.datamodel.chanagemember
import tech.pelvira.www.nani.models.urls.net.res_general
import tech.pelvira.www.nani.service.SocketService
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.widget.Head
import tech.pelvira.www.nani.widget.LoadingButton
import tech.pelvira.www.nani.widget.MyTextView
import tech.pelvira.www.nani.widget.NickName

class PersonalChannelActivity : BaseActivity(), MediaBean.MediaListener, ChatKeyboardLayout.OnChatKeyBoardListener,
    presenterRe,BaseChanage {

    private var chanageId = 0
    private var isStoping = false
    private var joinmemberList: ArrayList<chanagemember>? = null
    private var inflate: View? = null
    private var dialog: AlertDialog? = null

    private var popHead: WeakReference<BottomSheetDialog>? = null

    fun clickHead(item: chanagemember) {

        // Passing the decor view with attachToRoot false resolves layout params without attaching
        // the view. The bottom sheet adds it instead.
        val view1 = LayoutInflater.from(this).inflate(R.layout.check_person, window.decorView as ViewGroup, false)
        val head: Head = view1.findViewById(R.id.head)
        val nickname = view1.findViewById<NickName>(R.id.nickname)
        var brief = view1.findViewById<MyTextView>(R.id.brief)
        var niming = view1.findViewById<MyTextView>(R.id.niming)
        var letout = view1.findViewById<MyTextView>(R.id.letout)
        var jinmai = view1.findViewById<MyTextView>(R.id.jinmai)

        var pingwei = view1.findViewById<MyTextView>(R.id.pingwei)
        var gifts = view1.findViewById<ImageView>(R.id.gifts)
        var pingjia = view1.findViewById<LinearLayout>(R.id.pingjia)
        var haogan = view1.findViewById<LinearLayout>(R.id.haogan)
        var character = view1.findViewById<LinearLayout>(R.id.character)

        var haoganBtn = view1.findViewById<MyTextView>(R.id.haoganBtn)
        var haoganText = view1.findViewById<MyTextView>(R.id.haoganText)

        var rengeBtn = view1.findViewById<MyTextView>(R.id.rengeBtn)
        var rengeText = view1.findViewById<MyTextView>(R.id.rengeText)

        // Chat is wired only for other members and is hidden for anonymous ones. For the current
        // user it keeps its layout default with no listener.
        if (item.memberId != AppApplication.userinfo.id) {
            var chat = view1.findViewById<LinearLayout>(R.id.chat)
            chat.setOnClickListener {
                val intent = Intent(this@PersonalChannelActivity, SessionActivity::class.java)
                intent.putExtra("chatWith", item.memberId)
                startActivity(intent)
            }
            if (item.is_secret == 1) {
                chat.visibility = View.GONE
            }
        }


        var pingwei1 = view1.findViewById<LinearLayout>(R.id.pingwei1)
        var pingweiBtn = view1.findViewById<MyTextView>(R.id.pingweiBtn)
        var pingweiText = view1.findViewById<MyTextView>(R.id.pingweiText)

        var leader = view1.findViewById<LinearLayout>(R.id.leader)
        var leaderBtn = view1.findViewById<MyTextView>(R.id.leaderBtn)
        var leaderText = view1.findViewById<MyTextView>(R.id.leaderText)

        // Members cannot rate themselves, so the rating entry is hidden on their own sheet.
        if (item.memberId == AppApplication.userinfo.id) {
            pingjia.visibility = View.GONE
        } else {
            pingjia.visibility = View.VISIBLE
            pingjia.setOnClickListener {
                PopDafenFragment(
                    item.memberId
                ).show(supportFragmentManager, "dialog")
            }
        }

        // A row shows only when its score is above zero. For example, scores_pingwei 8 with
        // scoresPingweiNum 3 gives "8" plus the fen label and "3" plus the comments label.
        if (item.scores_pingwei > 0) {
            pingweiBtn.text = "${item.scores_pingwei}${getString(R.string.fen)}"
            pingweiText.text = "${item.scoresPingweiNum}${getString(R.string.comments)}"

            pingwei1.visibility = View.VISIBLE
        } else {
            pingwei1.visibility = View.GONE
        }

        if (item.scores_leader > 0) {
            leaderBtn.text = "${item.scores_leader}${getString(R.string.fen)}"
            leaderText.text = "${item.scoresLeaderNum}${getString(R.string.comments)}"

            leader.visibility = View.VISIBLE
        } else {
            leader.visibility = View.GONE
        }

        if (item.scores > 0) {
            haoganBtn.text = "${item.scores}${getString(R.string.haogan)}"
            haoganText.text = "${item.scoresNum}${getString(R.string.comments)}"

            haogan.visibility = View.VISIBLE
        } else {
            haogan.visibility = View.GONE
        }

        if (util.isEmpty(item.character)) {
            character.visibility = View.GONE
        } else {
            character.visibility = View.VISIBLE
            rengeText.text = "${item.characterNum}${getString(R.string.renke)}"
            rengeBtn.text = "${item.character}"
        }


        // Both are hidden by default. Only the on-mic branch below shows them, although the letout
        // listener is attached in every case.
        letout.visibility = View.GONE
        jinmai.visibility = View.GONE
        // Only the channel owner gets this action, and it is hidden when the sheet shows the
        // owner. The text and listener are still set while it is hidden.
        if (getSubData().memberId == AppApplication.userinfo.id) {

            pingwei.visibility = View.VISIBLE

            if (item.memberId == getSubData().memberId) {
                pingwei.visibility = View.GONE

            }
            pingwei.text = getString(R.string.titaxiamai)
            pingwei.setOnClickListener {
                popHead?.get()?.dismiss()
                Fuel.post(
                    UrlList.JOINCHANAGE, listOf(
                        "chanageId" to chanageId,
                        "type" to if (item.type == 0 && isZhuchi()) 1 else 0,
                        "tiren" to 1,
                        "typeS" to 0,
                        "memberId" to item.memberId,
                        "memberType" to item.type,
                        "category" to 0
                    )
                ).responseObject<res_general> { request, response, result ->
                }
            }
        } else {
            pingwei.visibility = View.GONE
        }

        gifts.setOnClickListener {
            popHead?.get()?.dismiss()
            val userinfo1 = Userinfo()
            userinfo1.id = item.memberId
            userinfo1.head = item.head
            popGifts(userinfo1)
        }

        // For anonymous members the head gets memberId 0 and empty data, and the nickname shows
        // the anonymous label with zero level, role and membership.
        if (item.is_secret == 1) {
            head.memberId = 0
            head.setData("")
            head.cornerId = ""
            nickname.setText(getString(R.string.niming), 0, 0, 0)
        } else {
            head.memberId = item.memberId
            head.cornerId = item.cornerId
            head.setData(item.head)
            nickname.setText(item.nickname, item.level, item.role, item.membership)
        }

        if (item.memberId == AppApplication.userinfo.id) {
            niming.visibility = View.VISIBLE
            if (isNiming()) {
                niming.text = getString(R.string.quxiaoniming)
            } else {
                niming.text = getString(R.string.niming)
            }
            niming.setOnClickListener {

                Fuel.post(
                    UrlList.CHANAGE + "/tool/" + getSubData().id, listOf(
                        "type" to "niming",
                        "memberId" to (item.memberId),
                        "status" to if (isNiming()) 0 else 1
                    )
                ).responseObject<res_general> { request, response, result ->
                    result.success {
                        myToast(it.getRet_msg())
                        syncS()
                    }
                }

            }
        } else {
            niming.visibility = View.GONE

        }

        brief.setText(item.brief)

        // The leave button shows for the current user when they are on mic with type above 0. The
        // owner also gets mute controls for any such member.
        if (isXianshang(item.memberId) && item.type > 0) {
            if (item.memberId == AppApplication.userinfo.id) {
                letout.visibility = View.VISIBLE
            }


            if (getSubData().memberId == AppApplication.userinfo.id) {
                letout.visibility = View.VISIBLE
                jinmai.visibility = View.VISIBLE
                if (isInJinmai(item.memberId)) {
                    jinmai.text = getString(R.string.quxiaojinmai)
                } else {
                    jinmai.text = getString(R.string.jinmai)

                }
            }
        }

        letout.setOnClickListener {
            popHead?.get()?.dismiss()
            Fuel.post(
                UrlList.JOINCHANAGE,
                listOf(
                    "chanageId" to chanageId,
                    "type" to if (item.type == 0 && isZhuchi()) 1 else 0,
                    "typeS" to 0,
                    "memberId" to item.memberId,
                    "memberType" to item.type,
                    "category" to 0
                )
            ).responseObject<res_general> { request, response, result ->
            }
        }
        jinmai.setOnClickListener {
            Fuel.post(
                UrlList.CHANAGEBLACKLIST, listOf(
                    "chanageId" to chanageId,
                    "category" to 1,
                    "memberId" to (item.memberId),
                    "type" to if (isInJinmai(item.memberId)) 0 else 1
                )
            ).responseObject<res_general> { request, response, result ->
                result.success {
                    myToast(it.getRet_msg())
                    syncS()
                }
            }
            popHead?.get()?.dismiss()
        }

        // The sheet is held weakly, so every dismiss goes through get() and does nothing once the
        // sheet is gone. The listeners read popHead only at click time, so assigning it after
        // wiring them still works.
        popHead = WeakReference(util.popBottomCustomView(this, view1, true))
        syncS()
    }

    fun getPopHead(): WeakReference<BottomSheetDialog>? {
        return popHead
    }

    fun setPopHead(popHead: WeakReference<BottomSheetDialog>?) {
        this.popHead = popHead
    }


    fun showToupiao() {
        val intent = Intent(this, WebActivity::class.java)
        intent.putExtra("type", "投票")
        intent.putExtra("chanageId", chanageId)
        // Both lists come from getSubData() at the moment the intent is built.
        intent.putParcelableArrayListExtra("roleList", getSubData().roleList)
        intent.putParcelableArrayListExtra("positionList", getSubData().positionList)
        startActivity(intent)
    }

    fun isStoping(): Boolean {
        return isStoping
    }

    fun setStoping(stoping: Boolean) {
        isStoping = stoping
    }

    fun startStreaming() {
        // Mute is checked before elimination. A muted user in a saizhiAuto == 1 channel gets the
        // eliminated message instead of the muted one.
        if (isInJinmai(AppApplication.userinfo.id)) {
            myToast(if (getSubData().saizhiAuto == 1) getString(R.string.ninbeitaotaile) else getString(R.string.ninbeijinyanle))
            return
        }
        if (isTaotai(AppApplication.userinfo.id)) {
            myToast(getString(R.string.ninbeitaotaile))
            return
        }
        getSubData().liuchenStatus?.apply {
            // This return is non-local because apply is inline, so it leaves startStreaming, not
            // just the block. The message starts with the mai_type number, e.g. 3 followed by the
            // haozanyongmaiwei text.
            if (is_qiangmai >0 && !isZhuchi() && isXianshang(AppApplication.userinfo.id) && getSubData().mai_type!=0) {
                myToast(getSubData().mai_type.toString() + getString(R.string.haozanyongmaiwei))
                return
            }
        }

        // If getInstance() returns null, nothing is published and no message is shown.
        fuqiu.getInstance()?.startPublish()
    }

    fun stopStreaming() {
        fuqiu.getInstance()?.stopPublish()
    }

    // Rejoins the channel if the current user is marked out, then sends the mic request with the given status
    fun qiangmai(status:Int,restart:Int=0){
        // With no adapter the list is empty and no rejoin is sent. Each entry for the current user
        // marked isOut == 1 triggers a rejoin before the mic request is posted.
        val members = getAdapter()?.getJoinmemberList()?:ArrayList<chanagemember>()
        for (member in members) {
            if(member.memberId==AppApplication.userinfo.id && member.isOut==1){
                SocketService.getInstance().joinChanage(chanageId, 0)
            }
        }
        Fuel.post(UrlList.CHANAGE + "/mai/" + chanageId, listOf("status" to status))
            .responseObject<res_general> { request, response, result ->
                result.success {
                    myToast(it.getRet_msg())
                }

                result.failure {
                    if(restart<2){
                        // On failure the call repeats after one second while restart is below 2,
                        // so one press makes at most three attempts (restart 0, 1, 2). A success
                        // on any attempt ends the chain.
                        Handler().postDelayed({
                            qiangmai(status, restart + 1)
                        },1000)

                    }

                }

            }
    }


    fun modifyT() {
        var dialog: AlertDialog? = null
        dialog = util.popPass(
            this,
            "",
            getSubData().chanage_title,
            getString(R.string.xiugai),
            object : OnPassClickListener {
                override fun onclick(text: String, loadingB: WeakReference<LoadingButton>) {
                    // Empty text is rejected before the loading state starts, so the button never
                    // spins for input that would not be sent.
                    if (util.isEmpty(text)) {
                        util.showTip(getString(R.string.neirongbunengweikong))
                        return
                    }
                    // A collected button is skipped through the weak reference.
                    loadingB?.get()?.setLoading(true)
                    Fuel.post(
                        // API路径
                        "/changeTitle", // 传递的参数
                        listOf(
                            "text" to text,
                            "chanageId" to getChanageId()
                        )
                    ).responseObject<res_general> { request, response, result ->
                        loadingB?.get()?.setLoading(false)
                        result.success {
                            myToast(it.getRet_msg())
                            // The dialog closes only when the server reports success; otherwise
                            // the user can edit and resend. dialog is the value popPass returned,
                            // read at reply time.
                            if (it.isSuccess()) dialog?.dismiss()
                        }

                    }
                }

            })
    }

}
