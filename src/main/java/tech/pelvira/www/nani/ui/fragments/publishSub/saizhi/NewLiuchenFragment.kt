/*
 * Edits a flow of timed speaking steps and submits it as one encoded string. initData sets up the
 * RecyclerView and CreateLiuchenAdapter and reads intent extras. If a saizhi bean is passed in,
 * each of its steps is turned into a row through createItem. insertOne and deleteOne add and
 * remove step rows by string tag, and new rows always go just before the adapter's last row. The
 * submit button checks the name, type and every step, then builds the string and posts it through
 * SubmitPresenter. The presenterRe callbacks either finish the activity or restore the button and
 * clear isLoading.
 */
package tech.pelvira.www.nani.ui.fragments.publishSub.saizhi

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.wang.avi.AVLoadingIndicatorView

import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.base.BaseFragment
import tech.pelvira.www.nani.intl.OnItemClickListener
import tech.pelvira.www.nani.intl.presenterRe
import tech.pelvira.www.nani.models.urls.datamodel.returnData
import tech.pelvira.www.nani.models.urls.datamodel.chanagetime
import tech.pelvira.www.nani.models.urls.datamodel.keyvalues
import tech.pelvira.www.nani.models.urls.datamodel.saizhi
import tech.pelvira.www.nani.presenters.SubmitPresenter
import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.ui.activitys.BaseReturnActivity
import tech.pelvira.www.nani.utils.AppUtil
import tech.pelvira.www.nani.utils.dp2px
import tech.pelvira.www.nani.utils.util

class NewLiuchenFragment : BaseFragment(), presenterRe {
    /**
     * Built lazily with this fragment as its presenterRe, so the result of submit comes back
     * through onSuccess, onFail and onFinnally.
     */
    val delegate by lazy { SubmitPresenter(this) }
    lateinit var adapter:CreateLiuchenAdapter
    /**
     * Set to true just before submit and cleared in onFinnally, so a second tap while a request is
     * pending only shows a toast.
     */
    var isLoading = false
    /**
     * Zero means a new record. initData takes it from the "id" extra, or from bean.id when a bean
     * is given. It ends the submit URL and picks the success toast.
     */
    var ids = 0
    override fun initView(): View {
        return View.inflate(activity, R.layout.fragment_tiaozhan_sub, null)
    }

    override fun onFail(msg: String) {
        super.onFail(msg)
        myToast(msg)
    }

    /**
     * Sets RESULT_OK before finish() so the calling screen can tell that a save happened.
     */
    override fun onSuccess(item: returnData) {
        super.onSuccess()
        myToast(if (ids == 0) "发布成功" else "修改成功")
        // finish返回上页
        activity?.setResult(Activity.RESULT_OK)
        activity?.finish()
    }

    /**
     * Reverses what the click handler does before submit: it shows submitBtn again, hides the
     * loader and allows a new submit.
     */
    override fun onFinnally() {
        super.onFinnally()
        activity?.let {
            it.findViewById<ImageView>(R.id.submitBtn)?.visibility = View.VISIBLE
        }
        activity?.let {
            it.findViewById<AVLoadingIndicatorView>(R.id.loading)?.hide()
        }
        isLoading = false
    }
    var isTaolun = false
    /**
     * Read from the "typeS" intent extra and sent as the "typeS" field. The speaker labels in
     * initData depend on bean.typeS instead.
     */
    var typeS = 0
    /**
     * Sets only the bottom offset, so each row gets a gap of space pixels below it.
     */
    inner class SpaceItemDecoration(private val space: Int) :
        RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            outRect.bottom = space
        }
    }

    /**
     * Called by the adapter's click listener with its text as the tag. The delete listener
     * captures that tag, so deleteOne can find this row again.
     */
    fun insertOne(tag: String){
        activity?.let {
            it.currentFocus?.let {
                AppUtil.hideInputMethod(requireContext(),it)
            }

        }
        val item = CreateLiuchenItem(context,adapter.saizhi.chooseType, object : OnItemClickListener {
            override fun onclick(text: String, index: Int) {
                deleteOne(tag)
            }
        })
        item.refresh()
        // Inserting at size-1 keeps the last row last. The list must not be empty, or the index is
        // -1 and add throws.
        adapter.list.add(adapter.list.size -1,item)
        item.tag = tag
        adapter.notifyItemInserted(adapter.list.size)
    }

     /**
      * Scans the rows in order and removes only the first one whose tag matches, so a duplicate
      * tag leaves later copies in place. Setting the adapter again rebinds every row.
      */
     fun deleteOne(tag:String) {
         for(i in 0 until adapter.list.size){
            if (adapter.list[i].tag == tag){
                adapter.list.removeAt(i)
                adapter.notifyItemRemoved(i+2)
                view!!.findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
                break
            }
        }
    }

    /**
     * The tag is the list size before the add: with the two fixed rows present, the first created
     * step gets "2". No notify happens here; initData calls notifyDataSetChanged after the loop.
     */
    fun createItem(key: chanagetime){
        val tag = "${adapter.list.size}"
        val item = CreateLiuchenItem(context,adapter.saizhi.chooseType, object : OnItemClickListener {
            override fun onclick(text: String, index: Int) {
                deleteOne(tag)
            }
        })
        item.setDefaultData(key)
        adapter.list.add(adapter.list.size -1,item)
        item.tag = tag
    }
    override fun initData() {
        // The adapter must be created here before insertOne or createItem run, because both read
        // the lateinit adapter.
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(
            SpaceItemDecoration(
                dp2px(10, context!!)
            )
        )
        activity?.let {
            isTaolun  = it.intent.getBooleanExtra("isTaolun",false)
            typeS = it.intent.getIntExtra("typeS",0)
        }

        adapter = CreateLiuchenAdapter(context!!, object : OnItemClickListener {
            override fun onclick(text: String, index: Int) {
                insertOne(text)
            }
        })
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        // Throws ClassCastException if the host activity is not a BaseReturnActivity.
        val act = (activity as BaseReturnActivity)
        ids = act.intent.getIntExtra("id",0)
        // A non-empty bean switches the screen to edit mode: it fills in the name and type and
        // sets canEdit to false.
        val bean = act.intent.getParcelableExtra<saizhi>("extraKey")
        if(!util.isEmpty(bean)){
            ids = bean!!.id
            adapter!!.name.setText(bean.name)
            adapter!!.saizhi.chooseType = bean.type
            adapter!!.saizhi.canEdit = false
            // Each step's types string, such as "1|3", becomes keyvalues entries with values 1 and
            // 3. Values outside 1 to 8 are ignored, and steps with empty types are skipped
            // entirely.
            bean.list.forEach {key ->
                if(util.isEmpty(key.types)){ return@forEach}
                val l =key.types.split("|")
                val aa = arrayListOf<keyvalues>()
                l.forEach {ss ->
                    when(ss){
                        "1" -> aa.add(keyvalues(if (bean.typeS == 0) "正方一辩" else "一号",1))
                        "2" -> aa.add(keyvalues(if (bean.typeS == 0) "反方一辩" else "二号",2))
                        "3" -> aa.add(keyvalues(if (bean.typeS == 0) "正方二辩" else "三号",3))
                        "4" -> aa.add(keyvalues(if (bean.typeS == 0) "反方二辩" else "四号",4))
                        "5" -> aa.add(keyvalues(if (bean.typeS == 0) "正方三辩" else "五号",5))
                        "6" -> aa.add(keyvalues(if (bean.typeS == 0) "反方三辩" else "六号",6))
                        "7" -> aa.add(keyvalues(if (bean.typeS == 0) "正方四辩" else "七号",7))
                        "8" -> aa.add(keyvalues(if (bean.typeS == 0) "反方四辩" else "八号",8))
                    }
                }
                key.canyu = aa
                createItem(key)
            }
            adapter.notifyDataSetChanged()

        }
        act.findViewById<ImageView>(R.id.submitBtn).visibility = View.VISIBLE
        act.findViewById<ImageView>(R.id.submitBtn).setOnClickListener {
            val data = adapter.list
            var liuchen = ""
            val type = adapter.saizhi.chooseType
            val name = adapter!!.name.text.toString()
            if(name.isEmpty()){
                myToast("名称不能为空")
                return@setOnClickListener
            }
            if(name.length > 12){
                myToast("名称最多12个字符")
                return@setOnClickListener
            }
            if (type == 0){
                myToast("请选择赛制")
                return@setOnClickListener
            }
            // The size includes the two non-step rows. A size of 2 means there are no steps, and 3
            // means only one step, so at least two steps are required.
            if ( data.size == 2){
                myToast("请建立流程")
                return@setOnClickListener
            }else if(  data.size < 4){
                myToast("流程不能少于2个")
                return@setOnClickListener
            }
            var totalTime = 0f
            for (i in  0 until data.size){
                val d = data[i].data
               // the first and last rows are not flow steps
               if(i == 0 ||i == data.size -1){
                   continue
               }
                if(d.name.isEmpty()){
                    myToast("流程尚未命名")
                    return@setOnClickListener
                }
                if(d.name.length > 12){
                    myToast("流程名不超过12个字符")
                    return@setOnClickListener
                }
                // Commas separate steps and colons separate fields in liuchen, so a name
                // containing either would break the format.
                if(d.name.contains(',') || d.name.contains(':')){
                    myToast("流程名不能包含逗号或冒号")
                    return@setOnClickListener
                }
                if (d.moshi == 0){
                    myToast("${d.name} 模式未选")
                    return@setOnClickListener
                }
                if (d.canyu.size == 0){
                    myToast("${d.name} 发言人未选")
                    return@setOnClickListener
                }
                // A step is rejected only when both times are zero; one side may be zero.
                if (d.agrTime == 0 && d.oppTime == 0){
                    myToast("${d.name} 发言时长未选")
                    return@setOnClickListener
                }
                val canyu2 = d.canyu
                var canyuS = ""
                // Builds "|1|3" for values 1 and 3; substring(1) then drops the leading bar to
                // give "1|3", the same form that initData splits.
                canyu2.forEach {
                    canyuS = canyuS + "|" + it.value
                }
                // Each step adds a leading comma. For example, name A, speakers 1|2, moshi 1 and
                // times 120/30/120/30 give ",A:1|2:1:120:30:120:30", so liuchen always starts with
                // ",".
                liuchen += ",${d.name}:${canyuS.substring(1)}:${d.moshi}:${d.agrTime}:${d.agrLimitTime}:${d.oppTime}:${d.oppLimitTime}"
                totalTime += d.agrTime + d.oppTime
            }
            // Rejects the submit when the summed agrTime and oppTime exceed 6000 (60*100).
            if(totalTime > 60*100){
                myToast("总时长不超过40分钟")
                return@setOnClickListener
            }
            // Checked only after all validation passes, so validation toasts still show while a
            // request is pending.
            if(isLoading){
                myToast("正在发送")
                return@setOnClickListener
            }
            // onFinnally undoes these steps once the request ends.
            act.findViewById<ImageView>(R.id.submitBtn).visibility = View.INVISIBLE
            act.findViewById<AVLoadingIndicatorView>(R.id.loading).show()
            isLoading = true
            // The URL ends in ids, so a new record posts to "/sub/0" and an edit posts to the
            // record's id.
            delegate.submit(UrlList.LIUCHEN + "/sub/"+ids, listOf(
                "typeS" to typeS,
                "type" to type,
                "liuchen" to liuchen,
                "name" to name
            ))

        }
    }
}
