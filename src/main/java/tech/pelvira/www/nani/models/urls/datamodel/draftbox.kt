package tech.pelvira.www.nani.models.urls.datamodel

import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

import tech.pelvira.www.nani.utils.TimeUtil

//草稿数据库
@DatabaseTable(tableName = "draftbox")
class draftbox {
    /**
     * Assigned by ORMLite when the row is inserted, so a new draft keeps 0 until it is saved.
     */
    @DatabaseField(generatedId = true)
    var id: Int = 0
    @DatabaseField(columnName = "isPublic")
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
    var typeS: Int = 0
    @DatabaseField(columnName = "type")
    var type: String = ""
    @DatabaseField(columnName = "title")
    var title: String = ""
    @DatabaseField(columnName = "content")
    var content: String = ""
    @DatabaseField(columnName = "agr")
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
    /**
     * Stamped when the object is built; when a row is loaded, the stored column value replaces it.
     */
    @DatabaseField(columnName = "time")
    var time: String = TimeUtil.getNow()
}
