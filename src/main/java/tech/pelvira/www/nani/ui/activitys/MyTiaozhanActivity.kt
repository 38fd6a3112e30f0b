/*
 * Supplies a five-tab screen with five titles and five list fragments; every fragment gets the
 * same url argument and differs only by its type.
 */
package tech.pelvira.www.nani.ui.activitys

import android.os.Bundle

import androidx.fragment.app.Fragment

import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.ui.fragments.chanage.TiaozhanListFragment

class MyTiaozhanActivity : BaseMultiActivity() {
    private val titles= listOf("我报名的","我旁听的","我创建的","我参与的","我购买的")
    override fun getTitles(): List<String> {
      return titles
    }

    /**
     * Built once on first access, so each getList call returns the same instances; types run 4, 0,
     * 2, 1, 3, so the first title pairs with type 4.
     */
    private val list by lazy {
        fun getFragment(type:Int):TiaozhanListFragment{
            val fragment= TiaozhanListFragment()
            val bundle= Bundle()
            bundle.putString("url",UrlList.CHANAGE+"/list/new/0")
            bundle.putInt("type",type)
            fragment.arguments=bundle
            return fragment
        }
        listOf(
            getFragment(4),
            getFragment(0),
            getFragment(2),
            getFragment(1),
            getFragment(3),
        )
    }

    override fun getList(): List<Fragment> {
      return list
    }


}
