/*
 * Drives the settings screens end to end under Robolectric. Each test signs a phone number in,
 * opens MainActivity on the Me tab and taps the gear. It then builds the WebActivity from the
 * captured intent, clicks rows by their label text, and checks both the views and the backend
 * objects (Account, Members, Sockets). Rows that open further screens are followed by building
 * another WebActivity from the intent they started. Asynchronous results are mostly awaited with
 * until and awaitTip. setUp signs out before every test, so each test starts with no session.
 */
package tech.pelvira.www.nani.center.setting

import tech.pelvira.www.nani.gold.topUpSheet
import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import backend.Account
import backend.Members
import backend.Sockets
import com.bumptech.glide.Glide
import com.github.kittinunf.fuel.core.FuelManager
import com.kyleduo.switchbutton.SwitchButton
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.MainActivity
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.WebActivity
import tech.pelvira.www.nani.center.CenterFragment
import tech.pelvira.www.nani.center.ChangePassActivity
import tech.pelvira.www.nani.center.awaitTip
import tech.pelvira.www.nani.center.clearTip
import tech.pelvira.www.nani.center.clickRow
import tech.pelvira.www.nani.center.find
import tech.pelvira.www.nani.center.freshSocket
import tech.pelvira.www.nani.center.host
import tech.pelvira.www.nani.center.lastTip
import tech.pelvira.www.nani.center.signOut
import tech.pelvira.www.nani.center.socketLogin
import tech.pelvira.www.nani.center.socketRandomStr
import tech.pelvira.www.nani.center.started
import tech.pelvira.www.nani.center.until
import tech.pelvira.www.nani.center.withText
import tech.pelvira.www.nani.config.AppConfig
import tech.pelvira.www.nani.fragments.center.sixin.CanyuItemView
import tech.pelvira.www.nani.fragments.center.sixin.SixinPresenter
import tech.pelvira.www.nani.base.BaseView
import tech.pelvira.www.nani.models.urls.datamodel.Chanage_canyu
import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.models.urls.datamodel.returnData
import tech.pelvira.www.nani.service.SocketService
import tech.pelvira.www.nani.signIn
import tech.pelvira.www.nani.utils.Preference
import tech.pelvira.www.nani.widget.AddButton
import tech.pelvira.www.nani.widget.useritem
import java.io.File

/** Me tab → gear → the settings rows, against the backend replacement. */
@RunWith(RobolectricTestRunner::class)
// the placeholder layouts stack every view: a tall screen leaves the lists room
@Config(qualifiers = "h1400dp")
class SettingTest {
    /**
     * Set by settings(). returnToMeTab and assertLoggedOut both read it, so they only work after
     * settings() has run earlier in the same test.
     */
    private lateinit var main: MainActivity
    /**
     * Kept so returnToMeTab can hand the result back against the same request intent;
     * receiveResult matches the result to its request through this intent.
     */
    private lateinit var settingsIntent: Intent

    /**
     * Runs before each test so a session left by an earlier test never carries into the next one.
     */
    @Before
    fun setUp() = signOut()

    /** Signs [phone] in, opens MainActivity's Me tab and taps the gear: the settings host. */
    private fun settings(phone: String): WebActivity {
        // The phone signed in here becomes AppApplication.userinfo, which the tests read right
        // after calling settings().
        signIn(phone)
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.binding.navigation.selectedItemId = R.id.navigation_center
        // Selecting the tab only queues the fragment transaction. Draining the main looper makes
        // CenterFragment exist before it is looked up by the tag, which is the menu id as a
        // string.
        shadowOf(Looper.getMainLooper()).idle()
        val me = main.supportFragmentManager.findFragmentByTag(R.id.navigation_center.toString()) as CenterFragment
        me.binding.setting.performClick()
        // The gear uses startActivityForResult, so the intent is taken from the for-result queue;
        // it must carry the R.string.setting text as its "type" extra.
        settingsIntent = shadowOf(main).nextStartedActivityForResult.intent
        assertEquals(main.getString(R.string.setting), settingsIntent.getStringExtra("type"))
        return Robolectric.buildActivity(WebActivity::class.java, settingsIntent).setup().get()
    }

    /** The host a settings row started. */
    private fun row(settings: WebActivity, label: Int): WebActivity {
        // Clicking a row only queues an intent. started() returns it, and a fresh WebActivity is
        // built from it because Robolectric does not launch activities by itself.
        clickRow(settings.window.decorView, settings.getString(label))
        return Robolectric.buildActivity(WebActivity::class.java, started(settings)).setup().get()
    }

    /** The settings host's result handed back to the Me tab. */
    private fun returnToMeTab(settings: WebActivity) {
        // Finishing happens after an asynchronous reply, so the check waits for it before reading
        // the result.
        until { settings.isFinishing }
        val result = shadowOf(settings).resultIntent
        assertEquals(Activity.RESULT_OK, shadowOf(settings).resultCode)
        // The Me tab is expected to receive a returnData parcel whose type is 20.
        assertEquals(20, result.getParcelableExtra("returnData", returnData::class.java)!!.type)
        // Robolectric never routes results between activities, so the settings result is delivered
        // to MainActivity by hand. The looper is then drained so the Me tab can act on it.
        shadowOf(main).receiveResult(settingsIntent, Activity.RESULT_OK, result)
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun assertLoggedOut() {
        // The Preference delegate reads the stored "loginId", falling back to 0 if it is absent.
        // Sign-out must have written -1, so a missing value fails the check just as a leftover id
        // does.
        var loginId: Int by Preference("loginId", 0)
        assertEquals(-1, loginId)
        assertEquals(0, AppApplication.userinfo.id)
        // The header map itself must still exist after sign-out; only its Authorization entry has
        // to be gone.
        assertNull(FuelManager.instance.baseHeaders!!["Authorization"])
        // Signing out is also expected to move the bottom navigation back to the home tab.
        assertEquals(R.id.navigation_home, main.binding.navigation.selectedItemId)
    }

    @Test
    fun logOut() {
        val settings = settings("13900000101")
        val user = AppApplication.userinfo
        // socketLogin waits for the socket login to be registered, so the membership check that
        // follows does not race it.
        socketLogin { SocketService.instance.login(user.id) }
        assertTrue(Sockets.membersIn("member:${user.id}").contains(user.id))
        clickRow(settings.window.decorView, settings.getString(R.string.tuichudenglu))
        returnToMeTab(settings)
        assertNull(Account.byToken(user.token))
        assertLoggedOut()
        // The socket leaves its member room asynchronously after the token is dropped, so this
        // waits for it rather than asserting at once.
        until { Sockets.membersIn("member:${user.id}").isEmpty() }
    }

    @Test
    fun logOutRefusedKeepsTheSettingsOpen() {
        val settings = settings("13900000102")
        // An unknown token makes the server refuse sign-out. The refusal must show the "尚未登录" tip
        // and leave the screen open.
        FuelManager.instance.baseHeaders = mapOf("Authorization" to "expired")
        clickRow(settings.window.decorView, settings.getString(R.string.tuichudenglu))
        awaitTip("尚未登录")
        assertFalse(settings.isFinishing)
    }

    private fun confirm(dialog: AlertDialog, button: Int) {
        // Clicking a dialog button only posts its handler. Draining the looper lets the handler
        // run, so a follow-up dialog exists before getLatestAlertDialog is called again.
        dialog.getButton(button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun deleteTheAccountAfterTwoConfirmations() {
        var settings = settings("13900000103")
        val kept = AppApplication.userinfo
        clickRow(settings.window.decorView, settings.getString(R.string.zuxiaozhanghao))
        confirm(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE)
        // Declining the second confirmation must leave the account intact.
        confirm(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE)
        // If a deletion request were sent anyway, it would complete off the main thread. The short
        // sleep gives it time to land, and idling delivers its callback before the account is
        // checked.
        Thread.sleep(200)
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(settings.isFinishing)
        assertEquals(kept.id, Account.byToken(kept.token).id)

        // A second account goes through both confirmations and must be marked isZuxiao = 1, lose
        // its token and be signed out.
        settings = settings("13900000104")
        val user = AppApplication.userinfo
        clickRow(settings.window.decorView, settings.getString(R.string.zuxiaozhanghao))
        confirm(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE)
        confirm(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE)
        returnToMeTab(settings)
        assertEquals(1, Account.members.get(user.id).isZuxiao)
        assertNull(Account.byToken(user.token))
        assertLoggedOut()
    }

    private fun switchOf(host: WebActivity, label: Int): SwitchButton {
        var row = withText(host.window.decorView, host.getString(label))!!.parent as View
        // Climbs from the label's parent until an ancestor holds a SwitchButton. This finds the
        // switch belonging to that row, whatever nesting the row layout uses.
        while (find(row, SwitchButton::class.java) == null) row = row.parent as View
        return find(row, SwitchButton::class.java)!!
    }

    @Test
    fun noticeSwitches() {
        val settings = settings("13900000105")
        val me = AppApplication.userinfo.id
        // Seeded before the notice screen opens, so the loaded state should show the system switch
        // off and every other switch on.
        Members.noticesOff[me] = mutableSetOf("sys")
        val notices = row(settings, R.string.tongzhishezhi)
        val argus = switchOf(notices, R.string.guandian)
        until { !switchOf(notices, R.string.system).isChecked }
        assertTrue(argus.isChecked)
        argus.performClick()
        // The switch is disabled while its request runs. Waiting for it to be enabled again means
        // the server has answered.
        until { argus.isEnabled }
        assertEquals(setOf("sys", "argus"), Members.noticesOff[me])

        // With an unknown token, the second click is refused. The switch must fall back to
        // unchecked and the stored set must not change.
        FuelManager.instance.baseHeaders = mapOf("Authorization" to "expired")
        clearTip()
        argus.performClick()
        awaitTip("尚未登录")
        assertFalse(argus.isChecked)
        assertEquals(setOf("sys", "argus"), Members.noticesOff[me])
    }

    private fun type(young: YoungFragment, text: String) {
        young.binding.password.setText(text)
        // Draining the looper lets any work posted by the text change run before the tip or the
        // views are read.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun youthModePasswordAndSwitch() {
        val settings = settings("13900000106")
        var host = row(settings, R.string.qingshaonian)
        var young = host.supportFragmentManager.findFragmentById(R.id.fragment) as YoungFragment
        // The first entry asks for confirmation. A mismatching second entry is rejected, and
        // entering the first value again saves "1234" and reveals the setYoung section.
        type(young, "1234")
        assertEquals("请再输入一次确认密码", lastTip())
        type(young, "4321")
        assertEquals("密码错误", lastTip())
        type(young, "1234")
        until { young.binding.setYoung.visibility == View.VISIBLE }
        assertEquals("1234", Account.members.get(AppApplication.userinfo.id).youngpass)
        young.binding.switchB.performClick()
        until { AppApplication.userinfo.isyoung == 1 }
        assertEquals(1, Account.members.get(AppApplication.userinfo.id).isyoung)

        // later, the stored password is asked for
        host = row(settings, R.string.qingshaonian)
        young = host.supportFragmentManager.findFragmentById(R.id.fragment) as YoungFragment
        clearTip()
        type(young, "0000")
        assertEquals("密码错误", lastTip())
        assertEquals(View.GONE, young.binding.setYoung.visibility)
        type(young, "1234")
        assertEquals(View.VISIBLE, young.binding.setYoung.visibility)
        assertTrue(young.binding.switchB.isChecked)
    }

    @Test
    fun blacklistListsAndUnblocks() {
        // The two blocked accounts are created before settings() signs in as the viewer, so the
        // viewer stays the current user.
        val blocked = listOf("13900000108", "13900000109").map { Account.signIn(it).get("id").asInt }
        val settings = settings("13900000107")
        val me = AppApplication.userinfo.id
        // The block rows are added before the blacklist screen opens, so its first load already
        // returns both.
        for (id in blocked) Members.blocks.add(Members.Block().apply { memberId = me; toId = id })
        val host = row(settings, R.string.heimingdanguanli)
        val list = find(host.window.decorView, RecyclerView::class.java)!!
        until { list.adapter!!.itemCount == 2 }
        val first = find(list.getChildAt(0), useritem::class.java)!!
        val button = find(first, AddButton::class.java)!!
        assertEquals("解除拉黑", withText(button, "解除拉黑")!!.text)
        button.performClick()
        // isFocus reaching 0 marks the unblock as done. Only the second account should remain
        // blocked, which also shows the first row held blocked[0].
        until { button.isFocus == 0 }
        assertEquals(listOf(blocked[1]), Members.blocks.where { it.memberId == me }.map { it.toId })
    }

    @Test
    fun changeTheBoundPhone() {
        val settings = settings("13900000110")
        // freshSocket resets the socket first, so the login triggered by ChangePassActivity's
        // connection is the one socketLogin waits for.
        freshSocket()
        clickRow(settings.window.decorView, settings.getString(R.string.bangdingshouji))
        val intent = started(settings)
        assertEquals(ChangePassActivity::class.java.name, intent.component!!.className)
        // it connects the socket, which logs the member in again
        val change = socketLogin { Robolectric.buildActivity(ChangePassActivity::class.java, intent).setup().get() }
        // The activity's randomStr is replaced with the value socketRandomStr returns, so the code
        // request carries it.
        change.randomStr = socketRandomStr()
        val b = change.binding
        // Validation runs in order: an empty phone number is reported first, then a missing code.
        b.submit.performClick()
        assertEquals("手机号必填", lastTip())
        b.inputPhone.setText("13900000111")
        b.submit.performClick()
        assertEquals("验证码必填", lastTip())

        b.inputPhone.setText("139")
        clearTip()
        b.btnSendCode.performClick()
        // The send button is disabled while the request runs and enabled again once the "手机号格式不正确"
        // reply comes back for the three-digit number.
        assertFalse(b.btnSendCode.isEnabled)
        awaitTip("手机号格式不正确")
        assertTrue(b.btnSendCode.isEnabled)

        b.inputPhone.setText("13900000111")
        b.btnSendCode.performClick()
        until { Account.codeFor("13900000111") != null }
        b.inputCode.setText(Account.codeFor("13900000111")!!)
        b.submit.performClick()
        until { change.isFinishing }
        // The new number must now sign in to the same member id as before.
        assertEquals(AppApplication.userinfo.id, Account.signIn("13900000111").get("id").asInt)
    }

    @Test
    fun dishonestyRecordsAreBoughtOff() {
        val settings = settings("13900000112")
        val me = AppApplication.userinfo.id
        // With 100 gold, buying off the level 2 record for 80 leaves 20. The level 1 offer of 30
        // then exceeds the balance.
        Account.members.get(me).bug_gold = 100
        for (l in listOf(1, 2)) Members.sixins.add(Members.Sixin().apply { member_id = me; level = l; title = "房间$l" })
        val host = row(settings, R.string.wodeshixinjilu)
        val list = find(host.window.decorView, RecyclerView::class.java)!!
        until { list.adapter!!.itemCount == 2 }

        fun buy(title: String, offer: String) {
            // Only laid-out children are searched, so both rows must be on screen; the tall-screen
            // qualifier gives them room.
            val row = (0 until list.childCount).map { list.getChildAt(it) as CanyuItemView }.first { it.binding.titles.text == title }
            row.binding.deleteBtn.performClick()
            clickRow(ShadowDialog.getLatestDialog().window!!.decorView, offer)
        }
        buy("房间2", "花费80论否币删除")
        until { list.adapter!!.itemCount == 1 }
        assertEquals(20, Account.members.get(me).bug_gold)
        assertEquals(listOf("房间1"), Members.sixins.where { it.member_id == me }.map { it.title })

        clearTip()
        buy("房间1", "花费30论否币删除")
        // Because the 30 cost exceeds the balance of 20, a top-up sheet opens instead, and neither
        // the list nor the gold changes.
        until { topUpSheet() != null }
        assertEquals(1, list.adapter!!.itemCount)
        assertEquals(20, Account.members.get(me).bug_gold)
    }

    @Test
    fun dishonestyRecordsLoadTheNextPage() {
        // This test builds the presenter directly, with no screen, so it collects whatever the
        // view callbacks receive.
        val me = signIn("13900000113").id
        for (l in 1..25) Members.sixins.add(Members.Sixin().apply { member_id = me; level = 1; title = "房间$l" })
        val shown = mutableListOf<String>()
        val presenter = SixinPresenter(object : BaseView<List<Chanage_canyu>> {
            override fun loadSuccess(reponse: List<Chanage_canyu>, isFirst: Boolean) { shown += reponse.map { it.title } }
            override fun loadMore(datas: List<Chanage_canyu>) { shown += datas.map { it.title } }
            override fun onError(message: String?) {}
        }, UrlList.SIXINLIST)
        presenter.loadDatas(arrayListOf())
        // The first page must hold exactly PAGELIMIT titles before loadMore is called. The last
        // shown record is passed in, and the second page must bring the rest so all 25 titles
        // appear; the set comparison ignores order and duplicates.
        until { shown.size == AppConfig.PAGELIMIT }
        presenter.loadMore(arrayListOf(Chanage_canyu()))
        until { shown.size > AppConfig.PAGELIMIT }
        assertEquals((1..25).map { "房间$it" }.toSet(), shown.toSet())
    }

    @Test
    fun clearCacheAndTheAgreementPages() {
        signIn("13900000113")
        val app = AppApplication.instance
        Glide.tearDown() // made in an earlier test, it would clear that test's cache dir
        // The two files total 3000 + 2000 = 5000 bytes, and 5000 / 1024 ≈ 4.88. That is why the
        // row's label ends in "(4.88KB)".
        val image = File(app.cacheDir, "image_manager_disk_cache/a.0").apply { parentFile!!.mkdirs(); writeBytes(ByteArray(3000)) }
        val audio = File(app.cacheDir, "audio/b.mp3").apply { parentFile!!.mkdirs(); writeBytes(ByteArray(2000)) }
        val settings = host(app.getString(R.string.setting))
        val label = settings.getString(R.string.qinglihuancun) + "(4.88KB)"
        clickRow(settings.window.decorView, label)
        until { !image.exists() }
        // Clearing removes the audio directory's files as well as the image cache.
        assertFalse(audio.exists())
        // the row was measured again
        assertNull(withText(settings.window.decorView, label))
        // A neighbouring row is still found, which shows the screen is still up after the size
        // label changed.
        assertTrue(withText(settings.window.decorView, settings.getString(R.string.jianyihuobaogao)) != null)

        clickRow(settings.window.decorView, settings.getString(R.string.agreement))
        var page = started(settings)
        assertEquals(settings.getString(R.string.wangye), page.getStringExtra("type"))
        // Each agreement row starts a WebActivity of the R.string.wangye type, pointing at a fixed
        // path under AppConfig.DOMAIN.
        assertEquals(AppConfig.DOMAIN + "/static/agreement.html", page.getStringExtra("url"))
        clickRow(settings.window.decorView, settings.getString(R.string.yinsixieyi))
        page = started(settings)
        assertEquals(AppConfig.DOMAIN + "/static/secret.html", page.getStringExtra("url"))
    }
}
