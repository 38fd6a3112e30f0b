/*
 * Wraps a reply as status, msg and a list of argument, with the list never null by type.
 */
package tech.pelvira.www.nani.models.urls.net

import java.util.ArrayList

import tech.pelvira.www.nani.models.urls.datamodel.argument

class res_argumentlist {
    var status = 0
     var msg : String = ""
    var data: ArrayList<argument> = ArrayList<argument>()
}
