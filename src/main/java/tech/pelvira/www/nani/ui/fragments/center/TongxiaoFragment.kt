/*
 * Reuses FocusFragment's user list and replaces only the presenter, so that users load from
 * TONGXIAOLISTS with the id argument appended.
 */
package tech.pelvira.www.nani.ui.fragments.center

import tech.pelvira.www.nani.base.BaseListPresenter
import tech.pelvira.www.nani.models.urls.datamodel.userinfo
import tech.pelvira.www.nani.presenters.FocusOrFollowPresenter
import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.center.FocusFragment

class TongxiaoFragment : FocusFragment() {
    override fun getSpecialPresenter(): BaseListPresenter<userinfo> {
        // Both a missing bundle and a missing key give 0, so the request path then ends in "/0".
        val id = arguments?.getInt("id") ?: 0
        return FocusOrFollowPresenter(this, UrlList.TONGXIAOLISTS + "/" + id)
    }


}
