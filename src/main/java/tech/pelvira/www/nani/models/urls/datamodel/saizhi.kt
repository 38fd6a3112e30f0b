/*
 * Holds one record's fields as mutable properties and lets Android pass it between components
 * through a Parcel. The Parcel constructor and writeToParcel move the same ten ints and then five
 * strings in one fixed order, and CREATOR rebuilds instances through that constructor.
 */
package tech.pelvira.www.nani.models.urls.datamodel

import android.os.Parcel
import android.os.Parcelable

class saizhi() : Parcelable {
    var auto: Int=0
    var type = 0
    var typeS = 0
    var id = 0
    var quanziId = 0
    var quanziType = 0
    var memberId = 0
    var name = ""
    var renshu=0
    var roles=0
    /**
     * Delegating to this() runs every property initializer first, including those declared further
     * down, so the values read here are not reset afterwards.
     */
    constructor(parcel: Parcel) : this() {
        type = parcel.readInt()
        typeS = parcel.readInt()
        id = parcel.readInt()
        memberId = parcel.readInt()
        caiyong=parcel.readInt()
        role = parcel.readInt()
        level = parcel.readInt()
        membership = parcel.readInt()
        recommend = parcel.readInt()
        originId =parcel.readInt()
        // A null string read from the parcel becomes empty, which keeps these properties non-null.
        name = parcel.readString()?:""
        originName = parcel.readString()?:""
        des = parcel.readString()?:""
        head = parcel.readString()?:""
        nickname = parcel.readString()?:""

    }
    var originName = ""
    var des = ""
    var head = ""
    var cornerId = ""
    var nickname = ""
    var attachImg = ""
    var caiyong = 0
    var role = 0
    var level = 0
    var list = ArrayList<LiuChen>()
    var roleList = ArrayList<SaizhiRole>()
    var membership = 0
    var recommend = 0
    var originId = 0

    /**
     * Properties not written here, such as auto, quanziId, cornerId, list and roleList, come back
     * with their initial values after a round trip.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Must match the read order of the Parcel constructor
        parcel.writeInt(type)
        parcel.writeInt(typeS)
        parcel.writeInt(id)
        parcel.writeInt(memberId)
        parcel.writeInt(caiyong)
        parcel.writeInt(role)
        parcel.writeInt(level)
        parcel.writeInt(membership)
        parcel.writeInt(recommend)
        parcel.writeInt(originId)
        parcel.writeString(name)
        parcel.writeString(originName)
        parcel.writeString(des)
        parcel.writeString(head)
        parcel.writeString(nickname)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<saizhi> {
        override fun createFromParcel(parcel: Parcel): saizhi {
            return saizhi(parcel)
        }

        override fun newArray(size: Int): Array<saizhi?> {
            return arrayOfNulls(size)
        }
    }
}
