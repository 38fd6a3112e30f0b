/*
 * Mutable comment record with non-null defaults, collected by MemoList.
 */
package tech.pelvira.www.nani.models.urls.datamodel

class Memo {
    var id = 0
    var is_edit = false
    var collection_id = 0//被评论对象的id
    var text = ""//评论文本
    var fromId = 0
    var nickname = ""//评论来自者的姓名
    var member_id = 0
    var head = ""
    var back_id = ""//评论0为问题，1为资讯
}
