/*
 * Tests the contest page's honours tab and the organiser's honour form. `page` opens the contest
 * on tab 5 and waits for the honours to load. `form` opens the form from the organiser's menu, and
 * `pick` chooses a winner through a second `WebActivity`, whose result is handed back to the form
 * by hand. Each honour needs a name and a certificate image, which `certificate` writes as a small
 * PNG. The tests check the stored `Contests.honours` rows and the tab's list after each change.
 */
package tech.pelvira.www.nani.ui.saishi.reward

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import backend.Account
import backend.Contests
import backend.Groups
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.WebActivity
import tech.pelvira.www.nani.clearTip
import tech.pelvira.www.nani.clickRow
import tech.pelvira.www.nani.list
import tech.pelvira.www.nani.open
import tech.pelvira.www.nani.pollUntil
import tech.pelvira.www.nani.sheetList
import tech.pelvira.www.nani.signIn
import tech.pelvira.www.nani.tipShown
import tech.pelvira.www.nani.tips
import tech.pelvira.www.nani.ui.saishi.BaomingFragment
import tech.pelvira.www.nani.ui.saishi.SaishiCenterActivity
import tech.pelvira.www.nani.ui.saishi.ZhanduiCanyuFragment
import tech.pelvira.www.nani.ui.saishi.contest
import tech.pelvira.www.nani.ui.saishi.contestPage

/** A contest's honours: listed on its page; the organiser gives one to a member or a club, and deletes one. */
@RunWith(RobolectricTestRunner::class)
class RewardListFragmentTest {
    /**
     * The application context, used both for intents and for the cache folder the certificate is
     * written to.
     */
    private val app = RuntimeEnvironment.getApplication()

    private fun page(id: Int): SaishiCenterActivity {
        val page = contestPage(Intent(app, SaishiCenterActivity::class.java).putExtra("saishiId", id))
        page.findViewById<ViewPager2>(R.id.viewPager).currentItem = 5
        // The tab is turned first so its fragment exists, then the poll waits for its adapter to
        // finish loading.
        pollUntil("the honours tab") { page.list<RewardListFragment>()?.adapter?.isLoaded == true }
        return page
    }

    private fun honours(page: SaishiCenterActivity) = page.list<RewardListFragment>()!!.adapter.list

    /** The honour form, opened by the organiser's menu item 创建荣誉. */
    private fun form(page: SaishiCenterActivity): Pair<Intent, WebActivity> {
        page.findViewById<View>(R.id.more).performClick()
        // Row 1 of the organiser's menu opens the honour form, and the intent's type must be 荣誉.
        clickRow(page.bottomSheetView!!.findViewById(R.id.rv_dialog_menu_items), 1)
        val intent = shadowOf(page).nextStartedActivity
        assertEquals("荣誉", intent.getStringExtra("type"))
        val form = open(WebActivity::class.java, intent)
        pollUntil("the honour form") { form.supportFragmentManager.fragments.any { it is CreateRewardFragment } }
        return intent to form
    }

    private fun WebActivity.reward() = supportFragmentManager.fragments.filterIsInstance<CreateRewardFragment>().first()

    /**
     * The name field wraps an inner `EditText`, and the text is set there.
     */
    private fun WebActivity.name(text: String) = findViewById<View>(R.id.name).findViewById<EditText>(R.id.input).setText(text)

    /** Picks the first row of the chooser that 个人 (0) or 社团 (1) opens, handing its answer back. */
    private fun pick(form: WebActivity, which: Int) {
        // The winner field opens a sheet where row 0 picks a member and row 1 picks a club. The
        // chooser it starts must ask for the matching type and carry `isChoose`.
        form.findViewById<View>(R.id.souquan).performClick()
        clickRow(sheetList(), which)
        val ask = shadowOf(form).nextStartedActivity
        assertEquals(listOf("选择参赛者", "选择参赛社团")[which], ask.getStringExtra("type"))
        assertTrue(ask.getBooleanExtra("isChoose", false))
        val chooser = open(WebActivity::class.java, ask)
        // A chooser for members lists sign-ups, one for clubs lists participating clubs. The list
        // counts only once it has rows, so the tap below has a row to hit.
        val list: () -> RecyclerView? = {
            (chooser.list<BaomingFragment>() ?: chooser.list<ZhanduiCanyuFragment>())
                ?.takeIf { it.adapter.list.isNotEmpty() }?.binding?.recyclerView
        }
        pollUntil("the signed-up list") { list() != null }
        // The tap lands on row 0's choose button, after which the chooser must have finished with
        // a result.
        clickRow(list()!!, 0) { it.findViewById<View>(R.id.chooseBtn) }
        assertTrue(chooser.isFinishing)
        // Robolectric does not pass the chooser's result back by itself, so it is delivered to the
        // form here.
        shadowOf(form).receiveResult(ask, Activity.RESULT_OK, shadowOf(chooser).resultIntent)
    }

    private fun certificate(): Uri {
        val file = File(app.cacheDir, "certificate.png")
        file.outputStream().use {
            // A blank 20×20 PNG, saved to the cache and handed over as a file `Uri`, is enough to
            // pass the certificate check.
            android.graphics.Bitmap.createBitmap(20, 20, android.graphics.Bitmap.Config.ARGB_8888)
                .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it)
        }
        return Uri.fromFile(file)
    }

    @Test
    fun theHonoursAreListedOnTheContestPage() {
        signIn("13800036301")
        val c = contest(Account.signIn("13800036302").get("id").asInt)
        listOf("冠军", "最佳辩手").forEach { n -> Contests.honours.add(Contests.Honour().apply { saishiId = c.id; name = n }) }
        val page = page(c.id)
        // Honours are listed newest first, so the second one stored comes first.
        assertEquals(listOf("最佳辩手", "冠军"), honours(page).map { it.name })
    }

    @Test
    fun theOrganiserHonoursAPickedMemberThenDeletesIt() {
        val me = signIn("13800036401")
        val winner = Account.signIn("13800036402").get("id").asInt
        val c = contest(me.id)
        Contests.signUps.add(Contests.SignUp().apply { saishiId = c.id; type = 1; memberId = winner })
        val page = page(c.id)
        val (_, form) = form(page)
        pick(form, 0)
        // After the pick, the winner field shows the chosen member's name.
        assertEquals("用户6402", form.findViewById<TextView>(R.id.souquan).text.toString())
        form.name("最佳辩手")
        form.reward().headT = certificate()
        form.findViewById<View>(R.id.submitBtn).performClick()
        pollUntil("the honour") { form.isFinishing }
        val honour = Contests.honours.find { it.saishiId == c.id }!!
        // A member's honour stores that member's id and leaves the club id at 0.
        assertEquals(listOf("最佳辩手", winner, 0), listOf(honour.name, honour.memberId, honour.groupId))
        // The certificate has been stored as a non-empty logo.
        assertTrue(honour.logo.isNotEmpty())

        // the form's result under the page's request code 50 (Robolectric keeps one request code a
        // target class, which the chooser's later request took over)
        ReflectionHelpers.callInstanceMethod<Unit>(page, "onActivityResult", ClassParameter.from(Int::class.javaPrimitiveType!!, 50),
            ClassParameter.from(Int::class.javaPrimitiveType!!, Activity.RESULT_OK), ClassParameter.from(Intent::class.java, null))
        // Once the page has the result, it reloads the tab, which now lists the new honour.
        pollUntil("the list refreshed") { honours(page).size == 1 }
        val rows = page.list<RewardListFragment>()!!.binding!!.recyclerView
        // Tapping an honour asks for confirmation, and the positive button deletes it.
        clickRow(rows, 0)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        pollUntil("the deletion") { honours(page).isEmpty() }
        assertNull(Contests.honours.get(honour.id))
    }

    /** Made before the 荣誉 tab was ever shown: the page turns to the tab, which lists it. */
    @Test
    fun anHonourMadeBeforeTheTabWasShownIsListedThere() {
        // The member signed in here is the organiser, and the page stays on its default tab.
        val c = contest(signIn("13800036701").id)
        val page = contestPage(Intent(app, SaishiCenterActivity::class.java).putExtra("saishiId", c.id))
        val (intent, form) = form(page)
        form.name("冠军")
        form.reward().headT = certificate()
        form.findViewById<View>(R.id.submitBtn).performClick()
        pollUntil("the honour") { form.isFinishing }
        // No chooser ran in this test, so the result can be returned to the page under the form's
        // own request.
        shadowOf(page).receiveResult(intent, Activity.RESULT_OK, shadowOf(form).resultIntent)
        pollUntil("the honours tab") { page.list<RewardListFragment>()?.adapter?.isLoaded == true }
        assertEquals(listOf("冠军"), honours(page).map { it.name })
    }

    @Test
    fun anHonourForAPickedClubCarriesTheClub() {
        val me = signIn("13800036501")
        val club = Groups.add(Groups.Group().apply { name = "思辨社"; memberId = Account.signIn("13800036502").get("id").asInt; tuanduiId = 1 })
        val c = contest(me.id)
        // A club sign-up (type 0), so the club chooser has this club to list.
        Contests.signUps.add(Contests.SignUp().apply { saishiId = c.id; type = 0; groupId = club.id })
        val (_, form) = form(page(c.id))
        pick(form, 1)
        assertEquals("思辨社", form.findViewById<TextView>(R.id.souquan).text.toString())
        form.name("最佳社团")
        form.reward().headT = certificate()
        form.findViewById<View>(R.id.submitBtn).performClick()
        pollUntil("the honour") { Contests.honours.find { it.saishiId == c.id } != null }
        val honour = Contests.honours.find { it.saishiId == c.id }!!
        // A club's honour stores the club id and leaves the member id at 0.
        assertEquals(listOf(club.id, 0), listOf(honour.groupId, honour.memberId))
    }

    @Test
    fun theFormNeedsANameOfAtMost30AndACertificate() {
        val me = signIn("13800036601")
        val c = contest(me.id)
        val (_, form) = form(page(c.id))
        // Clears old tips, submits, and returns the first tip, so each call reports the first
        // check that refused it.
        fun submit(): String {
            clearTip()
            form.findViewById<View>(R.id.submitBtn).performClick()
            pollUntil("a tip") { tips.isNotEmpty() }
            return tips.first()
        }
        // Checks run in order: name required, name at most 30 characters (31 is refused), then the
        // certificate.
        assertEquals("荣誉名称必填", submit())
        form.name("名".repeat(31))
        assertEquals("荣誉名称不超过30个字符", submit())
        form.name("冠军")
        assertEquals("荣誉证书必填", submit())
        // None of the refused submits stored an honour.
        assertTrue(Contests.honours.where { it.saishiId == c.id }.isEmpty())
    }
}
