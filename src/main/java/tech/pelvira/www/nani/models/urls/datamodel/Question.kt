/*
 * Holds one quiz question with its Answer list, the chosen option and the result. As a data class,
 * it gets equals, hashCode and copy over every constructor property, including the mutable answers
 * list.
 */
package tech.pelvira.www.nani.models.urls.datamodel

import java.util.ArrayList

data class Question(var id: Int = 0,
                    var type: Int = 0,// 0 为上面的问题列表 1 为跳转的问题列表
                    var category: String = "",//问题标签字符串
                    var text: String = "",// 问题文字
                    var attachImg: String = "",//问题的图片字符串列表
                    var questionType: String = "",//1为单选题 2 为多选题
                    var memberId: Int = 0,
                    var level: Int = 0,
                    var role: Int = 0,
                    var membership: Int = 0,
                    var nickname:String = "",
                    var cornerId:String = "",
                    var head:String = "",
                    var answers: ArrayList<Answer> = ArrayList(),
                    var choose_one:Int = 0,// 选的哪个
                    @get:JvmName("isRightValue") @set:JvmName("setRightValue")
                    var is_right:Int = 0, // 0 是 1否
                    var easy:Int = 0// 0容易，1不容易，2是错的
) {
    /** The Java-style forms the certification quiz uses. */
    fun is_right(): Int = is_right

    /**
     * Kotlin names the accessors of a property that starts with "is" as is_right and set_right.
     * The JvmName annotations above rename them so that they do not clash on the JVM with this
     * explicit pair.
     */
    fun set_right(is_right: Int) {
        this.is_right = is_right
    }
}
