/*
 * Shows a refreshable list of subjects backed by a SubjectPresenter. Inside WebActivity, it turns
 * the navigation's extra button into a publish action. The presenter is built in
 * getSpecialPresenter and kept in pres, so updateData1 only works after that has run. A filter
 * change replaces the params, resets paging and reloads.
 */
package tech.pelvira.www.nani.zhuti

import android.content.Intent
import android.view.View
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.UrlList
import tech.pelvira.www.nani.WebActivity
import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.base.BaseListPresenter
import tech.pelvira.www.nani.base.BaseSubjectFragment
import tech.pelvira.www.nani.home.Zhuti.ZhutiAdapter
import tech.pelvira.www.nani.models.urls.datamodel.subject

class ZhutiFragment:BaseSubjectFragment() {

    lateinit var pres: SubjectPresenter

    override fun getSpecialAdapter(): BaseListAdapter<subject> {
        return ZhutiAdapter(this)
    }

    override fun getSpecialPresenter(): BaseListPresenter<subject> {
        pres= SubjectPresenter(
            this,
            UrlList.SUBJECTGOOD
        )
        // Default filter, used until updateData1 is called.
        pres.params= listOf(
            "type" to 1
        )
        return pres
    }

    override fun getList(response: List<subject>): List<subject> {
        return response
    }

    fun updateData1(type:Int,category:String){
        // Calls made before the presenter exists are ignored.
        if (this::pres.isInitialized){
            pres.params= listOf(
                "type" to type,
                "category" to category
            )
            // Resets paging so the reload starts at page 1 with the new filter.
            pres.p=1
            updateData(true)
        }
    }

    override fun initData() {
        super.initData()
        if (activity is WebActivity) {
            val webActivity = (activity as WebActivity)
            // Reveals the navigation button and relabels it as publish.
            webActivity.binding.navi.binding.let {
                it.btnM.visibility = View.VISIBLE
                it.btnT.setText(requireContext().getString(R.string.publish))
                it.btnI.setImageResource(R.drawable.edit)
                it.btnM.setOnClickListener {
                    publish()
                }
            }

        }
    }

    fun publish(){
        val data = Intent(context, WebActivity::class.java)
        // The "type" extra carries the publish label to WebActivity, which is launched through the
        // fragment's startActivityForSubject launcher.
        data.putExtra(
            "type",
            getString(R.string.publish)
        )
        startActivityForSubject.launch(data)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaches the view so network callbacks that arrive late don't touch a destroyed view.
        presenter.destoryView()
    }

    override fun refreshData() {
        binding?.recyclerView?.smoothScrollToPosition(0)
        binding?.refreshLayout?.autoRefresh()
    }

    fun update() {
        binding?.recyclerView?.smoothScrollToPosition(0)
        binding?.refreshLayout?.autoRefresh()
    }
}
