/*
 * Drives the two ways into the feedback form: a member's profile menu, which passes the reported
 * member's id on to a WebActivity host, and a row on the settings screen. Each test signs in,
 * clicks through real views and uses until to wait for the asynchronous steps. It then reads what
 * the backend's Members.feedbacks stored for the signed-in member and compares those params with
 * what was chosen and typed. form() is the shared wait: it returns the FeedBackFragment only once
 * it is resumed, so its binding can be written to.
 */
package tech.pelvira.www.nani.fragments.jubao

import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import backend.Account
import backend.Members
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.WebActivity
import tech.pelvira.www.nani.center.MemberCenterActivity
import tech.pelvira.www.nani.center.clickRow
import tech.pelvira.www.nani.center.find
import tech.pelvira.www.nani.center.lastTip
import tech.pelvira.www.nani.center.signOut
import tech.pelvira.www.nani.center.started
import tech.pelvira.www.nani.center.until
import tech.pelvira.www.nani.signIn

/** Reporting a member (举报: reason, then the form) and feedback from the settings (建议或报告bug). */
@RunWith(RobolectricTestRunner::class)
// the placeholder layouts stack every view: a tall screen leaves the lists room
@Config(qualifiers = "h1400dp")
class ReportTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Signing out first makes every test start with no session. Each test then signs in with its
     * own phone number, so the memberId filters below match only that test's feedback.
     */
    @Before
    fun setUp() = signOut()

    /**
     * The fragment is added after the host's setup, so the wait for a resumed FeedBackFragment
     * must come before its binding is touched.
     */
    private fun form(host: WebActivity): FeedBackFragment {
        until { host.supportFragmentManager.fragments.any { it is FeedBackFragment && it.isResumed } }
        return host.supportFragmentManager.fragments.first { it is FeedBackFragment } as FeedBackFragment
    }

    @Test
    fun reportAMemberFromTheProfile() {
        // The reported member is signed in first only to get an id from the backend record.
        // Signing in as me afterwards makes me the current user, so the feedback must carry my id
        // as the sender and other as toMemberId.
        val other = Account.signIn("13900000502").get("id").asInt
        val me = signIn("13900000501").id
        val page = Robolectric.buildActivity(MemberCenterActivity::class.java,
            Intent(app, MemberCenterActivity::class.java).putExtra("memberId", other)).setup().get()
        // The more menu is opened only after the profile's main content becomes visible, which
        // shows the profile has loaded.
        until { page.binding.mainC.visibility == View.VISIBLE }
        page.binding.more.performClick()
        // The more button shows a dialog, and the report row is found by its text in that dialog's
        // view tree.
        clickRow(ShadowDialog.getLatestDialog().window!!.decorView, app.getString(R.string.jubao))
        // started() returns the intent the profile launched. It is checked for the reported id and
        // then used to build the host, so the host gets exactly what the app sent.
        val intent = started(page)
        assertEquals(other, intent.getIntExtra("toMemberId", 0))
        val host = Robolectric.buildActivity(WebActivity::class.java, intent).setup().get()
        val reason = app.getString(R.string.lajineirong)
        // The host first lists reasons. Tapping one moves on to the form, and that reason's text
        // is what must come back as type.
        clickRow(host.window.decorView, reason)
        val form = form(host)
        // The submit button lives in the host's navigation bar, not in the fragment.
        val submit = host.binding.navi.binding.submitBtn

        // no description: nothing is sent
        submit.performClick()
        // With an empty description the form only shows a tip and stays open. The single() lookup
        // later confirms this click stored nothing.
        assertEquals("描述不能为空", lastTip())

        form.binding.edittext.setText("发广告")
        submit.performClick()
        // The host finishing is the sign that the send completed, so the stored feedback is read
        // only after that.
        until { host.isFinishing }
        // single() fails on zero or on two matches, so it also shows that exactly one feedback was
        // stored.
        val sent = Members.feedbacks.where { it.memberId == me }.single().params
        assertEquals(reason, sent["type"])
        // Ids travel as strings in params, so other is compared as text.
        assertEquals(other.toString(), sent["toMemberId"])
        assertEquals("发广告", sent["text"])
    }

    @Test
    fun feedbackFromTheSettings() {
        val me = signIn("13900000503").id
        val settings = Robolectric.buildActivity(WebActivity::class.java, Intent(app, WebActivity::class.java)
            .putExtra("type", app.getString(R.string.setting))).setup().get()
        // Tapping the settings row starts a second host, which started() hands over. This path has
        // no reason step, so the form is awaited directly.
        clickRow(settings.window.decorView, app.getString(R.string.jianyihuobaogao))
        val host = Robolectric.buildActivity(WebActivity::class.java, started(settings)).setup().get()
        val form = form(host)
        form.binding.edittext.setText("登录页的字太小")
        host.binding.navi.binding.submitBtn.performClick()
        until { host.isFinishing }
        val sent = Members.feedbacks.where { it.memberId == me }.single().params
        // With no reason chosen, the row's own title is what is stored as the type.
        assertEquals(app.getString(R.string.jianyihuobaogao), sent["type"])
        assertEquals("登录页的字太小", sent["text"])
        assertFalse(sent.containsKey("names"))
        // The sender's id in the params must equal AppApplication.userinfo.id, which signIn set
        // for this session.
        assertEquals(AppApplication.userinfo.id.toString(), sent["memberId"])
        // Runs the main-looper tasks still pending after the host finished before the test ends.
        shadowOf(Looper.getMainLooper()).idle()
    }
}
