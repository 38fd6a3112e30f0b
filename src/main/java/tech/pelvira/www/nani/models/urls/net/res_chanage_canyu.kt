/*
 * Wraps a reply as status, msg and a list of Chanage_canyu, each field defaulting to zero or
 * empty.
 */
package tech.pelvira.www.nani.models.urls.net

import java.util.ArrayList

import tech.pelvira.www.nani.models.urls.datamodel.Chanage_canyu

class res_chanage_canyu {
     var status = 0
     var msg : String = ""
    var data: ArrayList<Chanage_canyu> = ArrayList<Chanage_canyu>()
}
