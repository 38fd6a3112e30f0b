package tech.pelvira.www.nani.models.urls.net

/**
 * The reply of the room's ticket calls: success, or the reason in err_info.
 */
class res_base {
    var success: Boolean = false
    var err_info: String = ""
}
