/*
 * Shows a refreshable list of groups, using the tuandui adapter and presenter, and routes activity
 * results into group screens. The presenter is released in onDestroyView. For request 20, the
 * isNew flag chooses the path. When it is true, a WebActivity opens under request 50 to build a
 * group; when it is false, GroupCenterActivity opens for the chosen id. When request 50 returns
 * OK, the new group's id opens GroupCenterActivity, completing the chain 20 → 50 → group center.
 */
package tech.pelvira.www.nani.ui.fragments.center.tuandui

import android.app.Activity
import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import java.io.Serializable
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.base.BaseListFragment
import tech.pelvira.www.nani.base.BaseListPresenter
import tech.pelvira.www.nani.models.urls.datamodel.group
import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.WebActivity
import tech.pelvira.www.nani.home.group.GroupCenterActivity
import tech.pelvira.www.nani.utils.util

class TuanduiCenterFragment : BaseListFragment<group>() {

    override fun getSpecialAdapter(): BaseListAdapter<group> {
        return TuanduiGroupListAdapter(this)
    }

    override fun getSpecialPresenter(): BaseListPresenter<group> {
        // The fragment is passed twice, along with the group list URL.
        return TuanduiGroupPresenter(this, UrlList.TUANDUIGROUP, this)
    }

    /**
     * The response list is used as-is, with no filtering or reordering.
     */
    override fun getList(response: List<group>): List<group> {
        return response
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.destoryView()
    }

    override fun refreshData() {
        // The refresh is skipped whenever util.isEmpty holds for the RecyclerView.
        if (util.isEmpty(requireView().findViewById<RecyclerView>(R.id.recyclerView))) {
            return
        }
        // Scrolling to the top comes first, so the automatic pull-to-refresh is visible at the top
        // of the list.
        requireView().findViewById<RecyclerView>(R.id.recyclerView).smoothScrollToPosition(0)
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == 20) {
            val chooseStr = data?.getStringExtra("chooseStr")
            // If data is null, isNew falls back to false, which leads into the group-center
            // branch.
            val isNew = data?.getBooleanExtra("isNew", false) ?: false
            // This is null when data is null, and 0 when the extra is absent.
            val chooseId = data?.getIntExtra("chooseId", 0)
            if(isNew){
                //创建组
                val intent = Intent(context, WebActivity::class.java)
                intent.putExtra("type", "建组")
                // The team id is fixed at 1 here.
                intent.putExtra("tuanduiId", 1)
                // Request code 50 matches the check below that opens the newly created group.
                startActivityForResult(intent, 50)
            }else{
                //进入组中心
                val intent = Intent(context, GroupCenterActivity::class.java)
                // Casting the Int? to Serializable? picks the Serializable overload of putExtra,
                // so a null id can be passed.
                intent.putExtra("groupId", chooseId as Serializable?)
                startActivity(intent)
            }
        }

        // This is a separate if rather than an else, so each request code is tested on its own.
        if (requestCode == 50 && resultCode == Activity.RESULT_OK) {
            //刚刚创建组
            val intent = Intent(context, GroupCenterActivity::class.java)
            intent.putExtra("groupId", data?.getIntExtra("groupId", 0)as Serializable?)
            startActivity(intent)
        }
    }
}
