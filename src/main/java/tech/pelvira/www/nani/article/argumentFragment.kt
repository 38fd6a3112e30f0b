/*
 * Shows a refreshable list of argument records loaded from "/articleNew/list", filtered by a query
 * string taken from the fragment arguments or the host intent. The overrides hand BaseListFragment
 * its presenter, adapter and list conversion. init registers an activity-result launcher. initData
 * can turn the host's "more" button into an edit button that launches ArticleActivity through that
 * launcher, and a RESULT_OK result opens ArticleInfoActivity for the returned article id. Between
 * initData and onDestroyView the fragment is subscribed on EventBus, so a "needRefresh" notice
 * scrolls the list to the top and reloads it.
 */
package tech.pelvira.www.nani.article

import android.app.Activity
import android.content.Intent
import android.content.res.ColorStateList
import android.widget.ImageView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smartrefresh.layout.SmartRefreshLayout

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.base.BaseListFragment
import tech.pelvira.www.nani.base.BaseListPresenter
import tech.pelvira.www.nani.models.urls.datamodel.argument
import tech.pelvira.www.nani.models.urls.datamodel.noticeEvent
import tech.pelvira.www.nani.WebActivity
import tech.pelvira.www.nani.utils.util

class argumentFragment : BaseListFragment<argument>() {
    lateinit var startActivityForArt: ActivityResultLauncher<Intent>
    override fun getList(response: List<argument>?): MutableList<argument> {
        // Returns the same list object cast to MutableList; nothing is copied.
        return (response as MutableList<argument>)
    }
    override fun getSpecialPresenter(): BaseListPresenter<argument> {
        // When no "queryStr" argument is given, the host's "queryStr" extra (the tag diary's
        // tag=...) is used, else the list is queried with an empty string.
        var queryString = arguments?.getString("queryStr")?:activity?.intent?.getStringExtra("queryStr")?:""
            // The trailing ?: "" makes queryString non-null, so the !! cannot throw.
            return argumentPresenter(this, "/articleNew/list", queryString!!)

    }

    override fun getSpecialAdapter(): BaseListAdapter<argument> {

        return argumentAdapter()
    }

    /**
     * Left empty because results arrive through startActivityForArt, not through request codes.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

    }
    override fun init() {
        super.init()
        // The launcher is created here and the edit button's click handler in initData launches
        // through it, so init must run before that button is tapped.
        startActivityForArt = registerForActivityResult(ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                // There are no request codes
                val  data: Intent? = result.data
                // If the result intent lacks articleId, id is 0; if there is no result intent at
                // all, id is null.
                var id = data?.getIntExtra("articleId",0)
                val intent = Intent(context, ArticleInfoActivity::class.java)
                intent.putExtra("articleId", id)
                startActivity(intent)
            }
        }
    }
    override fun initData() {
        // The edit button is set up only for the tag diary and "my notes" types. Each call casts
        // the host to WebActivity and looks the button up again by id.
        if ((requireActivity().intent.getStringExtra("type")=="标签日记")||(requireActivity().intent.getStringExtra("type")=="我的笔记")) {
            (requireActivity() as WebActivity).findViewById<ImageView>(R.id.more).isVisible = true
            (requireActivity() as WebActivity).findViewById<ImageView>(R.id.more).setImageResource(
                R.drawable.`edit`
            )
            (requireActivity() as WebActivity).findViewById<ImageView>(R.id.more).setBackgroundResource(
                R.drawable.volcanored6_corner
            )
            (requireActivity() as WebActivity).findViewById<ImageView>(R.id.more).imageTintList=
                ColorStateList.valueOf(context!!.getColor(R.color.white))
            (requireActivity() as WebActivity).findViewById<ImageView>(R.id.more)
                .setOnClickListener{
                    val intent = Intent(context, ArticleActivity::class.java)
                    if (requireActivity().intent.getStringExtra("type")=="标签日记"){
                        // Only the tag diary sends its tag, read from the host's "titles" extra,
                        // under the "tag" key.
                        intent.putExtra("tag",requireActivity().intent.getStringExtra("titles"))
                    }
                    // Because this goes through the launcher, a RESULT_OK from ArticleActivity
                    // leads on to ArticleInfoActivity.
                    startActivityForArt?.launch(intent)
            }
        }
        view?.setBackgroundColor(requireContext().getColor(R.color.lighterrColor))

        super.initData()
        // The subscription starts after the base data setup and ends in onDestroyView, so notices
        // reach the fragment only while its view exists.
        EventBus.getDefault().register(this)
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(msg: noticeEvent) {
        // Notices of any other type are ignored.
        if (msg.type =="needRefresh") {
            refreshData()

        }
    }
    override fun onDestroyView() {
        super.onDestroyView()
        presenter.destoryView()
        EventBus.getDefault().unregister(this)
    }
    override fun refreshData() {
        // Scrolling and auto-refresh happen only when util.isEmpty reports the recycler view as
        // present. autoRefresh starts the refresh layout's pull-to-refresh animation and load.
        if (!util.isEmpty(requireView().findViewById<RecyclerView>(R.id.recyclerView))){
            requireView().findViewById<RecyclerView>(R.id.recyclerView).smoothScrollToPosition(0)
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
        }
    }
}
