package tech.pelvira.www.nani.models.urls.net

import java.util.ArrayList

import tech.pelvira.www.nani.models.urls.datamodel.Fenzu
import tech.pelvira.www.nani.models.urls.datamodel.chanage

/**
 * Same fields as res_fenzu; data and fenzuList both start as empty lists.
 */
class res_chanage {
    @get:JvmName("statusValue")
    var status = 0
    @get:JvmName("msgValue")
    var msg: String = ""
    @get:JvmName("dataValue")
    var data: ArrayList<chanage> = ArrayList<chanage>()
    var fenzuList: ArrayList<Fenzu> = ArrayList<Fenzu>()

    fun getStatus(): Int = status
    fun getMsg(): String = msg
    fun getData(): ArrayList<chanage> = data

    // PreviewChanageChatActivity takes a reply apart as (_, status, msg, data, token); the first
    // part is the reply itself, and the reply has no token of its own, so the fifth part is "".
    operator fun component1() = this
    operator fun component2() = status
    operator fun component3() = msg
    operator fun component4() = data
    operator fun component5() = ""
}
