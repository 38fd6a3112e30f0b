/*
 * Opens MainActivity through DebateRoomFixture, switches to the Find tab and checks what its pages
 * list and launch against the in-process backend stores. Covered are room rows, kind filters,
 * rooms of followed members, the room id dialog, replays, the user's own rooms, the chosen
 * background and the logged-out buttons. Every test starts with no rooms and afterwards closes the
 * screens the fixture opened. Rows are read as DarkTiaozhanItemView titles and compared only after
 * idling until they match. Launches are checked against the activity's started intents.
 */
package tech.pelvira.www.nani.yuyin

import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import backend.Messages
import backend.Subjects
import com.github.kittinunf.fuel.core.FuelManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.MainActivity
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.WebActivity
import tech.pelvira.www.nani.center.MyTiaozhanActivity
import tech.pelvira.www.nani.chanage.ChanageChatActivity
import tech.pelvira.www.nani.chanage.DebateRoomFixture
import tech.pelvira.www.nani.chanage.PersonalChannelActivity
import tech.pelvira.www.nani.fragments.chanage.history.HistoryTiaozhanListFragment
import tech.pelvira.www.nani.models.urls.datamodel.userinfo
import tech.pelvira.www.nani.publish.chanage.PreviewChanageChatActivity
import tech.pelvira.www.nani.signIn
import tech.pelvira.www.nani.widget.LoadingButton
import tech.pelvira.www.nani.widget.LoginView
import tech.pelvira.www.nani.yuyin.zhibo.DarkTiaozhanItemView
import tech.pelvira.www.nani.yuyin.zhibo.ZhiboFragment
import java.time.Duration

/** The Find tab (MainActivity's second tab), its room lists, the id dialog, replays, my rooms. */
@RunWith(RobolectricTestRunner::class)
class FindFragmentTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var main: MainActivity

    @Before
    fun clear() = noRooms()

    @After
    fun leave() = DebateRoomFixture.closeScreens()

    /**
     * Each call opens a new MainActivity and replaces main, which lets thePickedBackgroundIsKept
     * check a second instance.
     */
    private fun findTab(): FindFragment {
        main = DebateRoomFixture.open(MainActivity::class.java, Intent(app, MainActivity::class.java))
        main.binding.navigation.selectedItemId = R.id.navigation_yuyin
        idleUntil("the Find tab") { main.supportFragmentManager.fragments.any { it is FindFragment && it.isVisible } }
        DebateRoomFixture.settle() // the first tab's loads answer (and tip) before a test looks
        return main.supportFragmentManager.fragments.first { it is FindFragment } as FindFragment
    }

    /** The room rows the list's adapter makes, each bound as the list binds it. */
    private fun rows(list: RecyclerView): List<DarkTiaozhanItemView> = rowViews(list).filterIsInstance<DarkTiaozhanItemView>()

    /**
     * A row's title is the text of its sub view.
     */
    private fun titles(list: RecyclerView) = rows(list).map { it.binding.sub.text.toString() }

    /** Waits until the list shows [expected] room titles. */
    private fun showsRooms(list: () -> RecyclerView?, vararg expected: String) = try {
        // The whole list is compared in order, so an extra, missing or misplaced row fails. On
        // timeout, the titles actually shown are added to the message.
        idleUntil("rooms ${expected.toList()}") { list()?.let { titles(it) } == expected.toList() }
    } catch (e: AssertionError) {
        throw AssertionError(e.message + ", shown: " + list()?.let { titles(it) }, e)
    }

    /**
     * Page 0 of the Find tab is the ZhiboFragment that holds the room rows.
     */
    private fun zhibo(find: FindFragment) = (find.list[0] as ZhiboFragment)

    @Test
    fun theSecondTabListsTheRoomsBelowItsHeader() {
        val me = signIn()
        room(me.id) { chanage_title = "一" }
        room(me.id) { chanage_title = "二" }
        val zhibo = zhibo(findTab())
        // Rooms are listed newest first: 二 was added after 一 and comes first.
        showsRooms({ zhibo.binding?.recyclerView }, "二", "一")
        // Two rooms give three items; the extra item is the header at index 0, which the replay
        // test clicks.
        assertEquals(3, zhibo.binding!!.recyclerView.adapter!!.itemCount)
    }

    @Test
    fun theHeaderTabsFilterByKind() {
        val me = signIn()
        // The room with typeS 11 is the one kept by the bianlun tab, and typeS 12 by the yule tab;
        // all shows both again.
        room(me.id) { chanage_title = "debate"; typeS = 11 }
        room(me.id) { chanage_title = "play"; typeS = 12 }
        val list = { zhibo(findTab()).binding?.recyclerView }.invoke()!!
        showsRooms({ list }, "play", "debate")
        tap(list, app.getString(R.string.bianlun))
        showsRooms({ list }, "debate")
        tap(list, app.getString(R.string.yule))
        showsRooms({ list }, "play")
        tap(list, app.getString(R.string.all))
        showsRooms({ list }, "play", "debate")
    }

    @Test
    fun theSecondPageListsTheRoomsOfThoseFollowed() {
        val me = signIn()
        val a = signIn("13800000022").id
        val b = signIn("13800000023").id
        signIn()
        Messages.follows.add(Messages.Follow().apply { memberId = me.id; toId = a })
        Messages.follows.add(Messages.Follow().apply { memberId = me.id; toId = b })
        room(a) { chanage_title = "a's" }
        room(b) { chanage_title = "b's" }
        // The user's own room stays off page 1; only the followed members' rooms are listed,
        // newest first.
        room(me.id) { chanage_title = "mine" }
        val find = findTab()
        find.binding.vp.currentItem = 1
        showsRooms({ (find.list[1] as TiaozhanListFragment).binding?.recyclerView }, "b's", "a's")
    }

    @Test
    fun aRowOpensTheLobbyThePersonalRoomOrTheGroupRoom() {
        val me = signIn()
        // A row with status 0 or a password opens PreviewChanageChatActivity, isPersonal 1 opens
        // PersonalChannelActivity, and any other row opens ChanageChatActivity.
        val waiting = room(me.id) { chanage_title = "waiting"; status = 0 }
        val locked = room(me.id) { chanage_title = "locked"; password = "1234" }
        val personal = room(me.id) { chanage_title = "personal"; isPersonal = 1 }
        val open = room(me.id) { chanage_title = "open" }
        val list = zhibo(findTab()).binding!!.recyclerView
        showsRooms({ list }, "open", "personal", "locked", "waiting")
        val rows = rows(list)
        // a row takes no tap in the second after it is bound: tap until one is taken
        fun open(title: String) = idleUntil("$title taken") {
            // Clicks once per idle round until a start is queued. peek leaves the intent in place
            // for assertStarted to read.
            rows.first { it.binding.sub.text == title }.performClick()
            shadowOf(main).peekNextStartedActivity() != null
        }
        open("waiting"); assertStarted(main, PreviewChanageChatActivity::class.java, waiting.id)
        open("locked"); assertStarted(main, PreviewChanageChatActivity::class.java, locked.id)
        open("personal"); assertStarted(main, PersonalChannelActivity::class.java, personal.id)
        open("open"); assertStarted(main, ChanageChatActivity::class.java, open.id)
    }

    private fun idDialog(find: FindFragment, text: String) {
        // btnM opens the id dialog; its first EditText takes the id and its first LoadingButton
        // submits it.
        find.binding.btnM.performClick()
        val dialog = dialogView()
        dialog.all<EditText>().first().setText(text)
        dialog.all<LoadingButton>().first().performClick()
    }

    @Test
    fun aRoomIdOpensItsRoom() {
        val me = signIn()
        val personal = room(me.id) { isPersonal = 1 }
        val find = findTab()
        idDialog(find, "${personal.id}")
        idleUntil("the room") { shadowOf(main).peekNextStartedActivity() != null }
        assertStarted(main, PersonalChannelActivity::class.java, personal.id)
    }

    @Test
    fun theIdDialogIgnoresEmptyAndZeroAndTellsWhatWentWrong() {
        signIn()
        val find = findTab()
        clearTip()
        idDialog(find, "")
        // Neither the empty id nor 012 may send anything: after a second of idling the dialog is
        // still open and no tip has appeared.
        idDialog(find, "012")
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertEquals("", tip())
        // An unknown id gets fangjianbucunzai. With userinfo replaced and an empty Authorization
        // header, even a non-numeric id gets 尚未登录.
        idDialog(find, "999")
        idleUntilTip(app.getString(R.string.fangjianbucunzai))
        AppApplication.userinfo = userinfo()
        FuelManager.instance.baseHeaders = mapOf("Authorization" to "")
        idDialog(find, "x")
        idleUntilTip("尚未登录")
        val base = FuelManager.instance.basePath
        // Nothing listens on port 1 of localhost, so the request fails with a connection error
        // whose text should contain refused. The finally block restores basePath for the tests
        // that follow.
        FuelManager.instance.basePath = "http://127.0.0.1:1"
        try {
            idDialog(find, "5")
            idleUntil("a connection error") { tip().contains("refused", ignoreCase = true) }
        } finally {
            FuelManager.instance.basePath = base
        }
        // None of the attempts above may start an activity.
        assertNull(shadowOf(main).nextStartedActivity)
    }

    @Test
    fun theHeaderOpensTheReplaysOfFinishedRooms() {
        val me = signIn()
        Subjects.fixedTags.add("政治")
        room(me.id) { chanage_title = "live" }
        room(me.id) { chanage_title = "done1"; is_finish = 1 }
        room(me.id) { chanage_title = "done2"; is_finish = 1 }
        val list = zhibo(findTab()).binding!!.recyclerView
        showsRooms({ list }, "live")
        // kaiju in the header at index 0 opens a WebActivity of type bianlunhuifang. Only the
        // finished rooms are listed there, newest first.
        rowViews(list)[0].findViewById<View>(R.id.kaiju).performClick()
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(app.getString(R.string.bianlunhuifang), intent.getStringExtra("type"))
        val web = DebateRoomFixture.open(WebActivity::class.java, intent)
        val replays = { web.supportFragmentManager.fragments.filterIsInstance<HistoryTiaozhanListFragment>().first() }
        showsRooms({ replays().binding?.recyclerView }, "done2", "done1")
    }

    @Test
    fun myRoomsListEachKindOnItsTab() {
        val me = signIn()
        val other = signIn("13800000031").id
        signIn()
        // One room for each way of taking part: a seat in apply, a visitor entry, the user's own
        // creation, everSeated and a paid amount. Each one must appear alone on the tab whose
        // index matches the title order below.
        room(other) { chanage_title = "signed up"; apply.add(backend.Rooms.Seat(0, me.id, 0)) }
        room(other) { chanage_title = "listened"; visitors.add(me.id) }
        room(me.id) { chanage_title = "created" }
        room(other) { chanage_title = "took part"; everSeated.add(me.id) }
        room(other) { chanage_title = "bought"; paid[me.id] = 10 }
        val mine = DebateRoomFixture.open(MyTiaozhanActivity::class.java, Intent(app, MyTiaozhanActivity::class.java))
        listOf("signed up", "listened", "created", "took part", "bought").forEachIndexed { tab, title ->
            mine.binding.vp.currentItem = tab
            showsRooms({ (mine.list[tab] as TiaozhanListFragment).binding?.recyclerView }, title)
        }
    }

    @Test
    fun thePickedBackgroundIsKept() {
        signIn()
        val find = findTab()
        // The settings dialog's beijingtu choice and then shuimu set findback. The choice carries
        // over to a second Find tab, where backImg is drawn from that resource.
        find.binding.settingBtn.performClick()
        tap(dialogView(), app.getString(R.string.beijingtu))
        tap(dialogView(), app.getString(R.string.shuimu))
        assertEquals(R.drawable.shuimu, find.findback)
        val again = findTab()
        assertEquals(R.drawable.shuimu, shadowOf(again.binding.backImg.drawable).createdFromResId)
    }

    @Test
    fun loggedOutTheRoomButtonsAskForALogin() {
        // Replacing userinfo with a new userinfo() makes the app signed out for this test.
        AppApplication.userinfo = userinfo()
        val find = findTab()
        for (button in listOf(find.binding.bianlunBtn, find.binding.yuleBtn)) {
            button.performClick()
            assertTrue(dialogView().all<LoginView>().isNotEmpty())
            ShadowDialog.getLatestDialog().dismiss()
        }
        // qianbao does not open the sheet: it shows loginhoucaozuo and starts nothing.
        find.binding.qianbao.performClick()
        idleUntilTip(app.getString(R.string.loginhoucaozuo))
        assertNull(shadowOf(main).nextStartedActivity)
    }

    @Test
    fun thePublishButtonShowsOnTheThirdPageAndTheRoomButtonsOnTheFirst() {
        signIn()
        val find = findTab()
        // Page 2 shows only publishBtn, page 1 shows neither, and page 0 shows only the room
        // buttons. The pages are visited 2, 1, 0 so that each check follows a change of page.
        for ((page, publish, rooms) in listOf(Triple(2, View.VISIBLE, View.GONE), Triple(1, View.GONE, View.GONE), Triple(0, View.GONE, View.VISIBLE))) {
            find.binding.vp.currentItem = page
            shadowOf(android.os.Looper.getMainLooper()).idle()
            assertEquals(publish, find.binding.publishBtn.visibility)
            assertEquals(rooms, find.binding.yuleBtn.visibility)
            assertEquals(rooms, find.binding.bianlunBtn.visibility)
        }
    }
}
