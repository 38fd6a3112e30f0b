/*
 * Pairs a string key with an int value, plus the optional fields str, extra, mp4 and isHead, and
 * makes the pair Parcelable. Only value and key cross a Parcel, so the other four come back at
 * their defaults.
 */
package tech.pelvira.www.nani.models.urls.datamodel

import android.os.Parcel
import android.os.Parcelable

class keyvalues() : Parcelable{
    var value = 0//nation_code 国家id double 闹钟铃声 常数
    var key = ""
    var str = ""
    var extra = 0
    var mp4 = false
    var isHead:Boolean = false

    /**
     * Omitted arguments keep their defaults, so keyvalues("a", 3) gives extra 0, an empty str and
     * both flags false.
     */
    constructor(key:String,value:Int,extra:Int=0, str:String="", mp4:Boolean=false,isHead:Boolean=false) : this() {
        this.value = value
        this.key = key
        this.str = str
        this.extra = extra
        this.mp4 = mp4
        this.isHead = isHead
    }

    /**
     * Reads value before key, matching the order in writeToParcel.
     */
    constructor(parcel: Parcel) : this() {
        value = parcel.readInt()
        this.key = parcel.readString() ?: ""
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(value)
        parcel.writeString(key)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<keyvalues> {
        override fun createFromParcel(parcel: Parcel): keyvalues {
            return keyvalues(parcel)
        }

        override fun newArray(size: Int): Array<keyvalues?> {
            return arrayOfNulls(size)
        }
    }
}
