/*
 * Shows lists fetched from "/liuchen/alllist" in up to three RecyclerViews and routes each item
 * tap to a detail page, a center screen or an adoption step. initData reads the hosting activity's
 * intent extras into quanziId, quanziType, onlySaizhi and chanageData, sets up the host's top
 * button, then calls update, whose Fuel callback hands data and recentList to initView(data,
 * data11) to split and bind. Adopting an item either submits through SubmitPresenter when
 * onlySaizhi is 1, with the presenterRe overrides handling the outcome, or fills chanageData and
 * opens another WebActivity screen. Results from the create page reload the lists through the
 * launcher registered in init, while SaizhiCenterActivity results come back through
 * onActivityResult with request code 30 and re-enter caiyong.
 */
package tech.pelvira.www.nani.ui.fragments.liuchen.saizhi

import android.app.Activity
import android.content.Intent
import android.content.res.ColorStateList
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.gson.responseObject
import com.github.kittinunf.result.Result
import java.lang.ref.WeakReference
import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.base.BaseFragment
import tech.pelvira.www.nani.config.AppConfig
import tech.pelvira.www.nani.intl.OnItemClickListener
import tech.pelvira.www.nani.intl.presenterRe
import tech.pelvira.www.nani.models.urls.datamodel.chanage
import tech.pelvira.www.nani.models.urls.datamodel.returnData
import tech.pelvira.www.nani.models.urls.datamodel.saizhi
import tech.pelvira.www.nani.models.urls.net.res_saizhi
import tech.pelvira.www.nani.presenters.SubmitPresenter
import tech.pelvira.www.nani.ui.activitys.WebActivity
import tech.pelvira.www.nani.ui.fragments.liuchen.SaizhiCenterActivity
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.widget.LoadingButton
import tech.pelvira.www.nani.widget.LoadingView
import tech.pelvira.www.nani.widget.MyTextView

class RecommendSaizhiFragment : BaseFragment(), presenterRe {
    /**
     * Read from the intent in initData (0 when absent); sent in the list query and in the
     * create-page URL.
     */
    var quanziId: Int = 0
    /**
     * Chooses the button label in initData and branches caiyong: 1 opens the "选择辩题" screen,
     * anything else opens "发起语音房".
     */
    var quanziType: Int = 0
    /**
     * When 1, the top button is shown even with quanziId 0, and caiyong submits directly instead
     * of opening another screen.
     */
    var onlySaizhi: Int = 0
    /**
     * Blocks a second submit while one is pending; set in caiyong and cleared only in onFinnally,
     * so until then repeat taps just show a toast.
     */
    var isLoading: Boolean = false
    /**
     * Built on first use; the fragment is passed inside a WeakReference rather than held directly.
     */
    val delegate: SubmitPresenter by lazy {
        SubmitPresenter(WeakReference(this))
    }
    var chanageData: chanage = chanage()                                // 接收和返回的辩题详情
    /**
     * lateinit and assigned in init, so init must have run before any top-button tap calls launch
     * on it.
     */
    lateinit var startActivity11: ActivityResultLauncher<Intent>

    /**
     * The !! throws if the fragment has no activity when its view is built.
     */
    override fun initView(): View {
        return getActivity()?.let {
            View.inflate(
                it, R.layout.fragment_saizhi_recommend, null
            )
        }!!
    }

    override fun init() {
        // The activity-result API requires this registration before the fragment is started. The
        // callback reloads the lists only when the returned intent is non-null and the result code
        // is RESULT_OK.
        startActivity11 = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.data != null) {
                if (result.resultCode == Activity.RESULT_OK) {
                    //同步网页的修改
                    update()
                }
            }
        }
    }

    override fun initData() {
        getActivity()?.let { activity ->
            onlySaizhi = activity.intent.getIntExtra("onlySaizhi", 0)
            quanziId = activity.intent.getIntExtra("quanziId", 0)
            quanziType = activity.intent.getIntExtra("quanziType", 0)
            // Falls back to an empty chanage, whose id and isPersonal then drive the query, the
            // submit body and the onSuccess message.
            chanageData = activity.intent.getParcelableExtra("chanageData") ?: chanage()
            (activity as WebActivity).apply {
                findViewById<ImageView>(R.id.back).imageTintList =
                    ColorStateList.valueOf(requireContext().getColor(R.color.white))
                findViewById<ConstraintLayout>(R.id.navii)
                    .setBackgroundColor(requireContext().getColor(R.color.black0))
            }
        }
        // The create button appears only for a WebActivity host with a nonzero quanziId or
        // onlySaizhi of 1; otherwise it keeps its layout visibility.
        if (getActivity() is WebActivity && (quanziId != 0 || onlySaizhi == 1)) {
            getActivity()?.apply {
                findViewById<LinearLayout>(R.id.btnM).visibility = View.VISIBLE
                // Label by quanziType: 1 gives one text, 2 and 5 share a second, and any other
                // value, including the default 0, gets the third.
                when (quanziType) {
                    1 -> {
                        findViewById<MyTextView>(R.id.btnT).text = "创建赛制"
                    }

                    2, 5 -> {
                        findViewById<MyTextView>(R.id.btnT).text = "创建板子"
                    }

                    else -> {
                        findViewById<MyTextView>(R.id.btnT).text = "创建玩法"
                    }
                }
                findViewById<ImageView>(R.id.btnI).setImageResource(R.drawable.edit)
                findViewById<LinearLayout>(R.id.btnM).setOnClickListener {
                    /** 前往 点击事件监听 **/
                    if (onlySaizhi == 1 && chanageData.isPersonal == 1) {
                        // With onlySaizhi 1 and a personal chanageData, the user first picks from
                        // three options, and the chosen index fixes the query pair: 0 gives
                        // quanziId=4&quanziType=2, 1 gives 5&5, and any other index gives 12&4.
                        util.popBottomView(this, listOf("狼人杀", "血染钟楼", "其他娱乐玩法"), object : OnItemClickListener {
                            override fun onclick(text: String, index: Int) {
                                val intent = Intent(requireContext(), WebActivity::class.java)
                                intent.putExtra("type", "网页")
                                when (index) {
                                    0 -> {
                                        intent.putExtra(
                                            "url",
                                            AppConfig.h5STATICDOMAIN + "/saizhi/create?token=" + AppApplication.userinfo.token
                                                    + "&quanziId=4" + "&quanziType=2"
                                        )
                                    }

                                    1 -> {
                                        intent.putExtra(
                                            "url",
                                            AppConfig.h5STATICDOMAIN + "/saizhi/create?token=" + AppApplication.userinfo.token
                                                    + "&quanziId=5" + "&quanziType=5"
                                        )
                                    }

                                    else -> {
                                        intent.putExtra(
                                            "url",
                                            AppConfig.h5STATICDOMAIN + "/saizhi/create?token=" + AppApplication.userinfo.token
                                                    + "&quanziId=12" + "&quanziType=4"
                                        )
                                    }
                                }
                                // Going through the launcher means the create page's OK result
                                // calls update and refreshes the lists.
                                startActivity11.launch(intent)
                            }
                        })
                    } else {
                        // Otherwise the URL carries this fragment's own values, e.g. quanziId 7
                        // and quanziType 1 yield "...&quanziId=7&quanziType=1".
                        val intent = Intent(requireContext(), WebActivity::class.java)
                        intent.putExtra("type", "网页")
                        intent.putExtra(
                            "url",
                            AppConfig.h5STATICDOMAIN + "/saizhi/create?token=" + AppApplication.userinfo.token
                                    + "&quanziId=" + quanziId + "&quanziType=" + quanziType
                        )
                        startActivity11.launch(intent)
                    }
                }
            }
        }
        // Runs whether or not the button was set up, so the lists always load on entry.
        update()
    }

    fun update() {
        // With default values the query is "...isPersonal=0&quanziId=0"; isPersonal comes from
        // chanageData, not from the intent directly.
        Fuel.get(
            "/liuchen/alllist?typeS=11&isPersonal=" +
                    "${chanageData.isPersonal}&quanziId=${quanziId}"
        )
            .responseObject<res_saizhi> { _, _, result ->
                if (context != null)
                    // The callback can arrive after the fragment is detached, so the spinner is
                    // hidden only while a context exists; initView repeats the same check.
                    requireView().findViewById<LoadingView>(R.id.loading).visibility = View.GONE
                when (result) {
                    is Result.Success -> {
                        // A successful HTTP result can still carry a non-200 status in its body,
                        // in which case only msg is shown and the lists stay unchanged.
                        when (result.get().status) {
                            200 -> {
                                //更新页面
                                initView(
                                    result.get().data,
                                    result.get().recentList,
                                )
                            }

                            else -> {
                                myToast(result.get().msg)
                            }
                        }
                    }

                    is Result.Failure -> {
                        when {
                            // A DNS lookup failure is the usual sign of lost connectivity, so it
                            // gets a fixed message; other errors show their localized message or,
                            // if that is null, toString.
                            result.error.localizedMessage?.contains("Unable to resolve host") == true -> {
                                myToast("网络可能断开了")
                            }

                            else -> myToast(result.error.localizedMessage ?: result.error.toString())
                        }
                    }
                }
            }
    }

    /**
     * 详情
     */
    fun goSaizhi(saizhiId: Int) {
        val intent = Intent(context, WebActivity::class.java)
        intent.putExtra("type", "网页")
        intent.putExtra(
            "url",
            AppConfig.h5STATICDOMAIN + "/timer" + "?id=$saizhiId" + "&token=${AppApplication.userinfo.token}"
        )
        // Plain startActivity, so nothing comes back from the detail page.
        startActivity(intent)
    }

    /**
     * 采用
     */
    fun caiyong(saizhiId: Int, templateId: Int, subjectId: Int, type: Int, titleS: String) {
        if (onlySaizhi == 1) {
            // A second adoption while a submit is pending stops here without sending.
            if (isLoading) {
                myToast("正在发送")
                return
            }
            isLoading = true
            // chanageId is chanageData.id, which stays 0 when the intent carried no chanageData.
            delegate.submit(
                "/changeSaizhi", listOf(
                    "templateId" to templateId,
                    "templateType" to type,
                    "saizhi_id" to saizhiId,
                    "chanageId" to chanageData.id
                )
            )
        } else {
            //采用
            chanageData.saizhi_id = saizhiId
            // List taps pass type 3, so they keep chanageData's current subject and template
            // fields; only results with another type, from onActivityResult, overwrite them.
            if (type != 3) {
                chanageData.subjectId = subjectId
                chanageData.templateId = templateId
                chanageData.templateType = type
            }
            chanageData.saizhiQuanziId = quanziId
            // 跳转到选择辩题页面
            if (quanziType == 1) {
                // Both branches pass the mutated chanageData as a Parcelable extra; the title is
                // set only on the else branch.
                val intent = Intent(context, WebActivity::class.java)
                intent.putExtra("type", "选择辩题")
                intent.putExtra("chanageData", chanageData)
                startActivityForResult(intent, 100)
            } else {
                // 直接跳转到 Web 的创建房间页面
                chanageData.chanage_title = titleS
                val intent = Intent(context, WebActivity::class.java)
                intent.putExtra("type", "发起语音房")
                intent.putExtra("chanageData", chanageData)
                startActivityForResult(intent, 100)
            }
        }
    }

    /**
     * Activity的返回值
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 30, used by goCenter, is acted on here.
        if (resultCode == Activity.RESULT_OK && requestCode == 30) {
            if (util.isEmpty(data)) return
            data?.let { d ->
                caiyong(
                    saizhiId = d.getIntExtra("saizhiId", 0),
                    templateId = d.getIntExtra("templateId", 0),
                    subjectId = d.getIntExtra("subjectId", 0).let {
                        // A missing or 0 subjectId falls back to the current one, e.g. an extra of
                        // 0 with chanageData.subjectId 12 passes 12.
                        if (it == 0) chanageData.subjectId else it
                    },
                    type = d.getIntExtra("type", 0),
                    titleS = d.getStringExtra("titleS") ?: "",
                )
            }
        }
    }

    /**
     * 中心
     */
    fun goCenter(saizhiId: Int) {
        val intent = Intent(context, SaizhiCenterActivity::class.java)
        intent.putExtra("saizhiId", saizhiId)
        // Taken from the fragment arguments; getInt gives 0 when the key is missing, and the whole
        // value is null when there are no arguments.
        intent.putExtra("subjectId", this.arguments?.getInt("subjectId", 0))
        // Code 30 ties this screen to the handling in onActivityResult, which forwards its pick to
        // caiyong.
        startActivityForResult(intent, 30)
    }

    /**
     * 更新页面
     */
    fun initView(data: ArrayList<saizhi>, data11: ArrayList<saizhi>) {
        // Skipped entirely when detached, since requireView would throw.
        if (context != null) {
            val data3 = arrayListOf<saizhi>()
            val data5 = arrayListOf<saizhi>()
            // Recommended items go to data3; others go to data5 only if the current user created
            // them, and the rest are dropped. An item that is both recommended and the user's own
            // lands only in data3.
            data.forEach { saizhi ->
                if (saizhi.recommend == 1) {
                    data3.add(saizhi)
                } else if (saizhi.memberId == AppApplication.userinfo.id) {
                    data5.add(saizhi)
                }
            }
            // An empty recentList hides its whole section; otherwise it is bound to recyclerView.
            if (data11.size == 0) {
                requireView().findViewById<LinearLayout>(R.id.div).visibility = View.GONE
            } else {
                requireView().findViewById<RecyclerView>(R.id.recyclerView)
                    .layoutManager = LinearLayoutManager(context)
                requireView().findViewById<RecyclerView>(R.id.recyclerView)
                    .adapter = RecommendAdapter(
                    context,
                    data11,
                    object : RecommendAdapter.OnItemClickListener {
                        override fun onclick(item: saizhi, type: Int) {
                            // Adapter tap codes: 0 opens the center, 1 adopts with type 3 and zero
                            // template and subject ids, 2 opens the detail page, and other codes
                            // are ignored. The other two lists use the same mapping.
                            when (type) {
                                0 -> {
                                    goCenter(item.id)
                                }

                                1 -> {
                                    /** 采用 **/
                                    caiyong(item.id, 0, 0, 3, item.name)
                                }

                                2 -> {
                                    /** 赛制详情 **/
                                    goSaizhi(item.id)
                                }
                            }
                        }
                    })
            }
            // The recommended list is bound even when data3 is empty.
            requireView().findViewById<RecyclerView>(R.id.recyclerView1)
                .layoutManager = LinearLayoutManager(context)
            requireView().findViewById<RecyclerView>(R.id.recyclerView1)
                .adapter = RecommendAdapter(context, data3, object : RecommendAdapter.OnItemClickListener {
                override fun onclick(item: saizhi, type: Int) {
                    when (type) {
                        0 -> {
                            goCenter(item.id)
                        }

                        1 -> {
                            /** 采用 **/
                            caiyong(item.id, 0, 0, 3, item.name)
                        }

                        2 -> {
                            /** 赛制详情 **/
                            goSaizhi(item.id)
                        }
                    }
                }
            })
            // The user's own section is shown only when data5 has items and hidden otherwise.
            if (data5.size > 0) {
                requireView().findViewById<LinearLayout>(R.id.div5).visibility = View.VISIBLE
                requireView().findViewById<RecyclerView>(R.id.recyclerView5)
                    .layoutManager = LinearLayoutManager(context)
                requireView().findViewById<RecyclerView>(R.id.recyclerView5)
                    .adapter = RecommendAdapter(context, data5, object : RecommendAdapter.OnItemClickListener {
                    override fun onclick(item: saizhi, type: Int) {
                        when (type) {
                            0 -> {
                                goCenter(item.id)
                            }

                            1 -> {
                                /** 采用 **/
                                caiyong(item.id, 0, 0, 3, item.name)
                            }

                            2 -> {
                                /** 赛制详情 **/
                                goSaizhi(item.id)
                            }
                        }
                    }
                })
            } else {
                requireView().findViewById<LinearLayout>(R.id.div5).visibility = View.GONE
            }
        }
    }

    override fun onSuccess(item: returnData) {
        super.onSuccess()
        // A nonzero returned id is sent back to the caller; the toast text depends on whether
        // chanageData.id was 0, giving "创建成功", or nonzero, giving "修改成功".
        if (item.id != 0) {
            myToast(
                when (chanageData.id) {
                    0 -> "创建成功"
                    else -> "修改成功"
                }
            )
            // 提交对应的结果
            val intent = Intent()
            // The result carries a fresh returnData holding only the id.
            intent.putExtra("returnData", returnData().apply {
                id = item.id
            })
            getActivity()?.setResult(Activity.RESULT_OK, intent)
        } else {
            // No data intent here, so a caller registered like init's launcher, which needs
            // non-null data, would not reload.
            getActivity()?.setResult(Activity.RESULT_OK)
        }
        // The host activity finishes on every success, with or without an id.
        getActivity()?.finish()
    }

    override fun onFinnally() {
        super.onFinnally()
        // The safe call skips hosts whose layout lacks submitBtn.
        getActivity()?.findViewById<LoadingButton>(R.id.submitBtn)?.setLoading(false)
        // This is the only place the submit guard is released.
        isLoading = false
    }

    override fun onFail(msg: String) {
        super.onFail(msg)
        // isLoading is not cleared here; that is left to onFinnally.
        myToast(msg)
        getActivity()?.findViewById<LoadingButton>(R.id.submitBtn)?.setLoading(false)
    }
}
