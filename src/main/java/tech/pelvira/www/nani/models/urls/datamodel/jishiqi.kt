/*
 * A Parcelable round trip: writeToParcel writes name and then the LiuChen list, and the parcel
 * constructor reads them back in that same order.
 */
package tech.pelvira.www.nani.models.urls.datamodel

import android.os.Parcel
import android.os.Parcelable

/**
 * A timer flow under construction: its name and its stages, handed from screen to screen.
 */
class jishiqi() : Parcelable {
    var name: String = ""
    var liuchen: ArrayList<LiuChen> = ArrayList()

    constructor(parcel: Parcel) : this() {
        // readString may give null; falling back to "" keeps name non-null.
        name = parcel.readString() ?: ""
        // The stages are read into the empty list that the primary constructor created.
        parcel.readTypedList(liuchen, LiuChen.CREATOR)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeTypedList(liuchen)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<jishiqi> {
        override fun createFromParcel(parcel: Parcel) = jishiqi(parcel)
        override fun newArray(size: Int): Array<jishiqi?> = arrayOfNulls(size)
    }
}
