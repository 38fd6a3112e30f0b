/*
 * Robolectric tests for the QR poster screens, the share results and the scanner, all run against
 * the in-memory backend that `signIn` and `Account` fill. Most tests sign in by phone number,
 * click a control, take the intent that Robolectric recorded with `nextStartedActivity`, and open
 * that intent to inspect the next screen. The `code` helper reads a poster back by decoding the
 * bitmap in its `R.id.code` image. The scanner tests feed strings straight to `operateData` and
 * check either the intent it starts, the tip it shows or the login it records in
 * `backend.WebLogin`.
 */
package tech.pelvira.www.nani.home

import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import backend.Account
import com.king.zxing.util.CodeUtils
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import tech.pelvira.www.nani.MainActivity
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.WebActivity
import tech.pelvira.www.nani.center.CenterFragment
import tech.pelvira.www.nani.center.MemberCenterActivity
import tech.pelvira.www.nani.clearTip
import tech.pelvira.www.nani.clickRow
import tech.pelvira.www.nani.config.AppConfig
import tech.pelvira.www.nani.models.urls.datamodel.group
import tech.pelvira.www.nani.open
import tech.pelvira.www.nani.pollUntil
import tech.pelvira.www.nani.row
import tech.pelvira.www.nani.sheetList
import tech.pelvira.www.nani.signIn
import tech.pelvira.www.nani.tipShown
import tech.pelvira.www.nani.ui.qrcode.CreateCodeFragment
import tech.pelvira.www.nani.ui.qrcode.EasyCaptureActivity
import tech.pelvira.www.nani.ui.saishi.SaishiCenterActivity
import tech.pelvira.www.nani.ui.saishi.contest
import tech.pelvira.www.nani.ui.saishi.contestPage
import tech.pelvira.www.nani.weiboapi.WBShareActivity
import tech.pelvira.www.nani.wxapi.WXEntryActivity

/** QR posters and sharing: my poster from the Me tab, group and contest posters, shares and the scanner's rules. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CreateCodeActivityTest {
    /**
     * The application context, used to build explicit intents and to read the string resources
     * that the assertions compare against.
     */
    private val app = RuntimeEnvironment.getApplication()

    /** The text of the QR code the poster shows, read back from its picture. */
    private fun code(poster: android.app.Activity): String {
        val view = poster.findViewById<ImageView>(R.id.code)
        var text: String? = null
        // The QR bitmap may not be drawn yet. Until the image holds a `BitmapDrawable` that
        // `CodeUtils.parseCode` can decode, `as?` and `?.let` leave `text` null, so the poll keeps
        // going.
        pollUntil("the QR code") {
            text = (view.drawable as? BitmapDrawable)?.let { CodeUtils.parseCode(it.bitmap) }
            text != null
        }
        return text!!
    }

    @Test
    fun myPosterFromTheMeTab() {
        val me = signIn("13800046001")
        // The brief is set on the backend's copy of the member before the activity starts, so that
        // the poster's description has a known value to compare with.
        Account.members.get(me.id).brief = "爱辩论"
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.binding.navigation.selectedItemId = R.id.navigation_center
        // Selecting the tab only queues the fragment change, and idling the main looper lets
        // `CenterFragment` attach before it is looked up.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val center = main.supportFragmentManager.fragments.filterIsInstance<CenterFragment>().first()
        row(center.binding.cvv, 0).findViewById<View>(R.id.qrcode).performClick()
        // `nextStartedActivity` removes the recorded intent, so it is read once and then reused to
        // open the poster.
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(CreateCodeActivity::class.java.name, intent.component!!.className)

        val poster = open(CreateCodeActivity::class.java, intent)
        assertEquals(me.nickname, poster.binding.name.text.toString())
        assertEquals(me.brief, poster.binding.des.text.toString())
        // The code embeds the member id, so a member with id 12 gives
        // `.../member/home?memberId=12`.
        assertEquals("${AppConfig.H5STATICDOMAIN}/member/home?memberId=${me.id}", code(poster))
    }

    @Test
    fun aGroupPosterAndAContestPoster() {
        signIn("13800046101")
        // The group exists only as this object and is handed to the poster through the `groupData`
        // extra, so the name and the id 77 can come only from that extra.
        val club = group().apply { id = 77; name = "思辨社"; brief = "每周一辩" }
        val poster = open(CreateCodeActivity::class.java, Intent(app, CreateCodeActivity::class.java).putExtra("groupData", club))
        assertEquals("思辨社", poster.binding.name.text.toString())
        assertEquals("${AppConfig.H5STATICDOMAIN}/group/share?groupId=77", code(poster))

        // the contest page's QR button
        val c = contest(Account.signIn("13800046102").get("id").asInt)
        val page = contestPage(Intent(app, SaishiCenterActivity::class.java).putExtra("saishiId", c.id))
        page.findViewById<View>(R.id.code).performClick()
        val intent = shadowOf(page).nextStartedActivity
        // The contest page's QR button starts `CreateCodeFragment` by class name, and the test
        // then opens it like an activity.
        assertEquals(CreateCodeFragment::class.java.name, intent.component!!.className)
        val card = open(CreateCodeFragment::class.java, intent)
        assertEquals(c.name, card.findViewById<TextView>(R.id.name).text.toString())
        assertEquals("${AppConfig.H5STATICDOMAIN}/saishi/${c.id}", code(card))
    }

    @Test
    fun sharingThePosterToQQ() {
        signIn("13800046201")
        val poster = open(CreateCodeActivity::class.java, Intent(app, CreateCodeActivity::class.java))
        // Waiting for the QR code first means the screenshot is taken of a finished poster.
        code(poster)
        // `getExternalFilesDir` can return null, and in that case the expected path falls back to
        // `filesDir`.
        val picture = File(poster.getExternalFilesDir("pictures") ?: poster.filesDir, "screenCut.png")
        // Deleting any earlier file makes `length() > 0` below prove that this click wrote the
        // screenshot.
        picture.delete()
        // Clearing the tip keeps a stale tip from satisfying the later `tipShown` check.
        clearTip()
        poster.binding.share.performClick()
        assertTrue(picture.length() > 0)
        assertEquals(View.VISIBLE, poster.binding.share.visibility)
        clickRow(sheetList(), 2) // 分享给qq好友
        // The test expects a failure tip. `prefix = true` accepts any text after the leading
        // words.
        pollUntil("QQ's answer") { tipShown("分享失败", prefix = true) }
    }

    @Test
    fun weiboAndWeChatShareResults() {
        signIn("13800046301")
        val weibo = Robolectric.buildActivity(WBShareActivity::class.java,
            Intent(app, WBShareActivity::class.java).putExtra("url", "https://example.org/s/1").putExtra("title", "一场辩论")).setup().get()
        // The toast is expected as soon as `setup()` runs, before any share call is made.
        assertEquals("请先安装微博", ShadowToast.getTextOfLatestToast())
        // The cancel callback is called directly, and it must both toast and finish the activity.
        weibo.onWbShareCancel()
        assertEquals(app.getString(R.string.weibosdk_demo_toast_share_canceled), ShadowToast.getTextOfLatestToast())
        assertTrue(weibo.isFinishing)

        val wechat = Robolectric.buildActivity(WXEntryActivity::class.java).setup().get()
        clearTip()
        // In the WeChat SDK, `errCode` 0 is the success code, so this response must end in the
        // success tip.
        wechat.onResp(SendMessageToWX.Resp().apply { errCode = 0 })
        // The success tip is posted to the main looper, so the looper is idled before the tip is
        // checked.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertTrue(tipShown("分享成功"))
        assertTrue(wechat.isFinishing)
    }

    @Test
    fun theScannerOpensWhatACodeNames() {
        val me = signIn("13800046401")
        val scanner = Robolectric.buildActivity(EasyCaptureActivity::class.java).setup().get()
        // A link with `type=memberinfo` and `id=5` must open the member screen with `memberId` 5.
        scanner.operateData("https://h5.example/member/page?type=memberinfo&id=5")
        val member = shadowOf(scanner).nextStartedActivity
        assertEquals(MemberCenterActivity::class.java.name, member.component!!.className)
        assertEquals(5, member.getIntExtra("memberId", 0))

        // Any other URL goes to `WebActivity`, with `type` set from `R.string.wangye` and the URL
        // passed through unchanged.
        scanner.operateData("https://example.org/page")
        val web = shadowOf(scanner).nextStartedActivity
        assertEquals(WebActivity::class.java.name, web.component!!.className)
        assertEquals(app.getString(R.string.wangye), web.getStringExtra("type"))
        assertEquals("https://example.org/page", web.getStringExtra("url"))

        clearTip()
        // Text that is not a link gives the failure tip, and the scanner must stay open so another
        // scan can be tried.
        scanner.operateData("随便一段字")
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertTrue(tipShown("识别失败"))
        assertFalse(scanner.isFinishing)

        // For the `lunfoulogin:` form, the part after the colon (`abc`) is recorded in
        // `WebLogin.scanned` under the signed-in member's id. The scanner finishes only after
        // that, so the test polls for `isFinishing`.
        scanner.operateData("lunfoulogin:abc")
        pollUntil("the web login") { scanner.isFinishing }
        assertEquals(me.id, backend.WebLogin.scanned["abc"])
    }

    @Test
    fun theScannerReadsTheIdOfALinkEndingWithASlash() {
        signIn("13800046402")
        val scanner = Robolectric.buildActivity(EasyCaptureActivity::class.java).setup().get()
        // The trailing slash must not hide the id: `/member/5/` still yields `memberId` 5.
        scanner.operateData(AppConfig.h5STATICDOMAIN + "/member/5/")
        val member = shadowOf(scanner).nextStartedActivity
        assertEquals(MemberCenterActivity::class.java.name, member.component!!.className)
        assertEquals(5, member.getIntExtra("memberId", 0))
    }
}
