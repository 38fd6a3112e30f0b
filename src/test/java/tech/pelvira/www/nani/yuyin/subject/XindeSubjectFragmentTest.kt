/*
 * Checks the posts feed behind the 动态 title on the voice tab. Two posts (types 5 and 6) and a
 * plain subject are put in the backend, the main screen is built and that title tapped. Once the
 * feed's adapter says it has loaded, the test checks the feed's order, that the subject is left
 * out, and what a row's tap starts.
 */
package tech.pelvira.www.nani.yuyin.subject

import android.os.Looper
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
import tech.pelvira.www.nani.subject.XindeActivity
import tech.pelvira.www.nani.utils.Preference
import tech.pelvira.www.nani.yuyin.FindFragment
import tech.pelvira.www.nani.zhuti.idleUntil
import tech.pelvira.www.nani.zhuti.row
import tech.pelvira.www.nani.zhuti.subject
import tech.pelvira.www.nani.zhuti.text

/** The posts feed, page 动态 of tab 1. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1200dp")
class XindeSubjectFragmentTest {
    /**
     * A stored preference, 0 until set; the test writes 1 to it before the main screen is built.
     */
    private var userxuzhi: Int by Preference("userxuzhi", 0)

    @Test
    fun theFeedListsPostsAndARowOpensItsPost() {
        userxuzhi = 1
        val older = subject("早一点的动态", 5)
        val newer = subject("晚一点的动态", 6)
        val debate = subject("不是动态的辩题")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.binding.navigation.selectedItemId = R.id.navigation_yuyin
        shadowOf(Looper.getMainLooper()).idle()
        val find = main.supportFragmentManager.findFragmentById(R.id.fragment_id) as FindFragment
        find.binding.magicIndicator.text(main.getString(R.string.dongtai))!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The feed is the third page in the Find fragment's list; the cast fails if it is not a
        // XindeSubjectFragment.
        val feed = find.list[2] as XindeSubjectFragment
        idleUntil { feed.adapter.isLoaded }
        val ids = feed.adapter.list.map { it.id }
        // Passes only if both posts are listed and the newer one comes first: with ids [newer,
        // older], indexOf gives 0, which is in 0 until 1. A missing older post makes the range 0
        // until -1, which is empty, and a missing newer post gives -1, so either case fails.
        assertTrue(ids.indexOf(newer.id) in 0 until ids.indexOf(older.id))
        assertTrue(debate.id !in ids)
        // The row is found by the older post's position in the adapter's list, so the started
        // intent must carry that post's id.
        row(feed.binding!!.recyclerView, ids.indexOf(older.id)).performClick()
        val post = shadowOf(main).nextStartedActivity
        assertEquals(XindeActivity::class.java.name, post.component!!.className)
        assertEquals(older.id, post.getIntExtra("subjectId", 0))
    }
}
