package tech.pelvira.www.nani

import android.os.Looper
import android.view.WindowManagerGlobal
import backend.Backend
import com.github.kittinunf.fuel.core.FuelManager
import org.greenrobot.eventbus.EventBus
import org.robolectric.Shadows.shadowOf
import org.robolectric.TestLifecycleApplication
import java.lang.reflect.Method
import java.util.concurrent.ThreadPoolExecutor

/**
 * Robolectric takes this in place of the manifest's AppApplication in every test: the backend
 * replacement (stubs/server) is started and AppConfig pointed at it before the app reads it, and
 * the app gets a new event bus.
 */
class TestAppApplication : AppApplication(), TestLifecycleApplication {
    override fun onCreate() {
        Backend.start()
        // A fresh event bus, as a new process has: Robolectric empties the main looper between
        // tests, and a main-thread delivery it dropped would leave the old bus's poster waiting
        // for it for ever (no later socket event would reach a screen).
        EventBus::class.java.getDeclaredField("defaultInstance").apply { isAccessible = true }.set(null, null)
        super.onCreate()
    }

    override fun beforeTest(method: Method) {}

    override fun prepareTest(test: Any) {}

    /**
     * After each test the app's calls still out answer, then every window the test left open is
     * taken down: a screen left shown would lay its views out on a late answer or socket event
     * while Robolectric sets up the next test, before that test has an application.
     */
    override fun afterTest(method: Method) {
        val calls = FuelManager.instance.executorService as ThreadPoolExecutor
        val end = System.currentTimeMillis() + 5_000
        while (calls.activeCount > 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        val windows = WindowManagerGlobal.getInstance()
        windows.windowViews.toList().forEach { windows.removeView(it, true) }
    }
}
