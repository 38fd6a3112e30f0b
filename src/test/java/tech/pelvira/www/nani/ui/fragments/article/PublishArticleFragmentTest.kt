/*
 * Tests the note editor that WebActivity hosts for the type "笔记". Its menu button shows a desktop
 * link built from a server token. The test then tells the page's client that the page is done,
 * which must close the screen with RESULT_OK.
 */
package tech.pelvira.www.nani.ui.fragments.article

import android.app.Activity
import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.WebActivity
import tech.pelvira.www.nani.idleUntil
import tech.pelvira.www.nani.launch
import tech.pelvira.www.nani.signIn

/** The web note editor (WebActivity "笔记"): its desktop link carries the server's token. */
@RunWith(RobolectricTestRunner::class)
class PublishArticleFragmentTest {

    @Test
    fun theEditorOffersATokenLinkAndClosesWhenThePageIsDone() {
        val me = signIn("13800019201")
        val host = launch<WebActivity>(Intent(RuntimeEnvironment.getApplication(), WebActivity::class.java).putExtra("type", "笔记"))
        // The menu button becomes visible only after loading, so the test waits before clicking
        // it.
        idleUntil { host.findViewById<View>(R.id.btnM).visibility == View.VISIBLE }
        host.findViewById<View>(R.id.btnM).performClick()
        val link = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.title).text.toString()
        // The link must hold a 24-character lowercase hex token followed by the signed-in member's
        // id.
        assertTrue(link, link.matches(Regex(".*/article/edit\\?token=[0-9a-f]{24}&memberId=${me.id}&.*")))
        val page = host.findViewById<WebView>(R.id.mWebView)
        // Calling the WebView client directly with a bridge URL acts as the page reporting that
        // the article was saved.
        shadowOf(page).webViewClient.shouldOverrideUrlLoading(page, "bridgejs:goArticle//7")
        assertTrue(host.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(host).resultCode)
    }
}
