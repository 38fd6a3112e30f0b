/*
 * Runs the login sheet shown over MainActivity through its phone, email and form-check paths,
 * against in-process Account and Sockets stores. Before each test, setUp signs out, replaces the
 * socket and starts a new MainActivity. sheet() then takes the latest dialog, gives its LoginView
 * the socket's randomStr and ticks the agreement box, so every test begins from a fillable form.
 * Codes are requested with the send button and read back from Account.codeFor, and submits run
 * inside socketLogin. The tests then check the stored user, the Authorization header, the socket
 * room and the tips shown.
 */
package tech.pelvira.www.nani.widget

import android.app.Dialog
import android.os.Looper
import android.view.View
import com.github.kittinunf.fuel.core.FuelManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import backend.Account
import backend.Sockets
import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.MainActivity
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.WebActivity
import tech.pelvira.www.nani.ai.AICoachFragment
import tech.pelvira.www.nani.center.awaitTip
import tech.pelvira.www.nani.center.clearTip
import tech.pelvira.www.nani.center.find
import tech.pelvira.www.nani.center.freshSocket
import tech.pelvira.www.nani.center.lastTip
import tech.pelvira.www.nani.center.signOut
import tech.pelvira.www.nani.center.socketLogin
import tech.pelvira.www.nani.center.socketRandomStr
import tech.pelvira.www.nani.center.started
import tech.pelvira.www.nani.center.until
import tech.pelvira.www.nani.config.AppConfig
import tech.pelvira.www.nani.models.dao.UserDao
import tech.pelvira.www.nani.utils.util

/**
 * The login sheet (util.showLogin → LoginView, LoginPresenter) against the backend replacement:
 * the code the server keeps for a phone or address is read with Account.codeFor, as a member would
 * read the SMS.
 */
@RunWith(RobolectricTestRunner::class)
class LoginViewTest {
    /**
     * Set in setUp, so every test sees an activity created after the sign-out.
     */
    private lateinit var main: MainActivity

    @Before
    fun setUp() {
        signOut()
        freshSocket()
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Idling once lets the activity's posted start-up work finish before a test touches it.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Selecting a navigation item and idling adds that item's fragment, tagged with the item's id,
     * which is how the tests find it.
     */
    private fun showTab(item: Int) {
        main.binding.navigation.selectedItemId = item
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The sheet util.showLogin put over MainActivity, once the socket gave it a randomStr. */
    private fun sheet(): Pair<Dialog, LoginView> {
        // The sheet must be the newest dialog when this runs; any later dialog would be picked
        // instead.
        val dialog = ShadowDialog.getLatestDialog()
        val view = find(dialog.window!!.decorView, LoginView::class.java)!!
        // Supplying randomStr and ticking xieyiBtn here clears the preconditions the form checks,
        // so tests that want the box unticked untick it themselves.
        view.randomStr = socketRandomStr()
        view.binding.xieyiBtn.isChecked = true
        return dialog to view
    }

    /**
     * The send completes asynchronously. This waits until the server holds a code for the address,
     * then returns that code.
     */
    private fun sendCode(view: LoginView, address: String): String {
        view.binding.inputPhone.setText(address)
        view.binding.btnSendCode.performClick()
        until { Account.codeFor(address) != null }
        return Account.codeFor(address)!!
    }

    @Test
    fun phoneLoginFromTheAiCoachTab() {
        val phone = "13900000010"
        // The member exists before the login, so the login must resolve to this id rather than
        // create a new member.
        val known = Account.signIn(phone).get("id").asInt
        showTab(R.id.navigation_center)
        showTab(R.id.navigation_ai)
        val ai = main.supportFragmentManager.findFragmentByTag(R.id.navigation_ai.toString()) as AICoachFragment
        // Clicking the item at adapter position 1 on the AI tab while signed out must open the
        // login sheet.
        ai.binding.recyclerView.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val (dialog, view) = sheet()
        view.binding.inputCode.setText(sendCode(view, phone))
        socketLogin {
            view.binding.submit.performClick()
            until { !dialog.isShowing }
        }

        // The same id must appear in AppApplication.userinfo, in the single stored user row,
        // behind the token sent as Authorization, and in the member's socket room.
        val user = AppApplication.userinfo
        assertEquals(known, user.id)
        assertEquals(known, UserDao().queryAlluserinfo().single().id)
        assertEquals(user.token, FuelManager.instance.baseHeaders!!["Authorization"])
        assertEquals(known, Account.byToken(user.token).id)
        until { Sockets.membersIn("member:$known").contains(known) }
        // updateUser: the Me tab shows him
        showTab(R.id.navigation_center)
        val me = main.supportFragmentManager.findFragmentByTag(R.id.navigation_center.toString())!!
        assertEquals(user.nickname, find(me.requireView(), NickName::class.java)!!.text)
    }

    @Test
    fun emailLoginSendsTheAddressAsEmail() {
        util.showLogin(main)
        val (dialog, view) = sheet()
        // After switching to email, loginByPhone becomes visible, and the same inputPhone field
        // takes the address.
        view.binding.loginByEmail.performClick()
        assertEquals(View.VISIBLE, view.binding.loginByPhone.visibility)
        val address = "debater@example.com"
        view.binding.inputCode.setText(sendCode(view, address))
        socketLogin {
            view.binding.submit.performClick()
            // first login: the welcome dialog; its cancel closes it and the sheet
            until { ShadowDialog.getLatestDialog() != dialog }
        }
        val welcome = ShadowDialog.getLatestDialog()
        welcome.findViewById<View>(R.id.cancelBtn).performClick()
        assertFalse(welcome.isShowing)
        assertFalse(dialog.isShowing)
        assertEquals(AppApplication.userinfo.id, Account.byToken(AppApplication.userinfo.token).id)
        // After a successful login the server no longer holds a code for the address.
        assertNull(Account.codeFor(address))
    }

    @Test
    fun agreementLinkOpensTheWebPageInTheRootHost() {
        util.showLogin(main)
        val (_, view) = sheet()
        view.binding.xieyiText.performClick()
        val intent = started(main)
        assertEquals(WebActivity::class.java.name, intent.component!!.className)
        assertEquals(main.getString(R.string.wangye), intent.getStringExtra("type"))
        // The agreement page is /static/agreement.html under AppConfig.DOMAIN.
        assertEquals(AppConfig.DOMAIN + "/static/agreement.html", intent.getStringExtra("url"))
    }

    @Test
    fun theFormIsCheckedBeforeAnythingIsSent() {
        util.showLogin(main)
        val (_, view) = sheet()
        // The checks run in order: agreement box first (weixinLogin included), then phone, then
        // code. Each failing click shows its tip and sends nothing, so no code is recorded and
        // submit never enters loading.
        view.binding.xieyiBtn.isChecked = false
        view.binding.submit.performClick()
        assertEquals(main.getString(R.string.tongyixieyi), lastTip())
        view.binding.weixinLogin.performClick()
        assertEquals(main.getString(R.string.tongyixieyi), lastTip())
        view.binding.xieyiBtn.isChecked = true
        view.binding.submit.performClick()
        assertEquals(main.getString(R.string.shoujihaobitian), lastTip())
        view.binding.inputPhone.setText("13900000011")
        view.binding.submit.performClick()
        assertEquals(main.getString(R.string.yanzhenmabitian), lastTip())
        assertFalse(view.binding.submit.isLoading)
        assertNull(Account.codeFor("13900000011"))
        // In email mode, an empty address gets the noemail tip.
        view.binding.loginByEmail.performClick()
        view.binding.submit.performClick()
        assertEquals(main.getString(R.string.noemail), lastTip())
        // no WeChat app here
        view.binding.weixinLogin.performClick()
        assertEquals(main.getString(R.string.anzhuanweixin), lastTip())
    }

    @Test
    fun failedAnswersAreShownAndTheButtonsComeBack() {
        util.showLogin(main)
        val (dialog, view) = sheet()
        val code = sendCode(view, "13900000012")
        // Picks a wrong code whatever the real one is: 000001 when the real code is 000000,
        // otherwise 000000.
        view.binding.inputCode.setText(if (code == "000000") "000001" else "000000")
        clearTip()
        view.binding.submit.performClick()
        // submit enters loading as soon as it is clicked and leaves it once the 验证码错误 answer
        // arrives, while the sheet stays open.
        assertTrue(view.binding.submit.isLoading)
        awaitTip("验证码错误")
        assertFalse(view.binding.submit.isLoading)
        assertTrue(dialog.isShowing)

        // a send the server refuses (no address) leaves the button usable
        view.binding.inputPhone.setText(" ")
        clearTip()
        view.binding.btnSendCode.performClick()
        assertFalse(view.binding.btnSendCode.isEnabled)
        awaitTip("手机号必填")
        assertTrue(view.binding.btnSendCode.isEnabled)
        // The refused send does not touch the code already held for the earlier number.
        assertNotNull(Account.codeFor("13900000012"))
    }
}
