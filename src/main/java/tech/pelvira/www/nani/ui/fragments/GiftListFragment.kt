/*
 * Shows one page of a picker panel whose contents depend on the constructor's type. The page is a
 * grid of gifts or bag items, a grid of emoticons read from the local database, or a grid of the
 * user's uploaded images fetched from the server. Taps are forwarded to the
 * emotionView.OnEmoticonListener passed in, so the fragment does no sending itself. initData picks
 * the layout manager and adapter by type, and for types 3 and 5 the data arrives later from a Fuel
 * request callback. Uploads and deletions go through SubmitPresenter, whose onSuccess callback
 * refetches the image list so the grid reflects the change.
 */
package tech.pelvira.www.nani.ui.fragments

import android.app.AlertDialog
import android.content.Context
import android.net.Uri
import android.os.Build
import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.github.kittinunf.fuel.core.response
import com.github.kittinunf.result.Result
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import com.luck.picture.lib.entity.LocalMedia

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.io.Reader
import java.lang.ref.WeakReference

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.base.BaseFragment
import tech.pelvira.www.nani.intl.OnItemInt2ClickListener
import tech.pelvira.www.nani.intl.OnSelect
import tech.pelvira.www.nani.intl.presenterRe
import tech.pelvira.www.nani.keyboard.emoticon.EmoticonEntity
import tech.pelvira.www.nani.keyboard.emoticon.EmoticonSetBean
import tech.pelvira.www.nani.keyboard.emoticon.db.EmoticonDBHelper
import tech.pelvira.www.nani.keyboard.emoticon.util.EmoticonsKeyboardBuilder
import tech.pelvira.www.nani.keyboard.emotionView
import tech.pelvira.www.nani.models.urls.datamodel.keyvalues
import tech.pelvira.www.nani.models.urls.datamodel.noticeEvent
import tech.pelvira.www.nani.models.urls.datamodel.returnData
import tech.pelvira.www.nani.models.urls.net.res_memberbag
import tech.pelvira.www.nani.models.urls.net.res_tag
import tech.pelvira.www.nani.presenters.SubmitPresenter
import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.utils.MediaUtil
import tech.pelvira.www.nani.utils.UriTool
import tech.pelvira.www.nani.utils.dp2px
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.widget.gift.EmotionListAdapter
import tech.pelvira.www.nani.widget.gift.GifListAdapter
import tech.pelvira.www.nani.widget.gift.GiftListAdapter

import top.zibin.luban.Luban

/**
 * type selects the mode: 0, 1, 4, 5, 10 and 20 use GiftListAdapter, 2 shows emoticons, 3 shows
 * uploaded images; any other value leaves the RecyclerView with no layout manager or adapter.
 */
class GiftListFragment(val type:Int, val listener1:emotionView.OnEmoticonListener) : BaseFragment(), presenterRe {
    override fun initView(): View {
        return View.inflate(activity, R.layout.fragment_tiaozhan_sub, null)
    }
    /**
     * Assigned only for the gift-style types; in modes 2 and 3 it stays null, so reset and
     * getGifs1 do nothing there.
     */
    var adapter:GiftListAdapter? = null
    var presenter: SubmitPresenter? = null
    var typeO:Int = 0
    /**
     * Sends the compressed files to the presenter with a type=image field; the outcome comes back
     * through onSuccess or onFail.
     */
    fun sendImage(files:List<File>){
        presenter?.submitWithImgsNew(
                UrlList.EMOTION,
                listOf("type" to "image"),
                files)
    }

    /**
     * Reads the current selection before clearing it to -1, so the cell that was highlighted is
     * the one redrawn; with no adapter, i falls back to 0 and the calls are skipped.
     */
    fun reset(){
        val i = adapter?.chooseId ?: 0
        adapter?.chooseId = -1
        adapter?.notifyItemChanged(i)
    }
    override fun initData() {
        presenter = SubmitPresenter(WeakReference(this))

        // The cast requires the RecyclerView's parent to be a LinearLayout, otherwise it throws
        // ClassCastException; reassigning layoutParams afterwards applies the 10dp side margins.
        val layoutParams = requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutParams as LinearLayout.LayoutParams
        layoutParams.marginStart = dp2px(10, requireContext())
        layoutParams.marginEnd = dp2px(10, requireContext())
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutParams = layoutParams

        when(type){
            0,1,4,10,20,5->{
                // Type 1 uses six columns; the other gift-style types use four.
                if(type==1){
                    val llm = GridLayoutManager(this@GiftListFragment.context, 6)
                    llm.orientation = LinearLayoutManager.VERTICAL
                    requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = llm
                }else{
                    val llm = GridLayoutManager(this@GiftListFragment.context, 4)
                    llm.orientation = LinearLayoutManager.VERTICAL
                    requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = llm
                }
                adapter = GiftListAdapter(requireContext(), type, object : OnItemInt2ClickListener {
                    override fun onclick(id: Int, p: Int) {
                        // For types 0, 10 and 20, id indexes util.giftList and its extra value is
                        // sent, while p is the adapter position to highlight.
                        if(type==0||type==10||type==20){
                            // move the selection to the tapped item and refresh both cells
                            val old = adapter?.chooseId ?: 0
                            // old is read before chooseId is overwritten so both cells redraw;
                            // with chooseId 2 and a tap at position 5, cells 5 and 2 are
                            // refreshed.
                            adapter?.chooseId = p
                            adapter?.notifyItemChanged(p)
                            adapter?.notifyItemChanged(old)
                            listener1.sendGift((util.giftList[id] as keyvalues).extra, id)
                        }else if (type == 5) {
                            val old = adapter?.chooseId ?: 0
                            adapter?.chooseId = p
                            adapter?.notifyItemChanged(p)
                            adapter?.notifyItemChanged(old)
                            // Type 5 passes id as both arguments, unlike types 0, 10 and 20, which
                            // look up giftList.
                            listener1.sendGift(id, id)
                        }else if (type == 4) {
                            // Type 4 indexes util.giftList by the position p rather than by id,
                            // and it keeps no highlight.
                            listener1.sendGift((util.giftList[p] as keyvalues).extra, p)
                        } else if(type==1){
                            listener1.sendGift(id, p)
                        }
                    }

                })
                // Type 0 preselects the first gift and reports it to the listener at once, so a
                // default exists before any tap; this needs util.giftList to be non-empty.
                if(type==0) {
                    listener1.sendGift((util.giftList[0] as keyvalues).extra, 0)
                    adapter?.chooseId = 0
                }else if (type==5){
                    // The adapter starts without bag data; getGifs1 fills this same adapter when
                    // its response arrives.
                    getGifs1()
                }
                requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
            }
            2->{
                val llm = GridLayoutManager(this@GiftListFragment.context, 6)
                llm.orientation = LinearLayoutManager.VERTICAL
                requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = llm

                // getBuilder throws if the fragment has no context.
                val builder = getBuilder(this@GiftListFragment.context)
                val list:ArrayList<EmoticonEntity?>  = ArrayList()
                // All sets are flattened into one list, so the position p reported by a tap maps
                // directly to list[p].
                for(i in builder?.builder?.emoticonSetBeanList ?: ArrayList<EmoticonSetBean>()){
                    list.addAll(i.emoticonList)
                }

                // This local adapter shadows the field, which stays null in this mode.
                val adapter = EmotionListAdapter(requireContext(), list, object : OnItemInt2ClickListener {
                    override fun onclick(id: Int, p: Int) {
                        listener1.onEmoticonItemClicked(list[p])
                    }
                })
                requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
            }
            3->{
                val llm = GridLayoutManager(this@GiftListFragment.context, 5)
                llm.orientation = LinearLayoutManager.VERTICAL
                requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = llm
                // Only the layout manager is set here; the adapter is created inside getGifs once
                // the list has loaded.
                getGifs()
            }
        }
    }

    /**
     * Reads every emoticon set from the database and calls cleanup on the helper before building,
     * so the returned builder holds only the in-memory list.
     */
    private fun getBuilder(context: Context?): EmoticonsKeyboardBuilder? {
        if(context == null){
            throw NullPointerException("Context is null, cannot create db helper")
        } else {
            val emoticonDBHelper:EmoticonDBHelper = EmoticonDBHelper(context)
            val emoticonList = emoticonDBHelper.queryAllEmoticonSet()
            emoticonDBHelper.cleanup()
            val emoticonsKeyboardBuilder = EmoticonsKeyboardBuilder.Builder().setEmoticonSetBeanList(emoticonList).build()
            return emoticonsKeyboardBuilder
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }
    /**
     * When an updateEmotion event arrives, it reloads the uploaded-image list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(msg: noticeEvent) {
        if(msg.type=="updateEmotion"){
            getGifs()
        }
    }
    /**
     * Fetches the user's uploaded images and parses them into res_tag with Gson. On status 200 it
     * builds a new GifListAdapter each time, replacing the old one. context?.let skips that step
     * when the fragment has no context; any other status shows the server's message.
     */
    fun getGifs(){
        Fuel.get(UrlList.EMOTION + "/list")
                .response(object : ResponseDeserializable<res_tag> {
                    override fun deserialize(reader: Reader): res_tag {
                        return Gson().fromJson(reader, object: TypeToken<res_tag>() {}.type)
                    }
                }){request, response, result ->
                    when(result){
                        is Result.Success -> {
                            val value = result.value
                            if(value.status==200){
                                context?.let {
                                    val adapter = GifListAdapter(requireContext(), value.data, object : OnItemInt2ClickListener {
                                        // 0: pick a new image, 1: send the tapped one, otherwise delete it
                                        override fun onclick(id:Int, index:Int) {
                                            when(id){
                                                0->{
                                                    MediaUtil.openPhotoes(activity!!, this@GiftListFragment, object : OnSelect {
                                                        override fun onclick(arr: ArrayList<LocalMedia>) {
                                                            if (arr.size > 0) {
                                                                arr[0].let {
                                                                    // On Android Q and later the media path is parsed as
                                                                    // a URI string; earlier versions build a file URI
                                                                    // from realPath, falling back to an empty path.
                                                                    val uri = if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.Q)
                                                                        Uri.parse(it?.path)
                                                                            else Uri.fromFile(File(it?.realPath?:""))
                                                                    val file: File? = UriTool.getFileByUri(requireContext(), uri)
                                                                    if (file != null) {
                                                                        // Compression runs on the io scheduler because
                                                                        // Luban's get() blocks; the result is posted back to
                                                                        // the main thread for upload, and errors are only
                                                                        // printed.
                                                                        Flowable.just(file)
                                                                                .observeOn(Schedulers.io())
                                                                                .map { Luban.with(requireContext()).load(it).get() }
                                                                                .observeOn(AndroidSchedulers.mainThread())
                                                                                .subscribe({
                                                                                    sendImage(it)
                                                                                }, {
                                                                                    it.printStackTrace()
                                                                                })
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }, 1)
                                                }
                                                1->{
                                                    // index refers to value.data from the response that
                                                    // built this adapter, so positions match that list.
                                                    listener1.sendImage(value.data[index].text)
                                                }
                                                else->{
                                                    // Any id other than 0 or 1 leads to a delete
                                                    // confirmation for the tapped entry.
                                                    deleteOne(value.data[index].id)
                                                }
                                            }
                                        }
                                    })
                                    requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
                                }
                            }else{
                                myToast(value.msg)
                            }
                        }
                        is Result.Failure -> {
                            when{
                                // Failures are classified by message text: a host-resolution error
                                // shows the offline message, and anything else shows the
                                // server-error message.
                                result.error.localizedMessage?.contains("Unable to resolve host") == true -> {
                                    myToast("网络可能断开了")
                                }
                                else->{
                                    myToast("服务器开小差了")
                                }
                            }
                        }
                    }
                }
    }
    /**
     * Fetches the member's bag and, on status 200, puts the items into the existing gift adapter
     * rather than creating a new one; if the adapter is null nothing is shown.
     */
    fun getGifs1(){
        Fuel.get("/mybag")
                .response(object : ResponseDeserializable<res_memberbag> {
                    override fun deserialize(reader: Reader): res_memberbag {
                        return Gson().fromJson(reader, object: TypeToken<res_memberbag>() {}.type)
                    }
                }){request, response, result ->
                    when(result){
                        is Result.Success -> {
                            val value = result.value
                            if(value.status==200){
                                context?.let {
                                    adapter?.setList(value.data)
                                    adapter?.notifyDataSetChanged()
                                }
                            }else{
                                myToast(value.msg)
                            }
                        }
                        is Result.Failure -> {
                            when{
                                result.error.localizedMessage?.contains("Unable to resolve host") == true -> {
                                    myToast("网络可能断开了")
                                }
                                else->{
                                    myToast("服务器开小差了")
                                }
                            }
                        }
                    }
                }
    }
    /**
     * The delete request is sent only when the positive button is pressed; the presenter's
     * onSuccess then refetches the list.
     */
    fun deleteOne(id:Int){
        val builder = AlertDialog.Builder(context)
        builder.setMessage("确定删除？")
        builder.setNegativeButton("取消") { dialog, _ ->
            dialog!!.dismiss()
        }
        builder.setPositiveButton("确定") { di, which ->
            presenter?.submitDelete(UrlList.EMOTION+"/${id}")
        }
        builder.show()
    }

    /**
     * The save toast appears only when the returned id is positive, but the list is refetched
     * after every success, whether it was an upload or a delete.
     */
    override fun onSuccess(item: returnData) {
        if (item.id > 0) myToast("保存成功")
        getGifs()
    }

    /**
     * Runs the base handling, then also shows the message through util.showTip.
     */
    override fun onFail(msg: String) {
        super.onFail(msg)
        util.showTip(msg,1)
    }
}
