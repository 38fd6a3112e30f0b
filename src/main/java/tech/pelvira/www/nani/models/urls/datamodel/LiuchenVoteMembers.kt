/*
 * One member's ballot in a vote: who cast it, their display details and the result. The parcel
 * puts result right after memberId, ahead of the three strings, unlike the declaration order. The
 * constructor and writeToParcel must keep that layout in step.
 */
package tech.pelvira.www.nani.models.urls.datamodel

import android.os.Parcel
import android.os.Parcelable

class LiuchenVoteMembers () : Parcelable{
	var id:Int=0
	var liuchen_vote_id:Int=0
	var memberId:Int=0
	var created:String = ""
	var head:String = ""
	var nickname:String=""
	var result:Int=0

    /**
     * A null string read back is stored as "".
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readInt()
        liuchen_vote_id = parcel.readInt()
        memberId = parcel.readInt()
        result = parcel.readInt()
        created = parcel.readString() ?: ""
        head = parcel.readString() ?: ""
        nickname = parcel.readString() ?: ""
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeInt(liuchen_vote_id)
        parcel.writeInt(memberId)
        parcel.writeInt(result)
        parcel.writeString(created)
        parcel.writeString(head)
        parcel.writeString(nickname)
    }

    companion object CREATOR : Parcelable.Creator<LiuchenVoteMembers> {
        override fun createFromParcel(parcel: Parcel): LiuchenVoteMembers {
            return LiuchenVoteMembers(parcel)
        }

        override fun newArray(size: Int): Array<LiuchenVoteMembers?> {
            return arrayOfNulls(size)
        }
    }


}
