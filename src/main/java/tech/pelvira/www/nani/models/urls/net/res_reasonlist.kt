/*
 * Holds a status, a message and reason items, defaulting to zero and empty.
 */
package tech.pelvira.www.nani.models.urls.net

import tech.pelvira.www.nani.models.urls.datamodel.reason

class res_reasonlist {
    var status:Int = 0
    var msg:String = ""
    var data:ArrayList<reason> = ArrayList()
}
