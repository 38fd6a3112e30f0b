package tech.pelvira.www.nani.models.urls.net

import tech.pelvira.www.nani.models.urls.datamodel.library_2
import tech.pelvira.www.nani.models.urls.datamodel.subject

/**
 * libraryData starts as a fresh library_2, so it is never null at construction.
 */
class res_library_list {
    var status:Int = 0
    var msg:String = ""
    var data:ArrayList<subject> = ArrayList()
    var libraryData:library_2 = library_2()
}
