/*
 * Runs the rich-text editor for an answer to one subject, identified by the subjectId intent
 * extra, and keeps that subject's local drafts in DraftBoxDao. initData loads the latest saved
 * draft into the editor, wires the save and back buttons, and then calls the base initData.
 * submitData sends the subject id and the HTML, with images and videos, through delegate_2. Its
 * callbacks onSuccess, onFail and onFinnally report the result. On success the subject's draft is
 * deleted and the new id goes back to the caller. When isModify is true, the save button is hidden
 * and back closes the screen without asking.
 */
package tech.pelvira.www.nani.ui.fragments.publishSub

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import com.wang.avi.AVLoadingIndicatorView
import java.io.File
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.base.BaseArticleActivity
import tech.pelvira.www.nani.models.dao.DraftBoxDao
import tech.pelvira.www.nani.models.urls.datamodel.draftbox
import tech.pelvira.www.nani.models.urls.datamodel.returnData
import tech.pelvira.www.nani.widget.MyTextView
import tech.pelvira.www.nani.widget.TipView

//发布回答
open class PublishAnswerActivity : BaseArticleActivity() {

    override fun onLoading(title: String, num: Float) {
    }

    override fun onFail(msg: String) {
        TipView.getInstance()
            ?.show(msg, 1)
    }

    /**
     * Only the id is copied into a new returnData, which goes back to the caller as the extra of a
     * RESULT_OK result.
     */
    override fun onSuccess(item: returnData) {
        TipView.getInstance()
            ?.show("发布成功")
        val dao = DraftBoxDao()
        if (!dao.deletedraftbox(
                "type = 'answer' and subjectId = ${intent.getIntExtra(
                    "subjectId",
                    0
                )}"
            )
        ) {
            TipView.getInstance()
                ?.show("清理草稿失败")
        }
        val intent = Intent()
        val returnData = returnData()
        returnData.id = item.id
        intent.putExtra("returnData", returnData)
        setResult(Activity.RESULT_OK, intent)
        finish()

    }

    /**
     * Brings the submit button back and hides the loading indicator once a submission ends.
     */
    override fun onFinnally() {
        findViewById<ImageView>(R.id.submitBtn)?.visibility = View.VISIBLE
        findViewById<AVLoadingIndicatorView>(R.id.loading)?.hide()
    }

    //是否为修改
    var isModify = false

    override fun initData() {
        val dao = DraftBoxDao()
        val list = dao.querydraftbox(
            mapOf(
                "type" to "answer",
                "subjectId" to
                        intent.getIntExtra("subjectId", 0)
            )
        )
        isModify = intent?.getBooleanExtra("isModify", false) ?: false

        if (isModify) { //修改回答时，不需要保存草稿功能
            findViewById<MyTextView>(R.id.saveBtn).visibility = View.GONE
        } else {
            findViewById<MyTextView>(R.id.saveBtn).setOnClickListener {
                zancun()
            }
        }
        // The draft is loaded even in modify mode; when several rows match, the last one in the
        // returned list fills the editor.
        if (list.size > 0) {
            aztec.visualEditor.fromHtml(list[list.size - 1].content)
        }

        findViewById<ImageView>(R.id.back).setOnClickListener {
            // In modify mode back simply closes. With an empty editor the subject's draft is
            // deleted first. Otherwise a dialog asks whether to keep the text; its positive button
            // saves through zancun before closing.
            if (isModify) {
                finish()
            } else if (aztec.visualEditor.toFormattedHtml() == "") {
                if (!dao.deletedraftbox(
                        "type = 'answer' and subjectId = ${intent.getIntExtra(
                            "subjectId",
                            0
                        )}"
                    )
                ) {
                    TipView.getInstance()
                        ?.show("清理草稿失败")
                }
                finish()
            } else {
                AlertDialog.Builder(this)
                    .setMessage("是否将刚编辑的内容暂存草稿箱，下次进入自动填充")
                    .setNegativeButton("放弃", { dialog, which ->
                        finish()
                    })
                    .setPositiveButton("确定", { dialog, which ->
                        zancun()
                        finish()
                    })
                    .show()
            }
        }
        super.initData()

    }

    override fun submitData(
        html: String,
        imgs: ArrayList<Pair<String, File>>,
        videos: ArrayList<Pair<String, File>>
    ) {
        delegate_2.submitWithArtImgs(
            url,
            listOf(
                Pair("subjectId", intent.getIntExtra("subjectId", 0)),
                Pair("content", html)
            ),
            imgs,
            videos
        )
    }


    //暂存草稿
    fun zancun() {
        // Saving replaces rather than adds: the subject's existing answer drafts are deleted
        // before the new row is written. An empty editor only clears the draft.
        val ac_html = aztec.visualEditor.toFormattedHtml()
        val dao = DraftBoxDao()

        if (ac_html == "") {
            if (dao.deletedraftbox(
                    "type = 'answer' and subjectId = ${intent.getIntExtra(
                        "subjectId",
                        0
                    )}"
                )
            ) {
                TipView.getInstance()
                    ?.show("草稿清理成功")
            }
            return
        }

        // If the old draft cannot be deleted, the method returns without adding the new one.
        if (!dao.deletedraftbox(
                "type = 'answer' and subjectId = ${intent.getIntExtra(
                    "subjectId",
                    0
                )}"
            )
        ) {
            TipView.getInstance()
                ?.show("草稿清理失败")
            return
        }

        val item = draftbox()
        item.content = ac_html
        item.type = "answer"
        item.subjectId = intent.getIntExtra("subjectId", 0)

        if (dao.adddraftbox(item)) {
            TipView.getInstance()
                ?.show("草稿已保存")
        } else {
            TipView.getInstance()
                ?.show("草稿保存失败")
        }
    }
}
