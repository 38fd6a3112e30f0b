/*
 * Holds one role entry, with ids, a name, a description, a group name and int values such as
 * renshu, and passes it between Android components as a Parcelable. SaizhiTemplate keeps a list of
 * these, and CREATOR rebuilds instances through the parcel constructor.
 */
package tech.pelvira.www.nani.models.urls.datamodel

import android.os.Parcel
import android.os.Parcelable

class SaizhiRole : Parcelable{
    var id = 0
    var saizhiId = 0
    var groupId = 0
    var name = ""
    var des = ""
    var is_ping = 0
    var renshu = 0
    var is_voice = 0
    var groupName = ""
    constructor()

    /**
     * Mirrors writeToParcel: three ints, then name, des and groupName, then is_ping, renshu and is_voice. Change both sides together.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readInt()
        saizhiId = parcel.readInt()
        groupId = parcel.readInt()
        // A null string in the parcel becomes an empty string, so the String fields never hold
        // null.
        name = parcel.readString()?:""
        des = parcel.readString()?:""
        groupName = parcel.readString()?:""
        is_ping = parcel.readInt()
        renshu = parcel.readInt()
        is_voice = parcel.readInt()
    }

    /**
     * Each field must be written with the same type of call that the constructor uses to read it.
     * Pairing a writeInt with a readString would shift every later field.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeInt(saizhiId)
        parcel.writeInt(groupId)
        parcel.writeString(name)
        parcel.writeString(des)
        parcel.writeString(groupName)
        parcel.writeInt(is_ping)
        parcel.writeInt(renshu)
        parcel.writeInt(is_voice)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SaizhiRole> {
        override fun createFromParcel(parcel: Parcel): SaizhiRole {
            return SaizhiRole(parcel)
        }

        override fun newArray(size: Int): Array<SaizhiRole?> {
            return arrayOfNulls(size)
        }
    }
}
