package tech.pelvira.www.nani

import backend.Backend
import org.greenrobot.eventbus.EventBus

/**
 * Robolectric takes this in place of the manifest's AppApplication in every test: the backend
 * replacement (stubs/server) is started and AppConfig pointed at it before the app reads it, and
 * the app gets a new event bus.
 */
class TestAppApplication : AppApplication() {
    override fun onCreate() {
        Backend.start()
        // A fresh event bus, as a new process has: Robolectric empties the main looper between
        // tests, and a main-thread delivery it dropped would leave the old bus's poster waiting
        // for it for ever (no later socket event would reach a screen).
        EventBus::class.java.getDeclaredField("defaultInstance").apply { isAccessible = true }.set(null, null)
        super.onCreate()
    }
}
