/*
 * Shows report categories in a list through SubDetailPopAdapter. Choosing 取消 closes the activity.
 * Any other entry creates a FeedBackFragment with that text as its type. This list is then hidden
 * and the form is added into R.id.container on the back stack, so pressing back brings the list
 * back.
 */
package tech.pelvira.www.nani.ui.fragments.jubao

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.base.BaseFragment
import tech.pelvira.www.nani.intl.OnItemClickListener
import tech.pelvira.www.nani.ui.adapters.SubDetailPopAdapter

class JubaoListFragment : BaseFragment() {
    /**
     * Shown in this order; the clicked label itself becomes the new fragment's type.
     */
    val list = listOf(
        "色情低俗",
        "政治敏感",
        "违法犯罪",
        "发布垃圾广告",
        "侵犯人权",
        "造谣诽谤",
        "侮辱谩骂",
    )

    override fun initView(): View = View.inflate(activity, R.layout.sub_detail_pop, null)
    override fun initData() {
        requireView().findViewById<RecyclerView>(R.id.rv_pop).layoutManager =
            LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.rv_pop).adapter =
            SubDetailPopAdapter(context, "类型", list, object : OnItemClickListener {
                override fun onclick(text: String, index: Int) {
                    when (text) {
                        "取消" -> {
                            activity?.finish()
                        }
                        else -> {
                            val fragment = FeedBackFragment()
                            fragment.type = text
                            // commitAllowingStateLoss lets the transaction run even after state
                            // has been saved, at the cost that it may be lost if the activity is
                            // restored.
                            fragmentManager!!.beginTransaction().hide(this@JubaoListFragment)
                                .add(R.id.container, fragment)
                                .addToBackStack(null)
                                .commitAllowingStateLoss()
                        }
                    }
                }
            })
    }
}
