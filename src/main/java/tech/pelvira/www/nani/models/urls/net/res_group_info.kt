/*
 * A reply holding status, msg and one group in data.
 */
package tech.pelvira.www.nani.models.urls.net

import tech.pelvira.www.nani.models.urls.datamodel.group

class res_group_info {
    var status: Int = 0
    var msg: String = ""
    var data: group = group()
}
