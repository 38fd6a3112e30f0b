/*
 * Describes one saved draft as a row of the ORMLite table draftbox, with each property mapped to
 * the column of the same name. The database fills id on insert. The time field is stamped with
 * TimeUtil.getNow() when the object is built, not when it is saved. The hand-written setters at
 * the end can coexist with the properties only because several generated setters are renamed with
 * @set:JvmName.
 */
package tech.pelvira.www.nani.models.urls.datamodel

import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

import tech.pelvira.www.nani.utils.TimeUtil

//草稿数据库
@DatabaseTable(tableName = "draftbox")
class draftbox {
    /**
     * Stays 0 until ORMLite inserts the row and writes back the generated key.
     */
    @DatabaseField(generatedId = true)
    var id: Int = 0
    /**
     * The Kotlin setter for isPublic would compile to setPublic and clash with setPublic below, so
     * it is renamed to isPublicValue on the JVM.
     */
    @DatabaseField(columnName = "isPublic")
    @set:JvmName("isPublicValue")
    var isPublic: Int = 0
    @DatabaseField(columnName = "subjectId")
    var subjectId: Int = 0
    @DatabaseField(columnName = "chooseReasonTypeId")
    var chooseReasonTypeId: Int = 0
    @DatabaseField(columnName = "argumentId")
    var argumentId: Int = 0
    @DatabaseField(columnName = "argumentType")
    var argumentType: Int = 0
    @DatabaseField(columnName = "typeS")
    @set:JvmName("typeS")
    var typeS: Int = 0
    @DatabaseField(columnName = "type")
    @set:JvmName("type")
    var type: String = ""
    @DatabaseField(columnName = "title")
    @set:JvmName("title")
    var title: String = ""
    @DatabaseField(columnName = "content")
    @set:JvmName("content")
    var content: String = ""
    @DatabaseField(columnName = "agr")
    @set:JvmName("agr")
    var agr: String = ""
    @DatabaseField(columnName = "opp")
    var opp: String = ""
    @DatabaseField(columnName = "url")
    var url: String = ""
    @DatabaseField(columnName = "voicePath")
    var voicePath: String = ""
    @DatabaseField(columnName = "voiceTime")
    var voiceTime: String = ""
    @DatabaseField(columnName = "imgLists")
    var imgLists: String = ""
    @DatabaseField(columnName = "time")
    var time: String = TimeUtil.getNow()

    // the Java-style setters that the subject editor calls
    fun setTitle(value: String) { title = value }
    fun setContent(value: String) { content = value }
    fun setAgr(value: String) { agr = value }
    fun setType(value: String) { type = value }
    fun setTypeS(value: Int) { typeS = value }
    fun setPublic(value: Int) { isPublic = value }
}
