/*
 * Tests the membership page under Robolectric: expiry display, the no-membership tip, buying with
 * Alipay or WeChat, and the login guard. membership() reaches the page the way a user does, by
 * tapping the chip on the center tab and hosting the activity that tap started, so each test gets
 * a fresh page for a member made by member(). The tests then idle until the page's answers land,
 * and check the binding, the tip text and the backend's Wallet lists.
 */
package tech.pelvira.www.nani.membership

import android.content.Intent
import android.view.View
import backend.Wallet
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.center.clearTip
import tech.pelvira.www.nani.gold.alipayAnswersAtOnce
import tech.pelvira.www.nani.gold.clickText
import tech.pelvira.www.nani.gold.host
import tech.pelvira.www.nani.gold.hosted
import tech.pelvira.www.nani.gold.lastDialog
import tech.pelvira.www.nani.gold.member
import tech.pelvira.www.nani.gold.tab
import tech.pelvira.www.nani.zhuti.idleUntil
import tech.pelvira.www.nani.zhuti.signOut
import tech.pelvira.www.nani.zhuti.tip

/** Membership (Me → the membership chip): its expiry, buying a plan with WeChat or Alipay. */
@RunWith(RobolectricTestRunner::class)
class MembershipTest {

    private fun membership(): MemberShipFragment {
        clearTip() // an earlier test's tip would pass for this page's own answer
        // Opens the center tab; its membership chip only starts an activity, so the next lines
        // read that intent and host it themselves.
        val main = tab(R.id.navigation_center)
        main.findViewById<View>(R.id.membership).performClick()
        val next = shadowOf(main).nextStartedActivity
        // The started intent must name the page by the huiyuanzhongxin string, or host() would
        // show some other screen.
        assertEquals(main.getString(R.string.huiyuanzhongxin), next.getStringExtra("type"))
        return host(next).hosted()
    }

    @Test
    fun theChipShowsTheMembershipsEnd() {
        val me = member("13800004211")
        // Both the member's flag and a stored Wallet.Membership row with an end date are set up,
        // so the page has an expiry to show.
        me.membership = 1
        Wallet.memberships.add(Wallet.Membership().apply { memberId = me.id; ended = "2099-01-31" })
        val page = membership()
        // membershipshuo turning visible marks the page's answer as bound; reading expireDate
        // before that would see the layout's default text.
        idleUntil { page.binding.membershipshuo.visibility == View.VISIBLE }
        // The expiry line is the daoqiriqi label, a newline, then the stored end date, e.g.
        // "…\n2099-01-31".
        assertEquals(page.getString(R.string.daoqiriqi) + "\n2099-01-31", page.binding.expireDate.text.toString())
    }

    @Test
    fun noMembershipIsSaid() {
        member("13800004212")
        val page = membership()
        idleUntil { tip() == page.getString(R.string.weichadaonindehuiyuanxinxi) }
        // With no membership row, the tip is the only sign and the membership block stays GONE.
        assertEquals(View.GONE, page.binding.membershipshuo.visibility)
    }

    @Test
    fun aPlanBoughtWithAlipayStaysUnpaid() {
        val me = member("13800004213")
        val page = membership()
        // the page's own answer (no membership) comes first, so it can't replace the tip below
        idleUntil { tip() == page.getString(R.string.weichadaonindehuiyuanxinxi) }
        // The month plan is chosen; the channel dialog it raises is read through lastDialog().
        page.binding.month.performClick()
        // Set up before the Alipay option is tapped, since that tap is what starts the payment.
        alipayAnswersAtOnce()
        clickText(lastDialog(), page.getString(R.string.zhifubao))
        idleUntil { Wallet.orders.find { it.memberId == me.id } != null }
        val order = Wallet.orders.find { it.memberId == me.id }
        // The month plan is stored as channel "ali", amount 19, type 1, still unpaid.
        assertEquals(listOf("ali", 19, 1, false), listOf(order.channel, order.amount, order.type, order.paid))
        idleUntil { tip() == page.getString(R.string.zhifushibai) }
        // The failed payment leaves the member's membership flag at 0.
        assertEquals(0, me.membership)
    }

    @Test
    fun withoutWeChatNoPaymentIsAsked() {
        val me = member("13800004214")
        val page = membership()
        // the page's own answer (no membership) comes first, so it can't replace the tip below
        idleUntil { tip() == page.getString(R.string.weichadaonindehuiyuanxinxi) }
        page.binding.year.performClick()
        clickText(lastDialog(), page.getString(R.string.weixin))
        // Without WeChat the tip shows at once, before any request is made.
        assertEquals(page.getString(R.string.anzhuanweixin), tip())
        // Gives an order request, had one been sent, time to reach the backend before the check
        // that none exists.
        Thread.sleep(200)
        assertNull(Wallet.orders.find { it.memberId == me.id })
    }

    @Test
    fun buyingNeedsALogin() {
        signOut()
        // After signOut the page is hosted straight from an intent rather than through the center
        // tab as membership() does.
        val page = host(Intent().putExtra("type", "会员中心")).hosted<MemberShipFragment>()
        val before = ShadowDialog.getLatestDialog()
        page.binding.ji.performClick()
        assertEquals(page.getString(R.string.loginhoucaozuo), tip())
        // The same latest dialog as before the tap means no plan or channel dialog was opened,
        // only the login tip.
        assertSame(before, ShadowDialog.getLatestDialog())
    }
}
