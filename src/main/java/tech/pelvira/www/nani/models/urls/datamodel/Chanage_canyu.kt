/*
 * Record linking member_id to chanage_id with title, level and three strings, defaulting to 0 or
 * "".
 */
package tech.pelvira.www.nani.models.urls.datamodel

class Chanage_canyu {
    var id: Int = 0
    var chanage_id: Int = 0
    var member_id: Int = 0
    var title: String = ""
    var level: Int = 0
    var protected: String = ""
    var started: String = ""
    var updated: String = ""
}
