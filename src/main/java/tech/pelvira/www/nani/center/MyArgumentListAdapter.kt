/*
 * Binds argument records to argumentItem rows and hands each row the launcher given to the
 * constructor, so items can start activities through it.
 */
package tech.pelvira.www.nani.center

import android.annotation.SuppressLint
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import tech.pelvira.www.nani.article.argumentItem
import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.models.urls.datamodel.argument

class MyArgumentListAdapter(val startActivity: ActivityResultLauncher<Intent>) : BaseListAdapter<argument>() {
    override fun getItemView(
        parent: ViewGroup,
        data: MutableList<argument>,
        position: Int
    ): View {
        // Each row is a fresh argumentItem; data and position are not used here, because binding
        // happens in refreshItemView.
        return argumentItem(parent.context)
    }

    @SuppressLint("SetTextI18n")
    override fun refreshItemView(
        itemView: View, data: MutableList<argument>, position: Int
    ) {
        val text = data[position]
        (itemView as argumentItem).setData(text,startActivity)
    }
}
