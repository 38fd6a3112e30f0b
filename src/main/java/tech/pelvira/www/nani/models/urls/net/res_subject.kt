/*
 * Holds a status, a message and subject items, defaulting to zero and empty.
 */
package tech.pelvira.www.nani.models.urls.net

import tech.pelvira.www.nani.models.urls.datamodel.subject

class res_subject {
    var status:Int = 0
    var msg:String = ""
    var data:ArrayList<subject> = ArrayList()
}
