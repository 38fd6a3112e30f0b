/*
 * Wraps one Socket.IO client for the whole app as a lazily created singleton. It registers
 * listeners for many server event names, and most of them forward the first payload argument as a
 * noticeEvent on the EventBus; a few also post a Gson-parsed typed message. Outgoing methods emit
 * named events, and most call connect() first so that a dropped socket starts connecting again. On
 * every connect, reconnectFunc logs in again and asks the top activity to rejoin its room or fetch
 * missed messages. The server "userinfo" event updates AppApplication.userinfo and saves it
 * through UserDao, and "chanageGiftt" shows a scrolling gift banner over MainActivity.
 */
package tech.pelvira.www.nani.service

import android.os.Looper
import android.os.Message
import android.util.Log
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.constraintlayout.widget.ConstraintLayout

import com.google.gson.Gson
import com.lzf.easyfloat.EasyFloat
import com.lzf.easyfloat.enums.ShowPattern
import com.lzf.easyfloat.interfaces.OnInvokeView

import io.socket.client.IO
import io.socket.client.Socket

import java.util.TimerTask

import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.runOnUiThread
import org.json.JSONObject

import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.config.AppConfig
import tech.pelvira.www.nani.models.dao.UserDao
import tech.pelvira.www.nani.models.urls.datamodel.ChanageGift
import tech.pelvira.www.nani.models.urls.datamodel.QuickChatMessage
import tech.pelvira.www.nani.models.urls.datamodel.groupmessage
import tech.pelvira.www.nani.models.urls.datamodel.message
import tech.pelvira.www.nani.models.urls.datamodel.SaishiMessage
import tech.pelvira.www.nani.models.urls.datamodel.noticeEvent
import tech.pelvira.www.nani.models.urls.datamodel.userinfo
import tech.pelvira.www.nani.chanage.ChanageChatActivity
import tech.pelvira.www.nani.chanage.PersonalChannelActivity
import tech.pelvira.www.nani.MainActivity
import tech.pelvira.www.nani.ui.activitys.ReasonChatActivity
import tech.pelvira.www.nani.chat.SessionActivity
import tech.pelvira.www.nani.subject.XindeActivity
import tech.pelvira.www.nani.activitys.subject.SubjectDetailActivity
import tech.pelvira.www.nani.chat.group.GroupSessionActivity
import tech.pelvira.www.nani.utils.ActivityUtil
import tech.pelvira.www.nani.utils.Preference
import tech.pelvira.www.nani.utils.ScreenUtil
import tech.pelvira.www.nani.utils.dp2px
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.widget.Head
import tech.pelvira.www.nani.widget.MyTextView

class SocketService {


    //  自动重连
    var isInitConnected = false
    /**
     * Stored through Preference under the key "randomStr". It is cleared when the socket property
     * is built, then set from the server's "randomStr" event.
     */
    var randomStr by Preference("randomStr", "")
    /**
     * Stored preference with a default of 0; login adds the device brand and model only when it
     * equals 1.
     */
    var userxuzhi by Preference("userxuzhi",0)
    /**
     * Room id recorded by joinChanage after it emits, and reset to 0 by leaveChanage.
     */
    var chanageId = 0
    /**
     * Sent in every login payload; it is changed only through setToken, which ignores empty
     * strings, so it stays "" until a non-empty token arrives.
     */
    var deviceId = ""
    /**
     * Property initializers and init blocks run in declaration order, so the socket exists before
     * the listeners below are attached. Building it also wipes the stored randomStr for each new
     * instance. Creating the client does not open a connection; that starts only when connect()
     * runs.
     */
    private var socket  = run {
        val opts = IO.Options()
        opts.path = "/socket.io"
        randomStr = ""
        io.socket.client.IO.socket(AppConfig.SOCKET_DOMAIN, opts)
    }


    /**
     * Each on() returns the socket, so the listeners are chained. Socket.IO calls them off the
     * main thread, which is why UI work below goes through runOnUiThread. In every handler, "it"
     * is the argument array and it[0].toString() passes the first argument's text along.
     */
    init {

        socket
                .on(Socket.EVENT_CONNECT, {
                    // EVENT_CONNECT fires on the first connect and again after every reconnect, so
                    // reconnectFunc re-logs in and restores room state each time the link comes
                    // back.
                    isInitConnected = true
                    Log.e("socket", "sucess")
                    reconnectFunc()
                    Log.e("socket", "connect")
                })
                .on("reconnect", {
                    // This listener only logs; the rejoin work happens in the EVENT_CONNECT
                    // handler.
                    Log.e("socket11", "reconnect")

                })
                .on(Socket.EVENT_DISCONNECT, {

                })
                .on(Socket.EVENT_CONNECT_ERROR, {
                })
                .on("addArguments", {
                    // The try means an event with no arguments (it[0] out of range) or a failing
                    // subscriber is dropped here instead of throwing out of the socket's callback.
                    try {


                        EventBus.getDefault().post(noticeEvent("addArguments", it[0].toString()))
                    } catch (e: Exception) {
                    }
                })
                .on("addReasons", {
                    try {


                        EventBus.getDefault().post(noticeEvent("addReasons", it[0].toString()))
                    } catch (e: Exception) {
                    }
                })
                .on("msg", {
                    Log.e("msg", it.toString())
                    try {
                        // Posts twice, first the typed message for chat screens and then a
                        // noticeEvent with the raw text. If Gson throws, the catch also skips the
                        // noticeEvent, because the typed post comes first.
                        EventBus.getDefault().post(Gson().fromJson(it[0].toString(), message::class.java))
                        EventBus.getDefault().post(noticeEvent("msg", it[0].toString()))
                    } catch (e: java.lang.Exception) {
                    }
                })
                .on("invite", {

                    try {
                        EventBus.getDefault().post(noticeEvent("invite", it[0].toString()))
                    } catch (e: Exception) {
                    }
                })
                .on("groupmsg", {
                    try {

                        Log.e("test12345groupmsg", "1")
                        // Same two-post order as "msg", here with groupmessage as the typed class.
                        EventBus.getDefault().post(Gson().fromJson(it[0].toString(), groupmessage::class.java))
                        EventBus.getDefault().post(noticeEvent("groupmsg", it[0].toString()))
                    } catch (e: Exception) {
                    }
                })
                .on("saishimsg", {
                    try {
                        // Typed SaishiMessage first, then the raw noticeEvent; a parse failure
                        // skips both.
                        EventBus.getDefault().post(Gson().fromJson(it[0].toString(), SaishiMessage::class.java))
                        EventBus.getDefault().post(noticeEvent("saishimsg", it[0].toString()))
                    } catch (e: Exception) {
                    }
                })
                .on("addComment", {
                    // Unlike the handlers above, this one and the plain forwarders below have no
                    // try, so an empty argument array throws inside the socket callback.
                    EventBus.getDefault().post(noticeEvent("addComment", it[0].toString()))
                })
                .on("newComment", {
                    EventBus.getDefault().post(noticeEvent("newComment", it[0].toString()))
                })
                .on("addReply", {
                    EventBus.getDefault().post(noticeEvent("addReply", it[0].toString()))
                })
                .on("chanageChat", {
                    try {
                        EventBus.getDefault().post(noticeEvent("chanageChat", it[0].toString()))
                    } catch (e: Exception) {
                    }
                }).on("quickChat", {
                    // Parsed without a try: a bad payload throws before either post, so
                    // subscribers get neither the QuickChatMessage nor the noticeEvent.
                    var message = Gson().fromJson(it[0].toString(), QuickChatMessage::class.java)
                    EventBus.getDefault().post(message)
                    EventBus.getDefault().post(noticeEvent("quickChat", it[0].toString()))
                })
                .on("subjectchatadd", {
                    EventBus.getDefault().post(noticeEvent("subjectchatadd", it[0].toString()))
                })
                .on("subjectchatquit", {
                    EventBus.getDefault().post(noticeEvent("subjectchatquit", it[0].toString()))
                })
                .on("groupadd", {
                    EventBus.getDefault().post(noticeEvent("groupadd", it[0].toString()))
                })
                .on("newQuickChat", {
                    EventBus.getDefault().post(noticeEvent("newQuickChat", it[0].toString()))
                })
                .on("groupquit", {
                    EventBus.getDefault().post(noticeEvent("groupquit", it[0].toString()))
                })
                .on("pipeiadd", {
                    EventBus.getDefault().post(noticeEvent("pipeiadd", it[0].toString()))
                })
                .on("pipeiquit", {
                    EventBus.getDefault().post(noticeEvent("pipeiquit", it[0].toString()))
                })
                .on("pipeistart", {
                    EventBus.getDefault().post(noticeEvent("pipeistart", it[0].toString()))
                })
                .on("chanagequickonline", {
                    EventBus.getDefault().post(noticeEvent("chanagequickonline", it[0].toString()))
                })
                .on("chanageadd", {
                    EventBus.getDefault().post(noticeEvent("chanageadd", it[0].toString()))
                })
                .on("chanagequit", {
                    EventBus.getDefault().post(noticeEvent("chanagequit", it[0].toString()))
                })
                .on("chanagechatadd", {
                    EventBus.getDefault().post(noticeEvent("chanagechatadd", it[0].toString()))
                })
                .on("chanagechatquit", {
                    EventBus.getDefault().post(noticeEvent("chanagechatquit", it[0].toString()))
                })
                .on("chanageTool", {
                    EventBus.getDefault().post(noticeEvent("chanageTool", it[0].toString()))
                })
                .on("chanageGiftt", {
                    // Spelled with a double t, this handler is separate from "chanageGift" below:
                    // it does not touch the EventBus but draws the banner itself, hopping to the
                    // UI thread because views must be created there.
                    var gift = Gson().fromJson(it[0].toString(), ChanageGift::class.java)
                    AppApplication.instance.applicationContext.runOnUiThread {
                        showGift(gift)
                    }
                })
                .on("chanageGift", {
                    EventBus.getDefault().post(noticeEvent("chanageGift", it[0].toString()))
                })
                .on("chanageRuchang", {
                    EventBus.getDefault().post(noticeEvent("chanageRuchang", it[0].toString()))
                })
                .on("personalGift", {
                    EventBus.getDefault().post(noticeEvent("personalGift", it[0].toString()))
                })
                .on("chanageMai", {
                    EventBus.getDefault().post(noticeEvent("chanageMai", it[0].toString()))
                })
                .on("chanagePlay", {
                    EventBus.getDefault().post(noticeEvent("chanagePlay", it[0].toString()))
                })
                .on("chanageBlack", {
                    EventBus.getDefault().post(noticeEvent("chanageBlack", it[0].toString()))
                })
                .on("chanageStart", {
                    EventBus.getDefault().post(noticeEvent("chanageStart", it[0].toString()))
                })
                .on("chanageQuick", {
                    EventBus.getDefault().post(noticeEvent("chanageQuick", it[0].toString()))
                })
                .on("weigui", {
                    EventBus.getDefault().post(noticeEvent("weigui", it[0].toString()))
                })
                .on("notice", {
                    EventBus.getDefault().post(noticeEvent("notice", it[0].toString()))
                })
                .on("logout", {
                })
                .on("randomStr", {
                    // Keeps the first argument's text as-is; the Preference delegate stores it.
                    randomStr = it[0].toString()
                })
                .on("userinfo", {
                    // Copies the listed fields onto the existing AppApplication.userinfo object
                    // instead of replacing it, so id and any fields not listed keep their current
                    // values. The whole object is then saved, and a failed save shows a tip on the
                    // UI thread.
                    val userinfo1 = Gson().fromJson(it[0].toString(), userinfo::class.java)
                    val dao = UserDao()
                    AppApplication.userinfo.level = userinfo1.level
                    AppApplication.userinfo.role = userinfo1.role
                    AppApplication.userinfo.isEditor = userinfo1.isEditor
                    AppApplication.userinfo.isYinsheng = userinfo1.isYinsheng
                    AppApplication.userinfo.invite_code = userinfo1.invite_code
                    AppApplication.userinfo.bug_gold = userinfo1.bug_gold
                    AppApplication.userinfo.receive_gold = userinfo1.receive_gold
                    AppApplication.userinfo.membership = userinfo1.membership
                    AppApplication.userinfo.nickname = userinfo1.nickname
                    AppApplication.userinfo.brief = userinfo1.brief
                    AppApplication.userinfo.head = userinfo1.head
                    AppApplication.userinfo.name = userinfo1.name
                    AppApplication.userinfo.xueli = userinfo1.xueli
                    AppApplication.userinfo.xuexiao = userinfo1.xuexiao
                    AppApplication.userinfo.sex = userinfo1.sex
                    AppApplication.userinfo.youngpass = userinfo1.youngpass

                    AppApplication.userinfo.isyoung = userinfo1.isyoung
                    AppApplication.userinfo.jingyan = userinfo1.jingyan
                    AppApplication.userinfo.bianshouLevel = userinfo1.bianshouLevel
                    AppApplication.userinfo.editTime = userinfo1.editTime
                    AppApplication.userinfo.createAt = userinfo1.createAt
                    if (!dao.updateuserinfo(AppApplication.userinfo)) {
                        AppApplication.instance.applicationContext.runOnUiThread {
                            util.showTip("更新用户数据失败")
                        }
                    }

                })
    }

    /**
     * Runs only for a logged-in user (id > 0). It checks only the top activity, not the rest of
     * the stack. Subject and Xinde screens re-emit "groupchat" with their subjectId. Reason, group
     * and chanage screens call getLostChat or getLost to pull missed messages, but only when their
     * id is non-zero; SessionActivity always calls getLostChat. For example, a top
     * SubjectDetailActivity with subjectId 0 gets only the login.
     */
    fun reconnectFunc() {
        if (AppApplication.userinfo.id > 0) {
            login(AppApplication.userinfo.id)
            var n = ActivityUtil.instance.topActivity
            if (n is SubjectDetailActivity) {
                if (n.subjectId != 0) {
                    socket.emit("groupchat", n.subjectId)
                }
            } else if (n is ReasonChatActivity) {
                if (n.intent.getIntExtra("reasonId", 0) != 0) {
                    n.getLostChat()
                }
            } else if (n is XindeActivity) {
                if (n.subjectId != 0) {
                    socket.emit("groupchat", n.subjectId)
                }
            } else if (n is GroupSessionActivity) {
                if (n.groupId != 0) {
                    n.getLostChat()
                }
            } else if (n is ChanageChatActivity) {
                if (n.chanageId != 0) {
                    n.getLostChat()
                }
            } else if (n is PersonalChannelActivity) {
                if (n.chanageId != 0) {
                    n.getLost()
                }
            } else if (n is SessionActivity) {
                n.getLostChat()
            }
        }

    }

    /**
     * Returns without drawing if MainActivity is not alive. The "gift" tag is what onAnimationEnd
     * later passes to EasyFloat.dismiss to remove this same window.
     */
    fun showGift(item: ChanageGift) {
        val mainActivity = ActivityUtil.instance.getActivity(MainActivity::class.java)
        if (mainActivity == null) {
            return
        }
        EasyFloat.with(mainActivity).setTag("gift").setLayout(R.layout.gift_pop_view1, object : OnInvokeView {
            override fun invoke(view: View) {
                val head = view.findViewById<Head>(R.id.head)
                val username = view.findViewById<MyTextView>(R.id.user_name)
                val bottom = view.findViewById<LinearLayout>(R.id.bottom)
                val num = view.findViewById<MyTextView>(R.id.gift_num)
                val content = view.findViewById<ImageView>(R.id.gift_image)
                head.setData(item.sendHead)
                username.setText(item.str)
                // A money value of 1 uses the gift_1 drawable; any other value is resolved through
                // util.getGift(money).value.
                if (item.money == 1) {
                    content.setImageResource(R.drawable.gift_1)
                } else {
                    content.setImageResource(util.getGift(item.money).value)
                }
                // The count row is hidden for fenshu 0 or 1 and shown with the number from 2 up.
                if (item.fenshu <= 1) {
                    bottom.visibility = View.GONE
                } else {
                    bottom.visibility = View.VISIBLE
                    num.text = item.fenshu.toString() + ""
                }

            }

        }).setShowPattern(ShowPattern.FOREGROUND).registerCallback {
            createResult { b, msg, view ->
                if (b && view != null) {
                    // createResult reports whether the float was created; the layout and animation
                    // run only when it succeeded and a view exists.
                    val container = view.findViewById<LinearLayout>(com.core.libs.R.id.content)
                    // The container is one screen wide and 40dp tall, with a start margin of one
                    // screen width, so it begins just past the right edge.
                    var lp = ConstraintLayout.LayoutParams(ScreenUtil.getScreenWidthPx(AppApplication.instance), dp2px(40, AppApplication.instance))
                    lp.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
                    lp.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                    lp.topMargin = 0
                    lp.marginStart = ScreenUtil.getScreenWidthPx(AppApplication.instance)
                    container.layoutParams = lp
                    // Moves left by 300dp plus the screen width. On a 1080px-wide screen at
                    // density 3, that is 900 + 1080 = 1980px, so the left edge goes from 1080 to
                    // -900 over the 5 seconds.
                    val animation = TranslateAnimation(0f, (-dp2px(300, AppApplication.instance) - ScreenUtil.getScreenWidthPx(AppApplication.instance)).toFloat(), 0f, 0f)
                    //设置该动画的持续时间
                    animation.duration = 5000L
                    //表示该组件不停留在执行第一帧的效果
                    //当填充模式只设置了其中之一，则另一个为默认
                    animation.isFillEnabled = true
                    // Keeps the banner at its end position until the dismiss in onAnimationEnd
                    // removes the window, so it does not jump back to its start.
                    animation.fillAfter = true
                    animation.interpolator = LinearInterpolator()
                    container.startAnimation(animation)
                    // The listener's only job is the dismiss when the scroll finishes; start and
                    // repeat do nothing, and the animation has no repeats set.
                    animation.setAnimationListener(object : Animation.AnimationListener {
                        override fun onAnimationStart(p0: Animation?) {
                        }

                        override fun onAnimationEnd(p0: Animation?) {
                            EasyFloat.dismiss("gift")

                        }

                        override fun onAnimationRepeat(p0: Animation?) {

                        }


                    })
                }

            }
            // The remaining float callbacks are left empty; the banner's lifetime is driven only
            // by the animation above.
            show { invokeView ->
            }
            hide { view ->

            }
            dismiss {
            }
            touchEvent { view, motionEvent ->
            }
            drag { view, motionEvent ->

            }
            dragEnd {
            }
        }.setDragEnable(false).setLocation(0, 88).show()


    }

    /**
     * TimerTask.run executes on the Timer's thread, so it only sends message 0 to handler1, which
     * does the work on the main looper.
     */
    inner class myTimer : TimerTask() {
        override fun run() {
            handler1.sendEmptyMessage(0)
        }
    }

    /**
     * Any message it receives triggers a connect attempt, but only after the first successful
     * connect has set isInitConnected.
     */
    val handler1 = object : android.os.Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (isInitConnected) {

                connect()
            }
        }
    }

    fun isConnected(): Boolean {
        // Reports the client's current state; it is false while a connection attempt is still in
        // progress.
        return socket.connected()

    }

    fun connect() {
        // The guard avoids calling connect on a live socket, so the many senders below can call
        // connect() freely before emitting.
        if (!socket.connected()) {
            Log.e("socket", "willconnect")
            socket.connect()
        }
    }

    fun sendChanageText(ss: JSONObject) {
        // Emits the given object unchanged and without calling connect() first.
        socket.emit("chanageText", ss)
    }

    /**
     * Joins a subject's quick chat; type is the member's status there. Pairs with leaveSubject.
     */
    fun joinSubject(id: Int, type: Int) {
        connect()
        // Sends {"id": id, "type": type} as one JSON object.
        val obj = JSONObject()
        obj.put("id", id)
        obj.put("type", type)
        socket.emit("subjectchat", obj)
    }

    fun leaveSubject(id: Int) {
        connect()
        socket.emit("leavesubjectchat", id)
    }

    /**
     * Both flags default to 0. chanageId is recorded after the emit, whatever the server replies.
     */
    fun joinChanage(id: Int, is_secret: Int = 0, is_reconnect: Int = 0) {
        connect()
        val obj = JSONObject()
        obj.put("id", id)
        obj.put("is_secret", is_secret)
        obj.put("is_reconnect", is_reconnect)
        socket.emit("joinchanagechat", obj)
        chanageId = id
    }

    fun leaveChanage(id: Int, is_secret: Int = 0) {
        connect()
        // Cleared before the emit and regardless of whether id matches the stored chanageId.
        chanageId = 0
        val obj = JSONObject()
        obj.put("id", id)
        obj.put("is_secret", is_secret)
        socket.emit("leavechanagechat", obj)
    }

    /** The host starts the live room: the server moves it on and answers the room with chanageStart. */
    fun startChanage(id: Int) {
        connect()
        socket.emit("startChanage", id)
    }

    /** The host ends the live room. */
    fun startEnd(id: Int) {
        connect()
        socket.emit("startEnd", id)
    }

    /**
     * The same type value is expected by leavePipei to leave the queue.
     */
    fun joinPipei(type: Int) {
        connect()
        socket.emit("pipei", type)
    }

    fun leavePipei(type: Int) {
        connect()
        socket.emit("leavepipei", type)
    }

    fun joinGroup(id: Int) {
        connect()
        socket.emit("groupchat", id)
    }

    fun joinTeam(id: Int) {
        connect()
        socket.emit("teamchat", id)
    }

    fun leaveteamchat(id: Int) {
        // Unlike most senders, this does not call connect(); while the socket is disconnected, the
        // Socket.IO client buffers the emit until the next connection.
        socket.emit("leaveteamchat", id)
    }

    fun joinSaishi(id: Int) {
        connect()
        socket.emit("saishichat", id)
    }

    /**
     * Also emits without calling connect() first.
     */
    fun leavesaishichat(id: Int) {
        socket.emit("leavesaishichat", id)
    }

    fun joinReason(id: Int) {
        connect()
        socket.emit("reasongroup", id)
    }

    fun leavereasonchat(id: Int) {
        connect()
        socket.emit("leavereason", id)
    }

    /**
     * Builds the login payload: id always; app_version only when a top activity exists to read it
     * from; brand and model only when userxuzhi is 1; and deviceId always, even when it is still
     * "".
     */
    fun login(id: Int) {
        connect()
        val obj = JSONObject()
        obj.put("id", id)
        val topActivity = ActivityUtil.instance.topActivity
        if (topActivity != null) {
            obj.put("app_version", util.getVersion(topActivity))
        }
        if(userxuzhi==1){
            obj.put("app_brand",android.os.Build.BRAND)
            obj.put("app_mode",android.os.Build.MODEL)
        }
        obj.put("deviceId", deviceId)
        socket.emit("login", obj)
    }

    fun setToken(deviceId: String) {
        // An empty string leaves the previous deviceId in place, so a blank token cannot erase one
        // already set.
        if (deviceId != "") {
            this.deviceId = deviceId
        }
    }

    /** The property form some callers use for setToken. */
    var token: String
        get() = deviceId
        /**
         * The setter is renamed on the JVM because its default name, setToken(String), would clash
         * with the setToken function above.
         */
        @JvmName("token") set(value) = setToken(value)

    fun loginout() {
        // Emitted without calling connect() first.
        socket.emit("loginout")
    }

    fun leavegroupchat(id: Int) {
        connect()
        socket.emit("leavegroupchat", id)
    }

    companion object {
        /**
         * SYNCHRONIZED lazy creates one instance per process on first access, even when several
         * threads race to it. The getter is renamed on the JVM because its default name would
         * clash with the getInstance function below.
         */
        @get:JvmName("instance")
        val instance: SocketService by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            SocketService()
        }

        /** The Java-style form most callers use. */
        @JvmStatic fun getInstance() = instance
    }

}
