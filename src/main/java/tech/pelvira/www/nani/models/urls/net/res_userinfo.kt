package tech.pelvira.www.nani.models.urls.net

import tech.pelvira.www.nani.models.urls.datamodel.Relations
import tech.pelvira.www.nani.models.urls.datamodel.userinfo

/**
 * A member's profile in data[0]; shouru lists the members who gave them the most.
 */
class res_userinfo {
    var status: Int = 0
    var msg: String = ""
    var data: ArrayList<userinfo> = ArrayList()
    var shouru: ArrayList<Relations> = ArrayList()
}
