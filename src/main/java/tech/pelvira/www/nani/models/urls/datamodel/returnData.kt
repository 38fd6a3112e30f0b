/*
 * Carries an id, type, msg and names, and goes through Android Parcels via CREATOR; only id, type
 * and msg are written and read back.
 */
package tech.pelvira.www.nani.models.urls.datamodel

import android.os.Parcel
import android.os.Parcelable

class returnData(@get:JvmName("idValue") var id : Int = 0, var msg : String = "", var names  : String = ""): Parcelable{

    @get:JvmName("typeValue")
    var type = 0

    /**
     * The property getters are renamed idValue and typeValue so these explicit getters don't clash
     * on the JVM.
     */
    fun getId(): Int = id
    fun getType(): Int = type

    // names is not part of the parcel
    constructor(parcel: Parcel) : this() {
        // Reads must match writeToParcel's order of id, type, msg; a null msg becomes an empty
        // string.
        id = parcel.readInt()
        type = parcel.readInt()
        msg = parcel.readString()?:""
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeInt(type)
        parcel.writeString(msg)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<returnData> {
        override fun createFromParcel(parcel: Parcel): returnData {
            return returnData(parcel)
        }

        override fun newArray(size: Int): Array<returnData?> {
            return arrayOfNulls(size)
        }
    }

}
