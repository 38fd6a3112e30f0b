package tech.pelvira.www.nani.models.urls.datamodel

import android.os.Parcel
import android.os.Parcelable

/**
 * Only the fields written in writeToParcel survive parceling. The rest, such as scores, groupId,
 * is_voice or is_niming, come back as their defaults, and selfcansee comes back as 1.
 */
class chanagemember() :Parcelable{
    var id: Int=0 //内部编号
    var subjectId: Int=0 //科目ID
    var chanageId: Int=0 //比赛ID
    @get:JvmName("memberIdValue")
    var memberId: Int=0 //用户ID
    fun getMemberId(): Int = memberId
    @set:JvmName("is_forbiddenValue")
    @get:JvmName("is_forbiddenValue")
    var is_forbidden: Int=0 //是否饮用 0 饮用 1 禁麦
    fun is_forbidden(): Int = is_forbidden

    fun set_forbidden(is_forbidden: Int) {
        this.is_forbidden = is_forbidden
    }

    var is_voice: Int=0 //禁麦状态 0 正常 1 禁麦2 加校验
    //4 = 是否是助教 5普通成员 6匿名成员
    @get:JvmName("is_nimingValue")
    var is_niming: Int=0 //0 非匿名 1 匿名
    fun is_niming() = is_niming
    @set:JvmName("show_nameValue")
    var show_name: Int=0 //1 shows the role name even when anonymous
    fun setShow_name(value: Int) { show_name = value }
    @get:JvmName("is_bestValue")
    @set:JvmName("is_bestValue")
    var is_best: Int=0 //是否是最佳辩手 0 否 1 是
    fun is_best(): Int = is_best
    fun set_best(value: Int) { is_best = value }
    var level: Int=0 //级别 0 用户 1 版主 2 联审 3 邀请 4 主表 5 副表 6 被贴询问
    var role: Int=0 //身份
    var membership: Int=0 //成员角色ID nicename_type
    @get:JvmName("typeValue")
    var type: Int=0 //是否是普通成员  0 是 1 不是
    fun getType(): Int = type
    @get:JvmName("isTalkValue")
    @set:JvmName("isTalkValue")
    var isTalk: Int=0 //当前成员是否能观点
    fun isTalk(): Int = isTalk
    fun setTalk(value: Int) { isTalk = value }

    /** isTalk under the name the room's RTC callbacks use. */
    var talk: Int
        get() = isTalk
        @JvmName("talkValue") set(value) {
            isTalk = value
        }

    @set:JvmName("canTalkValue")
    var canTalk: Int=0 //是否允许发言
    fun setCanTalk(value: Int) { canTalk = value }
    @get:JvmName("isOutValue")
    var isOut: Int=0 //是否离线
    fun isOut(): Int = isOut
    var nickname: String=""//用户昵称
    var head: String=""//用户头像
    var cornerId: String=""//角表ID
    var brief: String=""//用户简介
    var groupId: Int=0//小圈ID
    var groupName: String=""//小圈名
    var canyu_type: Int=0//当前用户是否参与比赛 1 不参与 0 参与
    var scores: Float=0f//AI
    var scores_leader: Float=0f//AI 主副表x2
    var scores_pingwei: Float=0f//AI
    var scoresLeaderNum: Int=0//AI 排名
    var scoresPingweiNum: Int=0//AI
    var scoresNum: Int=0//AI
    @set:JvmName("taotaiValue")
    var taotai: Int=0 //AI 淘汰 1
    fun setTaotai(value: Int) { taotai = value }
    @get:JvmName("is_show_memoValue")
    @set:JvmName("is_show_memoValue")
    var is_show_memo: Int=0//AI
    fun is_show_memo(): Int = is_show_memo
    fun set_show_memo(value: Int) { is_show_memo = value }
    var character: String=""//AI
    var characterNum: Int=0//AI
    @set:JvmName("tagsValue")
    var tags: String=""//AI
    fun setTags(value: String) { tags = value }
    var selfcansee: Int=1//AI
    var cansee: Int=0//AI
    var canseeRoles: String=""//可看AI评语的人群
    var roleId: Int=0
    var roleName: String=""
    var roleDes: String=""
    var volume: Int=0
    var emotion_id: Int=0
    @get:JvmName("is_secretValue")
    @set:JvmName("is_secretValue")
    var is_secret: Int=0//全员观察 锁
    fun is_secret(): Int = is_secret
    fun set_secret(value: Int) { is_secret = value }
    // The vote bar's checks read a member's seat name and whether they have started.
    var position: String = ""
    var is_start: Int = 0
    val isIs_start: Int get() = is_start
    // A placeholder seat the room adds to its own list (status -1), with its join order, leader
    // flag and profile.
    var status: Int = 0
    @set:JvmName("joinOrderValue")
    var joinOrder: Int = 0
    fun setJoinOrder(value: Int) { joinOrder = value }
    @set:JvmName("leaderValue")
    var leader: Int = 0
    fun setLeader(value: Int) { leader = value }
    @get:JvmName("userinfoValue")
    var userinfo: Userinfo = Userinfo()
    fun getUserinfo(): Userinfo = userinfo

    /**
     * Reads must match writeToParcel field for field, in the same order and type. Adding, removing
     * or moving one read shifts every later value.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readInt()
        subjectId = parcel.readInt()
        chanageId = parcel.readInt()
        memberId = parcel.readInt()
        is_forbidden = parcel.readInt()
        is_best = parcel.readInt()
        level = parcel.readInt()
        role = parcel.readInt()
        membership = parcel.readInt()
        type = parcel.readInt()
        // A null string read back becomes "", so the non-null String fields always hold a value.
        nickname = parcel.readString()?:""
        head = parcel.readString()?:""
        isTalk = parcel.readInt() //当前成员是否能观点
        canTalk = parcel.readInt() //是否允许发言
        isOut = parcel.readInt() //是否离线
        brief = parcel.readString()?:""
        canyu_type = parcel.readInt()
        volume = parcel.readInt()
        is_show_memo = parcel.readInt()
        emotion_id = parcel.readInt()
        is_secret = parcel.readInt()

    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeInt(subjectId)
        parcel.writeInt(chanageId)
        parcel.writeInt(memberId)
        parcel.writeInt(is_forbidden)
        parcel.writeInt(is_best)
        parcel.writeInt(level)
        parcel.writeInt(role)
        parcel.writeInt(membership)
        parcel.writeInt(type)
        parcel.writeString(nickname)
        parcel.writeString(head)
        parcel.writeInt(isTalk) //当前成员是否能观点
        parcel.writeInt(canTalk) //是否允许发言
        parcel.writeInt(isOut) //是否离线
        parcel.writeString(brief)
        parcel.writeInt(canyu_type)
        parcel.writeInt(volume)
        parcel.writeInt(is_show_memo)
        parcel.writeInt(emotion_id)
        parcel.writeInt(is_secret)
    }

    /**
     * 0 means no file descriptors are carried in the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }
    /**
     * Named CREATOR so Kotlin emits the static CREATOR field that Android looks up when
     * unparceling.
     */
    companion object CREATOR : Parcelable.Creator<chanagemember> {
        override fun createFromParcel(parcel: Parcel): chanagemember {
            return chanagemember(parcel)
        }

        /**
         * Every slot starts as null.
         */
        override fun newArray(size: Int): Array<chanagemember?> {
            return arrayOfNulls(size)
        }
    }
}
