package tech.pelvira.www.nani.ui.activitys

import android.content.Intent
import android.os.Looper
import android.widget.FrameLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.models.urls.datamodel.chanage
import tech.pelvira.www.nani.ui.fragments.jishiqi.JishiFragment
import tech.pelvira.www.nani.widget.MyTextView

/** The older second host: the type extra is both its title and its key. */
@RunWith(RobolectricTestRunner::class)
class BaseReturnActivityTest {

    private fun open(intent: Intent): BaseReturnActivity {
        intent.setClass(RuntimeEnvironment.getApplication(), BaseReturnActivity::class.java)
        val host = Robolectric.buildActivity(BaseReturnActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return host
    }

    /** 计时器, as the voice test screen passes it with its room: the timer fills fl_base. */
    @Test
    fun aKeyPutsItsFragmentInTheHost() {
        val room = chanage().apply { id = 4; title = "人性本善" }
        val host = open(Intent().putExtra("type", "计时器").putExtra("extraKey", room))
        assertTrue(host.supportFragmentManager.findFragmentById(R.id.fl_base) is JishiFragment)
        assertEquals("人性本善", host.findViewById<MyTextView>(R.id.opp).text.toString())
        assertEquals("上传录音文稿", host.findViewById<MyTextView>(R.id.nextStep).text.toString())
    }

    /** A key no branch serves (修改流程 is passed by the flow screens) shows as the title only. */
    @Test
    fun anUnknownTypeIsOnlyTheTitle() {
        val host = open(Intent().putExtra("type", "修改流程"))
        assertEquals("修改流程", host.findViewById<MyTextView>(R.id.mtitle).text.toString())
        assertEquals(0, host.findViewById<FrameLayout>(R.id.fl_base).childCount)
    }
}
