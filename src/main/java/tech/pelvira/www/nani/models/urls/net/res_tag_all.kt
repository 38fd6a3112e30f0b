/*
 * A reply holding status, msg and one total_tag in data.
 */
package tech.pelvira.www.nani.models.urls.net

import tech.pelvira.www.nani.models.urls.datamodel.total_tag

class res_tag_all {
    var status: Int = 0
    var msg: String = ""
    var data: total_tag = total_tag()
}
