package tech.pelvira.www.nani.models.urls.datamodel

/**
 * Payload of a partial update of a room member's row: id says what changed (1 to 4), gift, volume
 * and role carry the new values.
 */
class updatetype {
    var id: Int = 0
    var gift: String = ""
    var volume: Int = 0
    var role: Int = 0
}
