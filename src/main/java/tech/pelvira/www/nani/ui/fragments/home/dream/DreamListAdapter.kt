/*
 * Adapts subjects into a list whose position 0 is a fixed introductory TextView and whose later
 * positions are DreamListItem rows. Position i shows data[i-1], so position 3 shows data[2]. Each
 * row receives the owning DreamListFragment so it can call back into it.
 */
package tech.pelvira.www.nani.ui.fragments.home.dream

import android.graphics.Typeface
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import org.jetbrains.anko.margin
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.wrapContent

import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.models.urls.datamodel.subject
import tech.pelvira.www.nani.utils.dp2px

class DreamListAdapter(val frag:DreamListFragment):BaseListAdapter<subject>(1) {
    override fun getItemView(viewGroup: ViewGroup, data: List<subject>, i: Int): View {
        return when(i){
            0->{
                TextView(viewGroup.context)
            }
            else-> DreamListItem(viewGroup.context)
        }
    }

    override fun refreshItemView(itemView: View, data: List<subject>, i: Int) {
        when(i){
            0->{
                // The type check skips binding when a recycled view is not the expected kind,
                // leaving that row's contents unchanged.
                if(itemView is TextView) {
                    itemView.apply {
                        text = "奇思妙想需要新奇，有创新的主题，大家可以根据主题新鲜度打分，然后平台会根据打分来组一些辩论，头脑风暴，六顶帽子，无领导小组的局，也会邀请一些大佬来一起参与参与～"
                        layoutParams = LinearLayout.LayoutParams(matchParent, wrapContent).apply {
                            // dp2px converts 15dp into pixels, applied as the margin on all four
                            // sides.
                            margin = dp2px(15, context)
                        }
                        // SP units let the text follow the user's font scale setting.
                        setTextSize(TypedValue.COMPLEX_UNIT_SP,14f)
                        typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                    }
                }
            }
            else->{
                val item = data[i-1]
                if(itemView is DreamListItem) {
                    itemView.setData(frag, item)
                }
            }
        }
    }
}
