/*
 * Shows the drafts stored through DraftBoxDao in a refreshable list and lets the user delete a
 * draft, open the item it belongs to, or reopen its editor to publish it. update() loads every
 * row, wraps it in a new list and a new DraftListAdapter, and that adapter reports clicks as an
 * action name plus an index into the same list. The action is dispatched to showDels, goLink or
 * showPublish, and each of these branches on the draft's type string. Editors are started with
 * request codes or with the startActivityForArt launcher, and successful results open a detail
 * screen. EventBus "needRefresh" events and pull-to-refresh both rerun update().
 */
package tech.pelvira.www.nani.ui.fragments.center.drafxboxList

import android.app.Activity
import android.content.Intent
import android.view.View

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smartrefresh.layout.SmartRefreshLayout

import java.io.Reader
import java.io.Serializable

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.github.kittinunf.fuel.core.response
import com.github.kittinunf.result.Result
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.article.ArticleActivity
import tech.pelvira.www.nani.article.ArticleInfoActivity
import tech.pelvira.www.nani.base.BaseFragment
import tech.pelvira.www.nani.config.AppConfig
import tech.pelvira.www.nani.intl.OnItemClickListener
import tech.pelvira.www.nani.models.dao.DraftBoxDao
import tech.pelvira.www.nani.models.urls.datamodel.draftbox
import tech.pelvira.www.nani.models.urls.datamodel.noticeEvent
import tech.pelvira.www.nani.models.urls.datamodel.returnData
import tech.pelvira.www.nani.models.urls.net.res_general
import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.ui.activitys.WebActivity
import tech.pelvira.www.nani.ui.activitys.XindeActivity
import tech.pelvira.www.nani.ui.activitys.subject.SubjectDetailActivity
import tech.pelvira.www.nani.ui.adapters.DraftListAdapter
import tech.pelvira.www.nani.ui.fragments.chanage.PreviewChanageChatActivity
import tech.pelvira.www.nani.zhihupagelikedemo.LilunActivity

class DraftListFragment : BaseFragment() {
    /**
     * Rebuilt on every update(), so showDels always notifies the adapter that was created last.
     */
    var rvPopAdapter: DraftListAdapter? = null

    /**
     * Shared by the adapter and the click handlers: the index passed to onclick is a position in
     * this list. update() assigns a new list, and the new adapter is built on that list.
     */
    var list= arrayListOf<draftbox>()

    /**
     * Used only by showPublish, for argument drafts whose typeS is 1.
     */
    lateinit var startActivityForArt: ActivityResultLauncher<Intent>


    init {
        // Registration is done in the initializer because a result launcher has to be registered
        // before the fragment is created, not at click time. On RESULT_OK the returned articleId
        // is read (0 when the extra is absent) and the article detail screen is opened; other
        // result codes do nothing.
        startActivityForArt = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            if (result.resultCode == Activity.RESULT_OK) {

                val data: Intent? = result.data
                // integer is null when the result carries no Intent.
                val integer=data?.getIntExtra("articleId",0)

                val intent = Intent(context, ArticleInfoActivity::class.java)
                // Casting to Serializable? makes the call resolve to the Serializable overload,
                // since an Int? cannot be passed to the Int overload; a null value is passed
                // through as a null extra.
                intent.putExtra("articleId", integer as Serializable?)
                startActivity(intent)
            }
        }
    }




    override fun initView(): View {
        // Inflated without a parent, so the layout's root parameters are left for the fragment
        // container to apply.
        return View.inflate(activity, R.layout.fragment_list, null)
    }



    /**
     * Loads the list and wires pull-to-refresh only while attached to an activity.
     */
    override fun initData() {

        if (activity != null) {
            update()

            // Load-more is turned off because update() always reads the whole table in one query,
            // so there are no further pages.
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
                update()
                // The reload runs synchronously inside the listener, so the refresh indicator can
                // be closed straight away.
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
            }


        }
        // EventBus registration comes after the base setup, and onDestroyView() undoes it.
        super.initData()

        //监听eventBus
        EventBus.getDefault().register(this);

    }

    //避免eventBus的内存泄露
    override fun onDestroyView() {
        super.onDestroyView()
        //EventBus 注销
        EventBus.getDefault().unregister(this);

    }

    /**
     * Delivered on the main thread because update() touches views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(msg: noticeEvent) {
        // Any other event type is ignored.
        if (msg.type== "needRefresh") {
            //刷新
            update()
        }
    }

    /**
     * A null result from the DAO becomes an empty list. Copying into a new ArrayList keeps later
     * removals from touching the object the DAO returned. The layout manager and adapter are
     * replaced rather than notified, so scroll position starts over.
     */
    fun update(){
        if (activity != null) {
            list = ArrayList(DraftBoxDao().queryAllListBy("id") ?: emptyList())


            requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(context)
            rvPopAdapter = DraftListAdapter(activity as Activity, list, object : OnItemClickListener {
                // Action names other than the three listed are ignored.
                override fun onclick(text: String, index: Int) {
                    when (text) {
                        "delete" -> {
                            showDels(index)
                        }
                        "link" -> {
                            goLink(list[index])
                        }
                        "publish" -> {
                            showPublish(list[index])
                        }
                    }
                }
            })
            requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = rvPopAdapter

        }
    }

    /**
     * The item is captured before the dialog opens, and the deletion waits for the positive
     * button. Each type builds its own where clause. For an item of a type not listed here,
     * nothing is deleted from storage, but the item is still removed from the list.
     */
    fun showDels(position: Int) {

        val item=list[position]

        if (context != null) {
            AlertDialog.Builder(requireContext())
                .setMessage("确定删除该条草稿？")
                .setNegativeButton("放弃") { dialog, _ ->
                    dialog.dismiss()
                }
                .setPositiveButton("确定"){ _, _ ->
                    if(item.type=="answer") {
                        // The match is on subjectId only, so every answer draft for that subject
                        // is deleted, not just this row.
                        val inteResult = DraftBoxDao().deletedraftbox("type = 'answer' and subjectId = ${item.subjectId}")
                        // When the DAO reports failure, the lambda returns early and the row stays
                        // in the list.
                        if (!inteResult) return@setPositiveButton
                    }else if(item.type=="article"){
                        // Article drafts are matched by id, passed as a bound argument.
                        val inteResult = DraftBoxDao().deletedraftbox("type = 'article' and id = ?", item.id.toString())
                        if (!inteResult) return@setPositiveButton
                                    // The local row is already gone when this HTTP DELETE is sent,
                                    // so a server failure only shows a toast and does not restore
                                    // the draft.
                                    var art=Fuel.delete(UrlList.ARTICLE+"/${item.id}")
                                    val gson = Gson()
                                    art.response(object : ResponseDeserializable<res_general> {
                                            override fun deserialize(reader: Reader):res_general {
                                                // The response body is parsed with Gson into
                                                // res_general through a TypeToken.
                                                return gson.fromJson(reader,object : TypeToken<res_general>() {}.type)
                                            }
                                        }) { req, res, result ->
                                            when (result) {
                                                is Result.Success -> {
                                                // A status of 200 is handled silently; any other
                                                // status shows the server's msg text.
                                                if (result.value.status != 200) {
                                                    myToast(result.value.msg)
                                                }
                                                }
                                                is Result.Failure -> {
                                                    // A host-resolution error is reported as a lost
                                                    // connection, and every other failure gets the
                                                    // generic server message.
                                                    if (result.error.localizedMessage?.contains("Unable to resolve host") == true) {
                                                        myToast("网络可能断开了")
                                                    } else {
                                                        myToast("服务器开小差了")
                                                    }
                                                }
                                            }
                                        }

                    }else if(item.type=="publish_xinde"){
                        // The clause has no id, so every publish_xinde draft is removed at once.
                        val inteResult = DraftBoxDao().deletedraftbox("type = 'publish_xinde'")
                        if (!inteResult) return@setPositiveButton

                    }else if(item.type=="publish_subject"){
                        // Subject drafts are matched by typeS, so all drafts sharing that typeS go
                        // together.
                        val inteResult = DraftBoxDao().deletedraftbox("type = 'publish_subject' and typeS = ${item.typeS}")
                        if (!inteResult) return@setPositiveButton

                    }
                    else if(item.type=="argument"){
                        // Argument and reason drafts are matched on the pair of argumentType and
                        // subjectId.
                        val inteResult = DraftBoxDao().deletedraftbox("type = 'argument' and argumentType = ${item.argumentType} and subjectId = ${item.subjectId}")
                        if (!inteResult) return@setPositiveButton
                    }
                    else if(item.type=="reason"){
                        val inteResult = DraftBoxDao().deletedraftbox("type = 'reason' and argumentType = ${item.argumentType} and subjectId = ${item.subjectId}")
                        if (!inteResult) return@setPositiveButton
                    }
                    else if(item.type=="chanage_xinde"){
                        val inteResult = DraftBoxDao().deletedraftbox("type = 'chanage_xinde' and subjectId = ${item.subjectId}")
                        if (!inteResult) return@setPositiveButton
                    }



                    // The row is removed locally with an item animation and no reload. This
                    // happens before the article DELETE request gets a reply.
                    list.removeAt(position)
                    rvPopAdapter?.notifyItemRemoved(position)


                }
                .show()
        }
    }
    //跳转原文
    fun goLink(item:draftbox){
        // Only the argument, reason and chanage_xinde types open a screen; answer and any other
        // type do nothing.
        if(item.type=="argument"){
            val intent = Intent(getContext(), SubjectDetailActivity::class.java)
            intent.putExtra("subjectId",item.subjectId)
            getContext()?.startActivity(intent)
        }
        else if(item.type=="reason"){
            val intent = Intent(getContext(), LilunActivity::class.java)
            // For reason drafts, subjectId holds the argument's id, so it is sent under the key
            // "argumentId".
            intent.putExtra("argumentId", item.subjectId)
            startActivity(intent)
        }
        else if(item.type=="answer"){

        }
        else if(item.type=="chanage_xinde"){

            val intent = Intent(getContext(), PreviewChanageChatActivity::class.java)
            intent.putExtra("chanageId",item.subjectId)
            getContext()?.startActivity(intent)
        }
    }

    /**
     * Each type reopens the editor matching that draft. The request code chosen here decides which
     * detail screen onActivityResult opens afterwards.
     */
    fun showPublish(item:draftbox){

        if(item.type=="answer"){
        }
        else if(item.type=="article"){
            val intent = Intent(getContext(), WebActivity::class.java)
            intent.putExtra("type", "笔记")
            intent.putExtra("articleId", item.id)
            // The edit page receives the article id, login token and member id as query parameters
            // on the static H5 domain.
            intent.putExtra(
                "url",
                AppConfig.h5STATICDOMAIN + "/article/edit" + "?articleId=${item.id}&token=${AppApplication.userinfo.token}&memberId=${AppApplication.userinfo.id}")
            // Started without a request code, so the article editor's result is not handled here.
            startActivity(intent)
        }
        else if(item.type=="publish_xinde"){
            val intent = Intent(getContext(), WebActivity::class.java)
            intent.putExtra("type", "发布动态")
            // Voice extras are added only when voicePath is not the empty string.
            if(item.voicePath!=""){
                intent.putExtra("voicePath",item.voicePath)
                intent.putExtra("voiceTime",item.voiceTime)
            }
             intent.putExtra("titles", item.content)
            // Code 30 leads to XindeActivity when the editor returns an id.
            startActivityForResult(intent, 30)
        }
        //新建议题
        else if(item.type=="publish_subject"){
            val intent = Intent(getContext(), WebActivity::class.java)
            intent.putExtra("type", "发布")
            intent.putExtra("typeS", item.typeS)
            intent.putExtra("isPublic", item.isPublic)
            // Code 40 leads to SubjectDetailActivity.
            startActivityForResult(intent, 40)
        }
        //新建论点
        else if(item.type=="argument"){
            // A typeS of 1 sends the draft to the native ArticleActivity with its draft id, and
            // that result comes back through startActivityForArt. Any other value uses the web
            // editor.
            if(item.typeS == 1){
                val intent = Intent(getContext(), ArticleActivity::class.java)
                intent.putExtra("draftId",item.id)
                startActivityForArt.launch(intent)
            }
            else{
                val intent = Intent(getContext(), WebActivity::class.java)
                intent.putExtra("type", "立论")
                intent.putExtra("subjectId", item.subjectId)
                intent.putExtra("argusId", item.argumentType)
                // Code 50 leads to LilunActivity.
                startActivityForResult(intent, 50)
            }



        }
        //新建理由
        else if(item.type=="reason"){
            val intent = Intent(getContext(), WebActivity::class.java)
            intent.putExtra("type", "说明")
            intent.putExtra("argumentId", item.subjectId)
            intent.putExtra("typeS", item.argumentType)
            intent.putExtra("chooseReasonTypeId",item.chooseReasonTypeId)
            // onActivityResult has no branch for code 60, so returning from this editor opens
            // nothing further.
            startActivityForResult(intent, 60)
        }

        else if(item.type=="chanage_xinde"){

        }
    }


    /**
     * Acts only on RESULT_OK with a returnData parcel whose id is not 0. requestCode then picks
     * the screen, and an unknown code does nothing. For example, request 40 returning id 12 opens
     * SubjectDetailActivity with subjectId 12.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (resultCode) {
            Activity.RESULT_OK -> {
                if (data != null) {
                    // A missing extra gives null, which is filtered out by the check below along
                    // with an id of 0.
                    val returnData = data.getParcelableExtra<returnData>("returnData")
                    if (returnData != null && returnData.id != 0) {
                        when (requestCode) {
                            20 -> {
                                val intent = Intent(getContext(), ArticleInfoActivity::class.java)
                                intent.putExtra("articleId", returnData.id)
                                startActivity(intent)
                            }
                            30 -> {
                                val intent = Intent(getContext(), XindeActivity::class.java)
                                intent.putExtra("subjectId", returnData.id)
                                startActivity(intent)
                            }
                            40 -> {
                                val intent = Intent(getContext(), SubjectDetailActivity::class.java)
                                intent.putExtra("subjectId", returnData.id)
                                // The key is the literal string "returnData.type", not the value
                                // of returnData.type.
                                intent.putExtra("returnData.type", "subject")
                                startActivity(intent)
                            }
                            50 -> {
                                val intent = Intent(getContext(), LilunActivity::class.java)
                                intent.putExtra("argumentId", returnData.id)
                                startActivity(intent)
                            }
                            70 -> {
                                val intent = Intent(getContext(), WebActivity::class.java)
                                intent.putExtra("type", "感想正文")
                                // Opens the web page in "感想正文" mode for the returned review id.
                                intent.putExtra("reviewId", returnData.id)
                                startActivity(intent)
                            }
                        }
                    }
                }
            }
        }
    }
}
