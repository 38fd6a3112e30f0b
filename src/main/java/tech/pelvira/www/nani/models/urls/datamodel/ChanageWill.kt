/*
 * Holds three integer counts, each starting at 0.
 */
package tech.pelvira.www.nani.models.urls.datamodel

class ChanageWill {
    var pangting: Int = 0
    var canyu: Int = 0
    var creates: Int = 0
}
