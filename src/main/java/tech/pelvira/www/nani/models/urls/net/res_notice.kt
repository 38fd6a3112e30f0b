/*
 * Holds a status, a message and noticelist items, defaulting to zero and empty.
 */
package tech.pelvira.www.nani.models.urls.net

import tech.pelvira.www.nani.models.urls.datamodel.noticelist

class res_notice {
    var status:Int = 0
    var msg:String = ""
    var data:ArrayList<noticelist> = ArrayList()
}
