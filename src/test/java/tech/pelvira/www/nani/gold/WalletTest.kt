/*
 * Tests the wallet screen reached from the voice tab, against member records and backend.Wallet
 * values seeded before it opens. The balance loads asynchronously, so each test first waits until
 * its text equals the seeded coins. It then acts through the buttons, sheets and dialogs and
 * checks both the views and the backend's numbers. No payment completes through an SDK. Alipay is
 * made to answer unpaid at once, a missing WeChat client yields a tip, and answer() plays WeChat's
 * callback by feeding a PayResp to WXPayEntryActivity.
 */
package tech.pelvira.www.nani.gold

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.Wallet
import com.tencent.mm.opensdk.modelpay.PayResp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.WebActivity
import tech.pelvira.www.nani.models.urls.datamodel.MemberPay
import tech.pelvira.www.nani.wxapi.WXPayEntryActivity
import tech.pelvira.www.nani.zhuti.idleUntil
import tech.pelvira.www.nani.zhuti.row
import tech.pelvira.www.nani.zhuti.tip

/** The wallet (voice tab → 钱包): balance and income, top-up, transfer, records, WeChat's answer. */
@RunWith(RobolectricTestRunner::class)
class WalletTest {

    /** The voice tab's wallet button opens the root host on MyGoldFragment. */
    private fun wallet(): MyGoldFragment {
        // The wallet is opened the way the app does it: qianbao starts a WebActivity, checked by
        // class name, and that intent builds the host.
        val main = tab(R.id.navigation_yuyin)
        main.findViewById<View>(R.id.qianbao).performClick()
        val next = shadowOf(main).nextStartedActivity
        assertEquals(WebActivity::class.java.name, next.component!!.className)
        return host(next).hosted()
    }

    private fun MyGoldFragment.shown() = binding.bugGold.text.toString()

    @Test
    fun theWalletShowsBalanceAndIncome() {
        val me = member("13800004201", coins = 120)
        me.receive_gold = 50
        // receive_gold is expected in gold1 and the yuegao entry in gold2.
        Wallet.yuegao[me.id] = 30
        val gold = wallet()
        idleUntil { gold.shown() == "120" }
        assertEquals("50", gold.binding.gold1.text.toString())
        assertEquals("30", gold.binding.gold2.text.toString())
    }

    @Test
    fun aTopUpOrderStaysUnpaid() {
        val me = member("13800004202", coins = 5)
        val gold = wallet()
        idleUntil { gold.shown() == "5" }
        gold.binding.chongzhi.performClick()
        val pack = topUpSheet()!!
        // the sheet shows the known balance at once; the first-purchase banner waits for /gold/income
        idleUntil { pack.findViewById<View>(R.id.isFirstBtn).visibility == View.VISIBLE }
        assertEquals("余额:5论否币", pack.findViewById<TextView>(R.id.yuBtn).text.toString())
        // btn3 selects the package that the resulting order is expected to have: amount 30, with
        // the matching description.
        pack.findViewById<View>(R.id.btn3).performClick()
        pack.findViewById<View>(R.id.buyBtn).performClick()
        // This is set after the sheet is open and just before 支付宝 is chosen, so the SDK treats the
        // next payment as a repeat and answers it unpaid.
        alipayAnswersAtOnce()
        clickText(lastDialog(), "支付宝")
        // The order row is written before the SDK is called, so it appears even though the payment
        // then fails.
        idleUntil { Wallet.orders.find { it.memberId == me.id } != null }
        val order = Wallet.orders.find { it.memberId == me.id }
        assertEquals(listOf("ali", 30, "花费30元购买300论否币", false), listOf(order.channel, order.amount, order.des, order.paid))
        idleUntil { tip() == "支付失败" }
        // A failed payment leaves the balance at the seeded 5.
        assertEquals(5, me.bug_gold)
    }


    @Test
    fun withoutWeChatNoOrderIsMade() {
        val me = member("13800004203")
        val gold = wallet()
        idleUntil { gold.shown() == "0" }
        gold.binding.chongzhi.performClick()
        topUpSheet()!!.findViewById<View>(R.id.buyBtn).performClick()
        clickText(lastDialog(), "微信")
        // With no WeChat client present, choosing 微信 only shows the install tip.
        assertEquals("请安装微信客户端", tip())
        // The sleep lets any stray request land before checking that no order was made.
        Thread.sleep(200)
        assertNull(Wallet.orders.find { it.memberId == me.id })
    }

    @Test
    fun roomIncomeTurnsIntoCoinsAtItsRate() {
        val me = member("13800004204", coins = 10)
        me.receive_gold = 100
        val gold = wallet()
        idleUntil { gold.shown() == "10" }
        gold.binding.transfer.performClick()
        val confirm = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        // The confirmation states the 0.4 rate before anything is converted.
        assertEquals("确认以0.4比例转成可消费论否币", confirm.findViewById<TextView>(android.R.id.message)!!.text.toString())
        confirm.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        // 100 × 0.4 = 40, plus the 10 already held, gives 50, and the room income drops to 0.
        idleUntil { gold.shown() == "50" }
        assertEquals("0", gold.binding.gold1.text.toString())
        assertEquals(listOf(50, 0), listOf(me.bug_gold, me.receive_gold))

        // The second transfer button, once confirmed, finds nothing to convert and leaves the
        // balance at 50.
        gold.binding.transfer1.performClick()
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        idleUntil { tip() == "没有可转换的收益" }
        assertEquals(50, me.bug_gold)
    }

    @Test
    fun recordsListIncomeAndExpense() {
        val me = member("13800004205", coins = 100)
        me.receive_gold = 10
        Wallet.yuegao[me.id] = 0
        val gold = wallet()
        idleUntil { gold.shown() == "100" }
        // The later record is listed first. Row 0 shows 8 as income, row 1 shows 20 as spending.
        backend.Wallet.record(me, 1, 28, 20, 0)
        backend.Wallet.record(me, 2, 6, 8, 0)
        gold.binding.mingxi.performClick()
        val list: RecorderListFragment = host(shadowOf(gold.requireActivity()).nextStartedActivity).hosted()
        idleUntil { list.adapter.list.size == 2 }
        val rows: RecyclerView = list.binding!!.recyclerView
        assertEquals(gold.getString(R.string.huode) + " 8 " + gold.getString(R.string.meilizhi),
            (row(rows, 0) as DealItemView).binding.fee.text.toString())
        assertEquals(gold.getString(R.string.huafei) + " 20 " + gold.getString(R.string.lunfoubi),
            (row(rows, 1) as DealItemView).binding.fee.text.toString())
    }

    @Test
    fun aReusedRecordRowDropsTheOldDescription() {
        // The row needs an activity context, and a MainActivity on the voice tab supplies one.
        val row = DealItemView(tab(R.id.navigation_yuyin))
        // Binding md_type 6 fills the content. Binding md_type 1 into the same view must then
        // clear it, as it would when a row is recycled.
        row.setHistoryData(MemberPay().apply { md_type = 6 })
        row.setHistoryData(MemberPay().apply { md_type = 1 })
        assertEquals("", row.binding.content.text.toString())
    }

    /** WeChat's answer reaches the registered listener: paid reloads the balance, cancelled says so. */
    @Test
    fun weChatsAnswerGoesToTheRegisteredListener() {
        val me = member("13800004206", coins = 1)
        val gold = wallet()
        idleUntil { gold.shown() == "1" }
        // The backend balance changes behind the screen, so 61 can show only if the screen reloads
        // after errCode 0.
        me.bug_gold = 61
        answer(0)
        idleUntil { gold.shown() == "61" }
        assertEquals(gold.getString(R.string.zhifuwanchen), tip())
        // errCode −2 shows the cancelled tip. No wait is needed because answer() has already idled
        // the looper.
        answer(-2)
        assertEquals(gold.getString(R.string.zhifuquxiao), tip())
    }

    /** With the top-up sheet open, the sheet hears WeChat and hands the new balance to the wallet. */
    @Test
    fun theSheetHandsTheNewBalanceOn() {
        val me = member("13800004207", coins = 2)
        val gold = wallet()
        idleUntil { gold.shown() == "2" }
        gold.binding.chongzhi.performClick()
        val pack = topUpSheet()!!
        idleUntil { pack.findViewById<View>(R.id.isFirstBtn).visibility == View.VISIBLE } // its own first load
        // The balance is raised while the sheet is open, so both the sheet and the wallet must
        // pick up 602.
        me.bug_gold = 602
        answer(0)
        idleUntil { pack.findViewById<TextView>(R.id.yuBtn).text == "余额:602论否币" }
        assertEquals("602", gold.shown())
        assertEquals("支付完成", tip())
    }

    /**
     * Builds a fresh entry activity for each answer and passes it a PayResp with the code. It
     * checks that the activity finishes itself, then idles the main looper so the listener's work
     * lands before the assertions.
     */
    private fun answer(errCode: Int) {
        val entry = Robolectric.buildActivity(WXPayEntryActivity::class.java).setup().get()
        entry.onResp(PayResp().apply { this.errCode = errCode })
        assertTrue(entry.isFinishing)
        shadowOf(android.os.Looper.getMainLooper()).idle()
    }
}
