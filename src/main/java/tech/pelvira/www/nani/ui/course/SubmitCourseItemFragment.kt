/*
 * Lets the user submit a course item that belongs to the course whose id arrives in the launching
 * intent, reusing the submit flow of BaseSubmitFragment. initData reads that id, hides the save
 * button and the link and image controls, and sets the name hint. Each submit path sends its own
 * field list, and the image or video path goes through the delegate to UrlList.COURSEITEMSUB. When
 * no media is chosen, the fragment resets the submit button instead. On success it sets RESULT_OK
 * and finishes the host activity.
 */
package tech.pelvira.www.nani.ui.course

import android.app.Activity
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.Toast

import java.io.File

import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.gold.BaseSubmitFragment
import tech.pelvira.www.nani.models.urls.datamodel.returnData
import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.widget.LoadingButton
import tech.pelvira.www.nani.widget.MyTextView
import tech.pelvira.www.nani.widget.TipView

class SubmitCourseItemFragment : BaseSubmitFragment() {

    /**
     * Filled in initData from the "courseId" extra; it stays 0 when the extra or activity is
     * missing, and that 0 is then sent with the submission.
     */
    var courseId = 0
    override fun onSuccess(item: returnData) {
        super.onSuccess()
        Toast.makeText(
            AppApplication.instance.applicationContext,
            "发布成功",
            Toast.LENGTH_SHORT
        ).show()
        // Without a context the result and finish steps are skipped, but the toast above still
        // shows because it uses the application context.
        if (context != null) {
            activity?.apply {
                setResult(Activity.RESULT_OK)
            }
            activity?.finish()
        }
    }

    override fun initData() {
        super.initData()
        courseId = activity?.intent?.getIntExtra("courseId", 0) ?: 0
        parentActivity?.apply {
            findViewById<MyTextView>(R.id.saveBtn)?.visibility = View.GONE
        }
        // These view!! calls throw if initData runs before the fragment's view exists.
        view!!.findViewById<ImageView>(R.id.link).visibility = View.GONE
        view!!.findViewById<ImageView>(R.id.imageC).visibility = View.GONE
        view!!.findViewById<EditText>(R.id.text).hint = "请输入节目名"
        activity?.apply {
            findViewById<ImageView>(R.id.back)?.apply {
                setOnClickListener {
                    activity?.finish()
                }

            }
        }
    }

    override fun submitImgs(
        quote: String,
        text: String,
        type: String,
        seconds: String,
        files: List<File>
    ) {
        // Keys are name, type, courseId and seconds; courseId goes in as an Int while the rest are
        // the strings passed in.
        val data = ArrayList<Pair<String, Any>>().apply {
            add("name" to text)
            add("type" to type)
            add("courseId" to courseId)
            add("seconds" to seconds)
        }
        delegate.submitWithImgsNew(UrlList.COURSEITEMSUB, data, files)
    }

    override fun submitVideos(
        quote: String,
        text: String,
        type: String,
        file: Uri
    ) {
        val data = ArrayList<Pair<String, Any>>().apply {
            add("name" to text)
            add("type" to type)
            add("courseId" to courseId)
        }
        // This call takes the Uri before the field list, the reverse of the image call's order.
        delegate.submitWithVideoNew(UrlList.COURSEITEMSUB, file, data)
    }

    override fun submitNoImg(quote: String, text: String, type: String) {
        TipView.instance?.show("请选择语音或视频文件", 1)
        // The button is made visible again and its loading state cleared so the user can pick
        // media and retry.
        parentActivity?.apply {
            findViewById<LoadingButton>(R.id.submitBtn)?.visibility = View.VISIBLE
        }
        parentActivity?.apply {
            findViewById<LoadingButton>(R.id.submitBtn)?.setLoading(false)
        }
    }
}
