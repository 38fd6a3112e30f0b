/*
 * Wraps a reply as status, msg and a list of group, all defaulting to empty.
 */
package tech.pelvira.www.nani.models.urls.net

import java.util.ArrayList

import tech.pelvira.www.nani.models.urls.datamodel.group

class res_group {
    var status = 0
    var msg : String = ""
    var data: ArrayList<group> = ArrayList<group>()
}
