/*
 * A reply carrying only status and msg, with no data field.
 */
package tech.pelvira.www.nani.models.urls.datamodel

class CommonData2 {
    var status: Int = 0
    var msg: String = ""
}
