/*
 * A reply holding status, msg and one userinfo in data.
 */
package tech.pelvira.www.nani.models.urls.net

import tech.pelvira.www.nani.models.urls.datamodel.userinfo

class res_login {
    var status: Int = 0
    var msg: String = ""
    var data: userinfo = userinfo()
}
