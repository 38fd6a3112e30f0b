/*
 * Holds one stage of a flow and passes it between Android components as a Parcel. writeToParcel
 * writes the scalar fields first, then the timers, timerarr, contents and toupiao lists, then four
 * more fields. The Parcel constructor reads them back in exactly that order. Each nested list type
 * keeps its own layout through its own CREATOR, and clone() gives a shallow copy.
 */
package tech.pelvira.www.nani.models.urls.datamodel

import android.os.Parcel
import android.os.Parcelable

class LiuChen () : Parcelable,Cloneable {
    var id:Int = 0
    var duration:Float=0f
    var status:Int=0
    var fixed:Int=0
    /**
     * The JvmName gives the property getter its own JVM name so it can sit beside the hand-written
     * accessor below. The same pattern repeats for name, fayan_ids, liuchenId and timers, where a
     * plain getter such as getName() would clash with the function of that name.
     */
    @get:JvmName("is_qiangmaiValue")
    var is_qiangmai:Int = 0
    fun is_qiangmai(): Int = is_qiangmai
    var types:String = ""
    @get:JvmName("nameValue")
    var name:String = ""
    fun getName(): String = name
    @get:JvmName("is_anonymousValue")
    var is_anonymous:Int=0
    fun is_anonymous(): Int = is_anonymous
    var fayan_type:Int=0
    @get:JvmName("fayan_idsValue")
    var fayan_ids:String = ""
    fun getFayan_ids(): String = fayan_ids
    var tips:String = ""
    var attachImg:String = ""
    @get:JvmName("liuchenIdValue")
    var liuchenId:Int=0
    fun getLiuchenId(): Int = liuchenId
    var timerId:Int = 0
    @get:JvmName("timersValue")
    var timers:ArrayList<SaizhiTimer> = ArrayList<SaizhiTimer>()
    fun getTimers(): ArrayList<SaizhiTimer> = timers
    var canyu:ArrayList<keyvalues> = ArrayList<keyvalues>()
    var timerarr:ArrayList<SaizhiTimer> = ArrayList<SaizhiTimer>()
    var contents:ArrayList<LiuchenContent> = ArrayList<LiuchenContent>()
    var toupiao:ArrayList<LiuchenVote> = ArrayList<LiuchenVote>()
    var canStep:Int=0
    var mp3:String = ""
    var shangmai:Int=1
    var is_voice:Int = 0
    /**
     * dingzhi, type and the five fields below are never written to the parcel, so an instance
     * rebuilt from a Parcel has them at their defaults.
     */
    var dingzhi:Int = 0
    var type:Int=0
    // the older flow editors' fields: speaking mode, speaking and limit times of both sides
    var moshi:Int = 0
    var agrTime:Int = 0
    var oppTime:Int = 0
    var agrLimitTime:Int = 0
    var oppLimitTime:Int = 0


    /**
     * Object.clone copies fields one by one, so the clone shares the same ArrayList instances
     * (timers, timerarr, contents, toupiao, canyu) with the original, and a change to a list in
     * one is seen by the other.
     */
    public override fun clone(): Any {
        return super.clone()
    }

    /**
     * Must read the same types in the same order as writeToParcel writes them; adding or moving a
     * field means changing both, or every later value is misread. A null string is stored as "".
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readInt()
        duration = parcel.readFloat()
        status = parcel.readInt()
        fixed = parcel.readInt()
        is_qiangmai = parcel.readInt()
        types = parcel.readString() ?: ""
        name = parcel.readString() ?: ""
        is_anonymous = parcel.readInt()
        fayan_type = parcel.readInt()
        fayan_ids = parcel.readString() ?: ""
        tips = parcel.readString() ?: ""
        attachImg = parcel.readString() ?: ""
        liuchenId = parcel.readInt()
        timerId = parcel.readInt()


        // readTypedList fills this fresh list, which then replaces the field's default list.
        var timer:ArrayList<SaizhiTimer> = ArrayList<SaizhiTimer>()
        parcel.readTypedList(timer,SaizhiTimer.CREATOR)
        timers = timer

        var timer1:ArrayList<SaizhiTimer> = ArrayList<SaizhiTimer>()
        parcel.readTypedList(timer1,SaizhiTimer.CREATOR)
        timerarr = timer1

        var content:ArrayList<LiuchenContent> = ArrayList<LiuchenContent>()
        parcel.readTypedList(content,LiuchenContent.CREATOR)
        contents = content

        var votes:ArrayList<LiuchenVote> = ArrayList<LiuchenVote>()
        parcel.readTypedList(votes,LiuchenVote.CREATOR)
        toupiao =votes

        canStep = parcel.readInt()
        mp3 = parcel.readString() ?: ""
        shangmai = parcel.readInt()
        is_voice = parcel.readInt()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeFloat(duration)
        parcel.writeInt(status)
        parcel.writeInt(fixed)
        parcel.writeInt(is_qiangmai)
        parcel.writeString(types)
        parcel.writeString(name)
        parcel.writeInt(is_anonymous)
        parcel.writeInt(fayan_type)
        parcel.writeString(fayan_ids)
        parcel.writeString(tips)
        parcel.writeString(attachImg)
        parcel.writeInt(liuchenId)
        parcel.writeInt(timerId)
        parcel.writeTypedList(timers)
        parcel.writeTypedList(timerarr)
        parcel.writeTypedList(contents)
        parcel.writeTypedList(toupiao)
        parcel.writeInt(canStep)
        parcel.writeString(mp3)
        parcel.writeInt(shangmai)
        parcel.writeInt(is_voice)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so the companion is exposed as the static field Android looks up when
     * unparcelling.
     */
    companion object CREATOR : Parcelable.Creator<LiuChen> {
        override fun createFromParcel(parcel: Parcel): LiuChen {
            return LiuChen(parcel)
        }

        override fun newArray(size: Int): Array<LiuChen?> {
            return arrayOfNulls(size)
        }
    }




}

/** The older flow editors name a stage chanagetime; it is the same LiuChen. */
typealias chanagetime = LiuChen
