/*
 * Builds a list whose position 0 is a fixed header of deletion rules and whose later positions are
 * CanyuItemView rows. getItemView and refreshItemView test the same index == 0 condition, which
 * makes each cast in refreshItemView match the view created for that position. Rows get the
 * fragment passed through so their delete buttons can reach it.
 */
package tech.pelvira.www.nani.ui.fragments.center.sixin

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.models.urls.datamodel.Chanage_canyu
import tech.pelvira.www.nani.utils.dp2px
import tech.pelvira.www.nani.widget.MyTextView

@SuppressLint("SetTextI18n")
class SixinAdapter(val frag: SixinFragment) : BaseListAdapter<Chanage_canyu>(1) {

    override fun refreshItemView(itemView: View, data: MutableList<Chanage_canyu>, index: Int) {
        if (index == 0) {
            with(itemView as MyTextView) {
                text = "5次参赛记录可以删除一条一级(限制2小时)失信记录\n" +
                        "20次参赛记录可以删除一条二级(限制1天)失信记录\n" +
                        "50次参赛记录可以删除一条三级(限制7天)失信记录\n" +
                        "100次参赛记录可以删除一条四级(限制14天)失信记录\n" +
                        "200次参赛记录可以删除一条五级(限制28天)失信记录"
                // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, giving full width and the text's
                // own height.
                layoutParams = LinearLayout.LayoutParams(-1, -2)
                15.dp2px(context).let { setPadding(it, it, it, it) }
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
                setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
                setTextColor(context.getColor(R.color.lightColor))
            }
        } else {
            (itemView as CanyuItemView).setData(data[index - 1], frag)
        }
    }

    override fun getItemView(parent: ViewGroup, data: MutableList<Chanage_canyu>, index: Int): View {
        if (index == 0) {
            return MyTextView(parent.context)
        } else {
            return CanyuItemView(parent.context)
        }
    }
}
