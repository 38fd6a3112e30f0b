/*
 * Lists saizhi entries fetched for the tab's type code and turns a chosen entry into a chanage
 * submission or a follow-up web page. The hosting activity's intent supplies chanageData and
 * onlySaizhi in initData. Row clicks call caiyong or goCenter, and results from the center page
 * come back through onActivityResult into caiyong again. Submissions go through the lazily built
 * SubmitPresenter, guarded by isLoading, which onFinnally clears; onSuccess then sets the activity
 * result and finishes it.
 */
package tech.pelvira.www.nani.ui.fragments.liuchen

import android.app.Activity.RESULT_OK
import android.content.Intent
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.base.BaseListFragment
import tech.pelvira.www.nani.base.BaseListPresenter
import tech.pelvira.www.nani.intl.presenterRe
import tech.pelvira.www.nani.models.urls.datamodel.chanage
import tech.pelvira.www.nani.models.urls.datamodel.returnData
import tech.pelvira.www.nani.models.urls.datamodel.saizhi
import tech.pelvira.www.nani.presenters.SubmitPresenter
import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.WebActivity
import tech.pelvira.www.nani.saizhi.SaizhiCenterActivity
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.widget.LoadingButton

class CustomLiuchenFragment : BaseListFragment<saizhi>(true, false), presenterRe {

    override fun getSpecialPresenter(): BaseListPresenter<saizhi> {
        // The type argument becomes the typeS query; with no arguments the list is requested with
        // typeS=0.
        return CustomLiuchenPresenter(this, UrlList.LIUCHEN + "/alllist?typeS=${arguments?.getInt("type") ?: 0}")
    }

    override fun getSpecialAdapter(): BaseListAdapter<saizhi> {
        return CustomLiuchenAdapter(this)
    }

    /**
     * Replaced in initData with the activity's chanageData; caiyong changes this object before
     * passing it on or submitting it.
     */
    var chanageData = chanage()
    var onlySaizhi = 0
    fun goCenter(saizhiId: Int) {
        val intent = Intent(context, SaizhiCenterActivity::class.java)
        intent.putExtra("saizhiId", saizhiId)
        intent.putExtra("subjectId", arguments?.getInt("subjectId", 0))
        startActivityForResult(intent, 30)
    }

    /**
     * Chooses one of three paths. With onlySaizhi set to 1 it submits at once. Otherwise it
     * records the choice in chanageData and either opens a web page when plan_time is empty, or
     * submits with the stored fields.
     */
    fun caiyong(saizhiId: Int, templateId: Int, subjectId: Int, type: Int) {
        if (onlySaizhi == 1) {
            if (isLoading) {
                myToast("正在发送")
                return
            }
            isLoading = true
            // Here subjectId comes from chanageData only when type is 3; e.g. caiyong(7, 0, 5, 0)
            // sends subjectId 5 and saizhi_id 7, while type 3 sends the chanage's own subjectId.
            delegate.submit(UrlList.CHANAGE, listOf(
                    "level" to chanageData.level,
                    "subjectId" to if (type == 3) chanageData.subjectId else subjectId,
                    "saishiId" to chanageData.saishi_id,
                    "articleId" to chanageData.articleId,
                    "remark" to chanageData.remark,
                    "onlySaizhi" to onlySaizhi,
                    "password" to chanageData.password,
                    "is_organize" to chanageData.is_organize(),
                    "chanageId" to chanageData.id,
                    "planTime" to chanageData.plan_time,
                    "saizhi_id" to saizhiId,
                    "templateId" to templateId,
                    "templateType" to type
            ))
        } else {
            chanageData.saizhi_id = saizhiId
            // Type 3, used by the row's caiyong button, keeps the subject and template already on
            // chanageData.
            if (type != 3) {
                chanageData.subjectId = subjectId
                chanageData.templateId = templateId
                chanageData.templateType = type
            }
            // Copies the role list of the matching loaded row; if the id is not in the adapter,
            // roleList keeps its previous value.
            for (item in adapter.list) {
                if (item.id == saizhiId) {
                    chanageData.roleList = item.roleList
                    break
                }
            }
            if (util.isEmpty(chanageData.plan_time)) {
                // With neither subject nor template set, the page opens with the first type label,
                // otherwise with the second; both carry the updated chanageData under request code
                // 100.
                if (chanageData.subjectId == 0 && chanageData.templateId == 0) {
                    val intent = Intent(context, WebActivity::class.java)
                    intent.putExtra("type", "选择议题")
                    intent.putExtra("chanageData", chanageData)
                    startActivityForResult(intent, 100)
                } else {
                    val intent = Intent(context, WebActivity::class.java)
                    intent.putExtra("type", "发起语音房")
                    intent.putExtra("chanageData", chanageData)
                    startActivityForResult(intent, 100)
                }
            } else {
                if (isLoading) {
                    myToast("正在发送")
                    return
                }
                isLoading = true
                // This path sends the stored chanageData fields, including chanage_title, rather
                // than the call's arguments.
                delegate.submit(UrlList.CHANAGE, listOf(
                        "level" to chanageData.level,
                        "saishiId" to chanageData.saishi_id,
                        "articleId" to chanageData.articleId,
                        "remark" to chanageData.remark,
                        "chanage_title" to chanageData.chanage_title,
                        "password" to chanageData.password,
                        "is_organize" to chanageData.is_organize(),
                        "chanageId" to chanageData.id,
                        "planTime" to chanageData.plan_time,
                        "subjectId" to chanageData.subjectId,
                        "saizhi_id" to chanageData.saizhi_id,
                        "templateId" to chanageData.templateId,
                        "templateType" to chanageData.templateType
                ))
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Code 20: when util.isEmpty judges the data empty the list is reloaded; otherwise the
        // returned id is adopted with type 0.
        if (resultCode == RESULT_OK && requestCode == 20) {
            if (util.isEmpty(data)) {
                updateData()
            } else {
                val temp = data?.getParcelableExtra<returnData>("returnData")
                caiyong(temp?.id ?: 0, 0, 0, 0)
            }
        }
        if (resultCode == RESULT_OK && requestCode == 30) {
            if (util.isEmpty(data)) {
                updateData()
            } else {
                // Each extra defaults to 0, and caiyong then receives chanageData's subjectId when
                // the returned one is 0; e.g. subjectId 0 with a chanage subjectId of 9 becomes 9.
                val saizhiId = data?.getIntExtra("saizhiId", 0) ?: 0
                val templateId = data?.getIntExtra("templateId", 0) ?: 0
                val subjectId = data?.getIntExtra("subjectId", 0) ?: 0
                val type = data?.getIntExtra("type", 0) ?: 0
                // 表示从 赛制中心中来
                caiyong(saizhiId, templateId, if (subjectId == 0) chanageData.subjectId else subjectId, type)
            }
        }
    }

    /**
     * Created on first submit, with this fragment passed as its presenterRe.
     */
    val delegate by lazy { SubmitPresenter(this) }
    /**
     * Set before each submit and cleared in onFinnally, so a second caiyong during a request only
     * shows a toast and returns.
     */
    var isLoading = false
    override fun onSuccess(item: returnData) {
        super.onSuccess()
        // A nonzero id is returned to the caller as a returnData holding only that id, and the
        // toast depends on whether chanageData already had an id; either way the activity finishes
        // with RESULT_OK.
        if (item.id != 0) {
            if (chanageData.id == 0) {
                myToast("创建成功")
            } else {
                myToast("修改成功")
            }
            val intent = Intent()
            val rd = returnData()
            rd.id = item.id
            intent.putExtra("returnData", rd)
            activity?.setResult(RESULT_OK, intent)
        } else {
            activity?.setResult(RESULT_OK)
        }
        activity?.finish()
    }

    override fun onFail(msg: String) {
        super.onFail(msg)
        myToast(msg)
        // Only the button is reset here; isLoading is cleared in onFinnally.
        activity?.findViewById<LoadingButton>(R.id.submitBtn)?.setLoading(false)

    }

    override fun onLoading(title: String, num: Float) {
    }

    override fun onFinnally() {
        super.onFinnally()
        activity?.findViewById<LoadingButton>(R.id.submitBtn)?.setLoading(false)
        isLoading = false
    }

    override fun initData() {
        // The activity's extras are read before super.initData so both fields are set for whatever
        // the base class starts.
        activity?.apply {
            onlySaizhi = intent.getIntExtra("onlySaizhi", 0)
            chanageData = intent.getParcelableExtra<chanage>("chanageData") ?: chanage()
        }
        super.initData()
    }

    override fun getList(response: List<saizhi>): List<saizhi> {
        // The response is used as is, with no filtering.
        return response
    }

}
