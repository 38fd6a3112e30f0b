/*
 * Holds a status, a message and Question items, defaulting to zero and empty.
 */
package tech.pelvira.www.nani.models.urls.net

import tech.pelvira.www.nani.models.urls.datamodel.Question

class res_question {
    var status:Int = 0
    var msg:String = ""
    var data:ArrayList<Question> = ArrayList()
}
