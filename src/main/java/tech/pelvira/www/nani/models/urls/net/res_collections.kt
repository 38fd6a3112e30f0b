/*
 * Wraps a reply as status, msg and a list of Collections, with each field starting empty.
 */
package tech.pelvira.www.nani.models.urls.net

import java.util.ArrayList

import tech.pelvira.www.nani.models.urls.datamodel.Collections

class res_collections {
    var status = 0
    var msg : String = ""
    var data: ArrayList<Collections> = ArrayList<Collections>()
}
