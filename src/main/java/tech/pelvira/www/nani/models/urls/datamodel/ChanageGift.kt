/*
 * Plain holder for a gift's sender, receiver, amounts and text. Every field is mutable and
 * defaults to 0 or "".
 */
package tech.pelvira.www.nani.models.urls.datamodel

class ChanageGift {
    var sendHead: String = ""
    var sendId: Int = 0
    var receiveNickname: String = ""
    var members: String = ""
    var str: String = ""
    var chanageId: Int = 0
    var money: Int = 0
    var emotion_id: Int = 0
    var receiveId: Int = 0
    var fenshu: Int = 0
    var isAll: Int = 0
}
