/*
 * Lets the user pick up to five tags for a post whose fields arrive as extras on the hosting
 * WebActivity's intent, then submits post and tags through SubmitPresenter. initData copies the
 * extras into one parameter list, shows any earlier tags as selected, and loads default and recent
 * tags; a search replaces the result list. Tapping a result or a recent tag moves it into the
 * selection. The activity's submit button picks a plain, image or video upload by contentType, and
 * the presenter calls back onLoading, onFail, onSuccess and onFinnally, which drive one progress
 * dialog and the button's loading state.
 */
package tech.pelvira.www.nani.ui.fragments.publishSub

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.github.kittinunf.fuel.core.response
import com.github.kittinunf.result.success
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.Reader
import java.lang.ref.WeakReference
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.base.BaseFragment
import tech.pelvira.www.nani.intl.OnItemIntClickListener
import tech.pelvira.www.nani.intl.presenterRe
import tech.pelvira.www.nani.models.dao.DraftBoxDao
import tech.pelvira.www.nani.models.urls.datamodel.returnData
import tech.pelvira.www.nani.models.urls.datamodel.tag
import tech.pelvira.www.nani.models.urls.net.res_tag
import tech.pelvira.www.nani.models.urls.net.res_tag_all
import tech.pelvira.www.nani.presenters.SubmitPresenter
import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.ui.activitys.WebActivity
import tech.pelvira.www.nani.utils.UriTool
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.widget.LoadingButton
import tech.pelvira.www.nani.widget.MyTextView
import tech.pelvira.www.nani.widget.tag.TagList
import top.zibin.luban.Luban

class PublishTagFragment : BaseFragment(),presenterRe,TextView.OnEditorActionListener {
    /**
     * Built on first use; the presenter reaches this fragment only through a WeakReference, so a
     * pending request does not keep it strongly reachable.
     */
    val delegate by lazy { SubmitPresenter(WeakReference(this)) }
    /**
     * inflate and dialog are created lazily by onLoading and kept afterwards; onFail and onSuccess
     * only dismiss the dialog, so a later progress update reuses it.
     */
    var inflate:View?=null
    var dialog:AlertDialog?=null
    /**
     * Also called directly when image compression fails. UI work runs only while the fragment is
     * attached: it shows the message, takes the submit button out of its loading state and hides
     * the progress dialog.
     */
    override fun onFail(msg: String) {
        super.onFail(msg)
       if(context!=null){
           myToast(msg)
           activity?.findViewById<LoadingButton>(R.id.submitBtn)?.setLoading(false)
           dialog?.dismiss()
       }
    }


    /**
     * One dialog and one layout are created on the first call and reused for every later progress
     * update, shown again if a failure dismissed it. num is a percentage.
     */
    override fun onLoading(title:String,num:Float ) {
        if(inflate==null){
            inflate=LayoutInflater.from(context).inflate(R.layout.title_loading, null)
        }
        if(dialog==null){
            dialog= AlertDialog.Builder(context).
                setCancelable(false).create()
            dialog?.show()
            dialog?.setContentView(inflate!!)
        }else if(dialog?.isShowing==false){
            dialog?.show()
        }
        val view=inflate?.findViewById<MyTextView>(R.id.title)
        val bar=inflate?.findViewById<ProgressBar>(R.id.progressBar)
        view?.let{
            // With title T and num 42.37 the label reads "T(42.4%)", while the bar gets 42 because
            // toInt truncates.
            it.text="$title(${String.format("%.1f",num)}%)"
        }
        bar?.progress=num.toInt()
    }


    /**
     * Called with the server's returned item after a submit succeeds. It removes the matching
     * draft, then ends the activity with RESULT_OK and a new returnData carrying the item's id and
     * the typeS extra as its type.
     */
    override fun onSuccess(item:returnData) {
        super.onSuccess()
        if(context==null){
            return
        }else{
            dialog?.dismiss()
        }
        //删除草稿
        var da=DraftBoxDao()
        // typeS 5 clears the 'publish_xinde' draft; any other value clears the 'publish_subject'
        // draft with that same typeS, e.g. typeS 2 gives "type = 'publish_subject' and typeS = 2".
        if((activity as WebActivity).intent.getIntExtra("typeS",0)==5){
            da.deletedraftbox("type = 'publish_xinde'")
        }else{
            da.deletedraftbox("type = 'publish_subject' and typeS = ${(activity as WebActivity).intent.getIntExtra("typeS",0)}")
        }
        val result= Intent()
        var reData=returnData()
        reData.id=item.id
        reData.type=(activity as WebActivity).intent.getIntExtra("typeS",0)
        result.putExtra("returnData",reData)
        val id=activity?.intent?.getIntExtra("id",0)
        // An id extra of 0 finishes at once; any other id first shows item.msg as a tip and
        // finishes 1000 ms later on the main looper, so the tip can be seen.
        when(id){
            0->{
                activity?.setResult(Activity.RESULT_OK,result)
                activity?.finish()
            }else->{
                util.showTip(item.msg)
                Handler(Looper.getMainLooper()).postDelayed({
                    activity?.setResult(Activity.RESULT_OK,result)
                    activity?.finish()
                },1000)
            }
        }
    }

    /**
     * Resets the submit button's loading state if the fragment is still attached, as onFail also
     * does.
     */
    override fun onFinnally() {
        super.onFinnally()
        if(context==null){
            return
        }
        activity?.findViewById<LoadingButton>(R.id.submitBtn)?.setLoading(false)
    }
    /**
     * Backs the result RecyclerView. It is replaced by the default-tag load and by each search,
     * and shrunk when a result is picked; after every change it is handed to adapter.setList
     * again.
     */
    var resultData:ArrayList<tag> = arrayListOf()
    var adapter:TagListAdapter?=null
    override fun initView(): View? {
        return View.inflate(activity, R.layout.fragment_choose_tag11, null)
    }

    /**
     * Reads every post field from the activity intent, with 0 for missing int extras, then wires
     * the submit button, the search box, recent tags and the result list, and starts the
     * default-tag request.
     */
    override fun initData() {
        super.initData()
        //传入的数据
        val actiivtyPublishSubjectInData=(activity as WebActivity)
        val ids=actiivtyPublishSubjectInData.intent.getStringExtra("ids")
        val title=actiivtyPublishSubjectInData.intent.getStringExtra("title")
        val des=actiivtyPublishSubjectInData.intent.getStringExtra("des")
        val contentType=actiivtyPublishSubjectInData.intent.getStringExtra("contentType")
        val quote=actiivtyPublishSubjectInData.intent.getStringExtra("quote")
        val typeS=actiivtyPublishSubjectInData.intent.getIntExtra("typeS",0)
        val agree=actiivtyPublishSubjectInData.intent.getStringExtra("agree")
        val opp=actiivtyPublishSubjectInData.intent.getStringExtra("opp")
        val quanziId=actiivtyPublishSubjectInData.intent.getIntExtra("quanziId",0)
        val groupId=actiivtyPublishSubjectInData.intent.getIntExtra("groupId",0)
        val libraryId=actiivtyPublishSubjectInData.intent.getIntExtra("libraryId",0)
        val themeId=actiivtyPublishSubjectInData.intent.getIntExtra("themeId",0)
        val channel=actiivtyPublishSubjectInData.intent.getIntExtra("channel",0)
        val isPublic=actiivtyPublishSubjectInData.intent.getIntExtra("isPublic",0)
        val transferId=actiivtyPublishSubjectInData.intent.getIntExtra("transferId",0)
        val transferType=actiivtyPublishSubjectInData.intent.getStringExtra("transferType")?:""

        // Each file entry is either a remote address (it contains "http") or a local URI string;
        // only image and video posts read it.
        val file=actiivtyPublishSubjectInData.intent.getStringArrayListExtra("file")
        val seconds=actiivtyPublishSubjectInData.intent.getStringExtra("seconds")
        val voicePath=actiivtyPublishSubjectInData.intent.getStringExtra("voicePath")
        val items=actiivtyPublishSubjectInData.intent.getStringArrayListExtra("items")
        val answers=actiivtyPublishSubjectInData.intent.getStringExtra("answers")
        val atOne=actiivtyPublishSubjectInData.intent.getStringExtra("atOne")
        val gold=actiivtyPublishSubjectInData.intent.getIntExtra("gold",0)
        val id=actiivtyPublishSubjectInData.intent.getIntExtra("id",0)
        // This list is built once and is shared by every press of the submit button. Each press
        // replaces its "tags", and possibly "names", entries.
        val params = arrayListOf<Pair<String, Any?>>("answers" to answers,
            "id" to id,
            "gold" to gold,
            "atOne" to atOne,
            "ids" to ids,
            "title" to title,
            "items" to items,
            "des" to des,
            "contentType" to contentType,
            "transferType" to transferType,
            "transferId" to transferId,
            "quote" to quote,
            "type" to typeS,
            "agree" to agree,
            "opp" to opp,
            "is_secret" to isPublic,
            "groupId" to groupId,
            "quanziId" to quanziId,
            "libraryId" to libraryId,
            "themeId" to themeId,
            "seconds" to seconds,
            "channel" to channel)
        //取出之前的标签内容
        val tags= actiivtyPublishSubjectInData.intent.getStringExtra("tags")
        // A stored value such as "a,b" is split on commas and shown as two selected tags.
        if(tags!=null&&!util.isEmpty(tags)){
            val list = ArrayList(tags.split(","))
            view?.findViewById<TagList>(R.id.testTag1)?.showTag(list)
        }


        // The submit button belongs to the activity's layout, not this fragment's view, so it is
        // looked up on the activity, made visible and given its listener here.
        actiivtyPublishSubjectInData.findViewById<LoadingButton>(R.id.submitBtn).visibility= View.VISIBLE
        activity?.findViewById<LoadingButton>(R.id.submitBtn)?.setOnClickListener {
            val selected=view?.findViewById<TagList>(R.id.testTag1)?.mAllSelectedWords
            // An empty selection stops the press with a toast and leaves params unchanged.
            if(selected?.size==0){
                myToast("标签必选")
                return@setOnClickListener
            }else{
                // Removing earlier "tags" and "names" entries keeps repeated presses from stacking
                // them: a second press with x and y selected leaves one "tags" entry, "x,y".
                params.removeAll { it.first == "tags" || it.first == "names" }
                params.add(Pair("tags",selected?.joinToString(",")))
            }
            // The button stays in its loading state until onFail or onFinnally resets it.
            activity?.findViewById<LoadingButton>(R.id.submitBtn)?.setLoading(true)
            // contentType chooses the upload path; text and link posts send only the parameter
            // list.
            when(contentType){
                "text","link"->{
                    delegate.submit(UrlList.NEWSUBJECT+"/new", params)
                }
                "image"->{
                    //本地文件
                    var fileUp= arrayListOf<File>()
                    //网络文件
                    var webFileLen=""
                    if(file!=null){
                        for (item in file){
                            // Entries containing "http" are taken as already uploaded and sent by
                            // name; the rest are resolved to local files, and entries that resolve
                            // to null are dropped.
                            if(item.contains("http")){
                                //网络文件
                                webFileLen+=",${item}"
                            }else{
                                val it= UriTool.getFileByUri(requireContext(), Uri.parse(item))
                                if(it!=null){
                                    fileUp.add(it)
                                }
                            }
                        }
                    }
                    // Each remote name is added with a leading comma, so substring(1) removes the
                    // first: remote entries A and B build ",A,B" and send "A,B".
                    if(webFileLen!=""){
                        params.add("names" to webFileLen.substring(1))
                    }
                    // With no local file left, the images go by name only and no compression is
                    // needed.
                    if(fileUp.size==0){
                        delegate.submit(UrlList.NEWSUBJECT+"/new", params)
                    }else{
                        // Luban compresses the local images in map on an io thread; the compressed
                        // list is then submitted with params on the main thread, and any error is
                        // passed to onFail.
                        Flowable.just(fileUp)
                            .observeOn(Schedulers.io())
                            .map { list ->
                                Luban.with(context)
                                    .load(list)
                                    .get()
                            }
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe({
                                delegate.submitWithImgsNew(UrlList.NEWSUBJECT+"/new", params,it)
                            }, {
                                onFail(it.message ?: it.toString())
                            })
                    }
                }
                "video"->{
                    // Only the first entry is used: a remote one is sent by name through a plain
                    // submit, a local one is uploaded from its parsed Uri.
                    if(file!=null&&file.size>0) {
                        if(file!![0].contains("http")){
                            //网络
                            params.add(Pair("names",file?.get(0)))
                            delegate.submit(UrlList.NEWSUBJECT + "/new", params)
                        }else{
                            //本地
                            delegate.submitWithVideoNew(
                                UrlList.NEWSUBJECT + "/new",
                                Uri.parse(file[0]), params
                            )
                        }
                    }
                }
            }
        }
        //软键盘搜索
        view?.findViewById<EditText>(R.id.search_input)?.setOnEditorActionListener(this)
        // Delete mode is switched on for the selected-tag list.
        view?.findViewById<TagList>(R.id.testTag1)?.setDeleteMode(true)
        // Tapping a recent tag adds it to the selected list, unless five tags are already chosen
        // or it is already there, and then redraws the selection.
        view?.findViewById<TagList>(R.id.recentTag)?.setOnClickListener(object: TagList.ItemClickListener {
            override fun onClick(
                currentSelectedkeywords: String,
                allSelectedKeywords: List<String>) {
                val selected=view?.findViewById<TagList>(R.id.testTag1)?.mAllSelectedWords
                if(selected!!.size==5){
                    myToast("最多选5个标签")
                    return
                }
                if(selected!!.contains(currentSelectedkeywords)){
                    myToast("重复标签")
                    return
                }
                selected!!.add(currentSelectedkeywords)
                view?.findViewById<TagList>(R.id.testTag1)?.showTag(selected!!)
            }
        })
        //搜索按钮
        view?.findViewById<ImageView>(R.id.searchBtn)?.setOnClickListener {
            search()
        }
        //默认的标签
        Fuel.get(UrlList.TAGS+"/new?type="+if(typeS==5)"xinde" else "subject").response(object:
            ResponseDeserializable<res_tag_all> {
            val gson = Gson()
            override fun deserialize(reader: Reader): res_tag_all {
                val type = object : TypeToken<res_tag_all>() {}.type
                return gson.fromJson(reader, type)
            }
        }){ _, _, result ->
            result.success {
                val data=result.get()
                // On status 200, a non-empty "all" list replaces the results and a non-empty
                // "recent" list is shown as plain tag strings in the recent strip; other statuses
                // show the server message. The context check skips UI updates once the fragment is
                // detached.
                if(data.status==200){
                    if(context!=null){
                        if(data.data.all.size>0){
                            resultData=data.data.all
                            adapter?.setList(resultData)
                            adapter?.notifyDataSetChanged()
                        }
                        if(data.data.recent.size>0){
                            view?.findViewById<LinearLayout>(R.id.recentView)?.visibility=View.VISIBLE
                            var list = arrayListOf<String>()
                            for(item in data.data.recent){
                                list.add(item.tag)
                            }
                            if(!util.isEmpty(view?.findViewById<TagList>(R.id.recentTag))){
                                view?.findViewById<TagList>(R.id.recentTag)?.showTag(list)
                            }
                        }
                    }
                }else{
                    myToast(data.msg)
                }
            }
        }
        //搜索标签结果
        view?.findViewById<RecyclerView>(R.id.resultList)?.layoutManager=LinearLayoutManager(context)
        // Picking a result moves its tag into the selection, with the same five-tag and duplicate
        // checks as recent tags, then removes it from the results and refreshes the list.
        adapter=TagListAdapter(context, object:
            OnItemIntClickListener {
            override fun onclick(index: Int) {
                //点击事件
                val data=resultData.get(index)
                val selected=view?.findViewById<TagList>(R.id.testTag1)?.mAllSelectedWords
                if(selected!!.size==5){
                    myToast("最多选5个标签")
                    return
                }
                if(selected!!.contains(data.tag)){
                    myToast("重复标签")
                    return
                }
                selected?.add(data.tag)
                view?.findViewById<TagList>(R.id.testTag1)?.showTag(selected)
                resultData.remove(data)
                adapter?.setList(resultData)
                adapter?.notifyDataSetChanged()
            }
        })
        adapter?.setList(resultData)
        view?.findViewById<RecyclerView>(R.id.resultList)?.adapter=adapter
    }

    /**
     * Trimmed queries of 1 to 19 characters are sent; an empty query is ignored and 20 or more
     * characters are refused with a toast.
     */
    fun search(){
        val str=view?.findViewById<EditText>(R.id.search_input)?.text.toString().trim()
        if(str.length==0){
            return
        }
        if(str.length>=20){
            myToast("文本太长")
            return
        }else{
            // 以参数形式传入，由 Fuel 负责编码
            Fuel.get(UrlList.TAGS, listOf("text" to str)).response(object:
                ResponseDeserializable<res_tag> {
                val gson = Gson()
                override fun deserialize(reader: Reader): res_tag {
                    val type = object : TypeToken<res_tag>() {}.type
                    return gson.fromJson(reader, type)
                }
            }){ _, _, result ->
                result.success {
                    val data=result.get()
                    if(context!=null){
                        if(data.status==200){
                            // Any successful search retitles the header and hides the recent
                            // strip, so only search results remain visible.
                            view?.findViewById<MyTextView>(R.id.label)?.text="搜索结果"
                            view?.findViewById<LinearLayout>(R.id.recentView)?.visibility=View.GONE
                            // With no match, the typed text is offered as the only result, so
                            // picking it adds that text as a tag.
                            if(data.data.size==0){
                                //加标签
                                if(context!=null){
                                    var tag=tag()
                                    tag.tag=str
                                    resultData= arrayListOf(tag)
                                    adapter?.setList(resultData)
                                    adapter?.notifyDataSetChanged()
                                }
                            }else{
                                if(context!=null){
                                    resultData=data.data
                                    adapter?.setList(resultData)
                                    adapter?.notifyDataSetChanged()
                                }
                            }
                        }else{
                            myToast(data.msg)
                        }
                    }
                }
            }
        }
    }
    /**
     * Only the search action starts a search, but true is returned for every action, so the editor
     * treats each one as handled.
     */
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?):Boolean {
        if(actionId== EditorInfo.IME_ACTION_SEARCH){
            search()
        }
        return true
    }


}
