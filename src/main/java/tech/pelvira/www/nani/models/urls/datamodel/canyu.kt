/*
 * Holds a bianshouLevel and a total count, both zero by default.
 */
package tech.pelvira.www.nani.models.urls.datamodel

class canyu {
    var bianshouLevel: Int = 0
    var total: Int = 0
}
