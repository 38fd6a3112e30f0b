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
    var STATICURL:String = "http://statics.backend.example"
}
