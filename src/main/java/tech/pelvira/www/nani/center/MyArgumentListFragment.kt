/*
 * Lists argument records, choosing the endpoint by host: a member's list inside
 * MemberCenterActivity, the quick-reply list inside QuickRecordActivity or when isAll is 1, and
 * otherwise the signed-in user's list.
 */
package tech.pelvira.www.nani.center

import android.content.Intent
import kotlin.collections.listOf
import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.UrlList
import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.base.BaseListFragment
import tech.pelvira.www.nani.base.BaseListPresenter
import tech.pelvira.www.nani.home.quick.QuickRecordActivity
import tech.pelvira.www.nani.models.urls.datamodel.argument
import tech.pelvira.www.nani.presenters.MyArgumentListPresenter

class MyArgumentListFragment : BaseListFragment<argument>() {
    /**
     * Read only when the presenter is built, so it must be set before getSpecialPresenter runs; it
     * is also sent as the "isAll" param next to type 0.
     */
    var isAll = 0
    override fun getSpecialPresenter(): BaseListPresenter<argument> {

        // MemberCenterActivity is checked first, so inside it isAll has no effect.
        return if (activity is MemberCenterActivity) {
            MyArgumentListPresenter(this, UrlList.ARGUMENTLISTS+"/"+(activity as MemberCenterActivity).curMemberId)
        } else if (activity is QuickRecordActivity || isAll == 1) {
            val presenter =MyArgumentListPresenter(this, "/quickReplyList")
            presenter.params = listOf(Pair("type", 0),Pair("isAll",isAll))
            presenter
        } else {
            MyArgumentListPresenter(this, UrlList.ARGUMENTLISTS+"/"+ AppApplication.userinfo.id)
        }
    }

    override fun refreshData() {
        // Scrolls to the top before refreshing so that the reloaded first page is in view; both
        // calls are skipped while binding is null.
        binding?.recyclerView?.smoothScrollToPosition(0)
        binding?.refreshLayout?.autoRefresh()
    }

    override fun getSpecialAdapter(): BaseListAdapter<argument> {
        return MyArgumentListAdapter(startActivityForUpdate)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.destoryView()
    }

    override fun getList(response: List<argument>?): List<argument>? {
        return response
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    }
}
