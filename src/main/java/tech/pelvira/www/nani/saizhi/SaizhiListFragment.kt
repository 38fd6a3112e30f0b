/*
 * Lists challenge entries for one saizhiId through a TiaozhanPresenter on "/hot" + UrlList.CHANAGE
 * with isHistory set to 1, shown by a TiaozhanListAdapter. The id comes from the constructor and
 * survives recreation through the saved-instance bundle. A RESULT_OK return for request 20 scrolls
 * to the top and starts a refresh.
 */
package tech.pelvira.www.nani.saizhi

import android.app.Activity.RESULT_OK
import android.content.Intent
import android.os.Bundle
import tech.pelvira.www.nani.UrlList
import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.base.BaseListFragment
import tech.pelvira.www.nani.base.BaseListPresenter
import tech.pelvira.www.nani.models.urls.datamodel.chanage
import tech.pelvira.www.nani.presenters.TiaozhanPresenter
import tech.pelvira.www.nani.yuyin.TiaozhanListAdapter

open class SaizhiListFragment(var saizhiId: Int = 0) : BaseListFragment<chanage>() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // The id is restored before the base onCreate runs. The current value is the fallback when
        // the key is absent.
        savedInstanceState?.let { saizhiId = it.getInt("saizhiId", saizhiId) }
        super.onCreate(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("saizhiId", saizhiId)
    }
    override fun getList(response: Any?): List<chanage> {
        // The raw response is cast unchecked and handed to the typed overload, which returns it
        // unchanged.
        return getList(response as List<chanage>)
    }

    override fun getSpecialAdapter(): BaseListAdapter<chanage> {
        return TiaozhanListAdapter()
    }

    override fun getSpecialPresenter(): BaseListPresenter<chanage> {
        // saizhiId is read at the moment the presenter is built, so the value in effect then is
        // the one sent.
        return TiaozhanPresenter(this, "/hot" + UrlList.CHANAGE)
            .apply {
                setParams(
                    listOf(
                        "isHistory" to 1,
                        "saizhiId" to saizhiId
                    )
                )
            }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The presenter is notified after the base view teardown has finished.
        presenter.destoryView()
    }

    override fun getList(it: List<chanage>) = it
    override fun refreshData() {
        // When binding is null, neither the scroll nor the refresh happens.
        binding?.recyclerView?.smoothScrollToPosition(0)
        binding?.refreshLayout?.autoRefresh()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any other request code or result leaves the list untouched.
        if (resultCode == RESULT_OK && requestCode == 20) {
            refreshData()
        }
    }

}
