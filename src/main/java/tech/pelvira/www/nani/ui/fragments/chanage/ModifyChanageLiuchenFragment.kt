/*
 * Loads one chanage record by the id from the launching intent, shows its liuchen entries as
 * editable rows in a RecyclerView, and sends the edited list back as one encoded string. The
 * request in initData leads to initViews, which fills adapter.list through createItem and wires
 * the host activity's submit button. Rows added through the adapter callback go through insertOne,
 * and each row's delete callback calls deleteOne by tag. The submit handler sets isLoading and
 * hands the request to SubmitPresenter, whose onSuccess, onFail and onFinnally callbacks either
 * finish the activity or restore the button and clear isLoading.
 */
package tech.pelvira.www.nani.ui.fragments.chanage

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.response
import com.github.kittinunf.result.Result
import com.wang.avi.AVLoadingIndicatorView

import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.base.BaseFragment
import tech.pelvira.www.nani.intl.OnItemClickListener
import tech.pelvira.www.nani.intl.presenterRe
import tech.pelvira.www.nani.models.urls.datamodel.chanage
import tech.pelvira.www.nani.models.urls.datamodel.returnData
import tech.pelvira.www.nani.presenters.SubmitPresenter
import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.ui.activitys.BaseReturnActivity
import tech.pelvira.www.nani.utils.ActivityUtil
import tech.pelvira.www.nani.utils.AppUtil
import tech.pelvira.www.nani.utils.dp2px
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.widget.chanage.CreateTiaoZhanItem

class ModifyChanageLiuchenFragment : BaseFragment(), presenterRe {
    lateinit var adapter: ModifyChanageLiuchenAdapter
    var ids: Int = 0
    /**
     * Set just before a submit and cleared in onFinnally, so a second tap is refused while a
     * request is in flight.
     */
    var isLoading: Boolean = false
    var isTaolun: Boolean = false

    var typeS: Int = 0

    var chanageId: Int = 0
    /**
     * Assigned at the start of initViews; createItem, insertOne and the submit handler read
     * saizhi, status and type from it, so none of them may run before a load has succeeded.
     */
    lateinit var subData: chanage

    /**
     * Built on first use, with this fragment as the receiver of the presenter's success, failure
     * and finally callbacks.
     */
    val delegate by lazy {
        SubmitPresenter(this)
    }

    override fun initView(): View {
        return View.inflate(activity, R.layout.fragment_tiaozhan_sub, null)
    }

    override fun initData() {
        // A missing extra gives 0, which is still appended to the request path.
        chanageId = activity?.intent?.getIntExtra("chanageId", 0) ?: 0
        val request = Fuel.get(UrlList.CHANAGE + UrlList.SUBJECT + "/" + chanageId)
        request.response(ResChanageDeserializer()) { _, _, result ->
            when (result) {
                is Result.Success -> {
                    val data = result.get()
                    if (data.status == 200) {
                        if (data.data.size > 0) {
                            // The reply can arrive after the fragment is detached, so views are
                            // built only with a context; only the first record is used, and a 200
                            // with an empty list shows nothing.
                            if (context != null) {
                                initViews(data.data[0])
                            }
                        }
                    } else {
                        myToast(data.msg)
                    }
                }
                is Result.Failure -> {
                    // Shown on the top activity, so the message does not depend on this fragment
                    // still being attached.
                    val topActivity = ActivityUtil.getInstance().topActivity
                    if (topActivity != null) {
                        val toast = Toast.makeText(topActivity, "服务器开小差了", Toast.LENGTH_SHORT)
                        toast.show()
                    }
                }
            }
        }

    }

    fun initViews(data: chanage) {
        subData = data
        view!!.findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(context)
        view!!.findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(SpaceItemDecoration(dp2px(10, context!!)))
        // The adapter's click callback adds a row, and its text becomes the base of that row's tag
        // in insertOne.
        adapter = ModifyChanageLiuchenAdapter(context!!, object : OnItemClickListener {
            override fun onclick(text: String, index: Int) {
                insertOne(text)
            }
        })
        view!!.findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter

        // The submit button and loading indicator are looked up on this activity, so the cast
        // throws if the fragment is hosted by any other activity.
        val act = activity as BaseReturnActivity

        for (i in data.liuchen) {
            if (util.isEmpty(i.types)) {
                // Durations are divided by 60 to give the minute values that the submit handler
                // multiplies back by 60.
                createItem(i.name, ArrayList(), (i.duration / 60).toFloat(), i.status)
            } else {
                // types is a "|"-separated list of speaker numbers, e.g. "1|3" gives [1, 3]; toInt
                // throws on any non-numeric piece.
                val split = i.types.split("|")
                val type = ArrayList<Int>()
                var des = ""
                for (t in split) {
                    val typeU = t.toInt()
                    type.add(typeU)
                    des += when (t) {
                        "1" -> {
                            if (data.type == 0) ",正方一辩" else ",一号"
                        }
                        "2" -> {
                            if (data.type == 0) ",反方一辩" else ",二号"
                        }
                        "3" -> {
                            if (data.type == 0) ",正方二辩" else ",三号"
                        }
                        "4" -> {
                            if (data.type == 0) ",反方二辩" else ",四号"
                        }
                        "5" -> {
                            if (data.type == 0) ",正方三辩" else ",五号"
                        }
                        "6" -> {
                            if (data.type == 0) ",反方三辩" else ",六号"
                        }
                        "7" -> {
                            if (data.type == 0) ",正方四辩" else ",七号"
                        }
                        "8" -> {
                            if (data.type == 0) ",反方四辩" else ",八号"
                        }
                        else -> ""
                    }
                }
                createItem(i.name, type, (i.duration / 60).toFloat(), i.status)
            }
        }
        // createItem adds rows without notifying the adapter, so one full refresh follows the
        // loop.
        adapter.notifyDataSetChanged()

        act.findViewById<ImageView>(R.id.submitBtn).visibility = View.VISIBLE
        act.findViewById<ImageView>(R.id.submitBtn).setOnClickListener {

            val childS = adapter.list
            if (childS.size < 2) {
                myToast("流程不能少于2个")
                return@setOnClickListener
            }

            var liuchenS = ""
            var allTime = 0.0f
            for (index in 0 until childS.size) {
                val item = childS[index]
                val liuchen = item.findViewById<EditText>(R.id.liuchen).text.toString().trim()
                val chooseRenshu1 = item.chooseRenshu1
                val chooseShijian1 = item.chooseShijian1

                // The first row is always sent as a fixed 300-second preparation step, and the
                // last as a fixed 60-second vote unless type is 2; what those rows hold on screen
                // is ignored, and they skip validation and the allTime sum.
                if (index == 0) {
                    liuchenS += "开始准备:0:300"
                } else if (index == childS.size - 1 && subData.type != 2) {
                    liuchenS += ",投票表决:0:60"
                } else {

                    if (liuchen.isEmpty()) {
                        myToast("流程尚未命名")
                        return@setOnClickListener
                    }
                    if (liuchen.length > 12) {
                        myToast("流程名不超过12个字符")
                        return@setOnClickListener
                    }
                    // Commas separate entries and colons separate a row's fields in liuchenS, so
                    // either character in a name would break the format.
                    if (liuchen.contains(',') || liuchen.contains(':')) {
                        myToast("流程名不能包含逗号或冒号")
                        return@setOnClickListener
                    }
                    if (chooseRenshu1.size == 0) {
                        myToast("$liuchen 发言人未选")
                        return@setOnClickListener
                    }

                    if (chooseShijian1 == 0f) {
                        myToast("$liuchen 发言时长未选")
                        return@setOnClickListener
                    }

                    // This local shadows the field of the same name; each speaker id is prefixed
                    // with "|" and the leading one is cut off below.
                    var typeS = ""
                    chooseRenshu1.forEach { i ->
                        typeS += "|$i"
                    }

                    // Example: name 立论, speakers [1, 3] and 2.5 minutes append ",立论:1|3:150.0",
                    // the minutes times 60 as a float.
                    liuchenS += ",$liuchen" + ":" + typeS.substring(1) + ":" + chooseShijian1 * 60
                    allTime += chooseShijian1
                }
            }
            // Only the middle rows are summed here, in minutes.
            if (allTime > 40) {
                myToast("总时长不超过40分钟")
                return@setOnClickListener
            }

            if (isLoading) {
                myToast("正在发送")
                return@setOnClickListener
            }

            // The button stays hidden and the spinner shown until onFinnally restores them.
            act.findViewById<ImageView>(R.id.submitBtn).visibility = View.INVISIBLE
            act.findViewById<AVLoadingIndicatorView>(R.id.loading).show()

            isLoading = true
            delegate.submit(UrlList.CHANAGE + "/modify/$chanageId",
                    listOf("liuchen" to liuchenS))
        }
    }

    /**
     * Adds the given pixel space below every row.
     */
    inner class SpaceItemDecoration(private val space: Int) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            outRect.bottom = space
        }
    }

    fun insertOne(tag: String) {
        activity?.currentFocus?.let {
            AppUtil.hideInputMethod(context!!, it)
        }
        // This row gets the tag supplied by the caller, extended if another row already carries it.
        var rowTag = tag
        // Appends "+" until no existing row has the tag, e.g. "2" becomes "2+" if row "2" exists,
        // so deleteOne removes only this row.
        while (adapter.list.any { it.tag == rowTag }) rowTag += "+"
        val uniqueTag = rowTag
        val childA = CreateTiaoZhanItem(context, subData.saizhi, "", isTaolun, object : OnItemClickListener {
            override fun onclick(text: String, index: Int) {
                deleteOne(uniqueTag)
            }
        })
        childA.refresh()
        // Inserted before the last row so the vote row stays last; after the add, size - 2 is the
        // new row's position. On an empty list the index would be -1 and the add would throw.
        adapter.list.add(adapter.list.size - 1, childA)
        childA.tag = uniqueTag
        adapter.notifyItemInserted(adapter.list.size - 2)
    }

    fun deleteOne(tag: String) {

        val size = adapter.list.size
        for (i in 0 until size) {
            if (adapter.list[i].tag == tag) {
                // Stops at the first match, because the removal shifts later indices while the
                // loop bound is still the old size.
                adapter.list.removeAt(i)
                adapter.notifyItemRemoved(i)
                // Reattaching the adapter makes the RecyclerView rebind every row.
                view!!.findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
                break
            }
        }
    }

    fun createItem(liuchenS: String, canyuS: ArrayList<Int>, shijianS: Float, status: Int) {
        // The tag is the list size at creation, so loaded rows get "0", "1" and onward with no
        // repeats.
        val tag = adapter.list.size.toString()
        val childItem = CreateTiaoZhanItem(context, subData.saizhi, "", isTaolun, object : OnItemClickListener {
            override fun onclick(text: String, index: Int) {
                deleteOne(tag)
            }
        })
        childItem.setDefaultData(liuchenS, canyuS, shijianS)
        // Rows whose status is at or below the record's status, and the vote row, are locked
        // against editing.
        if (status <= subData.status || liuchenS == "投票表决") {
            childItem.setCanEdit(false)
        }
        adapter.list.add(childItem)
        childItem.tag = tag
    }

    override fun onFail(msg: String) {
        super.onFail(msg)
        myToast(msg)
    }

    override fun onSuccess(item: returnData) {
        super.onSuccess()
        myToast("修改成功")
        activity?.setResult(Activity.RESULT_OK)
        activity?.finish()
    }

    /**
     * Runs after either outcome; clearing isLoading here is what allows another submit after a
     * failure.
     */
    override fun onFinnally() {
        super.onFinnally()
        activity?.findViewById<ImageView>(R.id.submitBtn)?.visibility = View.VISIBLE
        activity?.findViewById<AVLoadingIndicatorView>(R.id.loading)?.hide()
        isLoading = false
    }
}
