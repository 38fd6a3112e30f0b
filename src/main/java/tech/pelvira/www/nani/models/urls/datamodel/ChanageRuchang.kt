/*
 * Holds a url, head, nickname, level and a text string.
 */
package tech.pelvira.www.nani.models.urls.datamodel

class ChanageRuchang {
    var url: String = ""
    var head: String = ""
    var nickname: String = ""
    var str: String = ""
    var level: Int = 0
}
