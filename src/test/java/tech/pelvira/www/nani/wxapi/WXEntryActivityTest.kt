/*
 * Feeds WXEntryActivity hand-built SendAuth responses through onResp and checks the result. An
 * ERR_OK answer with a code signs a member in and stores him, while a cancel or an empty code only
 * shows a tip. Every test starts signed out, and answer() builds a fresh activity for each
 * response so that its finishing can be checked.
 */
package tech.pelvira.www.nani.wxapi

import android.view.View
import backend.Account
import com.github.kittinunf.fuel.core.FuelManager
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.center.awaitTip
import tech.pelvira.www.nani.center.signOut
import tech.pelvira.www.nani.center.socketLogin
import tech.pelvira.www.nani.center.until
import tech.pelvira.www.nani.models.dao.UserDao

/** WeChat's answer to the login sheet's request (no WeChat app here: the test hands it in). */
@RunWith(RobolectricTestRunner::class)
class WXEntryActivityTest {

    @Before
    fun setUp() = signOut()

    /**
     * code defaults to empty, the case the refusal test relies on.
     */
    private fun answer(errCode: Int, code: String = ""): WXEntryActivity {
        val activity = Robolectric.buildActivity(WXEntryActivity::class.java).setup().get()
        activity.onResp(SendAuth.Resp().apply { this.errCode = errCode; this.code = code })
        return activity
    }

    @Test
    fun weChatLoginStoresTheMember() {
        val first = socketLogin {
            // The login counts as done once userinfo holds a non-zero id.
            answer(BaseResp.ErrCode.ERR_OK, "wx-code-1").also { until { AppApplication.userinfo.id != 0 } }
        }
        val user = AppApplication.userinfo
        assertEquals(user.id, Account.byToken(user.token).id)
        assertEquals(user.token, FuelManager.instance.baseHeaders!!["Authorization"])
        assertEquals(user.id, UserDao().queryAlluserinfo().single().id)
        // a new member is welcomed first
        assertFalse(first.isFinishing)
        // For a new member, the welcome dialog's startfind button is what finishes the activity.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.startfind).performClick()
        assertTrue(first.isFinishing)

        signOut()
        // The same WeChat code signs in the same member again, and this time the activity finishes
        // without any click.
        val again = socketLogin { answer(BaseResp.ErrCode.ERR_OK, "wx-code-1").also { until { it.isFinishing } } }
        assertEquals(user.id, AppApplication.userinfo.id)
    }

    @Test
    fun cancelAndRefusalAreShown() {
        val cancelled = answer(BaseResp.ErrCode.ERR_USER_CANCEL)
        awaitTip("微信用户取消")
        assertTrue(cancelled.isFinishing)

        signOut()
        // An OK answer with an empty code is refused and leaves the user id at 0.
        answer(BaseResp.ErrCode.ERR_OK, "")
        awaitTip("微信授权失败")
        assertEquals(0, AppApplication.userinfo.id)
    }
}
