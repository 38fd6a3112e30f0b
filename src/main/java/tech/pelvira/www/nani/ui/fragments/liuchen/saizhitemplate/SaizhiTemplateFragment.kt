/*
 * Shows a list of templates loaded by a SaizhiTemplatePresenter from "/saizhi/template", filtered
 * by ids that initData reads from the fragment arguments and the host activity's intent. Tapping
 * an item goes through clickItem: the owner gets view, edit and delete, and anyone else gets only
 * the detail popup. Adopting a template (caiyong) either posts "/changeSaizhi" and finishes the
 * activity when onlySaizhi is 2, or opens WebActivity with a chanage parcel. getSpecialPresenter
 * copies the current id values into its params, so they hold whatever initData had set by then;
 * updateCondition sends them again with extra filters.
 */
package tech.pelvira.www.nani.ui.fragments.liuchen.saizhitemplate

import android.content.Intent
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.gson.responseObject
import com.github.kittinunf.result.Result

import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.base.BaseListFragment
import tech.pelvira.www.nani.base.BaseListPresenter
import tech.pelvira.www.nani.config.AppConfig
import tech.pelvira.www.nani.intl.OnItemClickListener
import tech.pelvira.www.nani.models.urls.datamodel.SaizhiTemplate
import tech.pelvira.www.nani.models.urls.datamodel.chanage
import tech.pelvira.www.nani.models.urls.net.res_general
import tech.pelvira.www.nani.ui.activitys.WebActivity
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.widget.MyTextView

class SaizhiTemplateFragment : BaseListFragment<SaizhiTemplate, List<SaizhiTemplate>>(isVisible = false) {
    var saizhiId = 0;
    var quanziId = 0;
    var subjectId = 0;
    /**
     * A value of 2 makes caiyong send the change straight to the server and limits the price
     * chooser to a single option.
     */
    var onlySaizhi = 0
    var chanageId = 0 //根据chanageId来直接修改对应事件的资质模板
    /**
     * Read from the intent and sent only with the "/changeSaizhi" request.
     */
    var mode = 0
    /**
     * Filter read from the fragment arguments; the type parameter of caiyong(item, type) shadows
     * it inside that method.
     */
    var type = 0
    var isMember = 0

    override fun getSpecialAdapter(): BaseListAdapter<SaizhiTemplate> {
        return SaizhiTemplateAdapter(this);
    }

    /**
     * Sends typeS and tag with all current id filters, then reloads through updateData(true); it
     * does nothing while presenterS is still null.
     */
    fun updateCondition(typeS: Int, tag: String) {
        if (presenterS != null) {
            presenterS!!.setParams(listOf(Pair("typeS", typeS), Pair("tag", tag), Pair("saizhiId", saizhiId), Pair("quanziId", quanziId),
                    Pair("subjectId", subjectId), Pair("type", type), Pair("isMember", isMember)
            ))
            updateData(true)
        }
    }


    override fun refreshData() {
        updateData()
    }

    fun caiyong(item: SaizhiTemplate) {
        // A template with both prices at 0 skips the chooser and is adopted with mode 0. For
        // example, onePrice 0 and allPrice 5 still opens the popup.
        if (item.onePrice == 0 && item.allPrice == 0) {
            this.caiyong(item, 0)
        } else {
            val items = mutableListOf<String>()
            // With onlySaizhi 2 only the sponsor-pays option is offered, so crowdfunding cannot be
            // picked.
            if (onlySaizhi == 2) {
                items.add("包场发布(发布者付费，参与者免费)")
            } else {
                items.add("包场发布(发布者付费，参与者免费)");
                items.add("众筹发布(发布者不付费，参与者购买题目)");
            }
            util.popBottomView(activity!!, items, object : OnItemClickListener {
                override fun onclick(text: String, index: Int) {
                    // The choice is matched by its label, not by index, so these strings must stay
                    // identical to the ones added to items above.
                    if (text == "包场发布(发布者付费，参与者免费)") {
                        this@SaizhiTemplateFragment.caiyong(item, 0)
                    } else if (text == "众筹发布(发布者不付费，参与者购买题目)") {
                        this@SaizhiTemplateFragment.caiyong(item, 1)
                    }
                }
            })
        }
    }

    fun caiyong(item: SaizhiTemplate, type: Int) {
        if (onlySaizhi == 2) {
            // Sends the fragment's mode and chanageId with the chosen template's saizhi and
            // template ids.
            Fuel.post("/changeSaizhi", listOf(Pair("mode", this.mode),
                    Pair("saizhi_id", item.saizhiId),
                    Pair("templateId", item.id),
                    Pair("chanageId", chanageId)
            )).responseObject<res_general> { req, res, result ->
                when (result) {
                    is Result.Success -> {
                        val it = result.value
                        if (it.status == 200) {
                            // -1 equals Activity.RESULT_OK, so the calling screen sees a
                            // successful change before this activity closes.
                            activity?.setResult(-1)
                            activity?.finish()
                        } else {
                            myToast(it.msg)
                        }
                    }
                    is Result.Failure -> {
                        val error = result.error
                        // 获取错误消息
                        val errorMessage = error.localizedMessage ?: error.toString()

                        // A message containing "Unable to resolve host" is reported as a lost
                        // connection; any other failure gets the generic server message.
                        if (errorMessage.contains("Unable to resolve host")) {
                            myToast("网络可能断开了")
                        } else {
                            // 在界面显示错误消息
                            myToast("服务器开小差了")
                        }
                    }
                }
            }
        } else {
            // The parcel takes subject and saizhi ids from the template but quanziId from this
            // screen's intent.
            val chanageData = chanage()
            chanageData.subjectId = item.subjectId
            chanageData.templateId = item.id
            chanageData.saizhi_id = item.saizhiId
            chanageData.saizhiQuanziId = quanziId
            val intent = Intent(activity, WebActivity::class.java)
            intent.putExtra("type", "发起语音房")
            intent.putExtra("chanageData", chanageData as Parcelable)
            // Started from the activity with request code 100, so the result goes to the
            // activity's onActivityResult, not to this fragment.
            activity?.startActivityForResult(intent, 100)
        }

    }

    fun clickItem(item: SaizhiTemplate) {
        // Ownership is decided by comparing the template's memberId with the logged-in user's id.
        if (item.memberId == AppApplication.userinfo.id) {
            val items = mutableListOf<String>("查看", "编辑", "删除")
            util.popBottomView(activity!!, items, object : OnItemClickListener {
                override fun onclick(text: String, index: Int) {
                    when (text) {
                        "查看" -> {
                            popDetail(item)
                        }
                        "编辑" -> {
                            val intent = Intent(this@SaizhiTemplateFragment.context, WebActivity::class.java)
                            intent.putExtra("type", "网页")
                            // A caiyong value of 2 opens the whole-template editor and 1 opens the
                            // plain template editor; any other value leaves the intent without a
                            // url.
                            if (item.caiyong == 2) {
                                intent.putExtra("url", AppConfig.h5STATICDOMAIN + "/saizhi/templatewhole?templateId=${item.id}&saizhiId=${item.saizhiId}&token=${AppApplication.userinfo.token}")
                            } else if (item.caiyong == 1) {
                                intent.putExtra("url", AppConfig.h5STATICDOMAIN + "/saizhi/template?templateId=${item.id}&saizhiId=${item.saizhiId}&token=${AppApplication.userinfo.token}")
                            }

                            this@SaizhiTemplateFragment.startActivity(intent)

                        }
                        "删除" -> {
                            Fuel.delete("/template/delete/${item.id}").responseObject<res_general> { req, res, result ->
                                when (result) {
                                    is Result.Success -> {
                                        val it = result.value
                                        if (it.status == 200) {
                                            myToast("删除成功")
                                            // On success the item is removed from the adapter's
                                            // list in place, with no reload from the server.
                                            this@SaizhiTemplateFragment.adapter.list.remove(item)
                                            this@SaizhiTemplateFragment.adapter.notifyDataSetChanged()
                                        } else {
                                            util.showTip(it.msg, 1)
                                        }
                                    }
                                    is Result.Failure -> {
                                        val error = result.error
                                        // 获取错误消息
                                        val errorMessage = error.localizedMessage ?: error.toString()

                                        if (errorMessage.contains("Unable to resolve host")) {
                                            myToast("网络可能断开了")
                                        } else {
                                            // 在界面显示错误消息
                                            myToast("服务器开小差了")
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

            })

        } else {
            popDetail(item)
        }

    }

    fun popDetail(item: SaizhiTemplate) {
        // The decor view is passed only so the layout gets parent layout params; with false the
        // view is not attached, and popBottomCustomView shows it.
        val view = LayoutInflater.from(context).inflate(R.layout.sub_detail_pop, activity?.window?.decorView as ViewGroup, false)
        val recyler = view.findViewById<RecyclerView>(R.id.recyler)
        recyler.layoutManager = LinearLayoutManager(context)
        // TemplateDetailAdapter is given the single template, and the popup's list shows that
        // template's details.
        val adapter = TemplateDetailAdapter(context, item);
        recyler.adapter = adapter
        util.popBottomCustomView(activity!!, view)
    }

    override fun getSpecialPresenter(): BaseListPresenter<SaizhiTemplate> {
        // The presenter is also stored in presenterS so that updateCondition can change its params
        // later.
        presenterS = SaizhiTemplatePresenter(this, "/saizhi/template")
        presenterS!!.setParams(listOf(Pair("saizhiId", saizhiId),
                Pair("quanziId", quanziId),
                Pair("subjectId", subjectId),
                Pair("type", type),
                Pair("isMember", isMember)

        ))
        return presenterS!!
    }

    var presenterS: SaizhiTemplatePresenter? = null

    override fun initData() {
        // saizhiId comes from the fragment arguments first; if that gives 0, the intent value is
        // used instead.
        saizhiId = arguments?.getInt("saizhiId", 0) ?: 0
        quanziId = activity?.intent?.getIntExtra("quanziId", 0) ?: 0
        subjectId = activity?.intent?.getIntExtra("subjectId", 0) ?: 0
        onlySaizhi = activity?.intent?.getIntExtra("onlySaizhi", 0) ?: 0
        chanageId = activity?.intent?.getIntExtra("chanageId", 0) ?: 0
        mode = activity?.intent?.getIntExtra("mode", 0) ?: 0
        isMember = arguments?.getInt("isMember", 0) ?: 0
        if (saizhiId == 0) {
            saizhiId = activity?.intent?.getIntExtra("saizhiId", 0) ?: 0

        }

        type = arguments?.getInt("type", 0) ?: 0

        val webActivity = activity
        // Only when the host is a WebActivity is its header button reused as a "发题" button. It
        // opens the template page with saizhiId but no templateId.
        if (webActivity != null && webActivity is WebActivity) {
            webActivity.findViewById<LinearLayout>(R.id.btnM).visibility = View.VISIBLE
            webActivity.findViewById<MyTextView>(R.id.btnT).text = "发题"
            webActivity.findViewById<ImageView>(R.id.btnI).setImageResource(R.drawable.edit)
            webActivity.findViewById<LinearLayout>(R.id.btnM).setOnClickListener {
                val intent = Intent(this@SaizhiTemplateFragment.context, WebActivity::class.java)
                intent.putExtra("type", "网页")
                intent.putExtra("url", AppConfig.h5STATICDOMAIN + "/saizhi/template?saizhiId=${saizhiId}&token=${AppApplication.userinfo.token}")
                this.startActivity(intent)
            }
        }


    }

    override fun onResume() {
        super.onResume()
        // This calls the base class initData, not the override above, so each resume does not read
        // the id fields again.
        super.initData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Lets the presenter know the view is gone after the base teardown.
        presenter.destoryView()
    }

    /**
     * The server response already is the template list, so it is returned unchanged.
     */
    override fun getList(response: List<SaizhiTemplate>): List<SaizhiTemplate> {
        return response
    }
}
