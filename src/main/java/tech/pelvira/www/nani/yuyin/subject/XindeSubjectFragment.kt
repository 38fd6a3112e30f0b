/*
 * Lists subjects through a SubjectPresenter aimed at UrlList.SUBJECT plus "/xinde", sending the
 * fragment's "tag" argument (empty when absent), quanziId and isOnlyQuanzi as request parameters.
 * Set quanziId and the only-quanzi flag before the presenter is requested or before update11 is
 * called, because both copy the current values into the presenter at that moment.
 */
package tech.pelvira.www.nani.yuyin.subject

import tech.pelvira.www.nani.UrlList
import tech.pelvira.www.nani.base.BaseListPresenter
import tech.pelvira.www.nani.base.BaseSubjectFragment
import tech.pelvira.www.nani.base.BaseView
import tech.pelvira.www.nani.models.urls.datamodel.subject
import tech.pelvira.www.nani.presenters.SubjectPresenter

class XindeSubjectFragment : BaseSubjectFragment() {

    var quanziId: Int = 0

    /**
     * The property's generated setter would also be named setOnlyQuanzi(Int) and clash with the
     * function below on the JVM, so the setter is renamed.
     */
    @set:JvmName("onlyQuanziValue")
    var isOnlyQuanzi=0

    fun setOnlyQuanzi(isOnlyQuanzi: Int) {
        this.isOnlyQuanzi = isOnlyQuanzi
    }

    var pre=SubjectPresenter(this as BaseView<List<subject>>, UrlList.SUBJECT+ "/xinde")

    override fun getSpecialPresenter(): BaseListPresenter<subject> {
        pre.setParams(listOf(Pair("tag",arguments?.getString("tag") ?: ""),Pair("quanziId",quanziId),Pair("isOnlyQuanzi",isOnlyQuanzi)))
        return pre
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.destoryView()
    }

    override fun getList(response: MutableList<subject>): MutableList<subject> {
        return response
    }

    override fun refreshData() {
        binding?.recyclerView?.smoothScrollToPosition(0)
        binding?.refreshLayout?.autoRefresh()
    }

    /**
     * Re-sends the current tag, quanziId and isOnlyQuanzi to the presenter, then reloads through
     * updateData.
     */
    fun update11(){
        pre.setParams(listOf(Pair("tag",arguments?.getString("tag") ?: ""),Pair("quanziId",quanziId),Pair("isOnlyQuanzi",isOnlyQuanzi)))
        updateData()
    }
}
