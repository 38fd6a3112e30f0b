/*
 * Mutable record of an int id and three strings, all defaulted.
 */
package tech.pelvira.www.nani.models.urls.datamodel

class banner {

    var id: Int = 0
    var url: String = ""
    var title: String = ""
    var backImg: String = ""
}
