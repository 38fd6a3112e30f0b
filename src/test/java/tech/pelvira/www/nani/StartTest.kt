package tech.pelvira.www.nani

import android.content.Intent
import android.net.Uri
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import tech.pelvira.www.nani.home.QuanziFragment
import java.time.Duration

/**
 * The start: the manifest's launcher, SplashActivity, reaches MainActivity once its animation ends
 * and hands a link's id and path on. `start` is the README's start command: it saves the screen
 * MainActivity shows as target/start.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartTest {
    private val app = RuntimeEnvironment.getApplication()

    /** The intent the splash starts once its animation has run, and whether it finished. */
    private fun splash(intent: Intent): Pair<Intent, Boolean> {
        val splash = Robolectric.buildActivity(SplashActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        return shadowOf(splash).nextStartedActivity to splash.isFinishing
    }

    @Test
    fun start() {
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(SplashActivity::class.java.name, launcher.component!!.className)
        val (next, finished) = splash(launcher)
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        assertTrue(finished)
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(main.supportFragmentManager.findFragmentById(R.id.fragment_id) is QuanziFragment)
        picture(main, "target/start.png")
    }

    @Test
    fun aLinkWithANumericIdPassesItAndItsPath() {
        val (next, _) = splash(Intent(Intent.ACTION_VIEW, Uri.parse("nani://open/member/page?id=42")))
        assertEquals(42, next.getIntExtra("id", 0))
        assertEquals("/member/page", next.getStringExtra("path"))
        val (other, _) = splash(Intent(Intent.ACTION_VIEW, Uri.parse("nani://open/member/page?id=42&x=1")))
        assertFalse(other.hasExtra("id") || other.hasExtra("path"))
    }
}
