/*
 * Holds a status, a message and message items, defaulting to zero and empty.
 */
package tech.pelvira.www.nani.models.urls.net

import tech.pelvira.www.nani.models.urls.datamodel.message

class res_message {
    var status:Int = 0
    var msg:String = ""
    var data:ArrayList<message> = ArrayList()
}
