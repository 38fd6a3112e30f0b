/*
 * Holds a status, a message and Relations items, defaulting to zero and empty.
 */
package tech.pelvira.www.nani.models.urls.net

import tech.pelvira.www.nani.models.urls.datamodel.Relations

class res_relations {
    var status:Int = 0
    var msg:String = ""
    var data:ArrayList<Relations> = ArrayList()
}
