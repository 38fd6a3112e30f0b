/*
 * Shows a rating-and-text form inside a WebActivity and sends it through SubmitPresenter using the
 * host's navigation-bar submit button. initData wires three rating tiles that set `type`, and
 * makes the host's submit button visible with a handler. That handler checks the form, turns on
 * the button's loading state and submits the form with five ids read from the activity intent. The
 * presenter then calls back: onSuccess finishes the activity, onFail shows a toast, and onFinnally
 * clears the loading state. The code casts the activity to WebActivity, so it must be hosted
 * there.
 */
package tech.pelvira.www.nani.chanage

import android.view.LayoutInflater
import android.view.View

import java.lang.ref.WeakReference

import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.UrlList
import tech.pelvira.www.nani.WebActivity
import tech.pelvira.www.nani.base.BaseFragment
import tech.pelvira.www.nani.databinding.FragmentCommentBinding
import tech.pelvira.www.nani.intl.presenterRe
import tech.pelvira.www.nani.models.urls.datamodel.returnData
import tech.pelvira.www.nani.presenters.SubmitPresenter

class CommentFragment : BaseFragment(), presenterRe {

    lateinit var binding: FragmentCommentBinding
    /**
     * 0 means no rating has been chosen yet. The tile handlers set it to 1, 2 or 3, and the submit
     * handler refuses to send while it is still 0.
     */
    var type = 0
    /**
     * Created on first use, so it is only built when a submit happens; the presenter receives a
     * weak reference to this fragment rather than a direct one.
     */
    val delegate: SubmitPresenter by lazy {
        SubmitPresenter(WeakReference(this))
    }

    override fun onFail(msg: String) {
        super.onFail(msg)
        myToast(msg)

    }

    /**
     * The returned item is ignored; a successful submit just closes the host activity.
     */
    override fun onSuccess(item: returnData) {
        super.onSuccess()
        activity?.finish()
    }

    /**
     * Turns off the spinner that the submit handler started, after either outcome, so the button
     * cannot stay stuck loading.
     */
    override fun onFinnally() {
        super.onFinnally()
        if (activity != null) {
            (activity as WebActivity).binding.navi.binding.submitBtn.setLoading(false)
        }

    }

    override fun initView(inflater: LayoutInflater): View? {
        binding = FragmentCommentBinding.inflate(inflater)
        return binding.root
    }

    override fun initData() {
        super.initData()
        // Each tile records its rating and highlights itself while resetting the other two, so
        // exactly one tile looks selected after any click.
        binding.saizhi1.setOnClickListener {
            type = 1
            binding.saizhi2.setBackgroundColor(requireContext().getColor(R.color.lighterColor))
            binding.saizhi3.setBackgroundColor(requireContext().getColor(R.color.lighterColor))
            binding.saizhi1.setBackgroundColor(requireContext().getColor(R.color.lightBlue))

        }
        binding.saizhi2.setOnClickListener {
            type = 2
            binding.saizhi1.setBackgroundColor(requireContext().getColor(R.color.lighterColor))
            binding.saizhi3.setBackgroundColor(requireContext().getColor(R.color.lighterColor))
            binding.saizhi2.setBackgroundColor(requireContext().getColor(R.color.lightBlue))

        }
        binding.saizhi3.setOnClickListener {
            type = 3
            binding.saizhi2.setBackgroundColor(requireContext().getColor(R.color.lighterColor))
            binding.saizhi1.setBackgroundColor(requireContext().getColor(R.color.lighterColor))
            binding.saizhi3.setBackgroundColor(requireContext().getColor(R.color.lightBlue))

        }
        // The submit button belongs to the host activity's navigation bar, so this fragment shows
        // it and takes over its click handler.
        activity?.let { itt ->
            (activity as WebActivity).binding.navi.binding.submitBtn.visibility = View.VISIBLE
            (activity as WebActivity).binding.navi.binding.submitBtn.setOnClickListener {
                if (type == 0) {
                    myToast("请选择评价")
                    return@setOnClickListener
                }
                // Checks run in order: rating, then length, then emptiness. Text is trimmed first,
                // so 301 characters is rejected and input of only spaces becomes "" and is
                // rejected.
                val st = binding.text.text.toString().trim()
                if (st.length > 300) {
                    myToast("内容超过300字符限制")
                    return@setOnClickListener
                }
                if (st == "") {
                    myToast("请输入内容")
                    return@setOnClickListener

                }
                (activity as WebActivity).binding.navi.binding.submitBtn.setLoading(true)
                // A missing extra reads as 0, and all five ids are always sent, including zeros.
                val service_id =
                    itt.intent.getIntExtra("service_id", 0)
                val chanage_id =
                    itt.intent.getIntExtra("chanage_id", 0)
                val  argument_id = itt.intent.getIntExtra("argument_id", 0)
                val  review_id = itt.intent.getIntExtra("review_id", 0)
                val  course_id = itt.intent.getIntExtra("course_id", 0)
                // The form goes to the COMMENTDEAL endpoint as name/value pairs; the result
                // arrives through onSuccess or onFail, followed by onFinnally.
                delegate.submit(
                    UrlList.COMMENTDEAL, listOf(
                        "course_id" to course_id,
                        "review_id" to review_id,
                        "argument_id" to argument_id,
                        "service_id" to service_id,
                        "chanage_id" to chanage_id,
                        "type" to type,

                        "text" to st
                    )
                )
            }
        }
    }

    override fun onLoading(title: String, num: Float) {
    }
}
