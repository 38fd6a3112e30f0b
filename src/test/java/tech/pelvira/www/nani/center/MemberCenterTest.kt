/*
 * Exercises the Me tab and MemberCenterActivity against the in-process backend objects. Tests seed
 * members, follows, visits and gifts straight into Account, Messages, Members and Gifts, open
 * screens with Robolectric, then check both the views and the stores. Fuel answers arrive on other
 * threads, so screen changes are awaited with until() and awaitTip(), and launched screens are
 * followed with started(). setUp signs out first, because the app's member and Fuel's headers
 * outlive a test.
 */
package tech.pelvira.www.nani.center

import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import backend.Account
import backend.Gifts
import backend.Members
import backend.Messages
import com.github.kittinunf.fuel.core.FuelManager
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.MainActivity
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.WebActivity
import tech.pelvira.www.nani.activitys.chenghao.ChenhaoActivity
import tech.pelvira.www.nani.models.urls.datamodel.noticeEvent
import tech.pelvira.www.nani.signIn
import tech.pelvira.www.nani.widget.NickName
import tech.pelvira.www.nani.widget.useritem

/** The Me tab and members' profiles (MemberCenterActivity), against the backend replacement. */
@RunWith(RobolectricTestRunner::class)
// the placeholder layouts stack every view: a tall screen leaves the lists room
@Config(qualifiers = "h1400dp")
class MemberCenterTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() = signOut()

    /**
     * Gets an id from the backend's Account.signIn and sets the nickname on the stored record.
     * Tests use it for the other members and call signIn for the acting one.
     */
    private fun member(phone: String, nickname: String): Int {
        val id = Account.signIn(phone).get("id").asInt
        Account.members.get(id).nickname = nickname
        return id
    }

    /**
     * Writes a follow (from follows to) straight into the store, so counts and lists see it
     * without any screen work.
     */
    private fun follow(from: Int, to: Int) = Messages.follows.add(Messages.Follow().apply { memberId = from; toId = to })

    /** A profile as a Head or a link opens it, once /memberInfo has answered. */
    private fun profile(memberId: Int, loads: Boolean = true): MemberCenterActivity {
        val intent = Intent(app, MemberCenterActivity::class.java).putExtra("memberId", memberId)
        val page = Robolectric.buildActivity(MemberCenterActivity::class.java, intent).setup().get()
        // A deleted member's page finishes instead of showing mainC, so either outcome ends the
        // wait. loads = false skips the wait for an id the backend lacks, where the test waits for
        // a tip instead.
        if (loads) until { page.binding.mainC.visibility == View.VISIBLE || page.isFinishing }
        return page
    }

    private fun meTab(): Pair<MainActivity, CenterFragment> {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.binding.navigation.selectedItemId = R.id.navigation_center
        // Selecting the navigation item only posts the fragment transaction, and idling commits it
        // so findFragmentByTag can see it.
        shadowOf(Looper.getMainLooper()).idle()
        return main to main.supportFragmentManager.findFragmentByTag(R.id.navigation_center.toString()) as CenterFragment
    }

    private fun header(me: CenterFragment): View {
        // The header is adapter position 0 of cvv and is bound only after a layout pass, so its
        // view holder is polled for.
        until { me.binding.cvv.findViewHolderForAdapterPosition(0) != null }
        return me.binding.cvv.findViewHolderForAdapterPosition(0)!!.itemView
    }

    @Test
    fun meTabShowsTheMemberAndRefreshes() {
        signIn("13900000201")
        val (_, me) = meTab()
        assertEquals(AppApplication.userinfo.nickname, find(header(me), NickName::class.java)!!.text)
        AppApplication.userinfo.nickname = "新昵称"
        // Changing userinfo alone does not redraw anything; the updateUser notice on EventBus
        // makes the header rebind, which the next line waits for.
        EventBus.getDefault().post(noticeEvent("updateUser"))
        until { find(header(me), NickName::class.java)!!.text == "新昵称" }
    }

    @Test
    fun ownProfileFromTheHeaderHasFiveTabs() {
        signIn("13900000202")
        val (main, me) = meTab()
        header(me).performClick()
        // Tapping the header starts MemberCenterActivity with the member's own id as memberId.
        val intent = started(main)
        assertEquals(AppApplication.userinfo.id, intent.getIntExtra("memberId", 0))
        val page = Robolectric.buildActivity(MemberCenterActivity::class.java, intent).setup().get()
        until { page.binding.mainC.visibility == View.VISIBLE }
        // The own profile has five pages and the wall editor, with chat and follow hidden. Another
        // member's profile has four pages and shows chat, as the next test checks.
        assertEquals(5, page.binding.viewPager.adapter!!.itemCount)
        assertEquals(app.getString(R.string.subject), page.titles[1])
        assertEquals(View.GONE, page.binding.chat.visibility)
        assertEquals(View.GONE, page.binding.add.visibility)
        assertEquals(View.VISIBLE, page.binding.editBackV.visibility)
    }

    @Test
    fun followAndUnfollowAnotherMember() {
        val other = member("13900000204", "对手")
        val me = signIn("13900000203").id
        val page = profile(other)
        assertEquals(4, page.binding.viewPager.adapter!!.itemCount)
        assertEquals(View.VISIBLE, page.binding.chat.visibility)
        assertEquals("0", page.binding.follows.text.toString())
        page.binding.add.performClick()
        // add is a follow toggle whose isFocus turns from 0 to 1 only after the server agrees, so
        // the store is checked only after that.
        until { page.binding.add.isFocus == 1 }
        assertTrue(Messages.follows(me, other))
        page.binding.add.performClick()
        until { page.binding.add.isFocus == 0 }
        assertTrue(!Messages.follows(me, other))
        // his visit was recorded
        assertTrue(Members.visits.where { it.memberId == me && it.toId == other }.isNotEmpty())
    }

    /** The profile's menu (more) and the entry with [label] in it. */
    private fun menu(page: MemberCenterActivity, label: String) {
        page.binding.more.performClick()
        // more opens a dialog, and the entry is found by its label text and tapped through its
        // nearest clickable ancestor.
        clickRow(ShadowDialog.getLatestDialog().window!!.decorView, label)
    }

    @Test
    fun blockAndUnblockFromTheMenu() {
        val other = member("13900000206", "路人")
        val me = signIn("13900000205").id
        // Mutual follows are seeded because blocking must remove both directions.
        follow(me, other)
        follow(other, me)
        val page = profile(other)
        menu(page, app.getString(R.string.laheipingbi))
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The confirm's positive button sends the block, and isBlack becomes 1 only once the
        // answer arrives.
        until { page.userinfo.isBlack == 1 }
        assertTrue(Members.blocked(me, other))
        assertTrue(!Messages.follows(me, other) && !Messages.follows(other, me))

        // refused: the menu keeps offering to unblock
        val headers = FuelManager.instance.baseHeaders
        // A bad Authorization header makes the server refuse the unblock, so isBlack must stay 1;
        // the old headers are kept to restore afterwards.
        FuelManager.instance.baseHeaders = mapOf("Authorization" to "expired")
        menu(page, app.getString(R.string.jiechulaheipingbi))
        // A refusal changes nothing on screen, so there is nothing to wait for: the test sleeps
        // while the request returns, then idles the looper to run its callback.
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, page.userinfo.isBlack)
        FuelManager.instance.baseHeaders = headers
        // With the headers restored, the same menu entry now succeeds.
        menu(page, app.getString(R.string.jiechulaheipingbi))
        until { page.userinfo.isBlack == 0 }
        assertTrue(!Members.blocked(me, other))
    }

    private fun names(host: WebActivity): List<String> {
        val list = find(host.window.decorView, RecyclerView::class.java)!!
        // The list fills after the answer and its rows are bound after that, so both the count and
        // the drawn NickName views are awaited; only rows on screen are read.
        until { list.adapter!!.itemCount > 0 && all(list, NickName::class.java).isNotEmpty() }
        return all(list, NickName::class.java).map { it.text }
    }

    @Test
    fun followingAndFollowersLists() {
        val a = member("13900000208", "甲")
        val b = member("13900000209", "乙")
        val me = signIn("13900000207").id
        follow(me, a)
        follow(me, b)
        follow(a, me)
        follow(b, me)
        val page = profile(me)
        // Both counts are 2, since two follows out and two follows in were seeded.
        assertEquals("2", page.binding.focuses.text.toString())
        assertEquals("2", page.binding.follows.text.toString())
        page.binding.focusgo.performClick()
        var intent = started(page)
        // The WebActivity host picks the list screen by the intent's type extra.
        assertEquals(app.getString(R.string.focus), intent.getStringExtra("type"))
        var host = Robolectric.buildActivity(WebActivity::class.java, intent).setup().get()
        assertEquals(setOf("甲", "乙"), names(host).toSet())
        // a row opens that member's profile
        val row = all(host.window.decorView, useritem::class.java).first { find(it, NickName::class.java)!!.text == "甲" }
        row.performClick()
        val opened = started(host)
        assertEquals(MemberCenterActivity::class.java.name, opened.component!!.className)
        assertEquals(a, opened.getIntExtra("memberId", 0))
        page.binding.followgo.performClick()
        intent = started(page)
        host = Robolectric.buildActivity(WebActivity::class.java, intent).setup().get()
        assertEquals(setOf("甲", "乙"), names(host).toSet())
    }

    @Test
    fun visitorsForMembersOnly() {
        val me = signIn("13900000210")
        for ((phone, name) in listOf("13900000211" to "访客一", "13900000212" to "访客二")) {
            // Each visitor is made with member() and recorded visiting the signed-in member; 访客二
            // is added last.
            Members.visits.add(Members.Visit().apply { memberId = member(phone, name); toId = me.id })
        }
        var page = profile(me.id)
        menu(page, app.getString(R.string.chakanfangke))
        // Without membership, the menu entry leads to the huiyuanzhongxin page instead of the
        // visitor list.
        assertEquals(app.getString(R.string.huiyuanzhongxin), started(page).getStringExtra("type"))

        // membership = 1 unlocks the list, and a new profile is opened so the menu is built with
        // that flag.
        AppApplication.userinfo.membership = 1
        page = profile(me.id)
        menu(page, app.getString(R.string.chakanfangke))
        val intent = started(page)
        assertEquals("访问", intent.getStringExtra("type"))
        val host = Robolectric.buildActivity(WebActivity::class.java, intent).setup().get()
        // Order matters here: the later visitor, 访客二, comes first.
        assertEquals(listOf("访客二", "访客一"), names(host))
    }

    @Test
    fun honoursAndTitles() {
        val other = member("13900000214", "富豪")
        signIn("13900000213")
        var page = profile(other)
        // With no gifts yet, the honour row rongyu is hidden.
        assertEquals(View.GONE, page.binding.rongyu.visibility)
        // 199 and 200 sit on either side of the Lv2/Lv3 boundary of filLevel.
        assertEquals("Lv2", page.filLevel(199))
        assertEquals("Lv3", page.filLevel(200))
        assertEquals("Lv9", page.filLevel(16000))

        // A 200-gold gift from other to the app's member gives other one honour. The profile is
        // opened again because rongyu is filled when the page loads.
        Gifts.gifts.add(Gifts.Gift().apply { sendId = other; receiveId = AppApplication.userinfo.id; gold = 200 })
        page = profile(other)
        assertEquals(View.VISIBLE, page.binding.rongyu.visibility)
        assertEquals(1, page.binding.rongyu.childCount)
        page.binding.rongyu.getChildAt(0).performClick()
        val intent = started(page)
        assertEquals(ChenhaoActivity::class.java.name, intent.component!!.className)
        assertEquals(other, intent.getIntExtra("memberId", 0))
    }

    @Test
    fun deletedAndUnknownMembers() {
        val gone = member("13900000216", "已注销")
        // isZuxiao = 1 on the stored record makes the page finish at once, with the
        // gaizhanghuyizuxiao toast.
        Account.members.get(gone).isZuxiao = 1
        signIn("13900000215")
        val page = profile(gone)
        assertTrue(page.isFinishing)
        assertEquals(app.getString(R.string.gaizhanghuyizuxiao), ShadowToast.getTextOfLatestToast())

        // No test creates id 99999, so the page shows the server's tip and stays open.
        val unknown = profile(99999, loads = false)
        awaitTip("用户不存在")
        assertTrue(!unknown.isFinishing)
    }

    @Test
    fun titlesOfAnUnknownMemberAreLeftWithBack() {
        signIn("13900000217")
        val intent = Intent(app, ChenhaoActivity::class.java).putExtra("memberId", 99999)
        val page = Robolectric.buildActivity(ChenhaoActivity::class.java, intent).setup().get()
        awaitTip("用户不存在")
        // After the same tip on the titles page, back still closes the page.
        page.binding.back.performClick()
        assertTrue(page.isFinishing)
    }
}
