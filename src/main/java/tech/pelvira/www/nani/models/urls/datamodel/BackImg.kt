/*
 * Mutable record of a background image's url, name, gold prices, usage and ownership fields, each
 * defaulting to 0, "" or false.
 */
package tech.pelvira.www.nani.models.urls.datamodel

class BackImg {
    var id: Int = 0
    var url: String = ""
    var name: String = ""
    var gold7: Int = 0
    var gold30: Int = 0
    var gold100: Int = 0
    var type: Int = 0
    /**
     * Java sees this setter as is_useValue; set_use writes the same field.
     */
    @set:JvmName("is_useValue")
    var is_use: Int = 0
    fun set_use(value: Int) { is_use = value }
    var backId: Int = 0
    var memberShip: Int = 0
    var chanageId: Int = 0
    var memberId: Int = 0
    var musicId: Int = 0
    var status: Int = 0
    var rePlay: Boolean = false
    var ended: String = ""
    var previewUrl: String = ""
}
