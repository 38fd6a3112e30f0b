/*
 * Carries an article with its author's profile fields and counters, and flattens it to a Parcel so
 * it can travel in an Intent or Bundle. writeToParcel writes 22 values, 12 ints and 10 strings,
 * and the Parcel constructor reads them back by position. Any field added, removed or reordered
 * must change both methods in step. CREATOR rebuilds instances from a parcel, and the lowercase
 * typealias names the same type.
 */
package tech.pelvira.www.nani.models.urls.datamodel

import android.os.Parcel
import android.os.Parcelable

class Article : Parcelable {
    var id: Int = 0
    var category_id: Int = 0
    var title = ""
    var content = ""
    var head_img = ""
    var cornerId = ""
    var member_id: Int = 0
    var source = ""
    var updated = ""
    var created = ""
    var views: Int = 0
    var isLiked: Int = 0
    var likes: Int = 0
    var level: Int = 0
    var role: Int = 0
    var membership: Int = 0
    var head = ""
    var nickname = ""
    var status: Int = 0
    var gold: Int = 0
    var attachFile = ""
    var quanziId: Int = 0

    /**
     * The no-argument constructor leaves every field at 0 or "" and is the base that the Parcel
     * constructor delegates to.
     */
    constructor()

    /**
     * Reads in the order writeToParcel writes; a null string reads back as "".
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readInt()
        category_id = parcel.readInt()
        title = parcel.readString() ?: ""
        content = parcel.readString() ?: ""
        head_img = parcel.readString() ?: ""
        cornerId = parcel.readString() ?: ""
        member_id = parcel.readInt()
        source = parcel.readString() ?: ""
        updated = parcel.readString() ?: ""
        created = parcel.readString() ?: ""
        views = parcel.readInt()
        isLiked = parcel.readInt()
        likes = parcel.readInt()
        level = parcel.readInt()
        role = parcel.readInt()
        membership = parcel.readInt()
        head = parcel.readString() ?: ""
        nickname = parcel.readString() ?: ""
        status = parcel.readInt()
        gold = parcel.readInt()
        attachFile = parcel.readString() ?: ""
        quanziId = parcel.readInt()
    }

    /**
     * Types must line up as well: a string written where the reader expects an int shifts every
     * later read.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeInt(category_id)
        parcel.writeString(title)
        parcel.writeString(content)
        parcel.writeString(head_img)
        parcel.writeString(cornerId)
        parcel.writeInt(member_id)
        parcel.writeString(source)
        parcel.writeString(updated)
        parcel.writeString(created)
        parcel.writeInt(views)
        parcel.writeInt(isLiked)
        parcel.writeInt(likes)
        parcel.writeInt(level)
        parcel.writeInt(role)
        parcel.writeInt(membership)
        parcel.writeString(head)
        parcel.writeString(nickname)
        parcel.writeInt(status)
        parcel.writeInt(gold)
        parcel.writeString(attachFile)
        parcel.writeInt(quanziId)
    }

    override fun describeContents(): Int = 0

    /**
     * Named CREATOR so the companion compiles to the static CREATOR field that Android's
     * Parcelable unmarshalling looks for.
     */
    companion object CREATOR : Parcelable.Creator<Article> {
        override fun createFromParcel(parcel: Parcel): Article = Article(parcel)

        override fun newArray(size: Int): Array<Article?> = arrayOfNulls(size)
    }
}

/** The same class under the name its U callers use (the two files collided by letter case). */
typealias article = Article
