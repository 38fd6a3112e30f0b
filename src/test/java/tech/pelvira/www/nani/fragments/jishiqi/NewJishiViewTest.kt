/*
 * Tests the debate timer, NewJishiView, in both the group room (ChanageChatActivity's
 * MainChanageFragment) and the personal room (PersonalChannelActivity), driven through
 * DebateRoomFixture. liveRoom builds a started room on its first step. enter and enterPersonal
 * open the screen and wait for its seats and timers, then join the room's socket channel. Host
 * actions are checked against room.liuchenStatus, the step the backend now holds. A member's
 * behaviour is checked by having hostSets post a status as the host and waiting for the member's
 * timer data to follow. requestsTo counts requests so the tests can show when the app polls or
 * posts and when it doesn't. Whichever member signed in last is the one viewing the screen, so a
 * test signs in again to switch to the host.
 */
package tech.pelvira.www.nani.fragments.jishiqi

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.Rooms
import backend.Timer
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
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
import tech.pelvira.www.nani.chanage.DebateRoomFixture
import tech.pelvira.www.nani.chanage.DebateRoomFixture.clearTip
import tech.pelvira.www.nani.chanage.DebateRoomFixture.clickText
import tech.pelvira.www.nani.chanage.DebateRoomFixture.lastTip
import tech.pelvira.www.nani.chanage.DebateRoomFixture.laidOut
import tech.pelvira.www.nani.chanage.DebateRoomFixture.postAs
import tech.pelvira.www.nani.chanage.DebateRoomFixture.seat
import tech.pelvira.www.nani.chanage.DebateRoomFixture.waitUntil
import tech.pelvira.www.nani.chanage.ChanageChatActivity
import tech.pelvira.www.nani.chanage.MainChanageFragment
import tech.pelvira.www.nani.chanage.PersonalChannelActivity
import tech.pelvira.www.nani.models.urls.datamodel.userinfo
import tech.pelvira.www.nani.signIn
import tech.pelvira.www.nani.yuyin.rowViews

/**
 * The debate timer (NewJishiView with its TimerView and VoteView) inside the rooms, each entered as
 * the lobby opens it (an Intent with "chanageId"): the group room's side (MainChanageFragment's
 * status post, socket follow-up, poll and skip button), then the timer's jobs through the personal
 * room (PersonalChannelActivity). The room's format has two steps, 立论 (timer 11, side 1 speaks)
 * and 总结 (timer 12, side 2 speaks).
 */
@RunWith(RobolectricTestRunner::class)
class NewJishiViewTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun noTip() = clearTip()

    @After
    fun leave() = DebateRoomFixture.closeScreens()

    /** A live room of [owner]'s (the host) on the flow's first step. */
    private fun liveRoom(owner: Int, flow: String = DebateRoomFixture.FLOW): Rooms.Room {
        val room = DebateRoomFixture.room(owner, "计时房", DebateRoomFixture.format("计时赛制", flow = flow))
        room.status = 2
        room.startedAt = System.currentTimeMillis()
        room.liuchenStatus = step(room, 0)
        return room
    }

    /**
     * Deep-copies the step so that adding liuchenId, and the timer edits in hostSets, never change
     * room.liuchen. The step's own id is copied into liuchenId, the key the assertions read: the
     * format's second step is expected to give liuchenId 2.
     */
    private fun step(room: Rooms.Room, index: Int): JsonObject {
        val step = room.liuchen[index].asJsonObject.deepCopy()
        step.addProperty("liuchenId", step.get("id").asInt)
        return step
    }

    /**
     * members is the seat count to wait for, host included. Once the timers are built the flow has
     * loaded, and only then is the socket channel joined so later status pushes reach the screen.
     */
    private fun enter(room: Rooms.Room, members: Int): MainChanageFragment {
        val intent = Intent(app, ChanageChatActivity::class.java).putExtra("chanageId", room.id)
        val main = DebateRoomFixture.open(ChanageChatActivity::class.java, intent).mainChanage
        waitUntil("the room's members and flow") {
            main.adapter?.joinmemberList?.size == members && main.binding.newJishiView.timerViews.isNotEmpty()
        }
        DebateRoomFixture.inSocketRoom(room.id)
        return main
    }

    /**
     * A missing key reads as 0. A timer that has never been given a status therefore counts as
     * status 0, which the host-only checks rely on.
     */
    private fun JsonObject.int(key: String) = get(key)?.asInt ?: 0

    private fun timer(main: MainChanageFragment) = main.binding.newJishiView.timerViews[0]

    private fun stepShown(main: MainChanageFragment) = main.binding.newJishiView.binding.status.text.toString()

    /** The step the host sets: the room's step [index] with its timer at [status] and [seconds] left. */
    private fun hostSets(host: userinfo, room: Rooms.Room, index: Int, status: Int, seconds: Int, auto: Int = 0) {
        val step = step(room, index)
        val timer = step.getAsJsonArray("timers")[0].asJsonObject
        timer.addProperty("status", status)
        timer.addProperty("duration", seconds)
        postAs(host.token!!, "/chanage/newStatus/${room.id}", "chanageId" to room.id, "is_auto" to auto, "params" to step)
    }

    /** Counts the app's requests to paths starting with [path] while [block] runs. */
    private fun requestsTo(path: String, block: () -> Unit) = DebateRoomFixture.sentTo(path, block).size

    /** Taps an empty seat of the grid, which polls the room's status first. */
    private fun tapEmptySeat(main: MainChanageFragment, type: Int) {
        // laidOut makes sure the holders exist. The seat for type sits at adapter position type +
        // 1, so type 2 taps position 3.
        val list = laidOut(main.binding.memberList) as RecyclerView
        list.findViewHolderForAdapterPosition(type + 1)!!.itemView.findViewById<View>(R.id.addBtn).performClick()
    }

    @Test
    fun theHostSeesTheFlowsFirstStepAndMovesOn() {
        val host = signIn("13800290001")
        val room = liveRoom(host.id)
        val main = enter(room, 1)
        assertEquals("立论", stepShown(main))
        assertEquals("正方立论", timer(main).binding.name.text.toString())
        assertEquals(View.VISIBLE, timer(main).binding.agrStartBtn.visibility)
        assertEquals(View.VISIBLE, main.binding.newJishiView.binding.nextBtn.visibility)
        // The step label changes at once, with no wait, while the backend's step is only checked
        // after polling.
        main.binding.newJishiView.binding.nextBtn.performClick()
        assertEquals("总结", stepShown(main))
        waitUntil("the room is on step 2") { room.liuchenStatus.asJsonObject.int("liuchenId") == 2 }
    }

    @Test
    fun theHostStartsAndPausesATimer() {
        val host = signIn("13800290011")
        val room = liveRoom(host.id)
        val main = enter(room, 1)
        fun serverTimer() = room.liuchenStatus.asJsonObject.getAsJsonArray("timers")[0].asJsonObject
        timer(main).binding.agrStartBtn.performClick()
        waitUntil("the timer runs") { serverTimer().int("status") == 2 }
        // While the timer runs, its start button reads zanting, and a second tap pauses it (status
        // 3).
        assertEquals(app.getString(R.string.zanting), timer(main).binding.agrStartBtn.text.toString())
        timer(main).binding.agrStartBtn.performClick()
        waitUntil("the timer is paused") { serverTimer().int("status") == 3 }
    }

    @Test
    fun aMembersTimerFollowsTheHost() {
        val host = signIn("13800290021")
        val speaker = signIn("13800290022")
        val room = liveRoom(host.id)
        // The speaker signed in last, so he is the one viewing. Two members are expected: the host
        // and the seated speaker.
        seat(room, speaker.id, 1)
        val main = enter(room, 2)
        // A member gets no start button of his own, so his timer can only change through the
        // host's posts.
        assertEquals(View.GONE, timer(main).binding.agrStartBtn.visibility)
        hostSets(host, room, 0, 2, 80)
        waitUntil("the member's timer runs") { timer(main).data.status == 2 }
        assertEquals(80.0, timer(main).data.duration, 0.0)
    }

    @Test
    fun aSpeakerSkipsToTheNextStepInAnAutoFlow() {
        val host = signIn("13800290031")
        val speaker = signIn("13800290032")
        val room = liveRoom(host.id)
        // Both the room and the host's post are automatic (is_auto 1). With a step that lets
        // members move on, the skip button appears for the seated speaker.
        room.is_auto = 1
        seat(room, speaker.id, 1)
        val main = enter(room, 2)
        hostSets(host, room, 0, 2, 90, auto = 1)
        waitUntil("the skip button") { main.binding.tiaoguoBtn.visibility == View.VISIBLE }
        main.binding.tiaoguoBtn.performClick()
        waitUntil("the room is on step 2") { room.liuchenStatus.asJsonObject.int("liuchenId") == 2 }
        waitUntil("the member sees step 2") { stepShown(main) == "总结" }
        assertEquals(View.GONE, main.binding.tiaoguoBtn.visibility)
    }

    @Test
    fun aMembersPollCatchesUpWithTheServersStep() {
        val host = signIn("13800290071")
        val speaker = signIn("13800290072")
        val room = liveRoom(host.id)
        seat(room, speaker.id, 1)
        val main = enter(room, 2)
        assertEquals("立论", stepShown(main))
        // The backend moves to the second step with no socket push. Only the poll that a seat tap
        // sends can bring the member's room up to liuchenId 2.
        room.liuchenStatus = step(room, 1)
        tapEmptySeat(main, 2)
        waitUntil("the member's room is on step 2") { main.subData.liuchenStatus?.liuchenId == 2 }
    }

    @Test
    fun onlyTheHostOfALiveRoomPostsTheTimersStatus() {
        val host = signIn("13800290081")
        val speaker = signIn("13800290082")
        val live = liveRoom(host.id)
        seat(live, speaker.id, 1)
        val asMember = enter(live, 2)
        // A member's tap posts no status. The main looper is idled inside the block so any queued
        // request is counted before the block ends.
        assertEquals(0, requestsTo("/chanage/newStatus/") {
            timer(asMember).binding.agrStartBtn.performClick()
            shadowOf(Looper.getMainLooper()).idle()
        })
        // Signing in as the host again makes him the viewer of the room opened next.
        signIn("13800290081")
        val waiting = liveRoom(host.id)
        // Status 0 marks a room that hasn't started. Even the host's tap posts nothing, and the
        // backend's timer keeps status 0.
        waiting.status = 0
        val beforeTheStart = enter(waiting, 1)
        assertEquals(0, requestsTo("/chanage/newStatus/") {
            timer(beforeTheStart).binding.agrStartBtn.performClick()
            shadowOf(Looper.getMainLooper()).idle()
        })
        assertEquals(0, waiting.liuchenStatus.asJsonObject.getAsJsonArray("timers")[0].asJsonObject.int("status"))
    }

    @Test
    fun thePollStopsPastTheLastStep() {
        val host = signIn("13800290091")
        val speaker = signIn("13800290092")
        val room = liveRoom(host.id)
        seat(room, speaker.id, 1)
        val main = enter(room, 2)
        // Within the flow, one syncS sends exactly one status poll. Moving currentIndex to
        // liuchen.size(), one past the last step, stops it.
        assertEquals(1, requestsTo("/getNewStatus") {
            main.syncS()
        })
        main.binding.newJishiView.currentIndex = room.liuchen.size()
        assertEquals(0, requestsTo("/getNewStatus") {
            main.syncS()
            shadowOf(Looper.getMainLooper()).idle()
        })
    }

    @Test
    fun theSkipButtonShowsOnlyInAnAutoFlowOnAStepThatLetsMembersStep() {
        val host = signIn("13800290111")
        val speaker = signIn("13800290112")
        val manual = liveRoom(host.id)
        seat(manual, speaker.id, 1)
        val inManual = enter(manual, 2)
        // A manual flow (auto 0) keeps the skip button hidden even while the member's timer runs.
        hostSets(host, manual, 0, 2, 90, auto = 0)
        waitUntil("the member's timer runs") { timer(inManual).data.status == 2 }
        assertEquals(View.GONE, inManual.binding.tiaoguoBtn.visibility)

        // Every "canStep":1 in the format becomes 0, so even an automatic flow must not offer the
        // skip.
        val noStepping = liveRoom(host.id, DebateRoomFixture.FLOW.replace("\"canStep\":1", "\"canStep\":0"))
        noStepping.is_auto = 1
        seat(noStepping, speaker.id, 1)
        val inNoStepping = enter(noStepping, 2)
        hostSets(host, noStepping, 0, 2, 90, auto = 1)
        waitUntil("the member's timer runs") { timer(inNoStepping).data.status == 2 }
        assertEquals(View.GONE, inNoStepping.binding.tiaoguoBtn.visibility)
    }

    // The personal room: the host runs the flow from his own room.

    /** The personal room as the lobby opens it, once its seats and the flow's timers show. */
    private fun enterPersonal(room: Rooms.Room, members: Int): PersonalChannelActivity {
        // Set before opening, so the room is served as a personal room from its first load.
        room.isPersonal = 1
        val intent = Intent(app, PersonalChannelActivity::class.java).putExtra("chanageId", room.id)
        val personal = DebateRoomFixture.open(PersonalChannelActivity::class.java, intent)
        waitUntil("the room's members and flow") {
            personal.adapter?.joinmemberList?.size == members && personal.binding.newJishiView.timerViews.isNotEmpty()
        }
        DebateRoomFixture.inSocketRoom(room.id)
        return personal
    }

    private fun jishi(personal: PersonalChannelActivity) = personal.binding.newJishiView

    /**
     * The personal room's counterparts of the group-room helpers, reading the same NewJishiView
     * from the activity's binding.
     */
    private fun timer(personal: PersonalChannelActivity) = jishi(personal).timerViews[0]

    private fun stepShown(personal: PersonalChannelActivity) = jishi(personal).binding.status.text.toString()

    @Test
    fun inHisRoomTheHostSeesTheFlowsFirstStepAndMovesOn() {
        val host = signIn("13800290201")
        val room = liveRoom(host.id)
        val personal = enterPersonal(room, 1)
        assertEquals("立论", stepShown(personal))
        assertEquals("正方立论", timer(personal).binding.name.text.toString())
        assertEquals(View.VISIBLE, timer(personal).binding.agrStartBtn.visibility)
        jishi(personal).binding.nextBtn.performClick()
        assertEquals("总结", stepShown(personal))
        waitUntil("the room is on step 2") { room.liuchenStatus.asJsonObject.int("liuchenId") == 2 }
    }

    @Test
    fun inHisRoomTheHostStartsAndPausesATimer() {
        val host = signIn("13800290211")
        val room = liveRoom(host.id)
        val personal = enterPersonal(room, 1)
        fun serverTimer() = room.liuchenStatus.asJsonObject.getAsJsonArray("timers")[0].asJsonObject
        timer(personal).binding.agrStartBtn.performClick()
        waitUntil("the timer runs") { serverTimer().int("status") == 2 }
        assertEquals(app.getString(R.string.zanting), timer(personal).binding.agrStartBtn.text.toString())
        timer(personal).binding.agrStartBtn.performClick()
        waitUntil("the timer is paused") { serverTimer().int("status") == 3 }
    }

    @Test
    fun inHisRoomTheHostsTimerRunsFromItsDuration() {
        val host = signIn("13800290331")
        val room = liveRoom(host.id)
        val personal = enterPersonal(room, 1)
        val time = timer(personal).binding.agrTime
        // 01:30 is the format's 90-second duration. Right after the start, the posted duration is
        // still 90 and the label hasn't moved.
        assertEquals("01:30", time.text.toString())
        fun serverTimer() = room.liuchenStatus.asJsonObject.getAsJsonArray("timers")[0].asJsonObject
        timer(personal).binding.agrStartBtn.performClick()
        waitUntil("the timer runs") { serverTimer().int("status") == 2 }
        assertEquals(90, serverTimer().int("duration"))
        assertEquals("01:30", time.text.toString())
    }

    @Test
    fun inAPersonalRoomAMembersTimerFollowsTheHost() {
        val host = signIn("13800290221")
        val speaker = signIn("13800290222")
        val room = liveRoom(host.id)
        seat(room, speaker.id, 1)
        val personal = enterPersonal(room, 2)
        assertEquals(View.GONE, timer(personal).binding.agrStartBtn.visibility)
        hostSets(host, room, 0, 2, 80)
        waitUntil("the member's timer runs") { timer(personal).data.status == 2 }
        assertEquals(80.0, timer(personal).data.duration, 0.0)
    }

    @Test
    fun inAPersonalRoomASpeakerSkipsToTheNextStepInAnAutoFlow() {
        val host = signIn("13800290231")
        val speaker = signIn("13800290232")
        val room = liveRoom(host.id)
        room.is_auto = 1
        seat(room, speaker.id, 1)
        val personal = enterPersonal(room, 2)
        hostSets(host, room, 0, 2, 90, auto = 1)
        waitUntil("the skip button") { personal.binding.tiaoguoBtn.visibility == View.VISIBLE }
        personal.binding.tiaoguoBtn.performClick()
        waitUntil("the room is on step 2") { room.liuchenStatus.asJsonObject.int("liuchenId") == 2 }
        waitUntil("the member sees step 2") { stepShown(personal) == "总结" }
        assertEquals(View.GONE, personal.binding.tiaoguoBtn.visibility)
    }

    /** One step with a vote of two choices that anyone may take. */
    private val voteFlow = """[{"id":1,"name":"投票","fayan_type":0,"fayan_ids":"1","shangmai":1,
        "timers":[{"id":11,"liuchenId":1,"name":"计票","duration":60,"originDuration":60}],
        "toupiao":[{"id":21,"liuchenId":1,"name":"最佳辩手","type":0,"vote_type":2,"vote_items":"正方|反方"}]}]"""

    /** Opens the step's vote sheet and returns its list (two choices, then the submit row). */
    private fun voteSheet(personal: PersonalChannelActivity): RecyclerView {
        // checkBtn opens the vote sheet as a dialog. Idling lets it show, and laidOut binds its
        // rows so positions 0 to 2 can be found.
        jishi(personal).voteViews[0].binding.checkBtn.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = ShadowDialog.getLatestDialog().window!!.decorView
        return laidOut(sheet.findViewById(R.id.recyclerView)) as RecyclerView
    }

    /**
     * Position 2 is the submit row, after the two choices. The first child of its layout is what
     * gets tapped.
     */
    private fun submitVote(list: RecyclerView) =
        ((list.findViewHolderForAdapterPosition(2)!!.itemView as LinearLayout).getChildAt(0)).performClick()

    @Test
    fun inHisRoomTheHostVotesAndResetsTheVote() {
        val host = signIn("13800290241")
        val room = liveRoom(host.id, voteFlow)
        val personal = enterPersonal(room, 1)
        val list = voteSheet(personal)
        // Picks the choice at position 1. The stored ballot's result is 1, which matches that
        // position.
        list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.voteBtn).performClick()
        laidOut(list)
        submitVote(list)
        waitUntil("the ballot") { Timer.ballots.find { it.chanageId == room.id && it.memberId == host.id } != null }
        assertEquals(1, Timer.ballots.find { it.chanageId == room.id }!!.result)

        // settingVoteBtn opens a popup window. Its reset button deletes every ballot of this room.
        jishi(personal).voteViews[0].binding.settingVoteBtn.performClick()
        shadowOf(app).latestPopupWindow.contentView.findViewById<View>(R.id.resetVoteBtn).performClick()
        waitUntil("the vote is cleared") { Timer.ballots.find { it.chanageId == room.id } == null }
    }

    @Test
    fun votingWithNothingChosenIsRefused() {
        val host = signIn("13800290251")
        val room = liveRoom(host.id, voteFlow)
        val personal = enterPersonal(room, 1)
        submitVote(voteSheet(personal))
        // Submitting with nothing picked shows the qingxuanzeyixiang tip and stores no ballot.
        assertEquals(app.getString(R.string.qingxuanzeyixiang), lastTip())
        assertTrue(Timer.ballots.where { it.chanageId == room.id }.isEmpty())
    }

    @Test
    fun inHisRoomTheHostRestartsTheFlowOrPicksATemplate() {
        val host = signIn("13800290261")
        val room = liveRoom(host.id)
        // With saizhiDingzhi 1 the start button reads kaishi on the first step and chongkai once
        // the flow has moved on. Tapping chongkai takes both the backend and the host's view back
        // to the first step.
        room.saizhiDingzhi = 1
        val personal = enterPersonal(room, 1)
        val start = jishi(personal).binding.startBtn
        assertEquals(app.getString(R.string.kaishi), start.text.toString())
        jishi(personal).binding.nextBtn.performClick()
        waitUntil("the room is on step 2") { room.liuchenStatus.asJsonObject.int("liuchenId") == 2 }
        assertEquals(app.getString(R.string.chongkai), start.text.toString())
        start.performClick()
        waitUntil("the flow restarts") { room.liuchenStatus.asJsonObject.int("liuchenId") == 1 }
        waitUntil("the host's own view restarts") { stepShown(personal) == "立论" }

        val other = liveRoom(host.id)
        // With saizhiDingzhi 3 the button reads xuanti and opens a WebActivity of type "题目". That
        // activity is given onlySaizhi 2 and the room's saizhi_id.
        other.saizhiDingzhi = 3
        val pick = jishi(enterPersonal(other, 1)).binding.startBtn
        assertEquals(app.getString(R.string.xuanti), pick.text.toString())
        pick.performClick()
        val templates = shadowOf(app).nextStartedActivity
        assertEquals(WebActivity::class.java.name, templates.component!!.className)
        assertEquals("题目", templates.getStringExtra("type"))
        assertEquals(2, templates.getIntExtra("onlySaizhi", 0))
        assertEquals(other.saizhi_id, templates.getIntExtra("saizhiId", 0))
    }

    @Test
    fun inHisRoomTheHostCallsTheAiJudge() {
        val host = signIn("13800290271")
        // replaceFirst puts "is_voice":2 on the first step only. Together with the room's is_voice
        // 1, this makes the host be asked on entry.
        val room = liveRoom(host.id, DebateRoomFixture.FLOW.replaceFirst("\"canStep\":1", "\"canStep\":1,\"is_voice\":2"))
        room.is_voice = 1
        val personal = enterPersonal(room, 1)
        waitUntil("the judge's question") { ShadowDialog.getLatestDialog()?.isShowing == true }
        clickText(ShadowDialog.getLatestDialog().window!!.decorView, app.getString(R.string.shi))
        // Answering shi fills room.aiPingwei, and the start button is hidden afterwards.
        waitUntil("the verdict") { room.aiPingwei.isNotEmpty() }
        assertEquals(View.GONE, jishi(personal).binding.startBtn.visibility)
    }

    @Test
    fun theAiJudgesQuestionIsNotAskedAgainWhenTheStepRefreshes() {
        val host = signIn("13800290341")
        val room = liveRoom(host.id, DebateRoomFixture.FLOW.replaceFirst("\"canStep\":1", "\"canStep\":1,\"is_voice\":2"))
        room.is_voice = 1
        room.is_auto = 1
        val personal = enterPersonal(room, 1)
        waitUntil("the judge's question") { ShadowDialog.getLatestDialog()?.isShowing == true }
        // After a fou answer, an automatic status refresh must not ask again: the latest dialog
        // stays the same instance.
        val asked = ShadowDialog.getLatestDialog()
        clickText(asked.window!!.decorView, app.getString(R.string.fou))
        hostSets(host, room, 0, 2, 80, auto = 1)
        waitUntil("the host's timer runs") { timer(personal).data.status == 2 }
        assertSame(asked, ShadowDialog.getLatestDialog())
    }

    /** Taps the empty seat of [role], which polls the room's status first. */
    private fun tapEmptySeat(personal: PersonalChannelActivity, role: String) =
        rowViews(personal.binding.memberList).first { it.findViewById<TextView>(R.id.name).text.toString() == role }
            .findViewById<View>(R.id.addBtn).performClick()

    @Test
    fun inAPersonalRoomAMembersPollCatchesUpWithTheServersStep() {
        val host = signIn("13800290281")
        val speaker = signIn("13800290282")
        val room = liveRoom(host.id)
        seat(room, speaker.id, 1)
        val personal = enterPersonal(room, 2)
        assertEquals("立论", stepShown(personal))
        room.liuchenStatus = step(room, 1)
        tapEmptySeat(personal, "反方")
        waitUntil("the member's room is on step 2") { personal.subData.liuchenStatus?.liuchenId == 2 }
    }

    @Test
    fun inAPersonalRoomOnlyTheHostOfALiveRoomPostsTheTimersStatus() {
        val host = signIn("13800290291")
        val speaker = signIn("13800290292")
        val live = liveRoom(host.id)
        seat(live, speaker.id, 1)
        val asMember = enterPersonal(live, 2)
        // Unlike the group-room check, no looper idle runs inside the block, so only requests sent
        // during the tap itself are counted.
        assertEquals(0, requestsTo("/chanage/newStatus/") { timer(asMember).binding.agrStartBtn.performClick() })
        signIn("13800290291")
        val waiting = liveRoom(host.id)
        waiting.status = 0
        val beforeTheStart = enterPersonal(waiting, 1)
        assertEquals(0, requestsTo("/chanage/newStatus/") { timer(beforeTheStart).binding.agrStartBtn.performClick() })
        assertEquals(0, waiting.liuchenStatus.asJsonObject.getAsJsonArray("timers")[0].asJsonObject.int("status"))
    }

    @Test
    fun inAPersonalRoomThePollStopsPastTheLastStep() {
        val host = signIn("13800290301")
        val speaker = signIn("13800290302")
        val room = liveRoom(host.id)
        seat(room, speaker.id, 1)
        val personal = enterPersonal(room, 2)
        // The same poll rule as in the group room, with syncS called on the activity: one request
        // within the flow, none past its end.
        assertEquals(1, requestsTo("/getNewStatus") { personal.syncS() })
        jishi(personal).currentIndex = room.liuchen.size()
        assertEquals(0, requestsTo("/getNewStatus") { personal.syncS() })
    }

    @Test
    fun inAPersonalRoomTheSkipButtonShowsOnlyInAnAutoFlowOnAStepThatLetsMembersStep() {
        val host = signIn("13800290311")
        val speaker = signIn("13800290312")
        val manual = liveRoom(host.id)
        seat(manual, speaker.id, 1)
        val inManual = enterPersonal(manual, 2)
        hostSets(host, manual, 0, 2, 90, auto = 0)
        waitUntil("the member's timer runs") { timer(inManual).data.status == 2 }
        assertEquals(View.GONE, inManual.binding.tiaoguoBtn.visibility)

        val noStepping = liveRoom(host.id, DebateRoomFixture.FLOW.replace("\"canStep\":1", "\"canStep\":0"))
        noStepping.is_auto = 1
        seat(noStepping, speaker.id, 1)
        val inNoStepping = enterPersonal(noStepping, 2)
        hostSets(host, noStepping, 0, 2, 90, auto = 1)
        waitUntil("the member's timer runs") { timer(inNoStepping).data.status == 2 }
        assertEquals(View.GONE, inNoStepping.binding.tiaoguoBtn.visibility)
    }

    @Test
    fun anAutomaticFormatKeepsTheHostOutOfHostMode() {
        val host = signIn("13800290321")
        val room = liveRoom(host.id)
        // With saizhiAuto 1 the owner does not count as host: isZhuchi is false, and both the
        // settings button and the timer's start button stay hidden.
        room.saizhiAuto = 1
        val personal = enterPersonal(room, 1)
        assertFalse(jishi(personal).isZhuchi())
        assertEquals(View.GONE, jishi(personal).binding.settingBtn11.visibility)
        assertEquals(View.GONE, timer(personal).binding.agrStartBtn.visibility)
    }
}
