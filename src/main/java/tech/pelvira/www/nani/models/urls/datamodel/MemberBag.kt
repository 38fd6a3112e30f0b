/*
 * Pairs a giftId with a fenshu count; both default to zero.
 */
package tech.pelvira.www.nani.models.urls.datamodel

class MemberBag {
    var giftId: Int = 0
    var fenshu: Int = 0
}
