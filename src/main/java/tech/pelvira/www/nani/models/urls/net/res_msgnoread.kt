/*
 * A reply holding status, msg and the msgnoread list that MsgPresenter pages through.
 */
package tech.pelvira.www.nani.models.urls.net

import tech.pelvira.www.nani.models.urls.datamodel.msgnoread

class res_msgnoread {
    var status: Int = 0
    var msg: String = ""
    var data: ArrayList<msgnoread> = ArrayList()
}
