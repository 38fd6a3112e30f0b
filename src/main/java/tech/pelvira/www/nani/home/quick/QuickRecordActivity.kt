/*
 * Hosts two pages, MyArgumentListFragment and PopReasonListFragment, each title sitting at the
 * same index as its fragment.
 */
package tech.pelvira.www.nani.home.quick

import androidx.fragment.app.Fragment

import tech.pelvira.www.nani.base.BaseMultiActivity
import tech.pelvira.www.nani.center.MyArgumentListFragment
import tech.pelvira.www.nani.home.PopReasonListFragment

class QuickRecordActivity:BaseMultiActivity(){
    override val titles: List<String> = listOf("论证","反驳")
    /**
     * Lazy, so both fragments are built only on first access.
     */
    override val list: List<Fragment> by lazy {
        val f = MyArgumentListFragment()
        val f2 = PopReasonListFragment()
        listOf<Fragment>(f,f2)
    }
}
