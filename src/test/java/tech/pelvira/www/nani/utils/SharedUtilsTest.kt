package tech.pelvira.www.nani.utils

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SharedUtilsTest {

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
