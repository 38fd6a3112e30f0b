/*
 * A reply holding status, msg and one rank in data.
 */
package tech.pelvira.www.nani.models.urls.net

import tech.pelvira.www.nani.models.urls.datamodel.rank

class res_rank {
    var status: Int = 0
    var msg: String = ""
    var data: rank = rank()
}
