package tech.pelvira.www.nani.models.urls.net

import java.util.ArrayList

import tech.pelvira.www.nani.models.urls.datamodel.LiuChen
import tech.pelvira.www.nani.models.urls.datamodel.WordList
import tech.pelvira.www.nani.models.urls.datamodel.chanage
import tech.pelvira.www.nani.models.urls.datamodel.chanagemember

class res_chanagestatus {
    /**
     * current is the only nullable field, so check it before use; the lists below start empty.
     */
    var current: LiuChen? = null
    var status = 0
    var msg: String = ""
    var members: ArrayList<chanagemember> = ArrayList<chanagemember>()
    var wordList: ArrayList<WordList> = ArrayList<WordList>()
    /**
     * The room as the server holds it now (its status and liuchenStatus).
     */
    var data: chanage = chanage()

    // The rooms' polls read the reply's outcome under these names.
    val success: Boolean get() = status == 200
    val err_info: String get() = msg
}
