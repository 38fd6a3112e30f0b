package tech.pelvira.www.nani

import android.app.Application
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory
import com.github.kittinunf.fuel.core.FuelManager
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import tech.pelvira.www.nani.config.AppConfig
import tech.pelvira.www.nani.models.dao.UserDao
import tech.pelvira.www.nani.models.urls.datamodel.userinfo
import tech.pelvira.www.nani.utils.Preference

/**
 * The application: holds the signed-in member, points Fuel's relative paths at the backend and
 * restores the saved login (the member `loginId` names, his token as the Authorization header).
 */
open class AppApplication : Application() {
    private var loginId: Int by Preference("loginId", -1)

    /** WeChat OpenSDK's handle, made by [regToWx]. */
    lateinit var wxapi: IWXAPI

    /** Registers the app with WeChat under the app id WXEntryActivity names. */
    fun regToWx() {
        wxapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true)
        wxapi.registerApp("YOUR_WECHAT_APP_ID")
    }

    override fun onCreate() {
        super.onCreate()
        instance = this
        FuelManager.instance.basePath = AppConfig.DOMAIN
        val saved = UserDao().queryAlluserinfo().firstOrNull { it.id == loginId } ?: return
        userinfo = saved
        saved.token?.let { FuelManager.instance.baseHeaders = mapOf("Authorization" to it) }
    }

    /**
     * What waits for the member's consent to the privacy terms (the first-run dialog of the
     * community tab): the push service's registration of this device.
     */
    fun registerSome() {
        PushServiceFactory.getCloudPushService().register(this)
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
