/*
 * Lists users to choose from, and can switch to a user search. The first presenter loads the
 * current user's focus list with isInvite and chanageId params. searchUser sets isSearch, gives
 * the lazily built search presenter its query, swaps it in as presenter and calls updateData.
 * yaoqingOne acts on the typeS extra of the hosting activity's intent. For group, it sends an
 * invite request whose outcome comes back through onSuccess or onFail. For chanage, zengsong and
 * aite, it returns the chosen user to the caller.
 */
package tech.pelvira.www.nani.zhuanfa.focus

import android.app.Activity
import android.content.Intent
import java.lang.ref.WeakReference
import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.UrlList
import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.base.BaseListFragment
import tech.pelvira.www.nani.base.BaseListPresenter
import tech.pelvira.www.nani.base.BaseView
import tech.pelvira.www.nani.intl.presenterRe
import tech.pelvira.www.nani.models.urls.datamodel.Userinfo
import tech.pelvira.www.nani.models.urls.datamodel.returnData
import tech.pelvira.www.nani.presenters.FocusOrFollowPresenter
import tech.pelvira.www.nani.presenters.SubmitPresenter
import tech.pelvira.www.nani.utils.util

class YaoqingFocusFragment : BaseListFragment<Userinfo>(), presenterRe {
    /**
     * Created on first use and kept, so repeated searches reuse one presenter and only its params
     * change.
     */
    val presenterS: FocusOrFollowPresenter by lazy {
        FocusOrFollowPresenter(this as BaseView<List<Userinfo>>, UrlList.SEARCH)
    }
    /**
     * Nothing in this class sets it back to false, so after the first search every later
     * getSpecialPresenter call returns presenterS.
     */
    var isSearch = false
    override fun getSpecialAdapter(): BaseListAdapter<Userinfo> {
        return YaoqingFocusAdapter(this)
    }

    override fun onSuccess(item: returnData) {
        // Shown when the group invite request reports success.
        util.showTip("邀请成功")
    }

    override fun onFail(msg: String) {
        util.showTip(msg, 1)
    }

    override fun getList(response: List<Userinfo>): List<Userinfo> {
        return response
    }

    fun zengsong(item: Userinfo) {
    }

    fun yaoqingOne(item: Userinfo) {
        activity?.also {
            if (it.intent.getStringExtra("typeS") == "group") {
                // If groupId is missing it defaults to 0, giving GROUPYAOQING + "/0". The body
                // carries the chosen user's id as memberId.
                SubmitPresenter(WeakReference(this)).submitPut(UrlList.GROUPYAOQING + "/" + it.intent.getIntExtra("groupId", 0), listOf<Pair<String, Any?>>("memberId" to item.id))
            } else if (it.intent.getStringExtra("typeS") == "chanage") {
                val intentR = Intent().apply {
                    putExtra("userinfo", item)
                }
                activity?.setResult(Activity.RESULT_OK, intentR)
                activity?.finish()
            } else if (it.intent.getStringExtra("typeS") == "zengsong") {
                val intentR = Intent().apply {
                    putExtra("userinfo", item)
                }
                activity?.setResult(Activity.RESULT_OK, intentR)
                activity?.finish()

            } else if (it.intent.getStringExtra("typeS") == "aite") {
                val intentR = Intent().apply {
                    putExtra("userinfo", item)
                }
                activity?.setResult(Activity.RESULT_OK, intentR)
                activity?.finish()
            }
        }

    }

    override fun getSpecialPresenter(): BaseListPresenter<Userinfo> {
        // chanageId defaults to 0 when the extra is missing, and it is null when the fragment has
        // no activity.
        return if (isSearch) presenterS else FocusOrFollowPresenter(this as BaseView<List<Userinfo>>, UrlList.FOCUSLIST + "/" + AppApplication.userinfo.id).apply {
            setParams(listOf<Pair<String, Any?>>(
                    "isInvite" to true,
                    "chanageId" to activity?.intent?.getIntExtra("chanageId", 0)
            ))
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
        presenter.destoryView()
    }

    fun searchUser(text: String) {
        // Must be set before getSpecialPresenter, or that call would build a new focus-list
        // presenter instead of returning presenterS.
        isSearch = true
        presenterS.setParams(listOf("queryStr" to text, "type" to "user"))
        presenter = getSpecialPresenter()
        // Called after the swap, so the reload goes through the search presenter with the new
        // query.
        updateData()
    }

    override fun onLoading(title: String, num: Float) {
    }

    override fun onFinnally() {
    }
}
