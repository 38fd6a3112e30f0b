/*
 * Shows a refreshable list of subjects loaded through a SubjectPresenter and lets a companion tab
 * bar reload it with a new type and category through updateData1. The presenter is created once by
 * the base class hook and kept in pres, so reload calls before that point are ignored. When hosted
 * in WebActivity it also turns on the activity's action button, which opens another WebActivity
 * for a result. A successful result routes to a detail screen by the returned type and then
 * refreshes the list.
 */
package tech.pelvira.www.nani.ui.fragments.home.Zhuti

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.base.BaseListFragment
import tech.pelvira.www.nani.base.BaseListPresenter
import tech.pelvira.www.nani.models.urls.datamodel.returnData
import tech.pelvira.www.nani.models.urls.datamodel.subject
import tech.pelvira.www.nani.presenters.SubjectPresenter
import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.ui.activitys.WebActivity
import tech.pelvira.www.nani.ui.activitys.XindeActivity
import tech.pelvira.www.nani.ui.activitys.subject.SubjectDetailActivity
import tech.pelvira.www.nani.widget.MyTextView

class ZhutiFragment: BaseListFragment<subject>(){
    override fun getSpecialAdapter(): BaseListAdapter<subject> {
        return ZhutiAdapter(this)
    }
    lateinit var pres:SubjectPresenter

    /**
     * Starts with type 1, the same value the "最新" tab sends, so the first load matches the default
     * tab.
     */
    override fun getSpecialPresenter(): BaseListPresenter<subject> {
        pres = SubjectPresenter(this,UrlList.SUBJECTGOOD)
        pres.setParams(listOf("type" to 1))
        return pres
    }

    /**
     * Called from the tab bar; each call replaces the whole parameter list, so a plain type tab
     * clears any category by passing an empty string. setP(1) runs before updateData(true) so the
     * reload starts again from 1 rather than continuing.
     */
    fun updateData1(type:Int,category:String){
        if (this::pres.isInitialized) {
            pres.setParams(listOf("type" to type,"category" to category))
            pres.setP(1)
            updateData(true)
        }
    }

    override fun getList(response: List<subject>): List<subject> {
        return response
    }

    override fun initData() {
        super.initData()
        // The button views belong to the host activity, so this is done only when that host is
        // WebActivity; other hosts are left unchanged.
        if (activity is WebActivity){
            activity?.run {
                findViewById<LinearLayout>(R.id.btnM).visibility = View.VISIBLE
                findViewById<MyTextView>(R.id.btnT).setText("发布")
                findViewById<ImageView>(R.id.btnI).setImageResource(R.drawable.edit)
                findViewById<LinearLayout>(R.id.btnM).setOnClickListener{
                    val i = Intent(context, WebActivity::class.java)
                    i.putExtra("type","发布")
                    // Started through the fragment so that the result comes back to this
                    // fragment's onActivityResult under request code 101.
                    this@ZhutiFragment.startActivityForResult(i, 101)
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.destoryView()
    }

    /**
     * Scrolls back to the top first, then triggers the refresh layout's automatic refresh so the
     * reload is visible to the user.
     */
    override fun refreshData() {
        requireView().findViewById<RecyclerView>(R.id.recyclerView).smoothScrollToPosition(0)
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
    }



    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 101 && resultCode == Activity.RESULT_OK){
            data?.getParcelableExtra<returnData>("returnData")?.let {
                // Types 5 and 6 open XindeActivity, and types 0 and 3 open SubjectDetailActivity.
                // Any other type opens nothing, but the list is still refreshed below.
                if (it.type==5 || it.type==6){
                    val intent = Intent(context, XindeActivity::class.java)
                    intent.putExtra("subjectId", it.id)
                    startActivity(intent)
                }else if (it.type==0 || it.type==3) {
                    val intent = Intent(context, SubjectDetailActivity::class.java)
                    intent.putExtra("subjectId", it.id)
                    startActivity(intent)
                }
                updateData()
            }
        }
    }

}
