/*
 * Shows a refreshable list of MemberPay records loaded from UrlList.FEELIST. The base list
 * fragment runs loading and paging, while this class supplies MemberPayPresenter, MemberPayAdapter
 * and the step that turns a response into a list.
 */
package tech.pelvira.www.nani.gold

import android.app.Activity
import android.content.Intent
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.UrlList
import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.base.BaseListFragment
import tech.pelvira.www.nani.base.BaseListPresenter
import tech.pelvira.www.nani.base.BaseView
import tech.pelvira.www.nani.models.urls.datamodel.MemberPay
import tech.pelvira.www.nani.presenters.MemberPayPresenter

open class RecorderListFragment : BaseListFragment<MemberPay>()
{
    override fun onDestroyView() {
        super.onDestroyView()
        // The presenter is released only after the base class has torn down the view.
        presenter.destoryView()
    }

    override fun getList(response: Any?): List<MemberPay> {
        // Casts the untyped response and forwards it to the typed overload, which returns it as
        // is.
        return getList(response as List<MemberPay>)
    }

    override fun getList(response: List<MemberPay>):List<MemberPay>
    {
        return response
    }

    override fun getSpecialPresenter(): BaseListPresenter<MemberPay>
    {
        return MemberPayPresenter(this as BaseView<List<MemberPay>>,UrlList.FEELIST)
    }

    override fun initData()
    {
        super.initData()
        view?.setBackgroundColor(requireContext().getColor(R.color.lighterColor))
    }

    override fun refreshData()
    {
        // Scrolls to the top before the pull-to-refresh starts, so new records appear in view.
        binding?.recyclerView?.smoothScrollToPosition(0)
        binding?.refreshLayout?.autoRefresh()
    }

    override fun getSpecialAdapter(): BaseListAdapter<MemberPay>
    {
        return MemberPayAdapter()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
    {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result for request code 20 reloads the list, and any other result is ignored.
        if (resultCode == Activity.RESULT_OK&&requestCode==20)
        {
            refreshData()
        }
    }
}
