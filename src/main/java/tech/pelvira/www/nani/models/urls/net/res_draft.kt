/*
 * Wraps a reply as status, msg and a list of draftbox, with each field starting empty.
 */
package tech.pelvira.www.nani.models.urls.net

import java.util.ArrayList

import tech.pelvira.www.nani.models.urls.datamodel.draftbox

class res_draft {
    var status = 0
    var msg : String = ""
    var data: ArrayList<draftbox> = ArrayList<draftbox>()
}
