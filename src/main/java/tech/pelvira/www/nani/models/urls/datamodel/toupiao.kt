/*
 * Holds a record with type, counts, name, creation string and ids string, plus its toupiao_items
 * list, which starts empty.
 */
package tech.pelvira.www.nani.models.urls.datamodel

class toupiao {

    var type: Int = 0

    var total: Int = 0

    var result: Int = 0

    var id: Int = 0

    var chanageId: Int = 0

    var name: String = ""

    var created: String = ""

    var ids: String = ""

    var vote_type: Int = 0

    var items: ArrayList<toupiao_items> = ArrayList()



}
