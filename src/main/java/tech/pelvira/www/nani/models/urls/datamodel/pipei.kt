/*
 * Mutable holder of ids and text plus a chanagemember list that starts empty.
 */
package tech.pelvira.www.nani.models.urls.datamodel

class pipei{
    var chanageId = 0
    var memberId = 0
    var type = 0
    var head = ""
    var cornerId = ""
    var memberList = ArrayList<chanagemember>()
}
