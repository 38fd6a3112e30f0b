/*
 * Mutable Parcelable record that can be passed between Android components. The secondary
 * constructor rebuilds an instance by reading values in exactly the order writeToParcel writes
 * them, and the CREATOR companion exposes that constructor to the platform. Any field added to the
 * parcel must go at the same position in both methods, or every later value is read into the wrong
 * field.
 */
package tech.pelvira.www.nani.models.urls.datamodel

import android.os.Parcel
import android.os.Parcelable

class argument() : Parcelable {
    var id: Int = 0
    var memberId: Int = 0
    /**
     * The nullable Int fields are parcelled with writeValue/readValue, which store a type tag
     * before the value, so a null survives the round trip.
     */
    var subjectId: Int? = 0
    var createTime: String? = ""
    var isActive: Int? = 0
    var status: Int = 0
    var head: String? = ""
    var nickname: String = ""
    var title: String = ""
    var reasonAgrCount: Int? = 0
    var reasonOppCount: Int? = 0
    var reasonCount: Int = 0
    var likes: Int = 0
    var isLiked: Int = 0
    var level: Int = 0
    var role: Int = 0
    var membership: Int = 0
    var argumentNums: Int = 0
    /**
     * Without this rename the property getter and the isHistory() function below would both
     * compile to isHistory() with the same JVM signature and clash.
     */
    @get:JvmName("isHistoryValue")
    var isHistory: Int = 0
    fun isHistory() = isHistory
    var conditionType: String = ""
    var conditionText: String = ""
    var text: String = ""
    var reasonConditions: String = ""
    var quote: String = ""
    var attachImg: String = ""
    var cornerId: String = ""
    /**
     * Not written to the parcel; an instance rebuilt from a parcel keeps the empty list created by
     * the primary constructor.
     */
    var list: ArrayList<reason>? = arrayListOf()
    var argus: String = ""
    var backImg: String = ""
    var tag: String = ""
    var canPublish: Boolean = false
    var isLoaded: Boolean = false
    var isFocus: Int = 0
    var gold: Int = 0
    var is_buy: Int = 0
    var chanageId: Int = 0
    var argusId: Int = 0
    var reply: Int = 0
    var isQuick: Int = 0
    var quickTime: Float = 0.toFloat()
    var scores: Float = 0.toFloat()
    var isPublic: Int = 0
    var isPinglun: Int = 0
    var pingluns: Int = 0

    /**
     * Delegates to this() first so every field holds its default before the parcel values
     * overwrite it.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readInt()
        memberId = parcel.readInt()
        // The as? cast leaves null when the stored value is null or not an Int.
        subjectId = parcel.readValue(Int::class.java.classLoader) as? Int
        createTime = parcel.readString()
        isActive = parcel.readValue(Int::class.java.classLoader) as? Int
        status = parcel.readInt()
        head = parcel.readString()
        // Non-null String fields fall back to "" if readString returns null, while createTime and
        // head accept null as read.
        nickname = parcel.readString() ?: ""
        title = parcel.readString() ?: ""
        reasonAgrCount = parcel.readValue(Int::class.java.classLoader) as? Int
        reasonOppCount = parcel.readValue(Int::class.java.classLoader) as? Int
        reasonCount = parcel.readInt()
        likes = parcel.readInt()
        isLiked = parcel.readInt()
        level = parcel.readInt()
        role = parcel.readInt()
        membership = parcel.readInt()
        argumentNums = parcel.readInt()
        isHistory = parcel.readInt()
        conditionType = parcel.readString() ?: ""
        conditionText = parcel.readString() ?: ""
        text = parcel.readString() ?: ""
        reasonConditions = parcel.readString() ?: ""
        quote = parcel.readString() ?: ""
        attachImg = parcel.readString() ?: ""
        cornerId = parcel.readString() ?: ""
        // Booleans travel as one byte: writeToParcel stores 1 or 0, and any nonzero byte reads
        // back as true.
        canPublish = parcel.readByte() != 0.toByte()
        isLoaded = parcel.readByte() != 0.toByte()
        isFocus = parcel.readInt()
        gold = parcel.readInt()
        is_buy = parcel.readInt()
        chanageId = parcel.readInt()
        argusId = parcel.readInt()
        reply = parcel.readInt()
        isQuick = parcel.readInt()
        quickTime = parcel.readFloat()
        scores = parcel.readFloat()
        // argus is read here, after scores and not in declaration order, because writeToParcel
        // writes it at this point.
        argus = parcel.readString() ?: ""
        isPublic = parcel.readInt()
        isPinglun = parcel.readInt()
        pingluns = parcel.readInt()
        backImg = parcel.readString() ?: ""
        tag = parcel.readString() ?: ""
    }

    /**
     * Must mirror the parcel constructor step for step; flags is not used.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeInt(memberId)
        parcel.writeValue(subjectId)
        parcel.writeString(createTime)
        parcel.writeValue(isActive)
        parcel.writeInt(status)
        parcel.writeString(head)
        parcel.writeString(nickname)
        parcel.writeString(title)
        parcel.writeValue(reasonAgrCount)
        parcel.writeValue(reasonOppCount)
        parcel.writeInt(reasonCount)
        parcel.writeInt(likes)
        parcel.writeInt(isLiked)
        parcel.writeInt(level)
        parcel.writeInt(role)
        parcel.writeInt(membership)
        parcel.writeInt(argumentNums)
        parcel.writeInt(isHistory)
        parcel.writeString(conditionType)
        parcel.writeString(conditionText)
        parcel.writeString(text)
        parcel.writeString(reasonConditions)
        parcel.writeString(quote)
        parcel.writeString(attachImg)
        parcel.writeString(cornerId)
        parcel.writeByte(if (canPublish) 1 else 0)
        parcel.writeByte(if (isLoaded) 1 else 0)
        parcel.writeInt(isFocus)
        parcel.writeInt(gold)
        parcel.writeInt(is_buy)
        parcel.writeInt(chanageId)
        parcel.writeInt(argusId)
        parcel.writeInt(reply)
        parcel.writeInt(isQuick)
        parcel.writeFloat(quickTime)
        parcel.writeFloat(scores)
        parcel.writeString(argus)
        parcel.writeInt(isPublic)
        parcel.writeInt(isPinglun)
        parcel.writeInt(pingluns)
        parcel.writeString(backImg)
        parcel.writeString(tag)
    }

    /**
     * Returns 0 because no file descriptors or other special objects are written to the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Parcelable
     * requires.
     */
    companion object CREATOR : Parcelable.Creator<argument> {
        override fun createFromParcel(parcel: Parcel): argument {
            return argument(parcel)
        }

        /**
         * Returns an array of nulls of the requested size for the caller to fill.
         */
        override fun newArray(size: Int): Array<argument?> {
            return arrayOfNulls(size)
        }
    }
}
