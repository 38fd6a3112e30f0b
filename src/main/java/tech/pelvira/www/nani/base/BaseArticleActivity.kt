/*
 * Wires an Aztec editor from the layout's text, source and toolbar views, and sends the result on
 * submit. The formatted HTML is scanned for img sources; each one that resolves to a local file is
 * replaced in the HTML by a value from util.Random(15) and paired with that file. submitData,
 * which subclasses implement, receives the HTML, those pairs and an empty video list. initListener
 * must run before initData, since aztec and delegate_2 are lateinit.
 */
package tech.pelvira.www.nani.base

import android.net.Uri
import android.view.View
import java.io.File
import java.lang.ref.WeakReference
import org.wordpress.aztec.Aztec
import org.wordpress.aztec.AztecText
import org.wordpress.aztec.ITextFormat
import org.wordpress.aztec.source.SourceViewEditText
import org.wordpress.aztec.toolbar.AztecToolbar
import org.wordpress.aztec.toolbar.IAztecToolbarClickListener
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.intl.presenterRe
import tech.pelvira.www.nani.presenters.SubmitPresenter
import tech.pelvira.www.nani.utils.UriTool
import tech.pelvira.www.nani.utils.util

/**
 * The rich-text editor screens: aztec is ready before initData, and the submit button hands the
 * HTML, with each local picture swapped for a placeholder paired with its file, to submitData.
 * delegate_2 sends it to url (the "url" extra); the presenter answers through presenterRe.
 */
abstract class BaseArticleActivity : BaseActivity(), presenterRe, ArticleSubmit, IAztecToolbarClickListener {

    protected lateinit var aztec: Aztec
    lateinit var delegate_2: SubmitPresenter
    var url = ""

    override fun getLayoutId(): Int = R.layout.activity_article

    override fun initListener() {
        // A missing "url" extra leaves url empty.
        url = intent.getStringExtra("url") ?: ""
        delegate_2 = SubmitPresenter(WeakReference(this))
        aztec = Aztec.with(
            findViewById<AztecText>(R.id.aztec),
            findViewById<SourceViewEditText>(R.id.source),
            findViewById<AztecToolbar>(R.id.formatting_toolbar),
            this
        )
    }

    override fun initData() {
        findViewById<View>(R.id.submitBtn).setOnClickListener {
            var html = aztec.visualEditor.toFormattedHtml()
            val imgs = ArrayList<Pair<String, File>>()
            // Group 1 is the quoted value of a src attribute inside an img tag, where src is
            // preceded by a space.
            for (match in Regex("<img[^>]* src=\"([^\"]+)\"").findAll(html)) {
                // Sources that UriTool resolves to null stay in the HTML unchanged and add no
                // pair.
                val file = UriTool.getFileByUri(this, Uri.parse(match.groupValues[1])) ?: continue
                val placeholder = util.Random(15)
                // replace changes every occurrence of the source text in html, while the matches
                // still come from the HTML as it was first read.
                html = html.replace(match.groupValues[1], placeholder)
                imgs.add(Pair(placeholder, file))
            }
            // The video list passed here is always empty.
            submitData(html, imgs, ArrayList())
        }
    }

    /**
     * None of the toolbar callbacks do anything on this base screen.
     */
    override fun onToolbarCollapseButtonClicked() {
    }

    override fun onToolbarExpandButtonClicked() {
    }

    override fun onToolbarFormatButtonClicked(format: ITextFormat, isKeyboardShortcut: Boolean) {
    }

    override fun onToolbarHeadingButtonClicked() {
    }

    override fun onToolbarHtmlButtonClicked() {
    }

    override fun onToolbarListButtonClicked() {
    }

    override fun onToolbarMediaButtonClicked(): Boolean = false
}
