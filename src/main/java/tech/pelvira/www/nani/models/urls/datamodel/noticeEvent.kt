package tech.pelvira.www.nani.models.urls.datamodel

/**
 * What EventBus carries between the socket and the screens: type names the event ("chanageChat",
 * "updateUser", ...), data is the event's JSON text as the socket sent it, or null for local events.
 */
class noticeEvent(var type: String, var data: String? = null)
