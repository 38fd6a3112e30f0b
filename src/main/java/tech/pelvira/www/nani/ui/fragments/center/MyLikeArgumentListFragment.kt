/*
 * Lists the arguments the current user has liked by plugging ArgumentViewAdapter and a
 * MyArgumentListPresenter into BaseListFragment.
 */
package tech.pelvira.www.nani.ui.fragments.center

import android.content.Intent

import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.base.BaseListFragment
import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.base.BaseListPresenter
import tech.pelvira.www.nani.models.urls.datamodel.argument
import tech.pelvira.www.nani.presenters.MyArgumentListPresenter
import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.ui.adapters.argument.ArgumentViewAdapter

class MyLikeArgumentListFragment : BaseListFragment<argument>() {

    override fun getSpecialAdapter(): BaseListAdapter<argument> {
        return ArgumentViewAdapter()
    }

    override fun getSpecialPresenter(): BaseListPresenter<argument> {
        // The endpoint is ARGUMENTLIKE plus "/" and the user id; for example, id 42 gives
        // ARGUMENTLIKE + "/42".
        return MyArgumentListPresenter(this, UrlList.ARGUMENTLIKE + "/" + AppApplication.sUser.id)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The presenter is told the view is gone, after the base class tears it down.
        presenter.destoryView()
    }

    /**
     * The response list is shown exactly as received.
     */
    override fun getList(response: List<argument>): List<argument> {
        return response
    }

    /**
     * Activity results are ignored here.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}
}
