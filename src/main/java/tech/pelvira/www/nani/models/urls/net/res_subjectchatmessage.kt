/*
 * Holds a status, a message and subjectchatmessage items; the defaults are zero and empty.
 */
package tech.pelvira.www.nani.models.urls.net

import tech.pelvira.www.nani.models.urls.datamodel.subjectchatmessage

class res_subjectchatmessage {
    var status:Int = 0
    var msg:String = ""
    var data:ArrayList<subjectchatmessage> = ArrayList()
}
