/*
 * A reply holding status, msg and one argument in data.
 */
package tech.pelvira.www.nani.models.urls.net

import tech.pelvira.www.nani.models.urls.datamodel.argument

class res_reasonhistory {
    var status: Int = 0
    var msg: String = ""
    var data: argument = argument()
}
