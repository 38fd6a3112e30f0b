/*
 * Lists subjects in a picker and launches WebActivity to start a voice room, either for a tapped
 * subject or under a room name typed into a dialog. initData reads the chanageData parcel from the
 * host activity's intent and keeps it in a field that every later launch reuses. It then loads the
 * user's collected subjects with a direct Fuel GET into adapterS. searchSimilar refills the same
 * adapter from a search request, while searchData goes through presenterS instead. goCreate()
 * starts WebActivity with request 101, and onActivityResult opens SubjectDetailActivity from the
 * returned data.
 */
package tech.pelvira.www.nani.ui.fragments.createroom

import android.app.Activity
import android.content.Intent
import android.util.Log
import android.view.View

import androidx.appcompat.app.AlertDialog

import com.flipboard.bottomsheet.BottomSheetLayout
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.github.kittinunf.fuel.core.response
import com.github.kittinunf.result.Result
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import java.io.Reader
import java.lang.ref.WeakReference

import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.base.BaseListFragment
import tech.pelvira.www.nani.base.BaseListPresenter
import tech.pelvira.www.nani.intl.OnPassClickListener
import tech.pelvira.www.nani.models.urls.datamodel.chanage
import tech.pelvira.www.nani.models.urls.datamodel.returnData
import tech.pelvira.www.nani.models.urls.datamodel.subject
import tech.pelvira.www.nani.models.urls.net.res_subject
import tech.pelvira.www.nani.presenters.SubjectPresenter
import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.ui.activitys.WebActivity
import tech.pelvira.www.nani.ui.activitys.subject.SubjectDetailActivity
import tech.pelvira.www.nani.ui.fragments.home.Zhuti.CreateRoomAdapter
import tech.pelvira.www.nani.utils.ActivityUtil
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.widget.LoadingButton
import tech.pelvira.www.nani.widget.MyTextView

class CreateRoomFragment : BaseListFragment<subject>(false, false, false) {
    /**
     * Lazily built and bound to UrlList.SEARCH. getSpecialPresenter hands out this same instance,
     * so the parameters set in searchData also reach the base list's loading.
     */
    val presenterS: SubjectPresenter by lazy {
        SubjectPresenter(this, UrlList.SEARCH)
    }

    override fun getSpecialPresenter(): BaseListPresenter<subject> {
        return presenterS
    }

    override fun initData() {
        super.initData()
        val intent = activity?.intent
        // Falls back to an empty chanage when the activity was started without the extra or the
        // fragment is detached, so chanageData is never null.
        var getChanageData = (intent?.getParcelableExtra("chanageData") as chanage?)
        chanageData = getChanageData ?: chanage()
        Log.e("saizhiQuanziId", chanageData.saizhiQuanziId.toString())

        if (activity != null) {

            with(activity!!) {

                // The nextStep button belongs to the host activity's layout, not to this
                // fragment's view, so it is looked up through the activity.
                findViewById<MyTextView>(R.id.nextStep).visibility = View.VISIBLE
                findViewById<MyTextView>(R.id.nextStep).text = "自定义房名"
                findViewById<MyTextView>(R.id.nextStep).setTextColor(getColor(R.color.lightColor))
                findViewById<MyTextView>(R.id.nextStep).setBackgroundResource(
                    R.drawable.grey_corner_40dp
                )
                findViewById<MyTextView>(R.id.nextStep).setOnClickListener {
                    // Declared before assignment so that the listener's closure can dismiss the
                    // dialog once a launch succeeds.
                    var dialog: AlertDialog? = null
                    dialog =
                        util.popPass(requireContext(), "请输入房名", "", "创建",
                            object : OnPassClickListener {
                                override fun onclick(
                                    pass: String,
                                    loadingB: WeakReference<LoadingButton>
                                ) {
                                    // An empty name or one over 50 characters (51, for example)
                                    // only shows a tip and returns, which leaves the dialog open
                                    // for another try.
                                    if (util.isEmpty(pass)) {
                                        util.showTip("名称不为空")
                                        return
                                    } else if (pass.length > 50) {
                                        util.showTip("名称不超过50字")
                                        return
                                    }
                                    if (pass.isEmpty()) {
                                        util.showTip("名称不为空")
                                        return
                                    }
                                    val intent = Intent(requireContext(), WebActivity::class.java)
                                    intent.putExtra("type", "发起语音房")
                                    // The title is written into the shared chanageData field
                                    // itself, not into a value local to this launch.
                                    chanageData.chanage_title = pass
                                    intent.putExtra("chanageData", chanageData)
                                    // Qualified with the fragment so the result is delivered to
                                    // this fragment. onActivityResult acts only on request 101, so
                                    // nothing happens when this request 100 returns.
                                    this@CreateRoomFragment.startActivityForResult(intent, 100)
                                    dialog?.dismiss()

                                }
                            })
                }
            }
        }


        // Requests page 1 with 30 items for the logged-in user's id, with isColl=true appended to
        // the path. The callback uses adapterS, which is lateinit and is set only by
        // getSpecialAdapter.
        var html = Fuel.get(
            UrlList.SUBJECTLISTS + "/" + AppApplication.userinfo.id + "/1/30?isColl=true",
        )
        var gson = Gson()
        // Parses the whole response body into a res_subject through a TypeToken.
        html.response(object : ResponseDeserializable<res_subject> {
            override fun deserialize(reader: Reader): res_subject? {
                var type = object : TypeToken<res_subject>() {}.type
                return gson.fromJson(reader, type)
            }
        }) { request, response, result ->  //在此处写成功与失败的处理
            when (result) {

                is Result.Failure -> {

                    val ex = result.error

                    // Network and parse failures alike end in this same toast.
                    myToast("服务器开小差了")
                }

                is Result.Success -> {

                    val data: res_subject = result.get()
                    // The status checked here comes from the JSON body, not from HTTP. Any other
                    // value shows the server's msg.
                    if (data.status == 200) {
                        adapterS.setList(data.data)
                        adapterS.notifyDataSetChanged()
                    } else {
                        myToast(data.msg)
                    }

                }
            }
        }

    }


    override fun onDestroyView() {

        super.onDestroyView()
        presenter.destoryView()

    }

    /**
     * Refreshes through the refresh layout's auto-refresh rather than by calling the presenter
     * directly, so the refresh animation runs.
     */
    override fun refreshData() {

        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()

    }


    /**
     * Passes the server list through unchanged, and null stays null.
     */
    override fun getList(rev: List<subject>?): List<subject>? {
        return rev
    }

    fun searchData(text: String) {
        // Replaces all search parameters on each call, then updateData reloads the list through
        // presenterS.
        presenterS.setParams(listOf("queryStr" to text, "type" to "subject", "isLunti" to 1))
        updateData()

    }


    /**
     * Uses request 101 so that onActivityResult can open the published subject.
     */
    fun goCreate() {
        val intent = Intent(context, WebActivity::class.java)
        intent.putExtra("type", "发布")
        startActivityForResult(intent, 101)
    }

    lateinit var adapterS: CreateRoomAdapter


    /**
     * Evaluated once, on first access. If the top activity is not a WebActivity at that moment,
     * null is cached for good.
     */
    val bottomSheetLayout: BottomSheetLayout? by lazy {
        if (ActivityUtil.instance.getTopActivity() is WebActivity) {
            val activity: WebActivity =
                ActivityUtil.instance.getTopActivity() as WebActivity
            activity.findViewById<BottomSheetLayout>(R.id.bottomSheetLayout)
        } else
            null
    }

    var bottomSheetView: View? = null

    var dialog: AlertDialog? = null
    /**
     * Only the subjectId is set here, for this launch only, so a chanage_title entered earlier
     * through the room-name dialog stays on the shared chanageData. Nothing happens while the
     * fragment is detached.
     */
    fun goCreate(data: subject) {

        if (activity != null) {
            val intent = Intent(activity, WebActivity::class.java)
            intent.putExtra("type", "发起语音房")
            // The subject id is saved here and put back right after the launch, so the next launch
            // starts from the previous value.
            val oldSubjectId = chanageData.subjectId
            chanageData.subjectId = data.id
            intent.putExtra("chanageData", chanageData)

            startActivityForResult(intent, 100)
            chanageData.subjectId = oldSubjectId
        }

    }


    var chanageData: chanage = chanage()
    /**
     * Creates a new CreateRoomAdapter on every call and stores it in adapterS, which initData and
     * searchSimilar then write into.
     */
    override fun getSpecialAdapter(): BaseListAdapter<subject> {


        adapterS = CreateRoomAdapter(this)
        return adapterS
    }

    var isRequestF = false

    /**
     * Loads search results straight into adapterS instead of going through presenterS.
     */
    fun searchSimilar(text: String) {
        var gson = Gson()

        // Empties the list and marks it not loaded before the request, so older results are not
        // shown while the search runs.
        adapterS.setList(mutableListOf())
        adapterS.notifyDataSetChanged()
        adapterS.setLoaded(false)
        // Page 1 and size 30 are in the path, and the query text and type go as request
        // parameters.
        var html = Fuel.get(
            UrlList.SEARCH+ "/" + 1 + "/" + 30,
            listOf("queryStr" to text, "type" to "subject")
        );
        html.response(object : ResponseDeserializable<res_subject> {
            override fun deserialize(reader: Reader): res_subject? {
                var type = object : TypeToken<res_subject>() {}.type
                return gson.fromJson(reader, type)
            }
        }) { request, response, result ->  //在此处写成功与失败的处理
            when (result) {

                is Result.Failure -> {

                    val ex = result.error

                    // localizedMessage can be null, so toString stands in for the host check. A
                    // DNS failure ("Unable to resolve host") gets the network-down tip.
                    val message = ex.localizedMessage ?: ex.toString()
                    if (message.contains("Unable to resolve host")) {
                        util.showTip("网络可能断开了")
                    } else
                        util.showTip(ex.localizedMessage)
                }

                is Result.Success -> {

                    val data: res_subject = result.get()
                    if (data.status == 200) {
                        // The response can arrive after the fragment has detached. The adapter is
                        // updated only while a context exists, and only then is it marked loaded.
                        if (context != null) {
                            adapterS.setLoaded(true)
                            adapterS.setList(data.data)
                            adapterS.notifyDataSetChanged()
                        }
                    } else {
                        util.showTip(data.msg,1)

                    }

                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request 101 with RESULT_OK and a non-null intent is handled. All other results are
        // ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == 101&&data!=null) {
            if (data.getParcelableExtra<returnData?>("returnData") != null) {
                val returnData = data.getParcelableExtra<returnData>("returnData");

                // Returned types 0 and 3 open the subject detail with the returned id. Any other
                // type does nothing.
                if (returnData!!.type == 0 || returnData!!.type == 3) {
                    val intent = Intent(context, SubjectDetailActivity::class.java);
                    intent.putExtra("subjectId", returnData.id);
                    startActivity(intent);
                }
            }
        }
    }

}
