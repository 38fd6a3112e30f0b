/*
 * Publishes a xinde review for one chanage, identified by chanageId from the launching intent, and
 * keeps an unsent text/voice draft in DraftBoxDao under type 'chanage_xinde' and that subjectId.
 * initData restores the newest matching draft and sets up the back button, which clears an empty
 * draft or asks whether to save through zancun. Each of the three submit paths sends the same form
 * fields to UrlList.CHANAGEREVIEW through delegate. On success the draft is deleted and the new
 * item's id is returned to the calling activity as RESULT_OK.
 */
package tech.pelvira.www.nani.ui.fragments.chanage.xinde

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import java.io.File
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.models.dao.DraftBoxDao
import tech.pelvira.www.nani.models.urls.datamodel.draftbox
import tech.pelvira.www.nani.models.urls.datamodel.returnData
import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.gold.BaseSubmitFragment
import tech.pelvira.www.nani.widget.VoiceButton

class PublishChanageXindeFragment : BaseSubmitFragment() {
    /**
     * Stays 0 when the intent carries no chanageId; it keys the drafts and is sent as the
     * chanageId field.
     */
    var chanageId = 0
    override fun onSuccess(item: returnData) {
        super.onSuccess()
        myToast("发布成功")
        // With no context the draft is kept and no result is set.
        if (context != null) {
            //事先删草稿
            val dao = DraftBoxDao()
            dao.deletedraftbox("type = 'chanage_xinde' and subjectId = $chanageId")
            val intent = Intent()
            // The returned returnData carries only the new id, under the extra key "returnData".
            val b = returnData()
            b.id = item.id
            intent.putExtra("returnData",b)
            activity?.setResult(Activity.RESULT_OK,intent)
            activity?.finish()
        }
    }

    override fun zancun() {
            val desc = view!!.findViewById<EditText>(R.id.text).text.toString().trim()//保存草稿
            val dao = DraftBoxDao()
            // Empty text and no voice: the old draft is removed and no new one is written.
            if (desc == "" && voicePath == "") {
                val isdelete = dao.deletedraftbox("type = 'chanage_xinde' and subjectId = $chanageId")//事先删除上次草稿
                if (isdelete) myToast("清理草稿成功")
                return
            }
            val isdelete = dao.deletedraftbox("type = 'chanage_xinde' and subjectId = $chanageId")//事先删除上次草稿
            // If removing the previous draft reports false, nothing is saved and no toast is
            // shown.
            if (!isdelete) return
            val draft = draftbox()
            // Voice fields are stored only when timeD is non-empty; a voicePath without a duration
            // is not kept.
            if (timeD != "") {
                draft.voicePath = voicePath
                draft.voiceTime = timeD
            }
            draft.title = desc
            draft.type = "chanage_xinde"
            draft.subjectId = chanageId
            val result = dao.adddraftbox(draft)
            //保存草稿
            if (!result) {
                myToast("保存草稿失败")
            } else {
                myToast("保存草稿成功")
            }
    }

    override fun initData() {
        super.initData()
        chanageId = activity?.intent?.getIntExtra("chanageId", 0) ?: 0
        val dao = DraftBoxDao()
        //检测本地是否有草稿存在
        val mdraftbox =
            dao.querydraftbox(mapOf("type" to "chanage_xinde", "subjectId" to chanageId))//查询草稿箱
        // When several drafts match, the last entry is used, e.g. size 3 gives index 2.
        if (mdraftbox.size>0){
            view!!.findViewById<EditText>(R.id.text)
                .setText(mdraftbox[mdraftbox.size - 1].title)//填补草稿
            // Voice is restored only when the draft has a voiceTime, matching the rule zancun uses
            // when saving.
            if (mdraftbox[mdraftbox.size - 1].voiceTime!=""){//检测是否存在语音草稿
                voicePath = mdraftbox[mdraftbox.size - 1].voicePath
                timeD = mdraftbox[mdraftbox.size - 1].voiceTime
                view!!.findViewById<VoiceButton>(R.id.voiceBtn).visibility = View.VISIBLE
                view!!.findViewById<VoiceButton>(R.id.voiceBtn).setDuration(mdraftbox[mdraftbox.size - 1].voiceTime)
                view!!.findViewById<VoiceButton>(R.id.voiceBtn).setUrl(mdraftbox[mdraftbox.size - 1].voicePath)
                view!!.findViewById<VoiceButton>(R.id.voiceBtn).setLocal(true)//草稿为本地
            }
        }
        activity?.findViewById<ImageView>(R.id.back)?.setOnClickListener {
            // Empty text and no voice: the draft is cleared and the screen closes without asking.
            if (view!!.findViewById<EditText>(R.id.text).text.toString().trim() == "" && voicePath == "") {
                dao.deletedraftbox("type = 'chanage_xinde' and subjectId = $chanageId")//事先删除上次草稿
                activity?.finish()
                return@setOnClickListener
            }
            // Choosing 放弃 closes without changing the stored draft; 确定 saves the current input
            // through zancun first.
            AlertDialog.Builder(requireContext())
                .setMessage("是否将刚编辑的文字/语音暂存草稿箱")
                .setNegativeButton("放弃") { _, _ ->
                    activity?.finish()
                }
                .setPositiveButton("确定") { _, _ ->
                    zancun()
                    activity?.finish()
                }
                .show()
        }
    }

    override fun submitImgs(quote: String, text: String, type: String, seconds: String,files:List<File>) {
        // The quote field takes the inherited url value, not the quote argument.
        val array= arrayListOf<Pair<String, String>>(
        Pair("quote",url),
        Pair("text",text),
        Pair("conditionType",type),
        Pair("seconds",seconds)
            )
        array.add(Pair("chanageId",chanageId.toString()))
        // gold is always sent as "0"; chanageId goes in as text.
        array.add(Pair("gold","0"))
        // Only the image path includes seconds; the video and no-image paths omit it.
        delegate.submitWithImgsNew(UrlList.CHANAGEREVIEW,array,files)
    }

    override fun submitVideos(quote: String, text: String, type: String, file: Uri) {
        val array= arrayListOf<Pair<String, String>>(
        Pair("quote",url),
        Pair("text",text),
        Pair("conditionType",type)
            )
        array.add(Pair("chanageId",chanageId.toString()))
        array.add(Pair("gold","0"))
        delegate.submitWithVideoNew(UrlList.CHANAGEREVIEW,file,array)
    }

    override fun submitNoImg(quote: String, text: String, type: String) {
        val array= arrayListOf<Pair<String, String>>(
        Pair("quote",url),
        Pair("text",text),
        Pair("conditionType",type))
        array.add(Pair("chanageId",chanageId.toString()))
        array.add(Pair("gold","0"))
        delegate.submit(UrlList.CHANAGEREVIEW,array)
    }

    override fun onLoading(title: String, num: Float) {
    }
}
