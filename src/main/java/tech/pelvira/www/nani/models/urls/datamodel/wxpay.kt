/*
 * Holds seven mutable string fields that start empty, so any field that is never set reads as an
 * empty string.
 */
package tech.pelvira.www.nani.models.urls.datamodel

class wxpay {
    var appId: String = ""
    var partnerId: String = ""
    var prepayId: String = ""
    var nonceStr: String = ""
    var timeStamp: String = ""
    var packageValue: String = ""
    var sign: String = ""
}
