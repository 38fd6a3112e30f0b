/*
 * Tests SearchActivity and the tag search page under Robolectric against backend stores filled
 * just before each test: Subjects.add for subjects, Account for members and Groups for groups. The
 * screen is driven by setting the text box and sending IME_ACTION_SEARCH. Results are read from
 * the fragment each tab shows through list<T>(). Waits use pollUntil because results load after
 * the action returns. Search.queries holds the searches kept for each member, and the history
 * tests read it.
 */
package tech.pelvira.www.nani.search

import android.content.Intent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import backend.Account
import backend.Groups
import backend.Search
import backend.Subjects
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.MainActivity
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.WebActivity
import tech.pelvira.www.nani.activitys.subject.SubjectDetailActivity
import tech.pelvira.www.nani.clickRow
import tech.pelvira.www.nani.fragments.search.SearchSubjectFragment
import tech.pelvira.www.nani.fragments.search.SearchUserFragment
import tech.pelvira.www.nani.home.QuanziFragment
import tech.pelvira.www.nani.list
import tech.pelvira.www.nani.models.urls.datamodel.userinfo
import tech.pelvira.www.nani.open
import tech.pelvira.www.nani.pollUntil
import tech.pelvira.www.nani.signIn
import tech.pelvira.www.nani.ui.fragments.TagSearchFragment
import tech.pelvira.www.nani.views

/** Search: subjects with suggestions, users and groups, past searches, and subjects by tag. */
@RunWith(RobolectricTestRunner::class)
class SearchActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Adds a subject whose sides are 正方 and 反方. tags is a comma-separated string, as in "其他,癸子丑"
     * below.
     */
    private fun subject(title: String, tags: String = "") =
        Subjects.add(Subjects.Subject().apply { this.title = title; this.tags = tags }, "正方", "反方")

    /** The search screen as the community tab's search button starts it. */
    private fun searchFromCommunityTab(): SearchActivity {
        // setup() creates MainActivity's fragments so the first QuanziFragment can be taken. The
        // Intent its search button starts is checked to target SearchActivity and is then opened
        // as it stands.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val community = main.supportFragmentManager.fragments.filterIsInstance<QuanziFragment>().first()
        community.binding.searchBtn.performClick()
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(SearchActivity::class.java.name, intent.component!!.className)
        return open(SearchActivity::class.java, intent)
    }

    /**
     * Setting the text alone only brings suggestions. The IME_ACTION_SEARCH editor action is what
     * runs the search.
     */
    private fun SearchActivity.query(text: String) {
        binding.text.setText(text)
        binding.text.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
    }

    /**
     * Typing 甲乙丙 must bring two suggestions, since the third subject lacks the text, and must keep
     * no query. The search action then lists both, hides the suggestion view, and row 1 holds the
     * first-added subject.
     */
    @Test
    fun subjectsAreSuggestedWhileTypingAndFoundBySearch() {
        val me = signIn("13800045001")
        val first = subject("甲乙丙：网络是否让人更孤独")
        subject("甲乙丙：城市该不该限行")
        subject("周末去哪里玩")
        val search = searchFromCommunityTab()
        search.binding.text.setText("甲乙丙")
        pollUntil("the suggestions") { search.rvPopAdapter!!.itemCount == 2 }
        assertEquals(View.VISIBLE, search.binding.searchView.visibility)
        assertTrue(Search.queries.where { it.memberId == me.id }.isEmpty())

        search.binding.text.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        pollUntil("the results") { search.list<SearchSubjectFragment>()?.adapter?.list?.size == 2 }
        assertEquals(View.GONE, search.binding.searchView.visibility)

        clickRow(search.binding.recyclerView, 1)
        val detail = shadowOf(search).nextStartedActivity
        assertEquals(SubjectDetailActivity::class.java.name, detail.component!!.className)
        assertEquals(first.id, detail.getIntExtra("subjectId", 0))
    }

    @Test
    fun aLateSuggestionDoesNotCoverTheResults() {
        signIn("13800045011")
        subject("丑寅卯：早起好不好")
        val search = open(SearchActivity::class.java, Intent(app, SearchActivity::class.java))
        search.query("丑寅卯")
        pollUntil("the results") { search.list<SearchSubjectFragment>()?.adapter?.list?.size == 1 }
        // The 300 ms sleep and idle give a suggestion request still pending after the results time
        // to arrive. The suggestion view must stay GONE anyway.
        Thread.sleep(300)
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(View.GONE, search.binding.searchView.visibility)
    }

    @Test
    fun theUsersAndGroupsTabsRunTheQueryAgain() {
        signIn("13800045101")
        // Index i gives the nicknames 丁戊己0 and 丁戊己1, so both members match the query.
        listOf("13800045102", "13800045103").forEachIndexed { i, p ->
            Account.members.get(Account.signIn(p).get("id").asInt).nickname = "丁戊己$i"
        }
        listOf("丁戊己社", "丁戊己会").forEach { Groups.add(Groups.Group().apply { name = it; isPublic = 0 }) }
        val search = open(SearchActivity::class.java, Intent(app, SearchActivity::class.java))
        search.query("丁戊己")
        // Each tab's fragment must have a view before the pager moves to it. Its list must then
        // fill with both matches for the query already typed.
        pollUntil("the users tab") { search.list<SearchUserFragment>()?.view != null }
        search.binding.vp.currentItem = 1
        pollUntil("the users") { search.list<SearchUserFragment>()?.adapter?.list?.size == 2 }
        pollUntil("the groups tab") { search.list<SearchGroupFragment>()?.view != null }
        search.binding.vp.currentItem = 2
        pollUntil("the groups") { search.list<SearchGroupFragment>()?.adapter?.list?.size == 2 }
    }

    @Test
    fun aPastSearchShowsAsATagThatSearchesAgain() {
        val me = signIn("13800045201")
        subject("庚辛壬：读书要不要做笔记")
        val first = open(SearchActivity::class.java, Intent(app, SearchActivity::class.java))
        assertEquals(View.GONE, first.binding.history.visibility)
        first.query("庚辛壬")
        pollUntil("the search kept") { Search.queries.find { it.memberId == me.id && it.text == "庚辛壬" } != null }

        val again = open(SearchActivity::class.java, Intent(app, SearchActivity::class.java))
        pollUntil("the history") { again.binding.history.visibility == View.VISIBLE }
        // Picks the tag among tagList's TextViews by its text, so other kept searches do not
        // matter.
        val tag = views(again.binding.tagList).filterIsInstance<TextView>().first { it.text.toString() == "庚辛壬" }
        tag.performClick()
        assertEquals("庚辛壬", again.binding.text.text.toString())
        pollUntil("the results") { again.list<SearchSubjectFragment>()?.adapter?.list?.size == 1 }
        // cleared after a search, the history stays hidden
        again.binding.text.setText("")
        assertEquals(View.GONE, again.binding.history.visibility)

        // signed out (the token still sent), no history is asked for
        AppApplication.userinfo = userinfo()
        val signedOut = open(SearchActivity::class.java, Intent(app, SearchActivity::class.java))
        signedOut.query("庚辛壬")
        pollUntil("the results") { signedOut.list<SearchSubjectFragment>()?.adapter?.list?.size == 1 }
        assertEquals(View.GONE, signedOut.binding.history.visibility)
    }

    @Test
    fun aQueryEmptyAfterTrimmingSearchesNothing() {
        signIn("13800045301")
        subject("任意一题")
        val search = open(SearchActivity::class.java, Intent(app, SearchActivity::class.java))
        search.query("   ")
        Thread.sleep(300)
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertTrue(search.list<SearchSubjectFragment>()!!.adapter.list.isEmpty())
    }

    @Test
    fun aSubjectTagListsTheSubjectsCarryingIt() {
        signIn("13800045401")
        subject("一", "癸子丑")
        subject("二", "其他,癸子丑")
        subject("三", "其他")
        val intent = Intent(app, WebActivity::class.java).putExtra("type", "标签搜索").putExtra("queryStr", "癸子丑")
        val page = open(WebActivity::class.java, intent)
        pollUntil("the tagged subjects") { page.list<TagSearchFragment>()?.adapter?.list?.size == 2 }
        assertEquals(listOf("二", "一"), page.list<TagSearchFragment>()!!.adapter.list.map { it.title })
    }
}
