/*
 * Checks under Robolectric that resource values the app's code depends on keep their values:
 * string resources that code compares with a literal, the attribute indices of three styleables,
 * and a set of view ids as fixed numbers. A change in the resource files that renames a string's
 * text, reorders a styleable's attributes or shifts the generated ids fails here rather than in
 * the screen that uses them.
 */
package tech.pelvira.www.nani

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ValuesTest {
    /**
     * The application's resources hold the app's real values, so getString returns what the
     * running app would see.
     */
    private val context = RuntimeEnvironment.getApplication()

    /** Strings that the code compares with a literal, or that stand for a literal a caller passes
     * as a key (WebActivity's "type"), hold that literal. */
    @Test
    fun stringsComparedWithLiteralsHoldThem() {
        val literals = mapOf(
            R.string.anhei to "暗黑", R.string.beibao to "背包", R.string.bianji to "编辑",
            R.string.bianjijilu to "编辑记录", R.string.bianjiziliao to "编辑资料",
            R.string.chongxinfenpeijiaose to "重新分配角色", R.string.daojuka to "道具卡",
            R.string.dingdan to "订单详情", R.string.fabudongtai to "发布动态", R.string.fenxiang to "分享",
            R.string.gerenziliao to "个人资料", R.string.guandian to "观点", R.string.guanxi to "关系",
            R.string.guanzhuliebiao to "关注列表", R.string.hebingbianti to "合并辩题",
            R.string.heimingdanguanli to "黑名单管理", R.string.huiyuanzhongxin to "会员中心",
            R.string.jianyihuobaogao to "建议或报告bug", R.string.jiaose to "角色",
            R.string.jiesangaizu to "解散该组", R.string.jubao to "举报", R.string.laheipingbi to "拉黑屏蔽",
            R.string.menghai to "梦海", R.string.nan to "男", R.string.niming to "匿名",
            R.string.quxiao to "取消", R.string.quxiaoniming to "取消匿名", R.string.quxiaotaotai to "取消淘汰",
            R.string.renzhen to "认证", R.string.saizhi to "赛制", R.string.setting to "设置",
            R.string.shenqingguanxi to "申请关系", R.string.shezhimima to "设置密码",
            R.string.shezhizhuangtai to "设置状态", R.string.shi to "是", R.string.shuimu to "水母",
            R.string.sixin to "私信", R.string.taotai to "淘汰", R.string.tongzhishezhi to "通知设置",
            R.string.tuichudenglu to "退出登录", R.string.wangye to "网页", R.string.weixin to "微信",
            R.string.wodeqianbao to "我的钱包", R.string.wodeshetuan to "我的社团",
            R.string.wodeshixinjilu to "我的失信记录", R.string.xianshijiaose to "显示角色",
            R.string.xingkong to "星空", R.string.xiugai to "修改", R.string.xuanzebiaoqian to "选择标签",
            R.string.yaoqing to "邀请", R.string.yincangjiaose to "隐藏角色", R.string.yinsixieyi to "隐私协议",
            R.string.zaixianrenyuan to "在线人员", R.string.zhiding to "置顶", R.string.zhifubao to "支付宝",
            R.string.zhijiefayan to "直接发言", R.string.zhuanfadongtai to "转发动态", R.string.zhuchiren to "主持人"
        )
        // The message argument is the resource's entry name, so a failure names the string whose
        // text changed.
        for ((id, text) in literals) assertEquals(context.resources.getResourceEntryName(id), text, context.getString(id))
    }

    /** widget/edittextView, widget/InputView and widget/onlineList read their attributes by index,
     * and the code finds some views by the numbers it was written with. */
    @Test
    fun styleableIndicesAndNumericIdsHold() {
        // The expected order is the order the attributes are declared in; moving one in its
        // declare-styleable changes its index, and the widgets reading by index would then take
        // the wrong attribute.
        assertEquals(listOf(0, 1, 2, 3, 4), listOf(R.styleable.EditView_editTransparent, R.styleable.EditView_editNum,
            R.styleable.EditView_editHint, R.styleable.EditView_editTextSize, R.styleable.EditView_editTitle))
        assertEquals(listOf(0, 1, 2, 3, 4), listOf(R.styleable.InputView_inputBold, R.styleable.InputView_inputPlain,
            R.styleable.InputView_inputLabel, R.styleable.InputView_inputHint, R.styleable.InputView_inputLabelWidth))
        assertEquals(0, R.styleable.OnlineList_onlineLeft)
        // Both lists are compared whole, so any single id that moves fails the test, even if the
        // others still match.
        assertEquals(listOf(2131230955, 2131230957, 2131231647, 2131231112, 2131231938, 2131231805, 2131232298, 2131231209),
            listOf(R.id.btn2, R.id.btn3, R.id.typeText, R.id.desText, R.id.recyclerView, R.id.publishBtn, R.id.titles, R.id.flowLayout))
    }
}
