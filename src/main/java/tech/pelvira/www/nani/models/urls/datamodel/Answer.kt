package tech.pelvira.www.nani.models.urls.datamodel

/**
 * Every field has a default, so an Answer can be built with no arguments.
 */
data class Answer(
        @get:JvmName("isRightValue")
        var is_right: Int = 0,
        var text: String = "",
        var answerType: String = "",
        var attachImg: String = ""
) {
    /** The Java-style form the certification quiz reads. */
    fun is_right(): Int = is_right
}
