/*
 * Wraps a reply as status, msg and a list of Deal, all defaulting to empty.
 */
package tech.pelvira.www.nani.models.urls.net

import java.util.ArrayList

import tech.pelvira.www.nani.models.urls.datamodel.Deal

class res_deal {
    var status = 0
    var msg : String = ""
    var data: ArrayList<Deal> = ArrayList<Deal>()
}
