package tech.pelvira.www.nani

import backend.Backend

/**
 * Robolectric takes this in place of the manifest's AppApplication in every test: the backend
 * replacement (stubs/server) is started and AppConfig pointed at it before the app reads it.
 */
class TestAppApplication : AppApplication() {
    override fun onCreate() {
        Backend.start()
        super.onCreate()
    }
}
