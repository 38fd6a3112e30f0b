/*
 * A reply holding status, msg and one Income in data.
 */
package tech.pelvira.www.nani.models.urls.net

import tech.pelvira.www.nani.models.urls.datamodel.Income

class res_income {
    var status: Int = 0
    var msg: String = ""
    var data: Income = Income()
}
