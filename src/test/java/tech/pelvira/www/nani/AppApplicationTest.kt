/*
 * Saves two members, chooses one through loginId, and runs AppApplication.onCreate, then checks
 * the restored user, Fuel's Authorization header and Fuel's base path.
 */
package tech.pelvira.www.nani

import com.github.kittinunf.fuel.core.FuelManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import tech.pelvira.www.nani.models.dao.UserDao
import tech.pelvira.www.nani.models.urls.datamodel.userinfo
import tech.pelvira.www.nani.utils.Preference

@RunWith(RobolectricTestRunner::class)
class AppApplicationTest {
    /**
     * Delegated to Preference under the key "loginId" with default -1, so assigning it stores the
     * value.
     */
    private var loginId: Int by Preference("loginId", -1)

    /** A start finds the member loginId names among the saved ones and sends his token; no other. */
    @Test
    fun startRestoresTheSavedLogin() {
        // Robolectric has already created the application, and onCreate is called again below once
        // the saved data is in place.
        val app = RuntimeEnvironment.getApplication() as AppApplication
        // Two saved members check that the start picks the one named, not just the only one.
        UserDao().adduserinfo(userinfo().apply { id = 7; token = "t7" })
        UserDao().adduserinfo(userinfo().apply { id = 8; token = "t8" })
        loginId = 8
        app.onCreate()
        assertEquals(8, AppApplication.userinfo.id)
        assertEquals("t8", FuelManager.instance.baseHeaders!!["Authorization"])
        // The base path must equal what backend.Backend.start() returns.
        assertEquals(backend.Backend.start(), FuelManager.instance.basePath)
    }
}
