package tech.pelvira.www.nani.models.urls.datamodel

class WordList {
    var position: Int = 0
    var type: Int = 0
    var normalWord: String = ""
    var wodiWord: String = ""
}
