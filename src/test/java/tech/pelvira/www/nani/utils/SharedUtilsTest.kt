package tech.pelvira.www.nani.utils

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import tech.pelvira.www.nani.base.BaseActivity

@RunWith(RobolectricTestRunner::class)
class SharedUtilsTest {

    class FirstActivity : BaseActivity() {
        override fun getLayoutId(inflater: LayoutInflater): View = FrameLayout(this)
    }

    class SecondActivity : BaseActivity() {
        override fun getLayoutId(inflater: LayoutInflater): View = FrameLayout(this)
    }

    /** BaseActivity keeps ActivityUtil's books: the front activity is the one that started or
     * resumed last, cleared when it is destroyed, and removeAllActivity finishes every open one. */
    @Test
    fun activityUtilKeepsTheOpenActivitiesAndTheFrontOne() {
        val util = ActivityUtil.getInstance()
        val first = Robolectric.buildActivity(FirstActivity::class.java).setup()
        val second = Robolectric.buildActivity(SecondActivity::class.java).setup()
        assertSame(second.get(), ActivityUtil.instance.topActivity)
        assertSame(first.get(), util.getActivity(FirstActivity::class.java))

        second.pause().stop().destroy()
        assertNull(util.getTopActivity())
        assertNull(util.getActivity(SecondActivity::class.java))
        first.pause().resume()
        assertSame(first.get(), util.getTopActivity())

        util.removeAllActivity()
        assertTrue(first.get().isFinishing)
        assertNull(util.getActivity(FirstActivity::class.java))
    }

    class Settings {
        var loginId by Preference("loginId", -1)
        var randomStr by Preference("randomStr", "")
    }

    /** A Preference reads its default until set, and a value set through one holder is read back
     * through another, as the screens share loginId and randomStr. */
    @Test
    fun preferenceStoresAndReadsBack() {
        val first = Settings()
        assertEquals(-1, first.loginId)
        assertEquals("", first.randomStr)
        first.loginId = 42
        first.randomStr = "abc"
        val second = Settings()
        assertEquals(42, second.loginId)
        assertEquals("abc", second.randomStr)
    }

    /** len counts an ASCII character 1 and any other character 2, an emoji once. */
    @Test
    fun lenWeighsNonAsciiCharactersDouble() {
        assertEquals(0, len(""))
        assertEquals(5, len("abc12"))
        assertEquals(4, "论否".len())
        assertEquals(5, len("a论否"))
        assertEquals(2, len("\uD83D\uDE00"))
    }

    /** The role (certification) names run 非认证用户, 认证用户, then the ranks, the top rank
     * staying for higher levels; a room below rank 2 asks for none. Experience levels start at
     * the bounds 50 ... 16000, and the top level has nothing left to reach. */
    @Test
    fun levelAndRoleFiltersNameTheRanks() {
        assertEquals("非认证用户", util.filterJiaose(0))
        assertEquals("认证用户", util.filterJiaose(1))
        assertEquals("青铜段", util.filterJiaose(2))
        assertEquals("王者段", util.filterJiaose(9))
        assertEquals("王者段", util.filterJiaose(12))
        assertEquals("不限段位", util.filterJiaoseChang(1))
        assertEquals("黄金段及以上", util.filterJiaoseChang(4))
        assertEquals("Lv1", util.filterLevel(49))
        assertEquals("Lv2", util.filterLevel(50))
        assertEquals("Lv9", util.filterLevel(16000))
        assertEquals("距Lv4还需50经验", util.filterLevel1(450))
        assertEquals("已满级", util.filterLevel1(16000))
    }
}
