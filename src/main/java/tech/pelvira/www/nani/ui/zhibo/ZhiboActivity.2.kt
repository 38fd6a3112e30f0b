package tech.pelvira.www.nani.ui.zhibo

import android.Manifest
import android.content.DialogInterface
import android.os.Handler
import android.view.MotionEvent
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import com.github.kittinunf.fuel.gson.responseObject
import com.github.kittinunf.fuel.httpGet
import com.github.kittinunf.fuel.httpPost
import com.github.kittinunf.result.Result
import com.google.gson.Gson
import com.pili.pldroid.player.PLMediaPlayer
import com.qiniu.pili.droid.streaming.AudioSourceCallback
import com.qiniu.pili.droid.streaming.MediaStreamingManager
import com.qiniu.pili.droid.streaming.StreamStatusCallback
import com.qiniu.pili.droid.streaming.StreamingSessionListener
import com.qiniu.pili.droid.streaming.StreamingStateChangedListener
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_zhibo.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.base.BaseActivity
import tech.pelvira.www.nani.intl.ItemStatusListener
import tech.pelvira.www.nani.intl.presenterRe
import tech.pelvira.www.nani.keyboard.ChatKeyboardLayout
import tech.pelvira.www.nani.keyboard.media.MediaBean
import tech.pelvira.www.nani.models.urls.datamodel.ChanageGift
import tech.pelvira.www.nani.models.urls.datamodel.chanage
import tech.pelvira.www.nani.models.urls.datamodel.chanagestatus
import tech.pelvira.www.nani.models.urls.datamodel.noticeEvent
import tech.pelvira.www.nani.models.urls.net.res_chanagemember
import tech.pelvira.www.nani.presenters.SubmitPresenter
import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.ui.fragments.chanage.ChanageUtil
import tech.pelvira.www.nani.utils.AnimationUtil
import tech.pelvira.www.nani.utils.ScreenUtil
import tech.pelvira.www.nani.utils.dp2px
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.widget.PopGiftView
import tech.pelvira.www.nani.widget.gift.giftViewTest

class ZhiboActivity : BaseActivity(),
    AudioSourceCallback, StreamingSessionListener, StreamingStateChangedListener,
    StreamStatusCallback, MediaBean.MediaListener, ChatKeyboardLayout.OnChatKeyBoardListener,
    presenterRe {
    private lateinit var subData: chanage
    lateinit var submitPresenter: SubmitPresenter
    private var chanageId = 0
    private var session: MediaStreamingManager? = null
    private var player: PLMediaPlayer? = null
    private lateinit var list: List<String>
    private lateinit var giftViewFrag: giftViewTest
    private var isUp = false

    override fun initData() {
        giftViewFrag = giftViewTest(this)
        par.addView(giftViewFrag)
        // A missing extra gives 0, so the room id is 0 when the caller does not pass one; the !!
        // throws if the activity has no intent.
        chanageId = intent?.getIntExtra("chanageId", 0)!!
        super.initData()
        var items = mutableListOf<MediaBean>()
        var img = MediaBean(0, R.drawable.images, "图片", this)
        var video = MediaBean(1, R.drawable.videos, "视频", this)
        items.add(img)
        items.add(video)
        keyboardLayout.initMediaContents(items)
        keyboardLayout.setOnChatKeyBoardListener(this)
        supportFragmentManager.beginTransaction().replace(R.id.mainCurrentFragment, getChatFragment()).commitAllowingStateLoss()
        submitPresenter = SubmitPresenter(this)
        var type = "chanage"
        getSubjectDetailPresenter().getSubjectInfo(chanageId, type)
        content.setOnTouchListener(object:View.OnTouchListener{
            override fun onTouch(p0: View?, p1: MotionEvent?): Boolean {
                keyboardLayout.hideKeyboard()
                return false
            }

        })
        // RxPermissions emits a single Boolean for this multi-permission request, true only when
        // every listed permission is granted. Any denial or error closes the room, because
        // streaming cannot run without camera and microphone.
        RxPermissions(this)
            .request(
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.WAKE_LOCK
            )
                    .subscribe(object : Observer<Boolean> {
                override fun onComplete() {

                }

                override fun onSubscribe(d: Disposable) {

                }

                override fun onNext(permission: Boolean) {
                    if (!permission) {
                        Toast.makeText(
                            AppApplication.instance.applicationContext,
                            "需开启摄像头,读取存储卡权限,否则语音功能无法使用",
                            Toast.LENGTH_SHORT
                        ).show()
                        finish()
                    }
                }

                override fun onError(e: Throwable) {
                    Toast.makeText(
                        AppApplication.instance.applicationContext,
                        "需开启摄像头,读取存储卡权限,否则语音功能无法使用",
                        Toast.LENGTH_SHORT
                    )
                        .show()
                    finish()
                }
            })
        // The blacklist is loaded once at start; only status 200 applies it, and any other status
        // shows the server's own message.
        var url = UrlList.CHANAGEBLACKLIST + "?chanageId=" + chanageId
        url.httpGet().responseObject<res_chanagemember> { _, _, result ->
            run {
                when (result) {
                    is Result.Success -> {
                        run {
                            var res = result.value
                            if (res.status == 200) {
                                setBlacklistList(res.data)
                            } else {
                                myToast(res.msg)
                            }
                        }
                    }
                    is Result.Failure -> {
                        run {
                            var msg = result.error.localizedMessage
                            // Host-resolution failures are treated as lost connectivity; every
                            // other failure shows the generic server error.
                            if (msg.contains("Unable to resolve host")) {
                                myToast("网络可能断开了")
                            } else {
                                myToast("服务器开小差了")
                            }
                        }
                    }
                }
            }
        }
        simiB.visibility = View.GONE
        keyboardLayout.simi.visibility = View.GONE

    }




    /**
     * Delivered on the main thread, since every branch touches views. subData is lateinit, so an
     * event that arrives before it is assigned throws.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(msg: noticeEvent) {
        if (msg.type == "chanageStart") {
            var json = msg.data
            var gson = Gson()
            var config = gson.fromJson(json, chanagestatus::class.java)
            // Broadcasts carry a room id; events for other rooms are ignored.
            if (config.chanageId == chanageId) {
                // The tip sound plays only for statuses below 3.
                if (config.status < 3) {
                    util.playTips(this)
                }
                subData.statusName = config.statusName
                subData.ids = config.ids
                // When the room is finished, the stream and player are torn down first, but
                // chanageStatus still runs so the UI reflects the final state.
                if (config.is_finish == 1) {
                    session?.destroy()
                    player?.release()
                    myToast("本场语音房已结束")
                }
                chanageStatus(config)
            }
        } else if (msg.type == "chanageGift") {
            var json = msg.data
            var gson = Gson()
            var config = gson.fromJson(json, ChanageGift::class.java)
            // Only gifts sent by the current user add to the local reward total; everyone's gifts
            // are still shown.
            if (config.sendId == AppApplication.userinfo.id) {
                subData.reward = subData.reward + config.money
            }
            var v = PopGiftView(this)
            var p = ConstraintLayout.LayoutParams(
                dp2px(180, this),
                dp2px(40, this)
            )
            // The popup is pinned to the parent's right edge, with its bottom 220dp above the
            // fragment's bottom.
            p.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
            p.bottomToBottom = R.id.mainCurrentFragment
            p.bottomMargin = dp2px(220, this)
            p.topMargin = dp2px(10, this)
            // An end margin of one full screen width puts the view's right edge at the left screen
            // edge, fully off-screen, until the entry animation slides it in.
            p.setMarginEnd(ScreenUtil.getScreenWidthPx(this))
            v.layoutParams = p
            v.setData(config)
            content.addView(v)
            AnimationUtil.comeFromLeftAnimation(v, dp2px(250, this), dp2px(70, this))
            // The popup stays for 2500 ms before the exit animation and removal.
            Handler().postDelayed({
                AnimationUtil.goToLeftAnimation(v,dp2px(450, this),dp2px(70, this))
                content.removeView(v)

            }, 2500.toLong())
        } else if (msg.type == "chanageTool") {
            var json = msg.data
            var gson = Gson()
            var config = gson.fromJson(json, chanagestatus::class.java)
            // Vote status codes: 1 opens the panel, 0 closes it, 2 refreshes its data, 100 resets
            // it.
            if(config.type == "vote") {
                if(config.chanageId == chanageId) {
                    if(config.status == 1) {
                        AnimationUtil.upAnimation(
                            toupiao,
                            106,
                            object : ItemStatusListener {
                                // isUp flips only after the 106 slide finishes, so during the
                                // animation operateTool still sees the old state.
                                override fun onFinish() {
                                    setUp(true)
                                }
                            },
                            dp2px(56, this)
                        )
                        toupiao.canOpt = true
                        toupiao.setData(config.toupiao)
                    } else if (config.status == 0) {
                        AnimationUtil.downAnimation(
                            toupiao,
                            106,
                            object : ItemStatusListener {
                                override fun onFinish() {
                                    setUp(false)
                                }
                            }
                        )
                    } else if(config.status == 2) {
                        toupiao.setData(config.toupiao)
                    } else if(config.status == 100) {
                        toupiao.reset()
                    }
                }
            }
        }
    }

    /**
     * isUp decides whether tag 2 in operateTool closes or opens a vote.
     */
    public fun isUp():Boolean {
        return isUp
    }
    public fun setUp (v:Boolean) {
        isUp = v
    }
    /**
     * tag 1 draws a lot, tag 2 toggles the vote, tag 3 clears it; other values do nothing.
     */
    public fun operateTool(tag:Int) {
        var type = ""
        var text = ""
        var status = 0
        if(tag == 1) {
            //抽签
            type = "random"
            // Draws from 1 to twice saizhi, e.g. saizhi 4 gives 1..8. If saizhi is 0 or less the
            // range is empty and random() throws.
            var max = subData.saizhi * 2
            var p = (1..max).random()
            var str = ChanageUtil.filterCanyuStr(p.toString(),subData.type == 0)
            text = AppApplication.userinfo.nickname + " 抽了个签," + str + "中签"
            operateTool(type, text, status)
        } else if(tag == 2) {
            //投票
            type = "vote"
            // Closing keeps status at 0, which the server and the broadcast treat as closing the
            // vote.
            if(isUp) {
                text = AppApplication.userinfo.nickname + " 关闭投票"
                AlertDialog.Builder(this).setMessage("确认关闭投票吗?")
                    .setNegativeButton("取消", DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() })
                    .setPositiveButton("确定", object : DialogInterface.OnClickListener{
                        override fun onClick(p0: DialogInterface?, p1: Int) {
                            operateTool(type, text, status)
                        }
                    }).show()
            } else {
                if(subData.type == 0) {
                    text = AppApplication.userinfo.nickname + " 发起投票,由观众投票"
                } else {
                    text = AppApplication.userinfo.nickname + " 发起投票,由选手投票"
                }
                // The dialog callback reads status when the user confirms, so it must be set
                // before show().
                status = 1
                AlertDialog.Builder(this).setMessage("确认发起投票吗?")
                    .setNegativeButton("取消", DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() })
                    .setPositiveButton("确定", object : DialogInterface.OnClickListener{
                        override fun onClick(p0: DialogInterface?, p1: Int) {
                            operateTool(type, text, status)
                        }
                    }).show()
            }
        } else if(tag == 3) {
            //清空投票
            status = 100
            type = "vote"
            text = AppApplication.userinfo.nickname + " 清空投票"
            AlertDialog.Builder(this).setMessage("确认清空投票吗?")
                .setNegativeButton("取消", DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() })
                .setPositiveButton("确定", object : DialogInterface.OnClickListener{
                    override fun onClick(p0: DialogInterface?, p1: Int) {
                        operateTool(type, text, status)
                    }
                }).show()
        }
    }
    /**
     * The server call comes first; the room broadcast is sent only after a status 200 reply, so a
     * failed call leaves other clients unchanged.
     */
    public fun operateTool(type:String, text:String, status:Int) {
        var url = UrlList.CHANAGE + "/tool/" + chanageId
        var param = listOf("text" to text, "type" to type, "status" to status)
        url.httpPost(param).responseObject<res_chanagemember> { request, response, result ->
            when (result) {
                is Result.Success -> {
                    var obj = result.value
                    if (obj.status == 200) {
                        // All vote statuses are forwarded unchanged as the "status" entry, so
                        // receivers can tell open, close and clear apart.
                        if("vote" == type) {
                            if(status == 1) {
                                var map: HashMap<String, Any> = HashMap()
                                map.put("status", status)
                                sendToolMsgSubData("vote", map)
                            } else if (status == 0) {
                                var map: HashMap<String, Any> = HashMap()
                                map.put("status", status)
                                sendToolMsgSubData("vote", map)
                            } else {
                                var map: HashMap<String, Any> = HashMap()
                                map.put("status", status)
                                sendToolMsgSubData("vote", map)
                            }
                        } else if("random" == type) {
                            // A draw sends an empty map; the drawn text was already posted to the
                            // server.
                            var map: HashMap<String, Any> = HashMap()
                            sendToolMsgSubData("random", map)
                        }
                    } else {
                        myToast("操作失败")
                    }
                }
                is Result.Failure -> {
                    myToast("服务器开小差了")
                }
            }

        }
    }


    /**
     * The host is the member whose id matches the current user; this needs subData to be loaded.
     */
    public fun isZhuchi() : Boolean {
        return subData.memberId == AppApplication.userinfo.id
    }


}
