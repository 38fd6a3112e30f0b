/*
 * Tests the reason discussion room screen against the in-process backend objects. Each test signs
 * a member in and logs the socket in with that member's id. It then builds a subject, an argument
 * and a reason, with optional earlier comments, and opens the room for that reason. Waits go
 * through idleUntil, because the list load, joining the socket room and server refusals all land
 * asynchronously. Sending always goes through the chat keyboard's input field and its send button,
 * as a user would send.
 */
package tech.pelvira.www.nani.ui.activitys

import android.content.Intent
import android.view.View
import backend.ReasonTalk
import backend.Sockets
import backend.Subjects
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.idleUntil
import tech.pelvira.www.nani.roomOf
import tech.pelvira.www.nani.keyboard.ChatKeyboardLayout
import tech.pelvira.www.nani.service.SocketService
import tech.pelvira.www.nani.shownTip
import tech.pelvira.www.nani.signIn
import tech.pelvira.www.nani.tapText
import tech.pelvira.www.nani.zhihupagelikedemo.LilunActivity

/** A reason's discussion room, as a reply notice opens it (extra reasonId). */
@RunWith(RobolectricTestRunner::class)
class ReasonChatActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    /** A subject, an argument on it and a reason under that by [author], with earlier messages. */
    private fun reason(author: Int, vararg said: String): Subjects.Reason {
        // The subject gets two sides; the argument and the reason both hang off its id, so
        // deleting or reading the reason can reach the argument.
        val s = Subjects.add(Subjects.Subject().apply { memberId = 999; title = "讨论用的辩题标题" }, "正", "反")
        val a = Subjects.arguments.add(Subjects.Argument().apply { memberId = 998; subjectId = s.id; title = "被质询的论点" })
        val x = Subjects.reasons.add(Subjects.Reason().apply { memberId = author; subjectId = s.id; argumentId = a.id; text = "这个论证不成立"; textType = "text"; type = 1 })
        // Each extra string becomes one stored comment on the reason; with none given, the room
        // starts empty.
        said.forEach { t -> ReasonTalk.comments.add(ReasonTalk.Comment().apply { reasonId = x.id; memberId = 999; comment = t }) }
        return x
    }

    private fun open(x: Subjects.Reason) = roomOf(x.id)

    private fun say(chat: ReasonChatActivity, text: String) {
        // Setting the text and clicking the real send button runs the screen's own checks, so
        // refusals come from the screen or server and not from the test.
        chat.findViewById<ChatKeyboardLayout>(R.id.keyboardLayout).getInputEditText().setText(text)
        chat.findViewById<View>(R.id.view_keyboard_send_button).performClick()
    }

    /** Signs in and logs the socket in, as the login sheet does. */
    private fun member(phone: String) = signIn(phone).also { SocketService.instance.login(it.id) }

    @Test
    fun earlierMessagesShowAndASentTextArrivesOnceThroughTheRoom() {
        val me = member("13800017001")
        val x = reason(999, "第一句", "第二句")
        val chat = open(x).get()
        val list = chat.sessionFragment
        // Two comments were stored, so the list is complete once it holds two rows.
        idleUntil { list.adapterS.list.size == 2 }
        // The list holds the newest comment first: "第二句" was stored after "第一句" but sits at index
        // 0.
        assertEquals(listOf("第二句", "第一句"), list.adapterS.list.map { it.comment })
        // The sent text is expected to come back through the socket room, so the member must be in
        // the room before sending.
        idleUntil { me.id in Sockets.membersIn(Sockets.room("reason", x.id)) }
        say(chat, "我同意")
        idleUntil { list.adapterS.list.size == 3 }
        // Idling a further 500 ms gives a late second copy of the message time to arrive, so the
        // count below catches a duplicate.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500))
        assertEquals(1, list.adapterS.list.count { it.comment == "我同意" })
        assertEquals("我同意", list.adapterS.list[0].comment)
    }

    @Test
    fun aFirstTextInARoomWithoutMessagesShows() {
        val me = member("13800017006")
        val x = reason(999)
        val chat = open(x).get()
        val list = chat.sessionFragment
        // An empty room never changes the list size, so the test waits for the load flag instead.
        idleUntil { list.adapterS.isLoaded }
        idleUntil { me.id in Sockets.membersIn(Sockets.room("reason", x.id)) }
        say(chat, "第一句")
        idleUntil { list.adapterS.list.size == 1 }
        assertEquals("第一句", list.adapterS.list[0].comment)
    }

    @Test
    fun theAuthorDeletesTheReasonFromTheMenu() {
        val me = member("13800017002")
        val x = reason(me.id)
        val chat = open(x).get()
        // The menu acts on the loaded reason, so the test waits until its id matches before
        // opening the menu.
        idleUntil { chat.reasonInfo.id == x.id }
        chat.findViewById<View>(R.id.more).performClick()
        tapText(chat.window.decorView, "删除")
        idleUntil { chat.isFinishing }
        // Deleting closes the screen and removes the reason from the backend store.
        assertNull(Subjects.reasons.get(x.id))
    }

    @Test
    fun theArgumentsPageOpensFromTheMenu() {
        member("13800017003")
        val x = reason(999)
        val chat = open(x).get()
        idleUntil { chat.reasonInfo.id == x.id }
        chat.findViewById<View>(R.id.more).performClick()
        tapText(chat.window.decorView, "查看论点主页")
        val next = shadowOf(chat).nextStartedActivity
        assertEquals(LilunActivity::class.java.name, next.component!!.className)
        assertEquals(x.argumentId, next.getIntExtra("argumentId", 0))
    }

    @Test
    fun aRefusedTooLongTextStaysInTheInput() {
        member("13800017005")
        val chat = open(reason(999)).get()
        // 3001 characters is one more than the 3000-character limit named in the refusal tip.
        say(chat, "长".repeat(3001))
        // A refused text is not cleared, so the input still holds all 3001 characters.
        assertEquals(3001, chat.findViewById<ChatKeyboardLayout>(R.id.keyboardLayout).getInputEditText().text.length)
    }

    @Test
    fun emptyOrTooLongTextIsRefusedARefusalShowsItsMessageAndLeavingLeavesTheRoom() {
        val me = member("13800017004")
        val x = reason(999, "在吗")
        val controller = open(x)
        val chat = controller.get()
        idleUntil { chat.sessionFragment.adapterS.list.size == 1 }
        say(chat, "")
        assertEquals("内容不能为空", shownTip())
        say(chat, "长".repeat(3001))
        assertEquals("内容不能超过3000个字符", shownTip())
        // Neither refused text was stored: the reason still has only its one earlier comment.
        assertEquals(1, ReasonTalk.comments.where { it.reasonId == x.id }.size)

        // With the reason gone, a valid text is refused by the server and its message is shown as
        // a tip.
        Subjects.reasons.remove(x.id)
        say(chat, "还在吗")
        idleUntil { shownTip() == "内容不存在" }

        idleUntil { me.id in Sockets.membersIn(Sockets.room("reason", x.id)) }
        // Tearing the activity down must take the member out of the socket room, which the next
        // wait checks.
        controller.pause().stop().destroy()
        idleUntil { me.id !in Sockets.membersIn(Sockets.room("reason", x.id)) }
        assertTrue(chat.isDestroyed)
    }
}
