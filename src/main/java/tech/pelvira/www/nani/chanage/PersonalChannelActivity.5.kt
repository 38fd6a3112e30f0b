package tech.pelvira.www.nani.chanage

import android.os.Handler
import android.os.Looper
import android.os.VibrationEffect
import android.os.Vibrator
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import com.google.gson.Gson
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.tencent.qgame.animplayer.util.ScaleType
import java.io.File
import java.lang.ref.WeakReference
import java.util.ArrayList
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.base.BaseActivity
import tech.pelvira.www.nani.intl.presenterRe
import tech.pelvira.www.nani.keyboard.ChatKeyboardLayout
import tech.pelvira.www.nani.keyboard.media.MediaBean
import tech.pelvira.www.nani.models.urls.datamodel.ChanageGift
import tech.pelvira.www.nani.models.urls.datamodel.ChanageRuchang
import tech.pelvira.www.nani.models.urls.datamodel.SaizhiPosition
import tech.pelvira.www.nani.models.urls.datamodel.chanage
import tech.pelvira.www.nani.models.urls.datamodel.chanagemai
import tech.pelvira.www.nani.models.urls.datamodel.chanagemember
import tech.pelvira.www.nani.models.urls.datamodel.chanagequit
import tech.pelvira.www.nani.models.urls.datamodel.chanagestatus
import tech.pelvira.www.nani.models.urls.datamodel.noticeEvent
import tech.pelvira.www.nani.models.urls.datamodel.subjectchatmessage
import tech.pelvira.www.nani.utils.AnimationUtil
import tech.pelvira.www.nani.utils.FileUtil
import tech.pelvira.www.nani.utils.GlideUtil
import tech.pelvira.www.nani.utils.SvgaUtil
import tech.pelvira.www.nani.utils.dp2px
import tech.pelvira.www.nani.utils.util

class PersonalChannelActivity : BaseActivity(), MediaBean.MediaListener,
    ChatKeyboardLayout.OnChatKeyBoardListener, presenterRe, BaseChanage {
    private var chanageId = 0
    private var list: List<String>? = null
    private var joinmemberList: ArrayList<chanagemember> = ArrayList()
    private var adapter: ChanageMemberAdapter? = null
    /**
     * Must be set before any event that reads it arrives. lateinit throws otherwise.
     */
    private lateinit var subData: chanage

    /**
     * Handles channel events pushed over the event bus: members joining and leaving,
     * gifts, votes and changes to the room state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(msg: noticeEvent) {
        if (msg.type == "chanageadd") {
            val data = Gson().fromJson(msg.data, chanagemember::class.java)
            // Join events for other channels are ignored.
            if (data.chanageId == chanageId) {
                // Talk rights and the switch to RTC apply only once status is above 1. Before that
                // the member is just listed.
                if (subData.status > 1) {
                    if (canFayan(data.type.toString())) {
                        data.canTalk = 1
                    }
                    // With no adapter nothing is added, but updateMember still runs.
                    adapter?.joinmemberList?.add(data)

                    updateMember(data.type)
                    if (data.memberId == AppApplication.userinfo.id) {
                        fuqiu.getInstance()?.playToRtc()
                        if (canFayan(data.type.toString())) {
                            binding.keyboardLayout.voiceBtn.setCanEnabled(true)
                        }
                        if (canTiaoguo(data.type.toString())) {
                            setShowNextBtn(true)
                        }
                    }

                } else {
                    adapter?.joinmemberList?.add(data)
                    updateMember(data.type)
                }


                if (data.memberId == AppApplication.userinfo.id) {
                    updateRole()
                    // When the current user joins as type 0 and isZhuchi holds, the timer view
                    // switches to that role. saizhiCaiyong 3 also needs a full list refresh.
                    if (isZhuchi() && data.type == 0) {
                        binding.newJishiView.updateZhuchi()
                        if (subData.saizhiCaiyong == 3) {
                            adapter?.notifyDataSetChanged()
                            return
                        }
                    }

                }
            }
        } else if (msg.type == "chanagequit") {
            val data = Gson().fromJson(msg.data, chanagequit::class.java)
            if (data.chanageId == chanageId) {
                // online clears out to 0 and outline sets it to 1, for every entry with that
                // memberId.
                if (data.type == "online") {
                    adapter?.let {
                        for (i in 0 until it.joinmemberList.size) {
                            if (it.joinmemberList.get(i).memberId == data.id) {
                                it.joinmemberList.get(i).out = 0
                            }
                        }
                        it.notifyDataSetChanged()
                    }

                    return
                }
                if (data.type == "outline") {
                    adapter?.let {
                        for (i in 0 until it.joinmemberList.size) {
                            if (it.joinmemberList.get(i).memberId == data.id) {
                                it.joinmemberList.get(i).out = 1
                            }
                        }
                        it.notifyDataSetChanged()
                    }

                    return
                }
                if (data.type == "rejoin") {
                    getLost(true)
                    return
                }
                if (data.type == "chanageTemplate") {
                    if (!util.isEmpty(data.msg)) {
                        myToast(data.msg)
                    }
                    binding.wordBtn.visibility = View.GONE
                    getLost(true)
                    return
                }
                if (data.type == "quit") {

                    adapter?.let {
                        // Walk backwards so that removeAt(i) only shifts entries already visited.
                        // A forward loop over the size captured at the start would skip the entry
                        // after a removed one and run past the new end.
                        for (i in it.joinmemberList.size - 1 downTo 0) {
                            if (it.joinmemberList.get(i).memberId == data.id) {
                                // An entry goes only when its type equals memberType, or for any
                                // type when memberType is 100. Other entries with the same
                                // memberId but another type stay in the list.
                                if (it.joinmemberList.get(i)
                                        .type == data.memberType || data.memberType == 100
                                ) {
                                    val member = it.joinmemberList.get(i)
                                    // This is the same list as it.joinmemberList. The member was
                                    // read first so its type survives the removal.
                                    adapter?.joinmemberList?.removeAt(i)
                                    updateMember(member.type)
                                    if (data.id == AppApplication.userinfo.id) {
                                        updateRole()
                                        if (subData.status > 1) {
                                            // After one entry is removed, streaming, the voice
                                            // button and the next button are switched off only if
                                            // isXianshang no longer holds for the current user. It
                                            // can still hold while another of the user's entries
                                            // remains.
                                            if (!isXianshang(AppApplication.userinfo.id)) {
                                                stopStreaming()
                                                binding.keyboardLayout.voiceBtn.setCanEnabled(false)
                                                setShowNextBtn(false)
                                                fuqiu.getInstance()?.rtcToPlay()
                                            }
                                            if (data.memberType == 0) {
                                                binding.newJishiView.setZhuchi(false)
                                            }
                                        }
                                    }
                                }
                            }

                        }
                    }

                    return
                }
            }

        } else if (msg.type == "chanageStart") {
            val data = Gson().fromJson(msg.data, chanage::class.java)
            if (data.id == chanageId) {
                // An empty liveUrl keeps the previous one.
                if (!util.isEmpty(data.liveUrl)) {
                    subData.liveUrl = data.liveUrl
                }
                // The toasts depend on status and is_finish, but chanageStatusNew runs for every
                // matching start event.
                if (data.status == 0 && data.is_finish == 0) {
                    myToast(getString(R.string.renshubuqidehua))
                }
                if (data.is_finish == 1) {
                    myToast(getString(R.string.fangjianguanbi))
                }
                chanageStatusNew(data)
            }
        } else if (msg.type == "chanageMai") {
            val data = Gson().fromJson(msg.data, chanagemai::class.java)
            if (data.chanageId == chanageId) {
                // Falling back to an empty list makes the loop a no-op when there is no adapter.
                val members = adapter?.joinmemberList ?: ArrayList<chanagemember>()
                for (member in members) {
                    if (member.memberId == data.memberId) {
                        // Status 1 sets mai_type to the member's type. Any other status resets it
                        // to 0.
                        if (data.status == 1) {
                            member.isTalk = 1
                            subData.setMai_type(member.type)
                        } else {
                            member.isTalk = 0
                            subData.setMai_type(0)
                        }
                        updateMai(member.type, member.isTalk)
                    }
                }
            }

        } else if (msg.type == "chanagePlay") {
            // Playback events need no handling on this screen
        } else if (msg.type == "chanageRuchang") {
            val data = Gson().fromJson(msg.data, ChanageRuchang::class.java)
            val parser = SVGAParser(this)
            binding.svgaPlayer.setLoops(1)
            binding.svgaPlayer.setClearsAfterDetached(true)
            binding.svgaPlayer.setClearsAfterStop(true)
            binding.svgaPlayer.setScaleType(ImageView.ScaleType.CENTER_INSIDE)
            // The asset name is url plus ".svga". Parse errors are ignored, so no entry animation
            // plays.
            parser.decodeFromAssets(
                data.url + ".svga",
                object : SVGAParser.ParseCompletion {
                    override fun onComplete(videoItem: SVGAVideoEntity) {
                        // The activity is passed through a WeakReference so the callback does not
                        // hold it.
                        SvgaUtil.playSvga(
                            WeakReference(this@PersonalChannelActivity),
                            data.head,
                            data.nickname,
                            data.str,
                            data.level.toString(),
                            videoItem,
                            binding.svgaPlayer
                        )
                    }

                    override fun onError() {

                    }
                }
            )
        } else if (msg.type == "chanageGift") {
            val data = Gson().fromJson(msg.data, ChanageGift::class.java)
            // reward grows only for gifts the current user sent. It is added before the isAll and
            // money checks, so gifts that play nothing or return early are still counted.
            if (data.sendId == AppApplication.userinfo.id) {
                subData.reward += data.money
            }
            // Effects are shown only when isAll is 0. Otherwise the gift only changes reward.
            if (data.isAll == 0) {
                // The emotion is shown on the receiver and cleared 3000 ms later from a
                // main-looper post on the same member object.
                if (data.emotion_id > 0) {
                    val members = adapter?.joinmemberList ?: ArrayList<chanagemember>()
                    for (member in members) {
                        if (member.memberId == data.receiveId) {
                            member.emotion_id = data.emotion_id
                            updateMember(member.type)
                            val mainHandler = Handler(Looper.getMainLooper())
                            mainHandler.postDelayed({
                                member.emotion_id = 0
                                updateMember(member.type)
                            }, 3000)
                        }
                    }
                }else {
                    // money is the key passed to util.getGift, and 1 plays no effect.
                    if (data.money != 1) {
                        if (util.getGift(data.money).isHead) {
                            // members is a comma-separated list of ids, e.g. "3,7" updates ids 3
                            // and 7. Every entry must be a plain integer for toInt.
                            for (uid in data.members.split(",")) {
                                updateGift(
                                    uid.toInt(),
                                    util.getGift(data.money).str
                                )
                            }
                            return
                        }

                        // The mp4 is copied once from assets into the external "apk" files
                        // directory. Later gifts reuse the copy because the file already exists.
                        if (util.getGift(data.money).mp4) {
                            val dir =
                                AppApplication.instance.applicationContext.getExternalFilesDir("apk")
                            val fold = dir!!.absolutePath
                            var path = fold + File.separator + util.getGift(data.money).str
                            val file = File(path)
                            if (!file.exists()) {
                                val source = util.getGift(data.money).str
                                FileUtil.CopyAsset(this@PersonalChannelActivity, source, path)
                            }
                            binding.playerView.setScaleType(ScaleType.CENTER_CROP)
                            binding.playerView.startPlay(File(path))
                            return
                        }
                        // Gifts that are neither head nor mp4 are decoded as SVGA from assets and
                        // played once, cropped to fill.
                        val parser = SVGAParser.shareParser()
                        binding.svgaPlayer.setLoops(1)
                        binding.svgaPlayer.setClearsAfterDetached(true)
                        binding.svgaPlayer.setClearsAfterStop(true)
                        binding.svgaPlayer.setScaleType(ImageView.ScaleType.CENTER_CROP)
                        parser.decodeFromAssets(
                            util.getGift(data.money).str,
                            object : SVGAParser.ParseCompletion {
                                override fun onComplete(videoItem: SVGAVideoEntity) {
                                    SvgaUtil.playSvga(
                                        WeakReference(this@PersonalChannelActivity),
                                        videoItem,
                                        binding.svgaPlayer
                                    )
                                }

                                override fun onError() {

                                }
                            })


                    }
                }

            }

        } else if (msg.type == "weigui") {
            val data = Gson().fromJson(msg.data, subjectchatmessage::class.java)
            if (!util.isEmpty(data.text)) {
                util.showTip(data.text, 1)
            }
        } else if (msg.type == "chanageTool") {
            val data = Gson().fromJson(msg.data, chanagestatus::class.java)
            if (data.type == "vote") {
                // Only vote events are matched against chanageId. The other tool events below act
                // on subData whatever channel they carry.
                if (data.chanageId == chanageId) {
                    data.toupiao?.let {
                        if (canVote11(it)) {
                            binding.checkBtn.text = getString(R.string.toupiao)
                        } else {
                            binding.checkBtn.text = getString(R.string.chakan)
                        }
                    }
                    // Status 1 shows the vote title and animates toupiaoDiv from an offset of
                    // minus 200dp to 0. Status 0 changes nothing.
                    if (data.status == 1) {
                        binding.toupiaoTitle.text = data.toupiao?.name
                        AnimationUtil.comeFromRightAnimation(
                            binding.toupiaoDiv as View,
                            -dp2px(200, this).toFloat(), 0
                        )
                    } else if (data.status == 0) {
                    }

                    // The listener is replaced on every vote event, so it always acts on the
                    // latest data.
                    binding.checkBtn.setOnClickListener {
                        if (canVote11(data.toupiao!!)) {
                            // flag means the current user has type 0. flag1 means the current user
                            // has no position while isIs_start is 1. isStart means any member has
                            // isIs_start 1.
                            var flag = false
                            var flag1 = false
                            var isStart = false

                            val members =adapter?.joinmemberList ?: ArrayList<chanagemember>()
                            for (user in members) {
                                if (user.memberId == AppApplication.userinfo.id) {
                                    if (user.type == 0) {
                                        flag = true
                                    }
                                    if (TextUtils.isEmpty(user.position) && user.isIs_start == 1) {
                                        flag1 = true
                                    }
                                }
                                if (user.isIs_start == 1) {
                                    isStart = true
                                }
                            }
                            // quanziType 2 refuses a user who has neither flag nor flag1, and a
                            // type 0 user while nobody has started. quanziType 1 refuses flag1
                            // users. quanziType values with no branch here are never refused.
                            if (subData.quanziType == 2) {
                                if (!flag && !flag1) {
                                    myToast(R.string.buzhunchoupiao)
                                    return@setOnClickListener
                                }
                                if (flag && !isStart) {
                                    myToast(R.string.buzhunchoupiao)
                                    return@setOnClickListener
                                }
                            } else if (subData.quanziType == 1) {
                                if (flag1) {
                                    myToast(R.string.buzhunchoupiao)
                                    return@setOnClickListener
                                }
                            } else if (subData.quanziType == 3) {
                                var apply = false
                                var board = false
                                // With saizhiType 2, apply becomes true when any member sits on a
                                // position from positionList, and board only when the current user
                                // sits on position 1. Any other saizhiType sets apply and leaves
                                // board false.
                                if (subData.saizhiType == 2) {
                                    val members =   adapter?.joinmemberList ?: ArrayList<chanagemember>()
                                    for (position in subData.positionList) {
                                        for (member in members) {
                                            if (member.position == position.position.toString()) {
                                                apply = true
                                                if (AppApplication.userinfo.id == member.memberId) {
                                                    if (position.position == 1) {
                                                        board = true
                                                    }
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    apply = true
                                }
                                // With saizhiQianjiuzhi 1, voting is refused only when some
                                // position is taken and the user is not on position 1. Otherwise
                                // it is refused whenever board is false. Since board stays false
                                // when saizhiType isn't 2, that case always refuses.
                                if (subData.saizhiQianjiuzhi == 1) {
                                    if (apply) {
                                        if (!board) {
                                            myToast(R.string.buzhunchoupiao)
                                            return@setOnClickListener
                                        }

                                    }
                                } else {
                                    if (!board) {
                                        myToast(R.string.buzhunchoupiao)
                                        return@setOnClickListener
                                    }
                                }

                            }
                        }
                        // When canVote11 is false, the dialog opens without any of the checks
                        // above, for viewing only.
                        val dialog =
                            ToupiaoDetailDialog(WeakReference(this@PersonalChannelActivity))
                        dialog.setData(data)
                    }
                }
            } else if (data.type == "changeTitle") {
                subData.chanage_title = data.text
                binding.titles.text = data.text
            } else if (data.type == "cp") {
                // The fireworks start 3000 ms after the event. setLoops is not called here, so the
                // loop count from the last setup of svgaPlayer applies.
                val mainHandler = Handler(Looper.getMainLooper())
                mainHandler.postDelayed({
                    val parser = SVGAParser.shareParser()
                    binding.svgaPlayer.setClearsAfterDetached(true)
                    binding.svgaPlayer.setClearsAfterStop(true)
                    binding.svgaPlayer.setScaleType(ImageView.ScaleType.CENTER_CROP)
                    parser.decodeFromAssets(
                        "lihua.svga",
                        object : SVGAParser.ParseCompletion {
                            override fun onComplete(videoItem: SVGAVideoEntity) {
                                val drawable = SVGADrawable(videoItem)
                                binding.svgaPlayer.setImageDrawable(drawable)
                                binding.svgaPlayer.startAnimation()
                            }

                            override fun onError() {

                            }
                        }
                    )
                }, 3000)
            } else if (data.type == "changeRemark") {
                subData.remark = data.text
            } else if (data.type == "changePaipai") {
                // The paipai status reaches only the views that are visible at this moment.
                if (binding.paipai.visibility == View.VISIBLE) {
                    binding.paipai.getData(data.status)
                }
                if (binding.pkView.visibility == View.VISIBLE) {
                    binding.pkView.getData(data.status)
                }
                if (binding.cpView.visibility == View.VISIBLE) {
                    binding.cpView.getData(data.status)
                }
            } else if (data.type == "paipai") {
                if (data.memberId == AppApplication.userinfo.id) {
                    // Timings are in milliseconds and alternate off and on. Zero amplitudes mark
                    // the off parts, so this gives three 20 ms pulses at amplitude 200, spaced 100
                    // ms apart. The -1 means the pattern is not repeated.
                    val mPattern = longArrayOf(0, 20, 100, 20, 100, 20)
                    val amplitudes = intArrayOf(0, 200, 0, 200, 0, 200)
                    val mVibrator = getSystemService(VIBRATOR_SERVICE) as Vibrator
                    mVibrator.vibrate(VibrationEffect.createWaveform(mPattern, amplitudes, -1))
                }
            } else if (data.type == "settemplate") {
                // break leaves only the inner loop, so the first matching content in every stage
                // is updated before showCard refreshes.
                for (i in 0 until subData.liuchen.size) {
                    for (j in 0 until subData.liuchen[i].contents.size) {
                        if (subData.liuchen[i].contents[j].id == data.contentId) {
                            subData.liuchen[i].contents[j].show_type = data.status
                            break
                        }
                    }
                }
                if (data.status == 3) {
                    util.showTip("已公布新线索")
                }
                showCard()
            } else if (data.type == "settag") {
                // For quanziType 5, only isZhuchi users apply tags. For all other types, tags
                // always apply. Matching is on member.id, not memberId.
                if ((isZhuchi() && subData.quanziType == 5) || subData.quanziType != 5) {
                    val members = adapter?.joinmemberList ?: ArrayList<chanagemember>()
                    for (member in members) {
                        if (member.id == data.contentId) {
                            member.setTags(data.ids)
                            updateT(member.type, data.ids)
                        }
                    }
                }
            } else if (data.type == "bianqian") {
                val members = adapter?.joinmemberList ?: ArrayList<chanagemember>()
                for (member in members) {
                    if (member.memberId == data.memberId) {
                        member.set_show_memo(data.status)
                        updateMember(member.type)
                    }
                }
            } else if (data.type == "backimg") {
                if (util.isEmpty(data.url)) {
                    binding.backImage.setImageResource(R.drawable.chanage_back1)
                } else {
                    // tag keeps the last loaded url so the same background is not loaded again. An
                    // empty url falls back to the default drawable.
                    if (binding.backImage.tag != data.url) {
                        binding.backImage.tag = data.url
                        GlideUtil.loadImage(
                            this@PersonalChannelActivity,
                            data.url,
                            binding.backImage,
                            false,
                            R.drawable.chanage_back1
                        )
                    }

                }
            } else if (data.type == "niming") {
                val members = adapter?.joinmemberList ?: ArrayList<chanagemember>()
                for (member in members) {
                    if (member.memberId == data.memberId) {
                        member.set_secret(data.status)
                        updateMember(member.type)
                    }

                }
            } else if (data.type == "taotai") {
                val members = adapter?.joinmemberList ?: ArrayList<chanagemember>()
                for (member in members) {
                    if (member.memberId == data.memberId) {
                        member.setTaotai(data.status)
                        updateMember(member.type)
                    }
                }
            } else if (data.type == "show_name") {
                val members = adapter?.joinmemberList ?: ArrayList<chanagemember>()
                for (member in members) {
                    if (member.memberId == data.memberId) {
                        member.setShow_name(data.status)
                        updateMember(member.type)
                    }
                }
            } else if (data.type == "assgin_role") {
                // positionList is rebuilt in the order of the ids in data.ids, keeping only listed
                // positions. For example, ids "2,1" over positions 1, 2, 3 gives [2, 1]. This only
                // happens when xuhao is non-empty.
                if (subData.xuhao != "") {
                    subData.xuhao = data.ids
                    val list = data.ids.split(",")
                    val positionList: MutableList<SaizhiPosition> =
                        ArrayList<SaizhiPosition>()
                    for (x in list) {
                        for (position in subData.positionList) {
                            if (position.position.toString() == x) {
                                positionList.add(position)
                            }
                        }
                    }
                    subData.positionList = positionList

                }
                adapter?.let {
                    for (i in 0 until it.joinmemberList.size) {
                        if (it.joinmemberList.get(i).memberId == data.memberId) {
                            // The whole entry is replaced by data.item. updateMember receives
                            // data.status here rather than a member type.
                            it.joinmemberList.set(i, data.item)
                            updateMember(data.status)
                        }
                    }
                }

            } else if (data.type == "qiangmai") {
                subData.set_qiangmai(data.status)
            } else if (data.type == "addTime") {
                // Nothing to update for added time
            } else if (data.type == "audit") {
               util.showTip(data.text,1)
            } else if (data.type == "zhuanxie_all") {
                subData.setZhuanxie_all(1)
            } else if(data.type == "role_reverse" || data.type == "role_random"){
                initCollData()
            } else if (data.type == "outline") {
                // The prompt goes to everyone except toMemberId, and only while isXianshang holds
                // for the current user. Disagree sends 0 and agree sends 1.
                if (data.toMemberId !=AppApplication.userinfo.id) {
                    if (isXianshang(AppApplication.userinfo.id)) {
                        AlertDialog.Builder(this@PersonalChannelActivity)
                            .setMessage(data.text)
                            .setNegativeButton(
                                getString(R.string.fandui)
                            ) { dialog, i ->
                                operateOutline(data.voteId, 0, data.memberId)
                            }.setPositiveButton(
                                getString(R.string.tongyi)
                            ) { dialog, i ->
                                operateOutline(data.voteId, 1, data.memberId)
                            }.show()
                    }
                }
            }
        }
    }
}
