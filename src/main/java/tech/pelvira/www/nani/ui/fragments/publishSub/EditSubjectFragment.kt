/*
 * Edits an existing subject or theme. initData fills a title field and a body field from the
 * hosting WebActivity's intent extras and attaches a click handler to the activity's submit
 * button. The handler validates both fields and sends them through SubmitPresenter.submitPut. The
 * presenter then calls back into onSuccess, onFail and onFinnally, which either close the activity
 * with RESULT_OK or restore the button. initData has to run before those callbacks can reach the
 * button, because it is what sets parentActivity.
 */
package tech.pelvira.www.nani.ui.fragments.publishSub

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout

import java.lang.ref.WeakReference

import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.base.BaseFragment
import tech.pelvira.www.nani.intl.presenterRe
import tech.pelvira.www.nani.models.urls.datamodel.returnData
import tech.pelvira.www.nani.presenters.SubmitPresenter
import tech.pelvira.www.nani.WebActivity
import tech.pelvira.www.nani.widget.LoadingButton

class EditSubjectFragment : BaseFragment(), presenterRe {
    var parentActivity: WebActivity?=null
    override fun onLoading(title: String, num: Float) {
    }

    /**
     * Shows the message and takes the button out of its loading state so the user can submit
     * again.
     */
    override fun onFail(msg: String) {
        super.onFail(msg)
        myToast(msg)
        parentActivity?.findViewById<LoadingButton>(R.id.submitBtn)?.setLoading(
            false
        )
        parentActivity?.findViewById<LoadingButton>(R.id.submitBtn)?.visibility = View.VISIBLE
    }

    override fun onSuccess(item: returnData) {
        super.onSuccess()
        myToast("修改成功")
        // Tells the calling screen that the edit went through, before this one closes.
        activity?.setResult(Activity.RESULT_OK)
        activity?.finish()
    }

    override fun onFinnally() {
        super.onFinnally()
        parentActivity?.findViewById<LoadingButton>(R.id.submitBtn)?.setLoading(
            false
        )
        parentActivity?.findViewById<LoadingButton>(R.id.submitBtn)?.visibility = View.VISIBLE
    }

    /**
     * Created on first access, which is the first submit that passes validation; the presenter
     * holds this fragment only through a weak reference.
     */
    val delegate by lazy { SubmitPresenter(WeakReference(this)) }

    override fun initView(): View =
        View.inflate(activity, R.layout.fragment_publish_jiqiao, null)

    override fun initData() {
        view!!.findViewById<LinearLayout>(R.id.tools).visibility=View.GONE
        // The fragment must be hosted by WebActivity, because this cast throws otherwise.
        val parentActivity = activity as WebActivity
        this.parentActivity = parentActivity
        // Missing int extras read as 0, and the id choice below treats 0 as absent.
        val subjectId = parentActivity.intent.getIntExtra("subjectId", 0)
        val themeId = parentActivity.intent.getIntExtra("themeId", 0)
        val url = parentActivity.intent.getStringExtra("url")
        val title = parentActivity.intent.getStringExtra("title")
        val content = parentActivity.intent.getStringExtra("content")
        view!!.findViewById<EditText>(R.id.text).setText(title)
        view!!.findViewById<EditText>(R.id.text1).setText(content)
        parentActivity.findViewById<LoadingButton>(R.id.submitBtn)?.visibility = View.VISIBLE
        parentActivity.findViewById<LoadingButton>(R.id.submitBtn)
            ?.setOnClickListener {
                val text =
                    view!!.findViewById<EditText>(R.id.text).text.toString().trim()
                val text1 =
                    view!!.findViewById<EditText>(R.id.text1).text.toString().trim()
                // Length limits are checked before emptiness, and the title before the body, so
                // only the first failing rule is shown.
                if (text.length > 100) {
                    myToast("标题超过100字符限制")
                    return@setOnClickListener
                }
                if (text == "") {
                    myToast("请输入标题")
                    return@setOnClickListener
                }
                if (text1.length > 6000) {
                    myToast("正文超过6000字符限制")
                    return@setOnClickListener
                }
                if (text1 == "") {
                    myToast("请输入正文")
                    return@setOnClickListener
                }
                parentActivity.findViewById<LoadingButton>(R.id.submitBtn)
                    ?.setLoading(true)
                // url falls back to an empty string. id prefers subjectId: subjectId 0 with
                // themeId 12 sends 12, while subjectId 5 sends 5 whatever themeId is.
                delegate.submitPut(
                    url ?: "",
                    listOf(
                        "id" to (if (subjectId != 0) subjectId else themeId),
                        "des" to text1,
                        "title" to text
                    )
                )
            }
    }
}
