/*
 * Holds one record of ints, strings and nested lists, and moves it between Android components as a
 * Parcelable. writeToParcel writes a fixed subset of fields in a set order, ending with the Argus
 * list. The Parcel constructor, reached through CREATOR.createFromParcel, reads them back in that
 * same order. Fields that are neither written nor read, such as atOne, cornerId, is_secret and
 * every list but argus, come back from a Parcel with their declared defaults.
 */
package tech.pelvira.www.nani.models.urls.datamodel

import android.os.Parcel
import android.os.Parcelable

/**
 * The empty primary constructor gives every field its default, so an instance can start blank and
 * be filled field by field; the Parcel constructor builds on it.
 */
class subject() : Parcelable {
    var id = 0
    var memberId = 0
    var title = ""
    var description = ""
    var atOne = ""
    var quote = ""
    var status = 0
    var type = 0
    /**
     * Renames the JVM getter to isDafenValue, because an is-prefixed Int property would otherwise
     * get a getter named isDafen() that clashes with the function on the next line.
     */
    @get:JvmName("isDafenValue")
    var isDafen = 0//1：代表是打分辩论 0 类型辩论
    /**
     * Returns the same Int as the property, so Java callers can use either isDafen() or
     * isDafenValue().
     */
    fun isDafen() = isDafen
    var onlines = 0
    var nickname = ""
    var attachImg = ""
    var createTime = ""
    var head = ""
    var content = ""
    var tags = ""      //文章的话标签每一个逗号分隔，其他的参数也是
    var contentType = ""
    var isFocus = 0    //是否关注
    var isCollected = 0
    var groupId = 0
    var typeS = 0
    var hasLike = 0
    var level = 0    //文章的话用户头像下的标签的level
    var role = 0
    var membership = 0   //文章中的vip
    var remain = 0     //剩余的字符数
    var replyCount = 0
    var isAttendGroup = 0   //是否加入段位 1表示加入 0表示没有
    var views = 0         //段位的浏览量
    var subjectNums = 0  //标币墙接口中使用，总题目数
    var tiaozhans = 0 //标币挑战接口中使用
    var ids = ""    //辩论题id字符串  1，2，3，4，多出处逗号隔开
    var transferId = 0
    var transferType = ""
    /**
     * Not carried by the Parcel code, so a copy rebuilt from a Parcel always has an empty list
     * here.
     */
    var recommendList = ArrayList<subject>()
    var groupMember = 0
    var groupName = ""
    var groupHead = ""
    var chanages = 0
    var collections = 0
    var totalScore = 0
    var scores = 0.0f
    var counts = 0
    var gold = 0
    var answers = ""
    var cornerId = "" //角落答案的Id
    var similarity = 0.0 //角落答案的相似度
    var argus = ArrayList<Argus>() //正反论点
    var argusNum = 0 //总的论点数
    var canyus = 0 //总的参与数
    var arguList = ArrayList<argument>()   //小帮手的这个接口 创建达标点下的正反论点是Argument的类型
    var articleList = ArrayList<Article>() //收藏的人撰写的可选文章
    var templateList = ArrayList<SaizhiTemplate>()
    var chanageList = ArrayList<chanage>() //辩论的参与者列表
    var is_secret = 0//表示大图时候的锁表情是否上场 1：代表锁图标

    /**
     * Reads in exactly the order writeToParcel writes; one missing or reordered read shifts every
     * later value into the wrong field. A null string read from the Parcel becomes an empty
     * string.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readInt()
        memberId = parcel.readInt()
        title = parcel.readString() ?: ""
        description = parcel.readString() ?: ""
        quote = parcel.readString() ?: ""
        status = parcel.readInt()
        type = parcel.readInt()
        isDafen = parcel.readInt()
        onlines = parcel.readInt()
        nickname = parcel.readString() ?: ""
        attachImg = parcel.readString() ?: ""
        createTime = parcel.readString() ?: ""
        head = parcel.readString() ?: ""
        content = parcel.readString() ?: ""
        tags = parcel.readString() ?: ""
        contentType = parcel.readString() ?: ""
        isFocus = parcel.readInt()
        isCollected = parcel.readInt()
        groupId = parcel.readInt()
        typeS = parcel.readInt()
        hasLike = parcel.readInt()
        level = parcel.readInt()
        role = parcel.readInt()
        membership = parcel.readInt()
        remain = parcel.readInt()
        replyCount = parcel.readInt()
        isAttendGroup = parcel.readInt()
        views = parcel.readInt()
        subjectNums = parcel.readInt()
        tiaozhans = parcel.readInt()
        ids = parcel.readString() ?: ""
        transferId = parcel.readInt()
        transferType = parcel.readString() ?: ""
        groupMember = parcel.readInt()
        groupName = parcel.readString() ?: ""
        groupHead = parcel.readString() ?: ""
        chanages = parcel.readInt()
        collections = parcel.readInt()
        totalScore = parcel.readInt()
        scores = parcel.readFloat()
        counts = parcel.readInt()
        gold = parcel.readInt()
        answers = parcel.readString() ?: ""
        similarity = parcel.readDouble()
        argusNum = parcel.readInt()
        canyus = parcel.readInt()
        // Fills a fresh list through Argus.CREATOR, pairing with the writeTypedList call at the
        // end of writeToParcel.
        val list = ArrayList<Argus>()
        parcel.readTypedList(list, Argus.CREATOR)
        argus = list
    }

    /**
     * A field that must survive parcelling needs a write here and a read at the same position in
     * the Parcel constructor. Float and Double values must use the same width on both sides.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeInt(memberId)
        parcel.writeString(title)
        parcel.writeString(description)
        parcel.writeString(quote)
        parcel.writeInt(status)
        parcel.writeInt(type)
        parcel.writeInt(isDafen)
        parcel.writeInt(onlines)
        parcel.writeString(nickname)
        parcel.writeString(attachImg)
        parcel.writeString(createTime)
        parcel.writeString(head)
        parcel.writeString(content)
        parcel.writeString(tags)
        parcel.writeString(contentType)
        parcel.writeInt(isFocus)
        parcel.writeInt(isCollected)
        parcel.writeInt(groupId)
        parcel.writeInt(typeS)
        parcel.writeInt(hasLike)
        parcel.writeInt(level)
        parcel.writeInt(role)
        parcel.writeInt(membership)
        parcel.writeInt(remain)
        parcel.writeInt(replyCount)
        parcel.writeInt(isAttendGroup)
        parcel.writeInt(views)
        parcel.writeInt(subjectNums)
        parcel.writeInt(tiaozhans)
        parcel.writeString(ids)
        parcel.writeInt(transferId)
        parcel.writeString(transferType)
        parcel.writeInt(groupMember)
        parcel.writeString(groupName)
        parcel.writeString(groupHead)
        parcel.writeInt(chanages)
        parcel.writeInt(collections)
        parcel.writeInt(totalScore)
        parcel.writeFloat(scores)
        parcel.writeInt(counts)
        parcel.writeInt(gold)
        parcel.writeString(answers)
        parcel.writeDouble(similarity)
        parcel.writeInt(argusNum)
        parcel.writeInt(canyus)
        parcel.writeTypedList(argus)
    }

    /**
     * Returns 0 because none of the written values is a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so the Parcelable machinery finds it as the static CREATOR field.
     */
    companion object CREATOR : Parcelable.Creator<subject> {
        override fun createFromParcel(parcel: Parcel): subject {
            return subject(parcel)
        }

        /**
         * Returns an array of nulls of the requested size, for the framework to fill.
         */
        override fun newArray(size: Int): Array<subject?> {
            return arrayOfNulls(size)
        }
    }
}
