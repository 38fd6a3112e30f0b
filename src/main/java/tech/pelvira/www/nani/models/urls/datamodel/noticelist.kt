/*
 * Mutable holder for one notice entry; every numeric field starts at 0 and every text field at an
 * empty string, so no unset field reads as null.
 */
package tech.pelvira.www.nani.models.urls.datamodel

class noticelist{
    var chanageId:Int = 0
    var memberId:Int=0
    var argumentId:Int=0
    var argumentRId:Int=0
    var is_buy:Int=0
    var deal_id:Int=0
    var HostId:Int=0
    var replyId:Int=0
    var articleId:Int=0
    var gold:Int=0
    var role:Int=0
    var status:Int=0
    var typeR:Int=0
    var level:Int=0
    var subjectId:Int=0
    var reasonTypeS:Int=0
    var chanageStatus:Int=0
    var membership:Int=0
    var courseId:Int=0
    /**
     * Kotlin would name this property's getter isPersonal(), which clashes with the function below
     * of the same signature, so the getter is renamed.
     */
    @get:JvmName("isPersonalValue")
    var isPersonal:Int=0

    fun isPersonal(): Int = isPersonal

    var id:Int=0
    var groupId=0
    var head=""
    var cornerId=""
    var nickname=""
    var createTime=""
    var comment=""
    var textType=""
    var text=""
    var argumentText=""
    var title=""
    var conditionType=""
    var conditionText=""
    var reasontype=""
    var groupName=""
    var groupHead=""
    var quote=""
    var attachImg=""
    var type=""
}
