/*
 * Holds only the ended text, which is empty by default.
 */
package tech.pelvira.www.nani.models.urls.datamodel

class membership {
    var ended: String = ""
}
