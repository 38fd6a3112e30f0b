/*
 * Robolectric tests cover the ranking boards against backend data written directly. RankActivity
 * opened with typeS 1 has four pages: page 0 is a charm board whose allBtn and weekBtn switch
 * between today and 7 days, and page 3 is a CP board of pairs. BianshouActivity has three debater
 * boards, showing level, downloads and replays. member() and gift() build the members and dated
 * gifts the boards rank.
 */
package tech.pelvira.www.nani.rank

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import backend.Account
import backend.Gifts
import backend.Messages
import backend.Rooms
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.clickRow
import tech.pelvira.www.nani.home.rank.BianshouActivity
import tech.pelvira.www.nani.home.rank.BianshouRankFragment
import tech.pelvira.www.nani.open
import tech.pelvira.www.nani.pollUntil
import tech.pelvira.www.nani.row
import tech.pelvira.www.nani.signIn
import tech.pelvira.www.nani.utils.util

/** The ranking boards: the room boards a room list's rank button opens, and the debater boards. */
@RunWith(RobolectricTestRunner::class)
class RankActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Signs the phone in and returns the stored member with its nickname set.
     */
    private fun member(phone: String, nickname: String) =
        Account.members.get(Account.signIn(phone).get("id").asInt).also { it.nickname = nickname }

    private fun gift(from: Int, to: Int, gold: Int, daysAgo: Int = 0) = Gifts.gifts.add(Gifts.Gift().apply {
        sendId = from
        receiveId = to
        this.gold = gold
        // Dates the gift in GMT+08:00, daysAgo whole days and one extra minute before now, so the
        // time is always in the past. For example, daysAgo 3 gives now − 259,200,000 − 60,000 ms.
        // 24L keeps the arithmetic in Long.
        created = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").apply { timeZone = TimeZone.getTimeZone("GMT+08:00") }
            .format(Date(System.currentTimeMillis() - daysAgo * 24L * 3600 * 1000 - 60_000))
    })

    @Test
    fun theRoomBoardsRankByGiftsTodayOrOverTheWeek() {
        val me = signIn("13800045501")
        val a = member("13800045502", "子鼠")
        val b = member("13800045503", "丑牛")
        // Today, b receives 80 + 30 = 110 and a receives 50, so b ranks first. Over the week, a
        // has 150 against b's 110, so a ranks first.
        gift(me.id, a.id, 50)
        gift(me.id, b.id, 80)
        gift(me.id, a.id, 100, daysAgo = 3)
        // An accepted relation from a to b, plus a's 30-gold gift to b, is expected to give a CP
        // row showing 30.
        Messages.relations.add(Messages.Relation().apply { memberId = a.id; toId = b.id; type = 0; status = 1 })
        gift(a.id, b.id, 30)
        // as ZhiboFragment.goRank starts it
        val boards = open(RankActivity::class.java, Intent(app, RankActivity::class.java).putExtra("typeS", 1))
        assertEquals(4, boards.findViewById<ViewPager2>(R.id.vp).adapter!!.itemCount)

        val charm = boards.list[0] as RankFragment
        // Keeps only a's and b's rows, in board order, because other members may also appear.
        val mine: () -> List<Int> = { charm.adapter.list.map { it.memberId }.filter { it == a.id || it == b.id } }
        pollUntil("today's charm board") { charm.adapter.isLoaded && mine().size == 2 }
        assertEquals(listOf(b.id, a.id), mine())
        val list = charm.binding!!.recyclerView
        // Row 0 holds the board's buttons. allBtn switches charm.day to 7.
        clickRow(list, 0) { it.findViewById<View>(R.id.allBtn) }
        assertEquals(7, charm.day)
        pollUntil("the week's charm board") { mine() == listOf(a.id, b.id) }

        boards.findViewById<ViewPager2>(R.id.vp).currentItem = 3
        val cp = boards.list[3] as RankFragment
        pollUntil("the CP board") { cp.adapter.list.any { it.memberId == a.id && it.toId == b.id } }
        // Adapter positions are one ahead of list indexes here because of row 0.
        val pair = row(cp.binding!!.recyclerView, 1 + cp.adapter.list.indexOfFirst { it.memberId == a.id && it.toId == b.id })
        assertEquals(View.VISIBLE, pair.findViewById<View>(R.id.toHead).visibility)
        assertEquals("30", pair.findViewById<TextView>(R.id.num).text.toString())
    }

    @Test
    fun aRowBackOnTheDayBoardShowsItsRankAgain() {
        val me = signIn("13800045701")
        val a = member("13800045702", "辰龙")
        gift(me.id, a.id, 60)
        val boards = open(RankActivity::class.java, Intent(app, RankActivity::class.java).putExtra("typeS", 1))
        val charm = boards.list[0] as RankFragment
        pollUntil("today's charm board") { charm.adapter.isLoaded && charm.adapter.list.any { it.memberId == a.id } }
        val list = charm.binding!!.recyclerView
        clickRow(list, 0) { it.findViewById<View>(R.id.allBtn) }
        pollUntil("the week's charm board") { charm.adapter.isLoaded && charm.adapter.list.any { it.memberId == a.id } }
        // one row view, bound on the week board and bound again once the day board is back
        val holder = charm.adapter.createViewHolder(list, charm.adapter.getItemViewType(1))
        charm.adapter.bindViewHolder(holder, 1)
        clickRow(list, 0) { it.findViewById<View>(R.id.weekBtn) }
        pollUntil("today's charm board again") { charm.adapter.isLoaded && charm.adapter.list.any { it.memberId == a.id } }
        charm.adapter.bindViewHolder(holder, 1)
        assertEquals(View.VISIBLE, holder.itemView.findViewById<View>(R.id.xuhao).visibility)
    }

    @Test
    fun theDebaterBoardsShowLevelDownloadsAndReplays() {
        signIn("13800045601")
        // b is at level 5 and a at level 3. a's room has 1 payer and 3 visitors, and b's room has
        // 2 payers and 1 visitor. That gives the expected orders: level 5 before 3, downloads 2
        // before 1, and replays 3 before 1.
        val a = member("13800045602", "寅虎").apply { bianshouLevel = 3 }
        val b = member("13800045603", "卯兔").apply { bianshouLevel = 5 }
        Rooms.rooms.add(Rooms.Room().apply { memberId = a.id; is_finish = 1 }).apply {
            paid[b.id] = 5
            visitors.addAll(listOf(101, 102, 103))
        }
        Rooms.rooms.add(Rooms.Room().apply { memberId = b.id; is_finish = 1 }).apply {
            paid[a.id] = 5
            paid[101] = 5
            visitors.add(104)
        }
        val boards = open(BianshouActivity::class.java, Intent(app, BianshouActivity::class.java))
        assertEquals(3, boards.findViewById<ViewPager2>(R.id.vp).adapter!!.itemCount)
        val expected = listOf(
            listOf(util.filterJiaose(5), util.filterJiaose(3)),
            listOf("下载2次", "下载1次"),
            listOf("回放3次", "回放1次"))
        for (board in 0..2) {
            boards.findViewById<ViewPager2>(R.id.vp).currentItem = board
            val tab = boards.list[board] as BianshouRankFragment
            // Returns the adapter indexes of a's and b's rows, which row() then looks up directly.
            val ours: () -> List<Int> = { tab.adapter.list.mapIndexedNotNull { i, u -> i.takeIf { u.memberId == a.id || u.memberId == b.id } } }
            pollUntil("debater board $board") { tab.adapter.isLoaded && ours().size == 2 }
            val texts = ours().map { row(tab.binding!!.recyclerView, it).findViewById<TextView>(R.id.num).text.toString() }
            assertEquals(expected[board], texts)
        }
    }
}
