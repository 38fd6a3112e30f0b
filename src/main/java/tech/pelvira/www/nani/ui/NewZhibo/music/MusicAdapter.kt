/*
 * Builds a list whose first row is a MusicItem holding the owning MusicFragment, followed by one
 * MusicItemView per BackImg; the fragment is passed down so rows can call back into it.
 */
package tech.pelvira.www.nani.ui.NewZhibo.music

import android.view.View
import android.view.ViewGroup

import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.models.urls.datamodel.BackImg

class MusicAdapter(val frag: MusicFragment) : BaseListAdapter<BackImg>(1) {
    override fun refreshItemView(itemView: View, data: List<BackImg>, position: Int) {
        if (position == 0) {
            if (itemView is MusicItem) {
                itemView.setData(frag)

            }
        } else {
            if (itemView is MusicItemView) {
                // Positions shift by one for the leading row, so position 3 shows data[2].
                itemView.bindData(data[position-1],frag)
            }
        }
    }

    override fun getItemView(parent: ViewGroup, data: List<BackImg>, viewType: Int): View {
        if (viewType == 0) {
            return  MusicItem(parent.context)
        }
        return MusicItemView(parent.context)
    }

    interface OnItemClickListener{
        fun onClick(data:BackImg)
    }

}
