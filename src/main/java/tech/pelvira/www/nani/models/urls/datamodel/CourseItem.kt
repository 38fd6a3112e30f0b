/*
 * Plain mutable record of ids, texts, a duration and a free flag, defaulting to zero or empty.
 */
package tech.pelvira.www.nani.models.urls.datamodel

class CourseItem() {
    var id = 0
    var course_id = 0
    var name = ""
    var content = ""
    var type = ""
    var created = ""
    var updated = ""
    var duration = 0
    var free = 0
}
