/*
 * Sets up the shared multi-page screen with a white background on transfer and a dark back icon.
 * It has a single page: a CourseListFragment created with type 2 in its arguments.
 */
package tech.pelvira.www.nani.home.course

import android.os.Bundle
import androidx.fragment.app.Fragment
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.base.BaseMultiActivity
import tech.pelvira.www.nani.home.course.list.CourseListFragment

class CourseActivity : BaseMultiActivity() {

    override fun initData() {
        super.initData()
        binding.transfer.setBackgroundResource(R.color.white)
        binding.back.setImageResource(R.drawable.back_black)
    }

    override val titles: List<String> by lazy {
        listOf("我购买的")
    }
    /**
     * Lazy, so the fragment and its arguments Bundle are built once, on first access.
     */
    override val list: List<Fragment> by lazy {
        val c1 = CourseListFragment()
        val b1 = Bundle()
        b1.putInt("type",2)
        c1.arguments = b1
        listOf<Fragment>(c1)
    }

}
