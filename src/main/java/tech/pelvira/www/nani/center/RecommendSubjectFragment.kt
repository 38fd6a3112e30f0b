/*
 * Lists recommended subjects from `UrlList.SUBJECTGOOD`, with the request parameter `type` set to
 * 10. It passes the server response through unchanged, and an external refresh scrolls the list to
 * the top and then reloads it.
 */
package tech.pelvira.www.nani.center

import android.annotation.SuppressLint
import android.content.Intent
import tech.pelvira.www.nani.UrlList
import tech.pelvira.www.nani.base.BaseListPresenter
import tech.pelvira.www.nani.base.BaseSubjectFragment
import tech.pelvira.www.nani.models.urls.datamodel.subject
import tech.pelvira.www.nani.presenters.SubjectPresenter

@SuppressLint("ValidFragment")
class RecommendSubjectFragment() : BaseSubjectFragment() {

    override fun getSpecialPresenter(): BaseListPresenter<subject> {
        // `apply` sets `params` on the new presenter before it is returned to the base class.
        return SubjectPresenter(this,UrlList.SUBJECTGOOD).apply { params= listOf("type" to 10) }
    }

    /**
     * Both calls go through nullable `binding`, so a refresh requested while the view doesn't
     * exist does nothing.
     */
    override fun refreshData() {
        binding?.recyclerView?.smoothScrollToPosition(0)
        binding?.refreshLayout?.autoRefresh()
    }

    override fun getList(response: List<subject>): List<subject> {
        return response
    }

    /**
     * Releases the presenter's view reference once the base view is destroyed.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        presenter.destoryView()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

    }
}
