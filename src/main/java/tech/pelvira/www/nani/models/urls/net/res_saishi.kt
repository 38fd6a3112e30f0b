/*
 * Holds a status, a message and Saishi items, defaulting to zero and empty.
 */
package tech.pelvira.www.nani.models.urls.net

import tech.pelvira.www.nani.models.urls.datamodel.Saishi

class res_saishi {
    var status:Int = 0
    var msg:String = ""
    var data:ArrayList<Saishi> = ArrayList()
}
