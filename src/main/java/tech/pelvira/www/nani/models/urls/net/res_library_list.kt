package tech.pelvira.www.nani.models.urls.net

import tech.pelvira.www.nani.models.urls.datamodel.library
import tech.pelvira.www.nani.models.urls.datamodel.subject

/**
 * libraryData starts as a fresh library, so it is never null at construction.
 */
class res_library_list {
    var status:Int = 0
    var msg:String = ""
    var data:ArrayList<subject> = ArrayList()
    var libraryData:library = library()
}
