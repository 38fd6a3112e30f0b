/*
 * A word pair of normalWord and wodiWord; the getter is renamed positionValue so that
 * getPosition() can sit beside it.
 */
package tech.pelvira.www.nani.models.urls.datamodel

class WordList {
    @get:JvmName("positionValue")
    var position: Int = 0
    fun getPosition(): Int = position
    var type: Int = 0
    var normalWord: String = ""
    var wodiWord: String = ""
}
