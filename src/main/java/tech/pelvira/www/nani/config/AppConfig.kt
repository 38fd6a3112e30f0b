package tech.pelvira.www.nani.config

object AppConfig{//服务器地址和分页大小
    /**
     * Fields are var, so any code can reassign these values at runtime.
     */
    var PAGELIMIT:Int = 20
    var DOMAIN:String = "https://www.backend.example"
    var STATICDOMAIN:String = "https://www.backend.example"
    var SOCKET_DOMAIN:String = "https://sockety.backend.example"
    var H5STATICDOMAIN:String = "https://web.backend.example"
    @get:JvmName("staticUrl") @set:JvmName("staticUrl")
    var STATICURL:String = "http://statics.backend.example"

    /** Most screens read H5STATICDOMAIN under this name: one value under two names. */
    var h5STATICDOMAIN: String
        @JvmName("h5StaticDomain") get() = H5STATICDOMAIN
        @JvmName("h5StaticDomain") set(value) { H5STATICDOMAIN = value }

    /** The Java-style form some screens call. */
    fun getSTATICURL() = STATICURL
}
