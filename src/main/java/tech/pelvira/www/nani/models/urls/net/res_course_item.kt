/*
 * Wraps a reply as status, msg and a list of CourseItem, with each field starting empty.
 */
package tech.pelvira.www.nani.models.urls.net

import java.util.ArrayList

import tech.pelvira.www.nani.models.urls.datamodel.CourseItem

class res_course_item {
    var status = 0
     var msg : String = ""
    var data: ArrayList<CourseItem> = ArrayList<CourseItem>()
}
