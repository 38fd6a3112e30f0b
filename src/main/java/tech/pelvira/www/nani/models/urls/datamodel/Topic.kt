/*
 * Mutable record whose fields all default to zero or empty strings.
 */
package tech.pelvira.www.nani.models.urls.datamodel

class Topic {
    var id: Int = 0
    var nums: Int = 0
    var title: String = ""
    var description: String = ""
    var created: String = ""
    var attachImg: String = ""
}
