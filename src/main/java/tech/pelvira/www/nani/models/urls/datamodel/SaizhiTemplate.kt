package tech.pelvira.www.nani.models.urls.datamodel

/**
 * Plain holder for one template record with ids, text fields, counts, prices and a list of
 * SaizhiRole entries. Unlike the other models beside it, it is not Parcelable.
 */
class SaizhiTemplate{
    var id = 0
    var memberId = 0
    var deleted = 0
    var saizhiId = 0
    var name = ""
    var des = ""
    var created = ""
    var plays = 0
    var scores = 0f
    var caiyong = 0
    var role = 0
    var easy = 0
    var level = 0
    var membership = 0
    var onePrice = 0
    var allPrice = 0
    var subjectId = 0
    var saizhiName = ""
    var roleList = arrayListOf<SaizhiRole>()
    var isColl = 0
    var nickname = ""
    var head = ""
    var attachImg = ""
}
