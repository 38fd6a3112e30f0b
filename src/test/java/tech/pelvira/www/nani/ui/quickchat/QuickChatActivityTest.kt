/*
 * Tests the quick chat screens by starting them directly with their extras. Each test signs in,
 * builds subjects, stored lines or open rooms in the backend, and logs the socket in where live
 * traffic is needed. Asynchronous results are awaited with pollUntil, whose label names what is
 * awaited. The chat test also opens a raw socket.io client as a second member, to check that the
 * member list follows joins and leaves. The remaining tests check the wait choice on the back
 * button, closing when signed out or on an unknown subject, and the open quick chat list with its
 * search.
 */
package tech.pelvira.www.nani.ui.quickchat

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import backend.Account
import backend.Messages
import backend.QuickChats
import backend.Rooms
import backend.Sockets
import backend.Subjects
import io.socket.client.IO
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.clearTip
import tech.pelvira.www.nani.clickRow
import tech.pelvira.www.nani.config.AppConfig
import tech.pelvira.www.nani.keyboard.ChatKeyboardLayout
import tech.pelvira.www.nani.models.urls.datamodel.QuickChatMessage
import tech.pelvira.www.nani.models.urls.datamodel.userinfo
import tech.pelvira.www.nani.pollUntil
import tech.pelvira.www.nani.postAs
import tech.pelvira.www.nani.row
import tech.pelvira.www.nani.service.SocketService
import tech.pelvira.www.nani.signIn
import tech.pelvira.www.nani.tipShown

/**
 * Quick chat: nothing in the program starts these screens, so the tests start them with
 * their extras: a subject's quick chat, the wait request, and the open quick chats with their search.
 */
@RunWith(RobolectricTestRunner::class)
class QuickChatActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun subject(title: String) = Subjects.add(Subjects.Subject().apply { this.title = title; type = 1 })

    /**
     * Stores a chat line and maps its id to the subject, which ties the line to that subject's
     * quick chat.
     */
    private fun line(subjectId: Int, from: Int, words: String) =
        Messages.chats.add(Messages.Chat().apply { fromMember = from; text = words }).also { QuickChats.lineSubject[it.id] = subjectId }

    /**
     * The screen reads both extras; the title defaults to empty when a test only needs the subject
     * id.
     */
    private fun open(subjectId: Int, title: String = "") = Robolectric.buildActivity(QuickChatActivity::class.java,
        Intent(app, QuickChatActivity::class.java).putExtra("subjectId", subjectId).putExtra("title", title)).setup().get()

    private fun QuickChatActivity.texts() = sessionFragment.adapterS.list.map { it.text }

    @Test
    fun chatLiveInASubjectsQuickChat() {
        val me = signIn("13800038001")
        val other = Account.signIn("13800038002")
        val otherId = other.get("id").asInt
        val s = subject("闪聊：要不要养猫")
        line(s.id, otherId, "我先说")
        line(s.id, me.id, "我也来")
        // The socket is logged in before opening, so the screen can join the subject's room.
        SocketService.getInstance().login(me.id)
        val chat = open(s.id, s.title)
        pollUntil("the subject's panel") { chat.findViewById<TextView>(R.id.titles).text.toString() == s.title }
        pollUntil("the stored lines") { chat.texts().size == 2 }
        // The member must be in the quickchat room before sending, or the live lines below could
        // be missed.
        pollUntil("the chat room") { Sockets.membersIn(Sockets.room("quickchat", s.id)).contains(me.id) }

        val keyboard = chat.findViewById<ChatKeyboardLayout>(R.id.keyboardLayout)
        keyboard.inputEditText.setText("猫很可爱")
        keyboard.findViewById<View>(R.id.view_keyboard_send_button).performClick()
        pollUntil("my line") { "猫很可爱" in chat.texts() }
        // A line posted with the other member's token must reach this screen through the room.
        postAs(other.get("token").asString, "/quickChat/${s.id}", "type" to "text", "text" to "但要铲屎")
        pollUntil("the other member's line") { "但要铲屎" in chat.texts() }

        // A message for another subject (1000 ids away) must be ignored by this screen.
        EventBus.getDefault().post(QuickChatMessage().apply { id = 99999; subjectId = s.id + 1000; text = "别处的话" })
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse("别处的话" in chat.texts())

        // a second member comes into the room, then goes
        val socket = IO.socket(AppConfig.SOCKET_DOMAIN)
        try {
            socket.connect()
            socket.emit("login", JSONObject().put("id", otherId))
            pollUntil("the other's login") { Sockets.online().contains(otherId) }
            // Joining with type 0 must add the member to the screen's member list; leaving must
            // remove the member again.
            socket.emit("subjectchat", JSONObject().put("id", s.id).put("type", 0))
            pollUntil("the comer listed") { chat.adapter!!.list.any { it.id == otherId } }
            socket.emit("leavesubjectchat", s.id)
            pollUntil("the goer gone") { chat.adapter!!.list.none { it.id == otherId } }
        } finally {
            // Closing in finally keeps a live socket from outliving a failed test.
            socket.close()
        }
    }

    /** The wait choices the quick chat's back button shows, once its subject is shown. */
    private fun waitChoices(chat: QuickChatActivity, title: String): RecyclerView {
        pollUntil("the subject's panel") { chat.findViewById<TextView>(R.id.titles).text.toString() == title }
        chat.findViewById<View>(R.id.back).performClick()
        // The back button fills bottomSheetView1, whose RecyclerView holds the wait choices.
        return chat.bottomSheetView1!!.findViewById(R.id.recyclerView)
    }

    @Test
    fun askingTheRoomToWaitBeforeLeaving() {
        val me = signIn("13800038101")
        val s = subject("闪聊：周末做什么")
        val chat = open(s.id)
        val choices = waitChoices(chat, s.title)
        // Row 2 is the 15-minute wait choice.
        assertEquals("等待15分钟并退出", row(choices, 2).findViewById<TextView>(R.id.text).text.toString())
        clickRow(choices, 2)
        pollUntil("the screen to close") { chat.isFinishing }
        val wait = QuickChats.waits.find { it.memberId == me.id }!!
        // The stored wait records this subject and 15 minutes for the member.
        assertEquals(listOf(s.id, 15), listOf(wait.subjectId, wait.minutes))

        val gone = subject("闪聊：马上删除")
        val other = open(gone.id)
        val choices2 = waitChoices(other, gone.title)
        // With the subject removed, the same choice gets a server refusal.
        Subjects.subjects.remove(gone.id)
        // The old tip is cleared so the wait below only matches the new refusal.
        clearTip()
        clickRow(choices2, 2)
        pollUntil("the server's answer") { tipShown("该议题不存在") }
        // A refused wait keeps the screen open.
        assertFalse(other.isFinishing)
    }

    @Test
    fun signedOutOrAnUnknownSubjectCloses() {
        signIn("13800038201")
        // The id is 1000 above the number of stored subjects, which the test takes to be unused.
        val gone = open(Subjects.subjects.where { true }.size + 1000)
        pollUntil("the screen to close") { gone.isFinishing }
        assertEquals("该议题不存在", ShadowToast.getTextOfLatestToast())

        // An empty userinfo leaves no member signed in.
        AppApplication.userinfo = userinfo()
        val signedOut = open(subject("闪聊：随便聊").id)
        // No polling is needed here, because the screen is already finishing when setup returns.
        assertTrue(signedOut.isFinishing)
        assertEquals("尚未登录", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun theOpenQuickChatsListSearchAndNewOnes() {
        val me = signIn("13800038301")
        val owner = Account.signIn("13800038302").get("id").asInt
        listOf("快聊甲一", "快聊乙二").forEach { t ->
            QuickChats.openRooms.add(Rooms.rooms.add(Rooms.Room().apply { memberId = owner; title = t }).id)
        }
        SocketService.getInstance().login(me.id)
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val list = QuickChatListFragment()
        // commitNow attaches the fragment at once, so its list starts loading before the polls.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, list).commitNow()
        val titles = { list.adapterS.list.map { it.title } }
        pollUntil("the open quick chats") { titles().containsAll(listOf("快聊甲一", "快聊乙二")) }
        pollUntil("the socket") { Sockets.online().contains(me.id) }

        // Opening a new room must push it to the top of the list.
        QuickChats.open(Rooms.rooms.add(Rooms.Room().apply { memberId = owner; title = "快聊丙三" }))
        pollUntil("the new quick chat") { titles().firstOrNull() == "快聊丙三" }

        // Row 0 is the header that holds the search field and the search button.
        val header = row(list.binding!!.recyclerView, 0)
        header.findViewById<EditText>(R.id.textS).setText("乙二")
        header.findViewById<View>(R.id.sousou).performClick()
        // The search keeps only the exact match for "乙二".
        pollUntil("the match") { titles() == listOf("快聊乙二") }
    }
}
