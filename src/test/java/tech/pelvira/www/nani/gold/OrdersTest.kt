/*
 * Exercises orders against the in-memory backend tables. Helpers add rooms and deals directly. The
 * tests then open the wallet, the order list, an order's detail, the rating form and the replay
 * shop, and assert on both the views and the tables. detail() is the shared entry for a single
 * order and waits until the page's main view is visible. A purchase is checked end to end: the
 * deal's fields, both members' coins, the room's paid map, and the intent to the order page. A
 * balance that is too low must leave the deals and coins unchanged.
 */
package tech.pelvira.www.nani.gold

import android.content.Intent
import android.view.View
import backend.Deals
import backend.Gifts
import backend.Rooms
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.WebActivity
import tech.pelvira.www.nani.chanage.CommentFragment
import tech.pelvira.www.nani.zhuti.idleUntil

/** Orders: my orders from the wallet, an order's detail and rating, buying a room's replay. */
@RunWith(RobolectricTestRunner::class)
class OrdersTest {

    /** A finished room of [owner] whose replay costs [gold]. */
    private fun room(owner: Int, gold: Int = 30) = Rooms.rooms.add(Rooms.Room().apply {
        memberId = owner
        this.gold = gold
        title = "回放$owner"
        is_finish = 1
    })

    /**
     * By default a deal is a REPLAY at status 4 costing 30 coins. The buyer goes in member_id and
     * the seller in mpid, which is the split the placed and received tabs and the rating check
     * rely on.
     */
    private fun deal(buyer: Int, seller: Int, type: Int = Deals.REPLAY, status: Int = 4, room: Int = 0) =
        Deals.deals.add(Deals.Deal().apply {
            member_id = buyer
            mpid = seller
            this.type = type
            this.status = status
            chanage_id = room
            gold = 30
            created = "2026-01-01 10:00:00"
        })

    private fun detail(dealId: Int): DealDetailFragment {
        // The detail page opens in the root host with type and deal_id extras, and hosted() reads
        // the fragment placed in R.id.fragment.
        val page: DealDetailFragment = host(Intent().putExtra("type", "订单详情").putExtra("deal_id", dealId)).hosted()
        idleUntil { page.binding.main.visibility == View.VISIBLE }
        return page
    }

    @Test
    fun myOrdersArePlacedAndReceived() {
        val seller = member("13800004302")
        val me = member("13800004301")
        // Two deals bought by me and one sold by me: the placed tab must list two, and the
        // received tab one.
        deal(me.id, seller.id)
        deal(me.id, seller.id, type = Deals.COURSE)
        deal(seller.id, me.id)
        val gold: MyGoldFragment = host(Intent().putExtra("type", "我的钱包")).hosted()
        idleUntil { gold.binding.bugGold.text.isNotEmpty() }
        gold.binding.dingdan.performClick()
        // The orders activity is built from the intent that the wallet's dingdan button started.
        val orders = started(MyDealActivity::class.java, shadowOf(gold.requireActivity()).nextStartedActivity)
        val (placed, received) = orders.list.map { it as DealListFragment }
        idleUntil { placed.adapter.list.size == 2 }
        // The expected order puts the COURSE deal, added later, before the REPLAY deal.
        assertEquals(listOf(Deals.COURSE, Deals.REPLAY), placed.adapter.list.map { it.type })
        // Paging to item 1 brings up the received tab, whose list loads separately.
        orders.binding.vp.currentItem = 1
        idleUntil { received.adapter.list.size == 1 }
        assertEquals(seller.id, received.adapter.list[0].member_id)
    }

    @Test
    fun aFinishedReplayOrderIsRated() {
        val seller = member("13800004304")
        val me = member("13800004303")
        val r = room(seller.id)
        val d = deal(me.id, seller.id, room = r.id)
        val page = detail(d.id)
        // Only the prefix is compared, for example "No.7 - " for deal 7, because the rest of the
        // line is the time.
        assertEquals("No.${d.id} - ", page.binding.time.text.toString().substring(0, "No.${d.id} - ".length))
        assertEquals(View.VISIBLE, page.binding.commentBtn.visibility)
        page.binding.commentBtn.performClick()
        val next = shadowOf(page.requireActivity()).nextStartedActivity
        // Rating opens a host of type 评价 keyed by the deal's room, so the comment is stored
        // against chanage_id, not against the deal.
        assertEquals(listOf("评价", r.id), listOf(next.getStringExtra("type"), next.getIntExtra("chanage_id", 0)))
        val form = host(next)
        val rating: CommentFragment = form.hosted()
        // Choosing saizhi1 is what must come back as type 1 on the stored comment.
        rating.binding.saizhi1.performClick()
        rating.binding.text.setText("讲得好")
        form.binding.navi.binding.submitBtn.performClick()
        // Submitting is asynchronous, so the test waits for the comment to appear in
        // Gifts.comments before reading it.
        idleUntil { Gifts.comments.find { it.chanage_id == r.id } != null }
        val c = Gifts.comments.find { it.chanage_id == r.id }
        assertEquals(listOf(1, "讲得好", me.id), listOf(c.type, c.comment, c.memberId))
        idleUntil { form.isFinishing }
    }

    /** 评价 shows for one's own finished or cancelled orders of the rated types only. */
    @Test
    fun ratingIsOfferedOnlyForOwnFinishedRatedOrders() {
        val seller = member("13800004306")
        val me = member("13800004305")
        fun offered(d: Deals.Deal) = detail(d.id).binding.commentBtn.visibility == View.VISIBLE
        assertTrue(offered(deal(me.id, seller.id, type = Deals.COURSE, status = 3)))
        assertEquals(false, offered(deal(me.id, seller.id, type = Deals.COURSE, status = 1)))
        assertEquals(false, offered(deal(me.id, seller.id, type = 13)))
        assertEquals(false, offered(deal(seller.id, me.id)))
    }

    /** An order under way, awaiting a cancel's confirmation or frozen says so on its page. */
    @Test
    fun anOpenOrderShowsItsStatus() {
        val seller = member("13800004312")
        val me = member("13800004311")
        // Statuses 1, 2 and 5 must show the three texts in that order.
        val shown = listOf(1, 2, 5).map { detail(deal(me.id, seller.id, status = it).id).binding.status.text.toString() }
        assertEquals(listOf("正在进行", "取消待确认", "冻结"), shown)
    }

    private fun buy(roomId: Int): MakeDealActivity {
        val shop = started(MakeDealActivity::class.java, Intent().putExtra("chanage_id", roomId))
        // Clicks on the shop's button are made only after bottomV is visible.
        idleUntil { shop.binding.bottomV.visibility == View.VISIBLE }
        return shop
    }

    @Test
    fun aReplayIsBoughtAndItsOrderOpens() {
        val seller = member("13800004308")
        val me = member("13800004307", coins = 50)
        val r = room(seller.id)
        val shop = buy(r.id)
        // The total line shows the room's price of 30 between the two strings.
        assertEquals(shop.getString(R.string.zonggong) + " 30 " + shop.getString(R.string.lunfoubi), shop.binding.addComment.text.toString())
        shop.binding.addComment.performClick()
        // the order page opens on the backend's answer, once the order is complete (listed before that)
        idleUntil { shadowOf(shop).peekNextStartedActivity() != null }
        val d = Deals.deals.find { it.member_id == me.id }
        // The stored deal is a REPLAY of 30 coins for the room, at status 4.
        assertEquals(listOf(Deals.REPLAY, 30, r.id, 4), listOf(d.type, d.gold, d.chanage_id, d.status))
        // 50 − 30 leaves me 20. The seller's receive_gold gains 30, and the room's paid map
        // records 30 for me.
        assertEquals(listOf(20, 30, 30), listOf(me.bug_gold, seller.receive_gold, r.paid[me.id]))
        val next = shadowOf(shop).nextStartedActivity
        // The order page's intent carries the new deal's id.
        assertEquals(listOf(shop.getString(R.string.dingdan), d.id), listOf(next.getStringExtra("type"), next.getIntExtra("deal_id", 0)))
    }

    @Test
    fun tooFewCoinsOffersATopUpAndOrdersNothing() {
        val seller = member("13800004310")
        val me = member("13800004309", coins = 29)
        val shop = buy(room(seller.id).id)
        shop.binding.addComment.performClick()
        // The dialog shown for too few coins offers chongzhi, and tapping it opens the wallet host
        // instead of ordering.
        clickText(lastDialog(), shop.getString(R.string.chongzhi))
        val next = shadowOf(shop).nextStartedActivity
        assertEquals(listOf(WebActivity::class.java.name, shop.getString(R.string.wodeqianbao)),
            listOf(next.component!!.className, next.getStringExtra("type")))
        // The sleep gives any background request time to land before the checks that no deal
        // exists and that 29 coins remain.
        Thread.sleep(200)
        assertNull(Deals.deals.find { it.member_id == me.id })
        assertEquals(29, me.bug_gold)
    }
}
