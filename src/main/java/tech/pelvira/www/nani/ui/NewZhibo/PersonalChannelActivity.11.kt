package tech.pelvira.www.nani.ui.NewZhibo

import android.app.AlertDialog
import android.content.Intent
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.gson.responseObject
import com.github.kittinunf.result.failure
import com.github.kittinunf.result.success
import com.google.android.material.bottomsheet.BottomSheetDialog
import java.lang.ref.WeakReference
import java.util.ArrayList
import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.base.BaseActivity
import tech.pelvira.www.nani.intl.OnItemClick3Listener
import tech.pelvira.www.nani.intl.OnItemClickListener
import tech.pelvira.www.nani.intl.OnItemStatusClickListener
import tech.pelvira.www.nani.intl.presenterRe
import tech.pelvira.www.nani.keyboard.ChatKeyboardLayout
import tech.pelvira.www.nani.keyboard.media.MediaBean
import tech.pelvira.www.nani.models.urls.datamodel.chanagemember
import tech.pelvira.www.nani.models.urls.datamodel.userinfo
import tech.pelvira.www.nani.models.urls.net.res_chanagemember
import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.service.SocketService
import tech.pelvira.www.nani.ui.NewZhibo.paipai.CpView
import tech.pelvira.www.nani.ui.NewZhibo.paipai.PaipaiView
import tech.pelvira.www.nani.ui.NewZhibo.paipai.PkView
import tech.pelvira.www.nani.ui.NewZhibo.paipai.QuickView
import tech.pelvira.www.nani.ui.activitys.MemberCenterActivity
import tech.pelvira.www.nani.ui.activitys.WebActivity
import tech.pelvira.www.nani.ui.fragments.jishiqi.NewJishiView
import tech.pelvira.www.nani.utils.Preference
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.widget.MyTextView
import tech.pelvira.www.nani.widget.ZhiboButton
import tech.pelvira.www.nani.widget.fuqiu

// This file shows part of the class PersonalChannelActivity. This part covers the
// floating panel, the tool and gift pop-ups, the role panel and the paipai views.
// Members used here and declared in other parts:
//   fun isXianshang(i: Int): Boolean
//   fun isZhuchi(): Boolean
//   fun operatePaipai(i: Int, i1: Int, i2: Int, i3: Int)
//   var adapter: ChanageMemberAdapter?
//   val joinmemberList: ArrayList<chanagemember>
//   val subData: chanage
//   val chanageId: Int
//   fun operateTool(tag: Int)
//   fun startRtc(z: Boolean = false)
//   fun popSh()
//   fun popGifts(userinfo1: userinfo?, list: ArrayList<chanagemember> = ...)
//   fun popEmotions()
class PersonalChannelActivity : BaseActivity(), MediaBean.MediaListener,
    ChatKeyboardLayout.OnChatKeyBoardListener, presenterRe, BaseChanage {
    private var dialog: AlertDialog? = null
    private var inflate: View? = null
    // 1 turns on long-press mode for the voice button
    var isChanganMai: Int by Preference("isChanganMai", 0)
    var isRecord: Boolean = false
    var popTool: WeakReference<BottomSheetDialog>? = null
    var isFloat: Boolean = false
    var bottomSheetView11: View? = null
    private var joinmemberList1: ArrayList<chanagemember>? = null
    private var list: List<String>? = null

    private fun onGiftClick(v: View) {
        popGifts(null, adapter?.joinmemberList ?: ArrayList())
    }

    private fun onEmotionClick(v: View) {
        popEmotions()
    }
    private fun onFloatClick(v: View) {
        showFloat()
    }
    /**
     * While the channel has started and is not finished, a nonzero id shows the floating panel
     * instead of leaving. Any other state leaves the channel over the socket. With id 0 in a
     * running channel, neither happens.
     */
    fun showFloat() {
        if (subData.status >= 1 && subData.is_finish == 0) {
            if (subData.id != 0) {
                isFloat = true
                // Inside this branch status is at least 1 and is_finish is 0, so the label comes
                // out as 准备中 for status 1, and otherwise as the flow step name, falling back to
                // 进行中.
                val floatStatus = if (subData.status == 0) "未开始" else if (subData.status == 1) "准备中" else if (subData.status > 1 && subData.is_finish >= 1) "已结束" else if (subData.liuchenStatus?.name != null) subData.liuchenStatus!!.name else "进行中"
                fuqiu.getInstance()?.show(0, subData, floatStatus)
            }
        } else {
            SocketService.getInstance().leaveChanage(chanageId, 0)
        }

        // Runs on every path, so the activity always closes, whether it floats, leaves or does
        // neither.
        finish()
    }
    /**
     * Returns false for every key, so no key is marked as handled here. Back goes through
     * showFloat, which finishes the activity.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if(keyCode== KeyEvent.KEYCODE_BACK){
            showFloat()
        }
        return false
    }

    fun finishDelete() {
        // -1 is Activity.RESULT_OK.
        setResult(-1)
        finish()
    }

    fun initCollData() {
        Fuel.get("${UrlList.CHANAGEMEMBER}/$chanageId").responseObject<res_chanagemember> { request, response, result ->
            result.success {
            }
            result.failure {
            }
        }
    }

    fun popToolView() {
        val context = this
        val inflater = LayoutInflater.from(context)
        // The decor view is passed as parent only so layout params resolve; attachToRoot is false
        // because the bottom sheet attaches the view.
        val layout = inflater.inflate(R.layout.sub_detail_pop, window?.decorView as ViewGroup,false)
        layout.findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = LinearLayoutManager(context)
            subData.positionList
            // Inside apply this assigns the RecyclerView's own adapter, not the activity's member
            // adapter used elsewhere.
            adapter = PopToolAdapter(context, isZhuchi(), true, false,isXianshang(AppApplication.userinfo.id),subData,object : OnItemClickListener{
                override fun onclick(text: String, index: Int) {
                    // Items 30, 6 and 9 leave the tool pop open; the others dismiss it before
                    // acting.
                    when(index){
                        30->{
                            // Reapplies long-press mode on the voice button from the stored
                            // isChanganMai preference.
                            this@PersonalChannelActivity.findViewById<ChatKeyboardLayout>(R.id.keyboardLayout).findViewById<ZhiboButton>(R.id.voiceBtn).setLongPress(isChanganMai == 1)
                        }
                        2->{
                            popTool?.get()?.dismiss()
                            popSh()
                        }
                        3->{
                            //音效
                            popTool?.get()?.dismiss()
                            val soundList = listOf("关闭", "熊孩子", "萝莉", "大叔", "重金属", "感冒", "外语腔", "困兽", "肥宅", "强电流", "重机械", "空灵")
                            util.popBottomView(this@PersonalChannelActivity,soundList,object :OnItemClickListener{
                                override fun onclick(text: String, index: Int) {
                                }

                            })
                        }
                        4->{
                            //环境
                            popTool?.get()?.dismiss()
                            val environmentList = listOf("关闭", "KTV", "小房间", "大会堂", "低沉", "洪亮", "金属声", "磁性", "空灵", "录音棚", "悠扬")
                            util.popBottomView(this@PersonalChannelActivity,environmentList,object :OnItemClickListener{
                                override fun onclick(text: String, index: Int) {
                                }

                            })
                        }
                        5->{
                            popTool?.get()?.dismiss()
                            operateTool(3)
                        }
                        6->{
                            val intent = Intent(this@PersonalChannelActivity, WebActivity::class.java)
                            intent.putExtra("type","背包")
                            intent.putExtra("typeS",0)
                            // Request code 40 identifies this result in onActivityResult.
                            startActivityForResult(intent,40)
                        }
                        7->{
                            popTool?.get()?.dismiss()
                            operateTool(2)
                        }
                        8->{
                            popTool?.get()?.dismiss()
                            operateTool(1)
                        }
                        9->{
                            // Flips is_fayan between 0 and 1 on the local subData only.
                            if(subData.is_fayan==0){
                                subData.is_fayan = 1
                            }else{
                                subData.is_fayan = 0
                            }

                        }
                    }
                }

            })
        }
        util.popBottomCustomView(this, layout).apply {
            // Held weakly, so the dismiss calls above do nothing once the dialog has been
            // collected.
            popTool = WeakReference(this)
        }

    }


    fun updateRole() {
        // A quanziYouxi of 1 shows the role panel to everyone. Otherwise only the host sees the
        // sound panel, and others get it hidden.
        if (subData.quanziYouxi == 1) {
            findViewById<MyTextView>(R.id.memo1).text = "角色"
            findViewById<ImageView>(R.id.yinxiao).setImageResource(R.drawable.question)
            findViewById<LinearLayout>(R.id.memosL1).visibility = View.VISIBLE
        } else if (!isZhuchi()) {
            findViewById<LinearLayout>(R.id.memosL1).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.memosL1).visibility = View.VISIBLE
            findViewById<MyTextView>(R.id.memo1).text = "音效"
            findViewById<ImageView>(R.id.yinxiao).setImageResource(R.drawable.yinxiao)

        }
        // The timer view is shown first, then hidden by whichever saizhi_id branch below matches.
        // At most one of the paipai, quick, pk and cp views ends up visible.
        findViewById<NewJishiView>(R.id.newJishiView).visibility = View.VISIBLE
        if (subData.saizhi_id == 2833) {
            findViewById<NewJishiView>(R.id.newJishiView).visibility = View.GONE
            findViewById<PaipaiView>(R.id.paipai).visibility = View.VISIBLE
            findViewById<PaipaiView>(R.id.paipai).initData(chanageId)
            findViewById<PaipaiView>(R.id.paipai).setListener(object : OnItemClick3Listener {
                override fun onclick(head: String, userId: Int, type: Int) {
                        operatePai(type, userId, head)

                }

            })

        } else {
            findViewById<PaipaiView>(R.id.paipai).visibility = View.GONE

        }
        if (subData.saizhi_id == 3446) {
            findViewById<NewJishiView>(R.id.newJishiView).visibility = View.GONE
            findViewById<QuickView>(R.id.quickView).visibility = View.VISIBLE
            findViewById<QuickView>(R.id.quickView).initData(
                chanageId,
                subData.des,
                isZhuchi(),
                object : OnItemStatusClickListener {
                    override fun onclick(status: Int) {
                        // Status 1 restarts RTC only while the channel is running and unfinished,
                        // and clears isRecord. Any other status resets the floating panel, stops
                        // voice streaming and sets isRecord.
                        if (status == 1) {
                            if (subData.status == 2 && subData.is_finish == 0) {
                                startRtc()
                            }
                            isRecord = false
                        }else{
                            fuqiu.getInstance()?.reset(false)
                            isRecord = true
                            findViewById<ChatKeyboardLayout>(R.id.keyboardLayout).findViewById<ZhiboButton>(R.id.voiceBtn).setStreaming(false)
                        }
                    }

                })
            findViewById<QuickView>(R.id.quickView).setZhuchi(isZhuchi())
        } else {
            findViewById<QuickView>(R.id.quickView).visibility = View.GONE

        }
        if (subData.saizhi_id == 2834) {
            findViewById<NewJishiView>(R.id.newJishiView).visibility = View.GONE
            findViewById<PkView>(R.id.pkView).visibility = View.VISIBLE
            findViewById<PkView>(R.id.pkView).initData(chanageId)
            findViewById<PkView>(R.id.pkView).setListener(object : OnItemClick3Listener {
                override fun onclick(head: String, userId: Int, type: Int) {
                        operatePai(type, userId, head)

                }

            })

        } else {
            findViewById<PkView>(R.id.pkView).visibility = View.GONE

        }
        if (subData.saizhi_id == 3496) {
            findViewById<NewJishiView>(R.id.newJishiView).visibility = View.GONE
            findViewById<CpView>(R.id.cpView).visibility = View.VISIBLE
            findViewById<CpView>(R.id.cpView).initData(chanageId)
            findViewById<CpView>(R.id.cpView).setListener(object : OnItemClick3Listener {
                override fun onclick(head: String, userId: Int, type: Int) {
                        operatePai(type, userId, head)

                }

            })

        } else {
            findViewById<CpView>(R.id.cpView).visibility = View.GONE

        }


    }

    /**
     * Type 0 assigns a player to a slot and type 1 removes one or opens a profile. Type 2 opens
     * gifts for the tapped user; other types are ignored.
     */
    fun operatePai(type: Int, userId: Int, head: String) {
        when (type) {
            0 -> {
                if (isZhuchi()) {
                    // Nicknames are listed in member list order, so the picked index maps straight
                    // back to a member. A null adapter gives an empty list.
                    var list1 = ArrayList<String>()
                    for (temp in adapter?.joinmemberList ?: ArrayList()) {
                        list1.add(temp.nickname)
                    }
                    // Captures the slot value passed in as userId, to forward as the fourth
                    // argument.
                    val type1 = userId
                    util.popBottomView(this@PersonalChannelActivity, list1, object : OnItemClickListener {
                        override fun onclick(text: String, indexS: Int) {
                            // The member list is read again at click time, so it must still hold
                            // the same order it had when the picker opened.
                            operatePaipai(1, (adapter?.joinmemberList ?: ArrayList())[indexS].memberId,chanageId, type1)
                        }
                    }, "选择上拍玩家？")
                } else {
                    myToast("只有主持人可以安排上位哦")
                }

            }
            1 -> {
                if (isZhuchi()) {
                    util.popBottomView(
                        this@PersonalChannelActivity,
                        listOf("是", "否"),
                        object : OnItemClickListener {
                            override fun onclick(text: String, indexS: Int) {
                                // Only the 是 choice removes the player; 否 does nothing.
                                if (text == "是") {
                                    operatePaipai(0, userId,chanageId)

                                }
                            }
                        },
                        "确定下拍该玩家？"
                    )

                } else {
                    // Non-hosts open the tapped player's member page instead.
                    val intent = Intent(
                        this@PersonalChannelActivity,
                        MemberCenterActivity::class.java
                    );
                    intent.putExtra("memberId", userId);
                    startActivity(intent);
                }
            }
            2 -> {
                // Only id and head are set, which is all the gift pop gets about the target here.
                val user = userinfo()
                user.id = userId
                user.head = head
                popGifts(user)
            }
        }
    }


}
