/*
 * Lets the user write an argument for a subject, keep it as a local draft, and submit it. initData
 * reads subjectId and argusId from the host activity's intent and loads the newest matching draft
 * from DraftBoxDao. It also takes over the activity's back button to either drop an empty draft or
 * offer to save it. The three submit overrides build the same parameter list and pass it to
 * delegate, with images, a video or nothing attached. onSuccess removes the draft and hands the
 * new id back to the calling activity with RESULT_OK. Draft rows are matched on type 'argument',
 * argumentType = argusId and subjectId, so both ids must be loaded before any draft call.
 */
package tech.pelvira.www.nani.ui.fragments

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Parcelable
import android.view.View
import android.widget.EditText
import android.widget.ImageView

import androidx.appcompat.app.AlertDialog

import java.io.File

import kotlin.collections.arrayListOf

import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.gold.BaseSubmitFragment
import tech.pelvira.www.nani.models.dao.DraftBoxDao
import tech.pelvira.www.nani.models.urls.datamodel.draftbox
import tech.pelvira.www.nani.models.urls.datamodel.returnData
import tech.pelvira.www.nani.presenters.SubmitPresenter
import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.widget.VoiceButton

class NewLilunFragment : BaseSubmitFragment() {
    /**
     * Filled from the "subjectId" intent extra in initData; together with argusId it keys the
     * draft row.
     */
    var subjectId: Int = 0
    var argusId: Int = 0
    /**
     * Runs only while a context exists; if the fragment is detached, the draft is kept and no
     * result is set.
     */
    override fun onSuccess(item: returnData) {
        super.onSuccess()
        myToast("发布成功")
        if(context!=null){
            DraftBoxDao().deletedraftbox("type = 'argument' and argumentType = $argusId and subjectId = $subjectId")
            val intent = Intent()
            // Only the id is copied into a new returnData, so the caller receives no other fields
            // of item.
            val data = returnData()
            data.id = item.id
            intent.putExtra("returnData",data as Parcelable)
            activity?.setResult(Activity.RESULT_OK,intent)
            activity?.finish()
        }

    }

    /**
     * With no trimmed text and no voicePath it only clears the matching draft; otherwise it
     * replaces that draft.
     */
    override fun zancun() {
        val content = requireView().findViewById<EditText>(R.id.text).text.toString().trim()
        val dao = DraftBoxDao()
        if (content == "" && voicePath == "") {
            if (dao.deletedraftbox("type = 'argument' and argumentType = $argusId and subjectId = $subjectId"))
                myToast("清理草稿成功")
            return
        } else {
            // The new draft is written only when the delete returns true; if it returns false,
            // nothing is saved and no toast is shown.
            if (dao.deletedraftbox("type = 'argument' and argumentType = $argusId and subjectId = $subjectId")) {
                val draftbox1 = draftbox()
                // Voice fields are copied only when timeD is non-empty, so a voicePath without a
                // duration is not stored.
                if (timeD != "") {
                    draftbox1.voicePath = voicePath
                    draftbox1.voiceTime = timeD
                }
                draftbox1.title = content
                draftbox1.type = "argument"
                draftbox1.argumentType = argusId
                draftbox1.subjectId = subjectId
                if (dao.adddraftbox(draftbox1)) myToast("保存草稿成功") else myToast("保存草稿失败")
            } else return
        }
    }

    override fun initData() {
        super.initData()
        requireView().findViewById<EditText>(R.id.text).setHint("好的观点应该是有效的前提+结论的形式，而不是仅仅陈述下结果")
        // Falls back to 0 when the extra is missing or the activity is null.
        subjectId = activity?.intent?.getIntExtra("subjectId", 0) ?: 0
        argusId = activity?.intent?.getIntExtra("argusId", 0) ?: 0
        val dao = DraftBoxDao()
        val draftboxs = dao.querydraftbox(
            mapOf(
                "type" to "argument",
                "argumentType" to argusId,
                "subjectId" to subjectId
            )
        )
        // Restores the last query result; with three matches, draftboxs[2] is used.
        if (draftboxs.size > 0) {
            requireView().findViewById<EditText>(R.id.text).setText(draftboxs[draftboxs.size - 1].title)
            // A non-empty voiceTime marks a draft with a recording, and VoiceButton is set up to
            // play the stored local path.
            if (draftboxs[draftboxs.size - 1].voiceTime != "") {
                voicePath = draftboxs[draftboxs.size - 1].voicePath
                timeD = draftboxs[draftboxs.size - 1].voiceTime
                requireView().findViewById<VoiceButton>(R.id.voiceBtn).visibility = View.VISIBLE
                requireView().findViewById<VoiceButton>(R.id.voiceBtn).setDuration(draftboxs[draftboxs.size - 1].voiceTime)
                requireView().findViewById<VoiceButton>(R.id.voiceBtn).setUrl(draftboxs[draftboxs.size - 1].voicePath)
                requireView().findViewById<VoiceButton>(R.id.voiceBtn).setLocal(true)
            }
        }
        // Replaces the activity's back click handler: empty input deletes the draft and closes,
        // otherwise a dialog asks first.
        activity?.findViewById<ImageView>(R.id.back)?.setOnClickListener {
            if (requireView().findViewById<EditText>(R.id.text).text.toString().trim() == "" && voicePath == "") {
                dao.deletedraftbox("type = 'argument' and argumentType = $argusId and subjectId = $subjectId")
                activity?.finish()
            } else {
                //保存草稿
                val builder = AlertDialog.Builder(requireContext())
                builder.setMessage("是否将刚编辑的文字/语音暂存草稿箱")
                    .setNegativeButton("放弃",
                    object : DialogInterface.OnClickListener {
                        override fun onClick(dialog: DialogInterface, which: Int) {
                            activity?.finish()
                        }
                    })
                    .setPositiveButton("确定",
                    object : DialogInterface.OnClickListener {
                        // Confirming saves through zancun before finishing; the negative button
                        // finishes and leaves any earlier draft as it was.
                        override fun onClick(dialog: DialogInterface, which: Int) {
                            zancun()
                            activity?.finish()
                        }
                    }).show()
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
        // The quote value comes from the inherited url property rather than the quote argument;
        // seconds is sent only on this image path.
        val params = arrayListOf(
            "quote" to this.url,
            "conditionText" to text,
            "conditionType" to type,
            "seconds" to seconds
        )
        params.add("subjectId" to subjectId.toString())
        params.add("argusId" to argusId.toString())
        // gold is always "0" in all three submit paths.
        params.add("gold" to "0")
        delegate.submitWithImgsNew(UrlList.SUBARGUMENTS, params, files)
    }

    override fun submitVideos(quote: String, text: String, type: String, file: Uri) {
        val params = arrayListOf(
            "quote" to this.url,
            "conditionText" to text,
            "conditionType" to type
        )
        params.add("subjectId" to subjectId.toString())
        params.add("argusId" to argusId.toString())
        params.add("gold" to "0")
        // The video goes as a Uri, while images go as File objects in submitImgs.
        delegate.submitWithVideoNew(UrlList.SUBARGUMENTS, file, params)
    }

    override fun submitNoImg(quote: String, text: String, type: String) {
        val params = arrayListOf(
            "quote" to this.url,
            "conditionText" to text,
            "conditionType" to type
        )
        params.add("subjectId" to subjectId.toString())
        params.add("argusId" to argusId.toString())
        params.add("gold" to "0")
        delegate.submit(UrlList.SUBARGUMENTS, params)
    }

}
