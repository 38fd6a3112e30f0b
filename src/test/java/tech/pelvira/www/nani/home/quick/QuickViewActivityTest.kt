/*
 * Drives the AI coach tab and the timed-practice screen it opens under Robolectric, against an
 * in-process backend whose question bank, subjects, answers and ratings the tests seed and then
 * read back. Each test signs a member in and seeds subjects and bank questions through subject()
 * and question(). It then opens the screen through coach() and practice() and polls the main
 * looper until the screen reacts. grant() runs before every test, so both permissions are held and
 * the bank starts empty; a question must be added before practice() for one to be shown.
 * speakAndSubmit carries a started practice to its finished state.
 */
package tech.pelvira.www.nani.home.quick

import tech.pelvira.www.nani.gold.topUpSheet
import android.Manifest
import android.content.Intent
import android.os.Looper
import android.view.View
import backend.Account
import backend.QuickPractice
import backend.Subjects
import java.io.File
import java.time.Duration
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.MainActivity
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.WebActivity
import tech.pelvira.www.nani.ai.AICoachFragment
import tech.pelvira.www.nani.clearTip
import tech.pelvira.www.nani.clickRow
import tech.pelvira.www.nani.models.urls.datamodel.userinfo
import tech.pelvira.www.nani.pollUntil
import tech.pelvira.www.nani.signIn
import tech.pelvira.www.nani.tipShown
import tech.pelvira.www.nani.views
import tech.pelvira.www.nani.widget.LoginView

/**
 * The AI coach tab and its timed practice: the training pages, a spoken argument or
 * rebuttal against the clock, the +30 s card, the subject's rating and others' answers.
 */
@RunWith(RobolectricTestRunner::class)
class QuickViewActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun grant() {
        // Both permissions are granted up front, so the screen's recording path runs as if the
        // user had allowed them.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // The bank is shared static state. Clearing it lets the no-question test see an empty bank
        // and every other test see only the questions it added.
        QuickPractice.bank.clear()
    }

    /** The AI coach tab, item 3 of the bottom bar. */
    private fun coach(): Pair<MainActivity, AICoachFragment> {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Idling after the tab switch lets the fragment transaction commit before the fragment
        // list is searched.
        main.binding.navigation.selectedItemId = R.id.navigation_ai
        shadowOf(Looper.getMainLooper()).idle()
        // first() throws if no AICoachFragment is attached, failing the test early.
        return main to main.supportFragmentManager.fragments.filterIsInstance<AICoachFragment>().first()
    }

    /**
     * Every subject made here has type 1 and two sides, 正方 then 反方.
     */
    private fun subject(title: String) = Subjects.add(Subjects.Subject().apply { this.title = title; type = 1 }, "正方", "反方")

    /**
     * find returns the first side stored for the subject, which is 正方, as the expected text 请论证：正方
     * in the argument test shows.
     */
    private fun side(s: Subjects.Subject) = Subjects.sides.find { it.subjectId == s.id }!!

    /** A question of the bank: argue for the subject's first side, or (with a viewpoint) rebut it. */
    private fun question(s: Subjects.Subject, rebut: Subjects.Argument? = null) = QuickPractice.Item().apply {
        subjectId = s.id
        title = s.title
        // Without a viewpoint, the item takes the side's id and a 请论证： prompt. With one, it takes
        // the argument's id and puts the viewpoint in conditionText, which the screen shows in
        // des.
        if (rebut == null) {
            id = side(s).id
            text = "请论证：" + side(s).text
        } else {
            id = rebut.id
            conditionText = rebut.text
        }
    }.also { QuickPractice.bank.add(it) }

    /** Timed practice, as the AI coach's 限时表达 item starts it, its question shown. */
    private fun practice(): QuickViewActivity {
        val (main, coach) = coach()
        // Row 6 of the coach list is the one that launches QuickViewActivity. Robolectric only
        // records the intent, so the activity is built from it by hand.
        clickRow(coach.binding.recyclerView, 6)
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(QuickViewActivity::class.java.name, intent.component!!.className)
        val practice = Robolectric.buildActivity(QuickViewActivity::class.java, intent).setup().get()
        // Pressing start is what makes the screen fetch and show its question.
        practice.binding.startBtn.performClick()
        return practice
    }

    /** Speaks for 3 s or more (the recording the device would make) and submits. */
    private fun QuickViewActivity.speakAndSubmit() {
        // If the button still shows the R.string.zhijiefayan text, one tap is needed before
        // recording begins.
        if (binding.nextBtn.text == getString(R.string.zhijiefayan)) binding.nextBtn.performClick()
        pollUntil("the recording") { binding.nextBtn.text == getString(R.string.submit) }
        // A 2048-byte file at filePath gives the submit a nonempty recording to upload.
        File(filePath).writeBytes(ByteArray(2048) { it.toByte() })
        // Moving lastClickTime back 3000 ms makes the recording count as at least 3 s long. The
        // last test shows a submit without this gets the luyinshijiantaiduan tip instead.
        lastClickTime -= 3000
        binding.nextBtn.performClick()
        pollUntil("the finished state") { binding.nextBtn.text == getString(R.string.kankanbierendehuifu) }
    }

    @Test
    fun theTrainingPagesOpenWithTheTokenOrAskForALogin() {
        val me = signIn("13800037001")
        val (main, coach) = coach()
        val list = coach.binding.recyclerView
        val before = Locale.getDefault()
        // Locale.CHINA makes each URL carry language=cn. The finally block restores the old
        // default so later tests are unaffected.
        Locale.setDefault(Locale.CHINA)
        try {
            fun url(row: Int): String {
                clickRow(list, row)
                val page = shadowOf(main).nextStartedActivity
                assertEquals(WebActivity::class.java.name, page.component!!.className)
                assertEquals(app.getString(R.string.wangye), page.getStringExtra("type"))
                // Only the part after /h5 is compared, so the host in the URL does not matter.
                return page.getStringExtra("url")!!.substringAfter("/h5")
            }
            // Rows 1, 5 and 8 open three pages, each carrying the signed-in member's token.
            assertEquals("/kouyu/home?token=${me.token}&type=0&language=cn", url(1))
            assertEquals("/study/home?token=${me.token}&language=cn", url(5))
            assertEquals("/debate/home?type=1&token=${me.token}&language=cn", url(8))
        } finally {
            Locale.setDefault(before)
        }
        // An empty userinfo signs the member out. Row 1 then starts no activity and shows a dialog
        // holding a LoginView.
        AppApplication.userinfo = userinfo()
        clickRow(list, 1)
        assertNull(shadowOf(main).nextStartedActivity)
        assertTrue(views(ShadowDialog.getLatestDialog().window!!.decorView).any { it is LoginView })
    }

    @Test
    fun aSpokenArgumentAgainstTheClockThenOthersAnswers() {
        val me = signIn("13800037101")
        val s = subject("限时：应不应该延迟退休")
        question(s)
        // Two other members argue the same side. Together with the member's own answer, the
        // answers list should reach 3 rows.
        listOf("13800037102", "13800037103").forEach { p ->
            Subjects.arguments.add(Subjects.Argument().apply {
                memberId = Account.signIn(p).get("id").asInt; subjectId = s.id; argusId = side(s).id; text = "别人的观点"
            })
        }
        val practice = practice()
        pollUntil("the question") { practice.binding.subjectText.text.toString().endsWith(s.title) }
        assertEquals("请论证：正方", practice.binding.des.text.toString())
        val left = practice.binding.countTime.remainTime
        // Two seconds of looper time must lower remainTime, which shows the clock runs on the main
        // looper.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertTrue(practice.binding.countTime.remainTime < left)

        practice.speakAndSubmit()
        val answer = QuickPractice.answers.find { it.memberId == me.id }!!
        // The stored answer records the subject, the side argued and isQuick 1.
        assertEquals(listOf(s.id, side(s).id, 1), listOf(answer.subjectId, answer.argusId, answer.isQuick))
        assertTrue(answer.names.contains("/files/"))

        // Once the practice is finished, the same button opens others' answers in a
        // PopArgumentFragment tagged dialog11.
        practice.binding.nextBtn.performClick()
        pollUntil("the answers sheet") { practice.supportFragmentManager.findFragmentByTag("dialog11") is PopArgumentFragment }
        val sheet = practice.supportFragmentManager.findFragmentByTag("dialog11") as PopArgumentFragment
        pollUntil("others' answers") {
            sheet.childFragmentManager.fragments.filterIsInstance<ArgumentListFragment>().firstOrNull()?.adapter?.list?.size == 3
        }
    }

    @Test
    fun aSpokenRebuttalCarriesTheFallacyPicked() {
        val me = signIn("13800037201")
        val s = subject("限时：外卖是否让人更懒")
        // A viewpoint from another member, which becomes the question to rebut.
        val viewpoint = Subjects.arguments.add(Subjects.Argument().apply {
            memberId = Account.signIn("13800037202").get("id").asInt; subjectId = s.id; text = "外卖节省了时间"
        })
        question(s, viewpoint)
        // All reason types are removed first, so the picker lists exactly the two added here.
        Subjects.reasonTypes.where { true }.forEach { Subjects.reasonTypes.remove(it.id) }
        val fallacies = listOf("偷换概念", "以偏概全").map { d ->
            Subjects.reasonTypes.add(Subjects.ReasonType().apply { type = "新谬误"; des = d })
        }
        val practice = practice()
        pollUntil("the viewpoint to rebut") { practice.binding.des.text.toString() == "外卖节省了时间" }
        assertEquals(View.VISIBLE, practice.binding.zhixunBtn.visibility)
        practice.binding.zhixunBtn.performClick()
        pollUntil("the fallacy list") { practice.supportFragmentManager.findFragmentByTag("dialog11") is LibraryListFragment }
        val picker = practice.supportFragmentManager.findFragmentByTag("dialog11") as LibraryListFragment
        pollUntil("the fallacies") { picker.binding.recyclerView.adapter?.itemCount == 2 }
        // Row 1 picks the second fallacy. Its id is held in chooseReasonTypeId and carried into
        // the submitted answer.
        clickRow(picker.binding.recyclerView, 1)
        assertEquals(fallacies[1].id, practice.chooseReasonTypeId)

        practice.speakAndSubmit()
        val answer = QuickPractice.answers.find { it.memberId == me.id }!!
        assertEquals(listOf(viewpoint.id, fallacies[1].id), listOf(answer.argumentId, answer.chooseReasonTypeId))
    }

    @Test
    fun thirtyMoreSecondsAreBoughtWithCoins() {
        val me = signIn("13800037301")
        question(subject("限时：网课好不好"))
        val practice = practice()
        pollUntil("the question") { practice.binding.countTime.remainTime > 0 }
        clearTip()
        // The first tap, made before any coins are set, opens the top-up sheet.
        practice.binding.jiashiBtn.performClick()
        pollUntil("the top-up sheet") { ShadowDialog.getLatestDialog()?.let { topUpSheet(it.window!!.decorView) } != null }

        // With 100 coins the second tap costs 10, leaving 90. The check is above 25 s rather than
        // exactly 30 s because the clock keeps ticking while the test polls.
        Account.members.get(me.id).bug_gold = 100
        val left = practice.binding.countTime.remainTime
        practice.binding.jiashiBtn.performClick()
        pollUntil("the added time") { practice.binding.countTime.remainTime > left + 25_000 }
        assertEquals(90, Account.members.get(me.id).bug_gold)
    }

    @Test
    fun rateTheSubjectOnRelease() {
        val me = signIn("13800037401")
        val s = subject("限时：该不该取消晚自习")
        question(s)
        val practice = practice()
        pollUntil("the question") { practice.binding.countTime.remainTime > 0 }
        val slider = practice.binding.slider
        // The slider is released at 0 and then at 50. Releasing at 50 stores rating 3 for the
        // member and shows the success tip.
        slider.progress = 0
        shadowOf(slider).onSeekBarChangeListener.onStopTrackingTouch(slider)
        slider.progress = 50
        // Clearing the tip between the releases makes the awaited success tip come from the second
        // release.
        clearTip()
        shadowOf(slider).onSeekBarChangeListener.onStopTrackingTouch(slider)
        pollUntil("the rating") { QuickPractice.ratings[s.id]?.get(me.id) == 3 }
        pollUntil("the tip") { tipShown(practice.getString(R.string.tijiaochenggong)) }
        assertEquals(3f, practice.binding.rating.rating)
    }

    @Test
    fun noQuestionGoesBackAndTheClockRecordsThenSubmits() {
        val me = signIn("13800037501")
        clearTip()
        val empty = practice()
        // With an empty bank the screen tips 没有题目 and keeps againBtn hidden.
        pollUntil("no question") { tipShown("没有题目") }
        assertEquals(View.GONE, empty.binding.againBtn.visibility)

        question(subject("限时：早睡早起"))
        val practice = practice()
        pollUntil("the question") { practice.binding.countTime.remainTime > 0 }
        // Idling one second past remainTime lets the clock run out, which starts the recording and
        // turns the button to submit.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(practice.binding.countTime.remainTime + 1000))
        pollUntil("the recording") { practice.binding.nextBtn.text == practice.getString(R.string.submit) }
        File(practice.filePath).writeBytes(ByteArray(2048) { it.toByte() })
        clearTip()
        practice.binding.nextBtn.performClick()
        // A submit right away, with lastClickTime not moved back, is too short and only tips.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(tipShown(practice.getString(R.string.luyinshijiantaiduan)))
        // After three more minutes of looper time, an answer for the member is stored without
        // another tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3))
        pollUntil("the submitted answer") { QuickPractice.answers.find { it.memberId == me.id } != null }
    }
}
