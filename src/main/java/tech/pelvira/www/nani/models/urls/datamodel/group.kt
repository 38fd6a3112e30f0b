/*
 * Holds one circle with its member and record data, and lets Android pass it between components as
 * a Parcelable. The Parcel constructor and writeToParcel carry only these fields, in this order:
 * id, name, brief, memberId, isAttend, members, isReceiveMsg, needAudit, isPublic, tuanduiId,
 * level, time, head and tags. Every other field comes back at its declared default, so memberList
 * arrives empty and cornerId blank.
 */
package tech.pelvira.www.nani.models.urls.datamodel

import android.os.Parcel
import android.os.Parcelable

import java.util.ArrayList

class group : Parcelable {
    var id: Int = 0//圈的id
    var name: String = ""
    var brief: String = ""//内容
    var memberId: Int = 0//用户id
    var isAttend: Int = 0//1已关注
    var members: Int=0//成员数
    var tags :String = ""
    var isReceiveMsg: Int=0//是否接收消息
    var needAudit: Int=1//1是需要审核 0是不需要审核
    var isPublic: Int=0-0 //公开3私密
    var tuanduiId: Int=0
    var level: Int=0//圈层次
    var time: String = ""
    var head: String = ""
    var cornerId:String = ""//圈id
    var memberList:ArrayList<userinfo> = ArrayList()
    var shimingName = ""//用户名字
    var realname = ""//真名昵称
    var quanziId = 0//圈Id
    var quanziType = 0//圈种类 1正常圈 5体验圈 7清辩圈
    var isFull = 0//是不是满员
    var successes = 0//成功
    var failes = 0//失败

    constructor()

    /**
     * Reads the fields in exactly the order writeToParcel writes them, and turns a null string
     * from the parcel into an empty string.
     */
    constructor(`in`: Parcel) {
        id = `in`.readInt()
        this.name = `in`.readString() ?: ""
        this.brief = `in`.readString() ?: ""
        memberId=`in`.readInt()
        isAttend=`in`.readInt()
        members=`in`.readInt()
        isReceiveMsg=`in`.readInt()
        needAudit=`in`.readInt()
        isPublic=`in`.readInt()
        tuanduiId=`in`.readInt()
        level=`in`.readInt()
        this.time =`in`.readString() ?: ""
        head=`in`.readString() ?: ""
        tags=`in`.readString() ?: ""
    }



    override fun describeContents(): Int {
        return 0
    }

    /**
     * Any field added here must be read at the same position in the Parcel constructor, or every
     * later value shifts onto the wrong field.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(name)
        dest.writeString(brief)
        dest.writeInt(memberId)
        dest.writeInt(isAttend)
        dest.writeInt(members)
        dest.writeInt(isReceiveMsg)
        dest.writeInt(needAudit)
        dest.writeInt(isPublic)
        dest.writeInt(tuanduiId)
        dest.writeInt(level)
        dest.writeString(time)
        dest.writeString(head)
        dest.writeString(tags)
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Android looks up
     * when unparceling.
     */
    companion object CREATOR : Parcelable.Creator<group> {
        override fun createFromParcel(parcel: Parcel): group {
            return group(parcel)
        }

        override fun newArray(size: Int): Array<group?> {
            return arrayOfNulls(size)
        }
    }

}
