package tech.pelvira.www.nani.ui.zhibo

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.flipboard.bottomsheet.BottomSheetLayout
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.gson.responseObject
import com.github.kittinunf.result.Result
import com.pili.pldroid.player.PLMediaPlayer
import com.qiniu.pili.droid.streaming.AudioSourceCallback
import com.qiniu.pili.droid.streaming.StreamStatusCallback
import com.qiniu.pili.droid.streaming.StreamingSessionListener
import com.qiniu.pili.droid.streaming.StreamingStateChangedListener
import com.tencent.tauth.Tencent
import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.BaseUiListener
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.base.BaseActivity
import tech.pelvira.www.nani.config.AppConfig
import tech.pelvira.www.nani.intl.ItemStatusListener
import tech.pelvira.www.nani.intl.OnItemClickListener
import tech.pelvira.www.nani.intl.presenterRe
import tech.pelvira.www.nani.keyboard.ChatKeyboardLayout
import tech.pelvira.www.nani.keyboard.media.MediaBean
import tech.pelvira.www.nani.models.urls.datamodel.chanage
import tech.pelvira.www.nani.models.urls.datamodel.selectitem
import tech.pelvira.www.nani.models.urls.datamodel.userinfo
import tech.pelvira.www.nani.models.urls.net.res_chanage
import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.service.SocketService
import tech.pelvira.www.nani.ui.activitys.BaseReturnActivity
import tech.pelvira.www.nani.ui.adapters.SelectItemAdapter
import tech.pelvira.www.nani.ui.zhuanfa.ZhuanfaActivity
import tech.pelvira.www.nani.utils.AnimationUtil
import tech.pelvira.www.nani.utils.WXShareManager
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.weiboapi.WBShareActivity
import tech.pelvira.www.nani.widget.MyTextView

/**
 * Screen for a single room, acting as listener for streaming, audio, keyboard, presenter and media
 * callbacks.
 */
class ZhiboActivity : BaseActivity(), StreamingSessionListener, AudioSourceCallback,
    StreamingStateChangedListener, StreamStatusCallback,
    ChatKeyboardLayout.OnChatKeyBoardListener, presenterRe,
    MediaBean.MediaListener {



    /**
     * This is set only by a successful load in getLostChat. Reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var subData: chanage
    var chanageId = 0
    var player: PLMediaPlayer? = null
    var isStreaming = false
    private var isFloat: Boolean = false
    private var bottomSheetView3: View? = null
    private var inflate: View? = null


    fun startChanage() {
        val start = findViewById<MyTextView>(R.id.startBtn)
        // The button text doubles as the room state. While it reads the end label, a tap asks for
        // confirmation before the socket ends the room; otherwise it offers the room-type sheet.
        if (start.text == "结束") {
            AlertDialog.Builder(this)
                    .setMessage("确认结束本场语音房吗?")
                    .setNegativeButton("取消", DialogInterface.OnClickListener { dialog, which ->
                        dialog!!.dismiss()
                    })
                    .setPositiveButton("确定", DialogInterface.OnClickListener { dialog, which ->
                        dialog!!.dismiss()
                        SocketService.instance.startEnd(chanageId)
                    })
                    .show()
        } else {
            // The sheet is built once and reused on later taps.
            if(bottomSheetView3==null){
                extracted3()
            }
            findViewById<BottomSheetLayout>(R.id.bottomSheetLayout).setShouldDimContentView(true)
            findViewById<BottomSheetLayout>(R.id.bottomSheetLayout).showWithSheetView(bottomSheetView3)
        }
    }

    private fun extracted3() {
        // The decor view is passed only so the layout params resolve. With attachToRoot false the
        // view is not added, and the bottom sheet attaches it.
        bottomSheetView3 = LayoutInflater.from(this).inflate(
                R.layout.sub_detail_pop, window.decorView as ViewGroup, false
        )
        val mRecyclerView = bottomSheetView3!!.findViewById<RecyclerView>(R.id.recyclerView)
        mRecyclerView.layoutManager = LinearLayoutManager(this)
        val list = arrayListOf(selectitem("语音语音房",0), selectitem("视频语音房",0))
        mRecyclerView.adapter = SelectItemAdapter(this, null,
                list, object : OnItemClickListener() {
            // Options are matched by their label text, so these strings must equal the labels
            // built in the list above.
            override fun onclick(text: String, index: Int) {
                findViewById<BottomSheetLayout>(R.id.bottomSheetLayout).dismissSheet()
                // Only the voice option starts the room. Picking the other option only closes the
                // sheet.
                if(text=="语音语音房"){
                    SocketService.instance.startChanage(chanageId)
                }
            }
        })
    }

    var bottomSheetView2: View? = null
    fun showShare() {
        if (bottomSheetView2 == null) {
            bottomSheetView2 = LayoutInflater.from(this).inflate(
                    R.layout.sub_detail_pop, window.decorView as ViewGroup, false
            )
            val mRecyclerView =
                    bottomSheetView2!!.findViewById<RecyclerView>(R.id.recyclerView)
            mRecyclerView.layoutManager = LinearLayoutManager(this)
            val list = arrayListOf(
                    selectitem("转发给用户", 0),
                    selectitem("转发动态", 0),
                    selectitem("分享给微信好友", R.drawable.share_weixin),
                    selectitem("分享到朋友圈", R.drawable.share_friends),
                    selectitem("分享到qq", R.drawable.qq),
                    selectitem("分享到qq空间", R.drawable.qq_zone),
                    selectitem("分享到微博", R.drawable.share_weibo)
            )
            mRecyclerView.adapter = SelectItemAdapter(
                    this, null,
                    list, object : OnItemClickListener() {
                // Options are matched by label text. subData is read at click time, so the sheet
                // built once still shares the latest loaded room.
                override fun onclick(text: String, index: Int) {
                    if (text == "分享给微信好友") {
                        // false sends to a WeChat chat; the Moments branch below passes true.
                        val manager = WXShareManager.getInstance(this@ZhiboActivity)
                        manager.shareUrlToWX(
                                false,
                                AppConfig.DOMAIN + "/static/tiaozhan.html?" + subData.id,
                                BitmapFactory.decodeResource(resources, R.drawable.logo),
                                subData.title, "分享了来自论否App的内容"
                        )
                    } else if (text == "分享到qq") {
                        val params = Bundle()
                        // The QQ friend share puts req_type as an Int and imageUrl as one String.
                        // The Qzone branch below uses a String req_type and a list of image URLs
                        // under the same key.
                        params.putInt("req_type", 1)
                        params.putString(
                                "title",
                                subData!!.title
                        )
                        params.putString("summary", "来自论否app的分享")
                        params.putString(
                                "targetUrl",
                                AppConfig.DOMAIN + "/static/tiaozhan.html?" + subData!!.id
                        )
                        var url = "https://statics.example/159187899110501_724@724"
                        params.putString(
                                "imageUrl",
                                url
                        )
                        params.putString("appName", "论否app")
                        val qqapi = Tencent.createInstance(
                                "YOUR_QQ_APP_ID",
                                this@ZhiboActivity,
                                "tech.pelvira.www.nani.fileprovider"
                        )
                        qqapi.shareToQQ(this@ZhiboActivity, params, BaseUiListener())
                    } else if (text == "分享到qq空间") {
                        val params = Bundle()
                        params.putString(
                                "req_type",
                                1.toString()
                        )
                        params.putString(
                                "title",
                                subData!!.title
                        )
                        params.putString("summary", "来自论否app的分享")
                        params.putString(
                                "targetUrl",
                                AppConfig.DOMAIN + "/static/tiaozhan.html?" + subData!!.id
                        )
                        params.putString("appName", "论否app")
                        val imgs = arrayListOf<String>()
                        imgs.add("https://statics.example/159187899110501_724@724")
                        params.putStringArrayList(
                                "imageUrl",
                                imgs
                        )
                        val qqapi = Tencent.createInstance(
                                "YOUR_QQ_APP_ID",
                                this@ZhiboActivity,
                                "tech.pelvira.www.nani.fileprovider"
                        )
                        qqapi.shareToQzone(this@ZhiboActivity, params, BaseUiListener())
                    } else if (text == "分享到朋友圈") {
                        val manager = WXShareManager.getInstance(this@ZhiboActivity)
                        manager.shareUrlToWX(
                                true,
                                AppConfig.DOMAIN + "/static/tiaozhan.html?" + subData.id,
                                BitmapFactory.decodeResource(resources, R.drawable.logo),
                                subData.title, "分享了来自论否App的内容"
                        )
                    } else if (text == "分享到微博") {
                        val intent = Intent(this@ZhiboActivity, WBShareActivity::class.java)
                        intent.putExtra(
                                "url",
                                AppConfig.DOMAIN + "/static/tiaozhan.html?" + subData!!.id
                        )
                        intent.putExtra("title", subData.title)
                        startActivity(intent)
                    } else if (text == "转发给用户") {
                        val intent = Intent(this@ZhiboActivity, ZhuanfaActivity::class.java)
                        intent.putExtra("type", "chanage")
                        intent.putExtra("toId", chanageId)
                        intent.putExtra("text", subData.title)
                        startActivity(intent)
                    } else if (text == "转发动态") {
                        val intent = Intent(
                                this@ZhiboActivity,
                                BaseReturnActivity::class.java
                        )
                        intent.putExtra("type", "发布动态")
                        intent.putExtra("transferId", subData.id)
                        intent.putExtra("transferType", "chanage")
                        intent.putExtra("type", "发布动态")
                        intent.putExtra("url", subData.title)
                        // Request code 20 marks this return in onActivityResult.
                        startActivityForResult(intent, 20)
                    }
                    // This runs after every branch, including a label that matches nothing, so the
                    // sheet always closes on a tap.
                    findViewById<BottomSheetLayout>(R.id.bottomSheetLayout).dismissSheet()
                }
            })
        }
        findViewById<BottomSheetLayout>(R.id.bottomSheetLayout).setShouldDimContentView(true)
        findViewById<BottomSheetLayout>(R.id.bottomSheetLayout).showWithSheetView(bottomSheetView2)
    }

    override fun onKeyboardDown() {
        // This reacts only while the room is unfinished with status above 1, and only for the
        // host. The keyboard bar is hidden in onFinish so it stays visible until the 56 slide
        // ends.
        if(subData.is_finish==0&&subData.status>1){
            if (isZhuchi()) {
                val print = findViewById<LinearLayout>(R.id.streamingBottom)
                AnimationUtil.upAnimation(print, 56, object : ItemStatusListener() {
                    override fun onFinish() {
                        val bar = findViewById<ChatKeyboardLayout>(R.id.keyboardLayout).bar
                        bar.visibility = View.INVISIBLE
                    }
                })
            }
        }
    }



    override fun initListener() {
        super.initListener()
        findViewById<ImageView>(R.id.jingpan).setOnClickListener {
            // Scrolls to the newest message before opening the keyboard so the latest chat stays
            // in view.
            layoutManage.scrollToPosition(managerList.size - 1)
            findViewById<ChatKeyboardLayout>(R.id.keyboardLayout).showKeyBoard(true)
        }
        findViewById<ChatKeyboardLayout>(R.id.keyboardLayout).jingyin.setOnClickListener(object :
                View.OnClickListener {
            override fun onClick(view: View) {
                val keyboardLayout = findViewById<ChatKeyboardLayout>(R.id.keyboardLayout)
                // The mute state lives in the view tag: 0 means sound on and 1 means muted. Any
                // other tag, including an unset one, takes the else branch, which restores volume
                // and stores 0. With no player, only the tag changes.
                if (keyboardLayout.jingyin.tag == 0) {
                    if (player != null) {
                        player!!.setVolume(0f, 0f)
                    }
                    keyboardLayout.jingyin.tag = 1
                } else { //取消静音
                    if (player != null) {
                        player!!.setVolume(1f, 1f)
                    }
                    keyboardLayout.jingyin.tag = 0
                }
            }
        })
        findViewById<ChatKeyboardLayout>(R.id.keyboardLayout).gifts.setOnClickListener(object :
                View.OnClickListener {
            override fun onClick(view: View) {
                // The gift goes to the room owner taken from subData, so the room must already be
                // loaded.
                val musers = userinfo()
                musers.id = subData!!.memberId
                musers.head = subData!!.head
                popGifts(musers)
            }
        })
        findViewById<ConstraintLayout>(R.id.voiceBtn).setOnClickListener(object :
                View.OnClickListener {
            override fun onClick(view: View) {
                // One button both starts and stops, choosing by isStreaming.
                if (!isStreaming) {
                    startStreaming()
                } else {
                    stopStreaming()
                }
            }
        })
        findViewById<ImageView>(R.id.back).setOnClickListener(object :
                View.OnClickListener {
            override fun onClick(view: View) {
                finish()
            }
        })
    }

    public fun isFloat(): Boolean {
        return isFloat
    }

    public fun setFloat(isFloat: Boolean) {
        this.isFloat = isFloat
    }

    fun showFloat() {
        isFloat = true
        // The condition reads statusName but has no effect. What matters is that isFloat is
        // already true before streaming stops and the activity finishes.
        if (subData.status != 0 && subData.status != 1 && (subData.status <= 1 || subData.is_finish < 1) && !util
                        .isEmpty(subData.statusName)
        ) {
            subData.statusName
        }
        stopStreaming()
        finish()
    }

    fun finishDelete() {
        Toast.makeText(
                AppApplication.instance.applicationContext,
                "删除成功",
                Toast.LENGTH_SHORT
        ).show()
        // RESULT_OK tells the caller the room was deleted. The toast uses the application context
        // so it still shows after this activity finishes.
        setResult(Activity.RESULT_OK)
        finish()
    }


    fun getLostChat() {
        getChatFragment().getLost()
        // The room is refetched by chanageId. On success it rejoins the socket room before
        // rebuilding the chat data, so incoming messages have a room to land in.
        Fuel.get(UrlList.CHANAGE + UrlList.SUBJECT + "/" + chanageId).responseObject<res_chanage> { request, response, result ->
            when (result) {
                is Result.Success -> {
                    val model = result.value
                    // 200 here is the status field in the response body, separate from the HTTP
                    // status.
                    if (model.status == 200) {
                        // An empty data list leaves subData unchanged and shows no message.
                        if (model.data.size > 0) {
                            subData = model.data[0]
                            SocketService.instance.joinChanage(
                                    chanageId, 0, 1
                            )
                            //初始化聊天室
                            initCollData()
                        }
                    } else {
                        myToast(model.msg)
                    }
                }
                is Result.Failure -> {
                    val ex = result.error
                    val err: String? = ex.localizedMessage
                    // A host-resolution failure is reported as a lost network. Every other failure
                    // gets the generic server message.
                    if (err!!.contains("Unable to resolve host")) {
                        myToast("网络可能断开了")
                    } else {
                        myToast("服务器开小差了")
                    }
                }
            }
        }
    }

}
