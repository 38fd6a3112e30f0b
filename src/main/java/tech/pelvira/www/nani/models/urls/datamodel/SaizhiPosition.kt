/*
 * Holds one position entry, made of numeric ids, int flags, and role and group texts, and passes
 * it between Android components as a Parcelable. writeToParcel writes all fourteen fields and the
 * parcel constructor reads them back in the same order, which here also matches the declaration
 * order. CREATOR calls that constructor.
 */
package tech.pelvira.www.nani.models.urls.datamodel

import android.os.Parcel
import android.os.Parcelable

class SaizhiPosition : Parcelable{
    var id = 0
    var roleId = 0
    var position = 0
    /**
     * Renaming the getter on the JVM keeps it from clashing with the is_need() function below,
     * which Kotlin would otherwise map to the same method name. Both return the same value.
     */
    @get:JvmName("is_needValue")
    var is_need = 0
    fun is_need(): Int = is_need
    var is_vote = 0
    var is_random = 0
    var roleName = ""
    var groupId = 0
    var is_ping = 0
    /**
     * This is the same rename as for is_need, so the is_niming() function and the property getter
     * can coexist.
     */
    @get:JvmName("is_nimingValue")
    var is_niming = 0
    fun is_niming(): Int = is_niming
    var groupName = ""
    var canseeRoles = ""
    var is_chat = 0
    var roleDes = ""
    constructor()

    constructor(parcel: Parcel) : this() {
        id = parcel.readInt()
        roleId = parcel.readInt()
        position = parcel.readInt()
        is_need = parcel.readInt()
        is_vote = parcel.readInt()
        is_random = parcel.readInt()
        roleName = parcel.readString()?:""
        groupId = parcel.readInt()
        is_ping = parcel.readInt()
        is_niming = parcel.readInt()
        groupName = parcel.readString()?:""
        canseeRoles = parcel.readString()?:""
        is_chat = parcel.readInt()
        roleDes = parcel.readString()?:""
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeInt(roleId)
        parcel.writeInt(position)
        parcel.writeInt(is_need)
        parcel.writeInt(is_vote)
        parcel.writeInt(is_random)
        parcel.writeString(roleName)
        parcel.writeInt(groupId)
        parcel.writeInt(is_ping)
        parcel.writeInt(is_niming)
        parcel.writeString(groupName)
        parcel.writeString(canseeRoles)
        parcel.writeInt(is_chat)
        parcel.writeString(roleDes)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SaizhiPosition> {
        override fun createFromParcel(parcel: Parcel): SaizhiPosition {
            return SaizhiPosition(parcel)
        }

        override fun newArray(size: Int): Array<SaizhiPosition?> {
            return arrayOfNulls(size)
        }
    }
}
