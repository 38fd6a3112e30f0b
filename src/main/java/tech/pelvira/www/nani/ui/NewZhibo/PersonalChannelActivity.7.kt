package tech.pelvira.www.nani.ui.NewZhibo

import android.content.DialogInterface
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import com.google.gson.Gson
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.tencent.qgame.animplayer.AnimView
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
import tech.pelvira.www.nani.ui.NewZhibo.paipai.CpView
import tech.pelvira.www.nani.ui.NewZhibo.paipai.PaipaiView
import tech.pelvira.www.nani.ui.NewZhibo.paipai.PkView
import tech.pelvira.www.nani.ui.fragments.chanage.ChanageMemberAdapter
import tech.pelvira.www.nani.ui.fragments.jishiqi.NewJishiView
import tech.pelvira.www.nani.utils.AnimationUtil
import tech.pelvira.www.nani.utils.FileUtil
import tech.pelvira.www.nani.utils.GlideUtil
import tech.pelvira.www.nani.utils.SvgaUtil
import tech.pelvira.www.nani.utils.dp2px
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.widget.MyTextView
import tech.pelvira.www.nani.widget.ZhiboButton
import tech.pelvira.www.nani.widget.fuqiu

/**
 * Room screen driven by pushed noticeEvent messages. The member rows held by the adapter are the
 * state the UI is redrawn from.
 */
open class PersonalChannelActivity : BaseActivity(), MediaBean.MediaListener, ChatKeyboardLayout.OnChatKeyBoardListener, presenterRe, BaseChanage {
    private var adapter: ChanageMemberAdapter? = null
    private var joinmemberList: ArrayList<chanagemember> = arrayListOf()
    private var chanageId: Int = 0
    private var subData: chanage? = null

    private var list: MutableList<String>? = null

    /**
     * Runs on the main thread because every branch touches views or the adapter. Most branches act
     * only when the event's chanageId matches this room. The entrance animation, gift, "weigui"
     * and all chanageTool types except "vote" are handled whatever their room.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun onMessageEvent(msg: noticeEvent) {
        if (msg.type == "chanageadd") {
            var item: chanagemember? = Gson().fromJson(msg.data, chanagemember::class.java)
            if (item!!.chanageId == chanageId) {
                // Status above 1 means the room is live. A joining current user then moves from
                // playback to RTC and gets the voice button and next button their seat allows.
                // Otherwise only the list changes.
                if (getSubData().status > 1) {
                    // canTalk is set before the row is added, so the first redraw already shows
                    // the permission.
                    if (canFayan(item!!.type.toString())) {
                        item!!.canTalk = 1
                    }
                    adapter?.joinmemberList?.add(item);
                    updateMember(item.type);
                    if (item.memberId == AppApplication.userinfo.id) {
                        fuqiu.getInstance()?.run {
                            playToRtc();
                        };
                        if (canFayan(item.type.toString())) {
                            findViewById<ChatKeyboardLayout>(R.id.keyboardLayout).findViewById<ZhiboButton>(R.id.voiceBtn).canEnabled = true
                        };
                        if (canTiaoguo(item.type.toString())) {
                            setShowNextBtn( true);
                        };
                    };
                } else {
                    adapter?.joinmemberList?.add(item);
                    updateMember(item.type);
                };
                // Role refresh runs for the current user at any status, after the row is in the
                // list.
                if (item.memberId == AppApplication.userinfo.id) {
                    updateRole();
                    if (isZhuchi() && item.type == 0) {
                        findViewById<NewJishiView>(R.id.newJishiView).updateZhuchi();
                        // With saizhiCaiyong 3 the whole list is redrawn once the host joins, not
                        // only the host's seat type.
                        if (getSubData().saizhiCaiyong == 3) {
                            adapter?.run {
                                notifyDataSetChanged();
                            };
                        };
                    };
                };
            };
        } else if (msg.type == "chanagequit") {
            var item: chanagequit? = Gson().fromJson(msg.data, chanagequit::class.java);
            if (item!!.chanageId == chanageId) {
                // "online" and "outline" only flip the out flag (0 present, 1 away) on every
                // matching row. Rows are never removed here.
                if (item.type == "online") {
                    adapter?.run {
                        for (i in 0 until joinmemberList.size) {
                            if (joinmemberList[i].memberId == item!!.id) {
                                joinmemberList[i].out = 0;
                            };
                        };
                        notifyDataSetChanged();
                    };
                } else if (item.type == "outline") {
                    adapter?.run {
                        for (i in 0 until joinmemberList.size) {
                            if (joinmemberList[i].memberId == item!!.id) {
                                joinmemberList[i].out = 1;
                            };
                        };
                        notifyDataSetChanged();
                    };
                } else if (item.type == "rejoin") {
                    myToast("已切换赛制");
                    getLost( true);
                } else if (item.type == "chanageTemplate") {
                    if (!util.isEmpty(item!!.msg)) {
                        myToast(item!!.msg);
                    };
                    findViewById<MyTextView>(R.id.wordBtn).visibility = View.GONE
                    getLost( true);
                } else if (item.type == "quit") {
                    adapter?.run {
                        // Walks backwards because removeAt shifts later rows down. A forward loop
                        // over a range fixed at the start would skip the next row and run past the
                        // end. A memberType of 100 matches every seat type, so all rows of that
                        // member are removed.
                        for (i in joinmemberList.size - 1 downTo 0) {
                            if (joinmemberList[i].memberId == item!!.id && (joinmemberList[i].type == item!!.memberType || item!!.memberType == 100)) {
                                var member: chanagemember? = joinmemberList[i];
                                adapter?.joinmemberList?.removeAt(i);
                                updateMember(member!!.type);
                                // The current user left a seat. While the room is running (status
                                // > 1) and the user holds no other seat, streaming stops, the
                                // voice button is disabled and RTC switches back to playback.
                                // Leaving seat type 0 also turns off host mode on the timer.
                                if (item.id == AppApplication.userinfo.id) {
                                    updateRole();
                                    if (getSubData().status > 1) {
                                        if (!isXianshang(AppApplication.userinfo.id)) {
                                            stopStreaming();
                                            findViewById<ChatKeyboardLayout>(R.id.keyboardLayout).findViewById<ZhiboButton>(R.id.voiceBtn).canEnabled = false
                                            setShowNextBtn( false);
                                            fuqiu.getInstance()?.run {
                                                rtcToPlay();
                                            };
                                        };
                                        if (item.memberType == 0) {
                                            findViewById<NewJishiView>(R.id.newJishiView).setZhuchi( false);
                                        };
                                    };
                                };
                            };
                        };
                    };
                };
            };
        } else if (msg.type == "chanageStart") {
            var item: chanage? = Gson().fromJson(msg.data, chanage::class.java);
            if (item!!.id == chanageId) {
                // A blank liveUrl in the event keeps the stored URL instead of clearing it.
                if (!util.isEmpty(item.liveUrl)) {
                    getSubData().liveUrl = item.liveUrl;
                };
                if (item.status == 0 && item.is_finish == 0) {
                    myToast("人数不齐的话，主持人可以更改人少赛制哦");
                };
                if (item.is_finish == 1) {
                    myToast("房间已关闭");
                };
                // The room state is applied for every status. The toasts above are only hints.
                chanageStatusNew(item);
            };
        } else if (msg.type == "chanageMai") {
            var item: chanagemai? = Gson().fromJson(msg.data, chanagemai::class.java);
            if (item!!.chanageId == chanageId) {
                adapter?.run {
                    // Status 1 marks the member as speaking and records their seat type in
                    // mai_type. Any other status resets mai_type to 0. If one member has several
                    // rows, the last row sets mai_type.
                    for (item1 in (joinmemberList ?: arrayListOf())) {
                        if (item1.memberId == item.memberId) {
                            if (item.status == 1) {
                                item1.isTalk = 1;
                                getSubData().mai_type = item1.type;
                            } else {
                                item1.isTalk = 0;
                                getSubData().mai_type = 0;
                            };
                            updateMai(item1.type, item1.isTalk);
                        };
                    };
                };
            };
        } else if (msg.type == "chanagePlay") {

        } else if (msg.type == "chanageRuchang") {
            var item: ChanageRuchang? = Gson().fromJson(msg.data, ChanageRuchang::class.java);
            var parser: SVGAParser = SVGAParser(this);
            findViewById<SVGAImageView>(R.id.svgaPlayer).loops = 1;
            findViewById<SVGAImageView>(R.id.svgaPlayer).setClearsAfterDetached( true);
            findViewById<SVGAImageView>(R.id.svgaPlayer).setClearsAfterStop( true);
            findViewById<SVGAImageView>(R.id.svgaPlayer).scaleType = ImageView.ScaleType.CENTER_INSIDE
            // The asset name is the event url plus ".svga". A parse error plays nothing. One loop,
            // cleared after stop or detach, so no last frame stays on screen.
            parser.decodeFromAssets(item!!.url + ".svga", object:  SVGAParser.ParseCompletion {
                override fun onComplete(videoItem: SVGAVideoEntity) {
                    SvgaUtil.playSvga(WeakReference(this@PersonalChannelActivity), item.head, item.nickname, item.str, item.level.toString(), videoItem, findViewById<SVGAImageView>(R.id.svgaPlayer))
                };

                override fun onError() {

                };
            });
        } else if (msg.type == "chanageGift") {
            var item = Gson().fromJson(msg.data, ChanageGift::class.java);
            // Reward counts only gifts the current user sent. It is added before the isAll check,
            // so whole-room gifts count too.
            if (item!!.sendId == AppApplication.userinfo.id) {
                getSubData().reward = (getSubData().reward) + (item.money);
            };
            if (item.isAll == 0) {
                // An emotion gift shows on the receiver's row and is cleared 3000 ms later by
                // onGiftMemberDelay. The pending post keeps the activity reachable until it runs.
                if (item.emotion_id > 0) {
                    adapter?.run {
                        for (item1 in (joinmemberList ?: arrayListOf())) {
                            if (item1.memberId == item.receiveId) {
                                item1.emotion_id = item.emotion_id;
                                updateMember(item1.type);
                                Handler(Looper.getMainLooper()).postDelayed({ onGiftMemberDelay(this@PersonalChannelActivity, item1) }, 3000);
                            };
                        };
                    };
                } else if (item.money != 1) {
                    if (util.getGift(item.money).isHead) {
                        // Every comma-separated entry must parse as Int, or toInt throws.
                        for (memberId in item.members.split(",")) {
                            updateGift(memberId.toInt(),util.getGift(item.money).str);
                        };
                    } else if (util.getGift(item.money).mp4) {
                        // The mp4 is copied from assets into the external "apk" files folder on
                        // first use and reused after that. The !! throws if getExternalFilesDir
                        // returns null.
                        var aniPath: String = AppApplication.instance.applicationContext.getExternalFilesDir("apk")!!.absolutePath + File.separator + util.getGift(item.money).str;
                        if (!File(aniPath).exists()) {
                            FileUtil.CopyAsset(this@PersonalChannelActivity, util.getGift(item.money).str, aniPath);
                        };
                        findViewById<AnimView>(R.id.playerView).setScaleType(ScaleType.CENTER_CROP);
                        findViewById<AnimView>(R.id.playerView).startPlay(File(aniPath));
                    } else {
                        val parser = SVGAParser.shareParser()
                        findViewById<SVGAImageView>(R.id.svgaPlayer).loops = 1;
                        findViewById<SVGAImageView>(R.id.svgaPlayer).setClearsAfterDetached( true);
                        findViewById<SVGAImageView>(R.id.svgaPlayer).setClearsAfterStop( true);
                        findViewById<SVGAImageView>(R.id.svgaPlayer).scaleType = ImageView.ScaleType.CENTER_CROP
                        parser.decodeFromAssets(util.getGift(item.money).str, object :
                                SVGAParser.ParseCompletion {
                            override fun onComplete(videoItem: SVGAVideoEntity) {
                                SvgaUtil.playSvga(WeakReference(this@PersonalChannelActivity), videoItem, findViewById<SVGAImageView>(R.id.svgaPlayer))
                            }

                            override fun onError() {
                            }
                        })
                    };
                };
            };
        } else if (msg.type == "weigui") {
            var item = Gson().fromJson(msg.data, subjectchatmessage::class.java);
            if (!util.isEmpty(item!!.text)) {
                util.showTip(item!!.text, 1);
            };
        } else if (msg.type == "chanageTool") {
            var item: chanagestatus? = Gson().fromJson(msg.data, chanagestatus::class.java);
            if (item!!.type == "vote") {
                if (item!!.chanageId == chanageId) {
                    item.toupiao?.run {
                        if (canVote11(this)) {
                            findViewById<MyTextView>(R.id.checkBtn).text = "投票"
                        } else {
                            findViewById<MyTextView>(R.id.checkBtn).text = "查看"
                        };
                    };
                    if (item.status == 1) {
                        findViewById<MyTextView>(R.id.toupiaoTitle).text = item.toupiao?.name
                        AnimationUtil.comeFromRightAnimation(findViewById<LinearLayout>(R.id.toupiaoDiv),-dp2px(200, this).toFloat(),0);
                    } else if (item.status == 0) {

                    };
                    // The listener is replaced on each vote event, so a click always uses the
                    // latest vote item.
                    findViewById<MyTextView>(R.id.checkBtn).setOnClickListener {
                        onVoteButtonClick(item, this, it) };
                };
            } else if (item.type == "changeTitle") {
                getSubData().chanage_title = item.text;
                findViewById<MyTextView>(R.id.titles).text = item.text
                myToast("已更换房名");
            } else if (item.type == "cp") {
                Handler(Looper.getMainLooper()).postDelayed({ onCpDelayed(this@PersonalChannelActivity) }, 3000);
            } else if (item.type == "changeRemark") {
                getSubData().remark = item.text
                myToast("已更换房名公告");
            } else if (item.type == "changePaipai") {
                if (findViewById<PaipaiView>(R.id.paipai).visibility == View.VISIBLE) {
                    findViewById<PaipaiView>(R.id.paipai).getData(item!!.status);
                };
                if (findViewById<PkView>(R.id.pkView).visibility == View.VISIBLE) {
                    findViewById<PkView>(R.id.pkView).getData(item!!.status);
                };
                if (findViewById<CpView>(R.id.cpView).visibility == View.VISIBLE) {
                    findViewById<CpView>(R.id.cpView).getData(item!!.status);
                };
            } else if (item.type == "paipai") {
                if (item.memberId == AppApplication.userinfo.id) {
                    // Timings in ms: 0 wait, then three 20 ms pulses with 100 ms gaps, 260 ms in
                    // total. Amplitude 200 of 255 on the pulses. -1 means no repeat. Before
                    // Android 8.0 the amplitude array is ignored.
                    var pattern: LongArray = longArrayOf(0L,20L,100L,20L,100L,20L);
                    var repeat: IntArray = intArrayOf(0,200,0,200,0,200);
                    var vibrator: Vibrator = getSystemService(VIBRATOR_SERVICE) as Vibrator;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        // Android8.0之后这么玩
                        vibrator.vibrate(VibrationEffect.createWaveform(pattern, repeat, -1));
                    } else {
                        //Android8.0之前的玩法
                        vibrator.vibrate(pattern, -1);
                    };
                };
            } else if (item.type == "settemplate") {
                // The break leaves only the inner loop. Every stage in liuchen is still searched,
                // so a content id found in several stages is updated in each.
                for (item2 in getSubData().liuchen) {
                    for (item3 in item2.contents) {
                        if (item3.id == item.contentId) {
                            item3.show_type = item.status
                            break;
                        };
                    };
                };
                // Status 3 reveals a clue, hence the tip. showCard runs for every status.
                if (item.status == 3) {
                    util.showTip("已公布新线索");
                };
                showCard();
            } else if (item.type == "settag") {
                // Same as: quanziType is not 5, or the user is host. In type 5 rooms only the host
                // receives tag changes. Rows match on their own id against contentId, not on
                // memberId.
                if ((isZhuchi() && getSubData().quanziType == 5) || getSubData().quanziType != 5) {
                    adapter?.run {
                        for (item1 in (joinmemberList ?: arrayListOf())) {
                            if (item1.id == item.contentId) {
                                item1.tags = item.ids;
                                updateT(item1.type, item.ids);
                            };
                        };
                    };
                };
            } else if (item.type == "bianqian") {
                adapter?.run {
                    for (item1 in (joinmemberList ?: arrayListOf())) {
                        if (item1.memberId == item.memberId) {
                            item1.is_show_memo = item.status;
                            updateMember(item1.type);
                        };
                    };
                };
            } else if (item.type == "backimg") {
                if (!util.isEmpty(item.url)) {
                    // The view tag keeps the last loaded URL, so an unchanged URL is not loaded
                    // again. A blank URL shows the default background.
                    if (findViewById<ImageView>(R.id.backImage).tag != item.url) {
                        findViewById<ImageView>(R.id.backImage).tag = item.url
                        GlideUtil.loadImage( this, item.url, findViewById<ImageView>(R.id.backImage),false, R.drawable.chanage_back1);
                    };
                } else {
                    findViewById<ImageView>(R.id.backImage).setImageResource(R.drawable.chanage_back1)
                };
            } else if (item.type == "niming") {
                adapter?.run {
                    for (item1 in (joinmemberList ?: arrayListOf())) {
                        if (item1.memberId == item.memberId) {
                            item1.is_secret = item.status;
                            updateMember(item1.type);
                        };
                    };
                };
            } else if (item.type == "taotai") {
                adapter?.run {
                    for (item1 in (joinmemberList ?: arrayListOf())) {
                        if (item1.memberId == item.memberId) {
                            item1.taotai = item.status
                            updateMember(item1.type);
                        };
                    };
                };
            } else if (item.type == "show_name") {
                adapter?.run {
                    for (item1 in (joinmemberList ?: arrayListOf())) {
                        if (item1.memberId == item.memberId) {
                            item1.show_name = item.status
                            updateMember(item1.type);
                        };
                    };
                };
            } else if (item.type == "assgin_role") {
                // Reorders positionList to follow the ids list and drops positions not listed.
                // Example: ids "3,1" with positions 1,2,3 gives [3,1]. This is skipped when xuhao
                // is empty.
                if (getSubData().xuhao != "") {
                    getSubData().xuhao = item.ids;
                    val xuhao = item.ids.split(",");
                    var items:ArrayList<SaizhiPosition> = arrayListOf();
                    for (item2 in xuhao) {
                        for (item3 in getSubData().positionList) {
                            if (item3.position.toString() == item2) {
                                items.add(item3);
                            };
                        };
                    };
                    getSubData().positionList = items
                };
                adapter?.run {
                    for (i in 0 until joinmemberList.size) {
                        if (joinmemberList[i].memberId == item.memberId) {
                            // The whole row is replaced by the event's member. The redraw uses
                            // status as the seat type.
                            joinmemberList[i] = item.item;
                            updateMember(item.status);
                        };
                    };
                };
            } else if (item.type == "qiangmai") {
                getSubData().is_qiangmai = item.status;
            } else if (item.type == "addTime") {

            } else if (item.type == "audit") {
                util.showTip(item.text, 1);
            } else if (item.type == "zhuanxie_all") {
                getSubData().zhuanxie_all = 1;
                myToast("已开启全员实时转写");
            } else if (item.type == "role_reverse" || item.type == "role_random") {
                initCollData();
            } else if (item.type == "outline") {
                // The vote is offered only to users holding a seat who are not its target. Answers
                // are sent as 1 for agree and 0 for reject.
                if (item.toMemberId != AppApplication.userinfo.id && isXianshang(AppApplication.userinfo.id)) {
                    AlertDialog.Builder(this)
                            .setMessage(item.text)
                            .setNegativeButton("反对", DialogInterface.OnClickListener { _, _ ->
                                operateOutline(item.voteId, 0, item.memberId)
                            })
                            .setPositiveButton("同意", DialogInterface.OnClickListener { _, _ ->
                                operateOutline(item.voteId, 1, item.memberId)
                            })
                            .show()
                };
            };
        };
    }

    /**
     * Delayed reset for an emotion gift: clears emotion_id and redraws that seat type on the given
     * activity.
     */
    public fun onGiftMemberDelay(activity: PersonalChannelActivity, item: chanagemember) {
        item.emotion_id = 0;
        activity.updateMember(item.type);
    }

};
