/*
 * Shows a ranked list of users inside the FocusFragment list setup, backed by one
 * FocusOrFollowPresenter built for UrlList.RANKLIST. The "type" argument picks both the adapter
 * mode and the request's "type" parameter. updateType adds a "day" parameter and reloads the list.
 */
package tech.pelvira.www.nani.ui.fragments.home.rank

import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.base.BaseListFragment
import tech.pelvira.www.nani.base.BaseListPresenter
import tech.pelvira.www.nani.models.urls.datamodel.userinfo
import tech.pelvira.www.nani.presenters.FocusOrFollowPresenter
import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.ui.fragments.FocusFragment

class RankFragment:FocusFragment() {
    var day=0
    /**
     * Created once with the fragment and reused, so getSpecialPresenter and updateType both change
     * parameters on this same instance.
     */
    var pres=FocusOrFollowPresenter(this, UrlList.RANKLIST)
    override fun initData() {
        super.initData()
        view?.setBackgroundColor(requireContext().getColor(R.color.trans))
    }
    override fun getSpecialAdapter(): BaseListAdapter<userinfo> {
        return RankAdapter(this, arguments?.getInt("type") ?: 0)
    }

    override fun getSpecialPresenter(): BaseListPresenter<userinfo> {
        pres.setParams(listOf(Pair("type",arguments?.getInt("type"))))
        return pres
    }
    /**
     * Example: type 2 with day 1 stores 7, while type 5 with day 1 keeps 1. A missing argument
     * reads as 0, so it keeps the value passed.
     */
    fun updateType(day:Int){
        // for types 2, 3 and 4 the second option means a 7-day range
        if(arrayListOf(4,2,3).contains(arguments?.getInt("type") ?: 0) && day==1)this.day=7 else this.day=day;
        pres.setParams(listOf(Pair("type",arguments?.getInt("type")), Pair("day",this.day)))
        updateData()
    }
}
