/*
 * Lists unread-message items of type msgnoread. BaseListFragment gets a MsgAdapter and a
 * MsgPresenter bound to this fragment, and getList passes each response through unchanged.
 */
package tech.pelvira.www.nani.ui.fragments.msg

import android.os.Bundle

import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.base.BaseListFragment
import tech.pelvira.www.nani.base.BaseListPresenter
import tech.pelvira.www.nani.models.urls.datamodel.msgnoread
import tech.pelvira.www.nani.presenters.MsgPresenter
import tech.pelvira.www.nani.ui.adapters.msg.MsgAdapter

class MsgContentFragment: BaseListFragment<msgnoread>(){
    /**
     * The base view teardown runs first, then the inherited presenter is told through destoryView.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        presenter.destoryView()
    }


    override fun getSpecialAdapter(): BaseListAdapter<msgnoread> {
        return adapterS
    }
    /**
     * This adapter is built once per fragment, so each getSpecialAdapter call returns the same
     * instance.
     */
    val adapterS= MsgAdapter()
    override fun getSpecialPresenter(): BaseListPresenter<msgnoread> {

        // Each call builds a new MsgPresenter, with this fragment as its view.
        return MsgPresenter(this)

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun getList(response: List<msgnoread>) = response

}
