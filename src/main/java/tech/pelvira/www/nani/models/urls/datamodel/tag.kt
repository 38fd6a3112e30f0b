/*
 * Holds a tag string, text and id, and is passed between Android components as a Parcelable.
 */
package tech.pelvira.www.nani.models.urls.datamodel

import android.os.Parcel
import android.os.Parcelable

class tag() : Parcelable{
    var tag: String = ""

    var text: String = ""

    var id: Int = 0
    /**
     * Reads id and then tag, the same order writeToParcel writes them, and turns a null string
     * into an empty one.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readInt()
        tag = parcel.readString() ?: ""
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(tag)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<tag> {
        override fun createFromParcel(parcel: Parcel): tag {
            return tag(parcel)
        }

        override fun newArray(size: Int): Array<tag?> {
            return arrayOfNulls(size)
        }
    }


}
