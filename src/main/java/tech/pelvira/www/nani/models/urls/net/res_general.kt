package tech.pelvira.www.nani.models.urls.net

/**
 * The plain reply of the server: status 200 means done, any other status comes with the reason in
 * msg. id is the id of what the call created, where it created something; result tells how a
 * request was taken (joining a group: 1 joined at once, 0 sent for approval).
 */
class res_general {
    var status: Int = 0
    var msg: String = ""
    var id: Int = 0
    var result: Int = 0
}
