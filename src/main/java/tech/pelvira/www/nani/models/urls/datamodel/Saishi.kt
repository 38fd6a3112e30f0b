/*
 * Holds one Saishi record as mutable fields and makes it Parcelable so it can travel inside a
 * Parcel. writeToParcel writes a fixed subset of the fields in a set order, and the Parcel
 * constructor reads them back in that same order. The CREATOR companion hands each parcel to that
 * constructor.
 */
package tech.pelvira.www.nani.models.urls.datamodel

import android.os.Parcel
import android.os.Parcelable

class Saishi() : Parcelable {
    var id:Int=0
    var completes:Int =0
    var member_id:Int=0
    var groups:Int=0
    var gold:Int=0
    var name: String = ""
    var des: String = ""
    var created:String=""
    var nickname:String=""
    var head:String=""
    /**
     * baomingName, baomingId, isAttend, quanziType, quanziId, memberId and members are never
     * written to the parcel, so a rebuilt copy has them at 0 or an empty string.
     */
    var baomingName: String = ""
    var baomingId:Int=0
    var isAttend:Int=0
    var attachImg: String = ""
    var level:Int=0
    var role:Int=0
    var membership:Int=0
    var status:Int=0
    var quanziType:Int=0
    var quanziId:Int=0
    var memberId:Int=0
    var members:Int=0



    /**
     * A Parcel carries no field names, so any change to this order needs the same change in the
     * constructor below, or later values land in the wrong fields.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeInt(completes)
        parcel.writeInt(member_id)
        parcel.writeInt(groups)
        parcel.writeInt(gold)
        parcel.writeString(name)
        parcel.writeString(des)
        parcel.writeString(created)
        parcel.writeString(nickname)
        parcel.writeString(head)
        parcel.writeInt(level)
        parcel.writeInt(role)
        parcel.writeInt(membership)
        parcel.writeString(attachImg)
        parcel.writeInt(status)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Saishi> {
        override fun createFromParcel(parcel: Parcel): Saishi {
            return Saishi(parcel)
        }

        override fun newArray(size: Int): Array<Saishi?> {
            // Returns a null-filled array of the requested size, as Parcelable.Creator requires.
            return arrayOfNulls(size)
        }
    }

    constructor(parcel: Parcel) : this() {
        id = parcel.readInt()
        completes = parcel.readInt()
        member_id = parcel.readInt()
        groups = parcel.readInt()
        gold = parcel.readInt()
        // A null string read from the parcel becomes an empty string, so String fields stay
        // non-null.
        name = parcel.readString() ?: ""
        des = parcel.readString() ?: ""
        created = parcel.readString() ?: ""
        nickname = parcel.readString() ?: ""
        head = parcel.readString() ?: ""
        level = parcel.readInt()
        role = parcel.readInt()
        membership = parcel.readInt()
        attachImg = parcel.readString() ?: ""
        status = parcel.readInt()
    }


}
