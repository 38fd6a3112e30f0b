/*
 * Three ranking pages share one fragment class and differ only in the type value 0, 1 or 2 in
 * their arguments Bundle, in the same order as the three titles.
 */
package tech.pelvira.www.nani.home.rank

import android.os.Bundle
import androidx.fragment.app.Fragment

import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.base.BaseMultiActivity

class BianshouActivity:BaseMultiActivity() {
    /**
     * Lazy because getString needs the activity's context to be ready.
     */
    override val titles: List<String> by lazy { listOf(getString(R.string.bianshoubang), getString(R.string.yuyinxiazaibang),
        getString(R.string.yuyinhuifangbang)) }
    override val list: List<Fragment> by lazy {
        val f1 = BianshouRankFragment()
        f1.arguments = Bundle().apply { putInt("type", 0) }
        val f2 = BianshouRankFragment()
        f2.arguments = Bundle().apply { putInt("type", 1) }
        val f3 = BianshouRankFragment()
        f3.arguments = Bundle().apply { putInt("type", 2) }
        listOf<Fragment>(f1, f2,f3)
    }
}
