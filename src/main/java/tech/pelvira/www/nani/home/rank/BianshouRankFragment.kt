/*
 * Reuses FocusFragment's list handling for a ranking page. It supplies a FocusOrFollowPresenter
 * aimed at the rank list URL and a BianshouRankAdapter. In initData it darkens the page and, when
 * hosted by a WebActivity, also the navigation bar and its back icon.
 */
package tech.pelvira.www.nani.home.rank

import android.content.res.ColorStateList

import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.UrlList
import tech.pelvira.www.nani.WebActivity
import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.base.BaseListPresenter
import tech.pelvira.www.nani.base.BaseView
import tech.pelvira.www.nani.center.FocusFragment
import tech.pelvira.www.nani.models.urls.datamodel.Userinfo
import tech.pelvira.www.nani.presenters.FocusOrFollowPresenter

class BianshouRankFragment:FocusFragment() {
    /**
     * Created along with the fragment, while its parameters are only filled in
     * getSpecialPresenter, where the arguments can be read.
     */
    var pres = FocusOrFollowPresenter(this as BaseView<List<Userinfo>>, UrlList.RANKLIST)
    override fun getSpecialPresenter(): BaseListPresenter<Userinfo> {
        // The page's type argument is sent as day, while type is always 0; with no arguments
        // Bundle the day value is null.
        pres.setParams(listOf("day" to arguments?.getInt("type",0),"type" to 0))
        return pres
    }

    override fun getSpecialAdapter(): BaseListAdapter<Userinfo> {
        return BianshouRankAdapter(this)
    }



    override fun initData() {
        super.initData()
        view?.setBackgroundColor(requireContext().getColor(R.color.black0))
        if(activity is WebActivity){
            (activity as WebActivity).binding.navi.setBackgroundColor(requireContext().getColor(R.color.black0))
            (activity as WebActivity).binding.navi.binding.back.imageTintList = ColorStateList.valueOf(requireContext().getColor(R.color.white))
        }
    }
}
