/*
 * Lists argument records in a refreshable list and picks the endpoint by host activity and the
 * isAll flag. The base list fragment loads through the presenter from getSpecialPresenter and
 * renders with MyArgumentListAdapter.
 */
package tech.pelvira.www.nani.ui.fragments.center

import android.content.Intent

import androidx.recyclerview.widget.RecyclerView

import com.scwang.smartrefresh.layout.SmartRefreshLayout

import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.base.BaseListFragment
import tech.pelvira.www.nani.base.BaseListPresenter
import tech.pelvira.www.nani.models.urls.datamodel.argument
import tech.pelvira.www.nani.presenters.MyArgumentListPresenter
import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.ui.activitys.MemberCenterActivity
import tech.pelvira.www.nani.ui.adapters.MyArgumentListAdapter
import tech.pelvira.www.nani.ui.quick.QuickRecordActivity
import tech.pelvira.www.nani.utils.util

class MyArgumentListFragment : BaseListFragment<argument>() {
    /**
     * When set to 1, selects the quick-reply endpoint. It is read only when the presenter is
     * built.
     */
    var isAll = 0

    /**
     * Casts the untyped response and returns it unchanged through the typed overload.
     */
    override fun getList(response: Any?): List<*> {
        return getList(response as List<argument>)
    }

    override fun getSpecialAdapter(): BaseListAdapter<argument> {
        return MyArgumentListAdapter()
    }

    fun getList(response: List<argument>): List<argument> {
        return response
    }

    override fun getSpecialPresenter(): BaseListPresenter<argument> {

        // The checks run in order, so a MemberCenterActivity host uses curMemberId even when isAll
        // is 1; member 42 gives ARGUMENTLISTS/42.
        if (activity is MemberCenterActivity) {
            return MyArgumentListPresenter(
                this, UrlList.ARGUMENTLISTS + "/" + (activity as MemberCenterActivity).curMemberId
            )

        } else if (activity is QuickRecordActivity || isAll == 1) {
            val presenter = MyArgumentListPresenter(
                this,
                "/quickReplyList"
            )
            presenter.params = listOf("type" to 0,
                "isAll" to isAll

            )
            return presenter
        } else {
            return MyArgumentListPresenter(
                this,
                UrlList.ARGUMENTLISTS + "/" + AppApplication.userinfo.id
            )
        }


    }

    override fun refreshData() {
        // Scrolls to the top and auto-refreshes only when util.isEmpty does not report the
        // RecyclerView as empty.
        if (!util.isEmpty(requireView().findViewById(R.id.recyclerView))) {
            requireView().findViewById<RecyclerView>(R.id.recyclerView).smoothScrollToPosition(0)
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    }

    override fun onDestroyView() {

        super.onDestroyView()
        // The presenter was built with this fragment, so it is told after the base teardown that
        // the view is gone.
        presenter.destoryView()

    }
}
