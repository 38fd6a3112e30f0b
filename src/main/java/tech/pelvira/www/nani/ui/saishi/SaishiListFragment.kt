/*
 * Shows a pull-to-refresh, paged list of Saishi items and handles opening their detail and create
 * screens. getSpecialPresenter builds the list presenter with the hosting activity's isMember
 * extra and quanziId, and update11 later re-sends those query params. Pull-to-refresh and a
 * RESULT_OK return from the detail or create screen both reload through updateData. A completed
 * create also opens the new item's detail screen.
 */
package tech.pelvira.www.nani.ui.saishi

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.base.BaseListFragment
import tech.pelvira.www.nani.base.BaseListPresenter
import tech.pelvira.www.nani.models.urls.datamodel.Saishi
import tech.pelvira.www.nani.models.urls.datamodel.returnData
import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.WebActivity
import tech.pelvira.www.nani.ui.quickchat.SaishiListAdapter
import tech.pelvira.www.nani.utils.util

open class SaishiListFragment : BaseListFragment<Saishi>() {
    /**
     * Read when the presenter is built and again in update11, so a change takes effect only after
     * one of those runs.
     */
    open var quanziId: Int = 0
    private var bottomSheetView: View? = null
    override fun getList(response: MutableList<Saishi>): MutableList<Saishi> = response
    override fun getSpecialAdapter(): BaseListAdapter<Saishi> {
        adapterS = SaishiListAdapter(this)
        return adapterS
    }
    fun getBottomSheetView(): View? = bottomSheetView
    fun setBottomSheetView(bottomSheetView: View?) {
        this.bottomSheetView = bottomSheetView
    }
    lateinit var pres: SaishiListPresenter
    override fun getSpecialPresenter(): BaseListPresenter<Saishi> {
        // Null when the fragment has no activity, and 0 when the intent lacks the extra.
        val isMember = activity?.intent?.getIntExtra("isMember", 0)
        pres = SaishiListPresenter(this, UrlList.SAISHILIST)
        // Replaces the presenter's params, which are sent as query parameters on every page
        // request.
        pres.params = listOf("isMember" to isMember, "quanziId" to quanziId)
        return pres
    }
    lateinit var adapterS: SaishiListAdapter
    override fun initData() {
        super.initData()
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener { updateData() }
    }
    fun update11(){
        // pres is lateinit, so before getSpecialPresenter has run this method does nothing instead
        // of throwing.
        if (::pres.isInitialized) {
            val isMember = activity?.intent?.getIntExtra("isMember", 0)
            pres.params = listOf("isMember" to isMember, "quanziId" to quanziId)
            updateData()
        }
    }
    override fun refreshData() {
        // Scrolls back to the top first, then autoRefresh shows the refresh header and fires the
        // listener set in initData, which reloads the list.
        if (!util.isEmpty(view!!.findViewById<RecyclerView>(R.id.recyclerView))) {
            view!!.findViewById<RecyclerView>(R.id.recyclerView).smoothScrollToPosition(0)
            view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
        }
    }
    fun goCreate(){
        val intent = Intent(context, WebActivity::class.java)
        intent.putExtra("type", "创建活动")
        startActivityForResult(intent,30)
    }
    fun goDetail(i: Int) {
        val intent = Intent(context, SaishiCenterActivity::class.java)
        intent.putExtra("saishiId", i)
        startActivityForResult(intent, 20)
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request 20 is the detail screen opened by goDetail or after a create.
        if (resultCode == Activity.RESULT_OK && requestCode == 20) {
                updateData()
        }
        // Request 30 is the create screen. After reloading, it opens the created item's detail
        // with request 20, so returning from that screen reloads the list again.
        if (resultCode == Activity.RESULT_OK && requestCode == 30) {
            updateData()
            if (data != null) {
                val returnData = data.getParcelableExtra<returnData>("returnData")
                val intent = Intent(context, SaishiCenterActivity::class.java)
                intent.putExtra("saishiId", returnData?.id)
                startActivityForResult(intent, 20)
            }
        }
    }
}
