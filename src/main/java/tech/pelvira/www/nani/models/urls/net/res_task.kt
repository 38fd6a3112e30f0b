/*
 * Holds a status, a message and Task items, defaulting to zero and empty.
 */
package tech.pelvira.www.nani.models.urls.net

import tech.pelvira.www.nani.models.urls.datamodel.Task

class res_task {
    var status: Int = 0
    var msg: String = ""
    var data:ArrayList<Task> = ArrayList()
}
