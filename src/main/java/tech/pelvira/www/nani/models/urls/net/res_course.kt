/*
 * Wraps a reply as status, msg and a list of Course, all defaulting to empty.
 */
package tech.pelvira.www.nani.models.urls.net

import java.util.ArrayList

import tech.pelvira.www.nani.models.urls.datamodel.Course

class res_course {
    var status = 0
    var msg : String = ""
    var data: ArrayList<Course> = ArrayList<Course>()
}
