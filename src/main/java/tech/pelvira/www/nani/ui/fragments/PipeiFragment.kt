/*
 * Runs a waiting screen for matching: it joins the socket match queue for the "typeS" type, lists
 * online users, and counts elapsed seconds on screen. A background Timer ticks every second and
 * hands each tick to handler1 on the thread that built the fragment, so only that thread touches
 * views. At 60, 120 and 180 seconds goStart asks the server to start. A "pipeistart" EventBus
 * event that lists the current user opens the chat preview, and the back button offers a timed
 * wait before leaving.
 */
package tech.pelvira.www.nani.ui.fragments

import android.content.Intent
import android.os.Handler
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.flipboard.bottomsheet.BottomSheetLayout
import com.flipboard.bottomsheet.OnSheetDismissedListener
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.github.kittinunf.fuel.core.response
import com.github.kittinunf.result.Result
import com.github.kittinunf.result.failure
import com.github.kittinunf.result.success
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.io.Reader
import java.util.Timer
import java.util.TimerTask

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.base.BaseActivity
import tech.pelvira.www.nani.base.BaseFragment
import tech.pelvira.www.nani.intl.OnItemClickListener
import tech.pelvira.www.nani.models.urls.datamodel.noticeEvent
import tech.pelvira.www.nani.models.urls.datamodel.pipei
import tech.pelvira.www.nani.models.urls.net.res_general
import tech.pelvira.www.nani.models.urls.net.res_subject
import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.service.SocketService
import tech.pelvira.www.nani.WebActivity
import tech.pelvira.www.nani.SubDetailPopAdapter
import tech.pelvira.www.nani.publish.chanage.PreviewChanageChatActivity
import tech.pelvira.www.nani.utils.ActivityUtil
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.widget.MyTextView
import tech.pelvira.www.nani.widget.TipView
import tech.pelvira.www.nani.widget.onlineList

class PipeiFragment:BaseFragment() {
     override fun initView(): View {
        return View.inflate(activity, R.layout.fragment_pipei,null)
    }
    /**
     * Order matters: EventBus registration, the socket join and the timer all start before the
     * login check at the end, so a logged-out user still joins and is undone by onDestroy once
     * finish takes effect.
     */
    override fun initData() {
        super.initData()
        EventBus.getDefault().register(this)

        // With no activity, or no extra in the intent, type falls back to 0, which is also the
        // value that makes dismissing the sheet close the screen.
        type = activity?.intent?.getIntExtra("typeS",0) ?: 0
        view!!.findViewById<onlineList>(R.id.recy).setData(UrlList.PIPEI + "/online", type, "pipei")
        SocketService.instance!!.joinPipei(type)
         t = Timer();
        // Zero delay and a 1000 ms period, so the first tick shows 00:00 at once.
        t!!.schedule(myTimer(), 0, 1000);
        val bas: BaseActivity = activity as BaseActivity
        bas.findViewById<ImageView>(R.id.back).setImageResource(R.drawable.chanage_shutdown)
        bas.findViewById<ImageView>(R.id.back).setOnClickListener {
            // The sheet view and its dismiss listener are created only on the first click and
            // reused after that, so the listener is added once.
            if (bottomSheetView1 == null) {
                bottomSheetView1 = LayoutInflater.from(context)
                    .inflate(R.layout.sub_detail_pop, activity?.window?.decorView as ViewGroup, false)
                val lis1 = bottomSheetView1!!.findViewById<RecyclerView>(R.id.subhiddenpop)
                lis1.layoutManager = LinearLayoutManager(context)
                lis1.adapter = SubDetailPopAdapter(
                    context,
                    "等待期间会收到匹配的实时通知",
                    listOf("等待5分钟并退出", "等待15分钟并退出", "等待30分钟并退出", "直接退出"),
                    object : OnItemClickListener {
                        override fun onclick(text: String, index: Int) {
                            // The row index maps to minutes: 0 gives 5, 1 gives 15, 2 gives 30,
                            // and any other row ("直接退出") gives 0.
                            val time = if (index == 0) {
                                5
                            } else if (index == 1) {
                                15
                            } else if (index == 2) {
                                30
                            } else {
                                0
                            }
                            Fuel.post(
                                UrlList.PIPEI + "/wait",
                                listOf("minutes" to time)
                            ).response(object : com.github.kittinunf.fuel.core.ResponseDeserializable<res_general> {
                                override fun deserialize(reader: Reader): res_general? {
                                    // This local type is a Gson Type token and hides the
                                    // fragment's type field inside this block.
                                    val type = object : TypeToken<res_general>() {}.type
                                    return Gson().fromJson<res_general>(reader, type)
                                }
                            }) { req, res, result ->
                                result.success {
                                    val data = result.get()
                                    if (data.status == 200) {
                                        activity?.finish()
                                    } else {
                                        TipView.instance?.show(data.msg, 1)
                                    }
                                }
                                result.failure {
                                    // A failure whose message says the host could not be resolved
                                    // counts as lost network; any other failure is shown as a
                                    // server error.
                                    if (it.localizedMessage?.contains("Unable to resolve host") == true) {
                                        TipView.instance?.show("网络可能断开了", 1)
                                    } else {
                                        TipView.instance?.show("服务器开小差了", 1)
                                    }
                                }
                            }
                        }
                    })
                // When bottomSheetLayout is null, as it is outside WebActivity, no listener is
                // added and the call below shows nothing.
                bottomSheetLayout?.addOnSheetDismissedListener(object : OnSheetDismissedListener {
                    override fun onDismissed(bottomSheetLayout: BottomSheetLayout) {
                        if (type == 0) activity?.finish()
                    }
                })
            }
            bottomSheetLayout?.showWithSheetView(bottomSheetView1)
        }

        if (AppApplication.userinfo.id == 0) {
            Toast.makeText(AppApplication.instance.applicationContext, "尚未登录", Toast.LENGTH_SHORT).show()
            activity?.finish()
        }
    }

    fun goStart() {
        // The type field goes into the query string, and only a non-200 status or a failed request
        // gives the user feedback.
        Fuel.get(UrlList.PIPEI + "/start?type=${type}").response(
            object : ResponseDeserializable<res_subject> {
                override fun deserialize(reader: Reader): res_subject? {
                    val type = object : TypeToken<res_subject>() {}.type
                    return Gson().fromJson<res_subject>(reader, type)
                }
            }) { req, res, result ->
            when (result) {
                is Result.Success -> {
                    val data = result.value
                    if (data.status != 200) {
                        myToast(data.msg)
                    }
                }
                is Result.Failure -> {
                    myToast("服务器开小差了")
                }
            }
        }
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        // TIME_STOP is queued, not handled at once, so the timer is cancelled only when handler1
        // processes the message.
        SocketService.instance!!.leavePipei(type!!)
        handler1.sendEmptyMessage(TIME_STOP)
        super.onDestroy()
    }

    var bottomSheetView1: View ?= null
    /**
     * The lookup happens once, on first use, against whichever activity ActivityUtil reports on
     * top at that moment. The result stays cached even if the top activity changes later.
     */
    val bottomSheetLayout by lazy{
        val activity = ActivityUtil.instance.topActivity
        if(activity is WebActivity){
            activity.findViewById(R.id.bottomSheetLayout) as BottomSheetLayout?
        }else{
            null
        }
    }

     var type = 0;
    lateinit var t: Timer
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(msg: noticeEvent) {
        // The user leaves for the chat only if the payload has a non-zero chanageId and a member
        // whose memberId equals the logged-in id. The loop stops at the first such member.
        if (msg.type == "pipeistart") {
            val users = Gson().fromJson<pipei>(msg.data, pipei::class.java)
            if (users.chanageId != 0) {
                for (i in users.memberList) {
                    if (i.memberId == AppApplication.userinfo.id) {
                        val intent = Intent(context, PreviewChanageChatActivity::class.java)
                        intent.putExtra("chanageId", users.chanageId)
                        // isAuto 1 marks this as an automatic entry after a match, not one the
                        // user opened by hand.
                        intent.putExtra("isAuto",1)
                        context?.startActivity(intent)
                        activity?.finish()
                        break
                    }
                }
            }
        }
    }

    inner class myTimer : TimerTask() {
        /**
         * This runs on the Timer's own thread, so it only posts a message. The count grows right
         * after the post, and the handler reads time whenever it gets the message.
         */
        override fun run() {
            handler1.sendEmptyMessage(TIME_MINUS)
            time++
        }
    }

    var time:Int = 0

    /**
     * With no Looper given, Handler() binds to the Looper of the thread that constructs the
     * fragment, and every message is handled on that thread.
     */
    val handler1 = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                TIME_MINUS -> {
                    // The count is split into minutes and seconds, each padded to two digits; for
                    // example 125 gives 2 and 5, shown as "02:05".
                    var time1 = time / 60
                    val time1S = if (time1 < 10) "0"+time1.toString() else time1.toString()
                     time1 = time % 60
                    val time2S = if (time1 < 10) "0"+time1.toString() else time1.toString()
                    // Ticks that arrive after the view is gone are dropped before any view lookup.
                    if (view == null) return
                    if (!util.isEmpty(requireView().findViewById<MyTextView>(R.id.countTime))){
                        requireView().findViewById<MyTextView>(R.id.countTime).text = "${time1S}:${time2S}"
                        // These three exact seconds are 1, 2 and 3 minutes of waiting, so goStart
                        // runs at most three times per screen, and only while countTime is
                        // present.
                        if(time == 60 || time == 60*2 || time == 60*3) goStart()
                    }

                }
                TIME_STOP -> {
                    t.cancel()
                }
            }
        }
    }

    companion object {
        /**
         * These ints are the Message.what codes shared by myTimer, onDestroy and handler1; the
         * setters are private so other classes cannot reassign them.
         */
        val TIME_IS_OUT = 0
        var TIME_MINUS = -1
            private set
        var TIME_STOP = 2
            private set

    }
}
