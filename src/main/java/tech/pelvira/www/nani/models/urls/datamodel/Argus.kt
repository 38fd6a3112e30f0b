/*
 * Holds a record's id, subjectId, nums, createTime and text, and lets Android pass it between
 * components as a Parcelable. The Parcel constructor and writeToParcel must mirror each other:
 * three ints, then two strings, in an order that differs from the field declarations.
 */
package tech.pelvira.www.nani.models.urls.datamodel

import android.os.Parcel
import android.os.Parcelable

class Argus() : Parcelable {
    var createTime: String = ""
    var text: String = ""
    var id: Int = 0
    var subjectId: Int = 0
    var nums: Int = 0

    constructor(parcel: Parcel) : this() {
        id = parcel.readInt()
        subjectId = parcel.readInt()
        nums = parcel.readInt()
        // A null string in the parcel reads back as "", so the fields never hold null.
        createTime = parcel.readString() ?: ""
        text = parcel.readString() ?: ""
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeInt(subjectId)
        parcel.writeInt(nums)
        parcel.writeString(createTime)
        parcel.writeString(text)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Argus> {
        override fun createFromParcel(parcel: Parcel): Argus {
            return Argus(parcel)
        }

        override fun newArray(size: Int): Array<Argus?> {
            return arrayOfNulls(size)
        }
    }

}
