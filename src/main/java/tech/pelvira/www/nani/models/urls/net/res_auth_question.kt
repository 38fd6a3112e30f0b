/*
 * A reply holding status, msg and a list of auth_question items.
 */
package tech.pelvira.www.nani.models.urls.net

import tech.pelvira.www.nani.models.urls.datamodel.auth_question

class res_auth_question {
    var status: Int = 0
    var msg: String = ""
    var data: ArrayList<auth_question> = ArrayList()
}
