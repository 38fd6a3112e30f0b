/*
 * Collects the final settings for a "chanage" record and submits them through a SubmitPresenter.
 * initData builds the list from PreviewTiaozhanAdapter and seeds the record from the host
 * activity's "chanageData" extra. It also wires the activity's nextStep button. A click validates
 * the adapter's start date and password, copies the adapter state into the record and posts it to
 * UrlList.CHANAGE. The presenter then calls back onSuccess, onFail or onFinnally, which hand the
 * new id back to the caller or reset the activity's submitBtn loading state.
 */
package tech.pelvira.www.nani.ui.fragments.liuchen

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import java.lang.ref.WeakReference
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.base.BaseFragment
import tech.pelvira.www.nani.intl.OnItemClickListener
import tech.pelvira.www.nani.intl.presenterRe
import tech.pelvira.www.nani.models.urls.datamodel.BackImg
import tech.pelvira.www.nani.models.urls.datamodel.chanage
import tech.pelvira.www.nani.models.urls.datamodel.returnData
import tech.pelvira.www.nani.presenters.SubmitPresenter
import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.ui.activitys.WebActivity
import tech.pelvira.www.nani.utils.TimeUtil
import tech.pelvira.www.nani.utils.dp2px
import tech.pelvira.www.nani.widget.LoadingButton
import tech.pelvira.www.nani.widget.MyTextView

class PreviewSubTiaozhanFragment : BaseFragment(), presenterRe {

    /**
     * Created on first use, which is the first submit; the presenter holds this fragment only
     * through a WeakReference.
     */
    val delegate: SubmitPresenter by lazy { SubmitPresenter(WeakReference(this)) }
    lateinit var adapter: PreviewTiaozhanAdapter

    /**
     * Starts as a fresh BackImg and is replaced when a result with request code 30 arrives; only
     * its url is sent as backImg on submit.
     */
    var chooseArticleData = BackImg()

    /**
     * Shows the presenter's message and stops the submit button's spinner so the user can retry.
     */
    override fun onFail(msg: String) {
        super.onFail(msg)
        myToast(msg)
        activity?.findViewById<LoadingButton>(R.id.submitBtn)?.setLoading(false)
    }

    /**
     * Returns a new returnData carrying only the server item's id to the calling activity as
     * RESULT_OK, then closes that activity.
     */
    override fun onSuccess(item: returnData) {
        super.onSuccess()
        myToast("发布成功")
        val intent = Intent()
        intent.putExtra("returnData", returnData().apply { id = item.id })
        activity?.setResult(Activity.RESULT_OK, intent)
        activity?.finish()
    }

    /**
     * Also clears the spinner here, so it stops after a call ends whether or not onFail ran.
     */
    override fun onFinnally() {
        super.onFinnally()
        activity?.findViewById<LoadingButton>(R.id.submitBtn)?.setLoading(false)
    }

    override fun onLoading(title: String, num: Float) {

    }

    override fun initView(): View? {
        return View.inflate(activity, R.layout.fragment_tiaozhan_sub, null)
    }

    /**
     * Only results that are RESULT_OK with request code 30 are handled; that code is the one the
     * adapter click at index 0 starts WebActivity with.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 30) {
                // Missing extras, or a null Intent, become empty strings rather than null.
                chooseArticleData = BackImg().apply {
                    url = data?.getStringExtra("url") ?: ""
                    previewUrl = data?.getStringExtra("previewUrl") ?: ""
                }
                // Uses the lateinit adapter, so this relies on initData having run before any
                // result arrives.
                this.adapter.chooseArticleData = chooseArticleData
                // Redraws only position 1 and leaves the other rows untouched.
                this.adapter.notifyItemChanged(1)
            }
        }
    }

    /**
     * Puts the given pixel gap below every item; initData passes 10dp converted with dp2px.
     */
    inner class SpaceItemDecoration(private val space: Int) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect, view: View, parent: androidx.recyclerview.widget.RecyclerView, state: androidx.recyclerview.widget.RecyclerView.State
        ) {
            outRect.bottom = space
        }
    }

    /**
     * Needs a context, an activity and an inflated view (view!!); if context or activity is null,
     * nothing is set up and the nextStep button stays unwired.
     */
    override fun initData() {
        context?.let { content ->
            activity?.let { _activity ->
                view!!.findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
                    androidx.recyclerview.widget.LinearLayoutManager(content)
                view!!.findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(
                    SpaceItemDecoration(
                        10.dp2px(
                            content
                        )
                    )
                )
                // Falls back to a default chanage when the extra is absent, so the submit below
                // still sends that object's default fields.
                val chanageData = _activity.intent.getParcelableExtra<chanage>("chanageData") ?: chanage()
                // The second argument is true only when saizhiQuanziId equals 1.
                adapter = PreviewTiaozhanAdapter(requireActivity(), (chanageData.saizhiQuanziId == 1), object :
                    OnItemClickListener {
                    override fun onclick(text: String, index: Int) {
                        // Only index 0 opens WebActivity, with request code 30 so onActivityResult
                        // can match the reply; other indexes are ignored.
                        if (index == 0) {
                            startActivityForResult(Intent(context, WebActivity::class.java).apply {
                                putExtra("type", "背包")
                                putExtra("typeS", 0)
                            }, 30)
                        }
                    }
                })
                view!!.findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
                _activity.findViewById<MyTextView>(R.id.nextStep).visibility = View.VISIBLE
                // The label is "下一步" only when saizhi_id is 0 and "提交" for any other value.
                if (chanageData.saizhi_id == 0) {
                    _activity.findViewById<MyTextView>(R.id.nextStep).text = "下一步"
                } else {
                    _activity.findViewById<MyTextView>(R.id.nextStep).text = "提交"
                }
                _activity.findViewById<MyTextView>(R.id.nextStep).setOnClickListener {
                    val chooseType = adapter.chooseType
                    val chooseDate = adapter.chooseDate
                    // A missing start date blocks the submit before the password is checked.
                    if (chooseDate == null) {
                        myToast("请选择开始时间")
                        return@setOnClickListener
                    }
                    // && binds tighter than ||, so this passes when the password has 4 to 6
                    // characters, or when it is empty and room_type is not 2. For example, an
                    // empty password with room_type 2 fails, "abc" always fails and "abcd" always
                    // passes.
                    if (adapter.password == "" && adapter.room_type != 2 || (adapter.password.length in 4..6)) {
                        chanageData.backImg = chooseArticleData.url
                        chanageData.room_type = adapter.room_type
                        chanageData.level = adapter.level
                        chanageData.set_organize(chooseType)
                        // Gold is sent only when is_organize() returns 3 after set_organize; for
                        // any other result it is forced to 0.
                        chanageData.gold = if (chanageData.is_organize() == 3) {
                            adapter.gold
                        } else {
                            0
                        }
                        chanageData.password = adapter.password
                        chanageData.remark = adapter.remark.text
                        chanageData.plan_time = TimeUtil.dateToBeijingString(chooseDate)
                        // The spinner is started just before the request; onFail and onFinnally
                        // turn it off again.
                        activity?.findViewById<LoadingButton>(R.id.submitBtn)?.setLoading(true)
                        delegate.submit(
                            UrlList.CHANAGE,
                            listOf(
                                "level" to chanageData.level,
                                "quanziId" to chanageData.saizhiQuanziId,
                                "room_type" to chanageData.room_type,
                                "saishiId" to chanageData.saishi_id,
                                "groupId" to chanageData.groupId,
                                "articleId" to chanageData.articleId,
                                "remark" to chanageData.remark,
                                "chanage_title" to chanageData.chanage_title,
                                "gold" to chanageData.gold,
                                "password" to chanageData.password,
                                "is_organize" to chanageData.is_organize(),
                                "chanageId" to chanageData.id,
                                "planTime" to chanageData.plan_time,
                                "backImg" to chanageData.backImg,
                                "subjectId" to chanageData.subjectId,
                                "saizhi_id" to chanageData.saizhi_id,
                                "templateId" to chanageData.templateId,
                                "templateType" to chanageData.templateType,
                            )
                        )
                    } else {
                        myToast("密码在4～6位字符")
                    }
                }
            }
        }
    }
}
