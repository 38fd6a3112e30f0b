/*
 * Wraps a reply as status, msg and a list of BackImg, with the list starting empty rather than
 * null.
 */
package tech.pelvira.www.nani.models.urls.net

import java.util.ArrayList

import tech.pelvira.www.nani.models.urls.datamodel.BackImg

class res_BackImg {
     var status = 0
     var msg : String = ""
    var data: ArrayList<BackImg> = ArrayList<BackImg>()
}
