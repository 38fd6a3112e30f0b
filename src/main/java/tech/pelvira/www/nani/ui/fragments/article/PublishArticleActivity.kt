/*
 * Runs the article editor: the article's metadata arrives as the "extraKey" parcelable, submitData
 * posts it with the editor HTML and media through delegate_2, and onSuccess returns the new id to
 * the caller. Drafts live in DraftBoxDao, keyed by type 'article' and the article's category_id.
 * Only new articles (id 0) get a save button, have their latest draft restored and are offered a
 * draft save on back. initData must run first, because every other method reads data.
 */
package tech.pelvira.www.nani.ui.fragments.article

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import com.wang.avi.AVLoadingIndicatorView
import java.io.File
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.base.BaseArticleActivity
import tech.pelvira.www.nani.models.dao.DraftBoxDao
import tech.pelvira.www.nani.models.urls.datamodel.article
import tech.pelvira.www.nani.models.urls.datamodel.draftbox
import tech.pelvira.www.nani.models.urls.datamodel.returnData
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.widget.MyTextView
import tech.pelvira.www.nani.widget.TipView

open class PublishArticleActivity : BaseArticleActivity() {
    /**
     * Assigned in initData. Reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var data: article
    override fun onFail(msg: String) {
        TipView.instance?.show(msg, 1)
    }

    override fun onSuccess(item: returnData) {
        // The category's draft is cleared only when the "html" extra is missing (read as "") or
        // util.isEmpty judges it empty.
        if (util.isEmpty(intent.getStringExtra("html") ?: "")) {
            if (!DraftBoxDao().deletedraftbox("type = 'article' and subjectId = ${data.category_id}")) {
                TipView.instance?.show("草稿清理失败")
            }
        }
        TipView.instance?.show("发布成功")
        var intent = Intent()
        // This local shadows the article field. Only the server-assigned id is copied into the
        // result.
        var data = returnData()
        data.id = item.id
        intent.putExtra("returnData", data)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun onFinnally() {
        findViewById<ImageView>(R.id.submitBtn)?.visibility = View.VISIBLE
        findViewById<AVLoadingIndicatorView>(R.id.loading)?.hide()
    }

    /**
     * Upload progress is ignored.
     */
    override fun onLoading(title: String, num: Float) {

    }

    override fun submitData(html: String, imgs: ArrayList<Pair<String, File?>>, videos: ArrayList<Pair<String, File?>>) {
        // Sends data.id, which is 0 for a new article. The body comes from the html parameter, not
        // read from the editor here.
        delegate_2.submitWithArtImgs(
            url, listOf(
                Pair("id", data.id),
                Pair("title", data.title),
                Pair("head_img", data.head_img),
                Pair("category_id", data.category_id),
                Pair("content", html)
            ), imgs, videos
        )
    }

    /**
     * Replaces the category's draft. All matching rows are deleted, then one new row holds the
     * editor HTML, the title and head_img. If the editor is empty, it only clears the drafts.
     */
    fun zancun() {
        val html = aztec.visualEditor.toFormattedHtml()
        var dao = DraftBoxDao()
        if (html == "") {
            if (dao.deletedraftbox("type = 'article' and subjectId = ${data.category_id}")) {
                TipView.instance?.show("草稿清理成功")
            }
            return
        }
        // Stops before adding if the deletion fails, so a new draft is never written beside old
        // ones.
        if (!dao.deletedraftbox("type = 'article' and subjectId = ${data.category_id}")) {
            TipView.instance?.show("草稿清理失败")
            return
        }
        var draft = draftbox()
        draft.content = html
        draft.title = data.title
        draft.url = data.head_img
        draft.type = "article"
        draft.subjectId = data.category_id
        if (dao.adddraftbox(draft)) {
            TipView.instance?.show("草稿已保存")
        } else {
            TipView.instance?.show("草稿保存失败")
        }
    }

    override fun initData() {
        super.initData()
        // Falls back to a fresh article when no extra was passed.
        data = intent.getParcelableExtra<article?>("extraKey") ?:article()
        // A nonzero id means an existing article is being edited, so drafts don't apply and the
        // save button is hidden.
        if (data.id != 0) {
            findViewById<MyTextView>(R.id.saveBtn).visibility = View.GONE
        } else {
            findViewById<MyTextView>(R.id.saveBtn).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    zancun()
                }
            })
        }
        val dao = DraftBoxDao()
        // Restore the most recent saved draft for this category
        var feed = dao.querydraftbox(mapOf("type" to "article", "subjectId" to data.category_id))
        // With three stored drafts this loads feed[2], the last row the query returns.
        if (data.id == 0 && feed.size > 0) {
            aztec.visualEditor.fromHtml(feed[feed.size - 1].content)
        }
        findViewById<ImageView>(R.id.back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Existing articles close directly, with no draft prompt.
                if (data.id != 0) finish()
                else {
                    val html = aztec.visualEditor.toFormattedHtml()
                    if (html == "") {
                        // An empty editor discards this category's draft before closing. A failed
                        // deletion is only reported, and the screen closes anyway.
                        if (!dao.deletedraftbox("type = 'article' and subjectId = ${data.category_id}")) {
                            TipView.instance?.show("草稿清理失败")
                        }
                        finish()
                    } else {
                        AlertDialog.Builder(this@PublishArticleActivity)
                            .setMessage("是否将刚编辑的内容暂存草稿箱，下次进入自动填充")
                            .setNegativeButton("放弃", object : DialogInterface.OnClickListener {
                                override fun onClick(dialog: DialogInterface?, which: Int) {
                                    finish()
                                }
                            })
                            .setPositiveButton(
                                "确定",
                                object : DialogInterface.OnClickListener {
                                    override fun onClick(dialog: DialogInterface?, which: Int) {
                                        // Saves before finishing, so the draft exists when the
                                        // screen is next opened for this category.
                                        zancun()
                                        finish()
                                    }
                                }
                            )
                            .show()
                    }
                }
            }
        })
    }

}
