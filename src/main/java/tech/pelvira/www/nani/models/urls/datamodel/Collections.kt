/*
 * Holds a record's id, memberId, type, title, content and creation time, and is Parcelable so it
 * can go into an Intent or Bundle. The two ints are written first, then the four strings, and the
 * Parcel constructor reads them in exactly that order. Changing one side alone misreads every
 * later field.
 */
package tech.pelvira.www.nani.models.urls.datamodel

import android.os.Parcel
import android.os.Parcelable

class Collections() : Parcelable {
    var created: String = ""
    var type: String = ""
    var content: String = ""
    var title: String = ""
    var id: Int = 0
    var memberId: Int = 0

    constructor(parcel: Parcel) : this() {
        id = parcel.readInt()
        memberId = parcel.readInt()
        // A null string reads back as "", so the fields never hold null.
        created = parcel.readString() ?: ""
        type = parcel.readString() ?: ""
        content = parcel.readString() ?: ""
        title = parcel.readString() ?: ""
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeInt(memberId)
        parcel.writeString(created)
        parcel.writeString(type)
        parcel.writeString(content)
        parcel.writeString(title)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Collections> {
        override fun createFromParcel(parcel: Parcel): Collections {
            return Collections(parcel)
        }

        override fun newArray(size: Int): Array<Collections?> {
            return arrayOfNulls(size)
        }
    }

}
