/*
 * Holds a status, a message and library items, starting at zero and empty.
 */
package tech.pelvira.www.nani.models.urls.net

import tech.pelvira.www.nani.models.urls.datamodel.library

class res_library {
    var status:Int = 0
    var msg:String = ""
    var data:ArrayList<library> = ArrayList()
}
