/*
 * Holds one timer entry, with ids, a duration, type values and id strings, and passes it between
 * Android components as a Parcelable. writeToParcel and the parcel constructor use the same field
 * order, which differs from the declaration order. CREATOR rebuilds instances through that
 * constructor.
 */
package tech.pelvira.www.nani.models.urls.datamodel

import android.os.Parcel
import android.os.Parcelable

class SaizhiTimer : Parcelable {
    var id = 0
    var liuchenId = 0
    /**
     * duration is a Double and goes through writeDouble and readDouble, while originDuration is an
     * Int. Swapping either call for the other type would misalign every later field.
     */
    var duration = 0.0
    var originDuration = 0
    var repeat_type = 0
    var name = ""
    var is_anonymous = 0
    var fayan_type = 0
    var current_id = ""
    var fayan_ids = ""
    var timerId = 0
    var chanageId = 0
    var status = 0

    constructor()

    constructor(parcel: Parcel) : this() {
        id = parcel.readInt()
        liuchenId = parcel.readInt()
        duration = parcel.readDouble()
        repeat_type = parcel.readInt()
        name = parcel.readString() ?: ""
        is_anonymous = parcel.readInt()
        fayan_type = parcel.readInt()
        fayan_ids = parcel.readString() ?: ""
        timerId = parcel.readInt()
        chanageId = parcel.readInt()
        status = parcel.readInt()
        // originDuration and current_id come last in the parcel, after status, even though they
        // are declared near the top. Keep writeToParcel in step with this order.
        originDuration = parcel.readInt()
        current_id = parcel.readString() ?: ""
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeInt(liuchenId)
        parcel.writeDouble(duration)
        parcel.writeInt(repeat_type)
        parcel.writeString(name)
        parcel.writeInt(is_anonymous)
        parcel.writeInt(fayan_type)
        parcel.writeString(fayan_ids)
        parcel.writeInt(timerId)
        parcel.writeInt(chanageId)
        parcel.writeInt(status)
        parcel.writeInt(originDuration)
        parcel.writeString(current_id)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SaizhiTimer> {
        override fun createFromParcel(parcel: Parcel): SaizhiTimer {
            return SaizhiTimer(parcel)
        }

        override fun newArray(size: Int): Array<SaizhiTimer?> {
            return arrayOfNulls(size)
        }
    }
}
