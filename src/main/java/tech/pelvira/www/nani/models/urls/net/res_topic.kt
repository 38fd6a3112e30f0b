/*
 * A reply holding status, msg and a list of Topic in data.
 */
package tech.pelvira.www.nani.models.urls.net

import tech.pelvira.www.nani.models.urls.datamodel.Topic

class res_topic {
    var status: Int = 0
    var msg: String = ""
    var data: ArrayList<Topic> = ArrayList()
}
