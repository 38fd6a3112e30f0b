/*
 * Builds one row per subject. getItemView chooses the view by subject.type, giving an
 * ArgumentItemView for types 0 through 11 and a bare View for any other value. refreshItemView
 * then binds the subject and the optional frag only into ArgumentItemView rows, so rows of other
 * types stay empty. The nested OnItemClickListener interface takes a whole subject.
 */
package tech.pelvira.www.nani.ui.adapters

import android.view.View
import android.view.ViewGroup

import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.base.BaseListFragment
import tech.pelvira.www.nani.models.urls.datamodel.subject
import tech.pelvira.www.nani.widget.subject.ArgumentItemView

/**
 * frag is handed to every ArgumentItemView so each row can act on the owning list fragment; lists
 * that give none open their rows from the row's context.
 */
class SubjectAdapter(val frag: BaseListFragment<subject>? = null) : BaseListAdapter<subject>() {


    override fun refreshItemView(itemView: View, data: List<subject>, i: Int) {
        val subject = data[i]
        // unknown types get a plain View from getItemView
        if (itemView is ArgumentItemView) {
            // Each refresh passes frag again, and it is null when the adapter was created without
            // one.
            itemView.setData(data[i], frag)
        }


    }

    override fun getItemView(viewGroup: ViewGroup, data: List<subject>, i: Int): View {
        val subject = data[i]
        // Each of the twelve branches returns a new ArgumentItemView, so the type only changes the
        // result for values outside 0..11.
        when (subject.type) {
            0 -> {
                return ArgumentItemView(viewGroup.context)
            }
            1 -> {
                return ArgumentItemView(viewGroup.context)
            }
            2 -> {
                return ArgumentItemView(viewGroup.context)
            }
            3 -> {
                return ArgumentItemView(viewGroup.context)
            }
            4 -> {
                return ArgumentItemView(viewGroup.context)
            }
            5 -> {
                return ArgumentItemView(viewGroup.context)
            }
            6 -> {
                return ArgumentItemView(viewGroup.context)
            }
            7 -> {
                return ArgumentItemView(viewGroup.context)
            }
            8 -> {
                return ArgumentItemView(viewGroup.context)
            }
            9 -> {
                return ArgumentItemView(viewGroup.context)
            }
            10 -> {
                return ArgumentItemView(viewGroup.context)
            }
            11 -> {
                return ArgumentItemView(viewGroup.context)

            }

        }
        // Fallback for types outside 0..11.
        return View(viewGroup.context)
    }


    interface OnItemClickListener {
        fun onClick(data: subject)

    }

}
