package tech.pelvira.www.nani.models.urls.net

/**
 * The upload token for one file; "" when none was given.
 */
class res_uploadtoken {
    var uploadToken: String = ""
}
