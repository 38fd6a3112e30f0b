/*
 * Describes one vote attached to a stage, with its rules set by the coded ints below, and travels
 * inside LiuChen's parcel as a typed list. The Parcel constructor reads fields in the order
 * writeToParcel writes them, with vote_items placed between show_toupiaoren and show_result. The
 * items list is not parcelled, since LiuchenVoteItems is not Parcelable, so a rebuilt vote has an
 * empty list.
 */
package tech.pelvira.www.nani.models.urls.datamodel

import android.os.Parcel
import android.os.Parcelable

class LiuchenVote() : Parcelable {
    var id:Int=0
    var liuchenId:Int=0
    var name:String=""
    var created:String=""
    var ids:String=""
    var isHide:Int=0
    var vote_ids:String=""
    var type:Int=0				//0.单选，1.多选
    var vote_type:Int=0         //0.匿名, 1.实名
    var condition_type:Int=0    //0.行使投票权的方式, 1.直接强制执行
    var conditions:Int=0         //1.过半数（不低于2/3）,2.超半数（2/3）
    var multi_type:Int=0         //0.票决+联署， 子环节选中即自动联署成功票决通过，
    var show_toupiaoren:Int=0
    var show_result:Int=0
    /**
     * Written and read with writeDouble/readDouble, while LiuChen's duration is a Float.
     */
    var duration:Double=0.0
    var limitNum:Int=0
    var items:ArrayList<LiuchenVoteItems> = ArrayList<LiuchenVoteItems>()

    constructor(parcel: Parcel) : this() {
        id = parcel.readInt()
        liuchenId = parcel.readInt()
        name = parcel.readString() ?: ""
        created = parcel.readString() ?: ""
        ids = parcel.readString() ?: ""
        isHide = parcel.readInt()
        vote_ids = parcel.readString() ?: ""
        type = parcel.readInt()
        vote_type = parcel.readInt()
        condition_type = parcel.readInt()
        conditions = parcel.readInt()
        multi_type = parcel.readInt()
        show_toupiaoren = parcel.readInt()
        // vote_items is declared further down, but its "" initializer runs in the primary
        // constructor before this body, so the value read here is kept.
        vote_items = parcel.readString() ?: ""
        show_result = parcel.readInt()
        duration = parcel.readDouble()
        limitNum = parcel.readInt()
    }

    var vote_items:String=""

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeInt(liuchenId)
        parcel.writeString(name)
        parcel.writeString(created)
        parcel.writeString(ids)
        parcel.writeInt(isHide)
        parcel.writeString(vote_ids)
        parcel.writeInt(type)
        parcel.writeInt(vote_type)
        parcel.writeInt(condition_type)
        parcel.writeInt(conditions)
        parcel.writeInt(multi_type)
        parcel.writeInt(show_toupiaoren)
        parcel.writeString(vote_items)
        parcel.writeInt(show_result)
        parcel.writeDouble(duration)
        parcel.writeInt(limitNum)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LiuchenVote> {
        override fun createFromParcel(parcel: Parcel): LiuchenVote {
            return LiuchenVote(parcel)
        }

        override fun newArray(size: Int): Array<LiuchenVote?> {
            return arrayOfNulls(size)
        }
    }

}
