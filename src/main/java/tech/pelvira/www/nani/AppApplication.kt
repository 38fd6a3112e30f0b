package tech.pelvira.www.nani

import android.app.Application
import com.github.kittinunf.fuel.core.FuelManager
import tech.pelvira.www.nani.config.AppConfig
import tech.pelvira.www.nani.models.urls.datamodel.userinfo

/**
 * The application: holds the signed-in member and points Fuel's relative paths at the backend.
 */
open class AppApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
        FuelManager.instance.basePath = AppConfig.DOMAIN
    }

    companion object {
        @get:JvmName("instance")
        lateinit var instance: AppApplication

        /** The signed-in member; a blank one (id 0) while nobody is. */
        @get:JvmName("userinfo")
        var userinfo = userinfo()

        /** The older screens' names for [userinfo]. */
        var sUser: userinfo
            get() = userinfo
            set(value) {
                userinfo = value
            }
        val SUser: userinfo
            @JvmName("SUser") get() = userinfo

        @JvmStatic
        fun getInstance() = instance

        @JvmStatic
        fun getUserinfo() = userinfo
    }
}
