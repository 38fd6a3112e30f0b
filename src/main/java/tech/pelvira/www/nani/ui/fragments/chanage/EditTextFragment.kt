/*
 * Lets the user edit a text passed in through the host's intent extra "text" and submits it with
 * the intent's "id" through SubmitPresenter. It drives the host WebActivity's submitBtn, so it
 * must sit inside a WebActivity or the casts throw. A click validates the text, sets the button
 * loading and submits. The presenter then calls back onSuccess, which closes the activity, or
 * onFail, which shows the message and restores the button, while onFinnally clears the loading
 * state.
 */
package tech.pelvira.www.nani.ui.fragments.chanage

import android.view.View
import android.widget.EditText

import java.lang.ref.WeakReference

import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.base.BaseFragment
import tech.pelvira.www.nani.intl.presenterRe
import tech.pelvira.www.nani.models.urls.datamodel.returnData
import tech.pelvira.www.nani.presenters.SubmitPresenter
import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.WebActivity
import tech.pelvira.www.nani.widget.LoadingButton

class EditTextFragment : BaseFragment(), presenterRe {
    /**
     * The presenter is created on first submit and holds the fragment only through a weak
     * reference.
     */
    val delegate: SubmitPresenter by lazy {
        SubmitPresenter(WeakReference(this))
    }

    /**
     * The button is turned visible again and taken out of loading, so the user can retry after the
     * error toast.
     */
    override fun onFail(msg: String) {
        super.onFail(msg)
        myToast(msg)
        var activity = activity as WebActivity
        activity.findViewById<LoadingButton>(R.id.submitBtn)?.setLoading(false)
        activity.findViewById<LoadingButton>(R.id.submitBtn)?.visibility = View.VISIBLE

    }


    /**
     * On success the whole host activity is closed, not just this fragment.
     */
    override fun onSuccess(item: returnData) {
        super.onSuccess()
        activity?.finish()
    }

    override fun onFinnally() {
        super.onFinnally()
        (activity as WebActivity).findViewById<LoadingButton>(R.id.submitBtn)?.setLoading(false)
    }

    override fun initView(): View? {
        return View.inflate(activity, R.layout.fragment_text, null)
    }

    override fun initData() {
        super.initData()
        // This relies on initView having already produced the fragment's view, or the !! throws.
        var text = view!!.findViewById<EditText>(R.id.text)
        // A missing extra leaves the field empty rather than null.
        text.setText(activity?.intent?.getStringExtra("text")?:"")
        var activity = activity as WebActivity
        activity.findViewById<LoadingButton>(R.id.submitBtn)?.visibility = View.VISIBLE
        activity.findViewById<LoadingButton>(R.id.submitBtn)?.setOnClickListener {
            // The text is re-read from the view on each click and trimmed, so text made only of
            // spaces counts as empty below.
            var s = view!!.findViewById<EditText>(R.id.text).text.toString().trim()
            // More than 6000 characters after trimming is rejected with a toast saying the content
            // is over the limit, and nothing is sent.
            if (s.length > 6000) {
                myToast("内容超过6000字符限制")
                return@setOnClickListener
            }
            if (s == "") {
                myToast("请输入内容")
                return@setOnClickListener
            }
            // Loading is set before the request, and onFinnally or onFail clears it afterwards.
            activity.findViewById<LoadingButton>(R.id.submitBtn)?.setLoading(true)

            // A missing "id" extra is sent as 0.
            var id = activity.intent.getIntExtra("id", 0)
            delegate.submit(UrlList.chanageEditText, listOf("id" to id, "text" to s))
        }
    }

    override fun onLoading(title: String, num: Float) {

    }
}
