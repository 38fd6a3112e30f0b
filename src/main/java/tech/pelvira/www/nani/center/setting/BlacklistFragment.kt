/*
 * Reuses the FocusFragment list screen for the "/blacklist" path, swapping in BlacklistAdapter
 * rows and a FocusOrFollowPresenter, then recolouring the screen after the inherited setup.
 */
package tech.pelvira.www.nani.center.setting

import android.content.res.ColorStateList

import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.WebActivity
import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.base.BaseListPresenter
import tech.pelvira.www.nani.base.BaseView
import tech.pelvira.www.nani.center.FocusFragment
import tech.pelvira.www.nani.models.urls.datamodel.Userinfo
import tech.pelvira.www.nani.presenters.FocusOrFollowPresenter

class BlacklistFragment : FocusFragment() {
    override fun initData() {
        super.initData()
        // The recolouring runs after super.initData, so it is applied on top of whatever that
        // inherited setup does.
        view?.setBackgroundColor(requireContext().getColor(R.color.black0))
        // Only a WebActivity host has the navi bar to tint; under any other host just the
        // fragment's own view is recoloured.
        if (activity is WebActivity) {
            val act: WebActivity = activity as WebActivity
            act.binding.navi.setBackgroundColor(requireContext().getColor(R.color.black0))
            act.binding.navi.binding.back.imageTintList =
                ColorStateList.valueOf(requireContext().getColor(R.color.white))
        }
    }

    override fun getSpecialAdapter(): BaseListAdapter<Userinfo> {
        return BlacklistAdapter()
    }

    override fun getSpecialPresenter(): BaseListPresenter<Userinfo> {
        return FocusOrFollowPresenter(this as BaseView<List<Userinfo>>, "/blacklist")
    }
}
