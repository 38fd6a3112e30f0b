package tech.pelvira.www.nani

import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.time.Duration

/** The walk from the start on a phone of 360 by 740 dp, by touch. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
class WalkTest {
    @Test
    fun walk() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val all = mutableListOf<String>()
        for ((i, tab) in listOf(R.id.navigation_home, R.id.navigation_yuyin, R.id.navigation_messages, R.id.navigation_ai, R.id.navigation_center).withIndex()) {
            touch(main, main.findViewById(tab))
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            picture(main, "tab$i")
            all += faults(main.window.decorView).map { "tab $i: $it" }
        }
        assertEquals(all.joinToString("\n"), 0, all.size)
    }
}
