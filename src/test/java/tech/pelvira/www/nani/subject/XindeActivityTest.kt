/*
 * Opens XindeActivity for a post made with the zhuti helpers. It checks the reply list, reply box,
 * more menu, share menu and socket room against the Subjects, Account and Sockets stores.
 * controller builds the activity and waits until loading ends or the screen finishes, and open
 * also waits for the reply fragment to load. Menus are read by which known strings the latest
 * dialog shows, and choices are made with pick. With h1200dp the screen is tall enough that many
 * rows are laid out at once.
 */
package tech.pelvira.www.nani.subject

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import backend.Account
import backend.Sockets
import backend.Subjects
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.service.SocketService
import tech.pelvira.www.nani.signIn
import tech.pelvira.www.nani.zhuanfa.ZhuanfaActivity
import tech.pelvira.www.nani.zhuti.idleUntil
import tech.pelvira.www.nani.zhuti.pick
import tech.pelvira.www.nani.zhuti.pullUp
import tech.pelvira.www.nani.zhuti.row
import tech.pelvira.www.nani.zhuti.signOut
import tech.pelvira.www.nani.zhuti.subject
import tech.pelvira.www.nani.zhuti.text
import tech.pelvira.www.nani.zhuti.tip

/** A post (动态), opened from a post row as BaseSubjectFragment.go opens it: its replies and its menu. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1200dp")
class XindeActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun post(memberId: Int = 0) = subject("一条动态", 5, memberId)

    /**
     * The comment is 回复 followed by the member id. replyTo 0 is the value a reply to the post
     * itself gets, as repliesGoToThePostOrToAReplyAndOwnOnesAreDeleted checks.
     */
    private fun reply(subjectId: Int, memberId: Int, replyTo: Int = 0) = Subjects.replies.add(Subjects.PostReply().also {
        it.subjectId = subjectId
        it.memberId = memberId
        it.replyTo = replyTo
        it.comment = "回复$memberId"
    })

    private fun controller(id: Int): ActivityController<XindeActivity> {
        val intent = Intent(app, XindeActivity::class.java).putExtra("subjectId", id).putExtra("type", "subject")
        val c = Robolectric.buildActivity(XindeActivity::class.java, intent).setup()
        // Waits for either outcome because an unknown id finishes the screen, which
        // anUnknownPostSaysSoAndCloses relies on.
        idleUntil { c.get().binding.loading.visibility == View.GONE || c.get().isFinishing }
        return c
    }

    /** The post, with its replies loaded. */
    private fun open(id: Int): XindeActivity {
        val post = controller(id).get()
        idleUntil { post.frag.isAdded && post.frag.adapter.isLoaded }
        return post
    }

    private fun replies(post: XindeActivity) = post.frag.adapter.list.map { it.id }

    private fun write(post: XindeActivity, text: String) {
        post.binding.replyInput.setText(text)
        post.binding.submitReply.performClick()
    }

    /**
     * Returns the entries the sheet shows, in the fixed order of this list rather than the sheet's
     * own order. The tests compare against that order.
     */
    private fun menu(post: XindeActivity): List<String> {
        post.binding.more.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = ShadowDialog.getLatestDialog().window!!.decorView
        return listOf(R.string.niming, R.string.quxiaoniming, R.string.delete, R.string.zhiding, R.string.recommend,
            R.string.cancelrecommend, R.string.bukangaitiaoneirong, R.string.jubao)
            .map { post.getString(it) }.filter { sheet.text(it) != null }
    }

    /**
     * 22 replies fill a first page of 20. Row 0 is the post, so row 20 is the 20th reply; it is
     * laid out before pulling up, which loads the last 2. The full list must keep the order the
     * replies were added.
     */
    @Test
    fun aPostShowsItsRepliesAndPagesOnAfterTheLast() {
        val p = post()
        val all = (1..22).map { reply(p.id, 400 + it).id }
        val post = open(p.id)
        assertNotNull(row(post.frag.binding!!.recyclerView, 0).text("一条动态 的说明"))
        assertEquals(all.take(20), replies(post))
        row(post.frag.binding!!.recyclerView, 20)
        pullUp(post.frag.binding!!.refreshLayout)
        idleUntil("the second page") { replies(post).size == 22 }
        assertEquals(all, replies(post))
    }

    @Test
    fun repliesGoToThePostOrToAReplyAndOwnOnesAreDeleted() {
        val me = signIn("13800000151")
        val p = post()
        val theirs = reply(p.id, me.id + 1000)
        val post = open(p.id)
        post.binding.addComment.performClick()
        write(post, "   ")
        assertTrue(post.binding.submitReply.isEnabled)
        write(post, "x".repeat(1001))
        assertTrue(post.binding.submitReply.isEnabled)
        assertEquals("buchaoguo1000", tip())
        write(post, "我的回复")
        idleUntil { replies(post).size == 2 }
        val mine = Subjects.replies.find { it.subjectId == p.id && it.memberId == me.id }
        assertEquals(listOf(theirs.id, mine.id), replies(post))
        assertEquals(0, mine.replyTo)
        row(post.frag.binding!!.recyclerView, 1).performClick()
        write(post, "回复你的回复")
        idleUntil { replies(post).size == 3 }
        assertEquals(theirs.id, Subjects.replies.find { it.comment == "回复你的回复" }.replyTo)
        row(post.frag.binding!!.recyclerView, 2).performClick()
        pick(post.getString(R.string.delete))
        idleUntil { replies(post).size == 2 }
        assertNull(Subjects.replies.get(mine.id))
    }

    @Test
    fun aReplyToAnAnonymousPostDoesNotNameItsAuthor() {
        // The author is the signed-in id plus 1000, so the post belongs to someone else. With
        // is_secret 1, the reply box label must show niming instead of a name.
        val p = post(signIn("13800000154").id + 1000).also { it.is_secret = 1 }
        val post = open(p.id)
        post.binding.addComment.performClick()
        assertEquals(post.getString(R.string.niming), post.binding.label5.text.toString())
    }

    @Test
    fun theServersRefusalOfAReplyIsShown() {
        // When signed out, the server's 尚未登录 refusal becomes the tip and the submit button stays
        // enabled.
        signOut()
        val post = open(post().id)
        write(post, "没登录的回复")
        idleUntil { tip() == "尚未登录" }
        assertTrue(post.binding.submitReply.isEnabled)
    }

    @Test
    fun theAuthorHidesHisNameAndDeletesAnEditorAlsoPins() {
        val me = signIn("13800000152")
        val p = post(me.id)
        val post = open(p.id)
        assertEquals(listOf(post.getString(R.string.niming), post.getString(R.string.delete)), menu(post))
        pick(post.getString(R.string.niming))
        idleUntil { p.is_secret == 1 && post.binding.nickname.text(post.getString(R.string.niming)) != null }
        post.binding.more.performClick()
        pick(post.getString(R.string.delete))
        (ShadowDialog.getLatestDialog() as android.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idleUntil { post.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(post).resultCode)
        assertNull(Subjects.subjects.get(p.id))
        // Sets the role on both the stored member and the signed-in object me, so that neither
        // copy keeps the old role.
        Account.members.get(me.id).role = 7
        me.role = 7
        val pinned = post(me.id)
        val editor = open(pinned.id)
        assertEquals(listOf(editor.getString(R.string.delete), editor.getString(R.string.zhiding)), menu(editor))
        pick(editor.getString(R.string.zhiding))
        idleUntil { pinned.pinned > 0 }
    }

    @Test
    fun othersRecommendHideOrReportAPost() {
        val me = signIn("13800000153")
        val p = post(me.id + 1000)
        val post = open(p.id)
        val others = listOf(R.string.recommend, R.string.bukangaitiaoneirong, R.string.jubao).map { post.getString(it) }
        assertEquals(others, menu(post))
        pick(post.getString(R.string.recommend))
        idleUntil { post.isCollection }
        assertTrue(p.likedBy.contains(me.id))
        assertEquals(post.getString(R.string.cancelrecommend), menu(post)[0])
        pick(post.getString(R.string.cancelrecommend))
        idleUntil { !post.isCollection }
        assertTrue(p.likedBy.isEmpty())
        post.binding.more.performClick()
        pick(post.getString(R.string.jubao))
        val report = shadowOf(post).nextStartedActivity
        assertEquals(post.getString(R.string.jubao), report.getStringExtra("type"))
        assertEquals(p.id, report.getIntExtra("subjectId", 0))
        post.binding.more.performClick()
        pick(post.getString(R.string.bukangaitiaoneirong))
        idleUntil { post.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(post).resultCode)
        assertTrue(p.hiddenFor.contains(me.id))
    }

    @Test
    fun aPostIsForwardedToAUserOrAsAPost() {
        val p = post()
        val post = open(p.id)
        post.binding.share.performClick()
        pick(post.getString(R.string.zhuanfayonghu))
        val user = shadowOf(post).nextStartedActivity
        assertEquals(ZhuanfaActivity::class.java.name, user.component!!.className)
        assertEquals(p.id, user.getIntExtra("toId", 0))
        post.binding.share.performClick()
        pick(post.getString(R.string.zhuanfadongtai))
        val forward = shadowOf(post).nextStartedActivity
        assertEquals(post.getString(R.string.fabudongtai), forward.getStringExtra("type"))
        assertEquals("subject", forward.getStringExtra("transferType"))
        assertEquals(p.id, forward.getIntExtra("transferId", 0))
    }

    @Test
    fun theScreenJoinsThePostsSocketRoomAndLeavesIt() {
        val me = signIn("13800000154")
        SocketService.instance.login(me.id)
        val p = post()
        val room = Sockets.room("subject", p.id)
        val post = controller(p.id)
        idleUntil("the join") { Sockets.membersIn(room).contains(me.id) }
        post.pause().stop().destroy()
        idleUntil("the leave") { !Sockets.membersIn(room).contains(me.id) }
    }

    @Test
    fun anUnknownPostSaysSoAndCloses() {
        // Id 0 matches no stored post, so the screen must already be finishing when controller
        // returns, with the tip biantibucunzai.
        val post = controller(0).get()
        assertTrue(post.isFinishing)
        assertEquals("biantibucunzai", tip())
    }
}
