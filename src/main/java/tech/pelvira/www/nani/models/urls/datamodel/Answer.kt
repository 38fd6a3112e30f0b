package tech.pelvira.www.nani.models.urls.datamodel

/**
 * Every field has a default, so an Answer can be built with no arguments.
 */
data class Answer(
        var is_right: Int = 0,
        var text: String = "",
        var answerType: String = "",
        var attachImg: String = ""
)
