/*
 * Drives WebActivity under Robolectric with intents whose "type" extra, a resource string or an
 * unknown key, picks what goes into R.id.fragment. The tests check the browser's loaded url, the
 * share sheet, the link-collection form against the backend.Collections store, and the title bar.
 * open builds each screen and drains the main looper. find and clickText locate and tap rows by
 * their exact text. waitUntil polls against a real-time deadline for results that are not ready as
 * soon as the looper is idle.
 */
package tech.pelvira.www.nani

import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.Collections
import java.net.URL
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import tech.pelvira.www.nani.config.AppConfig
import tech.pelvira.www.nani.center.setting.SettingFragment
import tech.pelvira.www.nani.fragments.jubao.JubaoListFragment
import tech.pelvira.www.nani.ui.fragments.WebViewFragment
import tech.pelvira.www.nani.widget.TipView

/** The root key host WebActivity and its browser WebViewFragment. */
@RunWith(RobolectricTestRunner::class)
class WebActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun open(intent: Intent): WebActivity {
        // setClass replaces any component the intent already names, so an intent captured from
        // nextStartedActivity is reopened in WebActivity. setup() runs create, start and resume,
        // and idle() then runs the work they posted, such as fragment transactions.
        val activity = Robolectric.buildActivity(WebActivity::class.java, intent.setClass(app, WebActivity::class.java)).setup().get()
        idle()
        return activity
    }

    private fun title(activity: WebActivity) = activity.binding.navi.binding.mtitle.text.toString()

    /**
     * Depth-first, in child order; returns the matching TextView itself, not its clickable row,
     * and only on exact equality of the whole text.
     */
    private fun find(v: View, text: String): View? = when {
        v is TextView && v.text.toString() == text -> v
        v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it), text) }
        else -> null
    }

    /** Clicks the row showing text in root, scrolling a list along until it shows. */
    private fun clickText(root: View, text: String) {
        // The text is checked before each scroll, so a row already on screen needs none; positions
        // step from 0 to itemCount - 1 with 50 ms of looper time for layout. An empty adapter
        // skips the loop, and other roots are searched as they stand.
        if (root is RecyclerView) {
            for (i in 0 until root.adapter!!.itemCount) {
                if (find(root, text) != null) break
                root.scrollToPosition(i)
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            }
        }
        var v: View? = find(root, text) ?: throw AssertionError("no \"$text\" shown")
        // Rows usually carry the listener on an ancestor, so the walk climbs parents to the first
        // one with a listener; if none has one, v ends null and the !! throws.
        while (v != null && !v.hasOnClickListeners()) v = v.parent as? View
        v!!.performClick()
        idle()
    }

    private fun shownTip() = TipView.getInstance(app).findViewById<TextView>(R.id.text).text.toString()

    /**
     * Polls every 20 ms for up to 10 s of wall time, idling the main looper each turn so that
     * callbacks posted from other threads run before the next check.
     */
    private fun waitUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline)
            Thread.sleep(20)
            idle()
        }
    }

    /** Me → gear → Settings → Agreement: the browser in R.id.fragment loads the server's page. */
    @Test
    fun agreementOpensInTheBrowser() {
        val settings = open(Intent().putExtra("type", app.getString(R.string.setting)))
        val list = settings.supportFragmentManager.findFragmentById(R.id.fragment) as SettingFragment
        val rows = list.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        clickText(rows, app.getString(R.string.agreement))
        // The agreement row starts a new activity rather than changing the fragment in place, so
        // its intent is captured and opened by hand.
        val next = shadowOf(settings).nextStartedActivity

        val page = open(next)
        val browser = page.supportFragmentManager.findFragmentById(R.id.fragment)
        assertTrue(browser is WebViewFragment)
        val url = AppConfig.DOMAIN + "/static/agreement.html"
        assertEquals(url, shadowOf(browser!!.requireView().findViewById<WebView>(R.id.mWebView)).lastLoadedUrl)
        // Reads the page over the network from AppConfig.DOMAIN, so this check needs the server
        // reachable.
        assertTrue(URL(url).readText().contains("用户协议"))
    }

    /** The page's share button (more1) shows the share sheet with its rows. */
    @Test
    fun theShareButtonShowsTheShareSheet() {
        val page = open(Intent().putExtra("type", app.getString(R.string.wangye)).putExtra("url", AppConfig.DOMAIN + "/static/agreement.html"))
        page.findViewById<View>(R.id.more1).performClick()
        idle()
        val sheet = page.findViewById<View>(R.id.rec1)
        // Each row's text is the assertion message, so a failure names the missing row.
        for (row in listOf("分享给微信好友", "分享到朋友圈", "分享给qq好友", "分享到qq空间")) assertTrue(row, find(sheet, row) != null)
    }

    private fun collect(page: WebActivity, name: String) {
        page.findViewById<View>(R.id.more).performClick()
        idle()
        // After more is clicked the latest dialog is the menu; after "链接收藏" it is the name form,
        // so both lookups depend on this order.
        clickText(ShadowDialog.getLatestDialog().window!!.decorView, "链接收藏")
        val form: Dialog = ShadowDialog.getLatestDialog()
        form.findViewById<EditText>(R.id.etTitle).setText(name)
        form.findViewById<View>(R.id.submit).performClick()
        idle()
    }

    /** more → 链接收藏 saves the page's url under the given name for the member. */
    @Test
    fun aPageIsCollectedByItsLink() {
        val member = signIn()
        val url = AppConfig.DOMAIN + "/static/secret.html"
        val page = open(Intent().putExtra("type", app.getString(R.string.wangye)).putExtra("url", url))
        collect(page, "隐私政策")
        // The save is not finished when idle() returns, so the test polls; the store is shared, so
        // items are matched by this member's id.
        waitUntil { Collections.items.find { it.memberId == member.id } != null }
        val saved = Collections.items.find { it.memberId == member.id }
        assertEquals(listOf("url", url, "隐私政策"), listOf(saved.type, saved.content, saved.title))
        waitUntil { shownTip() == "收藏成功" }
    }

    /** A name is needed, of at most 50 characters; otherwise nothing is sent. */
    @Test
    fun aCollectionNeedsAShortName() {
        signIn("13800000002")
        val page = open(Intent().putExtra("type", app.getString(R.string.wangye)).putExtra("url", AppConfig.DOMAIN + "/static/guize.html"))
        val before = Collections.items.where { true }.size
        collect(page, "")
        // The tip is read at once because the name check runs before any request is sent.
        assertEquals("名称不为空", shownTip())
        collect(page, "名".repeat(51))
        assertEquals("名称不超过50字", shownTip())
        // Gives a stray request time to arrive before the count is compared; where { true } counts
        // every stored item.
        Thread.sleep(200)
        assertEquals(before, Collections.items.where { true }.size)
    }

    /** A key shows its fragment under the title the caller gives; an unknown key only the title. */
    @Test
    fun theTypePicksTheFragmentAndTitlesTheTitle() {
        val report = open(Intent().putExtra("type", app.getString(R.string.jubao)).putExtra("titles", "举报").putExtra("argumentId", 3))
        assertTrue(report.supportFragmentManager.findFragmentById(R.id.fragment) is JubaoListFragment)
        assertEquals("举报", title(report))

        val unknown = open(Intent().putExtra("type", "没有这个").putExtra("titles", "标题"))
        // An unknown key adds no fragment, so the container has zero children while the title
        // still shows.
        assertEquals(0, unknown.findViewById<FrameLayout>(R.id.fragment).childCount)
        assertEquals("标题", title(unknown))
    }
}
