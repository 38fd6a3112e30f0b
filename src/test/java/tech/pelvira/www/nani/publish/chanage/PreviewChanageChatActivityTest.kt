/*
 * Robolectric tests drive the room lobby, PreviewChanageChatActivity, against the backend objects,
 * which the tests change and read directly. Each test signs members in, builds a room with
 * room(...), and opens it through lobby(), which waits until the loading view is gone. It then
 * taps views and checks both the backend records (room.apply, room.reminded, zhanduiBaoming,
 * invites) and what the screen shows. seatViews and seats flatten the nested seat lists so rows
 * can be found by view id and title. noRooms runs before each test and
 * DebateRoomFixture.closeScreens after it.
 */
package tech.pelvira.www.nani.publish.chanage

import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import backend.Rooms
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.chanage.ChanageChatActivity
import tech.pelvira.www.nani.chanage.DebateRoomFixture
import tech.pelvira.www.nani.chanage.PersonalChannelActivity
import tech.pelvira.www.nani.signIn
import tech.pelvira.www.nani.widget.Head
import tech.pelvira.www.nani.widget.LoadingButton
import tech.pelvira.www.nani.yuyin.all
import tech.pelvira.www.nani.yuyin.assertStarted
import tech.pelvira.www.nani.yuyin.dialogView
import tech.pelvira.www.nani.yuyin.idleUntil
import tech.pelvira.www.nani.yuyin.idleUntilTip
import tech.pelvira.www.nani.yuyin.noRooms
import tech.pelvira.www.nani.yuyin.roles
import tech.pelvira.www.nani.yuyin.room
import tech.pelvira.www.nani.yuyin.rowViews
import tech.pelvira.www.nani.yuyin.signedUp
import tech.pelvira.www.nani.yuyin.tree

/** A room's lobby, as the Find tab's rows open it (an Intent with chanageId). */
@RunWith(RobolectricTestRunner::class)
class PreviewChanageChatActivityTest {
    /**
     * Used to build intents and to resolve string resources that the lobby's dialogs and extras
     * use.
     */
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun clear() = noRooms()

    @After
    fun leave() = DebateRoomFixture.closeScreens()

    /**
     * Builds the Intent the Find tab would send, with chanageId set to room.id and every extra
     * added as an Int. For example, lobby(room, "isShare" to 1) also sets isShare=1. The call
     * returns only once binding.loading is GONE, so callers can read seat rows and buttons right
     * away.
     */
    private fun lobby(room: Rooms.Room, vararg extras: Pair<String, Int>): PreviewChanageChatActivity {
        val intent = Intent(app, PreviewChanageChatActivity::class.java).putExtra("chanageId", room.id)
        extras.forEach { intent.putExtra(it.first, it.second) }
        val lobby = DebateRoomFixture.open(PreviewChanageChatActivity::class.java, intent)
        idleUntil("the room") { lobby.binding.loading.visibility == View.GONE }
        return lobby
    }

    /** Every view of the lobby's lists, rows within rows made as their adapters make them. */
    private fun seatViews(lobby: PreviewChanageChatActivity): List<View> {
        // Recurses through rows: a view's own tree plus, for each RecyclerView inside it, the rows
        // that its adapter makes, each opened the same way. Only rows reached from
        // binding.recyclerView are collected, so the lobby's fixed buttons are not in the result.
        fun open(v: View): List<View> = v.tree() + v.all<RecyclerView>().flatMap { rv -> rowViews(rv).flatMap { open(it) } }
        return rowViews(lobby.binding.recyclerView).flatMap { open(it) }
    }

    /** The seat (role) rows: their names and the members shown signed up on them. */
    private fun seats(lobby: PreviewChanageChatActivity): Map<String, List<Int>> =
        seatViews(lobby).filter { it.id == R.id.content && it.findViewById<View>(R.id.head4) != null }.associate { row ->
            row.findViewById<android.widget.TextView>(R.id.title).text.toString() to row.all<Head>().map { it.memberId }
        }

    @Test
    fun theLobbyListsTheSeatsAndWhoSignedUp() {
        // Signing in a and b and then once more without a phone means the lobby opens under a
        // no-argument sign-in rather than b's.
        val me = signIn()
        val a = signIn("13800000041").id
        val b = signIn("13800000042").id
        signIn()
        // The room is owned by me and has two roles. signedUp(a, 1) and signedUp(b, 2) are read
        // back by seats() as 正方→[a] and 反方→[b].
        val room = room(me.id) { status = 0; roles("正方", "反方") }
        room.signedUp(a, 1)
        room.signedUp(b, 2)
        val lobby = lobby(room)
        assertEquals(mapOf("正方" to listOf(a), "反方" to listOf(b)), seats(lobby))
    }

    @Test
    fun signingUpForASeatAndCancelling() {
        val me = signIn()
        // The owner id me.id + 100 makes me a visitor rather than the owner, here and in the tests
        // below that use it.
        val room = room(me.id + 100) { status = 0; roles("正方", "反方") }
        val lobby = lobby(room)
        // Tapping head4 on the 反方 row signs me up for the second role, which the backend records
        // as canyu_type 2.
        seatViews(lobby).first { it.id == R.id.content && it.findViewById<android.widget.TextView>(R.id.title)?.text == "反方" }
            .findViewById<View>(R.id.head4).performClick()
        idleUntilTip("报名成功")
        assertEquals(listOf(me.id to 2), room.apply.map { it.memberId to it.canyu_type })
        idleUntil("the seat marked") { seats(lobby)["反方"] == listOf(me.id) }
        // Once signed up, applyBtn cancels the sign-up, and room.apply is empty again afterwards.
        lobby.binding.applyBtn.performClick()
        idleUntilTip("已取消报名")
        assertTrue(room.apply.isEmpty())
    }

    @Test
    fun theReminderToggles() {
        val me = signIn()
        val room = room(me.id + 100) { status = 0 }
        val lobby = lobby(room)
        lobby.binding.yuyueBtn.performClick()
        // isYuyue() reads 1 after the first tap and 0 after the second, and room.reminded gains
        // and then loses me.id in step.
        idleUntil("the reminder set") { lobby.binding.yuyueBtn.isYuyue() == 1 }
        assertTrue(me.id in room.reminded)
        lobby.binding.yuyueBtn.performClick()
        idleUntil("the reminder cleared") { lobby.binding.yuyueBtn.isYuyue() == 0 }
        assertFalse(me.id in room.reminded)
    }

    @Test
    fun enteringOpensThePersonalRoomTheGroupRoomOrAsksThePassword() {
        val me = signIn()
        // There are three rooms: a personal one, a plain one, and one with password "4321". goBtn
        // routes each of them differently.
        val personal = room(me.id + 100) { isPersonal = 1 }
        val open = room(me.id + 100)
        val locked = room(me.id + 100) { password = "4321" }
        lobby(personal).also { it.binding.goBtn.performClick(); assertStarted(it, PersonalChannelActivity::class.java, personal.id) }
        lobby(open).also { it.binding.goBtn.performClick(); assertStarted(it, ChanageChatActivity::class.java, open.id) }
        val lobby = lobby(locked)
        lobby.binding.goBtn.performClick()
        val dialog = dialogView()
        // With the wrong password "1111", the dialog stays open and no activity starts. With
        // "4321", ChanageChatActivity starts and the dialog closes.
        dialog.all<EditText>().first().setText("1111")
        dialog.all<LoadingButton>().first().performClick()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertEquals(null, shadowOf(lobby).nextStartedActivity)
        dialog.all<EditText>().first().setText("4321")
        dialog.all<LoadingButton>().first().performClick()
        assertStarted(lobby, ChanageChatActivity::class.java, locked.id)
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun aQuickSecondTapOnEnterOpensTheRoomOnce() {
        val room = room(signIn().id + 100)
        val lobby = lobby(room)
        // Both taps happen without idling between them. After assertStarted has taken the first
        // start, nextStartedActivity being null shows the second tap started nothing.
        repeat(2) { lobby.binding.goBtn.performClick() }
        assertStarted(lobby, ChanageChatActivity::class.java, room.id)
        assertEquals(null, shadowOf(lobby).nextStartedActivity)
    }

    @Test
    fun aTeamSignsUpForItsSide() {
        val me = signIn()
        val room = room(me.id + 100) {
            // With is_organize 2 and one role group (id 7, 红队), the lobby shows a team row.
            // Tapping it records roleGroupId 7 with memberId me.id.
            status = 0; is_organize = 2
            roleGroupList.add(com.google.gson.JsonObject().apply { addProperty("id", 7); addProperty("name", "红队") })
        }
        val lobby = lobby(room)
        val team = seatViews(lobby).first { it.id == R.id.content && it.findViewById<android.widget.TextView>(R.id.title)?.text == "红队" }
        team.findViewById<View>(R.id.head4).performClick()
        idleUntil("the team signed up") { room.zhanduiBaoming.isNotEmpty() }
        assertEquals(listOf(7 to me.id), room.zhanduiBaoming.map { it["roleGroupId"] to it["memberId"] })
        idleUntil("the team shown") {
            seatViews(lobby).any { it.id == R.id.grouphead && it.visibility == View.VISIBLE }
        }
    }

    @Test
    fun invitingAMemberToASeatWithGold() {
        val me = signIn()
        val friend = signIn("13800000043")
        signIn()
        // Me gets 100 gold and follows friend, so friend appears in the follow list that the
        // invite opens.
        backend.Account.members.get(me.id).bug_gold = 100
        backend.Messages.follows.add(backend.Messages.Follow().apply { memberId = me.id; toId = friend.id })
        val room = room(me.id) { status = 0; roles("正方", "反方") }
        val lobby = lobby(room)
        // This is the second seat's invite button. The resulting invite is expected to carry
        // position 2.
        seatViews(lobby).filter { it.id == R.id.yaoqingBtn }[1].performClick()
        val pick = shadowOf(lobby).nextStartedActivityForResult.intent
        assertEquals(app.getString(R.string.guanzhuliebiao), pick.getStringExtra("type"))
        val web = DebateRoomFixture.open(tech.pelvira.www.nani.WebActivity::class.java, pick)
        // Re-reads the list on every poll because the follow list's rows arrive asynchronously.
        val friends = { web.window.decorView.all<RecyclerView>().firstOrNull()?.let { rowViews(it) } ?: listOf() }
        val friendRow = { friends().firstOrNull { row -> row.all<Head>().any { it.memberId == friend.id } } }
        idleUntil("the followed member") { friendRow() != null }
        friendRow()!!.findViewById<View>(R.id.yaoqingBtn).performClick()
        assertTrue(web.isFinishing)
        // Hands the WebActivity's result back to the lobby as if it had returned, which then shows
        // the gold dialog.
        shadowOf(lobby).receiveResult(pick, android.app.Activity.RESULT_OK, shadowOf(web).resultIntent)
        val dialog = dialogView()
        // After two taps on increase, the stored invite is expected to carry 10 gold.
        repeat(2) { dialog.findViewById<View>(R.id.increase).performClick() }
        dialog.findViewById<View>(R.id.yaoqingBtn).performClick()
        idleUntil("the invitation") { backend.Rooms.invites.where { it.chanageId == room.id }.isNotEmpty() }
        val invite = backend.Rooms.invites.where { it.chanageId == room.id }.single()
        assertEquals(listOf(friend.id, 10, 2), listOf(invite.toMemberId, invite.gold, invite.position))
        idleUntil("the dialog closed") { !ShadowDialog.getLatestDialog().isShowing }
    }

    @Test
    fun buyingTheAiJudge() {
        val me = signIn()
        backend.Account.members.get(me.id).bug_gold = 100
        val room = room(me.id + 100) {
            // An AI-judged room with aiGold 5 and every role marked is_voice 1. Tapping allGold is
            // expected to take me from 100 to 90 gold.
            status = 0; isAi = 1; aiGold = 5; roles("正方", "反方")
            roleList.forEach { it.asJsonObject.addProperty("is_voice", 1) }
        }
        val lobby = lobby(room)
        seatViews(lobby).first { it.id == R.id.allGold }.performClick()
        // After paying, the room's is_voice becomes 1, and the reloaded lobby shows oneGold.
        idleUntil("the judge paid") { room.is_voice == 1 }
        assertEquals(90, backend.Account.members.get(me.id).bug_gold)
        idleUntil("the lobby reloaded") {
            seatViews(lobby).any { it.id == R.id.oneGold && it.visibility == View.VISIBLE }
        }
    }

    @Test
    fun theSideChatButtonOpensTheFreeSideChat() {
        val me = signIn()
        val room = room(me.id + 100) { status = 0 }
        val lobby = lobby(room)
        lobby.binding.suiyiBtn.performClick()
        val chat = shadowOf(lobby).nextStartedActivity
        assertEquals(tech.pelvira.www.nani.chat.chanage.SimiChatActivity::class.java.name, chat.component!!.className)
        // The side chat is opened with the room id and is_secret 1.
        assertEquals(room.id to 1, chat.getIntExtra("chanageId", 0) to chat.getIntExtra("is_secret", 0))
    }

    @Test
    fun theOwnerDeletesOrEditsTheRoom() {
        val me = signIn()
        val room = room(me.id) { status = 0 }
        var lobby = lobby(room)
        // The owner's more menu offers bianji and delete. bianji starts the editor for a result
        // with type saizhi and the room as the chanageData Parcelable.
        lobby.binding.more.performClick()
        tech.pelvira.www.nani.yuyin.tap(dialogView(), app.getString(R.string.bianji))
        val edit = shadowOf(lobby).nextStartedActivityForResult.intent
        assertEquals(app.getString(R.string.saizhi), edit.getStringExtra("type"))
        assertEquals(room.id, edit.getParcelableExtra<tech.pelvira.www.nani.models.urls.datamodel.chanage>("chanageData")!!.id)
        // A fresh lobby is opened for the delete path.
        lobby = lobby(room)
        lobby.binding.more.performClick()
        tech.pelvira.www.nani.yuyin.tap(dialogView(), app.getString(R.string.delete))
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        idleUntil("the lobby closed") { lobby.isFinishing }
        assertEquals(null, Rooms.rooms.get(room.id))
    }

    @Test
    fun aSharedLobbyOffersTheShareSheet() {
        val me = signIn()
        val room = room(me.id + 100) { status = 0; title = "共享" }
        // With isShare=1, a dialog is already showing when the lobby loads. Its zhuanfayonghu
        // entry starts ZhuanfaActivity with type "chanage" and toId room.id.
        val lobby = lobby(room, "isShare" to 1)
        tech.pelvira.www.nani.yuyin.tap(dialogView(), app.getString(R.string.zhuanfayonghu))
        val forward = shadowOf(lobby).nextStartedActivity
        assertEquals(tech.pelvira.www.nani.zhuanfa.ZhuanfaActivity::class.java.name, forward.component!!.className)
        assertEquals(listOf("chanage", room.id), listOf(forward.getStringExtra("type"), forward.getIntExtra("toId", 0)))
    }

    @Test
    fun signingUpIsClosedWhenNoOneSignsUpOrTheTimeIsOver() {
        val me = signIn()
        // Two rooms, one with is_organize 1 and one with canApply 0. In each, tapping applyBtn
        // leaves canApply at 0 and opens no dialog.
        for (closed in listOf(room(me.id + 100) { status = 0; is_organize = 1 }, room(me.id + 100) { status = 0; canApply = 0 })) {
            val lobby = lobby(closed)
            lobby.binding.applyBtn.performClick()
            assertEquals(0, lobby.binding.applyBtn.canApply)
            assertTrue(dialogViewOrNull() == null)
        }
    }

    /**
     * Returns the latest dialog only while it is showing, and null if there is none or it is
     * dismissed.
     */
    private fun dialogViewOrNull() = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    @Test
    fun aSignedUpMemberChecksInOnceTheRoomIsDue() {
        val me = signIn()
        // Status 2 with me signed up on seat 0: simply opening the lobby produces the
        // qiandaochenggong tip, with no tap.
        val room = room(me.id + 100) { status = 2 }
        room.signedUp(me.id, 0)
        lobby(room)
        idleUntilTip(app.getString(R.string.qiandaochenggong))
    }

    @Test
    fun anUnknownRoomClosesTheLobbyAndAFailureShowsItsMessage() {
        signIn()
        // The room is created and then removed, so its id is unknown, and the lobby finishes on
        // its own.
        val gone = room(1) { status = 0 }
        Rooms.rooms.remove(gone.id)
        val intent = Intent(app, PreviewChanageChatActivity::class.java).putExtra("chanageId", gone.id)
        val lobby = DebateRoomFixture.open(PreviewChanageChatActivity::class.java, intent)
        idleUntil("the lobby closed") { lobby.isFinishing }
        // Clears the user info and blanks the Authorization header. A lobby opened without
        // chanageId then shows 尚未登录 and stays open.
        tech.pelvira.www.nani.AppApplication.userinfo = tech.pelvira.www.nani.models.urls.datamodel.userinfo()
        com.github.kittinunf.fuel.core.FuelManager.instance.baseHeaders = mapOf("Authorization" to "")
        val own = DebateRoomFixture.open(PreviewChanageChatActivity::class.java, Intent(app, PreviewChanageChatActivity::class.java))
        idleUntilTip("尚未登录")
        assertFalse(own.isFinishing)
    }
}
