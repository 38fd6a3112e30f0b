/*
 * Exercises the group debate room end to end under Robolectric, with signed-in accounts and rooms
 * built directly in the backend objects (Rooms, RoomChat, Gifts, Account). Each test seeds a room
 * through DebateRoomFixture, opens ChanageChatActivity with a "chanageId" intent, and waits for
 * the member grid to load. It then drives buttons, popups and dialogs and waits with waitUntil
 * until the backend state or the views change. The account signed in last acts as the app's user,
 * which is why tests reorder or repeat signIn calls. Tips are cleared before each test and the
 * fixture closes the opened screens after it.
 */
package tech.pelvira.www.nani.chanage

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Environment
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import backend.Account
import backend.Gifts
import backend.Media
import backend.RoomChat
import backend.Rooms
import backend.Sockets
import com.github.kittinunf.fuel.core.Client
import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.fuel.core.FuelManager
import java.io.IOException
import java.time.Duration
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
import tech.pelvira.www.nani.WebActivity
import tech.pelvira.www.nani.chat.chanage.ChanageChatFragment
import tech.pelvira.www.nani.gold.MakeDealActivity
import tech.pelvira.www.nani.chanage.DebateRoomFixture.clearTip
import tech.pelvira.www.nani.chanage.DebateRoomFixture.clickText
import tech.pelvira.www.nani.chanage.DebateRoomFixture.lastTip
import tech.pelvira.www.nani.chanage.DebateRoomFixture.laidOut
import tech.pelvira.www.nani.chanage.DebateRoomFixture.room
import tech.pelvira.www.nani.chanage.DebateRoomFixture.seat
import tech.pelvira.www.nani.chanage.DebateRoomFixture.waitUntil
import tech.pelvira.www.nani.models.urls.datamodel.Userinfo
import tech.pelvira.www.nani.service.SocketService
import tech.pelvira.www.nani.grantAllFilesAccess
import tech.pelvira.www.nani.signIn

/**
 * The group debate room (ChanageChatActivity with MainChanageFragment), entered as the lobby's
 * enter button opens it: an Intent with "chanageId". Each room has two seats (正方 1, 反方 2).
 */
@RunWith(RobolectricTestRunner::class)
class ChanageChatActivityTest {
    /**
     * Robolectric's application is used to build intents, read strings and reach the latest popup
     * window.
     */
    private val app = RuntimeEnvironment.getApplication()

    private fun enter(chanageId: Int): ChanageChatActivity {
        val intent = Intent(app, ChanageChatActivity::class.java).putExtra("chanageId", chanageId)
        // DebateRoomFixture.open builds and shows the activity from the intent, just as the lobby
        // would start it.
        return DebateRoomFixture.open(ChanageChatActivity::class.java, intent)
    }

    /**
     * Clearing the tip before each test means lastTip only reports tips shown in this test.
     */
    @Before
    fun noTip() = clearTip()

    /**
     * Screens opened by the previous test are closed after it, so their pending callbacks do not
     * touch the next test's rooms.
     */
    @After
    fun leave() = DebateRoomFixture.closeScreens()

    /** Waits for the room and its members to be shown. */
    private fun loaded(activity: ChanageChatActivity, members: Int): ChanageChatActivity {
        // The count includes the owner: a room with only its owner loads with 1, and an owner with
        // two seated members loads with 3.
        waitUntil("the room's members") {
            activity.mainChanage.adapter?.joinmemberList?.size == members
        }
        DebateRoomFixture.inSocketRoom(activity.chanageId)
        return activity
    }

    @Test
    fun enteringShowsTheRoomItsMembersAndJoinsItsSocketRoom() {
        val owner = signIn("13800260001")
        // Signed in after the owner, so this second account is the one viewing the room.
        val other = signIn("13800260002")
        val room = room(owner.id, "人工智能利大于弊")
        seat(room, other.id, 1)
        val said = RoomChat.Message()
        said.chanageId = room.id
        said.memberId = owner.id
        said.text = "欢迎"
        RoomChat.messages.add(said)
        // Logging the viewer's socket in lets the room join its socket room, which the membership
        // check below waits for.
        SocketService.getInstance().login(other.id)
        val activity = loaded(enter(room.id), 2)
        val main = activity.mainChanage
        assertEquals(app.getString(R.string.roomid) + ":" + room.id, main.binding.fangjian.text.toString())
        assertEquals("人工智能利大于弊", main.binding.titles.text.toString())
        assertEquals(View.VISIBLE, main.binding.newJishiView.visibility)
        // A room that has not started shows the first step's status, "立论".
        assertEquals("立论", main.binding.newJishiView.binding.status.text.toString())
        waitUntil("the socket joined the room") {
            Sockets.membersIn(Sockets.room("chanage", room.id)).contains(other.id)
        }
        assertTrue(room.visitors.contains(other.id))

        val chat = main.childFragmentManager.findFragmentById(R.id.fragment) as ChanageChatFragment
        // The message seeded before entering must appear in the chat's list. The sent text must
        // then be stored for the same room.
        waitUntil("the room's chat") { chat.adapterS.list.any { it.text == "欢迎" } }
        activity.binding.keyboardLayout.inputEditText.setText("我方观点")
        activity.findViewById<View>(R.id.view_keyboard_send_button).performClick()
        waitUntil("the message is sent") { RoomChat.messages.find { it.chanageId == room.id && it.text == "我方观点" } != null }
    }

    /** The empty or taken seat [type] of the grid (row 0 the host, rows 2.. the format's seats). */
    private fun seatButton(activity: ChanageChatActivity, type: Int): View {
        val list = laidOut(activity.mainChanage.binding.memberList) as RecyclerView
        // Row 0 is the host and row 1 is skipped, so seat type n sits at adapter position n + 1;
        // for example, seat 1 is at position 2 and seat 2 at position 3.
        val row = if (type == 0) 0 else type + 1
        // laidOut forces a layout pass so that view holders exist for these positions.
        return list.findViewHolderForAdapterPosition(row)!!.itemView.findViewById(R.id.addBtn)
    }

    private fun positive(dialog: android.app.Dialog) {
        (dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    }

    @Test
    fun aVisitorTakesAnEmptySeatOrInvitesSomeoneToIt() {
        val owner = signIn("13800260011")
        val invitee = signIn("13800260013")
        // The visitor signs in last, so he is the one tapping the seats.
        val visitor = signIn("13800260012")
        val room = room(owner.id)
        val activity = loaded(enter(room.id), 1)
        seatButton(activity, 1).performClick()
        clickText(shadowOf(app).latestPopupWindow.contentView, app.getString(R.string.jiaru))
        waitUntil("the visitor is seated") { room.seats.any { it.type == 1 && it.memberId == visitor.id } }
        waitUntil("the grid shows him") { activity.mainChanage.adapter!!.joinmemberList.any { it.memberId == visitor.id } }

        seatButton(activity, 2).performClick()
        clickText(shadowOf(app).latestPopupWindow.contentView, app.getString(R.string.yaoqing))
        // Inviting opens a follow list for a result. The test returns a Userinfo carrying only the
        // invitee's id, as if it had been chosen there.
        val list = shadowOf(activity).nextStartedActivityForResult
        assertEquals(app.getString(R.string.guanzhuliebiao), list.intent.getStringExtra("type"))
        val chosen = Userinfo()
        chosen.id = invitee.id
        shadowOf(activity).receiveResult(list.intent, Activity.RESULT_OK, Intent().putExtra("userinfo", chosen))
        shadowOf(Looper.getMainLooper()).idle()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.yaoqingBtn).performClick()
        waitUntil("the invitation") { Rooms.invites.find { it.chanageId == room.id && it.toMemberId == invitee.id } != null }
        // The invitation records the seat it was made for, here seat 2.
        assertEquals(2, Rooms.invites.find { it.chanageId == room.id }!!.position)
    }

    @Test
    fun theOwnerStartsTheDebateOnceTheSeatsAreTaken() {
        val b = signIn("13800260022")
        val c = signIn("13800260023")
        // The owner signs in last so that the start button is shown to him.
        val owner = signIn("13800260021")
        val room = room(owner.id)
        seat(room, b.id, 1)
        seat(room, c.id, 2)
        val activity = loaded(enter(room.id), 3)
        assertEquals(View.VISIBLE, activity.binding.startBtn.visibility)
        assertEquals(app.getString(R.string.kaishi), activity.binding.startBtn.text.toString())
        activity.binding.startBtn.performClick()
        waitUntil("the room is live") { room.status == 2 }
        waitUntil("the start button goes") { activity.binding.startBtn.visibility == View.GONE }
        // Starting sets the first step as the live one, with liuchenId 1.
        assertEquals(1, room.liuchenStatus.asJsonObject.get("liuchenId").asInt)
    }

    /** A live room: started now, the first step on, [speaker] on seat 1. */
    private fun liveRoom(owner: Int, speaker: Int): Rooms.Room {
        val room = room(owner)
        seat(room, speaker, 1)
        room.status = 2
        room.startedAt = System.currentTimeMillis()
        // The first step is deep-copied before liuchenId is added, so the room's own step list
        // stays unchanged.
        room.liuchenStatus = room.liuchen[0].deepCopy().apply { asJsonObject.addProperty("liuchenId", 1) }
        return room
    }

    @Test
    fun aSpeakerGrabsTheMicAndAddsTime() {
        val owner = signIn("13800260031")
        val speaker = signIn("13800260032")
        val room = liveRoom(owner.id, speaker.id)
        // The cards are seeded before entering, so the screen loads a count of 2.
        Rooms.cards[speaker.id] = mutableMapOf(Rooms.JIASHI_CARD to 2)
        val activity = loaded(enter(room.id), 2)
        activity.binding.keyboardLayout.voiceBtn.performClick()
        waitUntil("the mic is his") { room.seats.first { it.type == 1 }.isTalk == 1 }

        val before = room.length
        assertEquals(2, activity.mainChanage.subData.jiashi_cards)
        activity.binding.addTime.performClick()
        positive(ShadowDialog.getLatestDialog())
        waitUntil("a card is used") { Rooms.cards[speaker.id]!![Rooms.JIASHI_CARD] == 1 }
        waitUntil("the room's count goes down") { activity.mainChanage.subData.jiashi_cards == 1 }
        // Using one card takes the count from 2 to 1, and the room's length grows by exactly
        // Rooms.JIASHI_SECONDS.
        assertEquals(before + Rooms.JIASHI_SECONDS, room.length)
    }

    @Test
    fun aMemberVotesOnTheResultWithPaopiao() {
        val owner = signIn("13800260041")
        signIn("13800260042")
        val room = room(owner.id)
        // The vote controls are shown with a count of 0 for each side before anyone votes.
        room.quanziType = 1
        val activity = loaded(enter(room.id), 1)
        assertEquals("0" + app.getString(R.string.piao), activity.mainChanage.binding.des1.text.toString())
        activity.mainChanage.binding.paopiaoBtn2.performClick()
        // Voting for side 2 raises only that side's total, to 1; side 1 stays at 0.
        waitUntil("the vote is counted") { room.paopiao.any { it["result"] == 2 && it["total"] == 1 } }
        assertTrue(room.paopiao.any { it["result"] == 1 && it["total"] == 0 })
    }

    @Test
    fun afterTheEndAMemberRatesTheRoomAndBuysTheReplayDownload() {
        val owner = signIn("13800260051")
        val speaker = signIn("13800260052")
        val room = liveRoom(owner.id, speaker.id)
        room.is_finish = 1
        room.downGold = 10
        room.playUrl = Media.store("replay-${room.id}.mp4", byteArrayOf(1, 2, 3))
        // With 25 gold and a download price of 10, the balance must end at 15 after paying.
        Account.members.get(speaker.id).bug_gold = 25
        val activity = loaded(enter(room.id), 2)
        val main = activity.mainChanage
        waitUntil("the replay") { main.binding.huifang.visibility == View.VISIBLE }
        // A finished room shows the replay instead of the step timer.
        assertEquals(View.GONE, main.binding.newJishiView.visibility)

        main.binding.commentBtn.performClick()
        val rate = shadowOf(activity).nextStartedActivity
        assertEquals("评价", rate.getStringExtra("type"))
        // Rating happens in a WebActivity of type "评价". Choosing saizhi2 stores the comment with
        // type 2.
        val web = DebateRoomFixture.open(WebActivity::class.java, rate)
        shadowOf(Looper.getMainLooper()).idle()
        web.findViewById<View>(R.id.saizhi2).performClick()
        web.findViewById<android.widget.EditText>(R.id.text).setText("精彩")
        web.binding.navi.binding.submitBtn.performClick()
        waitUntil("the rating") { Gifts.comments.find { it.chanage_id == room.id && it.memberId == speaker.id } != null }
        assertEquals(2, Gifts.comments.find { it.chanage_id == room.id }!!.type)

        // Storage access is granted before the download so that the file can be written to the
        // public Downloads folder.
        grantAllFilesAccess()
        main.binding.downloadBtn.performClick()
        clickText(ShadowDialog.getLatestDialog().window!!.decorView, app.getString(R.string.shi))
        waitUntil("the download is paid") { room.paid[speaker.id] == 10 }
        assertEquals(15, Account.members.get(speaker.id).bug_gold)
        val downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
        // The saved file is recognised by its content, the three bytes stored as the replay,
        // whatever name it was given.
        waitUntil("the replay is saved") { downloads.listFiles()?.any { it.readBytes().contentEquals(byteArrayOf(1, 2, 3)) } == true }
    }

    @Test
    fun aNewcomerToAFinishedPricedRoomIsOfferedItsReplay() {
        val room = room(signIn("13800260131").id)
        // A second account signs in, so the viewer is not the owner and has not paid for the
        // priced, finished room.
        signIn("13800260132")
        room.gold = 30
        room.is_finish = 1
        val activity = enter(room.id)
        val main = activity.mainChanage
        waitUntil("the replay's offer") { main.binding.huifangL.text.toString() == app.getString(R.string.chakanhuifang) }
        main.binding.voiceBtn1.performClick()
        val buy = shadowOf(activity).nextStartedActivity
        // Tapping the replay offer starts MakeDealActivity for this room's id.
        assertEquals(listOf(MakeDealActivity::class.java.name, room.id), listOf(buy.component!!.className, buy.getIntExtra("chanage_id", 0)))
    }

    @Test
    fun aRefundedMemberIsSentBack() {
        val owner = signIn("13800260061")
        val refunded = signIn("13800260062")
        val room = room(owner.id)
        room.refunded.add(refunded.id)
        // loaded() is not used because the room closes before any members are shown.
        val activity = enter(room.id)
        waitUntil("the room closes") { activity.isFinishing }
        assertEquals(app.getString(R.string.yijingtuipiaole), lastTip())
    }

    @Test
    fun aRoomThatIsGoneClosesTheScreen() {
        signIn("13800260071")
        // No room has this id, so loading fails and the screen closes with the
        // R.string.fangjianbucunzai tip.
        val activity = enter(999_999)
        waitUntil("the room closes") { activity.isFinishing }
        assertEquals(app.getString(R.string.fangjianbucunzai), lastTip())
    }

    @Test
    fun theStartButtonShowsOnlyToAMemberBeforeTheStart() {
        val owner = signIn("13800260081")
        val waiting = room(owner.id)
        val live = liveRoom(owner.id, signIn("13800260082").id)
        // Signing the owner in again makes him the viewer for the live room.
        signIn("13800260081")
        // Even the owner sees no start button once the room is live.
        val ownerAtLive = loaded(enter(live.id), 2)
        assertEquals(View.GONE, ownerAtLive.binding.startBtn.visibility)
        signIn("13800260083")
        // A visitor who is not the owner sees no start button before the start either.
        val visitor = loaded(enter(waiting.id), 1)
        assertEquals(View.GONE, visitor.binding.startBtn.visibility)
    }

    @Test
    fun aFailedGrabIsTriedThreeTimesMore() {
        val owner = signIn("13800260091")
        val speaker = signIn("13800260092")
        val room = liveRoom(owner.id, speaker.id)
        val activity = loaded(enter(room.id), 2)
        val real = FuelManager.instance.client
        var grabs = 0
        // Only requests whose path starts with "/chanage/mai/" fail; they are counted, and all
        // other requests still go to the real client.
        FuelManager.instance.client = object : Client {
            override fun executeRequest(request: com.github.kittinunf.fuel.core.Request) =
                if (request.url.path.startsWith("/chanage/mai/")) {
                    grabs++
                    throw FuelError.wrap(IOException("no line"))
                } else real.executeRequest(request)
        }
        try {
            activity.binding.keyboardLayout.voiceBtn.performClick()
            // Waits up to 10 seconds for the first attempt plus three retries, advancing the main
            // looper in 100 ms steps. The short sleeps let the background request threads run
            // between steps.
            val deadline = System.currentTimeMillis() + 10_000
            while (grabs < 4 && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                Thread.sleep(10)
            }
            // Advances another 3 seconds of looper time, 10 × 300 ms, so that a fifth attempt
            // would be counted if one were made.
            repeat(10) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
                Thread.sleep(20)
            }
            assertEquals(4, grabs)
        } finally {
            // The real client is restored even if the assertion fails, so later tests reach the
            // backend again.
            FuelManager.instance.client = real
        }
    }

    @Test
    fun addedTimeNeverTakesTheRoomsCardCountBelowZero() {
        val owner = signIn("13800260101")
        val speaker = signIn("13800260102")
        val room = liveRoom(owner.id, speaker.id)
        val activity = loaded(enter(room.id), 2)
        // The card is granted only after loading, so the screen still counts 0. Using it must not
        // drop that count to -1.
        assertEquals(0, activity.mainChanage.subData.jiashi_cards)
        Rooms.cards[speaker.id] = mutableMapOf(Rooms.JIASHI_CARD to 1)
        activity.binding.addTime.performClick()
        positive(ShadowDialog.getLatestDialog())
        waitUntil("the card is used") { Rooms.cards[speaker.id]!![Rooms.JIASHI_CARD] == 0 }
        // An enabled button again means the request has finished; only then is the count checked.
        waitUntil("the button is back") { activity.binding.addTime.isEnabled }
        assertEquals(0, activity.mainChanage.subData.jiashi_cards)
    }

    @Test
    fun theRoomsCountdownShowsOnlyInItsLastHalfHour() {
        val owner = signIn("13800260111")
        val long = liveRoom(owner.id, signIn("13800260112").id)
        val short = liveRoom(owner.id, signIn("13800260113").id)
        // 20 × 60 = 1200 seconds, which is within the last half hour of 1800 seconds, so this room
        // should show the countdown and the add-time button.
        short.length = 20 * 60
        signIn("13800260114")
        val inLong = loaded(enter(long.id), 2)
        // Two seconds of looper time let the countdown tick at least once before visibility is
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(View.INVISIBLE, inLong.binding.countTime11.visibility)
        assertEquals(View.INVISIBLE, inLong.binding.addTime.visibility)
        val inShort = loaded(enter(short.id), 2)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(View.VISIBLE, inShort.binding.countTime11.visibility)
        assertEquals(View.VISIBLE, inShort.binding.addTime.visibility)
    }

    @Test
    fun aRefusedStartShowsTheServersMessage() {
        val owner = signIn("13800260121")
        val room = room(owner.id)
        val activity = loaded(enter(room.id), 1)
        activity.binding.startBtn.performClick()
        // With only the owner present, the server refuses to start, with "人数不齐，无法开始". The room
        // stays at status 0 and the button remains.
        waitUntil("the answer") { lastTip() != "" }
        assertEquals("人数不齐，无法开始", lastTip())
        assertEquals(0, room.status)
        assertEquals(View.VISIBLE, activity.binding.startBtn.visibility)
    }

    @Test
    fun aMessageRefusedWhileAnotherIsSendingStaysInTheInput() {
        val owner = signIn("13800260131")
        val activity = loaded(enter(room(owner.id).id), 1)
        val input = activity.binding.keyboardLayout.inputEditText
        // Both sends are called at once, without waiting. The second arrives while the first is
        // still in flight, is refused, and its text stays in the input.
        activity.onSendButtonClicked("第一条")
        input.setText("第二条")
        activity.onSendButtonClicked("第二条")
        assertEquals("第二条", input.text.toString())
    }

    @Test
    fun theHostMayCloseTheRoomOnceItStarts() {
        val b = signIn("13800260142")
        val c = signIn("13800260143")
        val owner = signIn("13800260141")
        val room = room(owner.id)
        seat(room, b.id, 1)
        seat(room, c.id, 2)
        val activity = loaded(enter(room.id), 3)
        // The close button is hidden before the start and must appear once the room has started.
        assertEquals(View.GONE, activity.binding.closeBtn.visibility)
        activity.binding.startBtn.performClick()
        waitUntil("the close button") { activity.binding.closeBtn.visibility == View.VISIBLE }
    }
}
