/*
 * Shows a list of articles filtered by category. getData first fetches the category list through
 * Fuel and ResTagDeserializer, keeps it in categoryList, and puts the first category into params.
 * It then calls the base initData to load the list. getSpecialPresenter passes params to
 * ZhishiPresenter when the presenter is created, so later category changes go straight to the
 * presenter through updateData1. When hosted by WebActivity, the fragment also shows that
 * activity's header button, which opens an editor page.
 */
package tech.pelvira.www.nani.ui.fragments.home.Zhishi

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.response
import com.github.kittinunf.result.Result
import com.google.gson.Gson
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.base.BaseListFragment
import tech.pelvira.www.nani.base.BaseListPresenter
import tech.pelvira.www.nani.config.AppConfig
import tech.pelvira.www.nani.models.urls.datamodel.Article
import tech.pelvira.www.nani.models.urls.datamodel.tag
import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.WebActivity
import tech.pelvira.www.nani.widget.MyTextView

open class ZhishiFragment : BaseListFragment<Article>() {

    /**
     * Null until getSpecialPresenter runs, so the ?. calls in updateData1 and onDestroyView do
     * nothing before then.
     */
    var pres: ZhishiPresenter? = null
    /**
     * Filled only by a successful getData with non-empty data; the refresh listener checks its
     * size to choose between reloading the list and fetching categories again.
     */
    var categoryList = ArrayList<tag>()
    /**
     * The getter is renamed on the JVM because its default name would clash with the explicit
     * getParams() below.
     */
    @get:JvmName("paramsValue")
    var params: List<Pair<String, Any>> = listOf()

    fun getParams(): List<Pair<String, Any>> = params

    override fun getSpecialAdapter(): BaseListAdapter<Article> {
        return ZhishiAdapter(this)
    }

    override fun getSpecialPresenter(): BaseListPresenter<Article> {
        // Kept in pres as well, so updateData1 and onDestroyView reach this same instance.
        pres = ZhishiPresenter(this, UrlList.ARTICLELIST)
        pres?.setParams(params)
        return pres!!
    }

    /**
     * Sets the presenter's params to one pair and leaves this fragment's params field unchanged.
     * For example, "x" gives [("category", "x")]. It then calls setP(1) before the forced reload.
     */
    open fun updateData1(type: String) {
        pres?.setParams(listOf("category" to type))
        pres?.setP(1)
        updateData(true)
    }

    override fun initData() {
        getData()
        // If the first category fetch failed or returned nothing, a pull-to-refresh retries it
        // instead of reloading the list.
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {

            if (categoryList.size > 0) {
                updateData()
            } else {
                getData()
            }
        }

        if (activity is WebActivity) {

            val act = activity as WebActivity
            act.findViewById<LinearLayout>(R.id.btnM).visibility = View.VISIBLE
            act.findViewById<MyTextView>(R.id.btnT).text = "发布"
            act.findViewById<ImageView>(R.id.btnI).setImageResource(R.drawable.edit)
            act.findViewById<LinearLayout>(R.id.btnM).setOnClickListener {
                val intent = Intent(context, WebActivity::class.java)
                intent.putExtra("type", "笔记")
                // The current user's token and id are interpolated into the query string as they
                // are.
                intent.putExtra(
                    "url",
                    AppConfig.H5STATICDOMAIN + "/article/edit?token=${AppApplication.userinfo.token}&memberId=${AppApplication.userinfo.id}"
                )
                startActivity(intent)
            }
        }
    }

    open fun getData() {
        // A 200 status with data stores the categories. A 200 status with no data gives a fixed
        // message. Any other status passes the server's msg to onError.
        Fuel.get(UrlList.ARTICLETITLE).response(ResTagDeserializer(Gson())) { _, _, result ->
            when (result) {
                is Result.Success -> {
                    val response = result.value
                    if (response.status == 200) {
                        if (response.data.size > 0) {
                            categoryList = response.data
                            params = listOf(
                                "category" to categoryList[0].tag
                            )
                            // Load the list with the first category once the categories are known
                            if (context != null) {
                                // Skipped once the fragment is detached, since context is then
                                // null.
                                super.initData()
                            }

                        } else {
                            onError("没有数据")
                        }
                    } else {
                        onError(response.msg)
                    }
                }

                is Result.Failure -> {
                    val response = result.error
                    // A failed host lookup is detected only by its message text and gets its own
                    // message.
                    if (response.localizedMessage?.contains("Unable to resolve host") == true) {
                        onError("网络可能断开了")
                    } else {
                        onError(response.localizedMessage ?: response.toString())
                    }
                }
            }
        }
    }

    override fun refreshData() {
        // autoRefresh fires the refresh listener registered in initData.
        view!!.findViewById<RecyclerView>(R.id.recyclerView).smoothScrollToPosition(0)
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Runs after the base teardown.
        pres?.destoryView()
    }


    /**
     * Returns the response unchanged.
     */
    override fun getList(response: List<Article>): List<Article> {
        return response
    }
}
