/*
 * Shows one ranking list as a FocusFragment page, with BianshouRankAdapter for rows and a
 * FocusOrFollowPresenter pointed at UrlList.RANKLIST for data. The "type" argument set by
 * BianshouActivity goes out as the "day" request parameter, while the request's own "type" is
 * always 0.
 */
package tech.pelvira.www.nani.ui.fragments.home.rank

import android.content.res.ColorStateList
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.base.BaseListPresenter
import tech.pelvira.www.nani.models.urls.datamodel.userinfo
import tech.pelvira.www.nani.presenters.FocusOrFollowPresenter
import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.ui.activitys.WebActivity
import tech.pelvira.www.nani.ui.fragments.FocusFragment
import tech.pelvira.www.nani.widget.MyTextView

class BianshouRankFragment: FocusFragment() {

    override fun getSpecialAdapter(): BaseListAdapter<userinfo> = BianshouRankAdapter(this)

    override fun initData() {
        super.initData()
        // context!! throws if the fragment is not attached when initData runs.
        view?.setBackgroundColor(context!!.getColor(R.color.black0))

        // This block runs only when the host is a WebActivity. It recolors that activity's navii
        // bar, back icon and mtitle text to suit the black0 background; under BianshouActivity it
        // is skipped.
        if(activity is WebActivity) {
            (activity as WebActivity).findViewById<ConstraintLayout>(R.id.navii).setBackgroundColor(requireContext().getColor(R.color.black0))
            (activity as WebActivity).findViewById<ImageView>(R.id.back).imageTintList= ColorStateList.valueOf(context!!.getColor(R.color.white))
            (activity as WebActivity).findViewById<MyTextView>(R.id.mtitle).setTextColor(requireContext().getColor(R.color.white))
        }

    }

    /**
     * Created along with the fragment, before its arguments are read. The parameters are filled
     * later, in getSpecialPresenter.
     */
    var pres= FocusOrFollowPresenter(this, UrlList.RANKLIST)


    override fun getSpecialPresenter(): BaseListPresenter<userinfo> {

        // Example: for a page with type 2 the params are day=2 and type=0. With no arguments
        // bundle, day is null.
        pres.setParams(listOf("day" to arguments?.getInt("type", 0),"type" to 0))
        return pres
    }
}
