/*
 * A recording screen. It sets up an embedded Recorder and reads a chanage record from the host
 * activity's intent. It shows the record through a JishiView and its title text. As RecorderInl it
 * is handed each finished recording's path and duration through finishVoice. The activity's
 * nextStep button then opens WebActivity with those values, and only shows a toast while no path
 * is stored. The activity's back button finishes the activity only after a confirmation dialog.
 */
package tech.pelvira.www.nani.ui.fragments.jishiqi

import android.app.AlertDialog
import android.content.Intent
import android.os.Parcelable
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.WebActivity
import tech.pelvira.www.nani.base.BaseFragment
import tech.pelvira.www.nani.models.urls.datamodel.chanage
import tech.pelvira.www.nani.ui.activitys.BaseReturnActivity
import tech.pelvira.www.nani.widget.MyTextView
import tech.pelvira.www.nani.widget.Recorder
import tech.pelvira.www.nani.widget.RecorderInl

class JishiFragment : BaseFragment(), RecorderInl {
    /**
     * Empty until finishVoice runs; the nextStep click treats empty as no recording.
     */
    var voicePath = ""
    var voiceTime = ""
    /**
     * Holds a default chanage until initData replaces it with the intent extra.
     */
    var data = chanage()
    override fun initView(): View? {
        return View.inflate(activity, R.layout.fragment_jishi, null)
    }

    override fun initData() {
        super.initData()

        requireView().findViewById<Recorder>(R.id.recorder).findViewById<FrameLayout>(R.id.mainView).setBackgroundColor(resources.getColor(R.color.lighterColor1))
        requireView().findViewById<Recorder>(R.id.recorder).setFragment(this)
        // The recorder is given this fragment and a limitTime of 3600.
        requireView().findViewById<Recorder>(R.id.recorder).limitTime = 3600

        // Hiding close and submit leaves nextStep as the only way on with a recording.
        requireView().findViewById<Recorder>(R.id.recorder).findViewById<ImageView>(R.id.closeBtn).visibility = View.GONE
        requireView().findViewById<Recorder>(R.id.recorder).findViewById<View>(R.id.submitBtn).visibility = View.GONE

        activity?.also { activity ->
            activity.findViewById<MyTextView>(R.id.mtitle).text = ""
            // The cast throws if "extraKey" is missing or holds another type.
            data = activity.intent.getParcelableExtra<Parcelable>("extraKey") as chanage
            requireView().findViewById<JishiView>(R.id.jishiView).setData(data)
            activity.findViewById<MyTextView>(R.id.nextStep).text = "上传录音文稿"

            activity.findViewById<MyTextView>(R.id.nextStep).setOnClickListener {
                if(voicePath == "") {
                    myToast("未找到录音文件")
                    return@setOnClickListener
                }
                val intent = Intent(context, WebActivity::class.java)
                intent.putExtra("type", getString(R.string.fabudongtai))
                intent.putExtra("voicePath", voicePath)
                intent.putExtra("voiceTime", voiceTime)
                // The title sent on is the record's title followed by the "-现场录音" suffix.
                intent.putExtra("titles", "${data.title}-现场录音")
                startActivity(intent)
            }

            activity.findViewById<ImageView>(R.id.back).setOnClickListener {
                // With no context this throws instead of showing the dialog.
                val builder = AlertDialog.Builder(context ?: throw NullPointerException())
                builder.setMessage("确定退出页面吗？").setNegativeButton("取消") { _, _ ->
                }.setPositiveButton("确定") { _, _ ->
                    getActivity()?.finish()
                }.show()
            }
        }

        requireView().findViewById<MyTextView>(R.id.opp).text = data.title
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Each call overwrites the previous values, so only the latest recording is sent on.
     */
    override fun finishVoice(filePath: String, duration: String) {
        voicePath = filePath
        voiceTime = duration
    }

    /**
     * Does nothing; the recorder's submit button is hidden in initData.
     */
    override fun submitVoice(filePath: String, duration: String) {

    }
}
