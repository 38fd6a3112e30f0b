/*
 * Shows a list of subjects for starting a room, lets the user search it, and opens WebActivity
 * with a chanage payload that carries the chosen subject or a typed title. initView registers the
 * result launcher first. initData then reads chanageData from the host activity's intent, turns
 * the navigation bar's next-step button into a title prompt and loads the user's subjects. Results
 * that come back through startActivityForSubject may open SubjectDetailActivity and always reload
 * the list. There are two search paths: searchSimilar writes HTTP results straight into the
 * adapter, while searchData goes through the presenter.
 */
package tech.pelvira.www.nani.fragments.createroom

import android.app.Activity.RESULT_OK
import android.content.Intent
import android.os.Build
import android.os.Parcel
import android.view.LayoutInflater
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import com.github.kittinunf.fuel.gson.responseObject
import com.github.kittinunf.fuel.httpGet
import com.github.kittinunf.result.Result
import java.lang.ref.WeakReference
import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.UrlList
import tech.pelvira.www.nani.WebActivity
import tech.pelvira.www.nani.activitys.subject.SubjectDetailActivity
import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.base.BaseListFragment
import tech.pelvira.www.nani.base.BaseListPresenter
import tech.pelvira.www.nani.fragments.home.Zhuti.CreateRoomAdapter
import tech.pelvira.www.nani.intl.OnPassClickListener
import tech.pelvira.www.nani.models.urls.datamodel.chanage
import tech.pelvira.www.nani.models.urls.datamodel.returnData
import tech.pelvira.www.nani.models.urls.datamodel.subject
import tech.pelvira.www.nani.models.urls.net.res_subject
import tech.pelvira.www.nani.presenters.SubjectPresenter
import tech.pelvira.www.nani.utils.len
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.widget.LoadingButton

class CreateRoomFragment : BaseListFragment<subject>(false, false, false) {

    var dialog: AlertDialog? = null
    /**
     * Created lazily on first use, so getSpecialPresenter and searchData share one instance, which
     * is bound to UrlList.SEARCH.
     */
    val presenterS: SubjectPresenter by lazy { SubjectPresenter(this, UrlList.SEARCH) }
    /**
     * Replaced in initData from the host's intent and later changed by the title prompt, so the
     * values it carries outlive a single launch.
     */
    var chanageData = chanage()
    /**
     * Assigned only in getSpecialAdapter; calling searchSimilar or getSubs before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var adapterS: CreateRoomAdapter
    /**
     * Assigned in initView, so both goCreate() and the result handler depend on initView having
     * run.
     */
    lateinit var startActivityForSubject: ActivityResultLauncher<Intent>
    override fun getSpecialAdapter(): BaseListAdapter<subject> {
        adapterS = CreateRoomAdapter(this)
        return adapterS
    }

    fun goCreate(data: subject) {
        activity?. apply {
            val intent = Intent(this, WebActivity::class.java)
            intent.putExtra("type", requireContext().getString(R.string.chuangjianfangjian))
            // A copy carries this subjectId, so the shared chanageData keeps its own.
            val copy = Parcel.obtain().run { chanageData.writeToParcel(this, 0); setDataPosition(0); chanage(this).also { recycle() } }
            // The copy gets the subject id, while chanageData keeps whatever title the prompt last
            // stored.
            copy.subjectId = data.id
            intent.putExtra("chanageData", copy)
            startActivityForNothing.launch(intent)
        }
    }

    /**
     * Empties the adapter and clears loaded before the request, so earlier results disappear while
     * the new ones load.
     */
    fun searchSimilar(text: String) {
        adapterS.setList(ArrayList())
        adapterS.notifyDataSetChanged()
        adapterS.loaded = false
        val url = "${UrlList.SEARCH}/1/30"
        val lst: List<Pair<String, Any>> = listOf(Pair("queryStr", text), Pair("type", "subject"))
        url.httpGet(lst).responseObject<res_subject> { _, _, result ->
            when (result) {
                is Result.Success -> {
                    val ret = result.value
                    if (ret.status == 200) {
                        // The callback runs asynchronously, so a fragment that has been detached
                        // by then skips updating the adapter.
                        if (context != null) {
                            adapterS.loaded = true
                            adapterS.setList(ret.data)
                            adapterS.notifyDataSetChanged()
                        }
                    } else {
                        util.showTip(ret.msg, 1)
                    }
                }

                is Result.Failure -> {
                    // A null message fails the == true check and falls through to the generic tip.
                    if (result.error.localizedMessage?.contains("Unable to resolve host") == true) {
                        util.showTip(AppApplication.instance.getString(R.string.wangluokenengduankaile), 1)
                    } else {
                        util.showTip(result.error.localizedMessage)
                    }
                }
            }
        }
    }

    override fun getSpecialPresenter(): BaseListPresenter<subject> =
        presenterS


    override fun initView(inflater: LayoutInflater): View {
        // Registered before super.initView builds the view, so the launcher exists before any
        // click can fire.
        startActivityForSubject = this.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK) {
                if (result?.data != null) {
                    // API 33 and later use the typed getParcelableExtra; a missing extra becomes a
                    // default returnData instead of null.
                    val data: returnData = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        result?.data?.getParcelableExtra("returnData", returnData::class.java) ?: returnData()
                    } else {
                        result?.data?.getParcelableExtra("returnData") ?: returnData()
                    }
                    // Types 0 and 3 relaunch through this same launcher, so the detail screen's
                    // result also lands here; getSubs runs for every OK result that has data.
                    if (data.type == 0 || data.type == 3) {
                        val intent = Intent(requireContext(), SubjectDetailActivity::class.java)
                        intent.putExtra("subjectId", data.id)
                        startActivityForSubject.launch(intent)
                    }
                    getSubs()
                }
            }
        }
        return super.initView(inflater)

    }

    override fun initData() {
        super.initData()
        chanageData = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            activity?.intent?.getParcelableExtra("chanageData", chanage::class.java) ?: chanage()
        } else {
            activity?.intent?.getParcelableExtra("chanageData") ?: chanage()
        }
        (activity as WebActivity).binding.navi.binding.apply {
            nextStep.visibility = View.VISIBLE
            nextStep.text = requireContext().getString(R.string.zidingyizhuti)
            nextStep.setTextColor(requireContext().getColor(R.color.mainBlack))
            nextStep.setBackgroundResource(R.drawable.grey_corner_40dp)

            nextStep.setOnClickListener {
                // Declared before popPass returns so the listener can capture it and dismiss the
                // dialog after a launch.
                var dialog: AlertDialog? = null
                dialog = util.popPass(requireContext(), requireContext().getString(R.string.qingshurumingcheng), "", requireContext().getString(R.string.chuangjian), object :
                    OnPassClickListener {
                    override fun onclick(text: String, loadingB: WeakReference<LoadingButton>) {
                        if (!util.isEmpty(text)) {
                            // A title longer than 50 only shows a tip and leaves the dialog open
                            // for editing.
                            if (len(text) > 50) {
                                util.showTip(requireContext().getString(R.string.biaotibunengchao))
                                return
                            }
                            if (len(text) == 0) return@onclick
                            val intent = Intent(requireContext(), WebActivity::class.java)
                            intent.putExtra("type", requireContext().getString(R.string.chuangjianfangjian))
                            // Unlike goCreate(data), this writes into the shared chanageData
                            // itself, so the title stays on it for later launches.
                            chanageData.chanage_title = text
                            intent.putExtra("chanageData", chanageData)
                            startActivityForNothing.launch(intent)
                            dialog?.dismiss()
                        }
                    }

                })
            }
        }
        getSubs()
    }

    /**
     * Fetches the current user's list with isColl=true and replaces the adapter contents; a
     * non-200 status shows the server's msg.
     */
    fun getSubs() {
        "${UrlList.SUBJECTLISTS}/${AppApplication.userinfo.id}/1/30?isColl=true".httpGet()
            .responseObject<res_subject> { request, response, result ->
                when (result) {
                    is Result.Success -> {
                        val response = result.value
                        if (response.status == 200) {
                            adapterS.setList(response.data)
                            adapterS.notifyDataSetChanged()
                        } else {
                            myToast(response.msg)
                        }
                    }

                    is Result.Failure -> {
                        myToast(AppApplication.instance.getString(R.string.fuwuqikaixiaochaile))
                    }
                }
            }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Calls the base presenter's destoryView once the view is gone.
        presenter.destoryView()
    }

    override fun refreshData() {
        // When the binding is null after the view is destroyed, the safe calls do nothing.
        binding?.refreshLayout?.autoRefresh()
    }

    /**
     * Unlike searchSimilar, this adds isLunti=1 and reloads through the presenter and updateData,
     * not a direct request.
     */
    fun searchData(text: String) {
        presenterS.setParams(
            listOf(
                Pair("queryStr", text),
                Pair("type", "subject"),
                Pair("isLunti", 1)
            )
        )
        updateData()
    }

    fun goCreate() {
        val intent = Intent(requireContext(), WebActivity::class.java)
        intent.putExtra("type", getString(R.string.publish))
        // Launched through startActivityForSubject, so the publish screen's result reaches the
        // handler registered in initView.
        startActivityForSubject.launch(intent)
    }

    override fun getList(response: List<subject>): List<subject> {
        // Keeps the response unchanged, in its original order.
        return response
    }
}
