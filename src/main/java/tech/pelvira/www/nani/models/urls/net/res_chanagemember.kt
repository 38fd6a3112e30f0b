/*
 * Wraps a reply as status, msg and a list of chanagemember, which mirrors the members list inside
 * res_chanagestatus.
 */
package tech.pelvira.www.nani.models.urls.net

import java.util.ArrayList

import tech.pelvira.www.nani.models.urls.datamodel.chanagemember

class res_chanagemember {
    var status = 0
    var msg: String = ""
    var data: ArrayList<chanagemember> = ArrayList<chanagemember>()
}
