package tech.pelvira.www.nani.service

import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import tech.pelvira.www.nani.MainActivity

@RunWith(RobolectricTestRunner::class)
class PopupPushActivityTest {

    /** A tapped push notice (its title, summary and extra map, as the push SDK hands them on)
     * opens the main screen in a new task with the notice's msg. */
    @Test
    fun aTappedNoticeOpensTheMainScreenWithItsMsg() {
        val app = RuntimeEnvironment.getApplication()
        val notice = Intent(app, PopupPushActivity::class.java)
            .putExtra("title", "论否").putExtra("summary", "你有新的通知").putExtra("msg", """{"type":"notice","id":5}""")
        Robolectric.buildActivity(PopupPushActivity::class.java, notice).setup()
        val next = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        assertEquals("""{"type":"notice","id":5}""", next.getStringExtra("msg"))
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, next.flags and Intent.FLAG_ACTIVITY_NEW_TASK)
    }
}
