/*
 * Reuses FocusFragment's list screen for the blacklist by plugging in BlacklistAdapter and a
 * FocusOrFollowPresenter pointed at "/blacklist". After the base initData runs, it recolors the
 * fragment's own view, and when the host is a WebActivity it also recolors that activity's header
 * and back icon.
 */
package tech.pelvira.www.nani.ui.fragments.center.setting

import android.content.res.ColorStateList
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.base.BaseListPresenter
import tech.pelvira.www.nani.models.urls.datamodel.userinfo
import tech.pelvira.www.nani.presenters.FocusOrFollowPresenter
import tech.pelvira.www.nani.ui.activitys.WebActivity
import tech.pelvira.www.nani.ui.fragments.FocusFragment

class BlacklistFragment :FocusFragment(){

    override fun initData() {
        super.initData()
        view?.setBackgroundColor(context!!.getColor(R.color.black0))
        val activity=activity
        // The header and back icon are looked up on the host activity, so they are recolored only
        // when the host is a WebActivity. Otherwise only the fragment's background changes.
        if(activity is WebActivity){
            val root = activity.findViewById<ConstraintLayout>(R.id.navii)
            root.setBackgroundColor(context!!.getColor(R.color.black0))
            val back=activity.findViewById<ImageView>(R.id.back)
            back.imageTintList=ColorStateList.valueOf(context!!.getColor(R.color.white))
        }
    }

    override fun getSpecialAdapter(): BaseListAdapter<userinfo> {
        return BlacklistAdapter()
    }

    override fun getSpecialPresenter(): BaseListPresenter<userinfo> {
        return FocusOrFollowPresenter(
            this,
            "/blacklist"
        )
    }

}
