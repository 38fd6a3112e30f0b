/*
 * Tests a subject's viewpoint list and the sheets quick practice pops for its result, against the
 * backend's Subjects, which the zhuti helpers seed. allViewpoints opens a WebActivity typed "主题观点"
 * with the subject id, and it waits for ArgumentListFragment's adapter. quickPractice builds
 * QuickViewActivity and sets argumentData, and popResult then shows a sheet. In these tests an
 * argument without conditionText brings PopArgumentFragment tagged "dialog11", and one with a
 * conditionText brings PopReasonFragment tagged "dialog22". Both host their list in
 * R.id.fragment11. The h1200dp qualifier runs the tests on a screen 1200dp high.
 */
package tech.pelvira.www.nani.home.quick

import android.content.Intent
import android.os.Looper
import android.view.View
import backend.Subjects
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.WebActivity
import tech.pelvira.www.nani.article.ArticleInfoActivity
import tech.pelvira.www.nani.home.PopReasonListFragment
import tech.pelvira.www.nani.home.reason.NewReasonItemView
import tech.pelvira.www.nani.models.urls.datamodel.argument
import tech.pelvira.www.nani.signIn
import tech.pelvira.www.nani.widget.NoDataTipView
import tech.pelvira.www.nani.zhuti.idleUntil
import tech.pelvira.www.nani.zhuti.pullUp
import tech.pelvira.www.nani.zhuti.row
import tech.pelvira.www.nani.zhuti.signOut
import tech.pelvira.www.nani.zhuti.subject
import tech.pelvira.www.nani.zhuti.text
import tech.pelvira.www.nani.zhuti.tip
import tech.pelvira.www.nani.zhuti.viewpoint

/** A subject's viewpoints (主题观点) and quick practice's argument, reason and reason-type sheets. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1200dp")
class ArgumentsAndReasonsTest {
    private val app = RuntimeEnvironment.getApplication()

    /** Every viewpoint, as the subject detail's "更多" opens them. */
    private fun allViewpoints(subjectId: Int): Pair<WebActivity, ArgumentListFragment> {
        // The "type" extra selects the viewpoint list in WebActivity, which shows it in
        // R.id.fragment.
        val intent = Intent(app, WebActivity::class.java).putExtra("type", "主题观点").putExtra("subjectId", subjectId)
        val web = Robolectric.buildActivity(WebActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val list = web.supportFragmentManager.findFragmentById(R.id.fragment) as ArgumentListFragment
        idleUntil { list.adapter.isLoaded }
        return web to list
    }

    /** Quick practice at its result, for [practised] (a side, or with a condition an argument to answer). */
    private fun quickPractice(practised: argument): QuickViewActivity {
        // argumentData is set after setup. popResult reads it later, so callers set any other
        // fields before calling popResult.
        val quick = Robolectric.buildActivity(QuickViewActivity::class.java).setup().get()
        quick.argumentData = practised
        return quick
    }

    @Test
    fun allViewpointsOfASubjectPageOnAndOpenTheirNote() {
        val s = subject("观点列表的辩题")
        // 21 viewpoints, expected in reverse order of creation. The first page holds 20, and
        // pulling up loads the 21st.
        val all = (1..21).map { viewpoint(s.id, 300 + it).id }.reversed()
        val (web, list) = allViewpoints(s.id)
        assertEquals(all.take(20), list.adapter.list.map { it.id })
        // Lays out row 19, the last row of the first page, before the pull-up.
        row(list.binding!!.recyclerView, 19)
        pullUp(list.binding!!.refreshLayout)
        idleUntil("the second page") { list.adapter.list.size == 21 }
        assertEquals(all, list.adapter.list.map { it.id })
        // Clicking a viewpoint starts ArticleInfoActivity with that viewpoint's id as articleId.
        row(list.binding!!.recyclerView, 20).performClick()
        val note = shadowOf(web).nextStartedActivity
        assertEquals(ArticleInfoActivity::class.java.name, note.component!!.className)
        assertEquals(all[20], note.getIntExtra("articleId", 0))
    }

    @Test
    fun noViewpointsShowTheNoDataRow() {
        val (_, list) = allViewpoints(subject("没有观点的辩题").id)
        // With no viewpoints, the only row is a NoDataTipView.
        assertTrue(row(list.binding!!.recyclerView, 0) is NoDataTipView)
    }

    @Test
    fun aResultWithoutConditionShowsTheSidesArguments() {
        val s = subject("练习的辩题", 0, 0, "正方", "反方")
        // The subject has two sides, destructured in the order Subjects.sides returns them.
        val (pro, con) = Subjects.sides.where { it.subjectId == s.id }
        val onPro = viewpoint(s.id, 201, pro.id)
        viewpoint(s.id, 202, con.id)
        // The argument's id is the pro side's id. The sheet lists only that side's viewpoints, so
        // the con one is left out.
        val quick = quickPractice(argument().apply { subjectId = s.id; id = pro.id; title = s.title })
        quick.popResult()
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = quick.supportFragmentManager.findFragmentByTag("dialog11") as PopArgumentFragment
        val list = sheet.childFragmentManager.findFragmentById(R.id.fragment11) as ArgumentListFragment
        idleUntil { list.adapter.isLoaded }
        assertEquals(listOf(onPro.id), list.adapter.list.map { it.id })
        // The close button dismisses the sheet, and its fragment is no longer added.
        sheet.binding.close.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(sheet.isAdded)
    }

    @Test
    fun aResultWithAConditionShowsTheReasonsWhichAreLiked() {
        val s = subject("质询的辩题")
        val answered = viewpoint(s.id, 203)
        // Two reasons from other members that answer the same viewpoint.
        val reasons = (1..2).map { n ->
            Subjects.reasons.add(Subjects.Reason().also {
                it.subjectId = s.id
                it.argumentId = answered.id
                it.memberId = 210 + n
                it.text = "质询$n"
            })
        }
        val quick = quickPractice(argument().apply { subjectId = s.id; id = answered.id; conditionText = "反驳它" })
        // Signed out before the sheet opens, so the first like fails with the "尚未登录" tip.
        signOut()
        quick.popResult()
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = quick.supportFragmentManager.findFragmentByTag("dialog22") as PopReasonFragment
        val list = sheet.childFragmentManager.findFragmentById(R.id.fragment11) as PopReasonListFragment
        idleUntil { list.adapter.isLoaded }
        // Newest first, so row 1 is reasons[0].
        assertEquals(reasons.map { it.id }.reversed(), list.adapter.list.map { it.id })
        val like = (row(list.binding!!.recyclerView, 1) as NewReasonItemView).binding.likeBtn
        like.performClick()
        // The button is enabled again once the failed request has ended; only then is the tip
        // read.
        idleUntil { like.isEnabled }
        assertEquals("尚未登录", tip())
        val me = signIn("13800000161")
        // Signed in, a like adds me to likedBy and a second click removes me again.
        like.performClick()
        idleUntil { like.isLiked == 1 }
        assertEquals(setOf(me.id), reasons[0].likedBy)
        like.performClick()
        idleUntil { like.isLiked == 0 }
        assertTrue(reasons[0].likedBy.isEmpty())
    }
}
