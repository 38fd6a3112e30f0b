/*
 * Holds a status, a message and two saizhi lists, data and recentList, both starting empty.
 */
package tech.pelvira.www.nani.models.urls.net

import tech.pelvira.www.nani.models.urls.datamodel.saizhi

class res_saizhi {
    var status:Int = 0
    var msg:String = ""
    var data:ArrayList<saizhi> = ArrayList()
    var recentList:ArrayList<saizhi> = ArrayList()
}
