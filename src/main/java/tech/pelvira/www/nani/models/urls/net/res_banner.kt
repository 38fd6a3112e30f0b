/*
 * Wraps a reply as status, msg and a list of banner, all defaulting to empty.
 */
package tech.pelvira.www.nani.models.urls.net

import java.util.ArrayList

import tech.pelvira.www.nani.models.urls.datamodel.banner

class res_banner {
    var status = 0
    var msg : String = ""
    var data: ArrayList<banner> = ArrayList<banner>()
}
