/*
 * A SaishiListFragment fixed to quanziId 1 that, after the base setup, shows the host activity's
 * nextStep view and makes it open WebActivity for a result.
 */
package tech.pelvira.www.nani.ui.saishi

import android.content.Intent
import android.view.View
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.WebActivity
import tech.pelvira.www.nani.widget.MyTextView

class AllSaishiListFragment : SaishiListFragment() {
    override var quanziId: Int = 1
    override fun initData() {
        super.initData()
        // Each lookup goes through activity?, so these steps do nothing while the fragment has no
        // activity.
        activity?.findViewById<MyTextView>(R.id.nextStep)?.visibility =  View.VISIBLE
        activity?.findViewById<MyTextView>(R.id.nextStep)?.text = "创建"
        activity?.findViewById<MyTextView>(R.id.nextStep)?.setOnClickListener{
            // Uses request code 30 and passes quanziId 1, the same value the field starts with.
            startActivityForResult(Intent(context,WebActivity::class.java).apply {
                putExtra("quanziId",1)
                putExtra("type","创建活动")
            },30)
        }
    }
}
