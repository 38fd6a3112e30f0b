package tech.pelvira.www.nani.ui.fragments.center

import androidx.fragment.app.Fragment

import tech.pelvira.www.nani.ui.activitys.BaseMultiActivity
import tech.pelvira.www.nani.ui.fragments.center.tuandui.TuanduiCenterFragment
import tech.pelvira.www.nani.ui.fragments.group.FocusGroupFragment

class MyFriendsActivity : BaseMultiActivity() {
    private val titles = listOf("战队")
    private val list by lazy {
        val focusGroupf = FocusGroupFragment()

        val tuanduiCenterFragment = TuanduiCenterFragment()


        listOf(
            tuanduiCenterFragment
        )
    }

    /**
     * titles and list are paired by index, and each currently holds exactly one entry.
     */
    override fun getTitles(): List<String> = titles
    override fun getList(): List<Fragment> = list
}
