/*
 * Lets the user build or edit a list of timed stages in a RecyclerView and send them to the
 * server. initData reads the intent extras, builds CreateLiuchenAdapter, fills stage rows from a
 * passed saizhi when it has stages, and wires the activity's submit button. Stage rows live in
 * adapter.list, where index 0 holds no stage; insertOne, createItem and deleteOne add and remove
 * rows keyed by a string tag. The submit handler validates each stage, packs all of them into one
 * delimited string and calls SubmitPresenter, whose onFail, onSuccess and onFinnally callbacks
 * restore the button and the isLoading flag.
 */
package tech.pelvira.www.nani.ui.fragments.liuchen

import android.app.Activity
import android.content.Context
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
import tech.pelvira.www.nani.models.urls.datamodel.chanagetime
import tech.pelvira.www.nani.models.urls.datamodel.returnData
import tech.pelvira.www.nani.models.urls.datamodel.saizhi
import tech.pelvira.www.nani.presenters.SubmitPresenter
import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.WebActivity
import tech.pelvira.www.nani.ui.fragments.chanage.ChanageUtil
import tech.pelvira.www.nani.utils.AppUtil
import tech.pelvira.www.nani.utils.dp2px
import tech.pelvira.www.nani.utils.util

class NewLiuchenFragment : BaseFragment(), presenterRe {
    /**
     * Adds an empty stage row tagged with tag; its delete listener captures the same tag, so it
     * removes only its own row.
     */
    fun insertOne(tag: String) {
        activity?.currentFocus?.let { AppUtil.hideInputMethod(context!!, it) }
        var item =
            CreateLiuchenItem(context, adapter.saizhi.chooseType, (typeS == 0), object :
                OnItemClickListener {
                override fun onclick(text: String, index: Int) {
                    deleteOne(tag)
                }

            })
        item.refresh()
        adapter.list.add(item)
        item.tag = tag
        // Adapter positions sit four past list indices, so the new row at index size-1 is at
        // position size+3; with 3 rows after adding, it is position 6.
        adapter.notifyItemInserted(adapter.list.size + 3)
    }

    /**
     * Removes only the first row whose tag equals tag. Returning right after removeAt also stops
     * the loop from reading past the shortened list.
     */
    fun deleteOne(tag: String) {
        val length = adapter.list.size
        for (s in 0 until length) {
            adapter.list[s].tag?.let {
                if (it as String == tag) {
                    adapter.list.removeAt(s)
                    adapter.notifyItemRemoved(s + 4)
                    // Reassigning the adapter makes the RecyclerView rebind every row after the
                    // removal.
                    var recycler = requireView().findViewById<RecyclerView>(R.id.recyclerView)
                    recycler.adapter = adapter
                    return
                }
            }
        }
    }

    /**
     * Adds a prefilled row from key without notifying the adapter; initData calls
     * notifyDataSetChanged once after all rows. The tag is the list size before adding, so the
     * fourth row gets "3".
     */
    fun createItem(key: chanagetime) {
        val tg = adapter.list.size.toString()
        var item = CreateLiuchenItem(context, adapter.saizhi.chooseType, (typeS == 0), object :
            OnItemClickListener {
            override fun onclick(text: String, index: Int) {
                deleteOne(tg)
            }

        })
        item.setDefaultData(key)
        adapter.list.add(item)
        item.tag = tg
    }

    val delegate: SubmitPresenter by lazy {
        SubmitPresenter(this)
    }

    override fun initView(): View {
        return View.inflate(activity as Context, R.layout.fragment_tiaozhan_sub, null)
    }

    override fun onFail(msg: String) {
        super.onFail(msg)
        myToast(msg)

        activity?.findViewById<AVLoadingIndicatorView>(R.id.loading)?.hide()
        activity?.findViewById<ImageView>(R.id.submitBtn)?.visibility = View.VISIBLE
    }

    /**
     * An ids of 0 means a new process was published; any other id means an existing one was
     * edited.
     */
    override fun onSuccess(item: returnData) {
        super.onSuccess()
        myToast(if (ids == 0) "发布成功" else "修改成功")
        activity?.setResult(Activity.RESULT_OK)
        activity?.finish()
    }

    /**
     * Runs after success or failure, so the submit button can be pressed again.
     */
    override fun onFinnally() {
        super.onFinnally()
        activity?.findViewById<ImageView>(R.id.submitBtn)?.visibility = View.VISIBLE
        activity?.findViewById<AVLoadingIndicatorView>(R.id.loading)?.hide()
        isLoading = false
    }

    override fun onLoading(title: String, num: Float) {
    }

    lateinit var adapter: CreateLiuchenAdapter
    /**
     * 0 for a new process, otherwise the id taken from the loaded data and appended to the submit
     * URL.
     */
    var ids = 0
    /**
     * Set just before submitting and cleared in onFinnally; blocks a second request while one is
     * pending.
     */
    var isLoading = false
    var data = saizhi()
    override fun initData() {
        var recycler = requireView().findViewById<RecyclerView>(R.id.recyclerView)
        recycler.layoutManager = LinearLayoutManager(context)
        var recycler1 = requireView().findViewById<RecyclerView>(R.id.recyclerView)
        recycler1.addItemDecoration(SpaceItemDecoration(dp2px(10, context!!)))
        activity?.let {
            typeS = it.intent.getIntExtra("typeS", 0)
            data = it.intent.getParcelableExtra("extraKey") as saizhi
            ids = it.intent.getIntExtra("id", 0)
        }
        // initData requires the host to be a WebActivity, since the submit button and loading view
        // are looked up on it.
        var act = activity as WebActivity
        // An empty text with a positive index selects a type, so index 1 gives typeS 0. Any other
        // click inserts a new stage, using text as its tag.
        adapter = CreateLiuchenAdapter(context!!, this.typeS, object : OnItemClickListener {
            override fun onclick(text: String, index: Int) {
                if (text == "" && index > 0) {
                    typeS = index - 1
                } else insertOne(text)
            }

        })
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        // Existing data fills the name, type and stage rows and locks type editing; stages with
        // empty types are skipped.
        if (!util.isEmpty(data)) {
            if (data.list.size > 0) {
                ids = data.id
                adapter.name.setText(data.name)
                adapter.saizhi.chooseType = data.type

                adapter.saizhi.canEdit = false
                data.list.forEach {
                    if (util.isEmpty(it.types)) return@forEach
                    it.canyu = ChanageUtil.filterCanyu(it.types, this.typeS == 0)
                    createItem(it)
                }
                adapter.notifyDataSetChanged()
            }
            adapter.shuomin.setText(data.des)
        }
        act.findViewById<ImageView>(R.id.submitBtn).visibility = View.VISIBLE
        act.findViewById<ImageView>(R.id.submitBtn).setOnClickListener {
            val list = adapter.list
            val chtype = adapter.saizhi.chooseType
            val name = adapter.name.text.toString()
            if (name.isEmpty()) return@setOnClickListener myToast("名称不能为空")

            if (name.length > 12) return@setOnClickListener myToast("名称最多12个字符")

            if (chtype == 0) return@setOnClickListener myToast("请选择赛制")

            // list[0] is not a stage, so size 1 means no stages and a size below 3 means fewer
            // than two.
            if (list.size == 1) return@setOnClickListener myToast("请建立流程")

            if (list.size < 3) return@setOnClickListener myToast("阶段环节不能少于2个")

            var num = 0.0f
            var jsonObject = ""
            // Index 0 is skipped because it holds no stage.
            for (x in 0 until list.size) {
                var item = list[x].data
                if (x == 0) continue
                if (item.name.isEmpty()) return@setOnClickListener myToast("阶段环节尚未命名")
                if (item.name.length > 12) return@setOnClickListener myToast("阶段环节名不超过12个字符")
                // Commas and colons are the separators in the packed string below, so a name
                // holding them would be split wrongly.
                if (item.name.contains(',') || item.name.contains(':')) return@setOnClickListener myToast("阶段环节名不能包含逗号或冒号")
                if (item.moshi == 0) return@setOnClickListener myToast(item.name + " 模式未选")
                if (item.canyu.size == 0) return@setOnClickListener myToast(item.name + " 上场辩手未选")
                var can = ""
                // Builds "|a|b"; the substring(1) below drops the leading pipe, giving "a|b".
                item.canyu.forEach { can += "|" + it.value  }
                // Each stage: name:participants:moshi:agrTime:agrLimitTime:oppTime:oppLimitTime, comma separated
                jsonObject = "$jsonObject,${item.name}:${(can.substring(1))}:${item.moshi}:${item.agrTime}:${item.agrLimitTime}:${item.oppTime}:${item.oppLimitTime}"
                num += item.agrTime + item.oppTime

            }

            // The 100-minute limit is written as 6000, so the summed agrTime and oppTime are
            // compared as seconds; two stages of 180 plus 180 total 720.
            if (num > 100.0f * 60) return@setOnClickListener myToast("总时长不超过100分钟")
            // Checked only after validation, so a bad form still shows its own message while a
            // request is pending.
            if (isLoading) return@setOnClickListener myToast("正在发送")

            act.findViewById<ImageView>(R.id.submitBtn).visibility = View.INVISIBLE
            act.findViewById<AVLoadingIndicatorView>(R.id.loading).show()

            isLoading = true


            // The path ends with ids, so 0 posts a new process and any other value refers to the
            // loaded one.
            delegate.submit(
                UrlList.LIUCHEN + "/sub/" + ids, listOf(
                    "typeS" to this.typeS,
                    "des" to adapter.shuomin.text,
                    "type" to chtype, "liuchen" to jsonObject.substring(1), "name" to name
                )
            )

        }
    }

    /**
     * Passed as typeS == 0 to each row and to ChanageUtil.filterCanyu to choose which participants
     * apply; read from the intent and changed by type clicks in the adapter.
     */
    var typeS = 0

    /**
     * Adds space pixels below every row, header rows included.
     */
    inner class SpaceItemDecoration(private val space: Int) : RecyclerView.ItemDecoration() {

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
