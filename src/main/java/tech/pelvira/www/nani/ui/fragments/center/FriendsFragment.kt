/*
 * Reuses the FocusFragment list screen but gives it a presenter that loads the current user's
 * friend list.
 */
package tech.pelvira.www.nani.ui.fragments.center

import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.base.BaseListPresenter
import tech.pelvira.www.nani.models.urls.datamodel.userinfo
import tech.pelvira.www.nani.presenters.FocusOrFollowPresenter
import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.center.FocusFragment

class FriendsFragment : FocusFragment() {
    override fun getSpecialPresenter(): BaseListPresenter<userinfo> {
        // The user id is read when the presenter is created and added to the URL path.
        return FocusOrFollowPresenter(this,UrlList.FRIENDLISTS+ "/" + AppApplication.userinfo.id)
    }
}
