/*
 * Holds the relative endpoint paths that the presenters join to a server base address, as string
 * properties of one singleton object. Nothing here builds URLs or sends requests. Callers read a
 * field and append it, so each value has to match the server route exactly. Every value has no
 * host and begins with '/', except VIDEOATTR, which begins with '?' and so acts as a query suffix
 * rather than a path. Some fields share a value, or one value is a prefix of another, and they are
 * separate literals, so editing one does not update its twin.
 */
package tech.pelvira.www.nani.presenters

/**
 * The fields are declared with val rather than const val, so each path is a property read through
 * a getter. Kotlin callers write UrlList.LOGIN, Java callers need UrlList.INSTANCE.getLOGIN(), and
 * no value can be used as an annotation argument, because that requires a compile-time constant.
 */
object UrlList {

    // 叉点儿活动相关
    val HOTLIST = "/subject/all"

    // 登录相关
    val LOGIN = "/loginNoPass"
    /**
     * Holds the same '/verifyCode' string as VERIFYCODE below. Because they are separate literals,
     * changing one leaves the other on the old route.
     */
    val SENDCODE = "/verifyCode"
    val PASSMODIFY = "/pass/modify"

    val MAIDIAN = "/maidian"
    val ADDLOSTREASON = "/addLostReason"
    /**
     * The platform name is written into the literal itself, not passed as a parameter.
     */
    val VERSION = "/version/android"
    val LOGINOUT = "/loginOut"

    // 个人信息设置相关
    val REGISTER = "/register"
    val RESETPASS = "/resetPass"
    val USERINFO = "/userinfo"
    /**
     * This is USERINFO with '/nofile' appended; MEMBERINFONOFILE extends MEMBERINFO the same way.
     */
    val USERINFONOFILE = "/userinfo/nofile"
    val VERIFYCODE = "/verifyCode"

    // 活动详情信息相关
    val ARTICLE = "/article"
    val SUBJECT = "/subject"
    val SURVEY = "/survey"
    val SUBJECTWITHIMG = "/subjectwithimg"
    val SURVEYWITHIMG = "/surveywithimg"
    val SUBARGUMENTS = "/arguments"
    val ARGUMENT = "/argument"
    val ADDREASONS = "/reason/addNew"
    /**
     * Starts with SUBARGUMENTS' value '/arguments', so any prefix match on that string also
     * matches this list route.
     */
    val ARGUMENTS = "/arguments/list"
    val ARGUMENTTEXT = "/argument/text"
    val ARGUMENTIMAGE = "/argument/image"
    val ARGUMENTVIDEO = "/argument/video"
    val REASONS = "/reasons"
    /**
     * This is REASONS with '/subid' appended, and it stays independent of REASONS if that value is
     * edited.
     */
    val REASONS_CHAT = "/reasons/subid"
    val REASONMEMBER = "/reason/member"
    val REASONTEXT = "/reason/text"
    val REASONIMAGE = "/reason/image"
    val REASONVIDEO = "/reason/video"
    val REASONVOICE = "/reason/voice"
    /**
     * Singular '/reason/like', which differs from LIKELIST's '/reasons/like' only by the plural
     * 's'.
     */
    val REASONLIKE = "/reason/like"
    val ARGUMENTLIKE = "/argument/like"

    // 个人信息页相关
    val MEMBERINFO = "/memberInfo"
    val MEMBERINFONOFILE = "/memberInfo/nofile"
    val FOCUSLIST = "/focusLists"
    val FOLLOWLIST = "/followLists"
    val FOCUS = "/focus"
    val FOCUSOUT = "/focusout"

    // 点赞相关
    val SUBJECTLIKE = "/subject/like"
    val SUBJECTBLACK = "/subject/blacklist"
    val LIKELIST = "/reasons/like"

    // 我的信息相关
    val COLLECTIONS = "/collections"
    val SUBJECTLISTS = "/subjects/member"
    val ARGUMENTLISTS = "/arguments/member"

    // 消息中心相关
    val LIKENOTICE = "/like/notice/list"
    val REPLYNOTICE = "/reply/notice/list"
    val FOCUSNOTICE = "/focus/notice/list"
    val SYSNOTICE = "/sys/notice/list"
    val MESSAGE = "/message"

    // 其他相关
    val BACKVIEWIMG = "/backViewImg"
    val FEEDBACK = "/feedbackNew"
    val FOCUSSUBJECT = "/focusSubject"
    val SEARCH = "/search"
    /**
     * Equals HOTLIST plus '/type', but it is its own literal and does not follow HOTLIST if that
     * value changes.
     */
    val RECENTLIST = "/subject/all/type"

    val ADDCOMMENT = "/addComment"
    val COMMENT = "/comment"

    // ChanageDetail类
    val NEWSUBJECT = "/newsubject"
    val SUBJECTONLINE = "/subjectOnline"
    val GROUPONLINE = "/groupOnline"
    val SUBJECTANDARG = "/subject/subid"
    val SUBJECTLIST = "/subjectList"
    val GROUPSUBJECTLIST = "/group/subject/list"
    val GROUPYAOQING = "/group/yaoqing"

    // 消息中心列表接口
    val REPLYTONOTICE = "/replyTo/notice/list"
    val ARGUSNOTICE = "/argus/notice/list"
    val INVITENOTICE = "/invite/notice/list"
    /**
     * This is REPLYNOTICE with '/an' appended; REPLYTOANNOTICE extends REPLYTONOTICE the same way.
     */
    val REPLYANNOTICE = "/reply/notice/list/an"
    val REPLYTOANNOTICE = "/replyTo/notice/list/an"
    val XINDENOTICE = "/xinde/notice/list"
    val GROUPNOTICE = "/group/notice/list"

    // 小组功能
    val GROUP = "/group"
    val GROUPATTEND = "/group/isattend"
    val GROUPSUBJECT = "/group/subject"
    val MYGROUPLIST = "/group/member/list"
    val GROUPMESSAGE = "/groupMessage"
    val SAISHIMESSAGE = "/saishiMessage"
    val GROUPMSG = "/groupmsg"

    /**
     * CHATBOX just below holds this same '/chanage' value, so both names point to one route.
     */
    val CHANAGE = "/chanage"
    // the room as a chat box: deleting a room previewed is DELETE CHATBOX + SUBJECT + "/" + id
    val CHATBOX = "/chanage"

    // 用户登录类
    val WXLOGIN = "/wx/login"

    /**
     * SYSTEMPIPEI at the end of the object is a separate route, '/systemPipei', not a child of
     * this path.
     */
    val PIPEI = "/pipei"

    // 流程列表
    val LIUCHEN = "/liuchen"

    val AUTHQUESTIONLIST = "/authquestion/list"
    val AUTHQUESTION = "/authquestion"
    val TAGS = "/tags"
    val ARTICLETITLE = "/article/titles"
    val ARTICLELIST = "/article/list"
    val XUEXIAOTAGS = "/xuexiao/tag"
    val SUBJECTBYTAG = "/subjectByTag"
    val SUBJECTCHAT = "/subjectChatNew"

    val TAOLUN = "/taolun"
    val LEITAI = "/leitai"
    val LEITAIDETAIL = "/leitaiDetail"

    val REASONRATIO = "/reason/ratio"
    val REASONTYPE = "/reasonType"

    val XINDE = "/xinde"

    val SUBJECTGOOD = "/subject/good"
    val SUBJECTSYSTEM = "/subject/system"
    val ARGUMENTGOOD = "/arguments/good"

    val GROUPATTENDOPT = "/groupAttendOpt"
    val JOINCHANAGE = "/joinChanage"

    val CHANAGEMEMBER = "/chanageMember"
    /**
     * Nested under CHANAGE's '/chanage' value, as are CHANAGERESULT, CHANAGERANK, CHANAGEMEMO,
     * ISSHOWMEMO, MEMOLIST and CHANAGEREVIEW.
     */
    val CHANAGEBLACKLIST = "/chanage/blacklist"
    val PINGWEIDAFEN = "/pingwei/dafen"
    val CHANAGERESULT = "/chanage/result"
    val SETBLACK = "/setBlack"
    val SUBJECTTYPE = "/subjectForType"
    val SUBJECTFORCHANNEL = "/subjectForChannel"
    val MEMBERXINDELIST = "/xindeList"
    val MEMBERPINGWEI = "/member/pingwei"
    val MEMBERTAGS = "/member/tags"
    val GROUPTAGS = "/group/tags"
    val LIBRARY = "/library"
    val THEME = "/theme"
    val ANSWER = "/answer"
    val QUES = "/ques"
    val MEMBERQUESLIST = "/quesList"

    val MEMBERNOTICE = "/member/notice/switch"
    // 充值类
    val WXCHONGZHI = "/wx/chongzhi"
    val WXPAYPREVIEW = "/wx/payPreview"
    val ALIPAYPREVIEW = "/ali/payPreview"
    val TONGXIAOLISTS = "/tongxiaoLists"
    val FRIENDLISTS = "/friendLists"
    val RANKLIST = "/rankList"
    val TONGXUNLULISTS = "/tongxunluLists"
    val GROUPTRANSFER = "/group/transfer"
    val TUANDUITAGS = "/tuandui/search"
    val TUANDUIREQ = "/tuandui/req"
    val TUANDUIGROUP = "/tuandui/groupmy"
    val SEARCHHISTORY = "/searchHistory"
    /**
     * This is the only field named in lower camel case, so callers have to use this exact
     * spelling.
     */
    val chanageEditText = "/chanageChat/edit"
    // 交易接口
    val DEALINFO = "/gold/dealInfo"
    /**
     * Every entry from DEALINFO through REWARD shares the '/gold/' prefix, and GOLDTRANSFER,
     * BUYCARD and MYCARD further down use it too.
     */
    val SERVICEINFO = "/gold/serviceInfo"
    val MAKEDEAL = "/gold/makeDeal"
    val CANCELDEAL = "/gold/cancelDeal"
    val AGREECANCELDEAL = "/gold/agreeCancelDeal"
    val FINISHDEAL = "/gold/finishDeal"
    val COMPLAINTDEAL = "/gold/complaintDeal"
    val COMMENTDEAL = "/gold/commentDeal"
    val COMMENTLIST = "/gold/commentList"
    val DELETEDEALCOMMENT = "/gold/deleteComment"
    val DEALLIST = "/gold/dealList"
    val FEELIST = "/gold/feeList"
    val INCOME = "/gold/income"
    val MALL = "/gold/mall"
    val REWARD = "/gold/reward"

    // 视频截帧
    val VIDEOATTR = "?vframe/jpg/offset/0"

    val CHANAGERANK = "/chanage/rank"
    val CHANAGEMEMO = "/chanage/memo"
    val ISSHOWMEMO = "/chanage/showMemo"
    val MEMOLIST = "/chanage/memoList"

    val MEMBERSHIP = "/membership"
    val CHANAGEREVIEW = "/chanage/review"

    val ZHANDUIBAOMING = "/zhanduiBaoming"
    val CHANAGERECENT = "/recentChanage"

    val COURSELIST = "/course/list"
    val COURSEMY = "/course/my"
    val COURSEDETAIL = "/course/detail"
    val COURSEITEMLIST = "/course/item/list"
    val COURSESUB = "/course/sub"
    val DELETECOURSE = "/course/delete"
    val DELETECOURSEITEM = "/course/item/delete"
    val COURSEITEMSUB = "/course/subitem"

    val GROUPPUBLICONLINE = "/groupPublic/publicOnline"
    val GROUPPUBLICLIST = "/groupPublic/onlineList"

    val QUICKCHAT = "/quickChat"
    val JIASHI = "/jiashi"

    val GOLDTRANSFER = "/gold/transfer"
    val BUYCARD = "/gold/buyCard"
    val MYCARD = "/gold/myCard"
    val SIXINLIST = "/sixinList"
    val SAISHILIUCHEN = "/saishi/liuchen"
    val SAISHIGROUP = "/saishi/groups"
    val SAISHITONGGUO = "/saishi/tongguo"
    val SAISHIBAOMING = "/saishi/baoming"
    val BAOMINGMEMBER = "/saishi/baomingMember"
    val SAISHICHANAGE = "/saishi/chanage"
    val SAISHISUB = "/saishi/sub"
    val SAISHILIST = "/saishi/list"
    val SAISHIINFO = "/saishi/info"
    val SAISHIDELETE = "/saishi/delete"
    /**
     * '/saishi/group' differs from SAISHIGROUP's '/saishi/groups' only by the final 's'.
     * SAISHIFENZUCHANAGE on the next line extends this value with '/chanage'.
     */
    val SAISHIFENZHU = "/saishi/group"
    val SAISHIFENZUCHANAGE = "/saishi/group/chanage"
    val SUBJECTRECOMMEND = "/subject/recommend"
    val DREAMLIST = "/dream/list"

    val SUBJECTSIMILAR = "/subjectSimilar"
    val EMOTION = "/emotion"
    val SYSTEMPIPEI = "/systemPipei"

}
