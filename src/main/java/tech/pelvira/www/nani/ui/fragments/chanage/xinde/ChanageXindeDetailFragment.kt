/*
 * Shows one review, loaded by the id that the host activity's intent passes as "reviewId", and
 * lets its author delete it. When the list arrives, getList keeps the first item in data and
 * compares its memberId with the logged-in user's id; on a match it shows the activity's "more"
 * icon. Tapping the icon calls showMenu. showMenu opens a bottom sheet whose one entry, once
 * confirmed in a dialog, sends an HTTP DELETE for data's id.
 */
package tech.pelvira.www.nani.ui.fragments.chanage.xinde

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.flipboard.bottomsheet.BottomSheetLayout
import com.github.kittinunf.fuel.gson.responseObject
import com.github.kittinunf.fuel.httpDelete
import com.github.kittinunf.result.Result
import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.base.BaseListFragment
import tech.pelvira.www.nani.base.BaseListPresenter
import tech.pelvira.www.nani.intl.OnItemClickListener
import tech.pelvira.www.nani.models.urls.datamodel.argument
import tech.pelvira.www.nani.models.urls.net.res_general
import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.WebActivity
import tech.pelvira.www.nani.SubDetailPopAdapter
import tech.pelvira.www.nani.ui.adapters.argument.ChanageXindeAdapter
import tech.pelvira.www.nani.utils.ActivityUtil

class ChanageXindeDetailFragment: BaseListFragment<argument>() {

    lateinit var adapterS: ChanageXindeAdapter
    /**
     * Falls back to 0 when the intent has no "reviewId" extra. getSpecialPresenter sets it.
     */
    var reviewId:Int = 0

    /**
     * Only the first item matters here: it becomes data, which the delete request needs later. A
     * null or empty response leaves data and the icon as they were, and the response is passed on
     * unchanged.
     */
    override fun getList(response: List<argument>?): List<argument>? {
        if( response != null && response.size >0){
            data = response.get(0)
            // Only the author of the review gets the "more" menu
            if(response.get(0).memberId == AppApplication.userinfo.id){
                (activity as WebActivity).findViewById<ImageView>(R.id.more).visibility = View.VISIBLE
                (activity as WebActivity).findViewById<ImageView>(R.id.more).setOnClickListener {
                    showMenu()
                }
            }
        }

        return response
    }

    /**
     * Stays null until a non-empty response arrives; until then a delete would target id 0.
     */
    var data:argument? = null
    override fun getSpecialAdapter(): BaseListAdapter<argument> {
        adapterS = ChanageXindeAdapter(1)
        return adapterS
    }
    override fun getSpecialPresenter(): BaseListPresenter<argument> {
        // Re-reads the intent on every call, so each refresh builds its URL afresh; with reviewId
        // 42 the path is CHANAGEREVIEW + "/42".
        reviewId = activity?.intent?.getIntExtra("reviewId",0)?:0
        return OneArgumentPresenter(this,UrlList.CHANAGEREVIEW+"/"+reviewId)
    }

    override fun initData() {
        super.initData()

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Lets the presenter drop its view after the fragment's own view teardown.
        presenter.destoryView()

    }

    override fun initView() = super.initView()

    override fun refreshData() {
        // Swaps in a new presenter before reloading, so updateData runs against a freshly built
        // URL.
        presenter = getSpecialPresenter()
        updateData()
    }

    var bottomSheetView:View?=null
    /**
     * Resolved once, on first access, from whichever activity is on top at that moment. If that is
     * not a WebActivity, it stays null for good, and the sheet calls below become no-ops.
     */
    val bottomSheetLayout:BottomSheetLayout? by lazy {
        val activity = ActivityUtil.instance.topActivity
        when(activity){
            is WebActivity -> activity.findViewById<BottomSheetLayout>(R.id.bottomSheetLayout)
            else-> null
        }
    }

    fun showMenu(){
        val strArr = arrayListOf<String>("删除")
        // The sheet view and its adapter are built once and reused on later calls.
        if(bottomSheetView ==null){
            val inflater: LayoutInflater

            inflater = LayoutInflater.from(context)
            // The decor view serves only as the inflation parent for layout params; with
            // attachToRoot false, the view is not added to it.
            var  parent = activity?.window?.decorView as ViewGroup
            bottomSheetView =  inflater.inflate(R.layout.sub_detail_pop, parent, false)
            val recyclerView = bottomSheetView!!.findViewById<RecyclerView>(R.id.recyclerView)
            recyclerView.layoutManager = LinearLayoutManager(context)
            val adapter = SubDetailPopAdapter(context, null, strArr, object : OnItemClickListener {
                override fun onclick(text: String, index: Int) {
                    bottomSheetLayout?.dismissSheet()
                    if(text == "删除"){
                        AlertDialog.Builder(context!!).setMessage("确认删除该文？")
                            .setNegativeButton("取消") { dialog, which ->
                                dialog.dismiss(
                                )
                            }
                            .setPositiveButton("确定") { dialog, which ->
                                "${UrlList.CHANAGEREVIEW}/${data?.id?:0}".httpDelete().
                                        responseObject<res_general> { request, response, result ->
                                            when (result) {
                                                is Result.Success -> {
                                                    // Success is judged by the status inside the
                                                    // response body, not just the HTTP result. Only 200
                                                    // closes the host activity; any other status shows
                                                    // the server's msg.
                                                    if(result.value.status == 200){
                                                        activity?.finish()
                                                    }else{
                                                        myToast(result.value.msg)
                                                    }
                                                }
                                                is Result.Failure -> {
                                                    val ex = result.error
                                                    // Picks the message by the exception text: an
                                                    // unresolved host gets a network toast, and any
                                                    // other failure gets a server toast.
                                                    if(ex.localizedMessage?.contains("Unable to resolve host") == true) {
                                                        myToast("网络可能断开了")
                                                    } else {
                                                        myToast("服务器开小差了")
                                                    }
                                                }
                                            }
                                        }
                            }
                            .show()
                    }
                }

            })
                recyclerView.adapter  = adapter


        }


        // Runs on every call, so the cached sheet view is shown again each time.
        bottomSheetLayout?.showWithSheetView(bottomSheetView)
    }


}
