/*
 * Lists a member's articles of type 1 through ZhishiPresenter, which requests ARTICLE/member/<id>.
 * The id comes from MemberCenterActivity.curMemberId when that activity hosts the fragment, or
 * otherwise from the logged-in user in AppApplication.userinfo. getList passes the response
 * through unchanged. onDestroyView notifies the presenter once the view is gone.
 */
package tech.pelvira.www.nani.ui.fragments.center.video

import android.content.Intent

import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.base.BaseListFragment
import tech.pelvira.www.nani.base.BaseListPresenter
import tech.pelvira.www.nani.models.urls.datamodel.Article
import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.center.MemberCenterActivity
import tech.pelvira.www.nani.ui.fragments.home.Zhishi.ZhishiPresenter

class VideoListFragment : BaseListFragment<Article>(false) {
    override fun getList(response: List<Article>?): List<Article>? {
        return response
    }

    override fun getSpecialAdapter(): BaseListAdapter<Article> {
        return VideoListAdapter()
    }

    override fun getSpecialPresenter(): BaseListPresenter<Article> {
        // For example, a curMemberId of 42 gives UrlList.ARTICLE + "/member/42".
        return if (activity is MemberCenterActivity) ZhishiPresenter(this, UrlList.ARTICLE + "/member/" + (activity as MemberCenterActivity).curMemberId).apply {
            this.setParams(listOf(Pair("type", 1)))
        } else {
            ZhishiPresenter(this, UrlList.ARTICLE + "/member/" + AppApplication.userinfo.id).apply {
                this.setParams(listOf(Pair("type", 1)))
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    }

    /**
     * The presenter is notified after the base class finishes its own view teardown.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        presenter.destoryView()
    }

}
