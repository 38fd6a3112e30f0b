package tech.pelvira.www.nani.fragments.jishiqi

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import backend.Rooms
import backend.Timer
import com.github.kittinunf.fuel.core.Client
import com.github.kittinunf.fuel.core.FuelManager
import com.github.kittinunf.fuel.core.Request
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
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
import tech.pelvira.www.nani.models.urls.datamodel.userinfo
import tech.pelvira.www.nani.signIn

/**
 * The debate timer (NewJishiView with its TimerView and VoteView) inside a room, through the
 * group debate room as the lobby opens it (an Intent with "chanageId"); the room's format has two
 * steps, 立论 (timer 11, side 1 speaks) and 总结 (timer 12, side 2 speaks).
 */
@RunWith(RobolectricTestRunner::class)
class NewJishiViewTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun noTip() = clearTip()

    /** A live room of [owner]'s (the host) on the flow's first step. */
    private fun liveRoom(owner: Int, flow: String = DebateRoomFixture.FLOW): Rooms.Room {
        val room = DebateRoomFixture.room(owner, "计时房", DebateRoomFixture.format("计时赛制", flow = flow))
        room.status = 2
        room.startedAt = System.currentTimeMillis()
        room.liuchenStatus = step(room, 0)
        return room
    }

    private fun step(room: Rooms.Room, index: Int): JsonObject {
        val step = room.liuchen[index].asJsonObject.deepCopy()
        step.addProperty("liuchenId", step.get("id").asInt)
        return step
    }

    private fun enter(room: Rooms.Room, members: Int): MainChanageFragment {
        val intent = Intent(app, ChanageChatActivity::class.java).putExtra("chanageId", room.id)
        val main = Robolectric.buildActivity(ChanageChatActivity::class.java, intent).setup().get().mainChanage
        waitUntil("the room's members and flow") {
            main.adapter?.joinmemberList?.size == members && main.binding.newJishiView.timerViews.isNotEmpty()
        }
        DebateRoomFixture.inSocketRoom(room.id)
        return main
    }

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
    private fun requestsTo(path: String, block: () -> Unit): Int {
        val real = FuelManager.instance.client
        var count = 0
        FuelManager.instance.client = object : Client {
            override fun executeRequest(request: Request) = real.executeRequest(request).also {
                if (request.url.path.startsWith(path)) count++
            }
        }
        try {
            block()
            // the app's calls run on Fuel's threads: give them time to go out
            repeat(50) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(10)
            }
        } finally {
            FuelManager.instance.client = real
        }
        return count
    }

    /** Taps an empty seat of the grid, which polls the room's status first. */
    private fun tapEmptySeat(main: MainChanageFragment, type: Int) {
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
        assertEquals(app.getString(R.string.zanting), timer(main).binding.agrStartBtn.text.toString())
        timer(main).binding.agrStartBtn.performClick()
        waitUntil("the timer is paused") { serverTimer().int("status") == 3 }
    }

    @Test
    fun aMembersTimerFollowsTheHost() {
        val host = signIn("13800290021")
        val speaker = signIn("13800290022")
        val room = liveRoom(host.id)
        seat(room, speaker.id, 1)
        val main = enter(room, 2)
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

    /** One step with a vote of two choices that anyone may take. */
    private val voteFlow = """[{"id":1,"name":"投票","fayan_type":0,"fayan_ids":"1","shangmai":1,
        "timers":[{"id":11,"liuchenId":1,"name":"计票","duration":60,"originDuration":60}],
        "toupiao":[{"id":21,"liuchenId":1,"name":"最佳辩手","type":0,"vote_type":2,"vote_items":"正方|反方"}]}]"""

    /** Opens the step's vote sheet and returns its list (two choices, then the submit row). */
    private fun voteSheet(main: MainChanageFragment): RecyclerView {
        main.binding.newJishiView.voteViews[0].binding.checkBtn.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = ShadowDialog.getLatestDialog().window!!.decorView
        return laidOut(sheet.findViewById(R.id.recyclerView)) as RecyclerView
    }

    @Test
    fun aMemberVotesAndTheHostResetsTheVote() {
        val host = signIn("13800290041")
        val room = liveRoom(host.id, voteFlow)
        val main = enter(room, 1)
        val list = voteSheet(main)
        list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.voteBtn).performClick()
        laidOut(list)
        ((list.findViewHolderForAdapterPosition(2)!!.itemView as LinearLayout).getChildAt(0)).performClick()
        waitUntil("the ballot") { Timer.ballots.find { it.chanageId == room.id && it.memberId == host.id } != null }
        assertEquals(1, Timer.ballots.find { it.chanageId == room.id }!!.result)

        main.binding.newJishiView.voteViews[0].binding.settingVoteBtn.performClick()
        shadowOf(app).latestPopupWindow.contentView.findViewById<View>(R.id.resetVoteBtn).performClick()
        waitUntil("the vote is cleared") { Timer.ballots.find { it.chanageId == room.id } == null }
    }

    @Test
    fun theHostRestartsTheFlowOrPicksATemplate() {
        val host = signIn("13800290051")
        val room = liveRoom(host.id)
        room.saizhiDingzhi = 1
        val main = enter(room, 1)
        val start = main.binding.newJishiView.binding.startBtn
        assertEquals(app.getString(R.string.kaishi), start.text.toString())
        main.binding.newJishiView.binding.nextBtn.performClick()
        waitUntil("the room is on step 2") { room.liuchenStatus.asJsonObject.int("liuchenId") == 2 }
        assertEquals(app.getString(R.string.chongkai), start.text.toString())
        start.performClick()
        waitUntil("the flow restarts") { room.liuchenStatus.asJsonObject.int("liuchenId") == 1 }

        val other = liveRoom(host.id)
        other.saizhiDingzhi = 3
        val picking = enter(other, 1)
        val pick = picking.binding.newJishiView.binding.startBtn
        assertEquals(app.getString(R.string.xuanti), pick.text.toString())
        pick.performClick()
        val templates = shadowOf(app).nextStartedActivity
        assertEquals(WebActivity::class.java.name, templates.component!!.className)
        assertEquals("题目", templates.getStringExtra("type"))
        assertEquals(2, templates.getIntExtra("onlySaizhi", 0))
        assertEquals(other.saizhi_id, templates.getIntExtra("saizhiId", 0))
    }

    @Test
    fun theHostCallsTheAiJudge() {
        val host = signIn("13800290061")
        val room = liveRoom(host.id, DebateRoomFixture.FLOW.replaceFirst("\"canStep\":1", "\"canStep\":1,\"is_voice\":2"))
        room.is_voice = 1
        val main = enter(room, 1)
        waitUntil("the judge's question") { ShadowDialog.getLatestDialog()?.isShowing == true }
        clickText(ShadowDialog.getLatestDialog().window!!.decorView, app.getString(R.string.shi))
        waitUntil("the verdict") { room.aiPingwei.isNotEmpty() }
        assertEquals(View.GONE, main.binding.newJishiView.binding.startBtn.visibility)
    }

    @Test
    fun aMembersPollCatchesUpWithTheServersStep() {
        val host = signIn("13800290071")
        val speaker = signIn("13800290072")
        val room = liveRoom(host.id)
        seat(room, speaker.id, 1)
        val main = enter(room, 2)
        assertEquals("立论", stepShown(main))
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
        assertEquals(0, requestsTo("/chanage/newStatus/") {
            timer(asMember).binding.agrStartBtn.performClick()
            shadowOf(Looper.getMainLooper()).idle()
        })
        signIn("13800290081")
        val waiting = liveRoom(host.id)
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
    fun votingWithNothingChosenIsRefused() {
        val host = signIn("13800290101")
        val room = liveRoom(host.id, voteFlow)
        val main = enter(room, 1)
        val list = voteSheet(main)
        ((list.findViewHolderForAdapterPosition(2)!!.itemView as LinearLayout).getChildAt(0)).performClick()
        assertEquals(app.getString(R.string.qingxuanzeyixiang), lastTip())
        assertTrue(Timer.ballots.where { it.chanageId == room.id }.isEmpty())
    }

    @Test
    fun theSkipButtonShowsOnlyInAnAutoFlowOnAStepThatLetsMembersStep() {
        val host = signIn("13800290111")
        val speaker = signIn("13800290112")
        val manual = liveRoom(host.id)
        seat(manual, speaker.id, 1)
        val inManual = enter(manual, 2)
        hostSets(host, manual, 0, 2, 90, auto = 0)
        waitUntil("the member's timer runs") { timer(inManual).data.status == 2 }
        assertEquals(View.GONE, inManual.binding.tiaoguoBtn.visibility)

        val noStepping = liveRoom(host.id, DebateRoomFixture.FLOW.replace("\"canStep\":1", "\"canStep\":0"))
        noStepping.is_auto = 1
        seat(noStepping, speaker.id, 1)
        val inNoStepping = enter(noStepping, 2)
        hostSets(host, noStepping, 0, 2, 90, auto = 1)
        waitUntil("the member's timer runs") { timer(inNoStepping).data.status == 2 }
        assertEquals(View.GONE, inNoStepping.binding.tiaoguoBtn.visibility)
    }

    @Test
    fun anAutomaticFormatKeepsTheHostOutOfHostMode() {
        val host = signIn("13800290121")
        val room = liveRoom(host.id)
        room.saizhiAuto = 1
        val main = enter(room, 1)
        assertFalse(main.binding.newJishiView.isZhuchi())
        assertEquals(View.GONE, main.binding.newJishiView.binding.settingBtn11.visibility)
        assertEquals(View.GONE, timer(main).binding.agrStartBtn.visibility)
    }
}
