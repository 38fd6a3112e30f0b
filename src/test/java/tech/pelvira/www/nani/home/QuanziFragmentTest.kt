/*
 * Robolectric tests for tab 0 of `MainActivity`, covering the first-run consent dialog and the
 * hot-subject list. `tab0` builds a fresh `MainActivity`, idles the main looper and returns the
 * `QuanziFragment` held in `R.id.fragment_id`. The stored `userxuzhi` preference is the shared
 * state between loads. At 0 the consent dialog shows on each load, and agreeing sets it to 1 and
 * registers push. The list tests set it to 1 first, then seed subjects and viewpoints in the
 * backend, and check the order of the rows, the screen each row opens and the like round trip.
 */
package tech.pelvira.www.nani.home

import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import tech.pelvira.www.nani.MainActivity
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.activitys.subject.SubjectDetailActivity
import tech.pelvira.www.nani.center.RecommendSubjectFragment
import tech.pelvira.www.nani.config.AppConfig
import tech.pelvira.www.nani.subject.XindeActivity
import tech.pelvira.www.nani.utils.Preference
import tech.pelvira.www.nani.signIn
import tech.pelvira.www.nani.zhuti.ArgumentItemView
import tech.pelvira.www.nani.zhuti.idleUntil
import tech.pelvira.www.nani.zhuti.signOut
import tech.pelvira.www.nani.zhuti.tip
import tech.pelvira.www.nani.zhuti.row
import tech.pelvira.www.nani.zhuti.subject
import tech.pelvira.www.nani.zhuti.viewpoint

/** Tab 0, the community tab: the first-run consent and the hot subjects. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1200dp")
class QuanziFragmentTest {
    /**
     * This property is backed by the same stored preference key that the app reads, with 0 as its
     * default. Assigning it here changes what the next `MainActivity` load sees.
     */
    private var userxuzhi: Int by Preference("userxuzhi", 0)

    private fun tab0(): Pair<MainActivity, QuanziFragment> {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The fragment and the consent dialog appear only after the main looper has run its queued
        // work.
        shadowOf(Looper.getMainLooper()).idle()
        return main to main.supportFragmentManager.findFragmentById(R.id.fragment_id) as QuanziFragment
    }

    @Test
    fun agreeingStoresTheConsentRegistersPushAndAsksNoMore() {
        tab0()
        val consent = ShadowDialog.getLatestDialog()
        assertTrue(consent.isShowing)
        val push = PushServiceFactory.getCloudPushService()
        // Push must not be registered before consent is given. The same service object is checked
        // again after the click.
        assertFalse(push.isRegistered)
        consent.findViewById<View>(R.id.agree).performClick()
        assertFalse(consent.isShowing)
        assertEquals(1, userxuzhi)
        assertTrue(push.isRegistered)
        tab0()
        // A second load shows no new dialog, so the latest dialog is still the same consent
        // instance.
        assertSame(consent, ShadowDialog.getLatestDialog())
    }

    @Test
    fun refusingExplainsAndTheConsentComesBackNextLoad() {
        tab0()
        val consent = ShadowDialog.getLatestDialog()
        consent.findViewById<View>(R.id.quit).performClick()
        val explained = ShadowDialog.getLatestDialog()
        // Refusing replaces the consent with an explanation dialog whose message is the literal
        // `jujueshuomin`, and the preference stays 0.
        assertEquals("jujueshuomin", explained.findViewById<TextView>(android.R.id.message).text.toString())
        assertEquals(0, userxuzhi)
        tab0()
        val again = ShadowDialog.getLatestDialog()
        // On reload, the latest dialog is a new one with an agree button, so the consent has come
        // back rather than the explanation staying.
        assertTrue(again !== explained && again.isShowing && again.findViewById<View>(R.id.agree) != null)
    }

    /** The consent's words for the agreement, the privacy terms and the rules open their pages. */
    @Test
    fun theConsentsLinksOpenTheirPages() {
        val (main, _) = tab0()
        val view = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.text)
        val text = view.text as Spanned
        // Each pair maps a string resource shown in the consent text to the name of the static
        // page its link must open.
        for ((id, page) in listOf(R.string.agreement to "agreement", R.string.yinsixieyi to "secret", R.string.shequguanliguiding to "guize")) {
            val word = main.getString(id)
            val at = text.indexOf(word)
            assertTrue(word, at >= 0)
            // Exactly one `ClickableSpan` must cover the word, because `single()` fails on zero or
            // several spans.
            text.getSpans(at, at + word.length, ClickableSpan::class.java).single().onClick(view)
            // For example, the `yinsixieyi` word must open `DOMAIN + "/static/secret.html"`.
            assertEquals(AppConfig.DOMAIN + "/static/$page.html", shadowOf(main).nextStartedActivity.getStringExtra("url"))
        }
    }

    @Test
    fun hotSubjectsAreListedByActivityAndOpenTheirScreens() {
        // Setting the preference to 1 skips the consent dialog, so nothing covers the list.
        userxuzhi = 1
        val quiet = subject("热点三", type = 5)
        val busy = subject("热点一")
        val middle = subject("热点二")
        (1..3).forEach { viewpoint(busy.id, 900 + it) }
        viewpoint(middle.id, 901)
        viewpoint(quiet.id, 901)
        // The seeding gives `busy` 3 viewpoints, `quiet` 2 and `middle` 1. `quiet` is created
        // first and is the only subject with type 5.
        viewpoint(quiet.id, 902)
        val (main, quanzi) = tab0()
        val hot = quanzi.list[0] as RecommendSubjectFragment
        // The hot list loads asynchronously, so the test waits until the adapter reports that
        // loading is done.
        idleUntil { hot.adapter.isLoaded }
        val ids = hot.adapter.list.map { it.id }
        // This checks that `busy` is present (index 0 or more) and placed before `quiet`. With the
        // next line, the order is 3, then 2, then 1 viewpoints.
        assertTrue(ids.indexOf(busy.id) in 0 until ids.indexOf(quiet.id))
        assertTrue(ids.indexOf(quiet.id) < ids.indexOf(middle.id))
        val list: RecyclerView = hot.binding!!.recyclerView
        // The like button is checked on the `busy` row, where it must be hidden.
        assertEquals(View.GONE, (row(list, ids.indexOf(busy.id)) as ArgumentItemView).binding.likeBtn.visibility)
        row(list, ids.indexOf(busy.id)).performClick()
        val detail = shadowOf(main).nextStartedActivity
        assertEquals(SubjectDetailActivity::class.java.name, detail.component!!.className)
        assertEquals(busy.id, detail.getIntExtra("subjectId", 0))
        // The type-5 subject opens `XindeActivity` instead of the detail screen, with the same
        // `subjectId` extra.
        row(list, ids.indexOf(quiet.id)).performClick()
        val post = shadowOf(main).nextStartedActivity
        assertEquals(XindeActivity::class.java.name, post.component!!.className)
        assertEquals(quiet.id, post.getIntExtra("subjectId", 0))
    }

    @Test
    fun likingAPostFromItsRowFlipsItAndTheServersCount() {
        userxuzhi = 1
        // Signing out first makes the backend refuse the first like.
        signOut()
        val post = subject("点赞的动态", type = 5)
        (1..4).forEach { viewpoint(post.id, 950 + it) }
        val (_, quanzi) = tab0()
        val hot = quanzi.list[0] as RecommendSubjectFragment
        idleUntil { hot.adapter.isLoaded }
        val at = hot.adapter.list.indexOfFirst { it.id == post.id }
        val like = (row(hot.binding!!.recyclerView, at) as ArgumentItemView).binding.likeBtn
        like.performClick()
        // The button is disabled while the like request runs, so waiting for it to be enabled
        // again means the reply has arrived.
        idleUntil { like.isEnabled }
        assertEquals("尚未登录", tip())
        assertEquals(0, like.isLiked)
        val me = signIn("13800000121")
        like.performClick()
        idleUntil { like.isLiked == 1 }
        // The count of 1 and the `likedBy` set checked next both come from the backend's record of
        // the signed-in member.
        assertEquals(1, like.nums)
        assertEquals(setOf(me.id), post.likedBy)
        // A second click undoes the like and empties the backend's `likedBy` set.
        like.performClick()
        idleUntil { like.isLiked == 0 }
        assertTrue(post.likedBy.isEmpty())
    }
}
