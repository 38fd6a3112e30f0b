/*
 * Shows a single tab whose list fragment gets the int argument "type" set to 2. The titles and
 * fragments are built lazily, once, on first access.
 */
package tech.pelvira.www.nani.ui.course

import android.os.Bundle
import androidx.fragment.app.Fragment
import tech.pelvira.www.nani.ui.activitys.BaseMultiActivity
import tech.pelvira.www.nani.ui.course.list.CourseListFragment

class CourseActivity : BaseMultiActivity() {
    override val titles: List<String> by lazy {
        listOf<String>("我购买的")
    }
    override val list: List<Fragment> by lazy {
        val fragment = CourseListFragment()
        val bundle= Bundle()
        // CourseListFragment reads this value from its arguments.
        bundle.putInt("type",2)
        fragment.arguments=bundle
        listOf(fragment)
    }

    override fun initData() {
        super.initData()
    }

}
