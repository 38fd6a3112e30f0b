/*
 * Robolectric tests for the course screens, run against the in-memory `Courses`, `Gifts` and
 * `Wallet` backends. `course` stores a course with a price and a member price, plus two lessons: a
 * paid first lesson (`free` 0) and a free second lesson (`free` 1). `comment` stores course
 * comments. `page` starts `CourseCenterActivity` and waits until `refreshLayoutC` is visible. The
 * `lessons` and `comments` helpers are index 0 and index 1 of the page's `fragmentList`, and each
 * test reads coin balances, sales, buyers and comments back from the backend objects after
 * clicking.
 */
package tech.pelvira.www.nani.home.course

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import backend.Courses
import backend.Gifts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.gold.CourseCommentFragment
import tech.pelvira.www.nani.gold.clickText
import tech.pelvira.www.nani.gold.lastDialog
import tech.pelvira.www.nani.gold.member
import tech.pelvira.www.nani.gold.started
import tech.pelvira.www.nani.gold.tab
import tech.pelvira.www.nani.gold.topUpSheet
import tech.pelvira.www.nani.home.QuanziFragment
import tech.pelvira.www.nani.home.course.center.CourseCenterActivity
import tech.pelvira.www.nani.home.course.itemlist.CourseItemListFragment
import tech.pelvira.www.nani.home.course.itemlist.CourseItemListView
import tech.pelvira.www.nani.home.course.list.CourseListFragment
import tech.pelvira.www.nani.utils.Preference
import tech.pelvira.www.nani.widget.fuqiuVoice
import tech.pelvira.www.nani.widget.replylistitem
import tech.pelvira.www.nani.zhuti.idleUntil
import tech.pelvira.www.nani.zhuti.row
import tech.pelvira.www.nani.zhuti.tip

/** Courses: the community tab's course page, a course, buying it with coins, its lessons and comments. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1200dp")
class CoursesTest {
    private var userxuzhi: Int by Preference("userxuzhi", 0)

    /** A course by [author] with a paid and a free lesson. */
    private fun course(author: Int, name: String, gold: Int = 30, memberGold: Int = 20) =
        Courses.courses.add(Courses.Course().apply {
            member_id = author
            this.name = name
            des = "$name 的介绍"
            this.gold = gold
            // `gold` is the normal price and `member_gold` is the member price, 30 and 20 by
            // default.
            member_gold = memberGold
        }).also { c ->
            listOf("第一讲" to 0, "第二讲" to 1).forEach { (title, free) ->
                Courses.items.add(Courses.Item().apply {
                    course_id = c.id
                    this.name = title
                    // Each lesson's content URL holds `lesson_95` and the course id. The
                    // free-lesson test checks the player for that text.
                    content = backend.Backend.staticUrl() + "/lesson_95?c=${c.id}"
                    this.free = free
                })
            }
        }

    private fun comment(courseId: Int, memberId: Int, text: String) = Gifts.comments.add(Gifts.Comment().apply {
        course_id = courseId
        this.memberId = memberId
        // Both `memberId` and `member_id` are set to the same author id.
        member_id = memberId
        comment = text
    })

    private fun page(courseId: Int): CourseCenterActivity {
        val page = started(CourseCenterActivity::class.java, Intent().putExtra("courseId", courseId))
        // Waiting for the content to become visible means the course has loaded. For an unknown
        // course it never does (see `anUnknownCourseCloses`).
        idleUntil { page.binding.refreshLayoutC.visibility == View.VISIBLE }
        return page
    }

    private fun CourseCenterActivity.lessons() = fragmentList[0] as CourseItemListFragment
    private fun CourseCenterActivity.comments() = fragmentList[1] as CourseCommentFragment
    /**
     * Row `i` of the lesson list, cast to `CourseItemListView` so that its voice button can be
     * reached.
     */
    private fun CourseCenterActivity.lesson(i: Int) = row(lessons().binding!!.recyclerView, i) as CourseItemListView

    @Test
    fun theCommunityTabListsCoursesThatOpenTheirPage() {
        userxuzhi = 1
        val author = member("13800004401")
        val first = course(author.id, "逻辑入门", gold = 0)
        val second = course(author.id, "辩论进阶", gold = 40)
        comment(second.id, author.id, "欢迎")
        comment(second.id, author.id, "第二条")
        member("13800004402")
        // `userxuzhi` is 1 here, so the home tab opens with no consent dialog. Its `list[1]` is
        // the course list.
        val main = tab(R.id.navigation_home)
        val courses = (main.supportFragmentManager.findFragmentById(R.id.fragment_id) as QuanziFragment).list[1] as CourseListFragment
        idleUntil { courses.adapter.list.map { it.id }.containsAll(listOf(first.id, second.id)) }
        val ids = courses.adapter.list.map { it.id }
        // The 40-coin course with two comments must be listed before the free course with none.
        assertTrue(ids.indexOf(second.id) < ids.indexOf(first.id))
        row(courses.binding!!.recyclerView, ids.indexOf(second.id)).performClick()
        val next = shadowOf(main).nextStartedActivity
        assertEquals(second.id, next.getIntExtra("courseId", 0))

        val page = page(second.id)
        // The page shows the name, a sales count of 0 and the fee, which is built from `gold`: 40
        // gives `40论否币`.
        assertEquals(listOf("辩论进阶", "已售0", "40论否币"), listOf(page.binding.name, page.binding.sales, page.binding.fee).map { it.text.toString() })
        idleUntil { page.lessons().adapter.list.size == 2 && page.comments().adapter.list.size == 2 }
    }

    @Test
    fun aMemberBuysAtTheMemberPriceAndHearsEveryLesson() {
        val author = member("13800004403")
        val c = course(author.id, "会员课")
        val me = member("13800004404", coins = 25)
        me.membership = 1
        // Membership is set both on the backend member and in the app's cached `userinfo`, so that
        // the server and the screen agree.
        AppApplication.userinfo.membership = 1
        val page = page(c.id)
        idleUntil { page.lessons().adapter.list.size == 2 }
        page.lesson(0).binding.voiceBtn.performClick()
        // Lesson 0 is the paid one, so playing it before buying gives the payment tip.
        assertEquals("此音频需要付费", tip())
        page.binding.buyBtn.performClick()
        idleUntil { tip() == "购买成功" }
        // The member pays the member price, so 25 − 20 leaves 5 coins, one sale is counted and the
        // buyer is recorded.
        assertEquals(listOf(5, 1, true), listOf(me.bug_gold, c.sales, c.buyers.contains(me.id)))
        // The author's `kechen` entry in `Wallet` receives the same 20 coins.
        assertEquals(20, backend.Wallet.kechen[author.id])
        assertEquals("评价", page.binding.buyBtn.text.toString())
        // After the purchase, the lesson adapter reloads with `canLook` set. The test waits for
        // both before replaying lesson 0.
        idleUntil { page.lessons().adapterS1.canLook && page.lessons().adapter.isLoaded }
        page.lesson(0).binding.voiceBtn.performClick()
        // Once the course is bought, the paid lesson's URL reaches the shared player.
        assertEquals(page.lesson(0).binding.voiceBtn.url, fuqiuVoice.getInstance()!!.url)
    }

    @Test
    fun aFreeLessonPlaysBeforeBuying() {
        val c = course(member("13800004405").id, "试听课")
        member("13800004406")
        val page = page(c.id)
        idleUntil { page.lessons().adapter.list.size == 2 }
        // Lesson 1 is free, so its `shit` view shows and it plays without a purchase.
        assertEquals(View.VISIBLE, page.lesson(1).binding.shit.visibility)
        page.lesson(1).binding.voiceBtn.performClick()
        assertTrue(fuqiuVoice.getInstance()!!.url.contains("lesson_95"))
    }

    @Test
    fun shortOfCoinsTheTopUpSheetOpensAndNothingChanges() {
        // The price is 100 and the balance is 99, one coin short.
        val c = course(member("13800004407").id, "贵的课", gold = 100)
        val me = member("13800004408", coins = 99)
        val page = page(c.id)
        page.binding.buyBtn.performClick()
        idleUntil { ShadowDialog.getLatestDialog() != null && topUpSheet() != null }
        // The failed purchase leaves the balance and the sales count as they were.
        assertEquals(listOf(99, 0), listOf(me.bug_gold, c.sales))
        assertEquals("100论否币", page.binding.fee.text.toString())
    }

    @Test
    fun theBoughtListHoldsOnlyBoughtCourses() {
        val author = member("13800004409")
        val bought = course(author.id, "买了的课", gold = 10)
        course(author.id, "没买的课", gold = 10)
        // A balance of 10 buys exactly one of the two 10-coin courses.
        val me = member("13800004410", coins = 10)
        page(bought.id).binding.buyBtn.performClick()
        idleUntil { bought.buyers.contains(me.id) }
        val main = tab(R.id.navigation_center)
        // The `mykechen` row on the Me tab starts `CourseActivity`, whose first list must show
        // only the bought course.
        clickText(main.findViewById<RecyclerView>(R.id.cvv), main.getString(R.string.mykechen))
        val mine = started(CourseActivity::class.java, shadowOf(main).nextStartedActivity)
        val list = mine.list[0] as CourseListFragment
        idleUntil { list.adapter.isLoaded }
        assertEquals(listOf(bought.id), list.adapter.list.map { it.id })
    }

    @Test
    fun buyersCommentAndReply() {
        val author = member("13800004411")
        val c = course(author.id, "评论课")
        val other = member("13800004412")
        // Buyers are added straight to the backend, so the button reads `评价` without a purchase
        // being made.
        c.buyers.add(other.id)
        val first = comment(c.id, other.id, "问一个问题")
        val me = member("13800004413")
        c.buyers.add(me.id)
        val page = page(c.id)
        assertEquals("评价", page.binding.buyBtn.text.toString())
        page.binding.buyBtn.performClick()
        // Clicking `评价` shows the reply bar in `backView`.
        assertEquals(View.VISIBLE, page.binding.backView.visibility)
        page.binding.replyInput.setText("很有收获")
        page.binding.submitReply.performClick()
        idleUntil { page.comments().adapter.list.any { it.comment == "很有收获" } }
        // A comment written from the bar has `replyTo` 0.
        assertEquals(0, Gifts.comments.find { it.comment == "很有收获" }.replyTo)

        idleUntil { page.comments().adapter.list.any { it.id == first.id } }
        val at = page.comments().adapter.list.indexOfFirst { it.id == first.id }
        // Clicking another member's comment row makes it the reply target, so the next submission
        // has `replyTo` set to that comment's id.
        row(page.comments().binding!!.recyclerView, at).performClick()
        page.binding.replyInput.setText("我来回答")
        page.binding.submitReply.performClick()
        idleUntil { Gifts.comments.find { it.comment == "我来回答" } != null }
        assertEquals(first.id, Gifts.comments.find { it.comment == "我来回答" }.replyTo)
    }

    @Test
    fun aCommenterDeletesTheirComment() {
        val c = course(member("13800004414").id, "删除课", gold = 0)
        val me = member("13800004415")
        c.buyers.add(me.id)
        val mine = comment(c.id, me.id, "写错了")
        val page = page(c.id)
        idleUntil { page.comments().adapter.list.any { it.id == mine.id } }
        row(page.comments().binding!!.recyclerView, page.comments().adapter.list.indexOfFirst { it.id == mine.id }).performClick()
        // Clicking the member's own comment opens a dialog, and its `删除回复` entry deletes the
        // comment from `Gifts` and from the list.
        clickText(lastDialog(), "删除回复")
        idleUntil { tip() == "删除成功" }
        assertNull(Gifts.comments.get(mine.id))
        idleUntil { page.comments().adapter.list.none { it.id == mine.id } }
    }

    @Test
    fun commentsAreOneToAThousandCharacters() {
        val c = course(member("13800004416").id, "长度课", gold = 0)
        val me = member("13800004417")
        c.buyers.add(me.id)
        val page = page(c.id)
        // A whitespace-only text and a text of 1001 characters are both rejected with the same
        // tip.
        for (text in listOf("  ", "长".repeat(1001))) {
            page.binding.replyInput.setText(text)
            page.binding.submitReply.performClick()
            assertEquals("文本在1～300个字符之间", tip())
        }
        // The pause gives any request that went out time to land before the test checks that no
        // comment was stored for the course.
        Thread.sleep(200)
        assertNull(Gifts.comments.find { it.course_id == c.id })
    }

    @Test
    fun theAuthorSeesNoBuyBar() {
        val me = member("13800004418")
        // The author opens their own course, and the buy bar must stay hidden.
        val page = page(course(me.id, "自己的课").id)
        assertEquals(View.GONE, page.binding.bottomBuy.visibility)
    }

    @Test
    fun anUnknownCourseCloses() {
        member("13800004419")
        // No course has id 99999, so the page shows the tip, finishes and never shows its content.
        val page = started(CourseCenterActivity::class.java, Intent().putExtra("courseId", 99999))
        idleUntil { page.isFinishing }
        assertEquals("该议题不存在", tip())
        assertFalse(page.binding.refreshLayoutC.visibility == View.VISIBLE)
    }
}
