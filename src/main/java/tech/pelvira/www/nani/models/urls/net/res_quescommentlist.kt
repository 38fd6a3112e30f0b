/*
 * Holds a status, a message and quescomment items, starting at zero and empty.
 */
package tech.pelvira.www.nani.models.urls.net

import tech.pelvira.www.nani.models.urls.datamodel.quescomment

class res_quescommentlist {
    var status:Int = 0
    var msg:String = ""
    var data:ArrayList<quescomment> = ArrayList()
}
