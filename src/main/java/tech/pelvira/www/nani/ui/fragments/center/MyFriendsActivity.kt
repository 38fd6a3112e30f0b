/*
 * Supplies BaseMultiActivity with a single tab, whose one title and one TuanduiCenterFragment are
 * matched by index; the fragment list is built lazily on first access.
 */
package tech.pelvira.www.nani.ui.fragments.center

import androidx.fragment.app.Fragment

import tech.pelvira.www.nani.base.BaseMultiActivity
import tech.pelvira.www.nani.ui.fragments.center.tuandui.TuanduiCenterFragment
import tech.pelvira.www.nani.home.group.FocusGroupFragment

class MyFriendsActivity : BaseMultiActivity() {
    private val tabTitles = listOf("战队")
    private val tabList by lazy {
        val focusGroupf = FocusGroupFragment()

        val tuanduiCenterFragment = TuanduiCenterFragment()


        listOf(
            tuanduiCenterFragment
        )
    }

    override val titles: List<String> get() = tabTitles
    override val list: List<Fragment> get() = tabList
}
