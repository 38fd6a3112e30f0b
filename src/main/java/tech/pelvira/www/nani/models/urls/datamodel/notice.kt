package tech.pelvira.www.nani.models.urls.datamodel

/**
 * An invitation sent over the socket: id of the invitation, the room it leads to and the words
 * the invitation shows.
 */
class notice {
    var id: Int = 0
    var chanageId: Int = 0
    var isPersonal: Int = 0
    var text: String = ""
}
