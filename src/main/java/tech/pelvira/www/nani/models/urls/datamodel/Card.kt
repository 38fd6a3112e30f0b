/*
 * Holds a card's type, its num and two day counts.
 */
package tech.pelvira.www.nani.models.urls.datamodel

class Card {
    var type: Int = 0
    var num: Int = 0
    var days3: Int = 0
    var days7: Int = 0
}
