/*
 * Robolectric tests that drive the personal room screen against an in-process backend and a socket
 * service, checking gifts, emoticons, votes, scores, the rank and the online strip. Each test
 * signs in its members, builds and enters a room through inRoom, taps the screen's controls and
 * then polls with idleUntil until the screen or the backend stores show the result. Rooms are
 * cleared before each test and screens closed after it, so lookups by room id and opened
 * activities belong to one test only. Where a control starts another activity, the test reads the
 * started intent and opens it itself through DebateRoomFixture.
 */
package tech.pelvira.www.nani.chanage

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.Gifts
import backend.Rooms
import com.github.kittinunf.fuel.Fuel
import com.google.gson.Gson
import io.socket.client.IO
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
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
import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.WebActivity
import tech.pelvira.www.nani.config.AppConfig
import tech.pelvira.www.nani.models.dao.UserDao
import tech.pelvira.www.nani.models.urls.datamodel.noticeEvent
import tech.pelvira.www.nani.service.SocketService
import tech.pelvira.www.nani.signIn
import tech.pelvira.www.nani.ui.activitys.GoldChongZhi
import tech.pelvira.www.nani.widget.Toupiao.pop_toupiao
import tech.pelvira.www.nani.widget.gift.GiftListAdapter
import tech.pelvira.www.nani.widget.gift.emotionViewFragment
import tech.pelvira.www.nani.widget.gift.giftViewFragment
import tech.pelvira.www.nani.yuyin.all
import tech.pelvira.www.nani.yuyin.asMember
import tech.pelvira.www.nani.yuyin.dialogView
import tech.pelvira.www.nani.yuyin.enter
import tech.pelvira.www.nani.yuyin.freeTalk
import tech.pelvira.www.nani.yuyin.idleUntil
import tech.pelvira.www.nani.yuyin.idleUntilTip
import tech.pelvira.www.nani.yuyin.noRooms
import tech.pelvira.www.nani.yuyin.roles
import tech.pelvira.www.nani.yuyin.room
import tech.pelvira.www.nani.yuyin.seatOnScreen
import tech.pelvira.www.nani.yuyin.tap

/** Gifts, emoticons, votes, scores, the rank and the online list, in the personal room. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1000dp")
class RoomGiftsTest {
    /**
     * Used for string resources, so label lookups and intent checks follow the app's own strings.
     */
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Clearing rooms first keeps lookups such as Gifts.gifts.where { chanageId } limited to this
     * test's room.
     */
    @Before
    fun clear() = noRooms()

    /**
     * Closes the screens the fixture opened, so no activity of one test lives on into the next.
     */
    @After
    fun leave() = DebateRoomFixture.closeScreens()

    /** A room of [owner] on the host seat and [guest] on seat 一号, and me in it. */
    private fun inRoom(owner: Int, guest: Int, me: Int): Pair<Rooms.Room, PersonalChannelActivity> {
        // The socket is logged in as me before entering, since the wait below looks for me among
        // the socket room's members.
        SocketService.instance.login(me)
        val room = room(owner) { isPersonal = 1; roles("一号", "二号"); freeTalk() }
        // Seat index 0 is the host seat and index 1 is seat 一号; several tests pass the same id as
        // owner and guest, seating one member twice and leaving me off the seats.
        room.seats.add(Rooms.Seat(room.id, owner, 0))
        room.seats.add(Rooms.Seat(room.id, guest, 1))
        val personal = enter(room)
        // Returning only once the backend's socket room "chanage:<id>" lists me means later live
        // events, such as gifts or online counts, reach this screen.
        idleUntil("in the room") { backend.Sockets.membersIn("chanage:${room.id}").contains(me) }
        return room to personal
    }

    /** Gives [member] coins, as the backend and the app both hold them. */
    private fun coins(member: Int, gold: Int) {
        // The app's copy is set only when the member is the one signed in; other members keep only
        // the backend balance.
        backend.Account.members.get(member).bug_gold = gold
        if (AppApplication.userinfo.id == member) AppApplication.userinfo.bug_gold = gold
    }

    /**
     * Waits until the fragment with the tag has a view, then returns it uncast; each caller casts
     * it to the sheet it expects.
     */
    private fun sheet(personal: PersonalChannelActivity, tag: String = "dialog") =
        idleUntil("the sheet") { personal.supportFragmentManager.findFragmentByTag(tag)?.view != null }
            .let { personal.supportFragmentManager.findFragmentByTag(tag)!! }

    @Test
    fun aGiftToTheHostIsPaidShownAndRanked() {
        val host = signIn("13800000071")
        val guest = signIn("13800000072")
        val me = signIn()
        UserDao().adduserinfo(me)
        coins(me.id, 100)
        coins(guest.id, 100)
        val (room, personal) = inRoom(host.id, guest.id, me.id)
        personal.binding.keyboardLayout.gifts.performClick()
        val gifts = sheet(personal) as giftViewFragment
        // The gift list loads asynchronously, so the test waits for the "奶茶" label before tapping
        // it.
        idleUntil("the gifts") { gifts.requireView().all<TextView> { it.text == "奶茶" }.isNotEmpty() }
        tap(gifts.requireView(), "奶茶")
        gifts.requireView().findViewById<View>(R.id.sendBtn).performClick()
        // The shown reward reaches 10, and the backend balance falls from 100 to 90, so this gift
        // costs 10 coins.
        idleUntil("the gift shown") { personal.subData.reward == 10 }
        assertEquals(90, backend.Account.members.get(me.id).bug_gold)
        idleUntil("the sheet closed") { !gifts.isAdded }
        // The guest's 50 coins go straight through the backend call, not the screen, so the rank
        // has two givers with different totals.
        asMember(guest.token!!, "/gold/reward", "chanageId" to room.id, "gold" to 50, "memberId" to host.id, "type" to "chanage")
        personal.binding.rankBtn.performClick()
        val rank = dialogView()
        // For each view id, joins the text of every TextView under that view, giving one string
        // per rank row.
        val names = { ids: List<Int> -> ids.map { rank.findViewById<View>(it).all<TextView>().joinToString { t -> t.text } } }
        // Givers are ranked by amount: the guest's 50 sits in row 4 above my 10 in row 5.
        idleUntil("the givers") { names(listOf(R.id.nickname4, R.id.nickname5)) == listOf(guest.nickname, me.nickname) }
        assertEquals(listOf("50", "10"), listOf(R.id.gold4, R.id.gold5).map { rank.findViewById<TextView>(it).text.toString() })
        assertEquals(listOf(host.nickname), names(listOf(R.id.nickname1)))
        // The host's received total is 50 + 10 = 60.
        assertEquals("60", rank.findViewById<TextView>(R.id.gold1).text.toString())
    }

    @Test
    fun withoutCoinsTheTopUpIsOfferedAndNothingSent() {
        val host = signIn("13800000073")
        val me = signIn()
        coins(me.id, 0)
        val (room, personal) = inRoom(host.id, host.id, me.id)
        personal.binding.keyboardLayout.gifts.performClick()
        val gifts = sheet(personal) as giftViewFragment
        idleUntil("the gifts") { gifts.requireView().all<TextView> { it.text == "奶茶" }.isNotEmpty() }
        tap(gifts.requireView(), "奶茶")
        gifts.requireView().findViewById<View>(R.id.sendBtn).performClick()
        // With a zero balance, send opens a dialog holding the top-up view instead of sending.
        assertTrue(dialogView().all<GoldChongZhi>().isNotEmpty())
        // One second of idle time lets any delayed send run before the check that the room has no
        // recorded gifts.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        assertTrue(Gifts.gifts.where { it.chanageId == room.id }.isEmpty())
    }

    @Test
    fun anEmoticonShowsOnOnesSeat() {
        val host = signIn("13800000074")
        val me = signIn()
        val (room, personal) = inRoom(host.id, me.id, me.id)
        // The jingyin button opens the emoticon sheet, as the cast below expects.
        personal.binding.keyboardLayout.jingyin.performClick()
        val sheet = sheet(personal) as emotionViewFragment
        // Searched again on each call, because the grid with a GiftListAdapter may not exist yet
        // when the sheet's view first appears.
        val grid = { sheet.requireView().all<RecyclerView>().firstOrNull { it.adapter is GiftListAdapter } }
        idleUntil("the emoticons") { grid() != null && grid()!!.childCount > 0 }
        grid()!!.getChildAt(2).performClick()
        idleUntil("the emoticon on my seat") {
            seatOnScreen(personal, "一号").findViewById<View>(R.id.imageGift).visibility == View.VISIBLE
        }
        assertEquals(room.id, personal.chanageId)
    }

    /**
     * Opens the tools dialog, taps the vote entry, checks the started intent's type is "投票", opens
     * that intent as a WebActivity and returns it with its single pop_toupiao form.
     */
    private fun voteForm(personal: PersonalChannelActivity): Pair<WebActivity, pop_toupiao> {
        // The tools button gets its click listener only after the room has loaded, so clicking
        // earlier would do nothing.
        idleUntil("the tools") { personal.binding.keyboardLayout.toolB.hasOnClickListeners() }
        personal.binding.keyboardLayout.toolB.performClick()
        // Scrolling to position 5 binds the row carrying the vote label, so tap can find it in the
        // dialog.
        dialogView().all<RecyclerView>().first().scrollToPosition(5)
        tap(dialogView(), app.getString(R.string.toupiao))
        // Robolectric records the started intent without launching it, so the fixture opens it by
        // hand.
        val intent = shadowOf(personal).nextStartedActivity
        assertEquals("投票", intent.getStringExtra("type"))
        val web = DebateRoomFixture.open(WebActivity::class.java, intent)
        return web to web.supportFragmentManager.fragments.filterIsInstance<pop_toupiao>().single()
    }

    @Test
    fun theHostStartsAVote() {
        val me = signIn()
        val (room, personal) = inRoom(me.id, me.id, me.id)
        val (web, form) = voteForm(personal)
        form.adapter!!.name.findViewById<EditText>(R.id.text).setText("谁赢")
        // zip pairs the form's option rows with the two texts in order and stops at the shorter
        // list.
        form.adapter!!.list.zip(listOf("正方", "反方")).forEach { (item, text) -> item.findViewById<EditText>(R.id.text).setText(text) }
        web.findViewById<View>(R.id.submitBtn).performClick()
        // The web screen finishes once the vote is published.
        idleUntil("published") { web.isFinishing }
        val vote = Gifts.votes.where { it.chanageId == room.id }.single()
        // An option's text is read from "text", or from "name" when "text" is absent.
        assertEquals("谁赢" to listOf("正方", "反方"), vote.name to vote.items.map { it["text"] ?: it["name"] })
    }

    @Test
    fun aVoteNeedsTwoOptionsAndOneRefusedShowsWhy() {
        val me = signIn()
        val (room, personal) = inRoom(me.id, me.id, me.id)
        val (web, form) = voteForm(personal)
        // Removing the room from the backend makes the first submit fail with the "房间不存在" tip
        // while the form stays open.
        Rooms.rooms.remove(room.id)
        web.findViewById<View>(R.id.submitBtn).performClick()
        idleUntilTip("房间不存在")
        // Deleting the second option leaves fewer than two, so the next submit is refused with
        // "可选项不少于二项".
        form.adapter!!.list[1].findViewById<View>(R.id.deleteBtn).performClick()
        web.findViewById<View>(R.id.submitBtn).performClick()
        idleUntilTip("可选项不少于二项")
        assertFalse(web.isFinishing)
        assertTrue(Gifts.votes.where { it.chanageId == room.id }.isEmpty())
    }

    /** Taps the seat's head and waits for the single tap to count (a second within 300 ms is a double tap). */
    private fun openHead(personal: PersonalChannelActivity, seat: String) {
        seatOnScreen(personal, seat).findViewById<View>(R.id.addBtn).performClick()
        // 400 ms of idle time is past the 300 ms window, so the tap counts as single.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400))
    }

    @Test
    fun scoringAMember() {
        val host = signIn("13800000075")
        val me = signIn()
        val (room, personal) = inRoom(host.id, host.id, me.id)
        openHead(personal, app.getString(R.string.zhuchiren))
        dialogView().findViewById<View>(R.id.pingjia).performClick()
        val score = sheet(personal) as PopDafenFragment
        idleUntil("the traits") { score.binding.recyclerView.adapter != null }
        score.binding.slider.progress = 70
        // Setting progress in code does not fire the stop-tracking callback, so it is called by
        // hand to commit the value; the stored score then reads 4.0.
        shadowOf(score.binding.slider).onSeekBarChangeListener.onStopTrackingTouch(score.binding.slider)
        tap(score.requireView(), "幽默风趣")
        // the seats as the room reads them: the host's score and most given trait
        val hostSeat = {
            val (_, _, result) = Fuel.get("/chanageMember/${room.id}").responseString()
            JSONObject(result.get()).getJSONArray("data").getJSONObject(0)
        }
        // Polls the backend over HTTP on each check until both the score and the trait are stored.
        idleUntil("scored") { hostSeat().getDouble("scores") == 4.0 && hostSeat().getString("character") == "幽默风趣" }
    }

    @Test
    fun onesOwnHeadSheetOffersNoScoring() {
        val host = signIn("13800000076")
        val me = signIn()
        val (_, personal) = inRoom(host.id, me.id, me.id)
        openHead(personal, "一号")
        assertEquals(View.GONE, dialogView().findViewById<View>(R.id.pingjia).visibility)
    }

    @Test
    fun theOnlineStripCountsAndTheHostMutes() {
        val guest = signIn("13800000077")
        val third = signIn("13800000078")
        val me = signIn()
        val (room, personal) = inRoom(me.id, guest.id, me.id)
        val strip = personal.binding.recy.findViewById<TextView>(R.id.online_titles)
        // The strip's text is the online count followed by "人".
        idleUntil("two online") { strip.text == "2人" }
        // A raw socket.io client stands in for the third member's phone: it logs in and joins the
        // room, and is closed in finally even when the wait fails.
        val phone = IO.socket(AppConfig.SOCKET_DOMAIN, IO.Options().apply { path = "/socket.io" })
        try {
            phone.connect()
            phone.emit("login", JSONObject().put("id", third.id))
            phone.emit("joinchanagechat", JSONObject().put("id", room.id).put("is_secret", 0))
            idleUntil("three online") { strip.text == "3人" }
        } finally {
            phone.close()
        }
        // A join event for another room and member 999; after idling the count must stay at 3, so
        // joins for other rooms are not counted.
        val elsewhere = mapOf("id" to 999, "memberId" to 999, "chanageId" to room.id + 1000)
        EventBus.getDefault().post(noticeEvent("chanagechatadd", Gson().toJson(elsewhere)))
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals("3人", strip.text)
        strip.performClick()
        // Tapping the strip starts a web screen whose type is the online-people string; it is
        // opened from the captured intent.
        val list = shadowOf(personal).nextStartedActivity
        assertEquals(app.getString(R.string.zaixianrenyuan), list.getStringExtra("type"))
        val web = DebateRoomFixture.open(WebActivity::class.java, list)
        val rows = { web.window.decorView.all<tech.pelvira.www.nani.widget.useritem>() }
        idleUntil("the people online") { rows().size >= 2 }
        // The guest's row is the one holding a Head whose memberId is the guest's; it is searched
        // again on each call because rows can be rebuilt.
        val guestRow = { rows().first { it.all<tech.pelvira.www.nani.widget.Head>().any { h -> h.memberId == guest.id } } }
        guestRow().findViewById<TextView>(R.id.yaoqingBtn).performClick()
        // Muting shows both in the backend room's muted set and in the row's button, whose label
        // changes to "取消禁言".
        idleUntil("muted") { guest.id in room.muted && guestRow().findViewById<TextView>(R.id.yaoqingBtn).text == "取消禁言" }
    }
}
