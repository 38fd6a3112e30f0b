/*
 * Hosts three MoreSubjectFragment tabs for BaseMultiActivity. Each tab gets the same "type" read
 * from the launching intent and its own "typeS" of 0, 1 or 2. Those two values end up as request
 * parameters in MoreSubjectFragment's presenter.
 */
package tech.pelvira.www.nani.ui.zhuti

import android.os.Bundle
import androidx.fragment.app.Fragment
import tech.pelvira.www.nani.base.BaseMultiActivity

class FindMoreActivity: BaseMultiActivity() {
    /**
     * There are three titles, matching the three fragments built in list below.
     */
    override val titles = listOf("精选","热门","喜好")

    // Built lazily so the activity's intent is available when the fragments are created
    override val list by lazy {
        listOf<Fragment>(
            MoreSubjectFragment().apply {
                val bundle = Bundle()
                // Uses 0 when the launching intent has no "type" extra.
                bundle.putInt("type",intent.getIntExtra("type", 0))
                // "typeS" is the only value that differs between the three tabs: 0 here, then 1
                // and 2.
                bundle.putInt("typeS",0)
                arguments = bundle
            },
            MoreSubjectFragment().apply {
                val bundle = Bundle()
                bundle.putInt("type",intent.getIntExtra("type", 0))
                bundle.putInt("typeS",1)
                arguments = bundle
            },
            MoreSubjectFragment().apply {
                val bundle = Bundle()
                bundle.putInt("type",intent.getIntExtra("type", 0))
                bundle.putInt("typeS",2)
                arguments = bundle
            }
        )
    }

}
