/*
 * Drives a work page through WebActivity under Robolectric, against the in-process Works store. A
 * bridgejs goWork URL handed to the web view's client must start a 作品 page for that work's id.
 * That page's switch, more menu and delete confirmation then change or remove the stored work.
 * Each test signs in its own phone number and adds its own work, so the rows it checks belong to
 * that member. The second test removes the work before toggling, to see the refused change undone
 * exactly once.
 */
package tech.pelvira.www.nani.ui.work

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import backend.Works
import com.kyleduo.switchbutton.SwitchButton
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.confirmDialog
import tech.pelvira.www.nani.WebActivity
import tech.pelvira.www.nani.clearTip
import tech.pelvira.www.nani.idleUntil
import tech.pelvira.www.nani.launch
import tech.pelvira.www.nani.signIn
import tech.pelvira.www.nani.tapText
import tech.pelvira.www.nani.tipShown

/** A work (作品) page, opened from a web page's goWork link. */
@RunWith(RobolectricTestRunner::class)
class WorkInfoFragmentTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Depth-first search: returns v when it is a SwitchButton, otherwise the first match among a
     * ViewGroup's children in child order, or null for any other leaf. The tests take the first
     * switch under the page's decor view.
     */
    private fun switchIn(v: View): SwitchButton? =
        v as? SwitchButton ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { switchIn(g.getChildAt(it)) } }

    @Test
    fun aGoWorkLinkOpensTheWorkWhoseOwnerMakesItPrivateAndDeletesIt() {
        val me = signIn("13800019101")
        val w = Works.works.add(Works.Work().apply { member_id = me.id; title = "我的作品" })
        val web = launch<WebActivity>(Intent(app, WebActivity::class.java).putExtra("type", app.getString(R.string.wangye))
            .putExtra("url", "http://127.0.0.1/page"))
        val view = web.findViewById<WebView>(R.id.mWebView)
        // The URL goes straight to the client's shouldOverrideUrlLoading, as a link tap inside the
        // page would. The id after goWork// must come back in the started intent as articleId.
        shadowOf(view).webViewClient.shouldOverrideUrlLoading(view, "bridgejs:goWork//${w.id}")
        val open = shadowOf(web).nextStartedActivity
        assertEquals("作品", open.getStringExtra("type"))
        assertEquals(w.id, open.getIntExtra("articleId", 0))

        // The started intent is launched as its own WebActivity. more becomes visible only after
        // the work has loaded, so the test waits for it before looking for the switch.
        val page = launch<WebActivity>(open)
        idleUntil { page.findViewById<View>(R.id.more).visibility == View.VISIBLE }
        val public = switchIn(page.window.decorView)!!
        // A new work starts checked, and unchecking it must reach the store as status 1.
        assertTrue(public.isChecked)
        public.isChecked = false
        idleUntil { w.status == 1 }

        // more opens a menu on each click. 编辑 must start a 笔记 page at the edit URL for this id.
        // The menu is then opened again for 删除, and its confirmation finishes the page and removes
        // the work.
        page.findViewById<View>(R.id.more).performClick()
        tapText(page.window.decorView, "编辑")
        val edit = shadowOf(page).nextStartedActivity
        assertEquals("笔记", edit.getStringExtra("type"))
        assertTrue(edit.getStringExtra("url")!!.contains("/work/edit?articleId=${w.id}"))
        page.findViewById<View>(R.id.more).performClick()
        tapText(page.window.decorView, "删除")
        confirmDialog()
        idleUntil { page.isFinishing }
        assertNull(Works.works.get(w.id))
    }

    @Test
    fun aRefusedToggleTurnsTheSwitchBackOnce() {
        val me = signIn("13800019102")
        val w = Works.works.add(Works.Work().apply { member_id = me.id; title = "我的作品" })
        val page = launch<WebActivity>(Intent(app, WebActivity::class.java).putExtra("type", "作品").putExtra("articleId", w.id))
        idleUntil { page.findViewById<View>(R.id.more).visibility == View.VISIBLE }
        val public = switchIn(page.window.decorView)!!
        // The work is removed after the page loaded, so the server refuses the toggle. The tip is
        // cleared first so that only a tip from this toggle counts.
        Works.works.remove(w.id)
        clearTip()
        public.isChecked = false
        idleUntil { tipShown("作品不存在") && public.isChecked }
        clearTip()
        // For one more second the main looper is idled every 20 ms. The switch must stay on and no
        // second 作品不存在 tip may arrive, which shows the switch is turned back only once.
        val end = System.currentTimeMillis() + 1000
        while (System.currentTimeMillis() < end) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
        assertFalse(tipShown("作品不存在"))
        assertTrue(public.isChecked)
    }
}
