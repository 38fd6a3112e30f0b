package tech.pelvira.www.nani.models.urls.net

import tech.pelvira.www.nani.models.urls.datamodel.useronline

/**
 * A reply holding status, msg and a list of useronline items in data.
 */
class res_useronline {
    var status: Int = 0
    var msg: String = ""
    var data: ArrayList<useronline> = ArrayList()
}
