/*
 * Drives SimiChatActivity under Robolectric against the backend objects the test edits directly.
 * It seeds RoomChat.messages, opens the activity with the chanageId and is_secret extras, and
 * reads its rows back through rowViews, polling with idleUntil. The first test loads the history
 * and keeps only the secret messages. It then sends from the keyboard, receives a message another
 * member posts over HTTP, and ignores an EventBus notice for a public message. The second test
 * checks that tearing the activity down takes the member out of its socket channel. noRooms runs
 * before each test so rooms and messages from another test don't carry over.
 */
package tech.pelvira.www.nani.chat.chanage

import android.content.Intent
import android.widget.TextView
import backend.RoomChat
import backend.Sockets
import com.github.kittinunf.fuel.Fuel
import com.google.gson.Gson
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.models.urls.datamodel.noticeEvent
import tech.pelvira.www.nani.service.SocketService
import tech.pelvira.www.nani.signIn
import tech.pelvira.www.nani.yuyin.all
import tech.pelvira.www.nani.yuyin.idleUntil
import tech.pelvira.www.nani.yuyin.noRooms
import tech.pelvira.www.nani.yuyin.room
import tech.pelvira.www.nani.yuyin.rowViews

/**
 * A room's side chat, as the lobby's suiyiBtn opens it (chanageId, is_secret 1). A tall
 * screen gives the chat list its height below the plain layout's other views.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1000dp")
class SimiChatActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Resets the shared room and message stores, since each test counts on seeing only the
     * messages it adds itself.
     */
    @Before
    fun clear() = noRooms()

    /**
     * Appends a message straight to the backend's store. secret defaults to 1 to match the side
     * chat's is_secret extra, and "m$who" gives each sender a distinct nickname. The value add
     * returns is what the first test serializes as a notice's payload.
     */
    private fun said(chanageId: Int, who: Int, text: String, secret: Int = 1) = RoomChat.messages.add(RoomChat.Message().apply {
        this.chanageId = chanageId; memberId = who; this.text = text; is_secret = secret; sendnickname = "m$who"
    })

    /** The texts of the chat's rows, oldest first. */
    private fun lines(chat: SimiChatActivity) = chat.sessionFragment.binding?.recyclerView?.let { rv ->
        rowViews(rv).map { row -> row.all<TextView>().map { it.text.toString() } }.reversed()
    } ?: listOf()

    /**
     * For each row, takes the first expected text that row contains, or null if none, and requires
     * the result to equal texts exactly. Rows ["m1","一"] and ["m1","二"] with texts ("一","二") give
     * ["一","二"] and pass, while a third row for "公开" would add a null and fail.
     */
    private fun shows(chat: SimiChatActivity, vararg texts: String) =
        idleUntil("the lines ${texts.toList()}") { lines(chat).map { row -> texts.firstOrNull { it in row } } == texts.toList() }

    @Test
    fun theSideChatReadsSendsAndReceives() {
        val other = signIn("13800000051")
        val me = signIn()
        // Logs me into the socket service so the activity's channel join shows up in
        // Sockets.membersIn.
        SocketService.instance.login(me.id)
        val room = room(other.id) { status = 0 }
        said(room.id, other.id, "一")
        said(room.id, other.id, "二")
        // This public message (is_secret 0) must never reach the list: the first check below
        // expects only "一" and "二".
        said(room.id, other.id, "公开", secret = 0)
        val intent = Intent(app, SimiChatActivity::class.java).putExtra("chanageId", room.id).putExtra("is_secret", 1)
        val chat = Robolectric.buildActivity(SimiChatActivity::class.java, intent).setup().get()
        shows(chat, "一", "二")
        // The side chat joins the "chanage:<id>:secret:1" channel. Waiting for that before sending
        // makes sure the pushes for "三" and "四" can reach this screen.
        idleUntil("joined") { me.id in Sockets.membersIn("chanage:${room.id}:secret:1") }
        chat.binding.keyboardLayout.inputEditText.setText("三")
        chat.findViewById<android.view.View>(R.id.view_keyboard_send_button).performClick()
        shows(chat, "一", "二", "三")
        // The sent text is stored in the same room as a secret message and comes after the seeded
        // ones.
        assertEquals(listOf("一", "二", "三"), RoomChat.messages.where { it.chanageId == room.id && it.is_secret == 1 }.map { it.text })
        // Posts as the other member with his own token, so the row for "四" can only arrive through
        // the socket channel joined above.
        Fuel.post("/subjectChatNew/${room.id}", listOf("type" to "text", "text" to "四", "is_secret" to 1))
            .header("Authorization", other.token!!).response()
        shows(chat, "一", "二", "三", "四")
        val open = said(room.id, other.id, "五", secret = 0)
        // The notice carries a public message. The list has to stay at four rows, so a notice
        // whose is_secret is 0 is dropped.
        EventBus.getDefault().post(noticeEvent("chanageChat", Gson().toJson(open)))
        shows(chat, "一", "二", "三", "四")
    }

    @Test
    fun leavingTheSideChatLeavesItsRoom() {
        val me = signIn()
        SocketService.instance.login(me.id)
        val room = room(me.id) { status = 0 }
        val intent = Intent(app, SimiChatActivity::class.java).putExtra("chanageId", room.id).putExtra("is_secret", 1)
        val controller = Robolectric.buildActivity(SimiChatActivity::class.java, intent).setup()
        idleUntil("joined") { me.id in Sockets.membersIn("chanage:${room.id}:secret:1") }
        // Runs the full teardown. The wait that follows proves the activity leaves its socket
        // channel on the way down.
        controller.pause().stop().destroy()
        idleUntil("left") { me.id !in Sockets.membersIn("chanage:${room.id}:secret:1") }
    }
}
