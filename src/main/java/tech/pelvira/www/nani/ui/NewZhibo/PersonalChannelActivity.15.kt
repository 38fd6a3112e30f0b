package tech.pelvira.www.nani.ui.NewZhibo

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.Response
import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.github.kittinunf.fuel.core.response
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.Gson
import java.io.InputStream
import java.io.Reader
import java.lang.ref.WeakReference
import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.base.BaseActivity
import tech.pelvira.www.nani.intl.OnItemClickListenerChanage
import tech.pelvira.www.nani.intl.OnItemClickViewListener
import tech.pelvira.www.nani.intl.OnItemIntClickListener
import tech.pelvira.www.nani.intl.presenterRe
import tech.pelvira.www.nani.keyboard.ChatKeyboardLayout
import tech.pelvira.www.nani.keyboard.media.MediaBean
import tech.pelvira.www.nani.models.urls.datamodel.LiuChen
import tech.pelvira.www.nani.models.urls.datamodel.chanagemember
import tech.pelvira.www.nani.models.urls.datamodel.keyvalues
import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.ui.adapters.GridButtonAdapter
import tech.pelvira.www.nani.ui.fragments.chanage.ChanageMemberAdapter
import tech.pelvira.www.nani.ui.fragments.jishiqi.NewJishiView
import tech.pelvira.www.nani.ui.fragments.jishiqi.NewJishiViewDelegate
import tech.pelvira.www.nani.utils.GlideUtil
import tech.pelvira.www.nani.utils.dp2px
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.widget.MyTextView
import tech.pelvira.www.nani.widget.ZhiboButton
import tech.pelvira.www.nani.widget.fuqiu
import tech.pelvira.www.nani.widget.onlineList

// This file shows part 15 of 16 of the PersonalChannelActivity class. This part wires up the
// main view: fragment, header texts, click handlers, member list, the role and sound effect popups,
// the online list and the voice button. Members it uses from other parts:
//   fun isZhuchi(): Boolean
//   fun keyboard11()
//   fun updateDui()
//   var subData: chanage
//   val chatFragment: ChanageChatFragment
//   fun getChanageId(): Int
//   fun showJoin(index: Int, view: View)
//   fun getLost(refresh: Boolean = ...)
//   fun syncS()
//   fun goModify()
//   fun startVoice(tag: Int)
//   fun initCollData()
//   fun popHead(item: chanagemember, view: View)
//   fun modifyT()
//   fun popDuizhan()
//   fun popRole()
//   fun onShuominClick(activity: PersonalChannelActivity, view: View)
//   fun onGonggaoClick(activity: PersonalChannelActivity, view: View)
//   fun onMuteClick(activity: PersonalChannelActivity, view: View)
//   fun onInputClick(activity: PersonalChannelActivity, view: View)
// Helper classes used here: PopItemClickListener, NextStepHandler, MemberListType,
// ResponseObjectDeserializer, SetStatusHandler, OnlineListClickListener.
open class PersonalChannelActivity : BaseActivity(), MediaBean.MediaListener,
                                     ChatKeyboardLayout.OnChatKeyBoardListener,
                                     presenterRe, BaseChanage {


    private var joinmemberList = ArrayList<chanagemember>()

    var adapter: ChanageMemberAdapter? = null

    private lateinit var list: List<String>

    private var chanageId = 0

    private var inflate: View? = null

    /**
     * Both popups are held through WeakReference, so either may already be cleared when it is
     * read.
     */
    private var popHead: WeakReference<BottomSheetDialog>? = null
    private var popXiao: WeakReference<BottomSheetDialog>? = null

    fun initMainView() {
        // A fragment transaction on a destroyed or finishing activity can throw, so setup stops
        // here and no view is touched.
        if (isDestroyed || isFinishing) {
            return
        }
        val transaction = supportFragmentManager.beginTransaction()
        // commitAllowingStateLoss does not throw if state was already saved, but this replace can
        // then be lost when the activity is restored.
        transaction?.replace(R.id.main, chatFragment)?.commitAllowingStateLoss()

        findViewById<MyTextView>(R.id.fangjian).text = "房间ID:" + subData.id
        findViewById<MyTextView>(R.id.titles).text = subData.chanage_title

        // Only the channel owner gets the title edit icon and the title click. modifyBtn is shown
        // unless is_organize is 3. For other users its visibility is not changed here.
        if (subData.memberId == AppApplication.userinfo.id) {
            findViewById<ImageView>(R.id.titleUrl).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.titleD).setOnClickListener {
                modifyT()
            }


            if (subData.is_organize == 3) {
                findViewById<LinearLayout>(R.id.modifyBtn).visibility = View.GONE
            } else {
                findViewById<LinearLayout>(R.id.modifyBtn).visibility = View.VISIBLE
            }

        } else {
            findViewById<ImageView>(R.id.titleUrl).visibility = View.GONE
        }
        val activity = this
        // This listener is attached for every user, not only the owner. Whether it can be reached
        // depends on the visibility set above.
        findViewById<LinearLayout>(R.id.modifyBtn).setOnClickListener {
            goModify()
        }

        // The member seats are shown as a vertical grid with two per row.
        val linearLayoutManager = GridLayoutManager(activity, 2)
        linearLayoutManager.orientation = RecyclerView.VERTICAL
        findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.memberList).layoutManager =
            linearLayoutManager


        adapter = ChanageMemberAdapter(activity,
            this,
            joinmemberList, object : OnItemClickViewListener {
                // syncS runs before showJoin, so the join popup for seat which opens after the
                // sync call.
                override fun onclick(text: String, which: Int, v: View) {
                    syncS()
                    showJoin(which, v)
                }

            }, object : OnItemClickListenerChanage {
                // Memo clicks are ignored here.
                override fun onClickMemo(which: Int) {
                }

                override fun onclick(member: chanagemember, view: View) {
                    popHead(member, view);
                }

            })
        // updateDui sets up the versus area before its click listener is attached.
        updateDui()
        findViewById<LinearLayout>(R.id.duizhan).setOnClickListener {
            popDuizhan()
        }
        findViewById<LinearLayout>(R.id.memosL1).setOnClickListener {
            // When quanziYouxi is 1, this button opens the role popup. Otherwise it opens the
            // sound effect panel, which only the host can use, and only once status is at least 2.
            if (subData.quanziYouxi == 1) {
                popRole()
            } else {
                if (isZhuchi()) {
                    if(subData.status<2){
                        myToast("尚未开始")
                        return@setOnClickListener
                    }
                    val activity = this
                    val inflater = LayoutInflater.from(activity)
                    val viewParent = window.decorView as ViewGroup
                    val containerView =
                        inflater.inflate(R.layout.sub_detail_pop, viewParent, false)!!
                    val recyclerView = containerView.findViewById<View>(R.id.recyclerView) as RecyclerView
                    // The sound effect panel shows three buttons per row with a 15dp top margin.
                    // That margin needs the RecyclerView's parent in sub_detail_pop to be a
                    // FrameLayout, or the cast fails.
                    recyclerView.layoutManager = GridLayoutManager(this, 3)
                    val marginLayoutParams = recyclerView.layoutParams as FrameLayout.LayoutParams
                    marginLayoutParams.topMargin = dp2px(15, this)
                    recyclerView.layoutParams = marginLayoutParams

                    // The same list goes to both GridButtonAdapter and PopItemClickListener, so a
                    // tapped grid position maps to the same entry in both. Add or reorder entries
                    // only in this one list.
                    val list = listOf(
                        keyvalues(
                            "综艺笑声",
                            0,
                            0,
                            "zongyixiaosheng"
                        ),
                        keyvalues(
                            "哟吼吼笑声",
                            0,
                            0,
                            "yohohoxiaosheng"
                        ),
                        keyvalues(
                            "笑抽了",
                            0,
                            0,
                            "xiaochoule"
                        ),
                        keyvalues(
                            "邪恶笑声",
                            0,
                            0,
                            "yixiexiaosheng"
                        ),
                        keyvalues(
                            "婴儿笑声",
                            0,
                            0,
                            "yingwexiaosheng"
                        ),
                        keyvalues(
                            "周星驰笑声",
                            0,
                            0,
                            "zuoxingchixiaosheng"
                        ),
                        keyvalues(
                            "诡异笑声",
                            0,
                            0,
                            "guiyixiaosheng"
                        ),
                        keyvalues(
                            "小孩笑声",
                            0,
                            0,
                            "xiaohaixiaosheng"
                        ),
                        keyvalues(
                            "女巫笑声",
                            0,
                            0,
                            "nvwuxiaosheng"
                        ),
                        keyvalues(
                            "胜利后笑声",
                            0,
                            0,
                            "shenglihouxiaosheng"
                        ),
                        keyvalues(
                            "奸笑",
                            0,
                            0,
                            "jianxiao"
                        ),
                        keyvalues(
                            "金馆长笑声",
                            0,
                            0,
                            "jinguanzhangxiaosheng"
                        ),
                        keyvalues(
                            "疯狂大笑声",
                            0,
                            0,
                            "fengkuangdaxiao"
                        ),
                        keyvalues(
                            "对美女口哨",
                            0,
                            0,
                            "duimeinvkoushao"
                        ),
                        keyvalues(
                            "吓一跳",
                            0,
                            0,
                            "xiayitiao"
                        ),
                        keyvalues(
                            "嘲笑",
                            0,
                            0,
                            "chaoxiao"
                        ),
                        keyvalues(
                            "吃惊",
                            0,
                            0,
                            "chijing"
                        ),
                        keyvalues(
                            "滑稽",
                            0,
                            0,
                            "huaji"
                        ),
                        keyvalues(
                            "出错出丑",
                            0,
                            0,
                            "chucuochuchuo"
                        ),
                        keyvalues(
                            "回答正确",
                            0,
                            0,
                            "huidazhengque"
                        ),
                        keyvalues(
                            "倒计时3秒",
                            0,
                            0,
                            "daojishi3miao"
                        ),
                        keyvalues(
                            "即将揭晓",
                            0,
                            0,
                            "jiajingjiexiao"
                        ),
                        keyvalues(
                            "晋级音效",
                            0,
                            0,
                            "jinjiyinxiao"
                        ),
                        keyvalues(
                            "大人物出场",
                            0,
                            0,
                            "darenwuchuchang"
                        ),
                        keyvalues(
                            "欢快音乐",
                            0,
                            0,
                            "huankuaiyinyue"
                        ),
                        keyvalues(
                            "温暖开场",
                            0,
                            0,
                            "wenluankaichang"
                        )
                    )

                    val buttonAdapter =
                        GridButtonAdapter(this, list, PopItemClickListener(list,
                            this@PersonalChannelActivity))
                    recyclerView.adapter = buttonAdapter
                    // The dialog is held weakly, so this field does not keep a dismissed dialog
                    // alive. Code that reads popXiao must handle get() returning null.
                    popXiao = WeakReference(util.popBottomCustomView(this, containerView))
                } else {
                    myToast("只有主持人可以使用音效")
                }
            }
        }
        // The adapter needs subData before it is attached, so the first bind already has the
        // channel data.
        adapter?.subData = subData
        findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.memberList).adapter = adapter
                findViewById<MyTextView>(R.id.tiaoguoBtn).setOnClickListener {
            // The skip button is hidden before the request starts, so a second tap cannot post
            // nextStep twice while the first is still running.
            findViewById<MyTextView>(R.id.tiaoguoBtn).visibility = View.GONE
            val gson = Gson()
            Fuel.post(UrlList.CHANAGE + "/nextStep/" + chanageId)
                .response(object : ResponseDeserializable<kotlin.Any> {
                    override fun deserialize(bytes: ByteArray): kotlin.Any? {
                        return super.deserialize(bytes)
                    }

                    override fun deserialize(content: String): kotlin.Any? {
                        return super.deserialize(content)
                    }

                    override fun deserialize(inputStream: InputStream): kotlin.Any? {
                        return super.deserialize(inputStream)
                    }

                    // This is the only overload that parses anything: the body is read with Gson
                    // as a MemberListType. The other overloads just defer to the interface
                    // defaults.
                    override fun deserialize(reader: Reader): kotlin.Any? {
                        return gson.fromJson(reader, MemberListType().type)
                    }

                    override fun deserialize(response: Response): Any {
                        return super.deserialize(response)
                    }
                }, NextStepHandler(this))
        }

        // Returning false leaves the touch unconsumed, so the view still scrolls and clicks
        // normally while keyboard11 runs first.
        findViewById<NewJishiView>(R.id.newJishiView).setOnTouchListener { v, event ->
            keyboard11()
            false
        }

        // Returning false keeps member list scrolling and seat taps working after keyboard11 runs.
        findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.memberList).setOnTouchListener { v, event ->
            keyboard11()
            false
        }

        findViewById<NewJishiView>(R.id.newJishiView).visibility = View.VISIBLE
        findViewById<NewJishiView>(R.id.newJishiView).setData(subData)

            findViewById<NewJishiView>(R.id.newJishiView).setDelegate(object :
            NewJishiViewDelegate {
            // getLost runs with its default refresh argument. The toast is shown right after the
            // call returns, whatever the outcome.
            override fun update() {
                getLost()
                myToast("同步成功")
            }

            // type is written into data before it is serialized, so the posted params JSON carries
            // it. Only the host may post, and only once status is at least 2. Otherwise nothing is
            // sent, but data.type has still been changed.
            override fun setStatus(data: LiuChen, type: Int, isAuto: Int) {
                data.type = type
                val liuchen = Gson().toJson(data, LiuChen::class.java)
                if (isZhuchi() && subData.status >= 2) {
                    // The request body sends chanageId, is_auto and the serialized LiuChen as
                    // params.
                    Fuel.post(
                        UrlList.CHANAGE + "/newStatus/" + getChanageId(),
                        listOf("chanageId" to subData.id, "is_auto" to isAuto, "params" to liuchen)
                    ).response(
                        ResponseObjectDeserializer(Gson()),
                        SetStatusHandler(type, isAuto, this@PersonalChannelActivity, data)
                    )
                }
            }
        })


        findViewById<NewJishiView>(R.id.newJishiView).findViewById<LinearLayout>(R.id.shuominBtn)
            .setOnClickListener {
                onShuominClick(activity, it)
            }

        findViewById<LinearLayout>(R.id.gonggao).setOnClickListener {
            onGonggaoClick(activity, it)
        }
            // The mute icon follows the current fuqiu state. If there is no instance yet, it is
            // shown as not muted.
            val instance = fuqiu.getInstance()
            if (instance?.isMute ?: false) {
                findViewById<ImageView>(R.id.muteBtn).setImageResource(R.drawable.chanage_jingyin1)
            } else {
                findViewById<ImageView>(R.id.muteBtn).setImageResource(R.drawable.chanage_jingyin)
            }
            findViewById<ImageView>(R.id.muteBtn).setOnClickListener {
                onMuteClick(activity, it)
            }
        // The online list loads from the /online endpoint for this channel, with "chanage" as the
        // type.
        findViewById<onlineList>(R.id.recy).setData(
            UrlList.CHANAGE + "/online",
            chanageId,
            "chanage",
            OnlineListClickListener()
        )
            findViewById<ChatKeyboardLayout>(R.id.keyboardLayout).visibility = View.VISIBLE
            initCollData()
            // The view tag holds the last background URL that was loaded, so calling initMainView
            // again with the same backImg does not reload the image. An empty backImg leaves the
            // current background as it is.
            if (!util.isEmpty(subData.backImg) && findViewById<ImageView>(R.id.backImage).tag != subData.backImg) {
                findViewById<ImageView>(R.id.backImage).tag = subData.backImg
                GlideUtil.loadImage(
                    activity,
                    subData.backImg,
                    findViewById<ImageView>(R.id.backImage),
                    false,
                    R.drawable.chanage_back1
                )
            }

            // The voice button passes its int tag straight to startVoice.
            findViewById<ChatKeyboardLayout>(R.id.keyboardLayout).findViewById<ZhiboButton>(R.id.voiceBtn)
                .setClickListener(object : OnItemIntClickListener {
                    override fun onclick(which: Int) {
                        startVoice(which)
                    }

                })
            // In mode 2 the voice button and keyboard toggle are hidden and inputI is shown in
            // their place, and tapping it goes to onInputClick. In other modes these views keep
            // whatever visibility the layout gives them.
            if (subData.mode == 2) {
                findViewById<ChatKeyboardLayout>(R.id.keyboardLayout).findViewById<ZhiboButton>(R.id.voiceBtn).visibility =
                    View.GONE
                findViewById<ChatKeyboardLayout>(R.id.keyboardLayout).findViewById<ImageView>(R.id.jianpan).visibility =
                    View.GONE
                findViewById<ChatKeyboardLayout>(R.id.keyboardLayout).findViewById<MyTextView>(R.id.inputI).visibility =
                    View.VISIBLE
                findViewById<ChatKeyboardLayout>(R.id.keyboardLayout).findViewById<MyTextView>(R.id.inputI).setOnClickListener {
                    onInputClick(activity, it)
                }

            }


    }


}
