/*
 * Builds a four-tab ranking screen on BaseMultiActivity. Each tab is a RankFragment whose "type"
 * argument chooses which ranking it loads, and the activity gives the shared content area a black
 * background.
 */
package tech.pelvira.www.nani.rank

import android.os.Bundle
import androidx.fragment.app.Fragment
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.base.BaseMultiActivity

class RankActivity : BaseMultiActivity() {
    override val titles: List<String> by lazy {
        listOf<String>(
            getString(R.string.meili),
            getString(R.string.gongxian),
            getString(R.string.fangzhu),
            "CP"
        )
    }

    /**
     * Pages pair with titles by position, so the type order is 3, 4, 2, 5. The first title
     * therefore shows type 3 and the "CP" tab shows type 5.
     */
    override val list: List<Fragment> by lazy {
        listOf(RankFragment().apply { arguments = Bundle().apply { putInt("type", 3) } },
            RankFragment().apply { arguments = Bundle().apply { putInt("type", 4) } },
            RankFragment().apply {
                arguments = Bundle().apply {
                    putInt(
                        "type",
                        2
                    )
                }
            }, RankFragment().apply { arguments = Bundle().apply { putInt("type", 5) } })
    }

    override fun initData() {
        super.initData()
        // The base initData runs first; the content view is recolored afterwards.
        binding.content.setBackgroundResource(R.color.black0)
    }

}
