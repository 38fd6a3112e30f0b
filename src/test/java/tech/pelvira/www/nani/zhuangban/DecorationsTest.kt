/*
 * Covers the decoration shop reached from the voice tab, which shows items of one type per page.
 * item() puts items into the backend with prices worked out from one base price. The first test
 * buys a 20-coin frame with 25 coins, then opens the backpack and wears the frame from there. The
 * second test offers 39 coins for a 40-coin item and expects the top-up sheet, with the coins left
 * unchanged.
 */
package tech.pelvira.www.nani.zhuangban

import android.view.View
import android.widget.TextView
import backend.Decorations
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.fragments.BackgroundListFragment
import tech.pelvira.www.nani.fragments.MyBackgroundListFragment
import tech.pelvira.www.nani.gold.host
import tech.pelvira.www.nani.gold.hosted
import tech.pelvira.www.nani.gold.lastDialog
import tech.pelvira.www.nani.gold.member
import tech.pelvira.www.nani.gold.started
import tech.pelvira.www.nani.gold.tab
import tech.pelvira.www.nani.gold.topUpSheet
import tech.pelvira.www.nani.yuyin.FindFragment
import tech.pelvira.www.nani.yuyin.zhibo.ZhiboFragment
import tech.pelvira.www.nani.yuyin.zhibo.ZhiboItemView
import tech.pelvira.www.nani.zhuti.idleUntil
import tech.pelvira.www.nani.zhuti.row

/** Decorations (voice tab → 装扮): the shop's tabs, buying an item, the backpack and wearing one. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1200dp")
class DecorationsTest {

    /**
     * Stores an item whose other prices follow from gold7: with 20, gold30 is 60 and gold100 is
     * 160. Its url is built from the type, so type 2 gives "kuang2".
     */
    private fun item(type: Int, name: String, gold7: Int) = Decorations.items.add(Decorations.Item().apply {
        this.type = type
        this.name = name
        url = "kuang$type"
        this.gold7 = gold7
        gold30 = gold7 * 3
        gold100 = gold7 * 8
    })

    @Test
    fun anItemIsBoughtThenWornFromTheBackpack() {
        val frame = item(2, "金色头像框", 20)
        // A second frame makes the list hold two rows, so the bought one has to be found by its
        // position.
        item(2, "银色头像框", 10)
        val me = member("13800004331", coins = 25)
        val main = tab(R.id.navigation_yuyin)
        val rooms = (main.supportFragmentManager.findFragmentById(R.id.fragment_id) as FindFragment).list[0] as ZhiboFragment
        idleUntil { rooms.adapter.isLoaded }
        (row(rooms.binding!!.recyclerView, 0) as ZhiboItemView).binding.btn1.performClick()
        val shop = started(ZhuangbanActivity::class.java, shadowOf(main).nextStartedActivity)
        val frames = shop.list[0] as BackgroundListFragment
        // The wait ends when the frames page shows as many rows as the backend holds type-2 items.
        idleUntil { frames.binding.recyclerView.adapter?.itemCount == Decorations.items.where { it.type == 2 }.size }
        // Assumes the adapter lists the type-2 items in the order the backend's query returns
        // them.
        val at = Decorations.items.where { it.type == 2 }.indexOf(frame)
        row(frames.binding.recyclerView, at).performClick()
        val sheet = lastDialog()
        assertEquals("金色头像框", sheet.findViewById<TextView>(R.id.name).text.toString())
        // The sheet shows the gold7 price, 20.
        assertEquals("20", sheet.findViewById<TextView>(R.id.gold).text.toString())
        sheet.findViewById<View>(R.id.goldB).performClick()
        idleUntil { Decorations.owned.find { it.memberId == me.id } != null }
        // 25 coins minus the 20-coin price leaves 5.
        assertEquals(5, me.bug_gold)

        shop.binding.nextBtn.performClick()
        val bag: MyBackgroundListFragment = host(shadowOf(shop).nextStartedActivity).hosted()
        idleUntil { bag.binding.recyclerView.adapter?.itemCount == 1 }
        val apply = row(bag.binding.recyclerView, 0).findViewById<TextView>(R.id.applyBtn)
        assertEquals(bag.getString(R.string.yingyong), apply.text.toString())
        apply.performClick()
        // The button's text changes from yingyong to shiyongzhong only after the backend answers,
        // which is why the row is looked up afresh on each pass.
        idleUntil { row(bag.binding.recyclerView, 0).findViewById<TextView>(R.id.applyBtn).text == bag.getString(R.string.shiyongzhong) }
        // The stored ownership record is marked as in use.
        assertEquals(1, Decorations.owned.find { it.memberId == me.id }.is_use)
    }

    @Test
    fun anItemCostingMoreThanTheCoinsIsNotBought() {
        val crown = item(5, "气泡", 40)
        val me = member("13800004332", coins = 39)
        // Here the shop is built from an empty intent, not opened from the room list.
        val shop = started(ZhuangbanActivity::class.java, android.content.Intent())
        // Bubbles are on the shop's second page, which is selected before its fragment is read.
        shop.binding.vp!!.currentItem = 1
        val bubbles = shop.list[1] as BackgroundListFragment
        idleUntil { bubbles.binding.recyclerView.adapter != null }
        row(bubbles.binding.recyclerView, Decorations.items.where { it.type == 5 }.indexOf(crown)).performClick()
        lastDialog().findViewById<View>(R.id.goldB).performClick()
        idleUntil { topUpSheet() != null }
        // At 39 coins against a price of 40, the purchase asks for a top-up, and the member's
        // coins stay as they were.
        assertEquals(39, me.bug_gold)
    }
}
