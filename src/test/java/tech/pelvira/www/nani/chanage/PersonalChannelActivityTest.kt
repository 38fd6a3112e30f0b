/*
 * Robolectric tests of the personal room screen, run against the backend replacement
 * (backend.Rooms, RoomChat, Account, Sockets) instead of a server. Most tests sign members in,
 * build a room with the yuyin helpers, enter it, and then either act on the screen or post as
 * another member through asMember. Because the app's calls answer on background threads, every
 * check polls with idleUntil or idleUntilTip rather than asserting right away. Tests that check
 * socket-room membership or live events call SocketService.instance.login first. After each test,
 * closeScreens runs so that late answers cannot reach the next test's screens.
 */
package tech.pelvira.www.nani.chanage

import tech.pelvira.www.nani.gold.topUpSheet
import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import android.widget.NumberPicker
import com.github.kittinunf.fuel.Fuel
import com.google.gson.Gson
import org.greenrobot.eventbus.EventBus
import tech.pelvira.www.nani.models.urls.datamodel.Userinfo
import tech.pelvira.www.nani.models.urls.datamodel.chanage
import tech.pelvira.www.nani.models.urls.datamodel.noticeEvent
import tech.pelvira.www.nani.widget.LoadingButton
import tech.pelvira.www.nani.yuyin.dialogView
import backend.RoomChat
import backend.Rooms
import backend.Sockets
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.chat.chanage.ChanageChatFragment
import tech.pelvira.www.nani.service.SocketService
import tech.pelvira.www.nani.signIn
import tech.pelvira.www.nani.layOut
import tech.pelvira.www.nani.center.pickInGallery
import tech.pelvira.www.nani.center.picture
import android.widget.GridView
import tech.pelvira.www.nani.widget.Head
import tech.pelvira.www.nani.yuyin.all
import tech.pelvira.www.nani.yuyin.asMember
import tech.pelvira.www.nani.yuyin.enter
import tech.pelvira.www.nani.yuyin.seatOnScreen
import tech.pelvira.www.nani.yuyin.seats
import tech.pelvira.www.nani.yuyin.freeTalk
import tech.pelvira.www.nani.yuyin.idleUntil
import tech.pelvira.www.nani.yuyin.idleUntilTip
import tech.pelvira.www.nani.yuyin.noRooms
import tech.pelvira.www.nani.yuyin.roles
import tech.pelvira.www.nani.yuyin.room
import tech.pelvira.www.nani.yuyin.rowViews
import tech.pelvira.www.nani.yuyin.tap

/** The personal room, as the lobby's enter button starts it (an Intent with chanageId). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1000dp")
class PersonalChannelActivityTest {
    /**
     * Supplies the string resources the screen shows, and shadowOf(app) gives the latest popup
     * window opened from a seat or a chat row.
     */
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun clear() = noRooms()

    @After
    fun leave() = DebateRoomFixture.closeScreens()


    @Test
    fun enteringShowsTheSeatsAndTheChatAndJoinsTheRoom() {
        val owner = signIn("13800000061")
        val guest = signIn("13800000062")
        val me = signIn()
        SocketService.instance.login(me.id)
        // Seat type 0 is the host seat, and types 1 and 2 are the two roles in the order given to
        // roles.
        val room = room(owner.id) { isPersonal = 1; roles("一号", "二号"); freeTalk() }
        room.seats.add(Rooms.Seat(room.id, owner.id, 0))
        // With the owner on type 0 and the guest on type 2, the seats read host taken, 一号 free, 二号
        // taken, which the next check expects.
        room.seats.add(Rooms.Seat(room.id, guest.id, 2))
        val personal = enter(room)
        val host = app.getString(R.string.zhuchiren)
        idleUntil("the seats") { seats(personal) == listOf(host to true, "一号" to false, "二号" to true) }
        // The socket joins the room's socket room "chanage:<id>" only after the login above.
        idleUntil("joined") { me.id in Sockets.membersIn("chanage:${room.id}") }
    }

    @Test
    fun theYuleButtonOpensOnesOwnRoom() {
        val me = signIn()
        val personal = enter(null)
        // This is a lambda, not a value, because the member's own room is created by the screen
        // while the test is waiting, so each poll must look it up again.
        val mine = { Rooms.rooms.find { it.isPersonal == 1 && it.memberId == me.id } }
        idleUntil("one's own room") { mine() != null && personal.binding.titles.text == mine()!!.chanage_title }
        assertEquals(mine()!!.id, personal.chanageId)
        // The owner of a newly made room lands on the host seat, which is the first in the list.
        idleUntil("on the host seat") { seats(personal).first() == app.getString(R.string.zhuchiren) to true }
    }

    /**
     * Fails unless the latest dialog is still showing, then returns its pay button.
     */
    private fun payDialog() = ShadowDialog.getLatestDialog().also { assertTrue(it.isShowing) }.findViewById<View>(R.id.zhifuBtn)

    @Test
    fun payingToComeIn() {
        val me = signIn()
        // kept on the phone as a login keeps him: the new balance comes as "userinfo" and is saved
        tech.pelvira.www.nani.models.dao.UserDao().adduserinfo(me)
        // The balance is 50 and the fee is 20, so paying must leave 30, as asserted below.
        backend.Account.members.get(me.id).bug_gold = 50
        // The owner id differs from the member's, so the fee is charged to a guest and not to the
        // owner.
        val room = room(me.id + 100) { isPersonal = 1; gold = 20; freeTalk() }
        val personal = enter(room)
        idleUntil("the fee asked") { ShadowDialog.getLatestDialog()?.isShowing == true }
        payDialog().performClick()
        idleUntilTip(app.getString(R.string.goumaichenggong))
        assertEquals(30, backend.Account.members.get(me.id).bug_gold)
        // A successful payment must close the fee dialog and then go on to load the seats and join
        // the socket room.
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        idleUntil("the room shown") { seats(personal).isNotEmpty() && me.id in Sockets.membersIn("chanage:${room.id}") }
    }

    @Test
    fun aFailedPaymentLetsOneTryAgainAndARefundedMemberStaysOut() {
        val me = signIn()
        // A balance of 5 is below the fee of 20, so the payment fails.
        backend.Account.members.get(me.id).bug_gold = 5
        val dear = room(me.id + 100) { isPersonal = 1; gold = 20; freeTalk() }
        enter(dear)
        idleUntil("the fee asked") { ShadowDialog.getLatestDialog()?.isShowing == true }
        val pay = payDialog()
        pay.performClick()
        // The pay button stays disabled while the payment request is out. It is enabled again once
        // the failure answer opens the top-up sheet, so the member can try again.
        assertFalse(pay.isEnabled)
        idleUntil("the top-up sheet") { topUpSheet() != null }
        assertTrue(pay.isEnabled)
        // A member listed in refunded is sent away: the screen finishes instead of asking for the
        // fee.
        val refunded = room(me.id + 100) { isPersonal = 1; gold = 20; freeTalk(); this.refunded.add(me.id) }
        val out = enter(refunded)
        idleUntil("sent out") { out.isFinishing }
    }

    /** The texts of the room chat's rows, oldest first: a message's, or a notice's (a rolled-back one). */
    private fun lines(personal: PersonalChannelActivity) =
        personal.supportFragmentManager.fragments.filterIsInstance<ChanageChatFragment>().firstOrNull()?.binding?.recyclerView
            ?.let { rv ->
                rowViews(rv).filter { it.findViewById<View>(R.id.text) != null }.map {
                    // A message row shows its bubble, mainContent. A notice row hides the bubble
                    // and shows its text in the time view, which is where a rolled-back message's
                    // notice appears. The adapter lists rows newest first, so the result is
                    // reversed.
                    val bubble = it.findViewById<View>(R.id.mainContent).visibility == View.VISIBLE
                    it.findViewById<TextView>(if (bubble) R.id.text else R.id.time).text.toString()
                }.reversed()
            } ?: listOf()

    private fun say(personal: PersonalChannelActivity, text: String) {
        // Typing into the keyboard's input field and pressing send is the same path a member
        // takes, so muting and replies apply.
        personal.binding.keyboardLayout.inputEditText.setText(text)
        personal.findViewById<View>(R.id.view_keyboard_send_button).performClick()
    }

    /** Long-presses the chat row showing [text] and picks [action] from its menu. */
    private fun press(personal: PersonalChannelActivity, text: String, action: String) {
        val rv = personal.supportFragmentManager.fragments.filterIsInstance<ChanageChatFragment>().first().binding!!.recyclerView
        // first throws if no bound row shows the text, so the row must already be loaded and laid
        // out.
        rowViews(rv).mapNotNull { it.findViewById<TextView>(R.id.text) }.first { it.text == text }.performLongClick()
        tap(shadowOf(app).latestPopupWindow.contentView, action)
    }

    @Test
    fun chattingRepliesRollingBackAndAPicture() {
        val me = signIn()
        SocketService.instance.login(me.id)
        val room = room(me.id + 100) { isPersonal = 1; freeTalk() }
        val personal = enter(room)
        idleUntil("joined") { me.id in Sockets.membersIn("chanage:${room.id}") }
        say(personal, "你好")
        // Waiting for isLoading to clear ensures the send has finished before the row is
        // long-pressed.
        idleUntil("the line") { lines(personal) == listOf("你好") && !personal.isLoading }
        press(personal, "你好", "回复")
        say(personal, "再见")
        // Picking 回复 on 你好 makes the next line a reply, so the stored 再见 carries 你好's id as
        // replyTo.
        idleUntil("the reply") { lines(personal) == listOf("你好", "再见") && !personal.isLoading }
        val said = RoomChat.messages.where { it.chanageId == room.id }
        assertEquals(said[0].id, said[1].replyTo)
        press(personal, "你好", "撤回")
        val rolledBack = me.nickname + " " + app.getString(R.string.cehuixiaoxi)
        // After 撤回, the row becomes a notice of the member's nickname followed by the rolled-back
        // text, and the backend marks the message as "roll_back".
        idleUntil("rolled back") { lines(personal).first() == rolledBack }
        assertEquals("roll_back", RoomChat.messages.get(said[0].id).type)
        pickInGallery({
            personal.findViewById<View>(R.id.view_keyboard_right_icon).performClick()
            // The right icon opens the keyboard's panel. It has to be laid out so that the grid's
            // adapter has views to click, and its first cell leads to the gallery that
            // pickInGallery answers with room.png.
            layOut(personal.binding.keyboardLayout)
            val grid = personal.binding.keyboardLayout.all<GridView>().first()
            grid.adapter.getView(0, null, grid).performClick()
        }, picture("room.png"))
        idleUntil("the picture sent") { RoomChat.messages.where { it.chanageId == room.id }.any { it.type == "image" } }
        // The reply mode ended with the reply that was sent, so the picture goes out with replyTo
        // 0.
        assertEquals(0, RoomChat.messages.where { it.chanageId == room.id }.single { it.type == "image" }.replyTo)
    }

    @Test
    fun tappingAQuoteNotLoadedShowsEachLineOnce() {
        val me = signIn()
        val room = room(me.id + 100) { isPersonal = 1; freeTalk() }
        // 30 lines are stored, then a 31st line quotes the first one.
        val said = (1..30).map { i -> RoomChat.messages.add(RoomChat.Message().apply { chanageId = room.id; memberId = me.id + 100; text = "第${i}句" }) }
        RoomChat.messages.add(RoomChat.Message().apply { chanageId = room.id; memberId = me.id + 100; text = "还记得吗"; replyTo = said[0].id })
        val personal = enter(room)
        // The first page holds the 20 newest lines, 第12句 to 第30句 plus 还记得吗, so the quoted 第1句 is
        // not loaded yet.
        idleUntil("the newest lines") { lines(personal).size == 20 }
        val rv = personal.supportFragmentManager.fragments.filterIsInstance<ChanageChatFragment>().first().binding!!.recyclerView
        // Rows are newest first, so row 0 is 还记得吗. Tapping its quote must load the older lines up
        // to 第1句.
        rowViews(rv)[0].findViewById<View>(R.id.replyView).performClick()
        idleUntil("the quoted line") { lines(personal).first() == "第1句" }
        // All 31 lines must appear in order with none repeated, which holds only if loading back
        // to the quote does not add pages already shown.
        assertEquals(said.map { it.text } + "还记得吗", lines(personal))
    }

    @Test
    fun takingASeatAndTheMic() {
        val me = signIn()
        SocketService.instance.login(me.id)
        val room = room(me.id + 100) { isPersonal = 1; roles("一号", "二号"); freeTalk() }
        val personal = enter(room)
        idleUntil("joined") { me.id in Sockets.membersIn("chanage:${room.id}") }
        seatOnScreen(personal, "一号").findViewById<View>(R.id.addBtn).performClick()
        // The seat's popup offers add, to sit down, and yaoqing, to invite. Here the member takes
        // the free 一号 seat, which the backend stores as type 1.
        shadowOf(app).latestPopupWindow.contentView.findViewById<View>(R.id.add).performClick()
        idleUntil("seated") { seats(personal)[1] == "一号" to true }
        assertEquals(listOf(1), room.seats.filter { it.memberId == me.id }.map { it.type })
        // The mic button becomes usable only after seating. Pressing it sets the seat's isTalk to
        // 1, and the seat shows its ripple.
        idleUntil("the mic offered") { personal.binding.keyboardLayout.voiceBtn.isCanEnabled }
        personal.binding.keyboardLayout.voiceBtn.performClick()
        idleUntil("talking") { room.seats.first { it.memberId == me.id }.isTalk == 1 }
        idleUntil("the ripple") { seatOnScreen(personal, "一号").findViewById<View>(R.id.basicWaterWave).visibility == View.VISIBLE }
    }

    @Test
    fun invitingAMemberToASeat() {
        val me = signIn()
        val friend = signIn("13800000063")
        signIn()
        SocketService.instance.login(me.id)
        backend.Account.members.get(me.id).bug_gold = 20
        val room = room(me.id) { isPersonal = 1; roles("一号", "二号"); freeTalk() }
        room.seats.add(Rooms.Seat(room.id, me.id, 0))
        val personal = enter(room)
        idleUntil("joined") { me.id in Sockets.membersIn("chanage:${room.id}") }
        seatOnScreen(personal, "二号").findViewById<View>(R.id.addBtn).performClick()
        shadowOf(app).latestPopupWindow.contentView.findViewById<View>(R.id.yaoqing).performClick()
        // Inviting starts a member picker for a result. Robolectric does not run it, so the test
        // answers in its place with the friend's Userinfo.
        val pick = shadowOf(personal).nextStartedActivityForResult.intent
        assertEquals(app.getString(R.string.guanzhuliebiao), pick.getStringExtra("type"))
        shadowOf(personal).receiveResult(pick, android.app.Activity.RESULT_OK,
            Intent().putExtra("userinfo", Userinfo().apply { id = friend.id }))
        val dialog = dialogView()
        // One press of increase gives the invite a gold of 5, and the 二号 seat is position 2. Both
        // are checked against the stored invite below.
        dialog.findViewById<View>(R.id.increase).performClick()
        dialog.findViewById<View>(R.id.yaoqingBtn).performClick()
        idleUntilTip(app.getString(R.string.yaoqingchenggong))
        val invite = backend.Rooms.invites.where { it.chanageId == room.id }.single()
        assertEquals(listOf(friend.id, 5, 2), listOf(invite.toMemberId, invite.gold, invite.position))
    }

    @Test
    fun othersComingSpeakingAndLeavingShowAtOnce() {
        val other = signIn("13800000064")
        val me = signIn()
        SocketService.instance.login(me.id)
        val room = room(me.id + 100) { isPersonal = 1; roles("一号", "二号"); freeTalk() }
        val personal = enter(room)
        idleUntil("joined") { me.id in Sockets.membersIn("chanage:${room.id}") }
        val ripple = { seatOnScreen(personal, "二号").findViewById<View>(R.id.basicWaterWave).visibility }
        // asMember posts as the other member from his own phone. The screen learns of each change
        // only through the room's socket events.
        asMember(other.token!!, "/joinChanage", "chanageId" to room.id, "type" to 2)
        idleUntil("the seat taken") { seats(personal)[2] == "二号" to true }
        asMember(other.token!!, "/chanage/mai/${room.id}", "status" to 1)
        idleUntil("the ripple") { ripple() == View.VISIBLE }
        // Posting joinChanage with memberType instead of type frees the seat, so it stands for
        // leaving it.
        asMember(other.token!!, "/joinChanage", "chanageId" to room.id, "memberType" to 2)
        idleUntil("the seat free") { seats(personal)[2] == "二号" to false }
        val elsewhere = Rooms.Seat(room.id + 1000, other.id, 1)
        // A seat event for another room, id plus 1000, arrives on EventBus. The screen must ignore
        // it, so both role seats stay empty.
        EventBus.getDefault().post(noticeEvent("chanageadd", Gson().toJson(elsewhere)))
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(listOf(false, false), seats(personal).drop(1).map { it.second })
    }

    @Test
    fun theHostRenamesTheRoom() {
        val me = signIn()
        SocketService.instance.login(me.id)
        val room = room(me.id) { isPersonal = 1; chanage_title = "旧名"; freeTalk() }
        val personal = enter(room)
        idleUntil("the title") { personal.binding.titles.text == "旧名" && me.id in Sockets.membersIn("chanage:${room.id}") }
        personal.binding.titleD.performClick()
        val dialog = dialogView()
        dialog.all<EditText>().first().setText("新名")
        // The dialog's first EditText holds the new title and its LoadingButton submits it. On
        // success the dialog closes and both the backend and the title bar show 新名.
        dialog.all<LoadingButton>().first().performClick()
        idleUntilTip("修改成功")
        assertEquals("新名", room.chanage_title)
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        idleUntil("the new title shown") { personal.binding.titles.text == "新名" }
    }

    @Test
    fun theHostPicksTheRoomsBackground() {
        val me = signIn()
        val room = room(me.id) { isPersonal = 1; freeTalk() }
        room.seats.add(Rooms.Seat(room.id, me.id, 0))
        val personal = enter(room)
        idleUntil("the tools") { personal.binding.keyboardLayout.toolB.hasOnClickListeners() }
        personal.binding.keyboardLayout.toolB.performClick()
        // The tool sheet's list binds only the rows in view, so it is scrolled to position 6 to
        // make the background row exist before tap looks for its text.
        dialogView().all<RecyclerView>().first().scrollToPosition(6)
        tap(dialogView(), app.getString(R.string.fangjianbeijingtu))
        val pick = shadowOf(personal).nextStartedActivityForResult.intent
        assertEquals(app.getString(R.string.beibao), pick.getStringExtra("type"))
        // The backpack picker's result carries the chosen image's url. It must be saved on the
        // room and set as the background view's tag.
        shadowOf(personal).receiveResult(pick, android.app.Activity.RESULT_OK, Intent().putExtra("url", "back/1.png"))
        idleUntil("the background kept") { room.backImg == "back/1.png" }
        idleUntil("the background shown") { personal.binding.backImage.tag == "back/1.png" }
    }

    @Test
    fun theHostTagsASeatedMember() {
        val other = signIn("13800000065")
        val me = signIn()
        // The room offers the tags 醉 and 醒, and the other member sits on 一号.
        val room = room(me.id) { isPersonal = 1; saizhiCaiyong = 3; tags = "醉,醒"; roles("一号"); freeTalk() }
        room.seats.add(Rooms.Seat(room.id, me.id, 0))
        room.seats.add(Rooms.Seat(room.id, other.id, 1))
        val personal = enter(room)
        idleUntil("the seats") { seats(personal) == listOf(app.getString(R.string.zhuchiren) to true, "一号" to true) }
        seatOnScreen(personal, "一号").findViewById<View>(R.id.addBtn).performClick()
        // The main looper is advanced 400 ms of simulated time before the seat's popup window is
        // read.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400))
        tap(shadowOf(app).latestPopupWindow.contentView, app.getString(R.string.shezhizhuangtai))
        tap(dialogView(), "醉")
        // Picking 醉 in the status dialog stores it on the other member's seat.
        idleUntil("tagged") { room.seats.first { it.memberId == other.id }.tags == "醉" }
        // the room reloads its seats ("rejoin"), and the seat shows its tag
        idleUntil("the tag shown") {
            rowViews(personal.binding.memberList).any { seat -> seat.findViewById<View>(R.id.tagList11).all<TextView> { it.text == "醉" }.isNotEmpty() }
        }
    }

    @Test
    fun theHostBooksATime() {
        val me = signIn()
        val room = room(me.id) { isPersonal = 1; freeTalk() }
        val personal = enter(room)
        idleUntil("the room") { personal.binding.modifyBtn.hasOnClickListeners() }
        personal.binding.modifyBtn.performClick()
        dialogView().findViewById<View>(R.id.yuyueBtn).performClick()
        val book = shadowOf(personal).nextStartedActivityForResult.intent
        assertEquals("预约", book.getStringExtra("type"))
        // The booking form is started for a result, so the test opens WebActivity itself with the
        // same intent and finds the SubYuyueFragment inside it.
        val web = DebateRoomFixture.open(tech.pelvira.www.nani.WebActivity::class.java, book)
        val form = web.supportFragmentManager.fragments.filterIsInstance<SubYuyueFragment>().single()
        form.binding.titles.setText("夜谈")
        form.binding.submitBtn.performClick()
        // Submitting with a title but no time is refused with a tip and sends nothing.
        idleUntilTip("请选择时间")
        form.binding.planTime.performClick()
        // Setting the first picker to 1 and pressing the dialog's first button picks a time. The
        // second submit then finishes the form and stores 夜谈 on the room.
        dialogView().all<NumberPicker>().first().value = 1
        dialogView().all<android.widget.Button>().first().performClick()
        form.binding.submitBtn.performClick()
        idleUntil("booked") { web.isFinishing }
        assertEquals("夜谈", room.yuyueTitle)
        // The form's result intent is passed back to the room screen, which shows a success tip
        // and keeps the booking in subData.
        shadowOf(personal).receiveResult(book, android.app.Activity.RESULT_OK, shadowOf(web).resultIntent)
        idleUntilTip(app.getString(R.string.chuangjianchenggong))
        assertEquals("夜谈", personal.subData.yuyueTitle)
    }

    @Test
    fun theHostDeletesTheBooking() {
        val me = signIn()
        // The booking's time lies far ahead, so it is still pending when the room opens.
        val room = room(me.id) { isPersonal = 1; freeTalk(); yuyueTitle = "夜谈"; plan_time = "2099-01-01 20:00:00" }
        val personal = enter(room)
        idleUntil("the room") { personal.binding.modifyBtn.hasOnClickListeners() && personal.subData.yuyueTitle == "夜谈" }
        personal.binding.modifyBtn.performClick()
        dialogView().findViewById<View>(R.id.deleteBtn).performClick()
        tap(dialogView(), app.getString(R.string.shi))
        // Confirming with 是 clears the booking on both the backend and the screen, and the room
        // stays open.
        idleUntil("the booking deleted") { room.yuyueTitle.isEmpty() && personal.subData.yuyueTitle.isEmpty() }
        assertFalse(personal.isFinishing)
    }

    @Test
    fun aMutedMemberIsToldSo() {
        val me = signIn()
        // The member is in the room's muted list, so a line he sends is refused with a tip and
        // nothing is stored.
        val room = room(me.id + 100) { isPersonal = 1; freeTalk(); muted.add(me.id) }
        val personal = enter(room)
        idleUntil("the room") { personal.binding.keyboardLayout.toolB.hasOnClickListeners() }
        say(personal, "喂")
        idleUntilTip("你已被禁言")
        assertTrue(RoomChat.messages.where { it.chanageId == room.id }.isEmpty())
    }

    @Test
    fun theToolListBindsItsSwitchRowsAgainAsItScrolls() {
        // The adapter is built directly, without a room screen, over an empty chanage.
        val tools = PopToolAdapter(app, false, false, false, false, chanage(), null)
        val row = tools.onCreateViewHolder(FrameLayout(app), 0)
        tools.onBindViewHolder(row, 0)
        // Binding the same holder twice, as a list does when a row scrolls back into view, must
        // still leave the switch tt1 inside that row's content view.
        tools.onBindViewHolder(row, 0)
        assertEquals(row.itemView.findViewById<View>(R.id.content), tools.tt1.parent)
    }

    @Test
    fun aReconnectFetchesTheLinesMissedWhileAway() {
        val me = signIn()
        SocketService.instance.login(me.id)
        val room = room(me.id + 100) { isPersonal = 1; freeTalk() }
        RoomChat.messages.add(RoomChat.Message().apply { chanageId = room.id; memberId = me.id + 100; text = "早" })
        val personal = enter(room)
        idleUntil("the first line") { lines(personal) == listOf("早") }
        // 晚 is added only on the backend, with no socket event, so the screen can learn of it only
        // by fetching after the reconnect.
        RoomChat.messages.add(RoomChat.Message().apply { chanageId = room.id; memberId = me.id + 100; text = "晚" })
        SocketService.instance.reconnectFunc()
        idleUntil("the missed line") { lines(personal) == listOf("早", "晚") }
    }
}
