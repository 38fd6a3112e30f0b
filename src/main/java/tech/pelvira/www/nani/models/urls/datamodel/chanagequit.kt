package tech.pelvira.www.nani.models.urls.datamodel

class chanagequit {
    var id: Int=0
    var chanageId: Int=0
    /**
     * Default 100 lies outside the listed codes 0 to 4, so an unset value is never read as a real
     * role.
     */
    var memberType: Int= 100  //0 看 1 辩手 2 助教 3 4 管理员
    var type: String="" //left 离场 back 回来
    var msg: String="" //比赛提示
}
