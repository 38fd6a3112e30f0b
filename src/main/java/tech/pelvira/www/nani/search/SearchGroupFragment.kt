/*
 * Shows group search results. searchData sets queryStr and type "group" on a FocusGroupPresenter
 * for UrlList.SEARCH, then reloads through the base list. The lazy presenter is also what
 * getSpecialPresenter returns, so the base list and searchData use one instance.
 */
package tech.pelvira.www.nani.search

import tech.pelvira.www.nani.UrlList
import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.base.BaseListFragment
import tech.pelvira.www.nani.base.BaseListPresenter
import tech.pelvira.www.nani.home.group.FocusGroupAdapter
import tech.pelvira.www.nani.models.urls.datamodel.group
import tech.pelvira.www.nani.presenters.FocusGroupPresenter

class SearchGroupFragment : BaseListFragment<group>(
    true, true, false
) {
    val presenterS by lazy { FocusGroupPresenter(this,UrlList.SEARCH) }
    override fun getList(response: Any?): List<group> {
        // This is an unchecked cast of the raw response; the typed overload passes it through
        // unchanged.
        return getList(response as List<group>)
    }


    override fun getList(it:List<group>):List<group>{
        return it
    }

    override fun getSpecialAdapter(): BaseListAdapter<group> {
        return FocusGroupAdapter()
    }

    override fun getSpecialPresenter(): BaseListPresenter<group> {
        return presenterS
    }


    fun searchData(text: String) {
        presenterS
            .setParams(listOf("queryStr" to text, "type" to "group") as MutableList<Pair<String, Any?>>)

        // Each call reloads the list using the latest query text.
        updateData()


    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

}
