package tech.pelvira.www.nani.utils

import androidx.appcompat.app.AppCompatActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SharedUtilsTest {

    class FirstActivity : AppCompatActivity()
    class SecondActivity : AppCompatActivity()

    /** The front activity is the one that started last; it is cleared when it is destroyed, and
     * removeAllActivity finishes every activity still open. */
    @Test
    fun activityUtilKeepsTheOpenActivitiesAndTheFrontOne() {
        val util = ActivityUtil.getInstance()
        val first = Robolectric.buildActivity(FirstActivity::class.java).get()
        val second = Robolectric.buildActivity(SecondActivity::class.java).get()
        util.addActivity(first, first.javaClass)
        util.setTopActivity(first)
        util.addActivity(second, second.javaClass)
        util.setTopActivity(second)
        assertSame(second, ActivityUtil.instance.topActivity)
        assertSame(first, util.getActivity(FirstActivity::class.java))

        util.removeActivity(second)
        assertNull(util.getTopActivity())
        assertNull(util.getActivity(SecondActivity::class.java))

        util.removeAllActivity()
        assertTrue(first.isFinishing)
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
}
