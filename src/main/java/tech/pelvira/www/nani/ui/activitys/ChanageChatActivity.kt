/*
 * Drives one chanage room screen, keyed by the chanageId intent extra: it loads the subject, joins
 * the socket room, builds the member grid and hosts the chat fragment and keyboard. Server pushes
 * arrive as noticeEvent objects on the EventBus main thread and are dispatched by type to update
 * members, the stage through chanageStatus, and speaking indicators. Text, image, video and voice
 * sends share one isLoading gate, which onFinnally clears. Audio runs on an AliRtcEngine kept on
 * the fuqiu singleton: startRtc joins the channel, and startStreaming and stopStreaming publish or
 * unpublish local audio. subData.status keeps the previous stage until chanageStatus finishes, and
 * several comparisons depend on that.
 */
package tech.pelvira.www.nani.ui.activitys

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.Settings
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alivc.rtc.AliRtcAuthInfo
import com.alivc.rtc.AliRtcEngine
import com.alivc.rtc.AliRtcEngineNotify
import com.flipboard.bottomsheet.BottomSheetLayout
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.gson.responseObject
import com.github.kittinunf.result.Result
import com.google.gson.Gson
import com.tbruyelle.rxpermissions2.RxPermissions
import com.wang.avi.AVLoadingIndicatorView
import com.zhihu.matisse.Matisse

import de.hdodenhof.circleimageview.CircleImageView

import io.reactivex.Flowable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.io.File

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.WebActivity
import tech.pelvira.www.nani.WaveView.BasicRippleView
import tech.pelvira.www.nani.base.BaseActivity
import tech.pelvira.www.nani.config.AppConfig
import tech.pelvira.www.nani.countdownview.CountdownView
import tech.pelvira.www.nani.countdownview.DynamicConfig
import tech.pelvira.www.nani.intl.OnItemClickListener
import tech.pelvira.www.nani.intl.OnItemClickListenerChanage
import tech.pelvira.www.nani.intl.presenterRe
import tech.pelvira.www.nani.keyboard.ChatKeyboardLayout
import tech.pelvira.www.nani.keyboard.media.MediaBean
import tech.pelvira.www.nani.models.urls.datamodel.chanage
import tech.pelvira.www.nani.models.urls.datamodel.chanagemai
import tech.pelvira.www.nani.models.urls.datamodel.chanagemember
import tech.pelvira.www.nani.models.urls.datamodel.chanagequit
import tech.pelvira.www.nani.models.urls.datamodel.chanagestatus
import tech.pelvira.www.nani.models.urls.datamodel.noticeEvent
import tech.pelvira.www.nani.models.urls.datamodel.returnData
import tech.pelvira.www.nani.models.urls.datamodel.selectitem
import tech.pelvira.www.nani.models.urls.datamodel.toupiao
import tech.pelvira.www.nani.models.urls.net.res_chanage
import tech.pelvira.www.nani.presenters.ChanageChatPresenter
import tech.pelvira.www.nani.presenters.SubmitPresenter
import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.service.SocketService
import tech.pelvira.www.nani.ui.adapters.ChanageMemberAdapter
import tech.pelvira.www.nani.SubDetailPopAdapter
import tech.pelvira.www.nani.adapters.SelectItemAdapter
import tech.pelvira.www.nani.center.MemberCenterActivity
import tech.pelvira.www.nani.chat.chanage.ChanageChatFragment
import tech.pelvira.www.nani.zhuanfa.ZhuanfaActivity
import tech.pelvira.www.nani.utils.ActivityUtil
import tech.pelvira.www.nani.utils.GlideUtil
import tech.pelvira.www.nani.utils.MediaUtil
import tech.pelvira.www.nani.utils.ScreenUtil
import tech.pelvira.www.nani.utils.UriTool
import tech.pelvira.www.nani.utils.dp2px
import tech.pelvira.www.nani.utils.WXShareManager
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.weiboapi.WBShareActivity
import tech.pelvira.www.nani.widget.ArgOrOppButton
import tech.pelvira.www.nani.widget.LoadingView
import tech.pelvira.www.nani.widget.Recorder
import tech.pelvira.www.nani.widget.RecorderInl
import tech.pelvira.www.nani.widget.fuqiu
import tech.pelvira.www.nani.widget.onlineList
import tech.pelvira.www.nani.widget.taolun.TaolunAgrButton

import top.zibin.luban.Luban

/**
 * Implements MediaBean.MediaListener for the picker row, ChatKeyboardLayout.OnChatKeyBoardListener
 * for the input bar, and presenterRe, whose onFail, onFinnally and onSuccess callbacks come first
 * in the class.
 */
class ChanageChatActivity : BaseActivity(false), MediaBean.MediaListener, ChatKeyboardLayout.OnChatKeyBoardListener,presenterRe {
    /**
     * Only reports the message. The spinner and the isLoading flag are reset separately, in
     * onFinnally.
     */
    override fun onFail(msg: String) {
        myToast(msg)
    }

    /**
     * Clearing isLoading reopens every send path: typed text, picked image or video, and recorded
     * voice each return early while this flag is true.
     */
    override fun onFinnally() {
        findViewById<AVLoadingIndicatorView>(R.id.loading).hide()
        isLoading = false
    }

    /**
     * The positions match the ids of the two MediaBeans registered in initData: 0 opens photos and
     * 1 opens videos. Any other position is ignored.
     */
    override fun onMediaClick(postion: Int) {
        if (postion == 0) {
            MediaUtil.openPhotoes(this)
        } else if (postion == 1) {
            MediaUtil.openVideos(this)
        }
    }

    /**
     * Handles three request codes. Code 10 is read as a Matisse pick. Code 30 carries a chosen
     * user for a role. Code 1010 is the overlay-permission round trip used before showFloat.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == 10) {
            // Only the first selected item is sent, even if the picker returned several.
            var uri = Matisse.obtainResult(data)[0]
            // Videos are uploaded as they are, with no compression step. The busy check comes
            // before the upload, so a second video is refused at once.
            if (util.uriIsVideo(this, uri)) {
                //视频操作
                if (isLoading) {
                    myToast("上一条还在发送中")
                    return
                }
                findViewById<AVLoadingIndicatorView>(R.id.loading).show()
                isLoading = true
                // Every message type posts to the same SUBJECTCHAT endpoint plus "/" plus
                // chanageId, for example SUBJECTCHAT + "/42". The "type" pair tells the kinds
                // apart.
                submitPresenter.submitWithVideo(
                    UrlList.SUBJECTCHAT + "/" + chanageId,
                    Uri.parse(uri.toString()),
                    listOf("fromType" to "chanage", "type" to "video")
                )
            } else {
                //其他图片操作
                try {
                    // Images are resolved to a File, compressed with Luban on the io scheduler,
                    // then handed back to the main thread before any view or isLoading is touched.
                    var imgFile = UriTool.getFileByUri(this, uri)
                    if (imgFile != null) {
                        // The map runs on Schedulers.io because of the observeOn before it. The
                        // second observeOn moves the subscriber back to the UI thread.
                        Flowable.just(imgFile)
                            .observeOn(Schedulers.io())
                            .map {
                                return@map Luban.with(this).load(it).get()
                            }.observeOn(AndroidSchedulers.mainThread())
                            .subscribe({
                                // The busy check runs after compression has finished. A picture
                                // compressed while another send is still running is therefore
                                // dropped with a toast, not queued.
                                if (isLoading) {
                                    myToast("上一条还在发送中")
                                    return@subscribe
                                }
                                findViewById<AVLoadingIndicatorView>(R.id.loading).show()
                                isLoading = true
                                submitPresenter.submitWithImgs(
                                    UrlList.SUBJECTCHAT + "/" + chanageId,
                                    listOf("fromType" to "chanage", "type" to "image"),
                                    it
                                )
                            }, {
                                myToast("该图片已损坏")
                            })
                    }
                } catch (e: Exception) {
                    myToast("该图片已损坏")
                    return
                }
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == 30) {
            // Only the first id in chooseUser is posted. It is sent together with chooseType,
            // which showJoin stored before the user was picked.
            var list = data!!.getIntegerArrayListExtra("chooseUser")
            Fuel.post(
                UrlList.JOINCHANAGE, listOf("chanageId" to chanageId, "type" to chooseType, "memberId" to list[0])
            ).responseObject(ChanageChatActivityOnActivityResultHandler(this))
        } else if (requestCode == 1010 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.canDrawOverlays(this)) showFloat() else myToast("未授权弹窗")
        }
    }

    /**
     * The checks run in a fixed order: empty text, more than 600 characters, then a send already
     * in flight. For example, 601 characters are refused.
     */
    override fun onSendButtonClicked(content: String) {
        if (content == "") {
            myToast("内容不能为空")
            return
        }
        if (content.length > 600) {
            myToast("内容不能超过600个字符")
            return
        }
        if (isLoading) {
            myToast("上一条还在发送中")
            return
        }
        // The input is cleared only after every check has passed, so text that was refused stays
        // in the box for editing.
        findViewById<ChatKeyboardLayout>(R.id.keyboardLayout).clearInputContent()
        findViewById<AVLoadingIndicatorView>(R.id.loading).show()
        isLoading = true
        submitPresenter.submitWithNoImg(
            UrlList.SUBJECTCHAT + "/" + chanageId,
            listOf("type" to "text", "text" to content, "fromType" to "chanage")
        )
    }

    /**
     * Coming back into this room while the fuqiu floating state holds the same chanageId only
     * hides the float. A float for any other room, or none, is reset.
     */
    override fun onStart() {
        super.onStart()
        val chanageData = fuqiu.getInstance()?.chanageData
        if (chanageData != null && chanageData.id == chanageId)
            fuqiu.getInstance()?.hide()
        else fuqiu.getInstance()?.reset()
    }

    val TAG = "ChanageChatActivity"
    /**
     * chanageId is read before super.initData(), so anything the base call triggers sees the real
     * id. A missing extra gives 0, which onDestroy treats as "no room to leave".
     */
    override fun initData() {
        chanageId = intent!!.getIntExtra("chanageId", 0)
        super.initData()
        val mediaBeans: MutableList<MediaBean> = java.util.ArrayList()
        // The ids 0 and 1 given to these MediaBeans are the positions onMediaClick switches on.
        mediaBeans.add(MediaBean(0, R.drawable.images, "图片", this))
        mediaBeans.add(MediaBean(1, R.drawable.videos, "视频", this))
        findViewById<ChatKeyboardLayout>(R.id.keyboardLayout).initMediaContents(mediaBeans)
        findViewById<ChatKeyboardLayout>(R.id.keyboardLayout).setOnChatKeyBoardListener(this)
        // Voice is sent through submitWithImgs as a one-file list, with type "voice" and the
        // duration passed in as "seconds". It is blocked by the same isLoading gate as the other
        // sends.
        val recorder = Recorder(this, object : RecorderInl {
            override fun submitVoice(filepath: String, duration: String) {
                if (isLoading) {
                    myToast("上一条还在发送中")
                    return
                }
                findViewById<AVLoadingIndicatorView>(R.id.loading).show()
                isLoading = true
                findViewById<ChatKeyboardLayout>(R.id.keyboardLayout).hideKeyboard()
                submitPresenter.submitWithImgs(
                    UrlList.SUBJECTCHAT + "/" + chanageId,
                    listOf("type" to "voice", "fromType" to "chanage", "seconds" to duration),
                    arrayListOf(File(filepath))
                )
            }

            override fun finishVoice(filepath: String, duration: String) {

            }
        })
        // The recorder is embedded in the keyboard, so its own close button is hidden.
        recorder.findViewById<ImageView>(R.id.closeBtn).visibility = View.GONE
        findViewById<ChatKeyboardLayout>(R.id.keyboardLayout).addRecorder(recorder)
        // This is the first access to the lazy chatFragment. It comes after chanageId is set, so
        // the fragment's "chanageId" argument holds the real id.
        supportFragmentManager.beginTransaction().replace(R.id.viewPager, chatFragment).commitAllowingStateLoss()
        // submitPresenter is lateinit and assigned here. The recorder above reads it only when a
        // voice message is submitted, which happens later.
        submitPresenter = SubmitPresenter(this)
        // Joins the socket room for this chanage. onDestroy leaves it again unless the screen is
        // being turned into a float.
        SocketService.getInstance().joinChanage(chanageId)
        // Requests the subject details. finishSubjectInfo, which takes the same chanage model, is
        // where the member adapter and the stage controls get built.
        subjectDetailPresenter.getSubjectInfo(chanageId,"chanage")
        // These touch listeners return false, so hiding the keyboard does not consume the touch
        // and the views still scroll and click.
        findViewById<ConstraintLayout>(R.id.content).setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                findViewById<ChatKeyboardLayout>(R.id.keyboardLayout).hideKeyboard()
                return false
            }
        })
        findViewById<RecyclerView>(R.id.memberList).setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                findViewById<ChatKeyboardLayout>(R.id.keyboardLayout).hideKeyboard()
                return false
            }
        })
        // Registration here is matched by unregister at the start of onDestroy, so onMessageEvent
        // receives events only while the activity lives.
        EventBus.getDefault().register(this)
        //获得录音权限
        RxPermissions(this).request(
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.WAKE_LOCK
        ).subscribe(object : Observer<Boolean> {
            override fun onSubscribe(d: Disposable) {

            }

            override fun onNext(t: Boolean) {

            }

            override fun onError(e: Throwable) {
                val toast = Toast.makeText(
                    this@ChanageChatActivity,
                    "需开启录音,读取存储卡权限,否则语音功能无法使用", Toast.LENGTH_SHORT
                )
                toast.show()
            }

            override fun onComplete() {

            }

        })
    }

    val audioPath = Environment.getExternalStorageDirectory().toString() + "/recorded_audio.wav"
    /**
     * True once the current user appears in a chanageadd event, false again when that user quits.
     * chanageStatus shows the start button only while this is true.
     */
    var canStart=false
    /**
     * Every payload is Gson-parsed from msg.data, and events for another chanageId are dropped.
     * Branches split on subData.status: above 1 is a running stage, while 0 and 1 are before the
     * start.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(msg: noticeEvent) { //在ui线程执行
        if (msg.type == "chanageadd") {
            val chanagemember = Gson().fromJson(msg.data, chanagemember::class.java)
            if (chanagemember.chanageId != chanageId) return
            // adapter is created in finishSubjectInfo. A join that arrives before the subject has
            // loaded is ignored, and the member list is fetched in full by initCollData
            // afterwards.
            if (!this::adapter.isInitialized) return
            if (subData.status > 1) {
                // Once a stage is running, only type 2 rooms accept new members. The current user
                // joining such a room starts the audio channel at once.
                if (subData.type == 2) {
                    adapter.joinmemberList.add(chanagemember)
                    adapter.notifyDataSetChanged()
                    if(chanagemember.memberId == AppApplication.sUser.id){
                        startRtc()
                    }
                }
            } else {
                // Before the start, the current user's own join enables the start button. With
                // status 0 it is shown right away.
                if (chanagemember.memberId == AppApplication.sUser.id) {
                    canStart=true
                    if (subData.status == 0) findViewById<TextView>(R.id.startBtn).visibility = View.VISIBLE
                }
                // A member of type 9 goes into the zhuchiData slot and the add-button image, not
                // into the grid. If that member is the current user and status is 1, the modify
                // button appears.
                if (chanagemember.type == 9) {
                    zhuchiData = chanagemember
                    GlideUtil.loadImage(this, zhuchiData.head, findViewById(R.id.addBtn))
                    if (zhuchiData.memberId == AppApplication.sUser.id && subData.status == 1) {
                        findViewById<TextView>(R.id.modifyBtn).visibility = View.VISIBLE
                    }
                } else {
                    adapter.joinmemberList.add(chanagemember)
                    adapter.notifyDataSetChanged()
                }
                // allRenshu is the seat count. For example, saizhi 3 gives 6 seats, so the sixth
                // join turns the button into the start label, but only for users with canStart.
                if (adapter.joinmemberList.size >= allRenshu&&canStart) {
                    findViewById<TextView>(R.id.startBtn).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.startBtn).setText("开始")
                }
            }
        } else if (msg.type == "chanagequit") {
            Log.e("test1234",msg.data)
            var data = Gson().fromJson(msg.data, chanagequit::class.java)
            if (data.chanageId != chanageId) return
            if (subData.status > 1) {
                if (subData.type == 2) {
                    // In a running type 2 room, the user who left has the speaking bar slid down
                    // and stops publishing if isStreaming is set.
                    if (data.id == AppApplication.sUser.id) {
                        downAnimation(findViewById<LinearLayout>(R.id.streamingBottom))
                        if (isStreaming) {
                            stopStreaming()
                        }
                    }
                    //模式二
                    for (i in 0 until adapter.joinmemberList.size) {
                        if (adapter.joinmemberList.get(i).memberId == data.id) {
                            adapter.joinmemberList.removeAt(i)
                            adapter.notifyDataSetChanged()
                            break
                        }
                    }
                }
                else if (data.type == "online") {
                    if (zhuchiData.memberId == data.id) {
                        findViewById<ImageView>(R.id.isOut).visibility = View.GONE
                    } else {
                        for (i in 0 until adapter.joinmemberList.size) {
                            if (adapter.joinmemberList.get(i).memberId == data.id) {
                                adapter.joinmemberList.get(i).isOut = 0
                                adapter.notifyDataSetChanged()
                                break
                            }
                        }
                    }
                }
                else if (data.type == "outline") {
                    if (zhuchiData.memberId == data.id) {
                        findViewById<ImageView>(R.id.isOut).visibility = View.VISIBLE
                    } else {
                        for (i in 0 until adapter.joinmemberList.size) {
                            if (adapter.joinmemberList.get(i).memberId == data.id) {
                                adapter.joinmemberList.get(i).isOut = 1
                                adapter.notifyDataSetChanged()
                                break
                            }
                        }
                    }
                }
            } else {
                // Before the start, the user who left loses canStart and the start button is
                // hidden.
                if (data.id == AppApplication.sUser.id) {
                    canStart=false
                    findViewById<TextView>(R.id.startBtn).visibility = View.GONE
                }
                // memberId 0 stands for an empty slot throughout, so a quit only clears zhuchiData
                // when a real member was seated there.
                if (data.id == zhuchiData.memberId && zhuchiData.memberId != 0) {
                    zhuchiData = chanagemember()
                    findViewById<CircleImageView>(R.id.addBtn).setImageResource(R.drawable.add1)
                    if (data.id == AppApplication.sUser.id) {
                        findViewById<TextView>(R.id.modifyBtn).visibility = View.GONE
                    }
                } else {
                    // Returning after a grid member is removed ends the handler, so the
                    // start-button lines below run only when the zhuchiData member left or no one
                    // matched.
                    for (i in 0 until adapter.joinmemberList.size) {
                        if (adapter.joinmemberList.get(i).memberId == data.id) {
                            adapter.joinmemberList.removeAt(i)
                            adapter.notifyDataSetChanged()
                            return
                        }
                    }
                }
                // The button is reconsidered only if it currently shows the start label. Status 1
                // hides it and status 0 shows it, and then its text reverts to the ready label.
                if (findViewById<TextView>(R.id.startBtn).text == "开始"&&canStart) {
                    if (subData.status == 1) findViewById<TextView>(R.id.startBtn).visibility = View.GONE
                    else if (subData.status == 0) findViewById<TextView>(R.id.startBtn).visibility = View.VISIBLE
                }
                findViewById<TextView>(R.id.startBtn).setText("准备")
            }
        } else if (msg.type == "chanageStart") {
            // duration arrives in seconds and is passed on in milliseconds. For example, 90
            // becomes 90000f.
            var data = Gson().fromJson(msg.data, chanagestatus::class.java)
            if (data.chanageId != chanageId) return
            // The tip sound plays only for status below 3.
            if (data.status < 3) {
                playTips()
            }
            // statusName and ids are copied in now, but subData.status is still the previous
            // stage. chanageStatus compares the new status against it before updating it at its
            // end.
            subData.statusName = data.statusName
            subData.ids = data.ids
            // Status 0 here means the stage fell back, so the grid is emptied and must be refilled
            // by new joins.
            if (data.status == 0) {
                myToast("因人数不齐所以无法开始，请重新准备")
                adapter.joinmemberList = ArrayList<chanagemember>()
                adapter.notifyDataSetChanged()
            }
            //设置倒计时
            chanageStatus(
                data.status, data.statusName, 1000f * data.duration
                , data.ids, data.agrNums, data.oppNums, data.paopiao, data.pushUrl, data.playUrl, data.chanageMembers
            )
        } else if (msg.type == "chanageMai") {
            // status 1 marks a member as talking. For the zhuchiData member that shows and starts
            // the ripple view, and for grid members it sets talk to 1 or 0 and redraws once.
            var data = Gson().fromJson(msg.data, chanagemai::class.java)
            if (data.chanageId != chanageId) return
            if (data.memberId == zhuchiData.memberId) {
                if (data.status == 1) {
                    findViewById<BasicRippleView>(R.id.basicWaterWave).visibility = View.VISIBLE
                    findViewById<BasicRippleView>(R.id.basicWaterWave).onStart(true)
                } else {
                    findViewById<BasicRippleView>(R.id.basicWaterWave).visibility = View.GONE
                    findViewById<BasicRippleView>(R.id.basicWaterWave).onStop()
                }
                return
            }
            for (i in adapter.joinmemberList) {
                if (i.memberId == data.memberId) {
                    if (data.status == 1) {
                        i.talk = 1
                    } else i.talk = 0
                }
            }
            adapter.notifyDataSetChanged()
        } else if (msg.type == "chanagePlay") {
        }
    }

    /**
     * These flags record which way the last slide finished. upAnimation and downAnimation set them
     * when their animation ends.
     */
    var canMovingUp = false
    var canMovingDown = true
    /**
     * Slides the view up by 56 dp over 300 ms. When the slide ends, the translation is cleared and
     * the constraints are swapped to bottomToBottom of the parent, so the layout holds the new
     * position without a double shift.
     */
    fun upAnimation(view: View) {
        var layoutParams = view.layoutParams as ConstraintLayout.LayoutParams
        // Bottom-anchored to the parent means
        // the view is already up, so nothing is animated.
        if (layoutParams.topToBottom == ConstraintLayout.LayoutParams.UNSET || layoutParams.bottomToBottom == ConstraintLayout.LayoutParams.PARENT_ID) {
            return
        }
        val set = AnimationSet(true)
        val translateAnimation = TranslateAnimation(0f, 0f, 0f, -dp2px(56, this).toFloat())
        //设定动画执行时间
        translateAnimation.setDuration(300)
        translateAnimation.setFillEnabled(true)
        translateAnimation.setFillAfter(true)
        set.addAnimation(translateAnimation)
        view.startAnimation(set)
        Log.e("test1234", "start")
        set.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation) {
            }

            override fun onAnimationEnd(animation: Animation) {
                Log.e("test1234", "end")
                canMovingUp = true
                canMovingDown = false
                view.clearAnimation()
                val layoutParams = view.layoutParams as ConstraintLayout.LayoutParams
                layoutParams.topToBottom = ConstraintLayout.LayoutParams.UNSET
                layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                view.layoutParams = layoutParams
            }

            override fun onAnimationStart(animation: Animation) {
            }
        })
    }

    /**
     * Mirror of upAnimation: slides down by 56 dp, then restores topToBottom to the parent with
     * the bottom constraint unset. It returns early if the view is already in that state.
     */
    fun downAnimation(view: View) {
        val layoutParams = view.layoutParams as ConstraintLayout.LayoutParams
        if (layoutParams.topToBottom == ConstraintLayout.LayoutParams.PARENT_ID || layoutParams.bottomToBottom == ConstraintLayout.LayoutParams.UNSET) {
            return
        }
        val set = AnimationSet(true)
        val translateAnimation = TranslateAnimation(0f, 0f, 0f, dp2px(56, this).toFloat())
        //设定动画执行时间
        translateAnimation.setDuration(300)
        translateAnimation.setFillEnabled(true)
        translateAnimation.setFillAfter(true)
        set.addAnimation(translateAnimation)
        view.startAnimation(set)
        set.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation) {
            }

            override fun onAnimationEnd(animation: Animation) {
                canMovingUp = false
                canMovingDown = true
                view.clearAnimation()
                val layoutParams = view.layoutParams as ConstraintLayout.LayoutParams
                layoutParams.topToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.UNSET
                view.layoutParams = layoutParams
            }

            override fun onAnimationStart(animation: Animation) {
            }
        })
    }

    /**
     * Renders a stage. It resets the speaker countdown, sets start-button visibility, picks the
     * label and controls by status and statusName, stores subData.status, and finally restarts the
     * main countdown when duration is non-zero.
     */
    fun chanageStatus(
        status: Int,
        statusName: String,
        duration: Float,
        ids: String,
        agrNums: Int,
        oppNums: Int,
        toupiaoS: ArrayList<toupiao>,
        pushUrl: String,
        playUrl: String,
        chanageMembers: ArrayList<chanagemember>
    ) {
        // isFayan is reset at every stage, so the 20-second speaker timer below starts each stage
        // from false.
        isFayan = false
        findViewById<CountdownView>(R.id.countTime1).visibility = View.GONE
        findViewById<CountdownView>(R.id.countTime1).stop()
        // Without canStart the button is always hidden. With it, status 0 shows the ready label,
        // status 1 shows start only once the grid has reached allRenshu, and later stages hide it.
        if(canStart){
            if (status == 0) {
                //没开始
                findViewById<TextView>(R.id.startBtn).visibility = View.VISIBLE
                findViewById<TextView>(R.id.startBtn).setText("准备")
            } else if (status == 1) {
                if (adapter.joinmemberList.size >= allRenshu) {
                    findViewById<TextView>(R.id.startBtn).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.startBtn).setText("开始")
                } else findViewById<TextView>(R.id.startBtn).visibility = View.GONE
            } else {
                findViewById<TextView>(R.id.startBtn).visibility = View.GONE
            }
        }else{
            findViewById<TextView>(R.id.startBtn).visibility = View.GONE
        }
        if (status == 0) {
            findViewById<TextView>(R.id.statusL).text = "尚未开始"
            findViewById<TextView>(R.id.modifyBtn).visibility = View.GONE
        } else if (status == 1) {
            findViewById<TextView>(R.id.statusL).text = "开始准备"
            if (zhuchiData.memberId != 0 && zhuchiData.memberId == AppApplication.sUser.id) {
                findViewById<TextView>(R.id.modifyBtn).visibility = View.VISIBLE
            }
        } else if (statusName == "投票表决") {
            findViewById<TextView>(R.id.modifyBtn).visibility = View.GONE
            downAnimation(findViewById<LinearLayout>(R.id.streamingBottom))
            fuqiu.getInstance()?.engine?.leaveChannel()
            findViewById<BasicRippleView>(R.id.basicWaterWave).visibility = View.GONE
            findViewById<BasicRippleView>(R.id.basicWaterWave).onStop()
            findViewById<TextView>(R.id.statusL).text = "观众投票表决"
            // Only users who are not in the grid get a vote control. Type 1 rooms use
            // TaolunAgrButton with the toupiao list, and the others use ArgOrOppButton with
            // subData's counts. The trailing 0 differs from the 1 passed in the ended stage.
            var isLook = true
            for (cm in adapter.joinmemberList) {
                if (cm.memberId == AppApplication.sUser.id) isLook = false
            }
            if (isLook) {
                if (subData.type == 1) {
                    findViewById<TaolunAgrButton>(R.id.toupiao1).setData(
                        subData.isOpt,
                        toupiaoS,
                        0
                    )
                    upAnimation(
                        findViewById<TaolunAgrButton>(R.id.toupiao1)
                    )
                } else {
                    upAnimation(
                        findViewById<ArgOrOppButton>(R.id.toupiao)
                    )
                    findViewById<ArgOrOppButton>(R.id.toupiao).setData(
                        chanageId,
                        subData.agrNums,
                        subData.oppNums,
                        subData.isAgree,
                        subData.isOpp,0
                    )
                }
            }
            for (i in adapter.joinmemberList) {
                i.talk = 0
                i.canTalk = 0
            }
            adapter.notifyDataSetChanged()
        } else if (statusName == "已经结束") {
            //已经结束     查看回放
            if (playUrl != "") subData.playUrl = playUrl
            if (subData.playUrl != "") {
                findViewById<TextView>(R.id.statusL).text = "已经结束，查看回放"
                findViewById<TextView>(R.id.statusL).setTextSize(13f)
                findViewById<CountdownView>(R.id.countTime).visibility = View.GONE
                Thread(ChanageStatusTask(this)).start()
                findViewById<LinearLayout>(R.id.voiceBtn1).setVisibility(View.VISIBLE)
            } else {
                findViewById<TextView>(R.id.statusL).text = "已经结束"
            }
            // Ended rooms of other types show the final vote controls with mode 1 and the counts
            // from this event. Type 2 rooms freeze the main countdown at zero instead.
            if (subData.type != 2) {
                if (subData.type == 1) {
                    upAnimation(
                        findViewById<TaolunAgrButton>(R.id.toupiao1)
                    )
                    findViewById<TaolunAgrButton>(R.id.toupiao1).setData(
                        subData.isOpt,
                        toupiaoS,
                        1
                    )
                } else {
                    upAnimation(
                        findViewById<ArgOrOppButton>(R.id.toupiao)
                    )
                    findViewById<ArgOrOppButton>(R.id.toupiao).setData(
                        chanageId,
                        agrNums,
                        oppNums,
                        subData.isAgree,
                        subData.isOpp,
                        1
                    )
                }
            }else{
                findViewById<CountdownView>(R.id.countTime).stop()
                findViewById<CountdownView>(R.id.countTime).allShowZero()
            }
        } else {
            // Any other stage is a speaking stage. Its label is the number and the name joined by
            // a comma, for example "3,name". startRtc is called every time but joins only if fuqiu
            // is not already in the room.
            findViewById<TextView>(R.id.statusL).text = status.toString() + "," + statusName
            if (status == 2) {
               adapter.status = status
                adapter.notifyDataSetChanged()
            }
            startRtc()
            // ids is a comma list of member ids. Comparisons are exact string matches, so with ids
            // "12,15" member 1 does not match but 12 and 15 get canTalk 1.
            var ids2 = ids.split(",")
            for (i in adapter.joinmemberList) {
                i.talk = 0
                if (ids2.contains(i.memberId.toString())) {
                    i.canTalk = 1
                } else {
                    i.canTalk = 0
                }
            }
            if (subData.type != 2) {
                // In rooms that are not type 2, the zhuchiData member always gets the speaking
                // bar, the modify button and the next button.
                if ((zhuchiData.memberId != 0 && zhuchiData.memberId == AppApplication.sUser.id)) {
                    upAnimation(findViewById<LinearLayout>(R.id.streamingBottom))
                    findViewById<TextView>(R.id.modifyBtn).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.next).visibility = View.VISIBLE
                } else {
                    // subData.status still holds the previous stage here, so publishing is stopped
                    // only when the stage number has actually advanced.
                    if (isStreaming&&status > subData.status) {
                        myToast("进入下一阶段已自动停止发言")
                        stopStreaming()
                    }
                    if (ids2.contains(AppApplication.sUser.id.toString())) {
                        // The exact-equality test means the user is the only listed speaker. The
                        // 20-second timer starts only on the first event of a newly advanced
                        // stage, so a repeated event for the same stage does not restart it.
                        if (ids == AppApplication.sUser.id.toString()) {
                            //只有此人可发言
                            findViewById<ImageView>(R.id.next).visibility = View.VISIBLE
                            if (subData.status < status) {
                                findViewById<CountdownView>(R.id.countTime1).visibility = View.VISIBLE
                                findViewById<CountdownView>(R.id.countTime1).start(20 * 1000)
                                findViewById<CountdownView>(R.id.countTime1).setOnCountdownEndListener(object :
                                    CountdownView.OnCountdownEndListener {
                                    override fun onEnd(cv: CountdownView) {
                                        findViewById<CountdownView>(R.id.countTime1).visibility = View.GONE
                                        // When the timer ends without isFayan set, the room is
                                        // left with quitType 4.
                                        if(!isFayan) tiqianQuitRoom(4)
                                    }
                                })
                            }
                        } else {
                            findViewById<ImageView>(R.id.next).visibility = View.GONE
                        }
                        upAnimation(findViewById<LinearLayout>(R.id.streamingBottom))
                    } else {
                        downAnimation((findViewById<LinearLayout>(R.id.streamingBottom)))
                    }
                }
            } else {
                findViewById<ImageView>(R.id.next).visibility = View.GONE
            }
        }
        // Updated only now, so every comparison above saw the previous stage.
        subData.status = status
        // A zero duration leaves the main countdown untouched. Otherwise it restarts with the new
        // length in milliseconds.
        if (duration != 0f) {
            findViewById<CountdownView>(R.id.countTime).start(duration.toLong())
            findViewById<CountdownView>(R.id.countTime).setOnCountdownIntervalListener(
                1,
                object : CountdownView.OnCountdownIntervalListener {
                    override fun onInterval(cv: CountdownView, remainTime: Long) {
                        // Both bounds are exclusive. For example, remainTime 3200 is drawn red,
                        // while 5000 and 1000 are drawn white.
                        if(remainTime > 1000 && remainTime < 5000){
                            val dynamicConfig = DynamicConfig.Builder()
                                .setTimeTextColor(resources.getColor(R.color.red7))
                                .setSuffixTextColor(resources.getColor(R.color.red7))
                                .build()
                            findViewById<CountdownView>(R.id.countTime).dynamicShow(dynamicConfig)
                        }else{
                            val dynamicConfig = DynamicConfig.Builder()
                                .setTimeTextColor(resources.getColor(R.color.white))
                                .setSuffixTextColor(resources.getColor(R.color.white))
                                .build()
                            findViewById<CountdownView>(R.id.countTime).dynamicShow(dynamicConfig)
                        }
                        // Integer division gives one-second windows: 6 covers 6000 to 6999 ms, 31
                        // covers 31000 to 31999, and 1 covers 1000 to 1999. How often each cue
                        // fires inside its window depends on how CountdownView calls onInterval.
                        if (status >= 2) {
                            if (remainTime / 1000 == 6L) {
                                //播放 音乐
                                //"5秒倒计时"
                                playDaojishi5()

                            }
                            if (remainTime / 1000 == 31L) {
                                //"30秒倒计时"
                                playDaojishi30()
                            }
                            if (remainTime / 1000 == 1L) {
                                //播放finish
                                playFinish()
                            }
                        }
                    }
                })
        }
    }

    /**
     * Joins once per fuqiu room state. The engine is audio-only, with auto-publish off and
     * auto-subscribe on, so others are heard at once while the local microphone is published only
     * through startStreaming.
     */
    fun startRtc() {
        if (fuqiu.getInstance()?.isJoinRoom != true) {
            fuqiu.getInstance()?.engine = AliRtcEngine.getInstance(this)
            fuqiu.getInstance()?.engine?.setAudioOnlyMode(true)
            fuqiu.getInstance()?.engine?.setAutoPublishSubscribe(false, true)
            //打开扬声器
            fuqiu.getInstance()?.engine?.enableSpeakerphone(true)
            //设置播放音量
            if (fuqiu.getInstance()?.isMute == true) {
                fuqiu.getInstance()?.engine?.setPlayoutVolume(0)
            }
            var authInfo = AliRtcAuthInfo()
            // All credentials come from the loaded subData. The conference id is the subject id
            // and the user id doubles as the display name, so startRtc must not run before subData
            // has been fetched.
            authInfo.conferenceId = subData.id.toString()
            authInfo.appid = subData.appid
            authInfo.nonce = subData.nonce
            authInfo.timestamp = subData.timestamp
            authInfo.userId = subData.userId.toString()
            authInfo.gslb = arrayOf(subData.gslb)
            authInfo.token = subData.token
            fuqiu.getInstance()?.engine?.joinChannel(authInfo, subData.userId.toString())
        } else {
            // Already in the room: type 2 rooms bring the speaking bar up instead of joining
            // again.
            if (subData.type == 2) {
                upAnimation(findViewById<LinearLayout>(R.id.streamingBottom))
            }
        }
        // The notify callback and the event listener are set again on every call, so they always
        // refer to this activity. The callbacks here only log.
        fuqiu.getInstance()?.engine?.setRtcEngineNotify(object : AliRtcEngineNotify() {
            override fun onRemoteTrackAvailableNotify(
                uid: String?,
                audioTrack: AliRtcEngine.AliRtcAudioTrack?,
                videoTrack: AliRtcEngine.AliRtcVideoTrack?
            ) {
                Log.e(TAG, "1234")
                Log.e(TAG, audioTrack?.value.toString())
                super.onRemoteTrackAvailableNotify(uid, audioTrack, videoTrack)
            }

            override fun onRemoteUserOffLineNotify(uid: String?) {
                super.onRemoteUserOffLineNotify(uid)
                Log.e(TAG, "onRemoteUserOffLineNotify")
                Log.e(TAG, uid)
            }

            override fun onRemoteUserOnLineNotify(uid: String?) {
                super.onRemoteUserOnLineNotify(uid)
                Log.e(TAG, "onRemoteUserOnLineNotify")
                Log.e(TAG, uid)
            }

            override fun onRemoteUserUnPublish(rtcEngine: AliRtcEngine?, userId: String?) {
                super.onRemoteUserUnPublish(rtcEngine, userId)
                Log.e(TAG, "onRemoteUserUnPublish")
                Log.e(TAG, userId)
            }
        })
        fuqiu.getInstance()?.engine?.setRtcEngineEventListener(RtcEventListener(this))
    }

    fun playTips() {
        // The cues play through util's one shared SoundPool, which loads each sound once.
        util.playTips(this)
    }

    fun playFinish() {
        util.playFinish(this)
    }

    fun playDaojishi5() {
        util.playDaojishi5(this)
    }

    fun playDaojishi30() {
        util.playDaojishi30(this)
    }

    fun showShuomin(){
        // Fetches the subject again and opens the description only when exactly one item comes
        // back. Server errors show msg, and network failures toast on the top activity.
        Fuel.get(UrlList.CHANAGE+UrlList.SUBJECT +"/"+ chanageId).responseObject<res_chanage> { req, res, result ->
            when (result) {
                is Result.Success -> {
                    val data = result.value
                    if(data.status==200){
                        if(data.data.size==1){
                            popShuomin(data.data[0])
                        }
                    }else myToast(data.msg)
                }
                is Result.Failure -> {
                    val ex = result.error
                    ActivityUtil.getInstance().topActivity?.let {
                        val toast = Toast.makeText(it,"服务器开小差了", Toast.LENGTH_SHORT)
                        toast.show()
                    }
                }
            }
        }
    }

    fun popShuomin(data:chanage){
        // subData is replaced by the fetched copy before the text is built, so every later read of
        // subData sees these fresh values.
        subData=data
        var text = ""
        for (i in subData.liuchen) {
            // One block per entry in liuchen. duration is in seconds and is shown as whole
            // minutes, so 150 becomes 2. types "0" or empty shows the everyone label.
            text += "${i.status},${i.name}\n参与人:${if (i.types == "0" || i.types == "") "所有人" else filterCanyu(i.types)}\n时长:${i.duration / 60}分钟\n\n"
        }
        AlertDialog.Builder(this).setTitle("流程说明").setMessage(text).setNegativeButton("取消",ShuominDismissListener()).show()
    }
    /**
     * Splits types on "|" and maps 1 to 8 to seat labels, which differ for subData.type 0, and 9
     * to a fixed label. Unknown parts are skipped. Each label is added with a leading comma, which
     * is cut at the end, so "1|2|9" gives three comma-joined labels.
     */
    fun filterCanyu(types:String):String{
        var temp=""
        val split = types.split("|")
        for (i in split) {
            temp=when(i){
                "1"-> "$temp,${if(subData.type!=0) "一号" else "正方一辩"}"
                "2"-> "$temp,${if(subData.type!=0) "二号" else "反方一辩"}"
                "3"->"$temp,${if(subData.type!=0) "三号" else "正方二辩"}"
                "4"->"$temp,${if(subData.type!=0) "四号" else "反方二辩"}"
                "5"-> "$temp,${if(subData.type!=0) "五号" else "正方三辩"}"
                "6"-> "$temp,${if(subData.type!=0) "六号" else "反方三辩"}"
                "7"-> "$temp,${if(subData.type!=0) "七号" else "正方四辩"}"
                "8"-> "$temp,${if(subData.type!=0) "八号" else "反方四辩"}"
                "9"-> "$temp,主持人"
                else-> temp
            }
        }
        if(temp.length>0) temp=temp.substring(1)
        return temp
    }

    var list: List<String> = emptyList()

    /**
     * Built once on the first showShare and reused afterwards.
     */
    var bottomSheetView2: View? = null
    fun showShare(){
        if (bottomSheetView2 == null) {
            bottomSheetView2 = LayoutInflater.from(this).inflate(
                R.layout.sub_detail_pop,
                window.decorView as ViewGroup,
                false
            )
            val recover = bottomSheetView2!!.findViewById<RecyclerView>(R.id.recover1)
            recover.setLayoutManager(LinearLayoutManager(this))
            recover.setAdapter(
                SelectItemAdapter(
                    this,
                    null,
                    arrayListOf<selectitem>(
                        selectitem("转发给用户",0),
                        selectitem("转发动态",0),
                        selectitem("分享给微信好友",R.drawable.share_friends),
                        selectitem("分享到朋友圈",R.drawable.share_weixin),
                        selectitem("分享到微博",R.drawable.share_weibo)
                    ),
                    object : OnItemClickListener {
                        // The dispatch compares the titles with the labels built above, so the two
                        // must stay identical. Every choice then dismisses the sheet.
                        override fun onclick(title: String,otherData:Int) {
                            if(title=="分享给微信好友"){
                                WXShareManager.getInstance(this@ChanageChatActivity).shareUrlToWX(
                                    false,AppConfig.DOMAIN + "/static/tiaozhan.html?" + subData.id,
                                    BitmapFactory.decodeResource(resources, R.drawable.logo),subData.title,
                                    "分享了来自论否App的内容"
                                )
                            }else if(title=="分享到朋友圈"){
                                WXShareManager.getInstance(this@ChanageChatActivity).shareUrlToWX(
                                    true,AppConfig.DOMAIN + "/static/tiaozhan.html?" + subData.id,
                                    BitmapFactory.decodeResource(resources, R.drawable.logo), subData.title,
                                    "分享了来自论否App的内容"
                                )
                            }else if(title=="分享到微博"){
                                val intent = Intent(this@ChanageChatActivity, WBShareActivity::class.java)
                                intent.putExtra("url", AppConfig.DOMAIN  + "/static/tiaozhan.html?" + subData.id)
                                intent.putExtra("title", subData.title)
                                startActivity(intent)
                            }else if(title=="转发给用户"){
                                val intent = Intent(this@ChanageChatActivity, ZhuanfaActivity::class.java)
                                intent.putExtra("type","chanage")
                                intent.putExtra("toId",chanageId)
                                startActivity(intent)
                            }else if(title=="转发动态"){
                                val intent = Intent(this@ChanageChatActivity, WebActivity::class.java)
                                intent.putExtra("type", getString(R.string.fabudongtai))
                                intent.putExtra("transferId", subData.id)
                                intent.putExtra("transferType", "chanage")
                                intent.putExtra("type", getString(R.string.fabudongtai))
                                intent.putExtra("url", subData.title)
                                startActivityForResult(intent, 20)
                            }
                            findViewById<BottomSheetLayout>(R.id.bottomSheetLayout).dismissSheet()
                        }
                    })
            )
        }
        // The same cached view is shown on every call.
        findViewById<BottomSheetLayout>(R.id.bottomSheetLayout).showWithSheetView(bottomSheetView2)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_chanage
    }

    override fun onInputTextChanged(text: String) {
    }

    /**
     * Keeps the speaking bar and both vote controls drawn above the keyboard once it closes.
     */
    override fun onKeyboardDown() {
        findViewById<LinearLayout>(R.id.streamingBottom).bringToFront()
        findViewById<ArgOrOppButton>(R.id.toupiao).bringToFront()
        findViewById<TaolunAgrButton>(R.id.toupiao1).bringToFront()
    }

    override fun onKeyboardHeightChanged(height: Int) {
    }

    override fun onKeyboardPop() {
    }

    override fun onLeftIconClicked(view: View): Boolean {
        return false
    }

    override fun onRecordingAction(action: ChatKeyboardLayout.RecordingAction?) {
    }

    override fun onRightIconClicked(view: View): Boolean {
        return false
    }

    override fun initListener() {
        super.initListener()
        findViewById<ImageView>(R.id.jingpan).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                findViewById<ChatKeyboardLayout>(R.id.keyboardLayout).popKeyboard()
                findViewById<BottomSheetLayout>(R.id.bottomSheetLayout).bringToFront()
            }
        })
        // The icon starts from the mute state kept on fuqiu. Clicking swaps the engine's playout
        // volume between 0 and 100 and stores the new state back on fuqiu.
        if (fuqiu.getInstance()?.isMute == true) {
            findViewById<ChatKeyboardLayout>(R.id.keyboardLayout).jingyin.setImageResource(R.drawable.chanage_jingyin1)
        } else {
            findViewById<ChatKeyboardLayout>(R.id.keyboardLayout).jingyin.setImageResource(R.drawable.chanage_jingyin)
        }
        findViewById<ChatKeyboardLayout>(R.id.keyboardLayout).jingyin.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (fuqiu.getInstance()?.isMute == true) {
                    //取消禁音
                    fuqiu.getInstance()?.engine?.setPlayoutVolume(100)
                    findViewById<ChatKeyboardLayout>(R.id.keyboardLayout).jingyin.setImageResource(R.drawable.chanage_jingyin)
                    fuqiu.getInstance()?.isMute = false
                } else {
                    //禁音
                    fuqiu.getInstance()?.engine?.setPlayoutVolume(0)
                    findViewById<ChatKeyboardLayout>(R.id.keyboardLayout).jingyin.setImageResource(R.drawable.chanage_jingyin1)
                    fuqiu.getInstance()?.isMute = true
                }
            }
        })
        findViewById<ImageView>(R.id.next).setOnClickListener(ChanageChatActivityEarlyStopListener(this))
        findViewById<LinearLayout>(R.id.voiceBtn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                Log.e(TAG, isStreaming.toString())
                if (!isStreaming) {
                    startStreaming()
                } else {
                    stopStreaming()
                }
            }
        })
        findViewById<ImageView>(R.id.back).setOnClickListener(ChanageChatActivityQuitRoomListener(this))
    }

    /**
     * True only after showFloat. It tells onDestroy to keep the socket room and the fuqiu state
     * for the floating window.
     */
    var isFloat = false
    fun showFloat() {
        isFloat = true
        // Status 0 and 1 get fixed labels. A running status with an empty statusName, or the ended
        // name, gets the ended label. Otherwise the stage name is passed to the float as it is.
        val status = if (subData.status == 0) "未开始"
        else if (subData.status == 1) "准备中"
        else if (subData.status > 1 && (util.isEmpty(subData.statusName) || subData.statusName == "已经结束")) "已结束"
        else subData.statusName
        // Publishing stops before the float takes over, the remaining countdown is passed on, and
        // the activity finishes.
        stopStreaming()
        fuqiu.getInstance()?.show(findViewById<CountdownView>(R.id.countTime).remainTime,subData,status)
        finish()
    }

    fun finishSubjectInfo(data: chanage) {
        // The callback may arrive after the screen closed, so it is dropped then. A subject id of
        // 0 means the subject was not found.
        if(isDestroyed||isFinishing) return
        if(data.id==0){
            myToast("该主题不存在")
            finish()
            return
        }
        // Type 2 rooms seat exactly 2. Other rooms seat saizhi times 2, for example saizhi 4 gives
        // 8.
        if (data.type == 2) {
            //模式二 只允许有两个人
            findViewById<ConstraintLayout>(R.id.contentView).visibility = View.GONE
            allRenshu = 2
            val layoutParams = findViewById<onlineList>(R.id.recy).layoutParams as ConstraintLayout.LayoutParams
            layoutParams.setMarginStart(dp2px(15, this))
            findViewById<onlineList>(R.id.recy).setLayoutParams(layoutParams)
        } else {
            allRenshu = data.saizhi * 2
        }
        findViewById<TaolunAgrButton>(R.id.toupiao1).setNums(
            data.saizhi * 2,
            data.id,
            data.isOpt
        )
        findViewById<LoadingView>(R.id.loading1).visibility = View.GONE
        subData = data
        // The subject's creator always sees the start button.
        if (subData.memberId == AppApplication.sUser.id) {
            isMe = true
            findViewById<TextView>(R.id.startBtn).visibility = View.VISIBLE
        }
        findViewById<TextView>(R.id.titles).text = data.title
        findViewById<TextView>(R.id.modifyBtn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val intent = Intent(this@ChanageChatActivity, BaseReturnActivity::class.java)
                intent.putExtra("type", "修改流程")
                intent.putExtra("chanageId", chanageId)
                startActivity(intent)
            }
        })
        findViewById<TextView>(R.id.startBtn).setOnClickListener(FinishSubjectInfoClickListener(this))
        findViewById<ChatKeyboardLayout>(R.id.keyboardLayout).setVisibility(View.VISIBLE)
        findViewById<ImageView>(R.id.shuominBtn).setOnClickListener(object:View.OnClickListener{
            override fun onClick(v: View?) {
                showShuomin()
            }
        })
        findViewById<ImageView>(R.id.share).setOnClickListener(object:View.OnClickListener{
            override fun onClick(v: View?) {
                showShare()
            }
        })
        findViewById<CircleImageView>(R.id.addBtn).setOnClickListener(FinishSubjectInfoZhuchiClickListener(this))
        //生成双人列表
        this.let {
            var gridLayoutManager = GridLayoutManager(it, 2)
            findViewById<RecyclerView>(R.id.memberList).addItemDecoration(
                SpaceItemDecoration123(
                    it
                )
            )
            gridLayoutManager.orientation = GridLayoutManager.VERTICAL
            findViewById<RecyclerView>(R.id.memberList).layoutManager = gridLayoutManager
            var data = ArrayList<chanagemember>()
            // adapter is built here, and initCollData and most event branches return or fail until
            // it exists, so initCollData is called only after this block.
            adapter = ChanageMemberAdapter(
                it,subData.type, data, subData.saizhi, subData.memberId,subData.status,
                memberItemClickListener(
                    this@ChanageChatActivity
                ), object : OnItemClickListenerChanage{
                    override fun onclick(item: chanagemember, view: View) {
                        popHead(item)
                    }

                    override fun onClickMemo(id: Int) {
                    }

                }
            )
            findViewById<RecyclerView>(R.id.memberList).adapter = adapter
        }
        initCollData()
        findViewById<onlineList>(R.id.recy).setData("${UrlList.CHANAGE}/online", chanageId, "chanage")
        //聊天面板 隐藏键盘
        var recy = chatFragment.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        recy.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                findViewById<ChatKeyboardLayout>(R.id.keyboardLayout).hideKeyboard()
                return false
            }
        })
    }

    override fun onSuccess(item: returnData) {

    }

    override fun onUserDefEmoticonClicked(tag: String?, uri: String?) {
    }

    var isMe = false

    /**
     * Toggles the stored state after toasting the message for the old state.
     */
    fun finishCollection() {
        myToast(if (isCollection) "取消收藏成功" else "收藏成功")
        isCollection = !isCollection
        findViewById<BottomSheetLayout>(R.id.bottomSheetLayout).dismissSheet()
    }

    fun finishDelete() {
        myToast("删除成功")
        setResult(Activity.RESULT_OK)
        finish()
    }
    fun getLostChat(){
        // Refetches missed chat through the fragment, then the subject. On success it rejoins the
        // socket room and reloads the members.
        chatFragment.getLost()
        Fuel.get(UrlList.CHANAGE+UrlList.SUBJECT +"/"+ chanageId).responseObject<res_chanage> { req, res, result ->
            when (result) {
                is Result.Success -> {
                    val data = result.value
                    if(data.status==200){
                        if(data.data.size>0){
                            subData = data.data[0]
                            SocketService.getInstance().joinChanage(chanageId)
                            initCollData()
                        }
                    }else myToast(data.msg)
                }
                is Result.Failure -> {
                    val ex = result.error
                    ActivityUtil.getInstance().topActivity?.let {
                        val toast = Toast.makeText(it,"服务器开小差了", Toast.LENGTH_SHORT)
                        toast.show()
                    }
                }
            }
        }
    }

    var isFayan = false
    var isCollection=false

    /**
     * 加载成员数据
     */
    fun initCollData() {
        // Without the adapter there is nowhere to put members, so the call does nothing until
        // finishSubjectInfo has run.
        if(!this::adapter.isInitialized) return
        Fuel.get(UrlList.CHANAGEMEMBER+"/"+chanageId).responseObject(InitCollDataCallback(this))
    }

    fun popHead(item:chanagemember){
        // A new sheet view is inflated on every call, so the click listeners always refer to the
        // member passed in.
        bottomSheetView5 = LayoutInflater.from(this).inflate(
            R.layout.check_person,
            window.decorView as ViewGroup,
            false
        )
        val head = bottomSheetView5!!.findViewById<ImageView>(R.id.head)
        val titles = bottomSheetView5!!.findViewById<TextView>(R.id.titles)
        val brief = bottomSheetView5!!.findViewById<TextView>(R.id.brief)
        val checkPerson = bottomSheetView5!!.findViewById<TextView>(R.id.checkPerson)
        val letout = bottomSheetView5!!.findViewById<TextView>(R.id.letout)
        GlideUtil.loadImage(this, item.head, head)
        titles.text = item.nickname
        brief.text = item.brief
        // Type 2 rooms offer the leave action only on your own card. Before the start, your own
        // card, or any card when adapter.isZhuchi is set or you hold the zhuchiData slot, offers
        // it. Running stages only offer the profile.
        if(subData.type==2){
            if(item.memberId==AppApplication.sUser.id){
                checkPerson.visibility=View.GONE
                letout.visibility=View.VISIBLE
            }else{
                checkPerson.visibility=View.VISIBLE
                letout.visibility=View.GONE
            }
        }else if(subData.status==0||subData.status==1){
            if(item.memberId==AppApplication.sUser.id||adapter.isZhuchi||AppApplication.sUser.id==zhuchiData.memberId){
                checkPerson.visibility=View.GONE
                letout.visibility=View.VISIBLE
            }else{
                checkPerson.visibility=View.VISIBLE
                letout.visibility=View.GONE
            }
        }else{
            checkPerson.visibility=View.VISIBLE
            letout.visibility=View.GONE
        }
        checkPerson.setOnClickListener(object:View.OnClickListener{
            override fun onClick(v: View?) {
                val intent = Intent(this@ChanageChatActivity, MemberCenterActivity::class.java)
                intent.putExtra("memberId", item.memberId)
                startActivity(intent)
                findViewById<BottomSheetLayout>(R.id.bottomSheetLayout).dismissSheet()
            }
        })
        letout.setOnClickListener(PopHeadClickListener(this,item))
        findViewById<BottomSheetLayout>(R.id.bottomSheetLayout).showWithSheetView(bottomSheetView5)
    }
    var bottomSheetView5: View? = null
    lateinit var adapter: ChanageMemberAdapter
    lateinit var submitPresenter: SubmitPresenter
    var isStreaming = false
    var isLoading = false
    /**
     * Built on first use, after onCreate has given it a context.
     */
    val subjectDetailPresenter by lazy { ChanageChatPresenter(this) }
    /**
     * The argument is captured at first access. That must come after chanageId is read in
     * initData, since a later change does not reach the fragment.
     */
    val chatFragment by lazy { ChanageChatFragment().apply { arguments = Bundle().apply { putInt("chanageId", chanageId) } } }
    /**
     * Empty slot with memberId 0 until a type 9 member joins or the member list is loaded.
     */
    var zhuchiData=chanagemember()
    var chanageId = 0
    /**
     * A default model until finishSubjectInfo, popShuomin or getLostChat replaces it. startRtc
     * reads its credentials from here.
     */
    var subData=chanage()
    var playUrl = ""
    /**
     * Stays 0 until the subject loads, and with 0 every size check against it passes.
     */
    var allRenshu = 0

    /**
     * Keeps tiqianstopStreaming from opening its confirm sheet twice. It is reset when the sheet
     * is dismissed without a choice.
     */
    var isStoping=false
    /**
     * Needs a joined room. A null publish state counts as enabled, so publish is called when local
     * publishing is off, or when it is on but isStreaming is false.
     */
    fun startStreaming() {
        Log.e(TAG, "startStreaming")
        if (fuqiu.getInstance()?.isJoinRoom != true) return
        var isStreamingi: Boolean? = fuqiu.getInstance()?.engine?.isLocalAudioPublishEnabled
        if (isStreamingi == null) isStreamingi = true
        if (!isStreamingi || !isStreaming) {
            fuqiu.getInstance()?.engine?.configLocalAudioPublish(true)
            fuqiu.getInstance()?.engine?.publish()
        }
    }

    /**
     * Needs a joined room. A null publish state counts as off, so nothing is sent unless the
     * engine reports local publishing enabled.
     */
    fun stopStreaming() {
        if (fuqiu.getInstance()?.isJoinRoom != true) return
        var isStreamingi: Boolean? = fuqiu.getInstance()?.engine?.isLocalAudioPublishEnabled
        if (isStreamingi == null) isStreamingi = false
        if (isStreamingi) {
            fuqiu.getInstance()?.engine?.configLocalAudioPublish(false)
            fuqiu.getInstance()?.engine?.publish()
        }
    }

    /**
     * quitType:   3表示主动退出    4表示倒计时结束仍未发言
     */
    fun tiqianQuitRoom(quitType:Int) {
        if(!this::adapter.isInitialized) return
        if(subData.ids!=AppApplication.sUser.id.toString()) return
        Fuel.post(UrlList.CHANAGE+"/stop/" + "${chanageId}", listOf("status" to subData.status,"quitType" to quitType)).responseObject(QuitRoomCallback(this))
    }
    fun tiqianstopStreaming(){
        if(!this::adapter.isInitialized) return
        // Same sole-speaker rule as tiqianQuitRoom, then the single-open guard.
        if(subData.ids!=AppApplication.sUser.id.toString()) return
        if(isStoping) return
        isStoping=true
        bottomSheetView3 = LayoutInflater.from(this).inflate(
            R.layout.sub_detail_pop,
            window.decorView as ViewGroup,
            false
        )
        val recover = bottomSheetView3!!.findViewById<RecyclerView>(R.id.recover1)
        // sheetView fixes which sheet this call opened. Each call adds another dismiss listener,
        // and the identity check makes older listeners inert once a newer sheet replaces
        // bottomSheetView3.
        val onChoose = StopStreamingItemClickListener(this)
        val sheetView = bottomSheetView3
        recover.setLayoutManager(LinearLayoutManager(this))
        recover.setAdapter(
            SubDetailPopAdapter(
                this,
                "确定提前停止发言？",
                listOf("是", "否"),
                onChoose
            )
        )
        // Closing the sheet without choosing lets the user try again.
        findViewById<BottomSheetLayout>(R.id.bottomSheetLayout).addOnSheetDismissedListener {
            if (!onChoose.chosen && bottomSheetView3 === sheetView) isStoping = false
        }
        findViewById<BottomSheetLayout>(R.id.bottomSheetLayout).showWithSheetView(bottomSheetView3)
    }

    fun qiangmai(status: Int) {
        // Posts the requested status for this room. QiangmaiResultHandler handles the response.
        Fuel.post(UrlList.CHANAGE+ "/mai/" + "${chanageId}", listOf("status" to status)).responseObject(QiangmaiResultHandler(this))
    }

    var bottomSheetView: View? = null
    var bottomSheetView1: View? = null
    var bottomSheetView3: View? = null
    var bottomSheetView4: View? = null
    var chooseType = 0


    fun showJoin(index: Int) {
        // chooseType is kept for the request code 30 result in onActivityResult, which posts it
        // along with the chosen member.
        chooseType = index
            bottomSheetView1 = LayoutInflater.from(this).inflate(
                R.layout.sub_detail_pop,
                window.decorView as ViewGroup,
                false
            )
            val recover = bottomSheetView1!!.findViewById<RecyclerView>(R.id.recover1)
            recover.setLayoutManager(LinearLayoutManager(this))
            recover.setAdapter(
                SubDetailPopAdapter(
                    this,
                    null,
                    listOf("设置角色", "加入"),
                    JoinPopItemClickListener(this)
                )
            )
        findViewById<BottomSheetLayout>(R.id.bottomSheetLayout).showWithSheetView(bottomSheetView1)
    }

    override fun onDestroy() {
        // Order matters: unregister first so no event touches a dying screen, then stop publishing
        // and post a quit with type 3. A float keeps the socket room and fuqiu state, and any
        // other exit leaves and resets them.
        EventBus.getDefault().unregister(this)
        stopStreaming()
        tiqianQuitRoom(3)
        if(!isFloat){
            if(chanageId!=0) SocketService.getInstance().leaveChanage(chanageId)
            fuqiu.getInstance()?.reset()
        }
        super.onDestroy()
    }

    /**
     * Only odd positions, the right column of the two-column grid, are pushed right by half the
     * screen width minus the item width. For example, a 1080 px screen with 400 px items gives a
     * 140 px left offset.
     */
    class SpaceItemDecoration123(var context: Context) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            val position = parent.getChildLayoutPosition(view)
            if (position % 2 != 0) {
                outRect.right = 0
                outRect.left =
                    ScreenUtil.getScreenWidthPx(context) / 2 - view.layoutParams.width
            }
        }
    }

}
