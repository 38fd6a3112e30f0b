/*
 * Robolectric tests of the subject list reached from MainActivity. subjectList sets the userxuzhi
 * preference to 1, builds MainActivity, taps the yiti button on its QuanziFragment, builds the
 * WebActivity from the intent that tap started, and waits until the hosted ZhutiFragment's adapter
 * has loaded. Each test seeds subjects with subject(...) first, then drives header tabs, the
 * publish button or pull-up paging, and checks the adapter's ids, the presenter's params and page,
 * or the intents started.
 */
package tech.pelvira.www.nani.zhuti

import android.app.Activity
import android.content.Intent
import android.os.Looper
import com.github.kittinunf.fuel.core.FuelManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import tech.pelvira.www.nani.MainActivity
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.WebActivity
import tech.pelvira.www.nani.activitys.subject.SubjectDetailActivity
import tech.pelvira.www.nani.home.QuanziFragment
import tech.pelvira.www.nani.home.Zhuti.ZhutiItem
import tech.pelvira.www.nani.models.urls.datamodel.returnData
import tech.pelvira.www.nani.utils.Preference

/** The subject list (辩题), opened from tab 0's button: its header tabs, publishing and paging. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1200dp")
class ZhutiFragmentTest {
    /**
     * Backed by Preference under the key "userxuzhi" with 0 as default; subjectList writes 1 to it
     * before MainActivity is built.
     */
    private var userxuzhi: Int by Preference("userxuzhi", 0)

    private fun subjectList(): Pair<WebActivity, ZhutiFragment> {
        userxuzhi = 1
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        (main.supportFragmentManager.findFragmentById(R.id.fragment_id) as QuanziFragment).binding.yitiBtn.performClick()
        // Under Robolectric the click only records the intent, so the WebActivity is built by hand
        // from nextStartedActivity.
        val web = Robolectric.buildActivity(WebActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val list = web.supportFragmentManager.findFragmentById(R.id.fragment) as ZhutiFragment
        idleUntil { list.adapter.isLoaded }
        return web to list
    }

    private fun ids(list: ZhutiFragment) = list.adapter.list.map { it.id }

    /** Taps the header tab titled [title] and waits for the list it loads. */
    private fun tab(list: ZhutiFragment, title: String) {
        (row(list.binding!!.recyclerView, 0) as ZhutiItem).binding.magicIndicator.text(title)!!.performClick()
        idleUntil { list.adapter.isLoaded }
    }

    @Test
    fun theHeaderTabsReloadNewestRecommendedAndByCategory() {
        val liked = subject("推荐的辩题").apply { likedBy.addAll(listOf(801, 802)) }
        val newer = subject("较新的辩题").apply { likedBy.add(801) }
        val cultural = subject("文化的辩题").apply { tags = "culture" }
        val (web, list) = subjectList()
        // Subjects were made as liked, newer, cultural, and the default list shows them in reverse
        // (cultural, newer, liked), so the newest comes first.
        assertTrue(ids(list).indexOf(cultural.id) < ids(list).indexOf(newer.id))
        assertTrue(ids(list).indexOf(newer.id) < ids(list).indexOf(liked.id))
        tab(list, web.getString(R.string.recommend))
        assertEquals(0, list.pres.params.toMap()["type"])
        // Under recommended, liked (two likes) must be present and above newer (one like); a
        // missing liked gives -1, which fails the range check.
        assertTrue(ids(list).indexOf(liked.id) in 0 until ids(list).indexOf(newer.id))
        tab(list, web.getString(R.string.culture))
        assertEquals(listOf(cultural.id), ids(list))
    }

    @Test
    fun publishingFromTheBarOpensTheNewSubject() {
        val (web, _) = subjectList()
        web.binding.navi.binding.btnM.performClick()
        val publish = shadowOf(web).nextStartedActivity
        assertEquals(web.getString(R.string.publish), publish.getStringExtra("type"))
        // The publish screen's result carries returnData with id 42 and type 0; the activity
        // answers by opening SubjectDetailActivity for subject 42.
        val published = returnData(42).apply { type = 0 }
        shadowOf(web).receiveResult(publish, Activity.RESULT_OK, Intent().putExtra("returnData", published))
        val detail = shadowOf(web).nextStartedActivity
        assertEquals(SubjectDetailActivity::class.java.name, detail.component!!.className)
        assertEquals(42, detail.getIntExtra("subjectId", 0))
    }

    @Test
    fun loadMoreAsksTheNextPageAndKeepsItsPageAfterAFailure() {
        val first = subject("第一页之后").id
        // first is made before 20 newer subjects, so with 21 in all and newest first it falls
        // outside the 20-row first page.
        repeat(20) { subject("分页的辩题$it") }
        val (_, list) = subjectList()
        assertEquals(20, list.adapter.list.size)
        val backend = FuelManager.instance.basePath
        // Nothing listens on local port 9, so the load-more request is refused; the finally block
        // restores the backend before page 2 is asked for again.
        FuelManager.instance.basePath = "http://127.0.0.1:9"
        try {
            row(list.binding!!.recyclerView, list.adapter.itemCount - 1)
            pullUp(list.binding!!.refreshLayout)
            idleUntil("the failure") { tip().contains("Connection refused") }
        } finally {
            FuelManager.instance.basePath = backend
        }
        // After the failed load-more the presenter is still on page 1, so the next pull asks page
        // 2, which brings first in at index 20 or later.
        assertEquals(1, list.pres.p)
        pullUp(list.binding!!.refreshLayout)
        idleUntil("page 2") { list.pres.p == 2 }
        assertTrue(ids(list).indexOf(first) >= 20)
    }
}
