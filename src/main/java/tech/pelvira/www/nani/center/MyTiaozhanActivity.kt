/*
 * Shows five challenge lists under five tab titles by handing index-aligned `titles` and `list` to
 * `BaseMultiActivity`. Every `TiaozhanListFragment` gets the same `url`, `UrlList.CHANAGE +
 * "/list/new/0"`. Only the `"type"` integer in its arguments tells the lists apart.
 */
package tech.pelvira.www.nani.center

import android.os.Bundle
import androidx.fragment.app.Fragment
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.UrlList
import tech.pelvira.www.nani.base.BaseMultiActivity
import tech.pelvira.www.nani.yuyin.TiaozhanListFragment

class MyTiaozhanActivity() : BaseMultiActivity(){


    /**
     * `lazy` postpones the `getString` calls until first access, because a property initializer
     * runs before the activity has a usable context.
     */
    override val titles by lazy { listOf(getString(R.string.wobaoming), getString(R.string.wopangting), getString(R.string.wochuangjian), getString(R.string.wocanyu), getString(R.string.wogoumai)) }

    /**
     * Index 0 has type 4, then 0, 2, 1 and 3, so the type values are not in tab order; moving a
     * title means moving its fragment with it.
     */
    override val list by lazy { listOf<Fragment>(
            TiaozhanListFragment().apply {
                arguments = Bundle().apply {
                    putInt("type", 4)
                    putString("url", UrlList.CHANAGE + "/list/new/0")
                }
            },TiaozhanListFragment().apply {
                arguments = Bundle().apply {
                    putInt("type", 0)
                    putString("url", UrlList.CHANAGE + "/list/new/0")
                }
            }, TiaozhanListFragment().apply {
                arguments = Bundle().apply {
                    putString("url", UrlList.CHANAGE + "/list/new/0")
                    putInt("type", 2)
                }
            }, TiaozhanListFragment().apply {
                arguments = Bundle().apply {
                    putString("url", UrlList.CHANAGE + "/list/new/0")
                    putInt("type", 1)
                }
            }, TiaozhanListFragment().apply {
                arguments = Bundle().apply {
                    putInt("type", 3)
                    putString("url", UrlList.CHANAGE + "/list/new/0")
                }
            }
    ) }


}
