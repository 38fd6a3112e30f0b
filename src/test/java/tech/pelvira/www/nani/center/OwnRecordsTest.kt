/*
 * Walks the Me tab's own-record screens against the backend stores: editing the profile, the draft
 * box, level and certification, the picture wall and the titles page. Most tests begin with meRow,
 * which signs in, selects the Me tab, taps a row by its label and returns the intent it started.
 * open() builds the WebActivity host from that intent, and fragmentOf reads the hosted fragment
 * from R.id.fragment. Separately built Robolectric activities do not hand results to each other,
 * so results going back to a caller are passed on with receiveResult.
 */
package tech.pelvira.www.nani.center

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.RadioButton
import backend.Account
import backend.Gifts
import backend.Members
import com.yalantis.ucrop.UCrop
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.MainActivity
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.WebActivity
import tech.pelvira.www.nani.activitys.BackImgsFragment
import tech.pelvira.www.nani.activitys.chenghao.ChenhaoActivity
import tech.pelvira.www.nani.center.drafxboxList.DraftListFragment
import tech.pelvira.www.nani.fragments.center.renzhen.RenzhenFragment
import tech.pelvira.www.nani.models.dao.DraftBoxDao
import tech.pelvira.www.nani.models.urls.datamodel.draftbox
import tech.pelvira.www.nani.models.urls.datamodel.returnData
import tech.pelvira.www.nani.signIn
import tech.pelvira.www.nani.utils.TimeUtil
import tech.pelvira.www.nani.utils.util
import java.io.File

/** Edit profile, drafts, level and certification, picture wall and titles, from the Me tab. */
@RunWith(RobolectricTestRunner::class)
// the placeholder layouts stack every view: a tall screen leaves the lists room
@Config(qualifiers = "h1400dp")
// pictures a member picks are decoded for the screen
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class OwnRecordsTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Set only by meRow, so a test that skips meRow must not read it.
     */
    private lateinit var main: MainActivity

    @Before
    fun setUp() = signOut()

    /** Signs [phone] in and taps the Me tab's row [label]; the intent it started. */
    private fun meRow(phone: String, label: Int): Intent {
        signIn(phone)
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.binding.navigation.selectedItemId = R.id.navigation_center
        shadowOf(Looper.getMainLooper()).idle()
        val me = main.supportFragmentManager.findFragmentByTag(R.id.navigation_center.toString())!!
        clickRow(me.requireView(), app.getString(label))
        // Only the edit-profile row starts its screen for a result, so its intent sits in the
        // for-result queue; the other rows use a plain start.
        return if (label == R.string.bianjiziliao) shadowOf(main).nextStartedActivityForResult.intent else started(main)
    }

    private fun open(intent: Intent) = Robolectric.buildActivity(WebActivity::class.java, intent).setup().get()

    /**
     * This is an unchecked cast to the type the caller asks for, so a mismatch fails only where
     * the result is used.
     */
    private fun <T> fragmentOf(host: WebActivity) = host.supportFragmentManager.findFragmentById(R.id.fragment) as T

    /** A head picked and cropped, as the crop screen hands it back. */
    private fun crop(host: WebActivity, edit: EditUserinfoFragment, head: File) {
        // Starting the crop through the edit fragment routes its result to that fragment, and the
        // file is both source and output.
        UCrop.of(Uri.fromFile(head), Uri.fromFile(head)).start(host, edit)
        val crop = shadowOf(host).nextStartedActivityForResult
        // No crop screen runs: the started intent's extras, which hold UCrop's output uri, are
        // handed back as the OK result.
        shadowOf(host).receiveResult(crop.intent, Activity.RESULT_OK, Intent().putExtras(crop.intent))
    }

    @Test
    fun editNicknameSexAndBrief() {
        val host = open(meRow("13900000301", R.string.bianjiziliao))
        val edit = fragmentOf<EditUserinfoFragment>(host)
        edit.binding.nickname.setText("辩手小王")
        edit.binding.brief.setText("爱辩论")
        // One tap on sex makes the saved record read 1.
        edit.binding.sex.performClick()
        host.binding.navi.binding.submitBtn.performClick()
        until { host.isFinishing }
        val saved = Account.members.get(AppApplication.userinfo.id)
        assertEquals("辩手小王", saved.nickname)
        assertEquals("爱辩论", saved.brief)
        assertEquals(1, saved.sex)
        assertTrue(saved.editTime.isNotEmpty())
        assertEquals("辩手小王", AppApplication.userinfo.nickname)
        // The host hands its caller a returnData of type 10.
        assertEquals(10, shadowOf(host).resultIntent.getParcelableExtra("returnData", returnData::class.java)!!.type)
    }

    @Test
    fun editRules() {
        val host = open(meRow("13900000302", R.string.bianjiziliao))
        val edit = fragmentOf<EditUserinfoFragment>(host)
        val submit = host.binding.navi.binding.submitBtn
        // Sets both fields, submits, and idles so that the validation tip is shown before it is
        // compared.
        fun tried(nickname: String, brief: String, tip: String) {
            edit.binding.nickname.setText(nickname)
            edit.binding.brief.setText(brief)
            submit.performClick()
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(tip, lastTip())
        }
        tried("", "", app.getString(R.string.nichengbunengweikong))
        // 16 characters exceed the nickname limit of 15, and 301 exceed the brief limit of 300.
        tried("a".repeat(16), "", app.getString(R.string.nichengbuchaoguo15))
        tried("名字", "b".repeat(301), app.getString(R.string.jianjiebuchaoguo300))
        // A PNG padded by 700001 bytes is over 700 kb, so the submit is refused with the size tip.
        crop(host, edit, picture("big.png", 700_001))
        tried("名字", "", app.getString(R.string.giftupianbu) + " 700kb")

        // edited lately: asked first, and "否" sends nothing
        edit.headT = ""
        // An older createAt together with editTime set to now makes the submit ask for
        // confirmation first.
        AppApplication.userinfo.createAt = "2020-01-01 00:00:00"
        AppApplication.userinfo.editTime = TimeUtil.getNow()
        submit.performClick()
        clickRow(ShadowDialog.getLatestDialog().window!!.decorView, app.getString(R.string.fou))
        // 否 sends nothing, so there is nothing to wait for: a short sleep and an idle come first,
        // and then editTime is still empty and the host is still open.
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("", Account.members.get(AppApplication.userinfo.id).editTime)
        assertFalse(host.isFinishing)
        submit.performClick()
        // 是 sends the edit, and the stored editTime is filled.
        clickRow(ShadowDialog.getLatestDialog().window!!.decorView, app.getString(R.string.shi))
        until { host.isFinishing }
        assertNotEquals("", Account.members.get(AppApplication.userinfo.id).editTime)
    }

    /**
     * type is set before fill runs, so fill sets only the fields that tell drafts apart.
     */
    private fun draft(type: String, fill: draftbox.() -> Unit) = DraftBoxDao().adddraftbox(draftbox().apply { this.type = type; fill() })

    @Test
    fun draftBoxReopensAndDeletesByTypeKey() {
        draft("publish_xinde") { content = "一条动态" }
        // The two publish_subject drafts differ by typeS, and the two argument drafts below differ
        // by subjectId, so each delete must take only its own row.
        draft("publish_subject") { title = "辩题草稿"; typeS = 1 }
        draft("publish_subject") { title = "另一类辩题"; typeS = 2 }
        draft("argument") { content = "<p>观点一</p>"; argumentType = 1; subjectId = 7 }
        draft("argument") { content = "观点二"; argumentType = 1; subjectId = 8 }
        val host = open(meRow("13900000303", R.string.mydraft))
        val drafts = fragmentOf<DraftListFragment>(host)
        val list = drafts.binding.recyclerView
        until { list.adapter!!.itemCount == 5 }

        // Climbs from the text view to the list's direct child, which is the whole row, so its
        // buttons can be found.
        fun row(title: String): View {
            var v: View = showRow(list, title)
            while (v.parent != list) v = v.parent as View
            return v
        }
        // publishBtn on the publish_xinde draft opens the editor for a result, carrying the
        // fabudongtai type and the draft's content.
        row("一条动态").findViewById<View>(R.id.publishBtn).performClick()
        val editor = shadowOf(host).nextStartedActivityForResult.intent
        assertEquals(app.getString(R.string.fabudongtai), editor.getStringExtra("type"))
        assertEquals("一条动态", editor.getStringExtra("content"))

        // The row for 观点一 is found by that exact text, so the list shows the content without its
        // <p> tags; each delete asks for a confirm.
        for (title in listOf("观点一", "辩题草稿")) {
            row(title).findViewById<View>(R.id.deleteBtn).performClick()
            clickRow(ShadowDialog.getLatestDialog().window!!.decorView, app.getString(R.string.confirm))
        }
        assertEquals(3, list.adapter!!.itemCount)
        // Three drafts remain in id order: the other subject (typeS 2) and the other argument
        // (subjectId 8) survive.
        assertEquals(listOf("一条动态", "另一类辩题", "观点二"),
            DraftBoxDao().queryAllListBy("id")!!.map { if (it.type == "publish_subject") it.title else it.content })
    }

    @Test
    fun levelAndCertification() {
        val phone = "13900000304"
        // The record is created first so that jingyan 120 and level 2 can be seeded before meRow
        // signs the app in.
        val id = Account.signIn(phone).get("id").asInt
        Account.members.get(id).apply { jingyan = 120; bianshouLevel = 2 }
        // 3 wins, 1 loss and 2 best-speaker awards are what shuomin2 must show.
        Members.records.add(Members.Record().apply { memberId = id; successes = 3; fails = 1; bests = 2 })
        Members.questions.add(Members.Question().apply {
            text = "辩论中立论是什么"; answers = mutableListOf(Members.Answer("观点", 1), Members.Answer("结论", 0))
        })
        Members.questions.add(Members.Question().apply {
            text = "反驳要针对什么"; answers = mutableListOf(Members.Answer("人", 0), Members.Answer("论点", 1))
        })
        val levelHost = open(meRow(phone, R.string.mylevel))
        val level = fragmentOf<MyLevelFragment>(levelHost)
        assertEquals(util.filterLevel(120) + "(120)", level.binding.levelT.text.toString())
        assertEquals(util.filterLevel1(120), level.binding.levelNext.text.toString())
        // The record summary loads separately from the level, so it is awaited.
        until { level.binding.shuomin2.text.startsWith(app.getString(R.string.zuijinchengji)) }
        assertEquals(app.getString(R.string.zuijinchengji) + ":3 胜/1 负/2 最佳辩手", level.binding.shuomin2.text.toString())

        level.binding.shuomin3.performClick()
        val quizIntent = shadowOf(levelHost).nextStartedActivityForResult.intent
        val quizHost = open(quizIntent)
        val quiz = fragmentOf<RenzhenFragment>(quizHost)
        until { quiz.list.size == 2 }
        val rows = quiz.binding.recyclerView
        // The recycler has one row before the questions, so question i is child i + 1 and two
        // questions give three children.
        until { rows.childCount == 3 }
        val submit = quizHost.binding.navi.binding.nextStep

        // one left unanswered
        rows.getChildAt(1).findViewById<RadioButton>(R.id.answer1).performClick()
        // With only the first question answered, the submit is refused with timumeizuowan.
        submit.performClick()
        assertEquals(app.getString(R.string.timumeizuowan), lastTip())
        // answer2 is the right answer to the second question seeded above.
        rows.getChildAt(2).findViewById<RadioButton>(R.id.answer2).performClick()
        submit.performClick()
        until { quizHost.isFinishing }
        // Passing raises the stored bianshouLevel from 2 to 3.
        assertEquals(3, Account.members.get(id).bianshouLevel)
        // The level page gets the quiz's result by hand, then hides the certify entry and shows
        // the new role.
        shadowOf(levelHost).receiveResult(quizIntent, Activity.RESULT_OK, shadowOf(quizHost).resultIntent)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.GONE, level.binding.shuomin3.visibility)
        assertEquals(util.filterJiaose(3), level.binding.jiaoseBtn.text.toString())
    }

    @Test
    fun quizFailsAndRefusals() {
        val id = signIn("13900000305").id
        Members.questions.add(Members.Question().apply {
            text = "质询的目的"; answers = mutableListOf(Members.Answer("揭示漏洞", 1), Members.Answer("拖延时间", 0))
        })
        var quizHost = open(Intent(app, WebActivity::class.java).putExtra("type", app.getString(R.string.renzhen)))
        var quiz = fragmentOf<RenzhenFragment>(quizHost)
        until { quiz.binding.recyclerView.childCount == quiz.list.size + 1 && quiz.list.isNotEmpty() }
        // The question is located by its text rather than its position in the list.
        val wrong = quiz.list.indexOfFirst { it.text == "质询的目的" }
        // Picks the wrong answer here, and for every other question the answer whose is_right is
        // 1.
        quiz.binding.recyclerView.getChildAt(wrong + 1).findViewById<RadioButton>(R.id.answer2).performClick()
        for (i in quiz.list.indices) if (i != wrong) {
            val right = quiz.list[i].answers.indexOfFirst { it.is_right == 1 }
            quiz.binding.recyclerView.getChildAt(i + 1).findViewById<RadioButton>(listOf(R.id.answer1, R.id.answer2)[right]).performClick()
        }
        quizHost.binding.navi.binding.nextStep.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(lastTip().startsWith(app.getString(R.string.chengjibuhege)))
        val marked = quiz.binding.recyclerView.getChildAt(wrong + 1).findViewById<View>(R.id.content)
        // The failed question's content turns red_trans, the host stays open and the stored level
        // stays 0.
        assertEquals(app.getColor(R.color.red_trans), (marked.background as android.graphics.drawable.ColorDrawable).color)
        assertFalse(quizHost.isFinishing)
        assertEquals(0, Account.members.get(id).bianshouLevel)

        // all right, but the server does not certify a member below 见习
        quizHost = open(Intent(app, WebActivity::class.java).putExtra("type", app.getString(R.string.renzhen)))
        quiz = fragmentOf(quizHost)
        until { quiz.binding.recyclerView.childCount == quiz.list.size + 1 && quiz.list.isNotEmpty() }
        for (i in quiz.list.indices) {
            val right = quiz.list[i].answers.indexOfFirst { it.is_right == 1 }
            quiz.binding.recyclerView.getChildAt(i + 1).findViewById<RadioButton>(listOf(R.id.answer1, R.id.answer2)[right]).performClick()
        }
        // Every answer is right this time, so the refusal comes from the server as a tip.
        quizHost.binding.navi.binding.nextStep.performClick()
        awaitTip("当前段位不能认证")
        assertFalse(quizHost.isFinishing)
    }

    @Test
    fun pictureWallFromTheOwnProfile() {
        val me = signIn("13900000306").id
        val profile = Robolectric.buildActivity(MemberCenterActivity::class.java,
            Intent(app, MemberCenterActivity::class.java).putExtra("memberId", me)).setup().get()
        until { profile.binding.mainC.visibility == View.VISIBLE }
        // editBackV on the own profile opens the wall editor for a result.
        profile.binding.editBackV.performClick()
        val wallIntent = shadowOf(profile).nextStartedActivityForResult.intent
        val host = open(wallIntent)
        val wall = fragmentOf<BackImgsFragment>(host)

        // nothing picked
        host.binding.navi.binding.submitBtn.performClick()
        assertEquals(app.getString(R.string.neirongbunengweikong), lastTip())

        // The wall starts with only the cell that adds pictures.
        until { wall.binding.recyclerView.childCount == 1 }
        // Taps addmore and feeds two generated PNGs to the gallery's result callback.
        pickInGallery({ wall.binding.recyclerView.getChildAt(0).findViewById<View>(R.id.addmore).performClick() },
            picture("wall1.png"), picture("wall2.png"))
        // two pictures and the cell that adds more
        until { wall.binding.recyclerView.childCount == 3 }
        // The adapter's list holds only the two pictures, not the add cell.
        assertEquals(2, wall.adapter.list.size)
        assertEquals(wallIntent.getStringExtra("type"), app.getString(R.string.beijingqiang))
    }

    /** A wall of pictures already up, nothing new picked, is sent again by name. */
    @Test
    fun pictureWallOfUploadedPicturesOnly() {
        val me = signIn("13900000309").id
        val names = "https://img.example.com/a.png,https://img.example.com/b.png"
        // The wall host is opened directly, with the already uploaded names passed as attachImg.
        val host = host(app.getString(R.string.beijingqiang), "attachImg" to names)
        host.binding.navi.binding.submitBtn.performClick()
        until { host.isFinishing }
        // With nothing new picked, the names are saved exactly as given and also returned to the
        // caller under names.
        assertEquals(names, Account.members.get(me).backViewImg)
        assertEquals(names, shadowOf(host).resultIntent.getStringExtra("names"))
    }

    @Test
    fun titlesShowTheLevelsOfGiving() {
        val other = Account.signIn("13900000308").get("id").asInt
        val me = signIn("13900000307").id
        // The 600-gold gift makes other's titles page show two pages, the first with level 600 and
        // the second with 0.
        Gifts.gifts.add(Gifts.Gift().apply { sendId = other; receiveId = me; gold = 600 })
        val titles = Robolectric.buildActivity(ChenhaoActivity::class.java,
            Intent(app, ChenhaoActivity::class.java).putExtra("memberId", other)).setup().get()
        until { titles.binding.vp.adapter != null }
        assertEquals(2, titles.binding.vp.adapter!!.itemCount)
        assertEquals(600, titles.list[0].requireArguments().getInt("level"))
        assertEquals(0, titles.list[1].requireArguments().getInt("level"))
    }
}
