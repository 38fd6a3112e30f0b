/*
 * Shows a list of userinfo entries through XuexiaoAdapter, loaded by a FocusOrFollowPresenter
 * whose URL is TONGXIAOLISTS plus the current user's id. Responses pass straight through getList,
 * and refreshData scrolls to the top before triggering a refresh.
 */
package tech.pelvira.www.nani.ui.fragments.find.xuexiao

import androidx.recyclerview.widget.RecyclerView

import com.scwang.smartrefresh.layout.SmartRefreshLayout

import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.base.BaseListFragment
import tech.pelvira.www.nani.base.BaseListPresenter
import tech.pelvira.www.nani.models.urls.datamodel.userinfo
import tech.pelvira.www.nani.presenters.FocusOrFollowPresenter
import tech.pelvira.www.nani.presenters.UrlList

/**
 * Declared open, so other fragments can subclass it and override these hooks.
 */
open class XuexiaoFragment: BaseListFragment<userinfo>() {
    /**
     * Casts the untyped response to List<userinfo> and delegates to the typed overload below.
     */
    override fun getList(response: Any?): List<*> {
        return getList(response as List<userinfo>)
    }

    override fun getSpecialAdapter(): BaseListAdapter<userinfo> {
        return XuexiaoAdapter()
    }

    override fun getSpecialPresenter(): BaseListPresenter<userinfo> {
        // The id is read from AppApplication.userinfo when this is called, so the URL uses
        // whichever user is set at that moment.
        return FocusOrFollowPresenter(this, UrlList.TONGXIAOLISTS+"/"+AppApplication.userinfo.id)
    }


    /**
     * Unlike XindeSubjectFragment there is no emptiness check here, and view!! throws if the
     * fragment has no view.
     */
    override fun refreshData() {
        view!!.findViewById<RecyclerView>(R.id.recyclerView).smoothScrollToPosition(0)
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
    }
    override fun getList(response: List<userinfo>): List<userinfo> {
        return response
    }
}
