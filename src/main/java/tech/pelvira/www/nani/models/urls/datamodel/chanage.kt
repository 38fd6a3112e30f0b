/*
 * Holds one room's data as a flat mutable bean: owner, topic, stream addresses, format settings,
 * the current user's state in the room, template and circle fields, and lists of chat words, flow
 * steps, applicants, roles and votes. Many properties have their Kotlin accessors renamed with
 * @JvmName so that hand-written getX/setX or is_x functions can take the plain JVM names without a
 * signature clash. The class is Parcelable: writeToParcel writes a fixed sequence of fields, and
 * the Parcel constructor first runs this(), which applies every property initializer, then reads
 * that same sequence back. The two methods must therefore change together, slot for slot. Fields
 * outside the sequence come back on the new object with their initial values.
 */
package tech.pelvira.www.nani.models.urls.datamodel

import android.os.Parcel
import android.os.Parcelable

//房间数据
class chanage() : Parcelable{
    // 房间id
    @get:JvmName("idValue")
    @set:JvmName("idValue")
    var id = 0
    /**
     * The property getter is renamed to idValue so this function can own the JVM name getId; both
     * read the same field.
     */
    fun getId(): Int = id
    fun setId(value: Int) { id = value }
    // 房主id
    @get:JvmName("memberIdValue")
    var memberId = 0
    /**
     * Only the getter is renamed, so the property's own setter keeps the JVM name setMemberId and
     * no explicit setter is needed.
     */
    fun getMemberId(): Int = memberId
    // 辩题id
    @get:JvmName("subjectIdValue")
    @set:JvmName("subjectIdValue")
    var subjectId = 0
    fun getSubjectId(): Int = subjectId
    /**
     * Java callers reach subjectId through this and getSubjectId, while the property accessors sit
     * under subjectIdValue.
     */
    fun setSubjectId(value: Int) { subjectId = value }
    // 创建时间
    var createAt = ""
    // 房主头像
    var head = ""
    // 房间标识
    var cornerId = ""
    // 房主昵称
    var nickname = ""
    // 房间状态
    @get:JvmName("statusValue")
    @set:JvmName("statusValue")
    var status = 0
    /**
     * Both status accessors are renamed, so this setter and getStatus below are the only JVM
     * methods named setStatus and getStatus.
     */
    fun setStatus(value: Int) { status = value }

    fun getStatus(): Int = status

    // 余量
    var remain = 0.0
    /**
     * Parceled as an Int between remain and title, so moving it in either parcel method shifts
     * every later slot.
     */
    var duration  = 0
    // 标题
    @get:JvmName("titleValue")
    var title = "辩题可能被删除"
    /**
     * Returns the default text until it is assigned. After a parcel round trip, a null title
     * becomes "" through the elvis in the constructor, not the default.
     */
    fun getTitle(): String = title
    // 推流地址
    var pushUrl = ""
    // 拉流地址
    var playUrl = ""
    // 直播地址
    @get:JvmName("liveUrlValue")
    var liveUrl = ""
    fun getLiveUrl(): String = liveUrl
    // 直播计划开启时间
    @get:JvmName("plan_timeValue")
    var plan_time = ""
    /**
     * Returns the raw string, which is "" when no plan time was set.
     */
    fun getPlan_time(): String = plan_time
    // 在线用户
    var onlines = 0
    // 预约用户
    var yuyues = 0
    // 是否预约过
    var isYuyue  = 0
    // 正在申请正方人数
    var agrNums = 0
    // 正在申请反方人数
    var oppNums = 0
    // 是否已经选择边时间
    var isAgree = 0
    var isOpp = 0
    // 我在此房间的身份，1：正方  2:反方  3:评委
    var role = 0
    // 是否在此房间
    var membership = 0
    var membership_publish = 0
    // 辩方等级 0普通 10、20、30专业
    var level = 0
    // 生命周期 1最初 2对方申请团队中 3对方团队申请完成 4房主申请团队中 5团队申请完成 6合并中 7合并完成'
    var subjectType = 0
    // 是否选择
    var isOpt = 0
    // 胜负结果 0接受反馈 1win负 2win胜 5辩题删除
    var result = 0
    // 最佳一辩id
    @get:JvmName("best_canyuValue")
    var best_canyu = 0
    /**
     * Only the getter is renamed; best_canyu is parceled right after result.
     */
    fun getBest_canyu(): Int = best_canyu
    // 赛制id
    @get:JvmName("saizhi_idValue")
    @set:JvmName("saizhi_idValue")
    var saizhi_id = 0
    fun getSaizhi_id(): Int = saizhi_id
    /**
     * Keeps the JVM name setSaizhi_id free by renaming the property setter to saizhi_idValue.
     */
    fun setSaizhi_id(value: Int) { saizhi_id = value }
    // 赛制房主主持人编号
    var szMemberId = 0
    // 房间模式 0:正反两方辩论 1:按号讨论（一号…） 2:只允许两人
    var type = 0
    // 赛制人数：房间共 saizhi * 2 个席位
    var saizhi = 0
    // 赛制名称
    var name = ""
    // 属性描述
    var des = ""
    // 是否完赛
    @get:JvmName("is_finishValue")
    @set:JvmName("is_finishValue")
    var is_finish =0
    /**
     * A Kotlin property whose name starts with "is" followed by a non-lowercase character gets the
     * getter is_finish() and the setter set_finish(). That is why both accessors are renamed here,
     * and why this function and is_finish() below can take those names.
     */
    fun set_finish(value: Int) { is_finish = value }

    /**
     * Returns the Int flag and never a Boolean, so callers compare it against numbers.
     */
    fun is_finish(): Int = is_finish

    // 正方计时
    var agr_time = 0
    // 正方计时状态
    var agr_status = 0
    // 反方计时
    var opp_time = 0
    // 反方计时状态
    var opp_status = 0
    // 用户 id
    var userId: Long = 0
    // 创建时间戳
    var timestamp = 0
    // 控制台中存储的 Secret 密钥
    var token = ""
    // 签名中使用的随机数
    var nonce = ""
    // 签名中使用的 SDK AppId
    var appid = ""
    // IM 服务地址的获取方法
    var gslb = ""
    //角色id
    var agree = ""
    /**
     * agree and opposing are parceled as strings right after gslb; pingyu is not in the parcel
     * sequence and is "" on a restored object.
     */
    var opposing = ""
    var pingyu = ""
    //是否可以申请参与
    var canApply= 0
    /**
     * applies is parceled directly after canApply.
     */
    var applies= 0
    //正方群id
    var agr_group_id= 0
    //反方群id
    var opp_group_id= 0
    //正方群头像
    var agr_group_head= ""
    //反方群头像
    var opp_group_head= ""
    //是否是系统房间（初始专业辩论）
    var system_type= 0
    //是否是系统内置房间
    var is_system= 0
    /**
     * chanage_title and password are parceled in that order, between is_system and canLook.
     */
    var chanage_title= ""
    @get:JvmName("passwordValue")
    var password= ""

    /**
     * The property getter is renamed to passwordValue so this function can own getPassword; the
     * field is parceled as a plain string.
     */
    fun getPassword(): String = password

    /**
     * canLook is parceled as an Int right after password.
     */
    var canLook= 0
    //房费
    var gold= 0
    //房间类别  1:辩论 2: 意见征集、头脑风暴
    var room_type= 0
    /**
     * Only the getter is renamed, which frees the JVM name is_organize() for the function declared
     * further down.
     */
    @get:JvmName("is_organizeValue")
    var is_organize= 0
    var chanage_level= 0
    var memos= 0
    var is_fayan= 0
    @get:JvmName("is_qiangmaiValue")
    @set:JvmName("is_qiangmaiValue")
    var is_qiangmai= 0
    /**
     * Same naming rule as is_finish: both accessors are renamed so that is_qiangmai() and
     * set_qiangmai() can exist.
     */
    fun is_qiangmai(): Int = is_qiangmai
    fun set_qiangmai(value: Int) { is_qiangmai = value }
    /**
     * Only the setter is renamed, so setMai_type below owns that name while the getter stays
     * getMai_type.
     */
    @set:JvmName("mai_typeValue")
    var mai_type= 0
    fun setMai_type(value: Int) { mai_type = value }
    @get:JvmName("canComeValue")
    var canCome= 0
    /**
     * Returns the Int flag that the parcel carries right after mai_type.
     */
    fun getCanCome(): Int = canCome
    var reward= 0
    var reviews= 0
    //是否为回放
    var live_type= 0
    @get:JvmName("is_baomingValue")
    var is_baoming= 0

    /**
     * Relies on the renamed getter is_baomingValue; the field is parceled between live_type and
     * jiashi_cards.
     */
    fun is_baoming(): Int = is_baoming

    /**
     * room_cards is outside the parcel sequence, so a restored object always has 0 here.
     */
    var room_cards= 0
    var jiashi_cards= 0
    @set:JvmName("zhuanxie_allValue")
    var zhuanxie_all= 0
    /**
     * zhuanxie_all has no parcel slot; only the renamed setter and this function write it.
     */
    fun setZhuanxie_all(value: Int) { zhuanxie_all = value }
    var saishi_id= 0
    var saishi_baoming= 0
    var saishiGold= 0
    /**
     * saizhiMulti is not parceled and resets to 0 on a restored object.
     */
    var saizhiMulti= 0
    var remark= ""
    var qiandao= 0
    var saishiName = ""
    /**
     * sdkAppId is parceled as an Int and userSig as a string, with roomId following them.
     */
    var sdkAppId = 0
    var userSig = ""
    var roomId = 0
    @set:JvmName("is_voiceValue")
    var is_voice = 0
    /**
     * Only the setter is renamed, so is_voice() remains the property's own getter while this
     * function takes set_voice.
     */
    fun set_voice(value: Int) { is_voice = value }
    /**
     * The return type is inferred as Int from the field, and the function works only because the
     * getter was renamed to is_organizeValue.
     */
    fun is_organize() = is_organize
    var fenzu_id = 0
    //当前用户是否有收藏
    var is_coll = false
    //赛制类型  1:自定义辩方模板  2:自定义人数模板  3：参考模板
    var saizhiTypeS = 0
    //随机分配角色 0:不随机  1：随机抽取
    var saizhiRandom = 0
    // 是否启动匿名赛制
    var saizhiNiming = 0
    /**
     * saizhiDingzhi has no parcel slot and starts at 0 on a restored object.
     */
    var saizhiDingzhi = 0
    // 随机设置辩方角色  0：全队随机 1：每人一签
    var saizhiRandomAssign = 0

    //自己团队是否淘汰
    @get:JvmName("liuchenStatusValue")
    @set:JvmName("liuchenStatusValue")
    var liuchenStatus : LiuChen?=null
    /**
     * Returns null when no flow step was set; the parcel carries it as a nested Parcelable that
     * may be null.
     */
    fun getLiuchenStatus(): LiuChen? = liuchenStatus
    fun setLiuchenStatus(value: LiuChen?) { liuchenStatus = value }
    //自己是否是自动模式
    @get:JvmName("is_autoValue")
    @set:JvmName("is_autoValue")
    var is_auto = 0
    /**
     * Both accessors are renamed for the same is_ naming rule as is_finish.
     */
    fun is_auto(): Int = is_auto
    fun set_auto(value: Int) { is_auto = value }
    //自己是否可被淘汰
    var canTui = 0
    //攻守设置  模板id
    var articleId=0
    //攻守设置  模板标题
    var articleTitle=""
    //攻守设置  模板内容
    var articleContent=""
    //辩题模板
    //模板视频id
    @get:JvmName("templateIdValue")
    @set:JvmName("templateIdValue")
    var templateId=0
    fun getTemplateId(): Int = templateId
    /**
     * Writes the same field the renamed setter templateIdValue writes; the value is parceled after
     * articleContent.
     */
    fun setTemplateId(value: Int) { templateId = value }
    //模板类型  1: 辩论类模版 2:播客类模版
    var templateType=0
    //是否已经购买
    var isTemplateBuy=0
    //模板个体价格
    var onePrice=0
    //模板整体价格
    var allPrice=0
    //可购买个体数量
    var positionNums=0
    //个人还是团队购买
    var canyu_type=0
    //模板名称
    var templateName=""
    //模板描述
    var templateDes=""
    //模板背景图
    var templateAttachImg=""
    //直播房间背景
    @get:JvmName("backImgValue")
    var backImg=""
    /**
     * backImg is parceled, while backImgSmall just below is not.
     */
    fun getBackImg(): String = backImg
    // The background in the small size the room screen shows.
    var backImgSmall = ""
    // With 1, the vote bar refuses only when a seat is taken and the voter is not on seat 1.
    var saizhiQianjiuzhi = 0
    // Placeholder seats the room adds to its member list: one per liushui bureau move, one for a
    // qiyuan, one for a huilan.
    @get:JvmName("liushui_bureauValue")
    var liushui_bureau = ArrayList<LiushuiBureau>()
    /**
     * Returns the live list instance, so changes a caller makes to it show up on this object; the
     * list has no parcel slot.
     */
    fun getLiushui_bureau(): ArrayList<LiushuiBureau> = liushui_bureau
    @get:JvmName("qiyuanValue")
    var qiyuan: Any? = null
    /**
     * qiyuan and huilan are typed Any?, are not parceled, and stay null on a restored object.
     */
    fun getQiyuan(): Any? = qiyuan
    @get:JvmName("huilanValue")
    var huilan: Any? = null
    fun getHuilan(): Any? = huilan
    //模板图片
    var templateImg=""
    var needStart = 0
    var musicId = 0
    var saizhiAttachImg = ""
    var saizhiRecommend = 0
    var templates = 0
    var saizhiCaiyong = 0
    //圈子id
    var groupId = 0
    var needPosition = 0
    var groupName = ""
    var groupHead = ""
    var templateEasy = 0
    var templatePlays = 0
    @get:JvmName("saizhiAutoValue")
    var saizhiAuto = 0
    /**
     * Only the getter is renamed, so saizhiAuto keeps its default setter.
     */
    fun getSaizhiAuto(): Int = saizhiAuto
    //圈子是否是公开的   如果是私有或者付费，除了个人和圈主，其他人无法查看代参与记录
    @get:JvmName("isPersonalValue")
    @set:JvmName("isPersonalValue")
    var isPersonal = 0
    /**
     * Both accessors are renamed because isPersonal would otherwise compile to isPersonal() and
     * setPersonal(), the names these two functions take.
     */
    fun setPersonal(value: Int) { isPersonal = value }

    fun isPersonal(): Int = isPersonal

    var templateScores = 0f
    @get:JvmName("modeValue")
    var mode = 0
    /**
     * mode is not parceled, so this returns 0 on a restored object.
     */
    fun getMode(): Int = mode
    var isTiefen = 0
    var saizhiQuanziId = 0
    var isRtc = 0
    @get:JvmName("quanziTypeValue")
    var quanziType = 0
    /**
     * quanziType, like mode, has no parcel slot.
     */
    fun getQuanziType(): Int = quanziType
    var quanziYouxi = 0
    var saizhiYouxi=0
    //聊天
    @get:JvmName("wordListValue")
    var wordList = ArrayList<WordList>()
    /**
     * Returns the same list instance the field holds; chat words are not carried across a parcel.
     */
    fun getWordList(): ArrayList<WordList> = wordList
    //流程
    @get:JvmName("liuchenValue")
    var liuchen = ArrayList<LiuChen>()
    /**
     * The flow list is not parceled; only the single liuchenStatus entry is.
     */
    fun getLiuchen(): ArrayList<LiuChen> = liuchen
    //申请列表
    @get:JvmName("applyValue")
    var apply = ArrayList<chanagemember>()

    /**
     * Returns the applicant list itself, not a copy, and the list is not parceled.
     */
    fun getApply(): ArrayList<chanagemember> = apply

    /**
     * roleList and the list fields below start empty and have no parcel slot, so they are empty
     * after a round trip.
     */
    var roleList = ArrayList<SaizhiRole>()//辩方角色
    @get:JvmName("positionListValue")
    var positionList = ArrayList<SaizhiPosition>()//辩次角色

    /**
     * Returns the live position list; mutations through it change this room.
     */
    fun getPositionList(): ArrayList<SaizhiPosition> = positionList

    var roleGroupList = ArrayList<SaizhiGroup>()//晋级赛角色
    var zhanduiBaoming = ArrayList<SaizhiGroup>()//战队报名
    var timerList = ArrayList<SaizhiTimer>()//赛制时间内容

    var argus = ArrayList<Argus>()//论据论证
    var canyu = ArrayList<canyu>()//参与
    var paopiao = ArrayList<toupiao>()//投票
    /** The older rooms' stage: its name, and the ids of the members who may speak in it ("12,15"). */
    var statusName = ""
    var ids = ""
    //序号
    @get:JvmName("xuhaoValue")
    @set:JvmName("xuhaoValue")
    var xuhao: String = ""
    fun getXuhao(): String = xuhao
    /**
     * xuhao has both accessors renamed so that this pair owns getXuhao and setXuhao; it is not
     * parceled.
     */
    fun setXuhao(value: String) { xuhao = value }
    var roleImg: String = ""
    var liuchenDes: String = ""
    var tags: String = ""
    var saizhiRenshu = 0
    @get:JvmName("resetValue")
    var reset = 0
    /**
     * reset has no parcel slot, so this returns 0 on a restored object.
     */
    fun getReset(): Int = reset
    var mp3: String = ""
    var quickRumen: String = ""
    var guankans = 0
    //分配
    var fenpei = ArrayList<Fenpei>()
    //聊天室公告标题
    @get:JvmName("yuyueTitleValue")
    var yuyueTitle = ""
    /**
     * yuyueTitle is not parceled; only the renamed getter and this function expose it.
     */
    fun getYuyueTitle(): String = yuyueTitle
    //聊天室公告内容
    var yuyueDes = ""
    var goldT = 0
    var downGold = 0
    var is_zhuanxie = 0
    //评委头像
    var pingweiHead = ""
    //评委昵称
    var pingweiNickname = ""
    //评委方式   all批量判断    one逐条判断
    var updateType = ""
    //评委房主id
    var pingweiMemberId=0
    //系统评委打分结果
    var aiPingwei=""
    var isAi=0
    var aiGold = 0
    var isQiniu = 0
    /**
     * Delegating to this() runs every property initializer first, and the body then overwrites
     * each field in exactly the order writeToParcel wrote it. Any field added to one method must
     * be added at the same position in the other.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readInt()
        memberId = parcel.readInt()
        subjectId = parcel.readInt()
        createAt = parcel.readString() ?: ""
        head = parcel.readString() ?: ""
        nickname = parcel.readString() ?: ""
        status = parcel.readInt()
        // remain is the only Double in the sequence, so its readDouble must line up with the
        // writeDouble slot.
        remain = parcel.readDouble()
        duration = parcel.readInt()
        // Each readString that yields null falls back to "", so a null in any string slot,
        // including title, becomes "" rather than the field's initializer.
        title = parcel.readString() ?: ""
        pushUrl = parcel.readString() ?: ""
        playUrl = parcel.readString() ?: ""
        liveUrl = parcel.readString() ?: ""
        plan_time = parcel.readString() ?: ""
        onlines = parcel.readInt()
        yuyues = parcel.readInt()
        isYuyue = parcel.readInt()
        agrNums = parcel.readInt()
        oppNums = parcel.readInt()
        isAgree = parcel.readInt()
        isOpp = parcel.readInt()
        role = parcel.readInt()
        membership = parcel.readInt()
        membership_publish = parcel.readInt()
        level = parcel.readInt()
        subjectType = parcel.readInt()
        isOpt = parcel.readInt()
        result = parcel.readInt()
        best_canyu = parcel.readInt()
        saizhi_id = parcel.readInt()
        szMemberId = parcel.readInt()
        name = parcel.readString() ?: ""
        des = parcel.readString() ?: ""
        is_finish = parcel.readInt()
        agr_time = parcel.readInt()
        agr_status = parcel.readInt()
        opp_time = parcel.readInt()
        opp_status = parcel.readInt()
        // userId is a Long and uses readLong; it must match the writeLong slot or every later
        // value would be read misaligned.
        userId = parcel.readLong()
        timestamp = parcel.readInt()
        token = parcel.readString() ?: ""
        nonce = parcel.readString() ?: ""
        appid = parcel.readString() ?: ""
        gslb = parcel.readString() ?: ""
        agree = parcel.readString() ?: ""
        opposing = parcel.readString() ?: ""
        canApply = parcel.readInt()
        applies = parcel.readInt()
        agr_group_id = parcel.readInt()
        opp_group_id = parcel.readInt()
        agr_group_head = parcel.readString() ?: ""
        opp_group_head = parcel.readString() ?: ""
        system_type = parcel.readInt()
        is_system = parcel.readInt()
        chanage_title = parcel.readString() ?: ""
        password = parcel.readString() ?: ""
        canLook = parcel.readInt()
        gold = parcel.readInt()
        room_type = parcel.readInt()
        is_organize = parcel.readInt()
        chanage_level = parcel.readInt()
        memos = parcel.readInt()
        is_fayan = parcel.readInt()
        is_qiangmai = parcel.readInt()
        mai_type = parcel.readInt()
        canCome = parcel.readInt()
        reward = parcel.readInt()
        reviews = parcel.readInt()
        live_type = parcel.readInt()
        is_baoming = parcel.readInt()
        jiashi_cards = parcel.readInt()
        saishi_id = parcel.readInt()
        saishi_baoming = parcel.readInt()
        saishiGold = parcel.readInt()
        remark = parcel.readString() ?: ""
        qiandao = parcel.readInt()
        saishiName = parcel.readString() ?: ""
        sdkAppId = parcel.readInt()
        userSig = parcel.readString() ?: ""
        roomId = parcel.readInt()
        is_voice = parcel.readInt()
        fenzu_id = parcel.readInt()
        // is_coll travels as one byte: 1 for true, 0 for false, and any non-zero byte reads back
        // as true.
        is_coll = parcel.readByte() != 0.toByte()
        saizhiTypeS = parcel.readInt()
        saizhiRandom = parcel.readInt()
        saizhiNiming = parcel.readInt()
        saizhiRandomAssign = parcel.readInt()
        // The LiuChen class loader is passed so the nested Parcelable can be rebuilt; a null
        // written on the other side reads back as null.
        liuchenStatus = parcel.readParcelable(LiuChen::class.java.classLoader)
        // resultName is declared after this constructor, but its initializer has already run
        // inside this(), so the value read here is the one that stays.
        resultName = parcel.readString() ?: ""
        is_auto = parcel.readInt()
        canTui = parcel.readInt()
        articleId = parcel.readInt()
        articleTitle = parcel.readString() ?: ""
        articleContent = parcel.readString() ?: ""
        templateId = parcel.readInt()
        templateType = parcel.readInt()
        isTemplateBuy = parcel.readInt()
        onePrice = parcel.readInt()
        allPrice = parcel.readInt()
        positionNums = parcel.readInt()
        canyu_type = parcel.readInt()
        templateName = parcel.readString() ?: ""
        templateDes = parcel.readString() ?: ""
        templateAttachImg = parcel.readString() ?: ""
        backImg = parcel.readString() ?: ""
        templateImg = parcel.readString() ?: ""
        groupId = parcel.readInt()
        isPersonal = parcel.readInt()
        saizhiQuanziId = parcel.readInt()
        saizhiYouxi = parcel.readInt()
    }
    /**
     * Its "" initializer is applied before the parcel constructor body runs, so declaring it here
     * does not undo the read in that constructor.
     */
    var resultName = ""

    /**
     * Writes the exact slot sequence the Parcel constructor reads, ending with saizhiYouxi; the
     * flags are passed on only to the nested liuchenStatus.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeInt(memberId)
        parcel.writeInt(subjectId)
        parcel.writeString(createAt)
        parcel.writeString(head)
        parcel.writeString(nickname)
        parcel.writeInt(status)
        parcel.writeDouble(remain)
        parcel.writeInt(duration)
        parcel.writeString(title)
        parcel.writeString(pushUrl)
        parcel.writeString(playUrl)
        parcel.writeString(liveUrl)
        parcel.writeString(plan_time)
        parcel.writeInt(onlines)
        parcel.writeInt(yuyues)
        parcel.writeInt(isYuyue)
        parcel.writeInt(agrNums)
        parcel.writeInt(oppNums)
        parcel.writeInt(isAgree)
        parcel.writeInt(isOpp)
        parcel.writeInt(role)
        parcel.writeInt(membership)
        parcel.writeInt(membership_publish)
        parcel.writeInt(level)
        parcel.writeInt(subjectType)
        parcel.writeInt(isOpt)
        parcel.writeInt(result)
        parcel.writeInt(best_canyu)
        parcel.writeInt(saizhi_id)
        parcel.writeInt(szMemberId)
        parcel.writeString(name)
        parcel.writeString(des)
        parcel.writeInt(is_finish)
        parcel.writeInt(agr_time)
        parcel.writeInt(agr_status)
        parcel.writeInt(opp_time)
        parcel.writeInt(opp_status)
        parcel.writeLong(userId)
        parcel.writeInt(timestamp)
        parcel.writeString(token)
        parcel.writeString(nonce)
        parcel.writeString(appid)
        parcel.writeString(gslb)
        parcel.writeString(agree)
        parcel.writeString(opposing)
        parcel.writeInt(canApply)
        parcel.writeInt(applies)
        parcel.writeInt(agr_group_id)
        parcel.writeInt(opp_group_id)
        parcel.writeString(agr_group_head)
        parcel.writeString(opp_group_head)
        parcel.writeInt(system_type)
        parcel.writeInt(is_system)
        parcel.writeString(chanage_title)
        parcel.writeString(password)
        parcel.writeInt(canLook)
        parcel.writeInt(gold)
        parcel.writeInt(room_type)
        parcel.writeInt(is_organize)
        parcel.writeInt(chanage_level)
        parcel.writeInt(memos)
        parcel.writeInt(is_fayan)
        parcel.writeInt(is_qiangmai)
        parcel.writeInt(mai_type)
        parcel.writeInt(canCome)
        parcel.writeInt(reward)
        parcel.writeInt(reviews)
        parcel.writeInt(live_type)
        parcel.writeInt(is_baoming)
        parcel.writeInt(jiashi_cards)
        parcel.writeInt(saishi_id)
        parcel.writeInt(saishi_baoming)
        parcel.writeInt(saishiGold)
        parcel.writeString(remark)
        parcel.writeInt(qiandao)
        parcel.writeString(saishiName)
        parcel.writeInt(sdkAppId)
        parcel.writeString(userSig)
        parcel.writeInt(roomId)
        parcel.writeInt(is_voice)
        parcel.writeInt(fenzu_id)
        // Encodes the Boolean as a byte, since the read side compares it with 0.
        parcel.writeByte(if (is_coll) 1 else 0)
        parcel.writeInt(saizhiTypeS)
        parcel.writeInt(saizhiRandom)
        parcel.writeInt(saizhiNiming)
        parcel.writeInt(saizhiRandomAssign)
        // Writes liuchenStatus, or a null marker when it is null, so the read side can return
        // null.
        parcel.writeParcelable(liuchenStatus, flags)
        // resultName sits between liuchenStatus and is_auto in both methods.
        parcel.writeString(resultName)
        parcel.writeInt(is_auto)
        parcel.writeInt(canTui)
        parcel.writeInt(articleId)
        parcel.writeString(articleTitle)
        parcel.writeString(articleContent)
        parcel.writeInt(templateId)
        parcel.writeInt(templateType)
        parcel.writeInt(isTemplateBuy)
        parcel.writeInt(onePrice)
        parcel.writeInt(allPrice)
        parcel.writeInt(positionNums)
        parcel.writeInt(canyu_type)
        parcel.writeString(templateName)
        parcel.writeString(templateDes)
        parcel.writeString(templateAttachImg)
        parcel.writeString(backImg)
        parcel.writeString(templateImg)
        parcel.writeInt(groupId)
        parcel.writeInt(isPersonal)
        parcel.writeInt(saizhiQuanziId)
        parcel.writeInt(saizhiYouxi)
    }

    /**
     * Returning 0 tells the framework that the parcel holds no file descriptors or other special
     * objects.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion object CREATOR makes Kotlin emit a static CREATOR field on chanage,
     * which is where Android looks for the factory when it unparcels the class.
     */
    companion object CREATOR : Parcelable.Creator<chanage> {
        override fun createFromParcel(parcel: Parcel): chanage {
            return chanage(parcel)
        }

        /**
         * Returns an array of the requested size with every slot null; for a size of 3 that is
         * three nulls.
         */
        override fun newArray(size: Int): Array<chanage?> {
            return arrayOfNulls(size)
        }
    }
}
