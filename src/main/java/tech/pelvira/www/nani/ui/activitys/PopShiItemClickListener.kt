/*
 * Routes a popup choice into the member's display settings on the activity's userinfo. The id
 * picks the field, and index is the value stored in it.
 */
package tech.pelvira.www.nani.ui.activitys

import tech.pelvira.www.nani.intl.OnItemInt2ClickListener
import java.lang.ref.WeakReference

class PopShiItemClickListener(private val weakSelf: WeakReference<MemberCenterActivity>) : OnItemInt2ClickListener {
    override fun onclick(id: Int, index: Int) {
        when (id) {
            0 -> {
                // Because the activity is held weakly, nothing happens once it has been collected.
                weakSelf.get()?.userinfo?.showName = index
                weakSelf.get()?.setXue()
            }
            1 -> {
                weakSelf.get()?.userinfo?.showSchool = index
                weakSelf.get()?.setXue()
            }
            // Unlike ids 0 and 1, id 2 does not call setXue, and any other id is ignored.
            2 -> {
                weakSelf.get()?.userinfo?.showLvli = index
            }
        }
    }
}
