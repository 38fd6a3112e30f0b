package tech.pelvira.www.nani

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.Account
import backend.Messages
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import tech.pelvira.www.nani.ai.AICoachFragment
import tech.pelvira.www.nani.home.QuanziFragment
import tech.pelvira.www.nani.models.urls.datamodel.userinfo
import tech.pelvira.www.nani.msg.recentchatitem
import tech.pelvira.www.nani.yuyin.FindFragment
import java.time.Duration

/**
 * The walk from the start on a phone of 360 by 740 dp, by touch: the five tabs, a screen from the
 * home and center tabs, the sign-in sheet, and signed in a conversation and the post page. Each
 * screen on the way shows its controls with a size, on the screen and open to a touch (Walk.kt),
 * and each touch gets where it leads.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
class WalkTest {
    private val faults = mutableListOf<String>()

    private fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    private fun check(where: String, root: View) {
        faults += faults(root).map { "$where: $it" }
    }

    /** The screen a touch on [from] started, shown and checked. */
    private fun next(from: Activity, where: String): Activity {
        val intent = shadowOf(from).nextStartedActivity ?: error("$where: the touch opened nothing")
        return launch<Activity>(intent).also { settle(); picture(it, "target/walk/$where.png"); check(where, it.window.decorView) }
    }

    private fun tab(main: MainActivity, tab: Int, where: String) {
        touch(main, main.findViewById(tab))
        settle()
        assertEquals(where, tab, main.binding.navigation.selectedItemId)
        picture(main, "target/walk/$where.png")
        check(where, main.window.decorView)
    }

    @Test
    fun walk() {
        val app = RuntimeEnvironment.getApplication()
        val splash = launch<SplashActivity>(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        settle()
        val main = launch<MainActivity>(shadowOf(splash).nextStartedActivity)
        settle()
        val tabs = listOf(R.id.navigation_home, R.id.navigation_yuyin, R.id.navigation_messages, R.id.navigation_ai, R.id.navigation_center)
        tabs.forEachIndexed { i, it -> tab(main, it, "tab $i") }
        touch(main, main.findViewById<RecyclerView>(R.id.cvv).getChildAt(1))
        next(main, "edit profile")
        tab(main, R.id.navigation_home, "home")
        touch(main, (main.supportFragmentManager.findFragmentByTag(R.id.navigation_home.toString()) as QuanziFragment).binding.bianshouBtn)
        next(main, "ranks")
        // signed out, the AI tab's training opens the sign-in sheet
        tab(main, R.id.navigation_ai, "ai")
        val ai = main.supportFragmentManager.findFragmentByTag(R.id.navigation_ai.toString()) as AICoachFragment
        touch(main, ai.binding.recyclerView.findViewHolderForAdapterPosition(1)!!.itemView)
        settle()
        check("sign-in", ShadowDialog.getLatestDialog().window!!.decorView)
        ShadowDialog.getLatestDialog().dismiss()

        // signed in, the app's next start
        val me = signIn()
        val peer = Gson().fromJson(Account.signIn("13800000002"), userinfo::class.java)
        Messages.chats.add(Messages.Chat().apply { fromMember = peer.id; toMember = me.id; text = "你好" })
        val again = launch<MainActivity>(shadowOf(launch<SplashActivity>(splash.intent).also { settle() }).nextStartedActivity)
        settle()
        tab(again, R.id.navigation_messages, "messages")
        pollUntil("his conversation") { views(again.window.decorView).any { it is recentchatitem } }
        touch(again, views(again.window.decorView).first { it is recentchatitem })
        next(again, "chat")
        tab(again, R.id.navigation_yuyin, "yuyin")
        val find = again.supportFragmentManager.findFragmentByTag(R.id.navigation_yuyin.toString()) as FindFragment
        touch(again, views(find.binding.magicIndicator).first { it is TextView && it.text == again.getString(R.string.dongtai) })
        settle()
        check("posts", again.window.decorView)
        touch(again, find.binding.publishBtn)
        next(again, "post")
        assertEquals(faults.joinToString("\n"), 0, faults.size)
    }
}
