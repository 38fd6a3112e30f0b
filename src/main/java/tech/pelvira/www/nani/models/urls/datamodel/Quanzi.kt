/*
 * Mutable group record: numeric flags default to zero and text fields to empty strings.
 */
package tech.pelvira.www.nani.models.urls.datamodel

class Quanzi {
    var id = 0
    var name = ""
    var type = 0// 0权益 1 普通 3 和常
    var attachImg = ""
    var head = ""
    var created = ""
    var renshu = 0
    var memberId = 0
    var isFocus = 0
    var des = ""
}
