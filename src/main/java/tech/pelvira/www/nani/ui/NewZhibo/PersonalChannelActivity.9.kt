package tech.pelvira.www.nani.ui.NewZhibo

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import java.lang.ref.WeakReference
import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.base.BaseActivity
import tech.pelvira.www.nani.intl.OnItemIntClickListener
import tech.pelvira.www.nani.intl.presenterRe
import tech.pelvira.www.nani.keyboard.ChatKeyboardLayout
import tech.pelvira.www.nani.keyboard.media.MediaBean
import tech.pelvira.www.nani.models.urls.datamodel.WordList
import tech.pelvira.www.nani.models.urls.datamodel.chanage
import tech.pelvira.www.nani.models.urls.datamodel.chanagemember
import tech.pelvira.www.nani.models.urls.datamodel.selectitem
import tech.pelvira.www.nani.ui.adapters.GridPopListAdapter
import tech.pelvira.www.nani.ui.fragments.chanage.ChanageMemberAdapter
import tech.pelvira.www.nani.ui.fragments.jishiqi.NewJishiView
import tech.pelvira.www.nani.utils.AppUtil
import tech.pelvira.www.nani.utils.GlideUtil
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.widget.FuqiuDelegate
import tech.pelvira.www.nani.widget.LoadingView
import tech.pelvira.www.nani.widget.MyTextView
import tech.pelvira.www.nani.widget.ZhiboButton
import tech.pelvira.www.nani.widget.fuqiu

class PersonalChannelActivity : BaseActivity() , presenterRe ,ChatKeyboardLayout.OnChatKeyBoardListener , MediaBean.MediaListener, BaseChanage {
    private var adapter: ChanageMemberAdapter? = null


    var popShare: WeakReference<BottomSheetDialog>? = null

    private var bottomSheetView6: View? = null

    var list: List<String> = ArrayList()
    private var joinmemberList: ArrayList<chanagemember>  = ArrayList<chanagemember>()
    private val TAG = PersonalChannelActivity::class.java.simpleName

    override fun onKeyboardDown() {
        val focusView = currentFocus
        if (focusView != null) {
            AppUtil.hideInputMethod(this, focusView)
        }
        // Hides the top status and shows the bottom one whenever the keyboard goes down, whether
        // or not a view had focus.
        findViewById<ChatKeyboardLayout>(R.id.keyboardLayout).topStatus.setVisibility(View.GONE)
        findViewById<ChatKeyboardLayout>(R.id.keyboardLayout).bottomStatus.setVisibility(View.VISIBLE)
    }

    fun goSimi() {
        // The decor view is passed only to resolve layout params. attachToRoot is false, so the
        // bottom sheet adds the view itself.
        val parent = LayoutInflater.from(this).inflate(R.layout.sub_detail_pop11, window.decorView as ViewGroup, false)
        bottomSheetView6 = parent
        val mRecyclerView: RecyclerView = parent.findViewById(R.id.sharePopRv) as RecyclerView
        // Four columns; the six fixed entries plus the optional password entry fill two rows.
        mRecyclerView.layoutManager = GridLayoutManager(this, 4)
        // This local list shadows the field of the same name; the field is not changed.
        var list: ArrayList<selectitem> = ArrayList<selectitem>(
            listOf(
                selectitem(
                    "微信", R.mipmap.weixin
                ),
                selectitem(
                    "朋友圈", R.mipmap.pengyouquan
                ),
                selectitem("qq", R.mipmap.qq),
                selectitem("qq空间", R.mipmap.qq_zone),
                selectitem("举报", R.mipmap.jubao),
                selectitem("查看隐身", R.drawable.visible)
            )
        )
        // Members may set a password on their own channel
        if (AppApplication.userinfo.membership >= 1 && AppApplication.userinfo.id == getSubData().memberId) list.add(
            selectitem(
                "设置密码", R.drawable.lock3
            )
        )


        val rvPopAdapter =
            GridPopListAdapter(
                this,
                list,
                object : OnItemIntClickListener {
                    override fun onItemClick(position: Int) {
                        // Every entry only dismisses the sheet; the position is not used.
                        popShare?.get()?.dismiss()
                    }
                }
            )
        mRecyclerView.adapter = rvPopAdapter
        val dialog = util.popBottomCustomView(this, bottomSheetView6!!)
        // Held weakly, so this field does not keep the dialog alive after it is released.
        popShare = WeakReference(dialog)
    }

    /**
     * is_finish takes precedence over status, so a finished item never reaches the status
     * branches. Except for the reset early return, every path ends by writing item.status into
     * both getSubData() and the fuqiu instance.
     */
    fun chanageStatusNew(item: chanage) {
        if (item.is_finish >= 1) {
            getSubData().is_finish = item.is_finish
            findViewById<ChatKeyboardLayout>(R.id.keyboardLayout).findViewById<ZhiboButton>(R.id.voiceBtn).setCanEnabled(false)
            stopStreaming()
            fuqiu.getInstance()?.reset()
            var mlist = getAdapter()?.getJoinmemberList() ?: arrayListOf()
            for (m in mlist) {
                // best_canyu 0 means no best seat. Otherwise the member whose seat type equals it
                // is marked best.
                if (item.best_canyu != 0) {
                    if (item.best_canyu == m.type) {
                        m.is_best = 1
                    }
                }
                m.canTalk = 0
                m.talk = 0
            }
            getAdapter()?.notifyDataSetChanged()

            findViewById<ChatKeyboardLayout>(R.id.keyboardLayout).findViewById<ZhiboButton>(R.id.voiceBtn).setCanEnabled(false)
            setShowNextBtn(false)
            // Only the channel owner is sent to goModify() once the session ends.
            if (getSubData().memberId == AppApplication.userinfo.id) {
                goModify()
            }
            findViewById<RelativeLayout>(R.id.previewDiv).setVisibility(View.GONE)
            findViewById<NewJishiView>(R.id.newJishiView).setZhuchi(false)
            findViewById<NewJishiView>(R.id.newJishiView).updateStatus(item.liuchenStatus, item.is_auto, getSubData().liuchen, item.updateType)
            findViewById<LoadingView>(R.id.loading2).setVisibility(View.GONE)
        } else if (item.status == 2) {
            // Returns before the status write at the end, so the stored status keeps its old value
            // when a reset triggers getLost(true).
            if (item.reset == 1) {
                getLost(true)
                return
            }
            findViewById<LinearLayout>(R.id.nets).setVisibility(View.VISIBLE)
            val liuchenStatus = item.liuchenStatus
            if (liuchenStatus != null) {
                // Both change flags compare against the previous liuchenStatus, so they must be
                // computed before getSubData().liuchenStatus is overwritten below.
                var liuchenchg =
                    getSubData().liuchenStatus?.liuchenId != liuchenStatus.liuchenId
                var talkchg =
                    liuchenStatus.fayan_ids != getSubData().liuchenStatus?.fayan_ids
                if (!util.isEmpty(item.xuhao)) {
                    getSubData().xuhao = item.xuhao
                }
                if (liuchenchg || item.is_auto == 1) {
                    if (!util.isEmpty(liuchenStatus.tips)) {
                        util.showTip(liuchenStatus.tips)
                    }
                    if (!util.isEmpty(liuchenStatus.mp3) && liuchenStatus.mp3 != getSubData().liuchenStatus?.mp3) {
                        util.playTips1(
                            this,
                            liuchenStatus.mp3,
                            liuchenStatus.id
                        )
                    }
                }

                // The new stage is stored only after the comparisons above. Moving this earlier
                // makes liuchenchg and talkchg always false.
                getSubData().liuchenStatus = liuchenStatus
                updateDui()
                if (!isZhuchi()) {
                    if (liuchenStatus.is_qiangmai > 0) {
                        // getSubData().is_qiangmai still holds the previous value here, so the
                        // toast and stopStreaming run only on a 0 to positive transition. It is
                        // updated just after this block.
                        if (getSubData().is_qiangmai == 0) {
                            myToast("已开启抢麦")
                            stopStreaming()
                        }
                        findViewById<ChatKeyboardLayout>(R.id.keyboardLayout).findViewById<ZhiboButton>(R.id.voiceBtn).setQiangMai(true)
                    } else {
                        findViewById<ChatKeyboardLayout>(R.id.keyboardLayout).findViewById<ZhiboButton>(R.id.voiceBtn).setQiangMai(false)
                    }
                }
                getSubData().is_qiangmai = liuchenStatus.is_qiangmai
                // Fires only when auto timing switches from 0 to 1, because getSubData().is_auto
                // is overwritten further down.
                if (item.is_auto == 1 && getSubData().is_auto == 0) {
                    if (fuqiu.getInstance()?.isStreaming == true) {
                        qiangmai(1)
                    }
                    myToast("已开启自动计时，开麦开始计时，关麦结束计时")
                }
                if (item.is_auto == 1) {
                    // qiangmai(1) is called at most once, for the first timer with status 5, and
                    // only while streaming.
                    for (t in liuchenStatus.timers) {
                        if (t.status == 5) {
                            if (fuqiu.getInstance()?.isStreaming == true) {
                                qiangmai(1)
                                break
                            }
                        }
                    }
                }
                getSubData().is_auto = item.is_auto
                if (!isZhuchi()) {
                    findViewById<NewJishiView>(R.id.newJishiView).setZhuchi(false)
                    if (findViewById<NewJishiView>(R.id.newJishiView).updateStatus(
                            item.liuchenStatus,
                            item.is_auto,
                            getSubData().liuchen,item.updateType
                        )
                    ) {
                        showCard(true)
                    }
                } else if (item.is_auto == 1) {
                    if (findViewById<NewJishiView>(R.id.newJishiView).updateStatus(
                            item.liuchenStatus,
                            item.is_auto,
                            getSubData().liuchen,item.updateType
                        )
                    ) {
                        showCard(true)
                    }
                }
                if (!util.isEmpty(item.liveUrl)) {
                    showCard(true)
                }

                if (!util.isEmpty(liuchenStatus.attachImg)) {
                    // The view tag holds the last loaded image URL, so repeated status updates
                    // with the same image do not reload it.
                    if (findViewById<ImageView>(R.id.backImage).tag != liuchenStatus.attachImg) {
                        findViewById<ImageView>(R.id.backImage).tag = liuchenStatus.attachImg
                        GlideUtil.loadImage(this, liuchenStatus.attachImg, findViewById<ImageView>(R.id.backImage), false, R.drawable.chanage_back1)
                    }

                } else {
                    if (util.isEmpty(getSubData().backImg)) {
                        findViewById<ImageView>(R.id.backImage).setImageResource(R.drawable.chanage_back1)
                    } else if (findViewById<ImageView>(R.id.backImage).tag != getSubData().backImg) {
                        findViewById<ImageView>(R.id.backImage).tag = getSubData().backImg
                        GlideUtil.loadImage(this, getSubData().backImg, findViewById<ImageView>(R.id.backImage), false, R.drawable.chanage_back1)
                    }
                }
                // Called on every status-2 update; each call installs a new delegate on the fuqiu
                // instance.
                startRtc()
                // Equivalent to liuchenchg || talkchg, or forced by saizhiAuto == 1.
                if ((liuchenchg || !liuchenchg && talkchg) || getSubData().saizhiAuto == 1) {
                    var mlist = getAdapter()?.getJoinmemberList() ?: arrayListOf()
                    for (m in mlist) {
                        // The host keeps talk flags across a stage change; other viewers clear
                        // them.
                        if (liuchenchg && !isZhuchi()) {
                            m.talk = 0
                        }
                        if (canFayan(m.type.toString())) {
                            m.canTalk = 1
                        } else {
                            m.canTalk = 0
                        }
                        if (item.best_canyu != 0) {
                            if (item.best_canyu == m.type) {
                                m.is_best = 1
                            }
                        }
                        // Forbidden flags are cleared only when a new word list arrives together
                        // with a stage change.
                        if (item.wordList.size > 0 && liuchenchg) {
                            m.is_forbidden = 0
                        }
                    }
                    getAdapter()?.notifyDataSetChanged()
                }
                if (isZhuchi()) {
                    findViewById<ChatKeyboardLayout>(R.id.keyboardLayout).findViewById<ZhiboButton>(R.id.voiceBtn).setCanEnabled(true)
                } else {
                    // A non-host who is streaming is cut off whenever the stage changes, even if
                    // still allowed to speak.
                    if (fuqiu.getInstance()?.isStreaming == true && liuchenchg) {
                        stopStreaming()
                        myToast("已切换流程自动停止发言")
                    }
                    if (canFayan(getPosition(AppApplication.userinfo.id))) {
                        findViewById<ChatKeyboardLayout>(R.id.keyboardLayout).findViewById<ZhiboButton>(R.id.voiceBtn).setCanEnabled(true)
                        if (liuchenchg || getSubData().saizhiAuto == 1) {
                            if (fuqiu.getInstance()?.isStreaming != true && liuchenStatus.is_anonymous == 0) {
                                myToast("轮到您发言了")
                                if (util.isEmpty(liuchenStatus.mp3)) {
                                    util.playFayan(this)
                                }
                            }
                        }
                        // && binds tighter than ||, so this reads saizhiAuto == 1 || (is_auto == 0
                        // && isAutoOpenMai() == 1).
                        if (getSubData()
                                .saizhiAuto == 1 || getSubData().is_auto == 0 && isAutoOpenMai() == 1
                        ) {
                            if (isChanganMai() == 0) {
                                startStreaming()
                            }
                        }
                    } else {
                        findViewById<ChatKeyboardLayout>(R.id.keyboardLayout).findViewById<ZhiboButton>(R.id.voiceBtn).setCanEnabled(false)
                        if (fuqiu.getInstance()?.isStreaming == true) {
                            stopStreaming()
                        }
                    }
                }
                if (canTiaoguo(getPosition(AppApplication.userinfo.id))) {
                    setShowNextBtn(true)
                } else {
                    setShowNextBtn(false)
                }
            }
            if (item.wordList.size > 0) {
                if (getPosition(AppApplication.userinfo.id) != "0") {
                    updateWord(item.wordList)
                }

            }
        } else if (item.status == 0) {
            if (getSubData().memberId == AppApplication.userinfo.id) {
                goModify()
            }

        } else {
            startRtc()
            myToast("正在准备状态")
        }
        getSubData().status = item.status
        fuqiu.getInstance()?.chanageData?.status = item.status
    }

    fun updateWord(wordList: ArrayList<WordList>) {

        for (item in wordList) {
            // type 0 selects normalWord; any other type selects wodiWord.
            var word =
                (if (item.type == 0) item.normalWord else item.wodiWord).toString()
            // The first matching entry wins. A word equal to the current title is skipped, so the
            // same word is not shown twice.
            if ((item.position.toString() == getPosition(AppApplication.userinfo.id)) && word != getSubData().title) {
                showWord(word)
                break
            }
        }
    }

    fun showWord(text: String) {
        findViewById<MyTextView>(R.id.wordBtn).visibility = View.VISIBLE
        findViewById<MyTextView>(R.id.wordBtn).text = text
        // Stored as title so that updateWord can skip it next time.
        getSubData().title = text
        myToast("已更换新词")
    }

    // Comma separated seat types the member holds, or "" when none
    fun getPosition(id: Int): String {
        var position = ""
        val iteratormember =
            getAdapter()?.getJoinmemberList()?.iterator()
        while (iteratormember?.hasNext() == true) {
            val member = iteratormember.next()
            // type 0 is not a seat. A member holding seats 3 and 5 yields "3,5".
            if (member.memberId == id && member.type != 0) {
                if (position == "") {
                    position = member.type.toString()
                } else {
                    position += "," + member.type.toString()
                }
            }
        }
        return position
    }

    fun startRtc(needPublish: Boolean = false) {
        // In mode 2 the RTC session is reset and no delegate is installed.
        if (getSubData().mode == 2 ) {
            fuqiu.getInstance()?.reset()
            return
        }
        Log.e(TAG , "startRtc11" )
        // With canCome == 1 the existing delegate and button state are left untouched.
        if (getSubData().canCome == 1) {
            return
        }
        // Syncs the voice button with the current streaming state before the delegate is replaced.
        if(fuqiu.getInstance()?.isStreaming == true){
            findViewById<ChatKeyboardLayout>(R.id.keyboardLayout).findViewById<ZhiboButton>(R.id.voiceBtn).setStreaming(true)

        }else{
            findViewById<ChatKeyboardLayout>(R.id.keyboardLayout).findViewById<ZhiboButton>(R.id.voiceBtn).setStreaming(false)
        }
        // Only onError goes through this weak reference, and it does nothing once the activity is
        // gone.
        var mWeakReference: WeakReference<PersonalChannelActivity> = WeakReference<PersonalChannelActivity>(this)
        // Replaces any earlier delegate, so callbacks reach only the most recent caller.
        fuqiu.getInstance()?.delegate = object : FuqiuDelegate {
            override fun onLoading(number: Int, title: String, isProgress: Boolean) {
                if (isProgress) {

                    findViewById<LoadingView>(R.id.loading2).setProgress(number, title)
                    // 100 means loading is done and hides the view. Any other value shows it and
                    // resets it.
                    if (number == 100) {
                        findViewById<LoadingView>(R.id.loading2).setVisibility(View.GONE)
                    } else {
                        findViewById<LoadingView>(R.id.loading2).setVisibility(View.VISIBLE)
                        findViewById<LoadingView>(R.id.loading2)?.reset()
                    }
                } else {
                    if (number == 100) {
                        findViewById<LoadingView>(R.id.loading2).setVisibility(View.GONE)
                    } else {
                        findViewById<LoadingView>(R.id.loading2)?.showLoading(title, 0f)
                    }
                }
            }

            override fun onError(err: Boolean, title: String) {
                val activity = mWeakReference.get() ?: return
                if (err) {
                    activity.myToast(title)
                    activity.setLoadingError(title)
                }
            }

            override fun onRtcJoined() {
                isJoin = true
            }

            override fun setLost(status: Boolean) {
                if (status) {
                    findViewById<LinearLayout>(R.id.netLost).setVisibility(View.VISIBLE)
                } else {
                    findViewById<LinearLayout>(R.id.netLost).setVisibility(View.GONE)
                }
            }

            override fun setManualStopPublish(m: Boolean) {
                val fuqiu = fuqiu.getInstance()
                if (fuqiu != null) {
                    fuqiu.isManualStopPublish =m
                }
            }

            override fun setStreaming(streaming: Boolean) {
                if (streaming) {
                    findViewById<ZhiboButton>(R.id.voiceBtn).setStreaming(true)
                } else {
                    findViewById<ZhiboButton>(R.id.voiceBtn).setStreaming(false)
                }
            }

            override fun connectionLost(isLeave: Boolean) {
                if (isLeave ) {
                    val toggleBtn: ImageView = findViewById<ImageView>(R.id.lightImage)
                    // The tag "2" records the toggle state that goes with the light3 image.
                    toggleBtn.setTag("2")
                    toggleBtn.setImageResource(R.drawable.light3)
                }
            }
        }
        // needPublish is passed through. It defaults to false, as in the call from
        // chanageStatusNew.
        fuqiu.getInstance()?.startRtc(getSubData(), isXianshang(AppApplication.userinfo.id), needPublish)
    }

}
