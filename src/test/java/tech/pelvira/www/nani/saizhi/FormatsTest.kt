/*
 * Drives the format screens under Robolectric by starting WebActivity, SaizhiCenterActivity and
 * ChanageChatActivity with the Intent extras a caller would send. Each test then checks both the
 * views and the backend stores (Formats, Rooms) that the screens change. Helpers build formats in
 * circle 1, open a WebActivity and take its fragment from R.id.fragment, wait for lists to load,
 * and reach rows by adapter position. Every test first signs in with a distinct phone number. The
 * tip is cleared before each test and the fixture's screens are closed after it. Inside a test the
 * order is always a click, then idling or waitUntil, then the assertion on the started Intent or
 * the store.
 */
package tech.pelvira.www.nani.saizhi

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.SeekBar
import androidx.recyclerview.widget.RecyclerView
import backend.Formats
import backend.Rooms
import com.google.gson.JsonParser
import com.kyleduo.switchbutton.SwitchButton
import java.net.URL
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
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.WebActivity
import tech.pelvira.www.nani.chanage.ChanageChatActivity
import tech.pelvira.www.nani.chanage.DebateRoomFixture
import tech.pelvira.www.nani.chanage.DebateRoomFixture.clearTip
import tech.pelvira.www.nani.chanage.DebateRoomFixture.clickText
import tech.pelvira.www.nani.chanage.DebateRoomFixture.lastTip
import tech.pelvira.www.nani.chanage.DebateRoomFixture.laidOut
import tech.pelvira.www.nani.chanage.DebateRoomFixture.waitUntil
import tech.pelvira.www.nani.config.AppConfig
import tech.pelvira.www.nani.fragments.liuchen.saizhi.RecommendSaizhiFragment
import tech.pelvira.www.nani.liuchen.saizhitemplate.SaizhiTemplateFragment
import tech.pelvira.www.nani.models.urls.datamodel.chanage
import tech.pelvira.www.nani.signIn
import tech.pelvira.www.nani.widget.LoadingButton

/**
 * Room formats (赛制) and templates (题目): the format list the Find tab opens, a format's page,
 * making a room from a format, changing a room's format or template, deleting one's own, and the
 * room's topic cards. Each screen is started with the Intent its caller sends.
 */
@RunWith(RobolectricTestRunner::class)
class FormatsTest {
    /**
     * Application context, used for resource strings and as the package for built Intents.
     */
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Runs before every test so that lastTip only sees a message raised by the current test.
     */
    @Before
    fun noTip() = clearTip()

    /**
     * Runs after every test, so a test does not start with screens left open by the one before it.
     */
    @After
    fun leave() = DebateRoomFixture.closeScreens()

    /** A format of the debate circle (quanziId 1, which the Find tab's list asks for). */
    private fun format(name: String, owner: Int = 0): Formats.Format =
        DebateRoomFixture.format(name, owner).also { it.quanziId = 1 }

    /**
     * setClass changes the Intent it is given and keeps its extras, so an Intent taken from
     * nextStartedActivity can be replayed here as it stands. The looper is idled so that work
     * posted during creation has run before the caller looks up fragments.
     */
    private fun web(intent: Intent): WebActivity {
        val web = DebateRoomFixture.open(WebActivity::class.java, intent.setClass(app, WebActivity::class.java))
        shadowOf(Looper.getMainLooper()).idle()
        return web
    }

    /** The format list as Find's 辩论 button opens it, with [extras] of another caller. */
    private fun formatList(extras: Intent = Intent().putExtra("quanziId", 1).putExtra("quanziType", 1)): RecommendSaizhiFragment {
        // The saizhi string as type makes WebActivity host the RecommendSaizhiFragment that the
        // cast below expects. The default extras name circle 1, which matches the quanziId that
        // format() sets.
        val web = web(extras.putExtra("type", app.getString(R.string.saizhi)))
        val list = web.supportFragmentManager.findFragmentById(R.id.fragment) as RecommendSaizhiFragment
        // The adapters are read only after the loading view is GONE. Before that point they may
        // still be empty.
        waitUntil("the formats") { list.binding.loading.visibility == View.GONE }
        return list
    }

    /**
     * The list is laid out first so that a holder for the position exists. A position that is not
     * laid out, or is past the end, gives a null holder, and the !! then throws.
     */
    private fun row(list: RecyclerView, position: Int): View =
        (laidOut(list) as RecyclerView).findViewHolderForAdapterPosition(position)!!.itemView

    /** Fills util.popPass's field with [text] and presses its button. */
    private fun answerPass(text: String) {
        // Takes the newest dialog, so it must be called right after the click that opened the pass
        // dialog.
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.input).setText(text)
        // Searches depth-first under the decor view for the first LoadingButton, so the dialog's
        // nesting does not matter. The !! below fails if the dialog has no LoadingButton.
        fun button(v: View): View? = if (v is LoadingButton) v else (v as? ViewGroup)?.let { g ->
            (0 until g.childCount).firstNotNullOfOrNull { button(g.getChildAt(it)) }
        }
        button(dialog.window!!.decorView)!!.performClick()
        // Idles so that the button's handler, and any Activity it starts, has run before the
        // caller checks the result.
        shadowOf(Looper.getMainLooper()).idle()
    }


    /**
     * The unowned format must appear among recyclerView1's rows. The format owned by me must be
     * the single row of recyclerView5, with div5 shown and div hidden.
     */
    @Test
    fun findShowsTheRecommendedFormatsAndTheMembersOwn() {
        val me = signIn("13800280001")
        format("推荐赛制")
        format("我的赛制", me.id)
        val list = formatList()
        assertTrue((0 until list.binding.recyclerView1.adapter!!.itemCount).any {
            row(list.binding.recyclerView1, it).findViewById<android.widget.TextView>(R.id.name).text.toString() == "推荐赛制"
        })
        assertEquals(1, list.binding.recyclerView5.adapter!!.itemCount)
        assertEquals(View.VISIBLE, list.binding.div5.visibility)
        assertEquals(View.GONE, list.binding.div.visibility)
    }

    /**
     * Row 0 of recyclerView5 starts SaizhiCenterActivity with the format's id as saizhiId. That
     * same Intent is then opened. Its caiyong button must start the xuanzezhuti step, carrying a
     * chanage whose saizhi_id is this format's id.
     */
    @Test
    fun aFormatsPageShowsItAndAdoptsIt() {
        val me = signIn("13800280011")
        val format = format("一对一", me.id)
        val list = formatList()
        row(list.binding.recyclerView5, 0).performClick()
        val page = shadowOf(list.requireActivity()).nextStartedActivity
        assertEquals(SaizhiCenterActivity::class.java.name, page.component!!.className)
        assertEquals(format.id, page.getIntExtra("saizhiId", 0))
        val center = DebateRoomFixture.open(SaizhiCenterActivity::class.java, page)
        waitUntil("the format") { center.binding.name.text.toString() == "一对一" }
        center.binding.caiyong.performClick()
        val subject = shadowOf(center).nextStartedActivity
        assertEquals(app.getString(R.string.xuanzezhuti), subject.getStringExtra("type"))
        assertEquals(format.id, subject.getParcelableExtra<chanage>("chanageData")!!.saizhi_id)
    }

    /**
     * Follows the full path from the list to a stored room. The row's caiyong opens the subject
     * step, and nextStep there brings the pass dialog for a typed title. The form that follows
     * keeps the format id, and sending it finishes the form with RESULT_OK.
     */
    @Test
    fun aMemberMakesARoomFromAFormatWithATypedTitle() {
        signIn("13800280021")
        val format = format("三对三")
        val list = formatList()
        // The row is found by its name text because the recommended list can hold other formats,
        // so the position is not fixed.
        val position = (0 until list.binding.recyclerView1.adapter!!.itemCount).first {
            row(list.binding.recyclerView1, it).findViewById<android.widget.TextView>(R.id.name).text.toString() == "三对三"
        }
        row(list.binding.recyclerView1, position).findViewById<View>(R.id.caiyong).performClick()
        val chooseSubject = web(shadowOf(list.requireActivity()).nextStartedActivity)
        chooseSubject.binding.navi.binding.nextStep.performClick()
        answerPass("人工智能是否利大于弊")
        val form = web(shadowOf(chooseSubject).nextStartedActivity)
        assertEquals(format.id, form.intent.getParcelableExtra<chanage>("chanageData")!!.saizhi_id)
        form.binding.navi.binding.nextStep.performClick()
        waitUntil("the form is sent") { form.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(form).resultCode)
        // Looks up the room by the typed title; the !! fails if sending the form stored no such
        // room.
        val room = Rooms.rooms.find { it.chanage_title == "人工智能是否利大于弊" }!!
        assertEquals(format.id, room.saizhi_id)
        assertEquals(2, room.positionList.size())
        // Reads the hot list over HTTP from AppConfig.DOMAIN with typeS=11. The new room's id must
        // appear in its data array, which shows the endpoint serves the room and not only the
        // store.
        val find = URL(AppConfig.DOMAIN + "/hot/chanage/1/50?typeS=11").readText()
        assertTrue(JsonParser.parseString(find).asJsonObject.getAsJsonArray("data").any { it.asJsonObject["id"].asInt == room.id })
    }

    /**
     * onlySaizhi 1 and a chanageData holding only the room id make the list change that room
     * instead of starting a new one. The new format's caiyong must set room.saizhi_id, close the
     * list, and tip xiugaichenggong.
     */
    @Test
    fun theOwnerChangesHisRoomsFormat() {
        val me = signIn("13800280031")
        val room = DebateRoomFixture.room(me.id)
        val other = format("新赛制")
        val roomData = chanage()
        roomData.id = room.id
        val list = formatList(Intent().putExtra("onlySaizhi", 1).putExtra("chanageData", roomData).putExtra("quanziId", 1))
        val position = (0 until list.binding.recyclerView1.adapter!!.itemCount).first {
            row(list.binding.recyclerView1, it).findViewById<android.widget.TextView>(R.id.name).text.toString() == "新赛制"
        }
        row(list.binding.recyclerView1, position).findViewById<View>(R.id.caiyong).performClick()
        // Both waits poll because the store change and the activity's finish can come after
        // performClick returns.
        waitUntil("the room's new format") { room.saizhi_id == other.id }
        waitUntil("the list closes") { list.requireActivity().isFinishing }
        assertEquals(app.getString(R.string.xiugaichenggong), lastTip())
    }

    /** The templates page (题目) as a room's timer opens it: the room and its format. */
    private fun templates(room: Rooms.Room): SaizhiTemplateFragment {
        // The type 题目 makes WebActivity host the SaizhiTemplateFragment cast below.
        val web = web(Intent().putExtra("type", "题目").putExtra("chanageId", room.id)
            .putExtra("onlySaizhi", 2).putExtra("saizhiId", room.saizhi_id))
        val page = web.supportFragmentManager.findFragmentById(R.id.fragment) as SaizhiTemplateFragment
        // Passes only once at least one template is listed, so every caller adds a template to the
        // format before opening the page.
        waitUntil("the templates") { page.adapter.getList().isNotEmpty() }
        return page
    }

    /**
     * Returns what Formats.templates.add returns, which carries the id that rows are matched on.
     * An owner of 0 makes the template belong to no one who is signed in.
     */
    private fun template(format: Formats.Format, name: String, owner: Int): Formats.Template {
        val template = Formats.Template()
        template.saizhiId = format.id
        template.name = name
        template.memberId = owner
        return Formats.templates.add(template)
    }

    /**
     * First the host uses another member's template: caiyong on its row sets room.templateId and
     * closes the page. The page is then opened again, and clicking his own template's row brings a
     * dialog. Its 删除 entry must remove the template from both the store and the list.
     */
    @Test
    fun theHostUsesATemplateAndDeletesHisOwn() {
        val me = signIn("13800280041")
        val format = format("题库赛制")
        val room = DebateRoomFixture.room(me.id, format = format)
        val theirs = template(format, "他人的题", 0)
        val mine = template(format, "我的题", me.id)
        val page = templates(room)
        val list = page.binding!!.recyclerView
        // A template's adapter position is its index in getList() plus one. For example, the first
        // template in getList() sits at row 1.
        fun rowOf(t: Formats.Template) = row(list, page.adapter.getList().indexOfFirst { it.id == t.id } + 1)
        rowOf(theirs).findViewById<View>(R.id.caiyong).performClick()
        waitUntil("the room's template") { room.templateId == theirs.id }
        waitUntil("the page closes") { page.requireActivity().isFinishing }

        val again = templates(room)
        // rowOf2 is used here because rowOf captured the first page and its list, which has since
        // closed.
        rowOf2(again, mine).performClick()
        clickText(ShadowDialog.getLatestDialog().window!!.decorView, "删除")
        waitUntil("the template is gone") { Formats.templates.get(mine.id) == null }
        waitUntil("and off the list") { again.adapter.getList().none { it.id == mine.id } }
    }

    @Test
    fun theTemplatesPostButtonOpensTheFormOfTheRoomsFormat() {
        val me = signIn("13800280191")
        val format = format("发题赛制")
        template(format, "一道题", me.id)
        val page = templates(DebateRoomFixture.room(me.id, format = format))
        val web = page.requireActivity() as WebActivity
        web.binding.navi.binding.btnM.performClick()
        val form = shadowOf(web).nextStartedActivity
        assertTrue(form.getStringExtra("url")!!.contains("/saizhi/template?saizhiId=${format.id}&"))
    }

    /**
     * Uses the same plus-one position rule as rowOf, but for the page passed in rather than a
     * captured one.
     */
    private fun rowOf2(page: SaizhiTemplateFragment, t: Formats.Template) =
        row(page.binding!!.recyclerView, page.adapter.getList().indexOfFirst { it.id == t.id } + 1)

    /**
     * Opens SaizhiCenterActivity directly with saizhiId. The more menu's delete entry and the
     * confirming AlertDialog must remove the format from the store and finish the page with
     * RESULT_OK.
     */
    @Test
    fun theOwnerDeletesHisFormat() {
        val me = signIn("13800280051")
        val format = format("要删的赛制", me.id)
        val intent = Intent(app, SaizhiCenterActivity::class.java).putExtra("saizhiId", format.id)
        val center = DebateRoomFixture.open(SaizhiCenterActivity::class.java, intent)
        waitUntil("the format") { center.binding.name.text.toString() == "要删的赛制" }
        center.binding.more.performClick()
        // The menu dialog and the confirmation follow each other. After this click,
        // getLatestDialog returns the confirmation, whose positive button is pressed next.
        clickText(ShadowDialog.getLatestDialog().window!!.decorView, app.getString(R.string.delete))
        (ShadowDialog.getLatestDialog() as android.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil("the format is gone") { Formats.formats.get(format.id) == null }
        waitUntil("the page closes") { center.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(center).resultCode)
    }

    /**
     * Sets up a format whose first flow step carries one card (id 31, show_type 0) and a room with
     * status 2 at that step, then opens the room's chat. Switching the card on must set its
     * show_type to 3 in room.liuchen. Sliding the next row to 4 must rate the room's template 4.
     */
    @Test
    fun theHostShowsATopicCardToTheRoomAndRatesTheTemplate() {
        val me = signIn("13800280061")
        // replaceFirst inserts the contents array right after the first "canStep":1, in FLOW, so
        // only that step gets the card.
        val format = DebateRoomFixture.format("带题卡的赛制", flow = DebateRoomFixture.FLOW.replaceFirst(
            "\"canStep\":1,", "\"canStep\":1,\"contents\":[{\"id\":31,\"show_type\":0,\"show_ids\":\"1\",\"content\":\"正方论点\"}],"))
        val room = DebateRoomFixture.room(me.id, format = format)
        room.status = 2
        // deepCopy keeps addProperty from changing room.liuchen[0] itself, which the wait below
        // reads.
        room.liuchenStatus = room.liuchen[0].deepCopy().apply { asJsonObject.addProperty("liuchenId", 1) }
        val template = template(format, "本场的题", 0)
        room.templateId = template.id
        val intent = Intent(app, ChanageChatActivity::class.java).putExtra("chanageId", room.id)
        val activity = DebateRoomFixture.open(ChanageChatActivity::class.java, intent)
        // Waits for one joined member so the room has loaded before the card button is pressed.
        waitUntil("the room's members") { activity.mainChanage.adapter?.joinmemberList?.size == 1 }
        activity.binding.keyboardLayout.card.performClick()
        val cards = laidOut(ShadowDialog.getLatestDialog().window!!.decorView.findViewById(R.id.recyclerView)) as RecyclerView
        cards.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<SwitchButton>(R.id.switchBtn).isChecked = true
        waitUntil("the card is shown to all") {
            room.liuchen[0].asJsonObject.getAsJsonArray("contents")[0].asJsonObject["show_type"].asInt == 3
        }
        // The rating row is at position 1. Scrolling and laying out again makes its holder exist
        // before it is looked up.
        cards.scrollToPosition(1)
        laidOut(cards)
        val slider = cards.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<SeekBar>(R.id.slider)
        slider.progress = 4
        // Setting progress does not report a finished drag, so the listener's onStopTrackingTouch
        // is called the way a released touch would call it.
        shadowOf(slider).onSeekBarChangeListener.onStopTrackingTouch(slider)
        waitUntil("the rating") { template.scores == 4f }
    }

    /**
     * Row 0 of the create-room form holds the password field audit1. Lengths 3 and 7 must send
     * nothing to /chanage and must tip mimazai. Length 4 must send exactly one request, whose
     * password is 1234.
     */
    @Test
    fun theRoomFormRefusesAPasswordOfOtherThanFourToSixCharacters() {
        signIn("13800280071")
        val data = chanage()
        data.saizhi_id = format("密码赛制").id
        data.chanage_title = "密码房"
        val form = web(Intent().putExtra("type", app.getString(R.string.chuangjianfangjian)).putExtra("chanageData", data))
        val rows = form.findViewById<RecyclerView>(R.id.recyclerView)
        val password = row(rows, 0).findViewById<EditText>(R.id.audit1)
        for (refused in listOf("123", "1234567")) {
            password.setText(refused)
            // Cleared on each try so that the tip checked belongs to that attempt.
            clearTip()
            assertTrue(DebateRoomFixture.sentTo("/chanage") { form.binding.navi.binding.nextStep.performClick() }.isEmpty())
            assertEquals(app.getString(R.string.mimazai), lastTip())
        }
        password.setText("1234")
        val sent = DebateRoomFixture.sentTo("/chanage") { form.binding.navi.binding.nextStep.performClick() }
        assertEquals("1234", sent.single()["password"])
    }

    @Test
    fun onlyATeamRoomSendsItsFee() {
        signIn("13800280081")
        // Each call builds a fresh form, picks the choice from the dialog opened by row 1's text,
        // and returns the gold field of the single request sent. single() throws if none or more
        // than one was sent.
        fun sentGold(choice: String): Any? {
            val data = chanage()
            data.saizhi_id = format("收费赛制").id
            data.chanage_title = "收费房$choice"
            val form = web(Intent().putExtra("type", app.getString(R.string.chuangjianfangjian)).putExtra("chanageData", data))
            val rows = form.findViewById<RecyclerView>(R.id.recyclerView)
            row(rows, 1).findViewById<View>(R.id.text).performClick()
            clickText(ShadowDialog.getLatestDialog().window!!.decorView, choice)
            return DebateRoomFixture.sentTo("/chanage") { form.binding.navi.binding.nextStep.performClick() }.single()["gold"]
        }
        assertEquals("10", sentGold("专业社团局"))
        assertEquals("0", sentGold("路人场"))
    }

    @Test
    fun aTypedTitleOverFiftyCharactersIsRefused() {
        signIn("13800280091")
        val data = chanage()
        data.saizhi_id = format("标题赛制").id
        val chooseSubject = web(Intent().putExtra("type", app.getString(R.string.xuanzezhuti)).putExtra("chanageData", data))
        chooseSubject.binding.navi.binding.nextStep.performClick()
        // 51 characters is one past fifty, so the answer must tip biaotibunengchao and start no
        // activity.
        answerPass("题".repeat(51))
        assertEquals(app.getString(R.string.biaotibunengchao), lastTip())
        assertNull(shadowOf(chooseSubject).nextStartedActivity)
    }

    /**
     * Only a recommended format exists, so the divider of the member's own section, div5, must
     * stay GONE.
     */
    @Test
    fun withoutFormatsOfHisOwnAMemberSeesNoSuchSection() {
        signIn("13800280101")
        format("只有推荐")
        val list = formatList()
        assertEquals(View.GONE, list.binding.div5.visibility)
    }

    /**
     * The room belongs to the first member, and the change is tried after signing in as a second
     * member. The server's message must become the tip, and the new format must not become the
     * room's format.
     */
    @Test
    fun aRefusedChangeShowsTheServersMessage() {
        val owner = signIn("13800280111")
        val room = DebateRoomFixture.room(owner.id)
        format("别人的新赛制")
        signIn("13800280112")
        val roomData = chanage()
        roomData.id = room.id
        val list = formatList(Intent().putExtra("onlySaizhi", 1).putExtra("chanageData", roomData).putExtra("quanziId", 1))
        val position = (0 until list.binding.recyclerView1.adapter!!.itemCount).first {
            row(list.binding.recyclerView1, it).findViewById<android.widget.TextView>(R.id.name).text.toString() == "别人的新赛制"
        }
        row(list.binding.recyclerView1, position).findViewById<View>(R.id.caiyong).performClick()
        // Polls because the server's answer arrives after the click has returned.
        waitUntil("the answer") { lastTip() != "" }
        assertEquals("只有主持人可以操作", lastTip())
        assertEquals(0, Formats.formats.where { it.name == "别人的新赛制" && it.id == room.saizhi_id }.size)
    }
}
