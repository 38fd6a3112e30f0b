/*
 * Lists the arguments for one subject, loaded by a PopArgumentPresenter and drawn by
 * ArgumentViewLAdapter. initData first resolves the subject and argus ids, from the activity
 * intent or else from the fragment arguments. The presenter is built from those ids and from
 * argumentType. refreshData builds a fresh presenter so changed ids or type reach the request.
 * deleteOne and updateOneStatus edit a single row in place without reloading.
 */
package tech.pelvira.www.nani.home.quick

import org.greenrobot.eventbus.EventBus

import tech.pelvira.www.nani.UrlList
import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.base.BaseListFragment
import tech.pelvira.www.nani.base.BaseListPresenter
import tech.pelvira.www.nani.models.urls.datamodel.argument
import tech.pelvira.www.nani.presenters.PopArgumentPresenter

class ArgumentListFragment : BaseListFragment<argument>(false) {

    override fun getList(response: List<argument>): List<argument> {
        return response
    }

    /**
     * Kept so callers can reach the concrete adapter type; it is only set once getSpecialAdapter
     * has run.
     */
    lateinit var adapterS: ArgumentViewLAdapter


    override fun getSpecialAdapter(): BaseListAdapter<argument> {
        adapterS = ArgumentViewLAdapter()
        return adapterS
    }

    var subjectId = 0
    var argusId = 0
    /**
     * Sent as the "type" request parameter; it is read only when a presenter is built, so a change
     * takes effect after refreshData.
     */
    var argumentType = 2

    override fun getSpecialPresenter(): BaseListPresenter<argument> {
        // The subject id becomes a path segment, for example ARGUMENTS + "/12" when subjectId is
        // 12.
        var p = PopArgumentPresenter(this, UrlList.ARGUMENTS + "/" + subjectId)
        p.setParams(listOf(Pair("type", argumentType), Pair("argusId", argusId)))
        return p
    }

    override fun initData() {
        // Intent extras win, and 0 means "not provided" and triggers the fallback, so a real id of
        // 0 can't be told apart from a missing one.
        subjectId = activity?.intent?.getIntExtra("subjectId", 0) ?: 0
        argusId = activity?.intent?.getIntExtra("argusId", 0) ?: 0
        if (subjectId == 0)
            subjectId = arguments?.getInt("subjectId", 0) ?: 0
        if (argusId == 0)
            argusId = arguments?.getInt("argusId", 0) ?: 0
        // The ids are settled before the base initData runs, so anything it triggers sees the
        // resolved values.
        super.initData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.destoryView()
        EventBus.getDefault().unregister(this)
    }

    fun deleteOne(id: Int) {
        // Linear scan that stops at the first row with a matching id; if no id matches, nothing
        // changes.
        for (i in 0..adapter.list.size - 1) {
            if (adapter.list[i].id == id) {
                // Removing, then notifying with the same index keeps the list and the RecyclerView
                // in step.
                adapter.list.removeAt(i)
                adapter.notifyItemRemoved(i)
                break
            }
        }
    }

    fun updateOneStatus(id: Int) {
        for (i in 0..adapter.list.size - 1) {
            if (adapter.list[i].id == id) {
                // Only the first matching row gets status 10, and only that row is redrawn.
                adapter.list[i].status = 10
                adapter.notifyItemChanged(i)
                break
            }
        }
    }

    override fun refreshData() {
        // Rebuilding the presenter picks up the current subjectId, argusId and argumentType before
        // reloading.
        presenter = getSpecialPresenter()
        updateData()
    }
}
