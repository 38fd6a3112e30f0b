/*
 * A course record with counts, flags and text fields that Android can pass between components
 * inside a Parcel. writeToParcel stores all eighteen fields in a fixed order. The Parcel
 * constructor, reached through CREATOR, reads them back in that same order, so the two lists must
 * always change together.
 */
package tech.pelvira.www.nani.models.urls.datamodel

import android.os.Parcel
import android.os.Parcelable

class Course() : Parcelable {
    var sales = 0
    var name = ""
    var des = ""
    var created = ""
    var updated = ""
    var head = ""
    var mHead = ""
    var nickname = ""
    var id = 0
    var member_id = 0
    var type = 0
    var status = 0
    var gold = 0
    var is_buy = 0
    var role = 0
    var level = 0
    var membership = 0
    var member_gold = 0


    /**
     * Fields are read by position, so each read must match its write in both order and type. A
     * null string read back becomes an empty string.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readInt()
        member_id = parcel.readInt()
        name = parcel.readString() ?: ""
        des = parcel.readString() ?: ""
        type = parcel.readInt()
        status = parcel.readInt()
        gold = parcel.readInt()
        is_buy = parcel.readInt()
        created = parcel.readString() ?: ""
        updated = parcel.readString() ?: ""
        head = parcel.readString() ?: ""
        mHead = parcel.readString() ?: ""
        nickname = parcel.readString() ?: ""
        role = parcel.readInt()
        level = parcel.readInt()
        membership = parcel.readInt()
        member_gold = parcel.readInt()
        sales = parcel.readInt()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeInt(member_id)
        parcel.writeString(name)
        parcel.writeString(des)
        parcel.writeInt(type)
        parcel.writeInt(status)
        parcel.writeInt(gold)
        parcel.writeInt(is_buy)
        parcel.writeString(created)
        parcel.writeString(updated)
        parcel.writeString(head)
        parcel.writeString(mHead)
        parcel.writeString(nickname)
        parcel.writeInt(role)
        parcel.writeInt(level)
        parcel.writeInt(membership)
        parcel.writeInt(member_gold)
        parcel.writeInt(sales)
    }

    /**
     * Zero means the contents hold no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds this by the CREATOR name to rebuild a Course from a Parcel or to size arrays
     * of them.
     */
    companion object CREATOR : Parcelable.Creator<Course> {
        override fun createFromParcel(parcel: Parcel): Course {
            return Course(parcel)
        }

        override fun newArray(size: Int): Array<Course?> {
            return arrayOfNulls(size)
        }
    }

}
