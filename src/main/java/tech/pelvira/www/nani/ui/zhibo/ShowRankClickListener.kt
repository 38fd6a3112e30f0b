/*
 * Switches the rank panel to the renqi tab. The renqi button turns blue and bold, the zanzhu
 * button returns to normal color and weight, and only the renqi layout stays visible.
 */
package tech.pelvira.www.nani.ui.zhibo

import android.graphics.Typeface
import android.view.View
import android.widget.LinearLayout
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.widget.MyTextView

internal class ShowRankClickListener(private val activity: ZhiboActivity, private val renqiBtn: MyTextView, private val zanzhuBtn: MyTextView,
                                     private val renqiB: LinearLayout, private val zanzhuB: LinearLayout) : View.OnClickListener {
    override fun onClick(v: View?) {
        renqiBtn.setTextColor(activity.resources.getColor(R.color.colorBlue))
        renqiBtn.typeface = Typeface.defaultFromStyle(Typeface.BOLD)

        zanzhuBtn.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        zanzhuBtn.setTextColor(activity.resources.getColor(R.color.normalColor))

        renqiB.visibility = View.VISIBLE
        // GONE rather than INVISIBLE, so the hidden zanzhu layout takes up no space.
        zanzhuB.visibility = View.GONE
    }
}
