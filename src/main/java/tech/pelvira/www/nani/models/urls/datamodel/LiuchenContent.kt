/*
 * Parcelable and Serializable holder for one filled-in template entry of a stage. LiuChen carries
 * a list of these through its own parcel, and the Parcel constructor here mirrors writeToParcel
 * field for field.
 */
package tech.pelvira.www.nani.models.urls.datamodel

import android.os.Parcel
import android.os.Parcelable

import java.io.Serializable

class LiuchenContent() :Parcelable, Serializable {
    var id:Int = 0                  //付版流程id
    var templateId:Int = 0          //模板ItemId
    var content:String=""          //模板填写内容
    var attachImg:String = ""
    var liuchenId:Int = 0
    var contentId:Int = 0
    /**
     * Both accessors get a JvmName because the getter would otherwise be isColl() and the setter
     * setColl(int), clashing with the two functions below that keep those Java-style names.
     */
    @set:JvmName("isCollValue")
    @get:JvmName("isCollValue")
    var isColl:Int = 0
    fun isColl(): Int = isColl
    fun setColl(value: Int) { isColl = value }
    var show_type:Int = 0
    var show_ids:String = ""
    var show_name:String = ""
    var contentType:String = ""          //模板Item名

    /**
     * Reads in writeToParcel's order, and a null string becomes "".
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readInt()
        templateId = parcel.readInt()
        content = parcel.readString() ?: ""
        attachImg = parcel.readString() ?: ""
        liuchenId = parcel.readInt()
        contentId = parcel.readInt()
        isColl = parcel.readInt()
        show_type = parcel.readInt()
        show_ids = parcel.readString() ?: ""
        show_name = parcel.readString() ?: ""
        contentType = parcel.readString() ?: ""
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeInt(templateId)
        parcel.writeString(content)
        parcel.writeString(attachImg)
        parcel.writeInt(liuchenId)
        parcel.writeInt(contentId)
        parcel.writeInt(isColl)
        parcel.writeInt(show_type)
        parcel.writeString(show_ids)
        parcel.writeString(show_name)
        parcel.writeString(contentType)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so it is the static field Android looks up, including from LiuChen's
     * readTypedList.
     */
    companion object CREATOR : Parcelable.Creator<LiuchenContent> {
        override fun createFromParcel(parcel: Parcel): LiuchenContent {
            return LiuchenContent(parcel)
        }

        override fun newArray(size: Int): Array<LiuchenContent?> {
            return arrayOfNulls(size)
        }
    }
}
