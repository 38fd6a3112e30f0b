/*
 * Shows the publish page: PublishAdapter supplies the entries, and the submit button opens
 * WebActivity on the H5 edit page with the user's token and the quanziId from the host activity's
 * intent. Under a WebActivity host, it also recolors that activity's navigation bar, back icon and
 * title.
 */
package tech.pelvira.www.nani.ui.work

import android.content.Intent
import android.content.res.ColorStateList
import android.view.View
import android.widget.Button
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.base.BaseFragment
import tech.pelvira.www.nani.config.AppConfig
import tech.pelvira.www.nani.WebActivity
import tech.pelvira.www.nani.ui.fragments.article.PublishAdapter
import tech.pelvira.www.nani.widget.MyTextView

class PublishFragment: BaseFragment(){
    override fun initView(): View {
        return View.inflate(activity, R.layout.fragment_work_sub, null)
    }

    override fun initData() {
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = PublishAdapter(requireContext())
        // Read once here and captured by the click listener; it is null without an activity or
        // intent, 0 when the extra is absent, and a null prints as null in the URL.
        val quanziId = activity?.intent?.getIntExtra("quanziId",0)
        requireView().findViewById<Button>(R.id.submitBtn).setOnClickListener {
            val intent = Intent(context, WebActivity::class.java)
            intent.putExtra("type", "笔记")
            intent.putExtra("quanziId", quanziId)
            intent.putExtra("url", AppConfig.h5STATICDOMAIN+"/work/edit?token=${AppApplication.userinfo.token}&quanziId=${quanziId}")
            startActivity(intent)
        }
        // Only a WebActivity host is restyled; the transparent background below is set for every
        // host.
        if(activity is WebActivity){
            (activity as WebActivity).findViewById<ConstraintLayout>(R.id.navii).setBackgroundColor(requireContext().getColor(
                R.color.black0))
            (activity as WebActivity).findViewById<ImageView>(R.id.back).imageTintList = ColorStateList.valueOf(requireContext().getColor(R.color.white))
            (activity as WebActivity).findViewById<MyTextView>(R.id.mtitle).setTextColor(requireContext().getColor(R.color.white))
        }
        view?.setBackgroundColor(requireContext().getColor(R.color.trans))
    }
}
