package tech.pelvira.www.nani

import android.app.Application
import android.content.Context
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory
import com.danikula.videocache.HttpProxyCacheServer
import com.github.kittinunf.fuel.core.FuelManager
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import tech.pelvira.www.nani.config.AppConfig
import tech.pelvira.www.nani.models.dao.UserDao
import tech.pelvira.www.nani.models.urls.datamodel.userinfo
import tech.pelvira.www.nani.utils.Preference
import tech.pelvira.www.nani.widget.fuqiuVoice

/**
 * The application: holds the signed-in member, points Fuel's relative paths at the backend and
 * restores the saved login (the member `loginId` names, his token as the Authorization header).
 */
open class AppApplication : Application() {
    private var loginId: Int by Preference("loginId", -1)

    override fun onCreate() {
        super.onCreate()
        instance = this
        FuelManager.instance.basePath = AppConfig.DOMAIN
        // the floating audio player the voice buttons play through (VoiceButton, course lessons)
        fuqiuVoice.getInstance(this)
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

    /** The WeChat API that login, share and pay send their requests through. */
    val wxapi: IWXAPI by lazy { WXAPIFactory.createWXAPI(this, WX_APP_ID, true) }

    private var proxy: HttpProxyCacheServer? = null

    /** The media cache proxy the players open audio and video urls through. */
    fun getProxy(context: Context): HttpProxyCacheServer =
        proxy ?: HttpProxyCacheServer(context.applicationContext).also { proxy = it }

    /** Registers the app's id with WeChat before a request. */
    fun regToWx() {
        wxapi.registerApp(WX_APP_ID)
    }

    companion object {
        /** The WeChat app id, the one WXEntryActivity answers for. */
        private const val WX_APP_ID = "YOUR_WECHAT_APP_ID"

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
