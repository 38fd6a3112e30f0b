/*
 * Holds a status, a message and membership items, defaulting to zero and empty.
 */
package tech.pelvira.www.nani.models.urls.net

import tech.pelvira.www.nani.models.urls.datamodel.membership

class res_membership {
    var status:Int = 0
    var msg:String = ""
    var data:ArrayList<membership> = ArrayList()
}
