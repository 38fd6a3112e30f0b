/*
 * Posts a "reason" entry to the ADDREASONS endpoint with images, with a video, or as text only.
 * Each variant adds the same three ids to its upload parameters. Drafts are kept locally through
 * DraftBoxDao, keyed by type 'reason', argumentType = type and subjectId = argumentId. initData
 * must run first: it loads those ids from the activity intent, restores a saved draft and wires
 * the back button to offer saving one. A successful post deletes the draft and finishes the
 * activity with RESULT_OK.
 */
package tech.pelvira.www.nani.ui.fragments

import android.app.Activity
import android.content.DialogInterface
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import java.io.File
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.gold.BaseSubmitFragment
import tech.pelvira.www.nani.models.dao.DraftBoxDao
import tech.pelvira.www.nani.models.urls.datamodel.draftbox
import tech.pelvira.www.nani.models.urls.datamodel.returnData
import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.widget.VoiceButton

class SubmitReasonFragment : BaseSubmitFragment() {

    /**
     * These three ids stay 0 until initData reads them from the intent; they go into every upload
     * and form the draft key.
     */
    var argumentId: Int = 0
    var type: Int = 0
    var chooseReasonTypeId: Int = 0

    override fun submitImgs(
        quote: String,
        text: String,
        type: String,
        seconds: String,
        files: List<File>
    ) {
            // 获取上传参数
        val params:List<Pair<String,String>> =arrayListOf(
            "quote" to url,
            "text" to text,
            "textType" to type,
            "seconds" to seconds
        ).apply {
            add("argumentId" to argumentId.toString())
            // The method's String parameter `type` shadows the field, so the label is needed to
            // send the numeric field.
            add("type" to this@SubmitReasonFragment.type.toString())
            add("chooseReasonTypeId" to chooseReasonTypeId.toString())
        }
                // Only the image variant sends "seconds"; the video and text-only variants leave
                // it out.
                delegate.submitWithImgsNew(
                    UrlList.ADDREASONS,
                    params,
                    files
                )

    }

    override fun submitVideos(quote: String, text: String, type: String, file: Uri) {
        // 获取上传参数
        val params:List<Pair<String,String>> =arrayListOf(
            "quote" to url,
            "text" to text,
            "textType" to type
        ).apply {
            add("argumentId" to argumentId.toString())
            add("type" to this@SubmitReasonFragment.type.toString())
            add("chooseReasonTypeId" to chooseReasonTypeId.toString())
        }
              delegate.submitWithVideoNew(UrlList.ADDREASONS,file,params)

    }

    override fun submitNoImg(quote: String, text: String, type: String) {
        // 获取上传参数
        val params:List<Pair<String,String>> =arrayListOf(
            "quote" to url,
            "text" to text,
            "textType" to type
        ).apply {
            add("argumentId" to argumentId.toString())
            add("type" to this@SubmitReasonFragment.type.toString())
            add("chooseReasonTypeId" to chooseReasonTypeId.toString())
        }
                delegate.submit(UrlList.ADDREASONS, params)

    }

    /**
     * Saves the current text and voice note as a draft, or clears the draft when both are empty.
     */
    override fun zancun() {
        val text = view!!.findViewById<EditText>(R.id.text).text.toString().trim()
        val dao = DraftBoxDao()
        // Nothing typed and no voice recorded: delete the stored draft. The toast appears only
        // when the delete reports success.
        if (text == "" && voicePath == ""){
            if (dao.deletedraftbox("type = 'reason' and argumentType = $type and subjectId = $argumentId")){
                myToast("清理草稿成功")
            }
        } else{
            // The new draft is written only if removing the old row for the same key returns true;
            // otherwise nothing is saved and no toast shows.
            if (dao.deletedraftbox("type = 'reason' and argumentType = $type and subjectId = $argumentId")){
                val box = draftbox()
                // The voice fields are copied only when a duration exists, so a voicePath without
                // a duration is not stored.
                if (timeD != ""){
                    box.voicePath = voicePath
                    box.voiceTime = timeD
                }
                box.title = text
                box.type = "reason"
                box.argumentType = type
                box.subjectId = argumentId
                box.chooseReasonTypeId = chooseReasonTypeId
                if (!dao.adddraftbox(box)){
                    myToast("保存草稿失败")
                }else{
                    myToast("保存草稿成功")
                }
            }
        }
    }


    override fun initData() {
        super.initData()
        argumentId = activity?.intent?.getIntExtra("argumentId",0)?:0
        // The type arrives under the intent key "typeS"; missing extras leave all three ids at 0.
        type = activity?.intent?.getIntExtra("typeS",0)?:0
        chooseReasonTypeId = activity?.intent?.getIntExtra("chooseReasonTypeId",0)?:0
        val dao = DraftBoxDao()
        // Uses the same three key fields as the delete clauses so the restore finds what zancun
        // stored; only the last row returned is used.
        val list = dao.querydraftbox(mapOf("type" to "reason","argumentType" to type,"subjectId" to argumentId) )
        if (list.size>0){
            view!!.findViewById<EditText>(R.id.text).setText(list[list.size - 1].title)
            // The voice button is shown and marked local only when the draft has a duration, so it
            // plays the saved file path.
            if (list[list.size - 1].voiceTime != ""){
                voicePath = list[list.size - 1].voicePath
                timeD = list[list.size - 1].voiceTime
                view!!.findViewById<VoiceButton>(R.id.voiceBtn).visibility = View.VISIBLE
                view!!.findViewById<VoiceButton>(R.id.voiceBtn).setDuration(list[list.size - 1].voiceTime)
                view!!.findViewById<VoiceButton>(R.id.voiceBtn).setUrl(list[list.size - 1].voicePath)
                view!!.findViewById<VoiceButton>(R.id.voiceBtn).setLocal(true)
            }
        }
        activity?.apply {
            findViewById<ImageView>(R.id.back)?.apply {
                setOnClickListener {
                    // With empty text and no voice, the draft is deleted and the screen closes
                    // without a prompt; otherwise the user chooses to save or discard.
                    if (this@SubmitReasonFragment.view!!.findViewById<EditText>(R.id.text).text.toString().trim() == "" && voicePath == ""){
                        dao.deletedraftbox("type = 'reason' and argumentType = $type and subjectId = $argumentId")
                        activity?.finish()
                    }else{
                        AlertDialog.Builder(requireContext())
                            .setMessage("是否将刚编辑的文字/语音暂存草稿箱")
                            .setNegativeButton("放弃", object : DialogInterface.OnClickListener {
                                override fun onClick(dialog: DialogInterface?, which: Int) {
                                    activity?.finish()
                                }
                            })
                            .setPositiveButton("确定", object : DialogInterface.OnClickListener {
                                override fun onClick(dialog: DialogInterface?, which: Int) {
                                    // zancun reads the text field through view!!, so it runs
                                    // before finish.
                                    zancun()
                                    activity?.finish()
                                }
                            })
                            .show()
                    }
                }
            }
        }

    }

    override fun onSuccess(item: returnData) {
        super.onSuccess()
        util.showTip("发布成功")
        // The tip always shows, but the draft is cleared and RESULT_OK set only while the fragment
        // is still attached to a context.
        if (context != null) {
            DraftBoxDao().deletedraftbox("type = 'reason' and argumentType = $type and subjectId = $argumentId")
            activity?.setResult(Activity.RESULT_OK)
            activity?.finish()
        }
    }

}
