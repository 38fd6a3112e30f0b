/*
 * Lists articles the user can pick from, loaded for the subject id in the host activity's intent,
 * and returns the chosen article's id and title to the caller. getData fills the list when the
 * fragment initialises and again after the article editor returns RESULT_OK for request code 30.
 * searchData sends keyword queries through the presenter, while searchSimilar calls the search URL
 * directly and replaces the list. Tapping an article through goCreate offers to view it or to
 * choose it, and choosing finishes the activity with a result. The three loading paths share
 * adapterS, which getSpecialAdapter must have set before any of them runs.
 */
package tech.pelvira.www.nani.ui.fragments.createroom

import android.app.Activity.RESULT_OK
import android.content.Intent
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.gson.responseObject
import com.github.kittinunf.result.Result
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.base.BaseListFragment
import tech.pelvira.www.nani.base.BaseListPresenter
import tech.pelvira.www.nani.config.AppConfig
import tech.pelvira.www.nani.intl.OnItemClickListener
import tech.pelvira.www.nani.models.urls.datamodel.article
import tech.pelvira.www.nani.models.urls.net.res_article
import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.WebActivity
import tech.pelvira.www.nani.ui.fragments.home.Zhishi.ZhishiPresenter
import tech.pelvira.www.nani.ui.fragments.home.Zhuti.ChooseArticleAdapter
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.widget.TipView

class ChooseArticleFragment : BaseListFragment<article>(false, false, false) {

    /**
     * Set only in getSpecialAdapter; because it is lateinit, reading it before that call throws.
     */
    lateinit var adapterS: ChooseArticleAdapter

    /**
     * Built on first use with UrlList.SEARCH as its endpoint, so base-class list loads use the
     * parameters given through setParams.
     */
    val presenterS: ZhishiPresenter by lazy {
        ZhishiPresenter( this, UrlList.SEARCH)
    }

    override fun getSpecialAdapter(): BaseListAdapter<article>? {
        adapterS = ChooseArticleAdapter(this)
        return adapterS
    }
    override fun refreshData() {
        // Starts the refresh layout's own refresh; view!! throws if the fragment has no view at
        // that moment.
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()

    }

    var isRequestF = false

    /**
     * Opens the editor page in WebActivity with the user's token and member id in the query
     * string; request code 30 links the result back to onActivityResult.
     */
    fun createArt(){
        val intent = Intent(context, WebActivity::class.java)
        intent.putExtra("type", "笔记")
        intent.putExtra("url", AppConfig.H5STATICDOMAIN+"/article/edit?token=${AppApplication.userinfo.token}&memberId=${AppApplication.userinfo.id}")
        startActivityForResult(intent,30)
    }
    override fun onActivityResult(requestCode:Int, resultCode:Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful return from the editor (code 30) reloads the subject list, so the new
        // article can appear.
        if(resultCode==RESULT_OK&&requestCode==30){
            getData()
        }
    }

    var dialog: AlertDialog? = null
    var bottomSheetView: View? = null

    /**
     * Does nothing when the fragment is detached and activity is null; otherwise it shows a bottom
     * sheet with two options for the tapped article.
     */
    fun goCreate(data: article) {
        activity?.let { activity ->
            util.popBottomView(activity, listOf("查看","选用"), OnItemClickListener { text, position ->
                if (text == "查看") {
                    val intent = Intent(activity, WebActivity::class.java)
                    intent.putExtra("articleId", data.id)
                    intent.putExtra("type", "笔记正文")
                    startActivity(intent)
                } else if(text == "选用"){
                    // The result intent carries the article's id and title back to the activity
                    // that started this one, and finish closes the picker at once.
                    val intent = Intent()
                    intent.putExtra("articleId", data.id)
                    intent.putExtra("articleTitle", data.title)
                    getActivity()?.setResult(RESULT_OK,intent)
                    getActivity()?.finish()
                }

            })
        }
    }


    /**
     * Empties the list and clears isLoaded before the request, so the adapter shows an empty,
     * pending state until results arrive; the path gets the same /1/30 suffix that getData uses.
     */
    fun searchSimilar(text: String) {
        adapterS.setList(ArrayList())
        adapterS.notifyDataSetChanged()
        adapterS.isLoaded = false
        Fuel.get("${UrlList.SEARCH}/1/30", listOf("queryStr" to text, "type" to "article")).responseObject<res_article> { req, res, result ->
            when (result) {
                is Result.Success -> {
                    val res = result.get()
                    if (res.status == 200) {
                        // The callback can arrive after the fragment has detached; a null context
                        // skips the update.
                        if (context != null) {
                            adapterS.isLoaded = true
                            adapterS.setList(res.data)
                            adapterS.notifyDataSetChanged()
                        }
                    } else
                        TipView.instance?.show(res.msg, 1)
                }
                is Result.Failure -> {
                    // A host-resolution failure shows a network-disconnected tip; any other
                    // failure shows its message, or toString when there is no message.
                    if(result.error.localizedMessage?.contains("Unable to resolve host") == true){
                        TipView.instance?.show("网络可能断开了", 1)
                    }  else
                    TipView.instance?.show(result.error.localizedMessage ?: result.error.toString())
                }
            }
        }
    }
    override fun initData() {
        super.initData()
        getData()
    }
    fun getData() {

        // Null when there is no activity, and 0 when the intent lacks the extra.
        val subjectId = activity?.intent?.getIntExtra("subjectId", 0)
        Fuel.get("/articleSubject/1/30", listOf("subjectId" to subjectId)).responseObject<res_article> { req, res, result ->
            when (result) {
                is Result.Success -> {
                    val res = result.get()
                    if (res.status == 200) {
                            // Replaces the whole list; unlike searchSimilar, this neither checks
                            // context nor changes isLoaded.
                            adapterS.setList(res.data)
                            adapterS.notifyDataSetChanged()
                    } else {
                        myToast(res.msg)
                    }

                }
                is Result.Failure -> {
                    myToast("服务器开小差了")
                }
            }
        }
    }
    override fun getSpecialPresenter(): BaseListPresenter<article> {
        return presenterS
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the presenter's hold on the view after the base class has torn the view down.
        getPresenter().destoryView()
    }
    fun searchData(keyword: String) {
        // Replaces the presenter's parameters, then updateData reloads through the base list flow.
        presenterS.setParams(listOf(Pair("queryStr", keyword) ,Pair("type", "article")))
        updateData()
    }

    /**
     * The response is used as it is, with no filtering.
     */
    override fun getList(response: List<article>): List<article> {
        return response
    }
}
