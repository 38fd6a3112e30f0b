/*
 * Holds one group record with numeric ids, a name, a group name and a group head, and passes it
 * between Android components as a Parcelable. The parcel constructor reads the fields back in the
 * same order that writeToParcel writes them, and CREATOR builds each new instance through that
 * constructor.
 */
package tech.pelvira.www.nani.models.urls.datamodel

import android.os.Parcel
import android.os.Parcelable

class SaizhiGroup : Parcelable{
    var id = 0
    var saizhiId = 0
    var name = ""
    var groupId = 0
    var roleGroupId = 0
    var is_ping = 0
    var groupName = ""
    var groupHead = ""
    var zhanduiGroupId = 0
    /**
     * With no arguments every int stays 0 and every string stays empty, so callers can fill the
     * fields one at a time.
     */
    constructor()

    /**
     * is_ping is read after groupHead instead of in declaration order, because that is where
     * writeToParcel puts it. A null string read back becomes empty.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readInt()
        saizhiId = parcel.readInt()
        name = parcel.readString()?:""
        groupId = parcel.readInt()
        roleGroupId = parcel.readInt()
        groupName = parcel.readString()?:""
        groupHead = parcel.readString()?:""
        is_ping = parcel.readInt()
        zhanduiGroupId = parcel.readInt()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeInt(saizhiId)
        parcel.writeString(name)
        parcel.writeInt(groupId)
        parcel.writeInt(roleGroupId)
        parcel.writeString(groupName)
        parcel.writeString(groupHead)
        parcel.writeInt(is_ping)
        parcel.writeInt(zhanduiGroupId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SaizhiGroup> {
        override fun createFromParcel(parcel: Parcel): SaizhiGroup {
            return SaizhiGroup(parcel)
        }

        override fun newArray(size: Int): Array<SaizhiGroup?> {
            return arrayOfNulls(size)
        }
    }
}
