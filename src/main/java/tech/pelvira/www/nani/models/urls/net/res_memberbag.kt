/*
 * Holds a status, a message and MemberBag items, defaulting to zero and empty.
 */
package tech.pelvira.www.nani.models.urls.net

import tech.pelvira.www.nani.models.urls.datamodel.MemberBag

class res_memberbag {
    var status:Int = 0
    var msg:String = ""
    var data:ArrayList<MemberBag> = ArrayList()
}
