/*
 * Groups Memo records under one flag; the list starts empty, not null.
 */
package tech.pelvira.www.nani.models.urls.datamodel

import java.util.ArrayList

class MemoList {
    var is_show_memo = 0// 0显示评论列表 1显示我的下线评论列表
    var list = ArrayList<Memo>()
}
