/*
 * Shows argument items one per page in a vertical RecyclerView, tracking the visible page in
 * curIndex and fetching more pages through PagePresenter as the reader nears the end. Each batch
 * from the presenter reaches loadSuccess, which appends it to list and hands list to
 * MainPageAdapter. smoothMoveToPosition is the single path that scrolls, pages in more data and
 * resets the page holder. A bottom reply bar (bottom_rea, rea_input) is moved above the keyboard
 * and closed by outside touches, both driven by status. Bottom sheets offer owner or reader
 * actions and sharing for list[curIndex], and EventBus "addReasons" events are pushed into the
 * visible page; initData must run first to wire all of this and register for events.
 */
package tech.pelvira.www.nani.zhihupagelikedemo

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView

import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.gson.responseObject
import com.google.gson.Gson
import com.tencent.tauth.Tencent

import java.lang.ref.WeakReference

import kotlinx.android.synthetic.main.mainpagerview.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.BaseUiListener
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.base.BaseActivity
import tech.pelvira.www.nani.config.AppConfig
import tech.pelvira.www.nani.intl.OnItemClickListener
import tech.pelvira.www.nani.intl.presenterRe
import tech.pelvira.www.nani.models.urls.datamodel.argument
import tech.pelvira.www.nani.models.urls.datamodel.noticeEvent
import tech.pelvira.www.nani.models.urls.datamodel.reason
import tech.pelvira.www.nani.models.urls.datamodel.returnData
import tech.pelvira.www.nani.models.urls.datamodel.selectitem
import tech.pelvira.www.nani.models.urls.net.res_general
import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.service.SocketService
import tech.pelvira.www.nani.WebActivity
import tech.pelvira.www.nani.adapters.SelectItemAdapter
import tech.pelvira.www.nani.SubDetailPopAdapter
import tech.pelvira.www.nani.home.quick.LibraryListFragment
import tech.pelvira.www.nani.home.quick.PopReasonFragment
import tech.pelvira.www.nani.utils.AppUtil
import tech.pelvira.www.nani.utils.SoftKeyBoardListener
import tech.pelvira.www.nani.utils.WXShareManager
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.zhihupagelikedemo.adapter.MainPageAdapter
import tech.pelvira.www.nani.zhihupagelikedemo.adapter.refreshIntl
import tech.pelvira.www.nani.zhihupagelikedemo.widget.ViewPagerLayoutManager

/**
 * Acts as the PagePresenter's view (loadSuccess), the adapter's paging callback (loadLastPage,
 * loadNextPage, popReason and the other pop methods) and the publish callback (onSuccess, onFail,
 * onFinnally) at once.
 */
class LilunActivity :
    BaseActivity(false), PageIntl, refreshIntl, presenterRe {
    /**
     * The target is the position argument, but the guards test curIndex, so every caller passes
     * curIndex. In range, it scrolls, may request the next page and then resets that page's
     * holder. When curIndex equals list.size (one step past the end after loadNextPage), it shows
     * a last-item tip and steps back. Any other out-of-range value does nothing.
     */
    private fun smoothMoveToPosition(position: Int) {
        if (curIndex <= list.size - 1 && curIndex >= 0) {

            mRecyclerView.smoothScrollToPosition(position)
            // A partly full page leaves a remainder and stops paging: with limit 10 and 25 items,
            // 25 % 10 = 5, so no request is made.
            if (curIndex == list.size - 1 && list.size % presenter.limit.toInt() == 0) {
                // Reaching the last loaded item asks for the following page, unless the last page
                // came back partly full. Integer division
                // gives the page number: with limit 10 and 20 items loaded, 20 / 10 + 1 = 3.
                var pageNum = (list.size / presenter.limit.toInt() + 1)
                // The subject id is taken from the first loaded item, with null becoming 0.
                presenter.getData(list[0].subjectId ?: 0, pageNum)
            }
            // The 200 ms delay gives the smooth scroll time to attach the target view. If
            // findViewByPosition still returns null, the reset is skipped.
            Handler(Looper.getMainLooper()).postDelayed({
                var view = mRecyclerView.layoutManager!!.findViewByPosition(curIndex)
                if (view != null) {
                    var view2 = mRecyclerView.getChildViewHolder(view) as MainPageAdapter.ViewHolder
                    view2.reset()

                }
            }, 200)
        } else if (curIndex == list.size) {
            util.showTip("已经是最后一条了")
            // With an empty list, curIndex 0 equals size 0: the tip shows and curIndex stays at 0.
            if (curIndex > 0) {
                curIndex--
            }
        }

    }

    /**
     * Built on first access, which is in initData. It holds the activity only through a
     * WeakReference.
     */
    val presenter: PagePresenter by lazy {
        PagePresenter(WeakReference(this))
    }
    var chooseReasonTypeId = 0
    override fun popAllZhixun(flag: Boolean) {

        // The flag is ignored. The dialog always uses the argumentId extra from the launching
        // intent, or 0 if that extra is absent.
        PopReasonFragment(intent.getIntExtra("argumentId", 0)).show(supportFragmentManager, "dialog")
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

    }

    override fun onError(msg: String) {

    }

    override fun onLoading(title: String, num: Float) {

    }

    override fun onSuccess(item: returnData) {
        myToast("发布成功")
        rea_input.setText("")
    }

    override fun onFail(msg: String) {
        util.showTip(msg, 1)
    }

    /**
     * Re-enables the submit button and hides the keyboard whenever some view holds focus.
     */
    override fun onFinnally() {
        submit_rea.isEnabled = true
        this.currentFocus?.let {
            AppUtil.hideInputMethod(this, it)
        }
    }
    /**
     * Differs from popReason only in the list title and typeS (0 here, 1 there). The tapped row
     * position is sent to WebActivity as chooseReasonTypeId.
     */
    override fun popLunzhen(argumentId: Int) {
        var lvMusicFragment = LibraryListFragment("新论证")
        lvMusicFragment.setListener(object : OnItemClickListener {
            override fun onclick(text: String, position: Int) {
                startActivity(
                    Intent(
                        this@LilunActivity,
                        WebActivity::class.java
                    )
                        .putExtra("type", "说明")
                        .putExtra("typeS", 0)
                        .putExtra("argumentId", argumentId)
                        .putExtra("chooseReasonTypeId", position)

                )
            }
        })

        // commitAllowingStateLoss lets the add go through even after state has been saved, so no
        // exception is thrown; the dialog may then be missing after a restore.
        supportFragmentManager.beginTransaction().add(lvMusicFragment, "dialog11")
            .commitAllowingStateLoss()

    }
    override fun popReason(argumentId: Int) {
        var lvMusicFragment = LibraryListFragment("新谬误")
        lvMusicFragment.setListener(object : OnItemClickListener {
            override fun onclick(text: String, position: Int) {
                startActivity(
                    Intent(
                        this@LilunActivity,
                        WebActivity::class.java
                    )
                        .putExtra("type", "说明")
                        .putExtra("typeS", 1)
                        .putExtra("argumentId", argumentId)
                        .putExtra("chooseReasonTypeId", position)

                )
            }
        })

        supportFragmentManager.beginTransaction().add(lvMusicFragment, "dialog11")

            .commitAllowingStateLoss()
    }
    /**
     * Each pointer is checked in turn. When a view has focus, status is above 0 and the touch is
     * outside bottom_rea, the keyboard is hidden and false is returned, so that event never
     * reaches any view. Otherwise normal dispatch runs.
     */
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        var count = event.pointerCount
        for (i in 0 until count) {
            //获取触摸坐标
            val x = event.getX(i)
            val y = event.getY(i)
            if (this.currentFocus != null && !touchEventInView(

                    bottom_rea, x, y
                )
            ) {
                if (status > 0) {
                    this.currentFocus?.let {
                        AppUtil.hideInputMethod(this, it)
                        return false
                    }

                }
            }
        }

        return super.dispatchTouchEvent(event)
    }

    /**
     * Stops at index 0, so scrolling back never makes curIndex negative.
     */
    override fun loadLastPage() {
        if (curIndex <= 0) return
        curIndex--
        smoothMoveToPosition(curIndex)
    }

    /**
     * No upper bound here. smoothMoveToPosition handles a one-step overshoot past the last item.
     */
    override fun loadNextPage() {
        curIndex++
        smoothMoveToPosition(curIndex)
    }

    /**
     * Every batch is appended, whichever page it is. On the first load (isFirst 1), an empty batch
     * closes the screen. A non-empty one hides the spinner, shows item 0 and joins the socket
     * group of its subject.
     */
    override fun loadSuccess(data: ArrayList<argument>, isFirst: Int) {
        this.list.addAll(data)

        if (isFirst == 1) {
            if (data.size > 0) {
                loading.visibility = View.GONE
                smoothMoveToPosition(0)

                SocketService.getInstance().joinGroup(data[0].subjectId ?: 0)
            } else {
                finish()
            }

        }

        // The adapter gets the activity's own list each time, and notifyDataSetChanged then
        // rebinds every row.
        adapter.setArgumentData(this.list)
        adapter.notifyDataSetChanged()

    }

    override fun getLayoutId(): Int {
        return R.layout.mainpagerview
    }

    /**
     * Holds every loaded argument in page order. curIndex indexes into it and stays within
     * 0..list.size-1, except for the moment after an overshoot.
     */
    var list = ArrayList<argument>()
    internal var curIndex = 0
    var adapter: MainPageAdapter = MainPageAdapter(WeakReference(this))
    override fun initData() {
        super.initData()

        val layoutManager = ViewPagerLayoutManager(this, OrientationHelper.VERTICAL)
        mRecyclerView.layoutManager = layoutManager
        mRecyclerView.adapter = adapter
        mRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {})
        mRecyclerView.addOnChildAttachStateChangeListener(object :
            RecyclerView.OnChildAttachStateChangeListener {
            override fun onChildViewAttachedToWindow(view: View) {
            }

            override fun onChildViewDetachedFromWindow(view: View) {
            }
        })
        nextbtn.setOnClickListener {
            curIndex++
            smoothMoveToPosition(curIndex)

        }
        // The type defaults to 2 and the argumentId to 0 when the extras are missing. Loading
        // starts at page 1.
        presenter.setType(intent.getIntExtra("type", 2))
        presenter.setUrl(UrlList.SUBARGUMENTS + "/forpage")
        presenter.getData(intent.getIntExtra("argumentId", 0), 1, 1)
        back.setOnClickListener { finish() }
        more.setOnClickListener { showArgOpt() }
        share.setOnClickListener {
            showShare()
        }
        SoftKeyBoardListener.setListener(
            this@LilunActivity,
            object : SoftKeyBoardListener.OnSoftKeyBoardChangeListener {
                override fun keyBoardShow(height: Int) {
                    // With status 3 the bar is detached from its top constraint, pinned to the
                    // parent bottom and raised by the keyboard height.
                    if (status == 3) {
                        val layoutParams = bottom_rea.layoutParams as (ConstraintLayout.LayoutParams)
                        layoutParams.topToBottom = ConstraintLayout.LayoutParams.UNSET
                        layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                        layoutParams.bottomMargin = height
                        bottom_rea.requestLayout()
                    }

                }

                // Restores the bar's top constraint only in mode 3. status is reset to 0 on every
                // hide, and through its setter that hides back_view.
                override fun keyBoardHide(height: Int) {
                    if (status == 3) {
                        val layoutParams = bottom_rea.layoutParams as (ConstraintLayout.LayoutParams)
                        layoutParams.topToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                        layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.UNSET
                        bottom_rea.requestLayout()
                        rea_input.clearFocus()

                    }

                    status = 0

                }
            })
        // Registration is needed for onMessageEvent to receive events; it is undone in onDestroy.
        EventBus.getDefault().register(this)
    }

    var bottomSheetView5: View? = null
    var bottomSheetView6: View? = null
    var bottomSheetView7: View? = null
    /**
     * Returns at once when nothing is loaded. The entries depend on ownership: the author of
     * list[curIndex] gets re-argue and delete, anyone else gets report. Calling it while the sheet
     * is open closes the sheet instead.
     */
    fun showArgOpt() {
        if (list.size == 0) {
            return
        }
        var inflate5 = LayoutInflater.from(this).inflate(
            R.layout.sub_detail_pop,
            window.decorView as ViewGroup, false
        )
        if (bottomSheetView5 != inflate5) {
            bottomSheetView5 = inflate5
        }
        val popWindowRecyclerView = bottomSheetView5?.findViewById(R.id.rv) as RecyclerView
        popWindowRecyclerView.layoutManager =
            LinearLayoutManager(this)
        var clolection = ArrayList<String>()
        // Requires curIndex to be a valid index. smoothMoveToPosition steps it back after an
        // overshoot, which keeps it valid.
        if (list[curIndex].memberId == AppApplication.userinfo.id) {
            clolection.add("再次立论")
            clolection.add("删除")
        } else {
            clolection.add("举报")
        }
        val adapter = SubDetailPopAdapter(
            this, null,

            clolection, object : OnItemClickListener {
                override fun onclick(text: String, position: Int) {

                    // The sheet is closed before the chosen action runs.
                    bottomSheetLayout.dismissSheet()
                    when (text) {
                        "再次立论" -> {
                            startActivity(
                                Intent(
                                    this@LilunActivity,
                                    WebActivity::class.java
                                ).putExtra("type", "立论")
                                    .putExtra("argusId", list[curIndex].argusId)
                                    .putExtra("subjectId", list[curIndex].subjectId)
                                    .putExtra(
                                        "title",
                                        "再次立论"
                                    )
                            )
                        }
                        "分享给朋友" -> {
                            showShare()

                        }
                        "举报" -> {
                            startActivity(
                                Intent(
                                    this@LilunActivity,
                                    WebActivity::class.java

                                )
                                    .putExtra("type", getString(R.string.jubao))
                                    .putExtra("argumentId", list[curIndex].id)
                            )
                        }
                        "删除" -> {

                            AlertDialog.Builder(this@LilunActivity)
                                .setMessage("确认删除该观点？")
                                .setNegativeButton("取消", object : DialogInterface.OnClickListener {
                                    override fun onClick(dialog: DialogInterface, which: Int) {
                                        dialog.dismiss()
                                    }
                                })
                                .setPositiveButton("确定", object : DialogInterface.OnClickListener {
                                    override fun onClick(dialog: DialogInterface, which: Int) {
                                        // curIndex is read when the confirm button is pressed, so
                                        // the id is that of the page showing at that moment.
                                        deleteArg(list[curIndex].id)
                                    }
                                })
                                .show()
                        }
                        "题主认同" -> {

                        }
                    }
                }

            }
        )
        popWindowRecyclerView.adapter = adapter

        if (bottomSheetLayout.isSheetShowing) {
            bottomSheetLayout.dismissSheet()
        } else {
            bottomSheetLayout.showWithSheetView(bottomSheetView5)

        }

    }

    var bottomSheetView1: View? = null
    /**
     * Guards against both an empty list and an out-of-range curIndex before reading
     * list[curIndex].
     */
    fun showShare() {
        if (list.size == 0) {
            return
        }
        if (curIndex > list.size - 1) {
            return
        }

        var inflate5 = LayoutInflater.from(this).inflate(
            R.layout.sub_detail_pop,
            window.decorView as ViewGroup, false
        )
        if (bottomSheetView1 != inflate5) {
            bottomSheetView1 = inflate5
        }
        val popWindowRecyclerView = bottomSheetView1?.findViewById(R.id.rv) as RecyclerView
        popWindowRecyclerView.layoutManager =
            LinearLayoutManager(this)
        // The click handler matches on these label strings, so a label change must be copied into
        // the when branches below.
        var first = arrayListOf(
            selectitem("分享给微信好友", R.drawable.share_weixin),
            selectitem("分享到朋友圈", R.drawable.share_friends),
            selectitem(
                "分享给qq好友", R.drawable.qq),
            selectitem("分享到qq空间", R.drawable.qq_zone)

        )
        val adapter = SelectItemAdapter(
            this, null, first, object : OnItemClickListener {
                override fun onclick(text: String, position: Int) {

                    when (text) {
                        "分享给微信好友" -> {
                            // The two entries differ only in the first argument (false here, true
                            // below). The link is H5STATICDOMAIN + "/argument/" + the item id.
                            WXShareManager(this@LilunActivity).shareUrlToWX(
                                false, AppConfig.H5STATICDOMAIN+"/argument/"+list[curIndex].id, BitmapFactory.decodeResource(
                                    resources,
                                    R.drawable.logo
                                ), list[curIndex].title, "分享了来自论否App的内容" )
                        }
                        "分享到朋友圈" -> {
                            WXShareManager(this@LilunActivity).shareUrlToWX(
                                true, AppConfig.H5STATICDOMAIN+"/argument/"+list[curIndex].id, BitmapFactory.decodeResource(
                                    resources,
                                    R.drawable.logo
                                ), list[curIndex].title, "分享了来自论否App的内容" )
                        }
                        "分享给qq好友" -> {

                            // In this bundle req_type is an Int and imageUrl is a single string.
                            // The shareToQzone bundle below uses a String req_type and a list of
                            // image URLs.
                            val params = Bundle()
                            params.putInt(
                                "req_type",
                                1

                            )
                            params.putString(
                                "title",
                                list[curIndex].title
                            )
                            params.putString(
                                "summary", "来自论否 app的分享"
                            )
                            params.putString(
                                "targetUrl",
                                AppConfig.H5STATICDOMAIN+"/argument/"+list[curIndex].id


                            )
                            params.putString(
                                "imageUrl",

                                "https://cdn.example/159187899110501_724@724"
                            )
                            params.putString("appName", "论否 app")

                            Tencent.createInstance(
                                "YOUR_QQ_APP_ID",
                                this@LilunActivity
                                , "tech.pelvira.www.nani.fileprovider"
                            ).shareToQQ(this@LilunActivity, params, BaseUiListener())
                            }
                        "分享到qq空间" -> {
                            val params = Bundle()
                            params.putString(
                                "req_type",
                                "1"
                            )
                            params.putString(
                                "title",
                                list[curIndex].title
                            )
                            params.putString(
                                "summary", "来自论否 app的分享"
                            )
                            params.putString(
                                "targetUrl",
                                AppConfig.H5STATICDOMAIN+"/argument/"+list[curIndex].id

                            )
                            params.putString("appName", "论否 app")
                            params.putStringArrayList(

                                "imageUrl",

                                arrayListOf("https://cdn.example/159187899110501_724@724")
                            )
                            Tencent.createInstance(
                                "YOUR_QQ_APP_ID",
                                this@LilunActivity
                                , "tech.pelvira.www.nani.fileprovider"
                            ).shareToQzone(this@LilunActivity, params, BaseUiListener())
                            }
                        "分享到微博" -> {
                            util.shareWb(
                                this@LilunActivity,
                                AppConfig.H5STATICDOMAIN + "/argument/" + list[curIndex].id,
                                list[curIndex].title ?: ""
                            )
                            }

                        }


                    // Runs after every choice, including labels that match no branch.
                    bottomSheetLayout.dismissSheet()

                }

            }
        )
        popWindowRecyclerView.adapter = adapter
        bottomSheetLayout.showWithSheetView(bottomSheetView1)

    }

    /**
     * Called with list[curIndex].id, which becomes the last path segment of the DELETE url.
     * Success is judged by the status field in the response body, not by the HTTP code. Status 200
     * sets RESULT_OK and closes the screen; any other status shows the server's msg.
     */
    fun deleteArg(position: Int) {
        var url = UrlList.SUBARGUMENTS + "/" + position
        Fuel.delete(url)
            .responseObject<res_general> { request, response, result ->
                when (result) {
                    is com.github.kittinunf.result.Result.Success -> {
                        if (result.value.status == 200) {
                            util.showTip("删除成功")
                            this@LilunActivity.setResult(Activity.RESULT_OK)

                            this@LilunActivity.finish()
                        } else {
                            util.showTip(result.value.msg, 1)
                        }
                    }
                    is com.github.kittinunf.result.Result.Failure -> {

                        // localizedMessage may be null. `== true` sends that case to the generic
                        // branch instead of the network-down tip.
                        if (result.error.localizedMessage?.contains("Unable to resolve host") == true) {
                            util.showTip("网络可能断开了", 1)
                        } else {
                            util.showTip(result.error.localizedMessage)
                        }
                    }

                }
            }
    }

    /**
     * Delivered on the main thread, so views can be touched directly. Only "addReasons" events are
     * handled.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(msg: noticeEvent) {

        if (msg.type == "addReasons") {
            // The event payload is turned into a string and parsed back into a reason with Gson.
            var reason = Gson().fromJson<reason>(msg.data.toString(), reason::class.java)
            // Only types 0 and 1 are forwarded. If the current page's view is not attached, the
            // event is dropped.
            if (reason.type == 0 || reason.type == 1) {
                val manager = mRecyclerView.layoutManager!!
                var view = manager.findViewByPosition(curIndex)
                if (view != null) {
                    var holder = mRecyclerView.getChildViewHolder(view) as MainPageAdapter.ViewHolder
                    holder.addData(reason)
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int,  data: Intent?) {

        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Unregisters from EventBus and leaves the socket group for list[0]'s subject, mirroring the
     * joinGroup in loadSuccess. It is skipped when nothing was loaded.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        if (list.size != 0) {
            SocketService.getInstance().leavegroupchat(list[0].subjectId ?: 0)
        }
        super.finish()
    }
    /**
     * Mode of the reply bar. The keyboard handlers act only at 3, and dispatchTouchEvent only
     * above 0. Setting 0 hides back_view, while other values leave its visibility unchanged.
     */
    var status = 0
        set(value) {
            if (value == 0){
                back_view.visibility = View.GONE
            }
            field = value
        }
}
