/*
 * A reply holding status, msg and a public_onlines value in data.
 */
package tech.pelvira.www.nani.models.urls.net

class res_public_onlines {
    var status: Int = 0
    var msg: String = ""
    var data: public_onlines = public_onlines()
}
