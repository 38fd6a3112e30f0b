/*
 * Holds a status, a message and two tag lists, data and recent, both starting empty.
 */
package tech.pelvira.www.nani.models.urls.net

import tech.pelvira.www.nani.models.urls.datamodel.tag

class res_tag {
    var status: Int = 0
    var msg: String = ""
    var data:ArrayList<tag> = ArrayList()
    var recent:ArrayList<tag> = ArrayList()
}
