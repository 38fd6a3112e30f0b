/*
 * Holds a status, a message and MemberPay items, defaulting to zero and empty.
 */
package tech.pelvira.www.nani.models.urls.net

import tech.pelvira.www.nani.models.urls.datamodel.MemberPay

class res_memberpay {
    var status:Int = 0
    var msg:String = ""
    var data:ArrayList<MemberPay> = ArrayList()
}
