/*
 * Runs contest-page tests on Robolectric against the in-process backend stores. Each test seeds
 * `Contests`, `Groups` or `Account`, opens `SaishiCenterActivity` (or `MainActivity` or
 * `WebActivity`), drives its views, then checks both the screen and the stores. The page loads its
 * data after it opens, so every check on loaded data goes through `pollUntil` rather than reading
 * the views at once. The top-level `member`, `contest` and `contestPage` helpers are imported by
 * the other contest test classes. Each test signs a member in first, because whether that member
 * is the organiser decides which buttons and menus the page offers.
 */
package tech.pelvira.www.nani.ui.saishi

import android.content.Intent
import android.graphics.Bitmap
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import backend.Account
import backend.Contests
import backend.Groups
import com.king.zxing.util.CodeUtils
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import tech.pelvira.www.nani.MainActivity
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.WebActivity
import tech.pelvira.www.nani.clearTip
import tech.pelvira.www.nani.config.AppConfig
import tech.pelvira.www.nani.clickRow
import tech.pelvira.www.nani.list
import tech.pelvira.www.nani.open
import tech.pelvira.www.nani.pollUntil
import tech.pelvira.www.nani.sheetList
import tech.pelvira.www.nani.signIn
import tech.pelvira.www.nani.tipShown
import tech.pelvira.www.nani.tips
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.views
import tech.pelvira.www.nani.widget.edittextView

/** Member id of the member who signs in with [phone] (made on first use). */
fun member(phone: String): Int = Account.signIn(phone).get("id").asInt

/** A contest organised by [owner], with a description long enough for the form's rule. */
fun contest(owner: Int, baomingId: Int = 0): Contests.Contest = Contests.contests.add(Contests.Contest().apply {
    // The organiser is whoever is stored here; the tests below compare this id with the signed-in
    // member, and the result decides whether the more menu is shown.
    member_id = owner
    name = "城市辩论赛"
    des = "初赛、复赛和决赛三轮，每轮两场，报名截止后抽签分组。"
    attachImg = "contest.png"
    // The default of 0 makes the sign-up button post a sign-up straight away; a nonzero id (7 in
    // the sign-up-sheet test) opens a web form instead and posts nothing.
    this.baomingId = baomingId
})

/** The contest page [intent] starts, once it shows its contest (or closes). */
fun contestPage(intent: Intent): SaishiCenterActivity {
    // `open` returns the started activity; the contest's data has not arrived yet at this point.
    val page = open(SaishiCenterActivity::class.java, intent)
    // A nonzero `subData.id` means the contest has loaded. An unknown id makes the page finish
    // instead, so waiting for either case lets the missing-contest check at the end of the first
    // test return instead of hanging.
    pollUntil("the contest page") { page.subData.id != 0 || page.isFinishing }
    return page
}

/**
 * The contest page: opened from a link or a QR picture, its tabs, sign-up alone or for a
 * club, and the organiser's group, edit and delete.
 */
@RunWith(RobolectricTestRunner::class)
class SaishiCenterActivityTest {

    /**
     * An explicit component built by class name, so the intent targets the page without needing a
     * context.
     */
    private fun page(id: Int) = contestPage(Intent().putExtra("saishiId", id).setClassName(
        "tech.pelvira.www.nani", SaishiCenterActivity::class.java.name))

    @Test
    fun aContestLinkOpensItsPageWithItsTabsAndLists() {
        // The viewer signs in as a member other than the organiser, so the page must treat them as
        // a plain visitor.
        signIn("13800035001")
        val c = contest(member("13800035002"))
        // Two solo sign-ups (type 1); the sign-ups tab at index 2 must list exactly these two.
        listOf("13800035011", "13800035012").forEach { p ->
            Contests.signUps.add(Contests.SignUp().apply { saishiId = c.id; type = 1; memberId = member(p) })
        }
        // Two donations of 10 and 11 gold; the sponsors tab at index 4 must list two rows.
        listOf("13800035021", "13800035022").forEachIndexed { i, p ->
            Contests.donations.add(Contests.Donation().apply { saishiId = c.id; memberId = member(p); gold = 10 + i })
        }
        // `MainActivity` receives a share path and a contest id and must start the contest page
        // with that id as `saishiId`.
        val main = Robolectric.buildActivity(MainActivity::class.java,
            Intent().putExtra("id", c.id).putExtra("path", "/saishi/share")).setup().get()
        val next = shadowOf(main).nextStartedActivity
        assertEquals(SaishiCenterActivity::class.java.name, next.component!!.className)
        assertEquals(c.id, next.getIntExtra("saishiId", 0))

        val page = contestPage(next)
        assertEquals("城市辩论赛", page.findViewById<TextView>(R.id.name).text.toString())
        val pager = page.findViewById<ViewPager2>(R.id.viewPager)
        // The six tabs are addressed by index across these tests: 1 rooms, 2 sign-ups, 4 sponsors,
        // 5 honours.
        assertEquals(6, pager.adapter!!.itemCount)
        pager.currentItem = 2
        // Turning the pager creates the tab's fragment lazily, which is why `list<T>()` and its
        // adapter are read through null-safe calls.
        pollUntil("the signed-up members") { page.list<BaomingFragment>()?.adapter?.list?.size == 2 }
        pager.currentItem = 4
        pollUntil("the sponsors") { page.list<ZanZhuListFragment>()?.adapter?.list?.size == 2 }
        // a non-organiser has no menu
        assertEquals(View.GONE, page.findViewById<View>(R.id.more).visibility)

        // An id 1000 past an existing contest has no contest behind it, so the page closes itself.
        assertTrue(page(c.id + 1000).isFinishing)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aQrPictureOfAContestOpensItsPage() {
        signIn("13800035051")
        val c = contest(member("13800035052"))
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val picture = File(main.cacheDir, "contest-qr.png")
        picture.outputStream().use {
            // The code encodes a share link carrying `type=saishi` and the contest id, drawn at
            // 300 px with no logo.
            CodeUtils.createQRCode("https://h5.example/saishi/share?type=saishi&id=${c.id}", 300, null)
                .compress(Bitmap.CompressFormat.PNG, 100, it)
        }
        // The picture path is handed to `util.ImageLong`. Tapping the first row of the sheet it
        // raises is what leads to the contest page starting.
        util.ImageLong(main, picture.path)
        clickRow(sheetList(), 0)
        var next: Intent? = null
        // Robolectric's `nextStartedActivity` removes the intent it returns, so the poll keeps it
        // in `next`; a second read would return null.
        pollUntil("the contest page to start") { shadowOf(main).nextStartedActivity?.also { next = it } != null }
        assertEquals(SaishiCenterActivity::class.java.name, next!!.component!!.className)
        assertEquals(c.id, next!!.getIntExtra("saishiId", 0))
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aQrPictureOfAContestPathWithATrailingSlashOpensItsPage() {
        signIn("13800035061")
        val c = contest(member("13800035062"))
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val picture = File(main.cacheDir, "contest-path-qr.png")
        picture.outputStream().use {
            // A path form ending in `/saishi/<id>/`; despite the trailing slash, the id must still
            // reach the started intent.
            CodeUtils.createQRCode("${AppConfig.h5STATICDOMAIN}/saishi/${c.id}/", 300, null)
                .compress(Bitmap.CompressFormat.PNG, 100, it)
        }
        util.ImageLong(main, picture.path)
        clickRow(sheetList(), 0)
        var next: Intent? = null
        pollUntil("the contest page to start") { shadowOf(main).nextStartedActivity?.also { next = it } != null }
        assertEquals(c.id, next!!.getIntExtra("saishiId", 0))
    }

    @Test
    fun signingUpAloneIsHeldAndTheChatReplacesTheButtons() {
        val me = signIn("13800035101")
        val c = contest(member("13800035102"))
        val page = page(c.id)
        clearTip()
        // For a non-organiser on a contest without a sign-up sheet, this button posts a solo
        // sign-up at once. The tip is matched by its prefix only.
        page.findViewById<View>(R.id.addFenzu).performClick()
        pollUntil("the sign-up") { tipShown("申请成功", prefix = true) }
        // The stored sign-up must be type 1 (solo) and carry the signed-in member's id.
        assertTrue(Contests.signUps.find { it.saishiId == c.id && it.type == 1 && it.memberId == me.id } != null)

        // A fresh page for the same member must now swap the sign-up buttons for the chat button.
        val again = page(c.id)
        assertEquals(View.VISIBLE, again.findViewById<View>(R.id.chatBtn).visibility)
        assertEquals(View.GONE, again.findViewById<View>(R.id.addFenzu).visibility)
        assertEquals(View.GONE, again.findViewById<View>(R.id.bottomBtn).visibility)
    }

    @Test
    fun signingUpAClubPicksOneOfMyClubs() {
        val me = signIn("13800035201")
        // Two clubs owned by the signed-in member, both with `tuanduiId` 1, so both are offered
        // when signing up as a club.
        val clubs = listOf("思辨社", "雄辩社").map { n ->
            Groups.add(Groups.Group().apply { name = n; memberId = me.id; tuanduiId = 1 })
        }
        val c = contest(member("13800035202"))
        val page = page(c.id)
        // `groupList` is filled after the page opens, so the club sheet is not opened until both
        // clubs are there.
        pollUntil("my clubs") { page.groupList.size == 2 }
        page.findViewById<View>(R.id.bottomBtn).performClick()
        val sheet = sheetList()
        // The sheet's rows follow `groupList`, whose order is not assumed to match creation order.
        // The row index of the second club is therefore looked up by id.
        val second = (0 until 2).first { page.groupList[it].id == clubs[1].id }
        clickRow(sheet, second)
        pollUntil("the club's sign-up") {
            // A club sign-up is stored as type 0 with the chosen club's `groupId`.
            Contests.signUps.find { it.saishiId == c.id && it.type == 0 && it.groupId == clubs[1].id } != null
        }
    }

    @Test
    fun withASignUpSheetTheFormOpensAndNothingIsPosted() {
        signIn("13800035301")
        // With a sign-up sheet (`baomingId` 7), the button must open a `WebActivity` form instead
        // of posting.
        val c = contest(member("13800035302"), baomingId = 7)
        val page = page(c.id)
        page.findViewById<View>(R.id.addFenzu).performClick()
        val form = shadowOf(page).nextStartedActivity
        assertEquals(WebActivity::class.java.name, form.component!!.className)
        assertEquals(page.getString(R.string.wangye), form.getStringExtra("type"))
        // The form link carries `groupId=0`, a token, and ends with the sheet id and the contest
        // id.
        assertTrue(form.getStringExtra("url")!!.contains("/wenjuan/ans?groupId=0&token="))
        assertTrue(form.getStringExtra("url")!!.endsWith("id=7&saishiId=${c.id}"))
        // Opening the form alone stores no sign-up of any kind.
        assertTrue(Contests.signUps.where { it.saishiId == c.id }.isEmpty())
    }

    @Test
    fun theOrganiserAddsAGroupWithAName() {
        val me = signIn("13800035401")
        val c = contest(me.id)
        val page = page(c.id)
        // The signed-in member is the organiser, so the more menu is shown.
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.more).visibility)
        // For the organiser, the same button opens a dialog that names a new group instead of
        // signing up.
        page.findViewById<View>(R.id.addFenzu).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        val input = views(dialog.window!!.decorView).filterIsInstance<android.widget.EditText>().first()
        val create = views(dialog.window!!.decorView).first { it is tech.pelvira.www.nani.widget.LoadingButton }
        clearTip()
        // The first tap is made with the name field still empty, to check that the empty name is
        // refused.
        create.performClick()
        pollUntil("the empty name's tip") { tipShown("组名不为空") }
        // The refused attempt must store no group.
        assertTrue(Contests.fenzus.where { it.saishi_id == c.id }.isEmpty())
        input.setText("第一组")
        create.performClick()
        pollUntil("the group") { Contests.fenzus.find { it.saishi_id == c.id && it.name == "第一组" } != null }
        // The new group must also appear in the rooms tab's list without reopening the page.
        pollUntil("the group in the rooms tab") {
            page.list<SaishiTiaozhanListFragment>()?.adapter?.list?.any { it.name == "第一组" } == true
        }
    }

    @Test
    fun theOrganiserEditsAndDeletesTheContest() {
        val me = signIn("13800035501")
        val c = contest(me.id)
        val page = page(c.id)
        page.findViewById<View>(R.id.more).performClick()
        // The organiser's bottom-sheet menu: row 3 edits the contest and row 4 deletes it; the
        // honour tests use row 1. The same `RecyclerView` is reused when the menu is reopened
        // below.
        val menu = page.bottomSheetView!!.findViewById<RecyclerView>(R.id.rv_dialog_menu_items)
        clickRow(menu, 3)
        val edit = shadowOf(page).nextStartedActivity
        // Editing opens the same form type that creating a contest uses.
        assertEquals("创建活动", edit.getStringExtra("type"))
        val form = open(WebActivity::class.java, edit)
        pollUntil("the form") { form.supportFragmentManager.fragments.any { it is CreateSaishiFragment } }
        val name = form.findViewById<edittextView>(R.id.name)
        // The form is prefilled from the contest, so its name field starts with the current name.
        assertEquals("城市辩论赛", name.text)
        name.text = "城市辩论赛（秋季）"
        form.findViewById<View>(R.id.submitBtn).performClick()
        // The poll reads the `Contest` object that `contest()` returned, so the saved edit must
        // show up on that object.
        pollUntil("the edit") { c.name == "城市辩论赛（秋季）" }

        page.findViewById<View>(R.id.more).performClick()
        clickRow(menu, 4)
        val confirm = ShadowDialog.getLatestDialog() as android.app.AlertDialog
        // Deleting asks for confirmation first; only the positive button removes the contest and
        // closes the page.
        confirm.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick()
        pollUntil("the page to close") { page.isFinishing }
        assertEquals(null, Contests.contests.get(c.id))
    }

    @Test
    fun theFormChecksItsFieldsBeforeSending() {
        signIn("13800035601")
        val form = open(WebActivity::class.java, Intent().putExtra("type", "创建活动").setClassName(
            "tech.pelvira.www.nani", WebActivity::class.java.name))
        pollUntil("the form") { form.supportFragmentManager.fragments.any { it is CreateSaishiFragment } }
        // The contest count is taken now so the end of the test can prove that no refused submit
        // created a contest.
        val before = Contests.contests.where { true }.size
        val name = form.findViewById<edittextView>(R.id.name)
        val des = form.findViewById<edittextView>(R.id.des)
        val submit = form.findViewById<View>(R.id.submitBtn)
        // Sets both fields, clears old tips, submits, then returns the first tip shown, so each
        // call reports the one check that refused it.
        fun send(n: String, d: String): String {
            name.text = n
            des.text = d
            clearTip()
            submit.performClick()
            pollUntil("a tip") { tips.isNotEmpty() }
            return tips.first()
        }
        // Checks run in order: name first, then the head picture, then the description. A
        // 30-character description passes its own check, which lets the earlier checks be seen.
        assertEquals("名称不能为空", send("", "x".repeat(30)))
        assertEquals("头像不能为空", send("新赛事", "x".repeat(30)))
        // `headT` is set directly, so the picture check passes without going through a picker.
        form.supportFragmentManager.fragments.filterIsInstance<CreateSaishiFragment>().first().headT = "/head.jpg"
        // A description this short is refused even with a name and a picture.
        assertEquals("请填写详细活动流程安排", send("新赛事", "太短"))
        // The description field caps its text: 1001 characters in, 1000 kept.
        des.text = "x".repeat(1001)
        assertEquals(1000, des.text.length)
        // None of the refused submits created a contest, and the form stayed open.
        assertEquals(before, Contests.contests.where { true }.size)
        assertFalse(form.isFinishing)
    }

    @Test
    fun typingOnPastTheLimitKeepsTheCursorAtTheEnd() {
        signIn("13800035611")
        val form = open(WebActivity::class.java, Intent().putExtra("type", "创建活动").setClassName(
            "tech.pelvira.www.nani", WebActivity::class.java.name))
        pollUntil("the form") { form.supportFragmentManager.fragments.any { it is CreateSaishiFragment } }
        val des = form.findViewById<edittextView>(R.id.des)
        val input = des.findViewById<EditText>(R.id.input)
        // Starting at 999 characters with the cursor at the end: inserting "ab" keeps only "a"
        // (reaching 1000), and the later "c" is dropped entirely. The cursor must still be at the
        // end, or the second insert would land elsewhere.
        des.text = "x".repeat(999)
        input.setSelection(999)
        input.text.insert(input.selectionEnd, "ab")
        input.text.insert(input.selectionEnd, "c")
        assertEquals("x".repeat(999) + "a", des.text)
    }
}
