/*
 * Hosts two tabs, each a DealListFragment told which list to show through its "type" argument: 0
 * for the first title and 1 for the second.
 */
package tech.pelvira.www.nani.ui.fragments.deal

import android.os.Bundle

import androidx.fragment.app.Fragment

import tech.pelvira.www.nani.ui.activitys.BaseMultiActivity

class MyDealActivity : BaseMultiActivity() {
    override val titles: List<String>  = listOf("\u6211\u53d1\u8d77\u7684", "\u6211\u6536\u5230\u7684")
    override val list: List<Fragment> by lazy {
        listOf(
            DealListFragment().apply { arguments = Bundle().apply { putInt("type", 0) } },
            DealListFragment().apply { arguments = Bundle().apply { putInt("type", 1) } }
        )
    }
}
