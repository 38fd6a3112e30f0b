/*
 * Holds a record with level, head, cornerId, name, des and memberId, plus a group list that starts
 * empty.
 */
package tech.pelvira.www.nani.models.urls.datamodel

class tuandui {

    var level: Int = 0

    var head: String = ""

    var cornerId: String = ""

    var id: Int = 0

    var memberId: Int = 0

    var name: String = ""

    var des: String = ""

    var list: ArrayList<group> = ArrayList()




}
