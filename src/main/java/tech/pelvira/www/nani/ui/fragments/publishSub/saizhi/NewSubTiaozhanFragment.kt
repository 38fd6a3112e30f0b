/*
 * Builds an ordered list of stage editor items in a RecyclerView, checks them on submit and sends
 * them as one encoded string through SubmitPresenter. initData reads the intent extras and creates
 * the adapter with two callbacks. One adds a blank item through insertOne. The other opens a
 * picker whose result onActivityResult turns into items through createItem. deleteOne removes
 * items by the tag each one carries. All of these change the shared adapter.list. The submit click
 * sets isLoading, and onFinnally is the only place that clears it again.
 */
package tech.pelvira.www.nani.ui.fragments.publishSub.saizhi

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.view.View
import android.widget.EditText
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.wang.avi.AVLoadingIndicatorView

import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.base.BaseFragment
import tech.pelvira.www.nani.intl.OnItemClickListener
import tech.pelvira.www.nani.intl.presenterRe
import tech.pelvira.www.nani.models.urls.datamodel.returnData
import tech.pelvira.www.nani.models.urls.datamodel.saizhi
import tech.pelvira.www.nani.presenters.SubmitPresenter
import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.ui.activitys.BaseReturnActivity
import tech.pelvira.www.nani.utils.AppUtil
import tech.pelvira.www.nani.utils.dp2px
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.widget.chanage.CreateTiaoZhanItem

class NewSubTiaozhanFragment : BaseFragment(), presenterRe {
    override fun initView(): View {
        return View.inflate(activity, R.layout.fragment_tiaozhan_sub, null)
    }

    override fun onFail(msg: String) {
        super.onFail(msg)
        myToast(msg)
    }

    /**
     * Sets RESULT_OK on the host activity before finishing it, so whatever started that activity
     * for a result can tell the publish went through.
     */
    override fun onSuccess(item: returnData) {
        super.onSuccess()
        myToast("发布成功")
        activity?.setResult(Activity.RESULT_OK)
        activity?.finish()
    }

    /**
     * Restores the submit button, hides the loader and clears isLoading, which lets the guard in
     * the submit click accept a new request.
     */
    override fun onFinnally() {
        super.onFinnally()
        activity?.findViewById<ImageView>(R.id.submitBtn)?.visibility = View.VISIBLE
        activity?.findViewById<AVLoadingIndicatorView>(R.id.loading)?.hide()
        isLoading = false
    }

    /**
     * Passes this fragment as the presenterRe, so the presenter's results come back to onSuccess,
     * onFail and onFinnally.
     */
    val delegate by lazy { SubmitPresenter(this) }
    lateinit var adapter : CreateTiaozhanAdapter
    var typeS = 0
    var isTaolun = false
    var saizhi  = 0
    var subjectId = 0
    var isPublic = 0
    var isLoading = false
    /**
     * Never reset, so tags built from it stay unique across repeated imports.
     */
    private var createdTagSeq = 0


    /**
     * The tag comes from the adapter's callback text. The item's delete callback captures that
     * tag, so deleting finds the item again through the same string.
     */
    fun insertOne(tag : String){
        activity?.currentFocus?.let {
            AppUtil.hideInputMethod(this.context!!, it)
        }
        val newItem = CreateTiaoZhanItem(context,saizhi,"",isTaolun,object : OnItemClickListener{
            override fun onclick(text: String, index: Int) {
                deleteOne(tag)
            }

        })
        newItem.refresh()
        if (typeS == 2){
            adapter.list.add(adapter.list.size,newItem)
            // The notified position is two past the new item's index. For example, with typeS 2
            // and 3 entries, the new item lands at index 3 and 5 is notified. This matches the i +
            // 2 offset in deleteOne.
            adapter.notifyItemInserted(adapter.list.size + 1)
        }else {
            // Inserts before the current last entry. On submit, that last entry is written as a
            // fixed voting stage when typeS is not 2.
            adapter.list.add(adapter.list.size - 1, newItem)
            adapter.notifyItemInserted(adapter.list.size)
        }
        newItem.tag = tag
    }

    /**
     * Removes only the first entry whose tag matches and then stops. Entries with a null tag are
     * skipped, and if nothing matches, nothing happens. After removing, it re-assigns the adapter
     * to the RecyclerView.
     */
    fun deleteOne(tag : String){
        for (i in adapter.list.indices){
            if (adapter.list[i].tag==null)continue
            if (adapter.list[i].tag as String == tag) {
                adapter.list.removeAt(i)
                adapter.notifyItemRemoved(i + 2)
                requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter =
                    adapter
                return
            }
        }
    }

    /**
     * Differs from insertOne in that it fills the item with defaults and sends no notify.
     * onActivityResult calls notifyDataSetChanged once after all items are added.
     */
    fun createItem(liuchenS : String, canyuS : ArrayList<Int>,shijianS : Float){
        // The tag comes from a running counter, and the delete callback later looks up the
        // item by this tag.
        val tag = "predef_" + (createdTagSeq++)
        val newItem = CreateTiaoZhanItem(context,saizhi,"",isTaolun,object : OnItemClickListener{
            override fun onclick(text: String, index: Int) {
                deleteOne(tag)
            }

        })
        newItem.setDefaultData(liuchenS,canyuS,shijianS)
        if (typeS == 2){
            adapter.list.add(adapter.list.size,newItem)
        }else {
            adapter.list.add(adapter.list.size - 1, newItem)
        }
        newItem.tag = tag
    }

    /**
     * Returns early if there is no context or activity. Each extra defaults to 0, and a saizhi of
     * 0 blocks submission later.
     */
    override fun initData() {
        val context = context ?: return
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(
            SpaceItemDecoration(10.dp2px(context))
        )
        val activity = activity ?: return
        subjectId = activity.intent.getIntExtra("subjectId",0)
        typeS = activity.intent.getIntExtra("typeS",0)
        saizhi = activity.intent.getIntExtra("saizhi",0)
        isPublic = activity.intent.getIntExtra("isPublic",0)
        adapter = CreateTiaozhanAdapter(this.context!!,typeS == 2,object : OnItemClickListener{
            override fun onclick(text: String, index: Int) {
                insertOne(text)
            }

        },object : OnItemClickListener{
            override fun onclick(text: String, index: Int) {
                val intent = Intent(this@NewSubTiaozhanFragment.context,BaseReturnActivity::class.java)
                intent.putExtra("type","预定义流程")
                intent.putExtra("typeS",saizhi)
                intent.putExtra("typeS1",typeS)
                startActivityForResult(intent,20)
            }

        })
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter =
            adapter
        activity.findViewById<ImageView>(R.id.submitBtn).visibility = View.VISIBLE
        activity.findViewById<ImageView>(R.id.submitBtn).setOnClickListener {
            val list = adapter.list
            if(saizhi == 0){
                myToast("请选择赛制")
                return@setOnClickListener
            }
            // A list of 2 (typeS not 2) or 1 (typeS 2) holds only the entries that are written as
            // fixed stages, so no stage was created.
            if (list.size == 2 && typeS != 2){
                myToast("请建立流程")
                return@setOnClickListener
            }
            if (list.size == 1 && typeS == 2){
                myToast("请建立流程")
                return@setOnClickListener
            }
            // Stages are joined by ",", each as "name:speakers:seconds" with speakers joined by "|"
            var liuchen = ""
            var sumTime = 0f
            for (i in 0 until list.size){
                val editText = list[i].findViewById<EditText>(R.id.liuchen)
                val itemLiuchen = editText.text.toString().trim()
                val chooseRenshu = list[i].chooseRenshu1
                val chooseShijian = list[i].chooseShijian1
                // Index 0 is always written as this fixed literal, whatever the item holds.
                if (i == 0){
                    liuchen += "开始准备:0:300"
                    continue
                }
                // Every item between the first and last is checked and encoded, and with typeS 2
                // the last item is too. The names must not contain |, comma or colon, since those
                // are the format's separators. For example, "A" with speakers [1,2] and time 3f
                // gives ",A:1|2:180.0", because the Float product prints with a decimal.
                if (i != list.size - 1 || typeS == 2) {
                    if (itemLiuchen.isEmpty()) {
                        myToast("流程尚未命名")
                        return@setOnClickListener
                    }
                    if (itemLiuchen.length > 12) {
                        myToast("流程名不超过12个字符")
                        return@setOnClickListener
                    }
                    if (itemLiuchen.contains("|") || itemLiuchen.contains(",") || itemLiuchen.contains(
                            ":"
                        )
                    ) {
                        myToast("流程名不能包含特俗字符|,:")
                        return@setOnClickListener
                    }
                    if (chooseRenshu.size == 0) {
                        myToast("$itemLiuchen 发言人未选")
                        return@setOnClickListener
                    }
                    if (chooseShijian == 0f) {
                        myToast("$itemLiuchen 发言时长未选")
                        return@setOnClickListener
                    }
                    var itemRenshu = ""
                    for (j in chooseRenshu) {
                        // Each speaker gets a leading "|", and substring(1) later drops the first
                        // one.
                        itemRenshu += "|$j"

                    }
                    liuchen +=
                        ",$itemLiuchen:${itemRenshu.substring(1)}:${chooseShijian * 60}"
                    // Adds up minutes for the checked items only, so the fixed stages' seconds do
                    // not count toward the 40-minute limit.
                    sumTime += chooseShijian
                }else{
                    liuchen +=
                        ",投票表决:0:60"
                    continue
                }
            }
            if (sumTime > 40){
                myToast("总时长不超过40分钟")
                return@setOnClickListener
            }
            // Runs only after every check has passed, so an invalid form shows its own message
            // even while a request is in progress.
            if (isLoading){
                myToast("正在发送")
                return@setOnClickListener
            }
            // The button and loader are switched before the request, and onFinnally switches them
            // back.
            requireActivity().findViewById<ImageView>(R.id.submitBtn).visibility = View.INVISIBLE
            requireActivity().findViewById<AVLoadingIndicatorView>(R.id.loading).show()
            isLoading = true
            delegate.submit(UrlList.CHANAGE,listOf("saizhi" to saizhi,
                "type" to typeS,
                "subjectId" to subjectId,
                "liuchen" to liuchen,
                "isPublic" to isPublic
            ))
        }
    }

    /**
     * Ignores anything that is not an OK result for request 20 that carries data.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK || requestCode != 20 || data == null)return
        val bean = data.getParcelableExtra<saizhi>("saizhi")
        if (util.isEmpty(bean))return
        for (item in bean.list){
            if (util.isEmpty(item.types))continue
            // A types value such as "1|3" becomes [1, 3]. toInt throws on any part that is not a
            // number.
            val rensuArray = item.types.split("|")
            val array = arrayListOf<Int>()
            for (renshu in rensuArray){
                array.add(renshu.toInt())
            }
            // Dividing by 60 reverses the × 60 that submit applies to each item's time.
            createItem(item.name,array,item.duration / 60)
        }
        adapter.notifyDataSetChanged()
    }

    /**
     * Adds the same bottom gap under every row. initData passes in 10dp converted to pixels.
     */
    inner class SpaceItemDecoration(private val space: Int) : RecyclerView.ItemDecoration(){
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            outRect.bottom = space
        }
    }
}
