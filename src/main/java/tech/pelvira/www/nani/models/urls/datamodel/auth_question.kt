/*
 * One question with its id, its text and its answers, all as plain fields.
 */
package tech.pelvira.www.nani.models.urls.datamodel

class auth_question {
    var id: Int = 0
    var text: String = ""
    var answers: String = ""
}
