/*
 * Tests SubjectDetailActivity, opened by subjectId with type "subject", over subjects, sides,
 * viewpoints and rooms seeded straight into the backend stores. The tests check the header, the
 * rooms strip, viewpoint paging in pages of thirty with a retry after a failed page, and the
 * menu's report, delete, edit-history, merge and edit entries. They also check sharing and how
 * returned results reload the screen. open waits until the load ends or the screen closes. hosted
 * opens a captured intent in WebActivity and waits for its list fragment. The tall h1200dp screen
 * gives the lists room to lay out their rows.
 */
package tech.pelvira.www.nani.activitys.subject

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import backend.Rooms
import backend.Subjects
import com.github.kittinunf.fuel.core.FuelManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.WebActivity
import tech.pelvira.www.nani.article.ArticleActivity
import tech.pelvira.www.nani.article.ArticleInfoActivity
import tech.pelvira.www.nani.base.BaseListFragment
import tech.pelvira.www.nani.home.Zhuti.ModifySubjectAdapter
import tech.pelvira.www.nani.models.urls.datamodel.returnData
import tech.pelvira.www.nani.models.urls.datamodel.subject
import tech.pelvira.www.nani.publish.createroom.QuickChatList
import tech.pelvira.www.nani.signIn
import tech.pelvira.www.nani.ui.activitys.historysubject.SubjectHistoryFragment
import tech.pelvira.www.nani.yuyin.TiaozhanListFragment
import tech.pelvira.www.nani.zhuanfa.ZhuanfaActivity
import tech.pelvira.www.nani.zhuti.MergeSubjectFragment
import tech.pelvira.www.nani.zhuti.idleUntil
import tech.pelvira.www.nani.zhuti.pick
import tech.pelvira.www.nani.zhuti.pullUp
import tech.pelvira.www.nani.zhuti.row
import tech.pelvira.www.nani.zhuti.settle
import tech.pelvira.www.nani.zhuti.subject
import tech.pelvira.www.nani.zhuti.text
import tech.pelvira.www.nani.zhuti.tip
import tech.pelvira.www.nani.zhuti.viewpoint

/** One subject, opened from a subject row as BaseSubjectFragment.go opens it. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1200dp")
class SubjectDetailActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun open(id: Int): SubjectDetailActivity {
        val intent = Intent(app, SubjectDetailActivity::class.java).putExtra("subjectId", id).putExtra("type", "subject")
        val detail = Robolectric.buildActivity(SubjectDetailActivity::class.java, intent).setup().get()
        // Both ends are awaited, since an unknown id finishes the activity without the loading
        // view being hidden first.
        idleUntil { detail.binding.loading.visibility == View.GONE || detail.isFinishing }
        return detail
    }

    private fun room(subjectId: Int, title: String) = Rooms.rooms.add(Rooms.Room().also {
        it.subjectId = subjectId
        it.title = title
    })

    /** The screen a WebActivity started by [intent] shows, once it has loaded. */
    private fun hosted(intent: Intent): BaseListFragment<*> {
        // The captured intent already names WebActivity and carries the list key; the cast below
        // throws if that key yields another kind of fragment.
        val web = Robolectric.buildActivity(WebActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val list = web.supportFragmentManager.findFragmentById(R.id.fragment) as BaseListFragment<*>
        idleUntil { list.adapter.isLoaded }
        return list
    }

    private fun menu(detail: SubjectDetailActivity, entry: String) {
        detail.binding.more.performClick()
        pick(entry)
    }

    /**
     * Counts viewpoint rows in recyclerView4, or 0 before an adapter is set.
     */
    private fun shown(detail: SubjectDetailActivity) = detail.binding.recyclerView4.adapter?.itemCount ?: 0

    @Test
    fun aSubjectShowsItsHeaderRoomsAndViewpoints() {
        val s = subject("该不该有作业", 0, 0, "应该", "不应该")
        // Sides are read in stored order, so sides[0] is "应该" and sides[1] is "不应该".
        val sides = Subjects.sides.where { it.subjectId == s.id }
        viewpoint(s.id, 601, sides[0].id)
        viewpoint(s.id, 602, sides[1].id)
        (1..3).forEach { room(s.id, "作业房$it") }
        val detail = open(s.id)
        assertEquals("该不该有作业", detail.binding.header.findViewById<TextView>(R.id.titleT).text.toString())
        assertNotNull(detail.binding.header.text("不应该"))
        // Two viewpoints fall short of a page, so the more4 link to the full list stays hidden.
        assertEquals(2, shown(detail))
        assertEquals(View.GONE, detail.binding.more4.visibility)
        // Three rooms show the more1 link; the subject seeded further down with two rooms hides
        // it, so the link appears from three rooms on.
        assertEquals(3, detail.binding.recyclerView1.adapter!!.itemCount)
        detail.binding.more1.performClick()
        val rooms = hosted(shadowOf(detail).nextStartedActivity) as TiaozhanListFragment
        assertEquals(3, rooms.adapter.list.size)
        val fewer = subject("两个房间的辩题")
        (1..2).forEach { room(fewer.id, "房$it") }
        assertEquals(View.GONE, open(fewer.id).binding.more1.visibility)
    }

    @Test
    fun viewpointsPageOnFromThirtyAndAFailedPageIsAskedAgain() {
        val s = subject("观点很多的辩题")
        (1..35).forEach { viewpoint(s.id, 700 + it) }
        val detail = open(s.id)
        // 35 viewpoints are seeded and the first page shows 30.
        assertEquals(30, shown(detail))
        detail.binding.more4.performClick()
        val all = shadowOf(detail).nextStartedActivity
        assertEquals("主题观点", all.getStringExtra("type"))
        assertEquals(s.id, all.getIntExtra("subjectId", 0))
        val backend = FuelManager.instance.basePath
        // Port 9 on the loopback address refuses connections, so the next page request fails;
        // finally restores the base path so later requests, here and in other tests, reach the
        // backend.
        FuelManager.instance.basePath = "http://127.0.0.1:9"
        try {
            pullUp(detail.binding.refreshLayout)
            idleUntil("the failure") { tip().contains("Connection refused") }
        } finally {
            FuelManager.instance.basePath = backend
        }
        // The failed page is asked for again: page 2 returns the other 5, making 35.
        pullUp(detail.binding.refreshLayout)
        idleUntil("page 2") { shown(detail) == 35 }
        // Page 2 brought 5, fewer than 30, so it counts as the last page; a 36th viewpoint added
        // now is not fetched and the count stays 35.
        viewpoint(s.id, 799)
        pullUp(detail.binding.refreshLayout)
        settle()
        assertEquals(35, shown(detail))
    }

    @Test
    fun twentyNineViewpointsLoadNoMore() {
        // 29 is one short of a full first page, so no second page is asked for and the 5 added
        // afterwards never show.
        val s = subject("观点不满一页")
        (1..29).forEach { viewpoint(s.id, 500 + it) }
        val detail = open(s.id)
        (1..5).forEach { viewpoint(s.id, 560 + it) }
        pullUp(detail.binding.refreshLayout)
        settle()
        assertEquals(29, shown(detail))
    }

    @Test
    fun anUnknownSubjectClosesTheScreen() {
        // Id 0 matches no subject, so the screen finishes itself.
        assertTrue(open(0).isFinishing)
    }

    @Test
    fun theAuthorDeletesOthersReport() {
        val me = signIn("13800000141")
        // memberId is offset by 1000 from the signed-in member so that this member is not the
        // author, and the menu has no delete entry.
        val others = open(subject("别人的辩题", memberId = me.id + 1000).id)
        others.binding.more.performClick()
        assertNull(ShadowDialog.getLatestDialog().window!!.decorView.text(others.getString(R.string.delete)))
        pick(others.getString(R.string.jubao))
        val report = shadowOf(others).nextStartedActivity
        assertEquals(others.getString(R.string.jubao), report.getStringExtra("type"))
        val mine = subject("我的辩题", memberId = me.id)
        val detail = open(mine.id)
        menu(detail, detail.getString(R.string.delete))
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idleUntil { detail.isFinishing }
        assertNull(Subjects.subjects.get(mine.id))
        assertEquals(Activity.RESULT_OK, shadowOf(detail).resultCode)
        // The deleted subject's screen hands back RESULT_OK with a returnData whose type is 100.
        assertEquals(100, shadowOf(detail).resultIntent.getParcelableExtra<returnData>("returnData")!!.type)
    }

    @Test
    fun theEditHistoryListsEveryEarlierVersion() {
        val s = subject("第一版")
        // Two snapshots are kept, of the first and second titles, before the third becomes
        // current; the history lists only the snapshots, newest first.
        Subjects.keepHistory(s)
        s.title = "第二版"
        Subjects.keepHistory(s)
        s.title = "第三版"
        val detail = open(s.id)
        menu(detail, detail.getString(R.string.bianjijilu))
        val history = hosted(shadowOf(detail).nextStartedActivity) as SubjectHistoryFragment
        assertEquals(listOf("第二版", "第一版"), history.adapter.list.map { it.title })
    }

    @Test
    fun mergingOfferedAndFoundSubjectsIntoOne() {
        val me = signIn("13800000142")
        val mine = subject("手机该不该进课堂", memberId = me.id)
        val alike = subject("手机该不该带进校园")
        val found = subject("学生能否用手机")
        val detail = open(mine.id)
        menu(detail, detail.getString(R.string.hebingbianti))
        val merge = hosted(shadowOf(detail).nextStartedActivity) as MergeSubjectFragment
        idleUntil { merge.adapterS.list.isNotEmpty() }
        assertEquals(alike.id, merge.adapterS.list[0].id)
        // Row 0 of the merge list is the search row; its search replaces the offered subjects with
        // the matches for "能否用".
        val search = row(merge.binding!!.recyclerView, 0)
        search.findViewById<EditText>(R.id.textS).setText("能否用")
        search.findViewById<View>(R.id.sousou).performClick()
        idleUntil { merge.adapterS.isLoaded }
        assertEquals(listOf(found.id), merge.adapterS.list.map { it.id })
        (row(merge.binding!!.recyclerView, 1) as QuickChatList).binding.caiyong.performClick()
        idleUntil { tip() == "合并成功" }
        assertNull(Subjects.subjects.get(mine.id))
    }

    @Test
    fun sharingGoesToQqAUserOrAPost() {
        val s = subject("分享的辩题")
        val detail = open(s.id)
        detail.binding.share.performClick()
        pick("分享给qq好友")
        // The QQ share is expected to end in a tip starting with "分享失败".
        idleUntil { tip().startsWith("分享失败") }
        detail.binding.share.performClick()
        pick(detail.getString(R.string.zhuanfayonghu))
        val user = shadowOf(detail).nextStartedActivity
        assertEquals(ZhuanfaActivity::class.java.name, user.component!!.className)
        assertEquals(s.id, user.getIntExtra("toId", 0))
        assertEquals("subject", user.getStringExtra("type"))
        detail.binding.share.performClick()
        pick(detail.getString(R.string.zhuanfadongtai))
        val post = shadowOf(detail).nextStartedActivity
        assertEquals(detail.getString(R.string.fabudongtai), post.getStringExtra("type"))
        assertEquals(s.id, post.getIntExtra("transferId", 0))
        assertEquals("subject", post.getStringExtra("transferType"))
    }

    @Test
    fun editingAndAddingAViewpointReloadTheSubject() {
        val s = subject("要修改的辩题", 0, 0, "正", "反")
        val detail = open(s.id)
        menu(detail, detail.getString(R.string.bianji))
        val edit = shadowOf(detail).nextStartedActivity
        assertEquals(detail.getString(R.string.publish), edit.getStringExtra("type"))
        assertEquals(s.id, edit.getParcelableExtra<subject>("data")!!.id)
        s.title = "改好的辩题"
        // The title is changed on the stored subject, then an OK result with no data is handed
        // back; the screen reloads and shows the new title.
        shadowOf(detail).receiveResult(edit, Activity.RESULT_OK, null)
        idleUntil { detail.binding.header.findViewById<TextView>(R.id.titleT).text == "改好的辩题" }
        detail.binding.addArg1.performClick()
        // Picking "反" passes the id of sides[1] as argusId.
        pick("反")
        val write = shadowOf(detail).nextStartedActivity
        assertEquals(ArticleActivity::class.java.name, write.component!!.className)
        assertEquals(s.id, write.getIntExtra("subjectId", 0))
        assertEquals(Subjects.sides.where { it.subjectId == s.id }[1].id, write.getIntExtra("argusId", 0))
        val written = viewpoint(s.id, 611)
        // A result carrying articleId opens that note's page and reloads the viewpoint list, which
        // now holds the one new row.
        shadowOf(detail).receiveResult(write, Activity.RESULT_OK, Intent().putExtra("articleId", written.id))
        val article = shadowOf(detail).nextStartedActivity
        assertEquals(ArticleInfoActivity::class.java.name, article.component!!.className)
        assertEquals(written.id, article.getIntExtra("articleId", 0))
        idleUntil { shown(detail) == 1 }
    }
}
