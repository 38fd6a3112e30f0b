/*
 * Lists competition-format templates and lets the user adopt, view, edit or delete them. initData
 * reads query values from the fragment arguments and the host activity's intent. Those values seed
 * the SaizhiTemplatePresenter built in getSpecialPresenter, and updateCondition can replace them
 * later. Tapping a template goes through clickItem to a detail popup or an owner menu. caiyong
 * either posts a change to the server and closes the host, or opens WebActivity with a prepared
 * chanage object. Server replies are parsed into res_general by the two deserializers, and status
 * 200 is the only value treated as success.
 */
package tech.pelvira.www.nani.liuchen.saizhitemplate

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.response
import com.github.kittinunf.result.Result
import com.google.gson.Gson
import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.WebActivity
import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.base.BaseListFragment
import tech.pelvira.www.nani.base.BaseListPresenter
import tech.pelvira.www.nani.config.AppConfig
import tech.pelvira.www.nani.intl.OnItemClickListener
import tech.pelvira.www.nani.models.urls.datamodel.SaizhiTemplate
import tech.pelvira.www.nani.models.urls.datamodel.chanage
import tech.pelvira.www.nani.utils.util

class SaizhiTemplateFragment : BaseListFragment<SaizhiTemplate>(false) {

    /**
     * Query and routing values stay at 0 until initData reads them, and 0 is also what a missing
     * argument or extra yields.
     */
    var saizhiId = 0;
    var quanziId = 0;
    var subjectId = 0;
    var type = 0;
    /**
     * When this is 2, adoption posts straight to /changeSaizhi and the chooser offers only the
     * first publish option.
     */
    var onlySaizhi = 0;
    var chanageId = 0;
    var mode = 0;
    var isMember = 0;
    override fun getSpecialAdapter(): BaseListAdapter<SaizhiTemplate> {
        return SaizhiTemplateAdapter(this)
    }

    //更新查询条件
    fun updateCondition(typeS : Int,tag: String){
        // Does nothing until getSpecialPresenter has created presenterS. The list adds typeS and
        // tag to the stored ids, while mode, onlySaizhi and chanageId are not sent.
        if( presenterS != null) {
            presenterS!!.setParams(
                listOf(
                    "typeS" to typeS,
                    "tag" to tag,
                    "saizhiId" to saizhiId,
                    "quanziId" to quanziId,
                    "subjectId" to subjectId,
                    "type" to type,
                    "isMember" to isMember
                )
            )
            updateData(true)
        }

    }
    fun caiyong(item: SaizhiTemplate){
        // Free templates skip the chooser and adopt as type 0. For example, onePrice 0 with
        // allPrice 5 still shows the chooser.
        if(item.onePrice == 0 && item.allPrice == 0) {
            caiyong(item,0)
            return
        }
        var str = arrayListOf<String>()
        if (onlySaizhi == 2) {
            str = arrayListOf("包场发布(发布者付费，参与者免费)")
        } else {
            str = arrayListOf(
                "包场发布(发布者付费，参与者免费)",
                "众筹发布(发布者不付费，参与者购买题目)"
            )
        }
        util.popBottomView(requireActivity() as Activity, str,object :
            OnItemClickListener {
            // The choice is matched by label text, not by index. The first label maps to type 0
            // and the second to 1, and any other text does nothing.
            override fun onclick(text: String, index: Int) {
                if(text == "包场发布(发布者付费，参与者免费)"){
                    caiyong(item,0)
                }else if(text == "众筹发布(发布者不付费，参与者购买题目)"){
                    caiyong(item,1)
                }
            }

        })


    }
    /**
     * With onlySaizhi at 2 the change goes to the server; with any other value the adoption is
     * handed to WebActivity.
     */
    fun caiyong(item: SaizhiTemplate,type: Int){
        if(onlySaizhi == 2){
            // Sends mode, the template's format id, the template id and chanageId as parameters.
            Fuel.post("/changeSaizhi", listOf("mode" to mode,"saizhi_id" to item.saizhiId,"templateId" to item.id,"chanageId" to chanageId))
                .response(CaiyongResponseDeserializable(Gson())){  req, res, result ->
                    when (result) {
                        is Result.Success -> {
                            val value = result.value
                            // Only status 200 counts as success: the host gets RESULT_OK and is
                            // closed. Any other status shows the server's msg.
                            if (value.status == 200) {
                                activity?.setResult(Activity.RESULT_OK)
                                activity?.finish()
                            } else {
                                myToast(value.msg)
                            }
                        }
                        is Result.Failure -> {
                            // A failure whose message mentions an unresolved host is reported as a
                            // lost connection, and every other failure gets a generic server-error
                            // toast.
                            if (result.error.localizedMessage?.contains("Unable to resolve host") == true) {
                                myToast("网络可能断开了")
                            } else {
                                myToast("服务器开小差了")
                            }
                        }
                    }
                }
        }else {
            // Packs the template's subject, template and format ids, plus this screen's quanziId,
            // for the web page.
            var chanageData = chanage()
            chanageData.subjectId = item.subjectId
            chanageData.templateId = item.id
            chanageData.saizhi_id = item.saizhiId
            chanageData.saizhiQuanziId = quanziId

            //使用赛制模板发布赛制
            var intent = Intent(activity, WebActivity::class.java)
            intent.putExtra("type", getString(R.string.chuangjianfangjian))
            intent.putExtra("chanageData", chanageData)
            startActivityForNothing.launch(intent)
        }

    }

    fun clickItem(item: SaizhiTemplate){
        // Only the template's owner, whose memberId equals the logged-in user's id, gets the
        // view/edit/delete menu. Everyone else goes straight to the details popup.
        if(item.memberId == AppApplication.userinfo.id){

            util.popBottomView(requireActivity() as Activity, arrayListOf("查看","编辑","删除"),object : OnItemClickListener{
                override fun onclick(text: String, index: Int) {
                    when(text){
                        "查看" -> {
                            popDetail(item)
                        }
                        "编辑" ->{
                            var intent = Intent(context,WebActivity::class.java)
                            intent.putExtra("type",getString(R.string.wangye))
                            // caiyong 2 opens the templatewhole page and caiyong 1 the template
                            // page. Any other value leaves the url extra unset. The user's token
                            // travels in the query string.
                            if(item.caiyong == 2){
                                intent.putExtra("url",AppConfig.h5STATICDOMAIN+"/saizhi/templatewhole?templateId=${item.id}&saizhiId=${item.saizhiId}&token=${AppApplication.userinfo.token}")
                            }else if (item.caiyong == 1){
                                intent.putExtra("url",AppConfig.h5STATICDOMAIN+"/saizhi/template?templateId=${item.id}&saizhiId=${item.saizhiId}&token=${AppApplication.userinfo.token}")
                            }



                            startActivity(intent);

                        }
                        "删除" -> {
                            // Deletes on the server by template id, and the row is removed locally
                            // only after status 200.
                            Fuel.delete("/template/delete/${item.id}")
                                .response(DeleteResponseDeserializable(Gson())){  req, res, result ->
                                    when (result) {
                                        is Result.Success -> {
                                            val value = result.value
                                            if (value.status == 200) {
                                                myToast("删除成功")
                                                // Removes this same object from the adapter's list
                                                // and redraws every row.
                                                adapter.getList().remove(item)
                                                adapter.notifyDataSetChanged()
                                            } else {
                                                // Replies other than 200 show the server's msg
                                                // through util.showTip rather than a toast.
                                                util.showTip(value.msg, 1)
                                            }
                                        }
                                        is Result.Failure -> {
                                            if (result.error.localizedMessage?.contains("Unable to resolve host") == true) {
                                                myToast("网络可能断开了")
                                            } else {
                                                myToast("服务器开小差了")
                                            }
                                        }
                                    }
                                }

                        }
                    }
                }
            })
        }else{
            popDetail(item)
        }
    }

    fun popDetail(item: SaizhiTemplate){
        // The decor view is passed only to supply layout params. With attachToRoot false, the view
        // stays detached until the popup shows it.
        var popView = LayoutInflater.from(context).inflate(
            R.layout.fragment_tiaozhan_sub,
            activity?.window?.decorView as ViewGroup,
            false
        );
        var recycler = popView.findViewById<RecyclerView>(R.id.recyclerView);
        recycler.layoutManager = LinearLayoutManager(context);
        // Rows are built from this single template by TemplateDetailAdapter.
        recycler.adapter = TemplateDetailAdapter(context, item);
        util.popBottomCustomView(requireActivity() as Activity,popView)
    }
    /**
     * Typed handle on the presenter so updateCondition can change its params; it is null until
     * getSpecialPresenter runs.
     */
    var presenterS: SaizhiTemplatePresenter? = null
    override fun getSpecialPresenter(): BaseListPresenter<SaizhiTemplate> {
        // Each call builds a new presenter for /saizhi/template, seeded with the current field
        // values but without typeS or tag.
        presenterS = SaizhiTemplatePresenter(this, "/saizhi/template")
        presenterS!!.setParams(listOf("saizhiId" to saizhiId,"quanziId" to quanziId,"subjectId" to subjectId,"type" to type,"isMember" to isMember))
        return presenterS!!
    }

    override fun initData() {
        // saizhiId prefers the fragment argument and falls back to the host intent only when that
        // is 0. For example, no argument and an intent value of 7 gives 7.
        saizhiId = arguments?.getInt("saizhiId",0) ?: 0
        quanziId = activity?.intent?.getIntExtra("quanziId",0) ?: 0
        subjectId = activity?.intent?.getIntExtra("subjectId",0) ?: 0
        //is 2 ,only saizhi means,  赛制内发布赛制
        onlySaizhi = activity?.intent?.getIntExtra("onlySaizhi",0) ?: 0
        chanageId = activity?.intent?.getIntExtra("chanageId",0) ?: 0
        mode = activity?.intent?.getIntExtra("mode",0) ?: 0
        isMember = arguments?.getInt("isMember",0) ?: 0
        if(saizhiId == 0){
            saizhiId = activity?.intent?.getIntExtra("saizhiId",0) ?: 0
        }

         type = arguments?.getInt("type",0)?:0
        // Inside WebActivity the right-hand nav button is shown and labelled. Its click opens the
        // template web page with the user's token, using saizhiId as read at click time.
        if(activity is WebActivity){
            //右侧按钮
            (activity as WebActivity).binding.navi.binding.btnM.visibility = View.VISIBLE
            (activity as WebActivity).binding.navi.binding.btnT.text = "发题"
            (activity as WebActivity).binding.navi.binding.btnI.setImageResource(R.drawable.edit)
            (activity as WebActivity).binding.navi.binding.btnM.setOnClickListener {
                var intent = Intent(context,WebActivity::class.java)
                intent.putExtra("type",getString(R.string.wangye))
                intent.putExtra("url",AppConfig.h5STATICDOMAIN+"/saizhi/template?saizhiId=${saizhiId}"+"&token=${AppApplication.userinfo.token}")
                startActivity(intent)
            }
        }

    }
    override fun onResume() {
        super.onResume()
        // Runs the base class's initData, not this override, so the argument and intent reads
        // above are not repeated on resume.
        super.initData()
    }
    

    override fun onDestroyView() {
        super.onDestroyView()
        
        // Tells the presenter its view is gone, after the base teardown has run.
        presenter.destoryView();
    }


    override fun refreshData() {
        // A refresh reloads with updateData's default arguments.
        updateData()
    }

    /**
     * Server items are shown as they arrive, without filtering or reordering.
     */
    override fun getList(response: List<SaizhiTemplate>): List<SaizhiTemplate> {
        return response
    }
}
