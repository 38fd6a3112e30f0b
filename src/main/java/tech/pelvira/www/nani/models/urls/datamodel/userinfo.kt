/*
 * Holds a user's profile as a mutable bean that two persistence paths share. ORMLite maps the
 * fields marked @DatabaseField onto columns of the t_user table. Android's Parcelable lets the
 * object travel between components through the parcel constructor and writeToParcel. The two paths
 * cover different subsets of fields, and any field that neither path handles lives only in memory.
 * The parcel constructor must read values in exactly the order writeToParcel writes them, because
 * a Parcel carries no field names.
 */
package tech.pelvira.www.nani.models.urls.datamodel

import android.os.Parcel
import android.os.Parcelable
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

/**
 * ORMLite builds rows through a no-argument constructor, which the primary userinfo() constructor
 * supplies.
 */
@DatabaseTable(tableName = "t_user")
//"t_user"是表的名字，如果不写，一般默认是用类名做表的名字
class userinfo() : Parcelable {
    /**
     * id = true makes this field the row's primary key, so rows are looked up and replaced by it.
     * It is also the first value written to the parcel.
     */
    @DatabaseField(id = true)
    @get:JvmName("idValue")
    var id= 0

    /**
     * JvmName renames the generated getter to idValue, so this explicit getId can take the plain
     * name without a JVM signature clash. Both read the same backing field.
     */
    fun getId(): Int = id
    @DatabaseField(columnName="nickname")
    var nickname: String? = ""
    @DatabaseField(columnName="brief")
    var brief: String? = ""
    @DatabaseField(columnName="head")
    var head: String? = ""
    @DatabaseField(columnName="sex")
    var sex =0
    @DatabaseField(columnName="level")
    var level=0
    @DatabaseField(columnName="role")
    var role=0


    /**
     * bianshouLevel is neither a column nor parcelled, so it exists only in memory.
     */
    var bianshouLevel=0

    @DatabaseField(columnName="isEditor")
    var isEditor=0
    @DatabaseField(columnName="focus")
    var focuses=0
    @DatabaseField(columnName="follows")
    var follows=0
    @DatabaseField(columnName="isFocus")
    var isFocus=0
    @DatabaseField(columnName="isBlack")
    var isBlack=0
    var jinyanTime= ""
    var isJinyan=0
    var ended= ""

    @DatabaseField(columnName="collections")
    var collections=0
    @DatabaseField(columnName="reasonLikes")
    var reasonLikes=0
    @DatabaseField(columnName="argumentLikes")
    var argumentLikes=0
    @DatabaseField(columnName="token")
    var token: String? = ""

    @DatabaseField(columnName="backViewImg")
    var backViewImg: String? = ""

    @DatabaseField(columnName="receive_gold")
    var receive_gold=0

    @DatabaseField(columnName="bug_gold")
    var bug_gold=0

    @DatabaseField(columnName="isXuzhiZhibo")
    var isXuzhiZhibo=0

    @DatabaseField(columnName="xuexiao")
    var xuexiao= ""
    @DatabaseField(columnName="xueli")
    var xueli= ""

    @DatabaseField(columnName="localNotice")
    var localNotice= 0

    @DatabaseField(columnName="publicMsg")
    var publicMsg=0

    /**
     * This follows the same pattern as id: the generated getter becomes membershipValue, leaving
     * getMembership free.
     */
    @DatabaseField(columnName="membership")
    @get:JvmName("membershipValue")
    var membership=0
    fun getMembership(): Int = membership

    /**
     * These lists start empty rather than null. None of them is stored in the table or parcelled,
     * so a copy received through a Parcel always has empty lists.
     */
    var tagList = ArrayList<MemberTag>()

    //打赏礼物列表
    var gifts = ArrayList<MemberPay>()

    var cornerId= ""
    var groupId=0
    var groupName=""
    var groupHead=""

    //关系列表
    var relations = ArrayList<Relations>()

    //shouhu列表
    var shouhu = ArrayList<Relations>()

    var isZuxiao =0
    var is_pingwei=0
    var isyoung=0

    @DatabaseField(columnName="invite_code")
    var invite_code=""

    var successes=0
    var fails=0
    var bests=0
    var isLogin=false

    var remark=""
    var character=""

    var lvli=""

    var toId=0

    var youngpass=""

    var mmCornerId=""
    var mmHead=""
    var mmNickname=""
    var editTime=""
    var createAt=""

    var isPersonalNow=0

    var texiao=""

    var manuscriptGolds=0
    var sparringGolds=0
    var sparringId=0

    var manuscriptId=0

    var mobianId=0
    var mobianGolds=0

    var pingweiId=0
    var pingweiGolds=0

    var chanageId=0

    var gold=0

    var renqi=0

    var num=0

    var chanageNow=0

    var days=0

    var characterNum=0

    var total = 0
    var scores=0.0f
    var gold188=0
    var gold388=0
    var isYinsheng=0
    var zengsong = 0

    var scores_pingwei=0.0f
    var scoresPingweiNum=0

    var scores_leader=0.0f
    var scoresLeaderNum=0


    var showName=0
    var showSchool=0
    // The profile of a placeholder seat a room adds to its member list.
    @set:JvmName("countryValue")
    var country = ""
    /**
     * In each of these four pairs, JvmName renames the generated setter, so the explicit
     * setX(String) keeps the plain name. Both forms write the same backing field.
     */
    fun setCountry(value: String) { country = value }
    @set:JvmName("schoolValue")
    var school = ""
    fun setSchool(value: String) { school = value }
    @set:JvmName("uuidValue")
    var uuid = ""
    fun setUuid(value: String) { uuid = value }
    @set:JvmName("coverImageValue")
    var coverImage = ""
    fun setCoverImage(value: String) { coverImage = value }
    var temImage = ""
    var showLvli=0

    var scoresNum=0
    var jingyan=0

    var status=0

    var memberId=0

    var startTime=""

    var endTime=""

    /**
     * name is a column but is absent from the parcel, so it survives a database load but not a
     * parcel round trip.
     */
    @DatabaseField(columnName="name")
    var name=""

    var sixinNum=0
    var mdId=""
    /**
     * uploadToken is nullable, yet it is neither stored nor parcelled.
     */
    var uploadToken: String? = ""


    // 读取顺序与 writeToParcel 的写入顺序一致
    constructor(parcel: Parcel) : this() {
        // The nullable strings keep a null that was written. The non-null fields xuexiao, xueli
        // and invite_code use the elvis fallback to turn a null read into "".
        id = parcel.readInt()
        nickname = parcel.readString()
        brief = parcel.readString()
        head = parcel.readString()
        sex = parcel.readInt()
        level = parcel.readInt()
        role = parcel.readInt()
        isEditor = parcel.readInt()
        focuses = parcel.readInt()
        follows = parcel.readInt()
        isFocus = parcel.readInt()
        isBlack = parcel.readInt()
        collections = parcel.readInt()
        reasonLikes = parcel.readInt()
        argumentLikes = parcel.readInt()
        token = parcel.readString()
        backViewImg = parcel.readString()
        receive_gold = parcel.readInt()
        bug_gold = parcel.readInt()
        isXuzhiZhibo = parcel.readInt()
        xuexiao = parcel.readString()?:""
        xueli = parcel.readString()?:""
        localNotice = parcel.readInt()
        publicMsg = parcel.readInt()
        membership = parcel.readInt()
        invite_code = parcel.readString()?:""
        successes = parcel.readInt()
        fails = parcel.readInt()
        bests = parcel.readInt()
        // isLogin travels as one byte: writeToParcel writes 1 or 0, and any nonzero byte reads
        // back as true.
        isLogin = parcel.readByte() != 0.toByte()
        manuscriptGolds=parcel.readInt()
        sparringGolds=parcel.readInt()
        sparringId=parcel.readInt()
        manuscriptId=parcel.readInt()
        mobianId=parcel.readInt()
        mobianGolds=parcel.readInt()
        pingweiId=parcel.readInt()
        pingweiGolds=parcel.readInt()
        chanageId=parcel.readInt()
        gold=parcel.readInt()
        renqi=parcel.readInt()
        days=parcel.readInt()
        // isYinsheng is read last. A new field must be appended at the same position in both
        // methods; otherwise every later read picks up another field's value.
        isYinsheng=parcel.readInt()
    }

    /**
     * flags is not consulted; the same sequence of values is written in every case.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(nickname)
        parcel.writeString(brief)
        parcel.writeString(head)
        parcel.writeInt(sex)
        parcel.writeInt(level)
        parcel.writeInt(role)
        parcel.writeInt(isEditor)
        parcel.writeInt(focuses)
        parcel.writeInt(follows)
        parcel.writeInt(isFocus)
        parcel.writeInt(isBlack)
        parcel.writeInt(collections)
        parcel.writeInt(reasonLikes)
        parcel.writeInt(argumentLikes)
        parcel.writeString(token)
        parcel.writeString(backViewImg)
        parcel.writeInt(receive_gold)
        parcel.writeInt(bug_gold)
        parcel.writeInt(isXuzhiZhibo)
        parcel.writeString(xuexiao)
        parcel.writeString(xueli)
        parcel.writeInt(localNotice)
        parcel.writeInt(publicMsg)
        parcel.writeInt(membership)
        parcel.writeString(invite_code)
        parcel.writeInt(successes)
        parcel.writeInt(fails)
        parcel.writeInt(bests)
        parcel.writeByte(if (isLogin) 1 else 0)
        parcel.writeInt(manuscriptGolds)
        parcel.writeInt(sparringGolds)
        parcel.writeInt(sparringId)
        parcel.writeInt(manuscriptId)
        parcel.writeInt(mobianId)
        parcel.writeInt(mobianGolds)
        parcel.writeInt(pingweiId)
        parcel.writeInt(pingweiGolds)
        parcel.writeInt(chanageId)
        parcel.writeInt(gold)
        parcel.writeInt(renqi)
        parcel.writeInt(days)
        parcel.writeInt(isYinsheng)
    }

    /**
     * Returning 0 declares that the parcel holds no special contents such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR exposes it as the static CREATOR field that Android looks up.
     * createFromParcel delegates to the parcel constructor.
     */
    companion object CREATOR : Parcelable.Creator<userinfo> {
        override fun createFromParcel(parcel: Parcel): userinfo {
            return userinfo(parcel)
        }

        /**
         * newArray only allocates; for example, a size of 3 gives three nulls for the caller to
         * fill.
         */
        override fun newArray(size: Int): Array<userinfo?> {
            return arrayOfNulls(size)
        }
    }

}

/** The same class under the name its F callers use (the two files collided by letter case). */
typealias Userinfo = userinfo
