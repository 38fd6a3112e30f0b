/*
 * Matches res_chanage's fields without its renamed getters or its destructuring components.
 */
package tech.pelvira.www.nani.models.urls.net

import java.util.ArrayList

import tech.pelvira.www.nani.models.urls.datamodel.Fenzu
import tech.pelvira.www.nani.models.urls.datamodel.chanage

class res_fenzu {
    var status = 0
    var msg: String = ""
    /**
     * Kept separate from fenzuList, and nothing here links their entries or their sizes.
     */
    var data: ArrayList<chanage> = ArrayList<chanage>()
    var fenzuList: ArrayList<Fenzu> = ArrayList<Fenzu>()
}
