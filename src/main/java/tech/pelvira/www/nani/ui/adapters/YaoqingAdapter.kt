/*
 * Each userinfo is drawn as a useritem row. Its choose button is selected while the user's id is
 * in the fragment's chooseUser, and a tap toggles that id and redraws only that row.
 */
package tech.pelvira.www.nani.ui.adapters

import android.view.View
import android.view.ViewGroup
import kotlinx.android.synthetic.main.item_userinfo.view.*
import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.models.urls.datamodel.userinfo
import tech.pelvira.www.nani.ui.fragments.YaoqingFragment
import tech.pelvira.www.nani.widget.useritem

/**
 * Followed users to pick from: a tap adds the user to the fragment's chooseUser, or takes them out.
 */
class YaoqingAdapter(val fragment: YaoqingFragment) : BaseListAdapter<userinfo>() {
    override fun refreshItemView(itemView: View, data: List<userinfo>, position: Int) {
        val item = data[position]
        with(itemView as useritem) {
            setData(item)
            chooseBtn.visibility = View.VISIBLE
            chooseBtn.isSelected = fragment.chooseUser.contains(item.id)
            setOnClickListener {
                // remove returns false when the id was absent, so one call both deselects and
                // detects a new pick. For example, if id 7 is absent, remove fails and 7 is added.
                if (!fragment.chooseUser.remove(item.id)) {
                    fragment.chooseUser.add(item.id)
                }
                // Rebinding this row recomputes isSelected from chooseUser.
                notifyItemChanged(position)
            }
        }
    }

    override fun getItemView(parent: ViewGroup, data: List<userinfo>, position: Int): View {
        return useritem(parent.context)
    }
}
