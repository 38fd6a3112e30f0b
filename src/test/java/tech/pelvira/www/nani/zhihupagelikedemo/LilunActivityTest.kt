/*
 * Drives LilunActivity against the in-memory backend that all tests share. Each test signs in with
 * a phone number no other test here uses, then builds a subject with two arguments through
 * debate(). Each test opens the pager on its own argument through pager(), which returns only once
 * both arguments are loaded. From there a test taps the screen's buttons and menu entries. It then
 * checks what the backend stores, and what the activity started or set as its result.
 */
package tech.pelvira.www.nani.zhihupagelikedemo

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.Backend
import backend.Sockets
import backend.Subjects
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
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.confirmDialog
import tech.pelvira.www.nani.WebActivity
import tech.pelvira.www.nani.home.quick.LibraryListFragment
import tech.pelvira.www.nani.home.quick.PopReasonFragment
import tech.pelvira.www.nani.idleUntil
import tech.pelvira.www.nani.launch
import tech.pelvira.www.nani.layOut
import tech.pelvira.www.nani.models.urls.datamodel.returnData
import tech.pelvira.www.nani.service.SocketService
import tech.pelvira.www.nani.shown
import tech.pelvira.www.nani.signIn
import tech.pelvira.www.nani.tapText
import tech.pelvira.www.nani.ui.fragments.NewLilunFragment
import tech.pelvira.www.nani.ui.fragments.SubmitReasonFragment
import tech.pelvira.www.nani.widget.LikeButton
import tech.pelvira.www.nani.zhihupagelikedemo.adapter.MainPageAdapter

/**
 * The argument pager (查看论点主页): paging, likes, deleting one's own, and posting an argument
 * (立论) or a reason (说明) from it.
 */
@RunWith(RobolectricTestRunner::class)
class LilunActivityTest {
    /**
     * The application, used to build intents and to hold the image files one test writes into its
     * cache directory.
     */
    private val app = RuntimeEnvironment.getApplication()

    /** A subject with two sides and two viewpoints, the first one [mine]'s. */
    private fun debate(mine: Int): Pair<Subjects.Argument, Subjects.Argument> {
        // Subjects.add stores the subject together with the sides 正 and 反, which the next line
        // reads back by subject id.
        val s = Subjects.add(Subjects.Subject().apply { memberId = 999; title = "论点页用的辩题" }, "正", "反")
        val sides = Subjects.sides.where { it.subjectId == s.id }
        // The signed-in member's argument goes on the first side found and the other argument on
        // the second, so the pager holds one argument from each side.
        val a = Subjects.arguments.add(Subjects.Argument().apply { memberId = mine; subjectId = s.id; argusId = sides[0].id; title = "我的论点" })
        val b = Subjects.arguments.add(Subjects.Argument().apply { memberId = 998; subjectId = s.id; argusId = sides[1].id; title = "对方论点" })
        return a to b
    }

    /**
     * Opens the pager on [a] by its argumentId and waits until its list holds two arguments. Every
     * test expects the pager to load exactly the pair that debate() made.
     */
    private fun pager(a: Subjects.Argument): LilunActivity {
        val page = launch<LilunActivity>(Intent(app, LilunActivity::class.java).putExtra("argumentId", a.id))
        idleUntil { page.list.size == 2 }
        return page
    }

    /** The first page (the argument asked for), laid out. */
    private fun front(page: LilunActivity): View {
        val rv = page.findViewById<RecyclerView>(R.id.mRecyclerView)
        // The pager's view holder at position 0 exists only after a layout pass; without one, the
        // !! on the next line fails.
        layOut(rv)
        return rv.findViewHolderForAdapterPosition(0)!!.itemView
    }

    @Test
    fun thePagerShowsTheArgumentsAndALikeIsKept() {
        val me = signIn("13800017101")
        val (a, b) = debate(me.id)
        val page = pager(a)
        assertEquals(listOf(a.id, b.id), page.list.map { it.id })
        val like = front(page).findViewById<LikeButton>(R.id.likeB)
        // The click must reach the backend: the second pager, opened afresh for the same argument,
        // must show the like as well.
        like.performClick()
        idleUntil { like.isLiked == 1 }
        assertEquals(1, like.nums)
        val again = front(pager(a)).findViewById<LikeButton>(R.id.likeB)
        assertEquals(1, again.isLiked)
        // The comment button shows its sheet through the fragment manager under the tag "dialog",
        // and the looper has to be idled before that sheet can be found.
        front(page).findViewById<View>(R.id.comment).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertTrue(page.supportFragmentManager.findFragmentByTag("dialog") is PopReasonFragment)
    }

    @Test
    fun anImageWithUnderscoresInItsNameIsShown() {
        val me = signIn("13800017106")
        val (a, _) = debate(me.id)
        // The fields are set on the stored argument before the pager opens, so the pager loads it
        // as an image argument whose file name has underscores.
        a.conditionType = "image"
        a.attachImg = Backend.staticUrl() + "/my_cat_photo.png"
        val page = pager(a)
        front(page)
        // the pager loads the page's rows 200 ms after scrolling to it
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300))
        // Each page holds a list of its own rows. The first row carries the image list, which only
        // exists once the rows have been laid out, so the wait lays them out again on each pass.
        val rows = (page.findViewById<RecyclerView>(R.id.mRecyclerView).findViewHolderForAdapterPosition(0) as MainPageAdapter.ViewHolder).recyclerView
        val images = { rows.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<RecyclerView>(R.id.imgList) }
        idleUntil { layOut(rows); images() != null }
        layOut(images()!!)
        // A single child means the one address in attachImg became one shown image.
        assertEquals(1, images()!!.childCount)
    }

    @Test
    fun theAuthorDeletesTheArgumentAfterConfirming() {
        val me = signIn("13800017102")
        val (a, _) = debate(me.id)
        val page = pager(a)
        page.findViewById<View>(R.id.more).performClick()
        // 删除 is looked for in the whole window, so it is found wherever the menu shows it.
        tapText(page.window.decorView, "删除")
        confirmDialog()
        idleUntil { page.isFinishing }
        assertNull(Subjects.arguments.get(a.id))
        // Besides finishing, the pager sets RESULT_OK, which the screen that opened it receives.
        assertEquals(Activity.RESULT_OK, shadowOf(page).resultCode)
    }

    @Test
    fun pullingBackOnTheFirstArgumentKeepsItsMenu() {
        val me = signIn("13800017107")
        val (a, _) = debate(me.id)
        val page = pager(a)
        // Moving back from the first argument must leave the menu acting on that argument, so the
        // delete still removes [a].
        page.loadLastPage()
        page.findViewById<View>(R.id.more).performClick()
        tapText(page.window.decorView, "删除")
        confirmDialog()
        idleUntil { page.isFinishing }
        assertNull(Subjects.arguments.get(a.id))
    }

    @Test
    fun theArgumentInViewIsTheOneReported() {
        val me = signIn("13800017108")
        val (a, b) = debate(me.id)
        val page = pager(a)
        // After moving to the next page, the menu's 举报 entry must send b's id, not the id the
        // pager was opened with.
        page.loadNextPage()
        page.findViewById<View>(R.id.more).performClick()
        tapText(page.window.decorView, "举报")
        assertEquals(b.id, shadowOf(page).nextStartedActivity.getIntExtra("argumentId", 0))
        // The backend is shared: the debate goes, so later tests' one-page hot list keeps its room.
        Subjects.subjects.remove(a.subjectId)
    }

    @Test
    fun anArgumentIsPostedOnTheSameSideAgain() {
        val me = signIn("13800017103")
        val (a, _) = debate(me.id)
        val page = pager(a)
        page.findViewById<View>(R.id.more).performClick()
        // 再次立论 starts the form screen; the test launches the intent the pager started and fills in
        // that form.
        tapText(page.window.decorView, "再次立论")
        val form = launch<WebActivity>(shadowOf(page).nextStartedActivity)
        form.shown<NewLilunFragment>().binding.text.setText("新的理由更充分")
        form.binding.navi.binding.submitBtn.performClick()
        idleUntil { form.isFinishing }
        // single() fails unless the form posted exactly one new argument for this member.
        val posted = Subjects.arguments.where { it.memberId == me.id && it.id != a.id }.single()
        assertEquals(a.argusId, posted.argusId)
        assertEquals(a.subjectId, posted.subjectId)
        assertEquals("新的理由更充分", posted.conditionText)
        // The form returns the new argument in its result, as a returnData parcelable under
        // "returnData".
        assertEquals(posted.id, shadowOf(form).resultIntent.getParcelableExtra<returnData>("returnData")!!.id)
    }

    @Test
    fun anArgumentWithImagesPostsTheirUploadedAddresses() {
        val me = signIn("13800017105")
        val (a, _) = debate(me.id)
        // Here the form is opened without the pager, with the extras it is expected to carry: type
        // 立论, the side, the subject and a title.
        val form = launch<WebActivity>(Intent(app, WebActivity::class.java).putExtra("type", "立论")
            .putExtra("argusId", a.argusId).putExtra("subjectId", a.subjectId).putExtra("title", "再次立论"))
        val f = form.shown<NewLilunFragment>()
        f.binding.text.setText("有图为证")
        listOf("a.jpg", "b.jpg").forEach { name ->
            f.adapter.list.add(Uri.fromFile(File(app.cacheDir, name).apply { writeBytes(ByteArray(64) { it.toByte() }) }))
        }
        form.binding.navi.binding.submitBtn.performClick()
        idleUntil { form.isFinishing }
        val posted = Subjects.arguments.where { it.memberId == me.id && it.id != a.id }.single()
        assertEquals("image", posted.conditionType)
        // attachImg holds the addresses joined by commas. Two entries, each under the backend's
        // static address, show that both files were uploaded and that their addresses were posted
        // instead of the local Uris.
        val names = posted.attachImg.split(",")
        assertEquals(2, names.size)
        // The assertion's message is attachImg itself, so a failure shows what was stored.
        assertTrue(posted.attachImg, names.all { it.startsWith(Backend.staticUrl() + "/") })
    }

    @Test
    fun aReasonIsPostedAndThePagerShowsItFromTheRoom() {
        val me = signIn("13800017104")
        // The socket login comes first, so that opening the pager can put this member into the
        // subject's room.
        SocketService.instance.login(me.id)
        val (a, _) = debate(me.id)
        Subjects.reasonTypes.add(Subjects.ReasonType().apply { type = "新谬误"; des = "偷换概念" })
        val page = pager(a)
        // Only once the member is in the room ("subject", subjectId) can the room's news about the
        // new reason reach the pager.
        idleUntil { me.id in Sockets.membersIn(Sockets.room("subject", a.subjectId)) }
        front(page).findViewById<View>(R.id.zhixunB).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // The reason button's sheet is found under the tag "dialog11"; its types arrive from the
        // backend, so the test waits for the list to fill.
        val types = page.supportFragmentManager.findFragmentByTag("dialog11") as LibraryListFragment
        idleUntil { types.libraryList.isNotEmpty() }
        tapText(types.requireView(), "偷换概念")
        val form = launch<WebActivity>(shadowOf(page).nextStartedActivity)
        // The form is told the chosen type as typeS 1, and the reason stored at the end carries
        // the same type.
        assertEquals(1, form.intent.getIntExtra("typeS", 0))
        form.shown<SubmitReasonFragment>().binding.text.setText("偷换了概念")
        // the page laid out here is the one in view when the room's addReasons comes (the pager
        // drops a reason while no page is laid out)
        val shown = front(page)
        form.binding.navi.binding.submitBtn.performClick()
        idleUntil { form.isFinishing }
        val posted = Subjects.reasons.where { it.argumentId == a.id }.single()
        assertEquals(1, posted.type)
        assertEquals("偷换了概念", posted.text)
        // The reply count on the page laid out before posting changes only through the room's
        // message, since this page made no request of its own.
        idleUntil { shown.findViewById<TextView>(R.id.commentBtn).text.toString() == "1回复" }
    }
}
