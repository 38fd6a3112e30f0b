/*
 * Builds a four-tab screen, each tab a BackgroundListFragment given a "type" argument. titles and
 * list are lazy overrides read by BaseMultiActivity. initData attaches the pager, selects the
 * starting tab and turns nextBtn into a link to WebActivity.
 */
package tech.pelvira.www.nani.zhuangban

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment

import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.WebActivity
import tech.pelvira.www.nani.base.BaseMultiActivity
import tech.pelvira.www.nani.fragments.BackgroundListFragment

import tech.pelvira.www.nani.utils.activityPagerAdapter

class ZhuangbanActivity : BaseMultiActivity() {

    /**
     * Titles pair by index with list, so reordering one requires reordering the other.
     */
    override val titles: List<String> by lazy {
        // Built lazily because getString needs the activity's resources, which are not ready when
        // the class is constructed.
        listOf(
                getString(R.string.touxiangkuang),
                getString(R.string.liaotianqipao),
                getString(R.string.zhuyetexiao),
                getString(R.string.jinchangtexiao)
        )
    }

    override val list: List<Fragment> by lazy {
        listOf(
                BackgroundListFragment().apply { arguments = Bundle().apply { putInt("type", 2) } }, BackgroundListFragment().apply { arguments = Bundle().apply { putInt("type", 5) } }, BackgroundListFragment().apply { arguments = Bundle().apply { putInt("type", 4) } }, BackgroundListFragment().apply { arguments = Bundle().apply { putInt("type", 3) } }


        )
    }

    override fun initData() {
        super.initData()
        binding.content.setBackgroundResource(R.color.black0)
        binding.nextBtn.visibility = View.VISIBLE
        binding.nextBtn.text = getString(R.string.beibao)

        binding.nextBtn.setOnClickListener {
            val intent = Intent(this,WebActivity::class.java)
            // WebActivity receives the localized beibao string as its "type" extra.
            intent.putExtra("type", getString(R.string.beibao))
            startActivity(intent)
        }
        // ArrayList(list) passes a fresh ArrayList copy of the lazy fragment list.
        binding.vp?.adapter = activityPagerAdapter(this, ArrayList(list))
        binding.vp?.offscreenPageLimit = 1
        // The defaultIndex extra picks the opening tab in title order and falls back to 0 when
        // absent.
        binding.vp?.currentItem = intent.getIntExtra("defaultIndex", 0)
        binding.back.setOnClickListener { finish() }

    }

}
