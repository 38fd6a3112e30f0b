/*
 * Drives the prop card page from the voice tab and checks both the screen and the backend stores
 * (Rooms.cards, Wallet.fees, the member record) after each tap. cards() walks to the page, and
 * count() reads a row's card text, which is the card name alone or the name with "×n" appended.
 */
package tech.pelvira.www.nani.card

import android.view.View
import android.widget.TextView
import backend.Rooms
import backend.Wallet
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.gold.host
import tech.pelvira.www.nani.gold.hosted
import tech.pelvira.www.nani.gold.member
import tech.pelvira.www.nani.gold.tab
import tech.pelvira.www.nani.gold.topUpSheet
import tech.pelvira.www.nani.yuyin.FindFragment
import tech.pelvira.www.nani.yuyin.zhibo.ZhiboFragment
import tech.pelvira.www.nani.yuyin.zhibo.ZhiboItemView
import tech.pelvira.www.nani.zhuti.idleUntil
import tech.pelvira.www.nani.zhuti.row
import tech.pelvira.www.nani.zhuti.tip

/** Prop cards (voice tab → 道具卡): the list, buying one with coins, using the invisibility card. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1200dp")
class CardsTest {

    /** The voice tab's header row offers 道具卡, which opens the root host on MyCardFragment. */
    private fun cards(): MyCardFragment {
        val main = tab(R.id.navigation_yuyin)
        val find = main.supportFragmentManager.findFragmentById(R.id.fragment_id) as FindFragment
        val rooms = find.list[0] as ZhiboFragment
        // The room list loads asynchronously, and row 0 does not exist until the adapter reports
        // loaded, so the click below would fail without this wait.
        idleUntil { rooms.adapter.isLoaded }
        (row(rooms.binding!!.recyclerView, 0) as ZhiboItemView).binding.btn3.performClick()
        // The click starts a new activity, so the intent is taken from the main activity's shadow
        // and the hosted MyCardFragment is built from it.
        val page: MyCardFragment = host(shadowOf(main).nextStartedActivity).hosted()
        idleUntil { page.binding.recyclerView.adapter != null }
        return page
    }

    private fun MyCardFragment.count(position: Int): String =
        row(binding.recyclerView, position).findViewById<TextView>(R.id.card).text.toString()

    @Test
    fun aCardIsBoughtWithCoins() {
        // The member starts with 15 coins and ends with 5, so the card in row 0 costs 10, which
        // matches the gold field of the fee record below.
        val me = member("13800004321", coins = 15)
        val page = cards()
        assertEquals(page.getString(R.string.fangkashangzuoka), page.count(0))
        row(page.binding.recyclerView, 0).findViewById<View>(R.id.btn).performClick()
        // The purchase answers asynchronously, and the row reading ×1 is what shows that the tip
        // and balance below are settled.
        idleUntil { page.count(0) == page.getString(R.string.fangkashangzuoka) + "×1" }
        assertEquals(page.getString(R.string.goumaichenggong), tip())
        assertEquals(5, me.bug_gold)
        assertEquals(listOf(1, 28, 10), Wallet.fees.find { it.member_id == me.id }.let { listOf(it.type, it.md_type, it.gold) })
    }

    @Test
    fun usingTheInvisibilityCardLowersItsCount() {
        val me = member("13800004322")
        // Two invisibility cards are seeded straight into the store, so row 2 shows ×2 before any
        // tap.
        Rooms.cards[me.id] = hashMapOf(Rooms.YINSHEN_CARD to 2)
        val page = cards()
        assertEquals(page.getString(R.string.yinshenka) + "×2", page.count(2))
        row(page.binding.recyclerView, 2).findViewById<View>(R.id.useBtn).performClick()
        idleUntil { page.count(2) == page.getString(R.string.yinshenka) + "×1" }
        assertEquals(page.getString(R.string.yinshengkaiqichenggong), tip())
        // Using one card lowers the stored count from 2 to 1 and sets the member's isYinsheng flag
        // to 1.
        assertEquals(listOf(1, 1), listOf(Rooms.cards[me.id]!![Rooms.YINSHEN_CARD], me.isYinsheng))
    }

    @Test
    fun withNoCoinsTheTopUpSheetOpens() {
        val me = member("13800004323")
        val page = cards()
        // No coins were given to member(), so the buy button in row 1 opens the top-up sheet
        // instead of buying.
        row(page.binding.recyclerView, 1).findViewById<View>(R.id.btn).performClick()
        assertTrue(topUpSheet() != null)
        // The sleep gives any stray purchase time to reach the backend, so the null check would
        // catch a card handed out without payment.
        Thread.sleep(200)
        assertEquals(null, Rooms.cards[me.id])
    }

}
