/*
 * Lets the user pick someone from their followed list, or from search results, for the action
 * named by the intent's typeS extra. The list starts from FOCUSLIST with invite parameters;
 * searchUser switches to a SEARCH presenter and reloads. Picking calls yaoqingOne, which either
 * sends a group invite request, with the outcome shown as a tip in the presenterRe callbacks, or
 * returns the chosen user to the calling activity.
 */
package tech.pelvira.www.nani.ui.zhuanfa.focus

import android.app.Activity
import android.content.Intent

import java.lang.ref.WeakReference

import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.base.BaseListFragment
import tech.pelvira.www.nani.base.BaseListPresenter
import tech.pelvira.www.nani.intl.presenterRe
import tech.pelvira.www.nani.models.urls.datamodel.returnData
import tech.pelvira.www.nani.models.urls.datamodel.userinfo
import tech.pelvira.www.nani.presenters.FocusOrFollowPresenter
import tech.pelvira.www.nani.presenters.SubmitPresenter
import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.utils.util

class YaoqingFocusFragment : BaseListFragment<userinfo>(),presenterRe {

    /**
     * Once set by searchUser it is never cleared here, so later getSpecialPresenter calls keep
     * returning presenterS.
     */
    var isSearch= false
    val presenterS: FocusOrFollowPresenter by lazy{
        FocusOrFollowPresenter(this, UrlList.SEARCH)
    }

    override fun getSpecialAdapter(): BaseListAdapter<userinfo>? {
        return YaoqingFocusAdapter(this)
    }

    override fun getSpecialPresenter(): BaseListPresenter<userinfo>? {
        if (isSearch)  return presenterS
            var presenter= FocusOrFollowPresenter(this, UrlList.FOCUSLIST+"/"+AppApplication.userinfo.id!!)
            // chanageId defaults to 0 when the intent lacks it.
            presenter.setParams(listOf("isInvite" to true,"chanageId" to activity?.intent?.getIntExtra("chanageId",0)))
        return  presenter
    }


    override fun getList(response: List<userinfo>): List<userinfo> {
        return  response
    }

    fun searchUser(text: String){
        isSearch= true
        presenterS.setParams(listOf("queryStr" to text,"type" to "user"))
        // Replaces the active presenter so updateData reloads with the query instead of the follow
        // list.
        presenter = getSpecialPresenter()!!
        updateData()

    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.destoryView()
    }

    fun zengsong(item:userinfo){

    }

    fun yaoqingOne(item:userinfo){
        // typeS picks the action; a value other than the four below does nothing.
        if (activity?.intent?.getStringExtra("typeS")=="group"){
            // Sends a PUT to GROUPYAOQING/groupId, with groupId 0 if absent, carrying the chosen
            // member's id.
            SubmitPresenter(WeakReference(this)).submitPut(
                UrlList.GROUPYAOQING+"/"+activity?.intent?.getIntExtra("groupId",0),
                listOf("memberId" to item.id)
            )
        }else if (activity?.intent?.getStringExtra("typeS")=="chanage"){
            // chanage, zengsong and aite all return the user under key userinfo with RESULT_OK and
            // close the screen.
            val intent = Intent()
            intent.putExtra("userinfo", item)
            activity?.setResult(Activity.RESULT_OK, intent)
            activity?.finish()
        }else if (activity?.intent?.getStringExtra("typeS")=="zengsong"){
            val intent = Intent()
            intent.putExtra("userinfo", item)
            activity?.setResult(Activity.RESULT_OK, intent)
            activity?.finish()
        }else if (activity?.intent?.getStringExtra("typeS")=="aite"){
            val intent = Intent()
            intent.putExtra("userinfo", item)
            activity?.setResult(Activity.RESULT_OK, intent)
            activity?.finish()
        }
    }

    override fun onSuccess(item: returnData) {
        util.showTip("邀请成功")
    }

    override fun onLoading(title: String, num: Float) {

    }

    override fun onFinnally() {

    }

    override fun onFail(msg: String) {
        util.showTip(msg, 1)
    }
}
