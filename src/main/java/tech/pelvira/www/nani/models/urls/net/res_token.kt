/*
 * A reply holding status, msg, a token string and an hour count.
 */
package tech.pelvira.www.nani.models.urls.net

class res_token {
    var status: Int = 0
    var msg: String = ""
    var token: String = ""
    var hour: Int = 0
}
