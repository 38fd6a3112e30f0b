/*
 * A reply holding status, msg and a list of wxpay in data.
 */
package tech.pelvira.www.nani.models.urls.net

import tech.pelvira.www.nani.models.urls.datamodel.wxpay

class res_wxpay {
    var status: Int = 0
    var msg: String = ""
    var data: ArrayList<wxpay> = ArrayList()
}
