/*
 * Holds an item of a vote with its name, total and toupiao_item_members.
 */
package tech.pelvira.www.nani.models.urls.datamodel

class toupiao_items {

    var id: Int = 0

    var voteId: Int = 0

    var name: String = ""

    var total: Int = 0

    var votes: ArrayList<toupiao_item_members> = ArrayList()




}
