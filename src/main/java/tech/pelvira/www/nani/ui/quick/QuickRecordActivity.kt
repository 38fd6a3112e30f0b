/*
 * Supplies the base multi-page activity with two titles and two fragments, kept in the same order,
 * returned through getTitles and getList.
 */
package tech.pelvira.www.nani.ui.quick

import androidx.fragment.app.Fragment
import tech.pelvira.www.nani.ui.activitys.BaseMultiActivity
import tech.pelvira.www.nani.ui.fragments.PopReasonListFragment
import tech.pelvira.www.nani.ui.fragments.center.MyArgumentListFragment

class QuickRecordActivity : BaseMultiActivity() {
    private val titles: List<String> = listOf("论证","反驳")

    override fun getTitles(): List<String> {
        return titles
    }
    /**
     * Built on the first getList call and then reused, so later calls return the same fragment
     * instances.
     */
    private val list: List<Fragment> by lazy {
        listOf(
            MyArgumentListFragment(),
            PopReasonListFragment()
            )
    }

    override fun getList(): List<Fragment> {
        return list
    }
}
