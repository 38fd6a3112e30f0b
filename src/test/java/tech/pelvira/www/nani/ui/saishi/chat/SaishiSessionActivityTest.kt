/*
 * Tests the contest chat screen, `SaishiSessionActivity`, which loads saved lines and also
 * receives new ones live. The `chat` helper logs the member into `SocketService`, opens the
 * contest page, follows its chat button, and waits until the first page of lines has loaded and
 * the member is in the contest's socket room. Only after that can lines sent by others arrive
 * live. Lines are seeded straight into `Messages.chats`. The adapter lists them newest first,
 * which every index in these tests assumes.
 */
package tech.pelvira.www.nani.ui.saishi.chat

import android.content.Intent
import android.os.Looper
import android.view.View
import backend.Account
import backend.Contests
import backend.Messages
import backend.Sockets
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.clearTip
import tech.pelvira.www.nani.keyboard.ChatKeyboardLayout
import tech.pelvira.www.nani.models.urls.datamodel.SaishiMessage
import tech.pelvira.www.nani.open
import tech.pelvira.www.nani.pollUntil
import tech.pelvira.www.nani.postAs
import tech.pelvira.www.nani.row
import tech.pelvira.www.nani.service.SocketService
import tech.pelvira.www.nani.signIn
import tech.pelvira.www.nani.tipShown
import tech.pelvira.www.nani.ui.saishi.SaishiCenterActivity
import tech.pelvira.www.nani.ui.saishi.contest
import tech.pelvira.www.nani.ui.saishi.contestPage
import tech.pelvira.www.nani.widget.MyTextView
import tech.pelvira.www.nani.widget.VoiceButton

/** The contest chat: opened from the contest page's chat button by one taking part. */
@RunWith(RobolectricTestRunner::class)
class SaishiSessionActivityTest {

    /**
     * Stores a chat line directly, bypassing the send checks.
     */
    private fun line(saishi: Int, from: Int, words: String) =
        Messages.chats.add(Messages.Chat().apply { saishiId = saishi; fromMember = from; text = words })

    /** The chat of contest [id], started by the contest page's chat button, its first page loaded. */
    private fun chat(id: Int, me: Int): SaishiSessionActivity {
        // The socket login comes before the page opens, so the chat can join the contest's room
        // once it starts.
        SocketService.getInstance().login(me)
        val page = contestPage(Intent(RuntimeEnvironment.getApplication(), SaishiCenterActivity::class.java).putExtra("saishiId", id))
        page.findViewById<View>(R.id.chatBtn).performClick()
        // The chat is built from the intent the chat button started, so it gets the same extras
        // the app would pass.
        val chat = Robolectric.buildActivity(SaishiSessionActivity::class.java, shadowOf(page).nextStartedActivity).setup().get()
        pollUntil("the chat's first page") { chat.sessionFragment.adapterS.isLoaded }
        // Until the member is in the room, lines posted by others would not reach this screen.
        pollUntil("the chat room") { Sockets.membersIn(Sockets.room("saishi", id)).contains(me) }
        return chat
    }

    private fun SaishiSessionActivity.texts() = sessionFragment.adapterS.list.map { it.text }

    private fun SaishiSessionActivity.send(words: String) {
        val keyboard = findViewById<ChatKeyboardLayout>(R.id.keyboardLayout)
        keyboard.inputEditText.setText(words)
        keyboard.findViewById<View>(R.id.view_keyboard_send_button).performClick()
    }

    @Test
    fun chatInAContestLiveWithRecall() {
        val me = signIn("13800036001")
        val other = Account.signIn("13800036002")
        val c = contest(me.id)
        // The second member is signed up, so the server accepts their line below.
        Contests.signUps.add(Contests.SignUp().apply { saishiId = c.id; type = 1; memberId = other.get("id").asInt })
        line(c.id, other.get("id").asInt, "第一条")
        line(c.id, me.id, "第二条")
        val chat = chat(c.id, me.id)
        // The saved lines come back newest first.
        assertEquals(listOf("第二条", "第一条"), chat.texts())

        chat.send("大家好")
        pollUntil("my line") { chat.texts().first() == "大家好" }
        // A post made with the other member's token must reach this screen live, through the
        // socket.
        postAs(other.get("token").asString, "/saishiMessage/${c.id}", "type" to "text", "text" to "欢迎")
        pollUntil("the other member's line") { chat.texts().first() == "欢迎" }

        // The list is now 欢迎, 大家好, 第二条, 第一条, so index 1 is the member's own 大家好.
        val mine = chat.sessionFragment.adapterS.list[1]
        chat.sendRollback(0, mine)
        // The recall changes the line's type in place, both on screen and in the store, rather
        // than removing it.
        pollUntil("the recall") { chat.sessionFragment.adapterS.list[1].type == "roll_back" }
        assertEquals("roll_back", Messages.chats.get(mine.id).type)

        // An event for a different contest (id 1000 past this one) must be ignored.
        EventBus.getDefault().post(SaishiMessage().apply { id = mine.id + 1000; saishiId = c.id + 1000; text = "别处" })
        // Running the main looper makes any handling of the event happen before the count is
        // checked.
        shadowOf(Looper.getMainLooper()).idle()
        // The count stays at 4, the same four lines as before the stray event.
        assertEquals(4, chat.texts().size)
    }

    @Test
    fun tappingAQuotedLineBringsTheLinesUpToItOnce() {
        val me = signIn("13800036301")
        val c = contest(me.id)
        // Thirty older lines, then a reply quoting the first of them. The first page holds only
        // the newest lines, so the quoted line is not loaded yet.
        val lines = (1..30).map { line(c.id, me.id, "第${it}句") }
        val quoting = Messages.chats.add(Messages.Chat().apply { saishiId = c.id; fromMember = me.id; text = "还记得吗"; replyTo = lines[0].id })
        val chat = chat(c.id, me.id)
        row(chat.sessionFragment.binding!!.recyclerView, 0).findViewById<View>(R.id.replyView).performClick()
        pollUntil("the quoted line") { chat.sessionFragment.adapterS.list.any { it.id == lines[0].id } }
        // After the tap, the list must hold all 31 lines exactly once each, newest first: nothing
        // repeated and nothing missing between the quote and the newest line.
        assertEquals((lines + quoting).map { it.id }.reversed(), chat.sessionFragment.adapterS.list.map { it.id })
    }

    @Test
    fun aVoiceLineAnsweringAVoiceLineShowsItsOwnLength() {
        val me = signIn("13800036401")
        val c = contest(me.id)
        // A voice line's text is the file address followed by `_` and its length in seconds, here
        // 9 for the quoted line and 5 for the answer.
        val first = Messages.chats.add(Messages.Chat().apply { saishiId = c.id; fromMember = me.id; type = "voice"; text = "http://127.0.0.1/a.mp3_9" })
        Messages.chats.add(Messages.Chat().apply { saishiId = c.id; fromMember = me.id; type = "voice"; text = "http://127.0.0.1/b.mp3_5"; replyTo = first.id })
        val chat = chat(c.id, me.id)
        val answer = row(chat.sessionFragment.binding!!.recyclerView, 0)
        // The answer shows its own 5 seconds, not the 9 of the line it quotes.
        assertEquals("5''", answer.findViewById<VoiceButton>(R.id.voiceBtn).findViewById<MyTextView>(R.id.time_duration).text.toString())
    }

    @Test
    fun theChatChecksALineBeforeSending() {
        val me = signIn("13800036101")
        val c = contest(me.id)
        val chat = chat(c.id, me.id)
        fun send(words: String, refused: String) {
            clearTip()
            // Calls the send handler directly and runs the main looper, so the refusal tip is
            // shown before it is checked.
            chat.onSendButtonClicked(words)
            shadowOf(Looper.getMainLooper()).idle()
            assertTrue(tipShown(refused))
        }
        send("", "内容不能为空")
        send("长".repeat(3001), "内容不能超过3000个字符")
        (1..40).forEach { chat.atOne[100000 + it] = "@用户$it" }
        send((1..40).joinToString(" ") { "@用户$it" }, "@用户太多")
        // Gives any request that did go out time to land before the store is checked for lines.
        Thread.sleep(300)
        assertTrue(Messages.chats.where { it.saishiId == c.id }.isEmpty())
    }

    @Test
    fun oneNotTakingPartIsToldByTheServer() {
        val me = signIn("13800036201")
        val c = contest(Account.signIn("13800036202").get("id").asInt)
        // Opened directly, without a socket login or a sign-up. The screen still opens, and the
        // refusal comes only when sending.
        val chat = Robolectric.buildActivity(SaishiSessionActivity::class.java,
            Intent().putExtra("saishiId", c.id)).setup().get()
        pollUntil("the chat's first page") { chat.sessionFragment.adapterS.isLoaded }
        clearTip()
        chat.send("我也说一句")
        // The refusal is the server's: the line is sent, and the tip reports its answer.
        pollUntil("the server's answer") { tipShown("报名后才能发言") }
        assertTrue(Messages.chats.where { it.saishiId == c.id }.isEmpty())
    }
}
