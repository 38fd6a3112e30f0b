package tech.pelvira.www.nani.models.urls.datamodel

import java.util.ArrayList

class chanagestatus {
    var toMemberId: Int=0
    var voteId: Int=0
    var chanageId= 0 //比赛IDInt 1
    var memberId: Int= 0 //发起者IDInt 0
    var liuchenId: Int= 0 //流程IDInt 2
    var contentId: Int=0
    var currentIndex: Int= 0 //流程步骤Int 2
    /**
     * Milliseconds from now, not an absolute time. For example, 30000.0 means the countdown ends
     * 30 s later.
     */
    var remain: Double = 0.0 //倒计时结束时间戳（距离现在的时间） ms
    var agr_time: Int = 0 //正方耗时（秒）
    var opp_time: Int = 0 //反方耗时（秒）
    var best_canyu: Int = 0 //0 7 返回最佳记录
    var live_type: Int = 0 //1视频 2语音
    var status: Int = 0 //是否暂停0 3是否能投票（结束）
    var statusName: String = "" //是否能投票（启动按钮）
    /** The older rooms' stage length in seconds, and the votes for each side. */
    var duration: Int = 0
    var agrNums: Int = 0
    var oppNums: Int = 0
    var agr_status: Int= 0 //0行动 1是否转保存成功
    var text: String = "" //行动指令String
    var opp_status: Int= 0 //正反方是否在线Int 0 1
    var url: String= "" // 正在播放url地址（用于有画面的情况下播放） String
    var playUrl: String= "" //拉流链接
    var pushUrl: String= "" //M/服务器返回给客户端的推流链接
    var liveUrl: String= "" //直播链接
    var result: Int=0 //投票结果

    var type: String="" //弹窗类型（投票结果）
    var pingyu: String="" //投票评语data:type 3
    var ids : String="" //投分成员{'member_id': 10019, 'vote_count': 15}, ...]data:type 3
    var paopiao:ArrayList<toupiao> =ArrayList() //投分成员ArrayList 3
    var is_finish: Int=0 //第一轮是否结束
    /**
     * Stays null until assigned, so callers must check it before use.
     */
    var toupiao: toupiao?=null //投票成员
    var chanageMembers = ArrayList<chanagemember>() //用户列表ArrayList <T 2
    var statusList: ArrayList<SaizhiTimer> = ArrayList() //流程表Dictionary 2
    /**
     * Never null. It defaults to an empty member with every field 0 or "", except selfcansee,
     * which is 1.
     */
    var item: chanagemember = chanagemember() //用户信息
}
