/*
 * Opens one of many secondary screens inside a single host activity, choosing the screen from the
 * string extra "type" in the launching intent. initData reads that string once, shows it as the
 * header text, and matches it exactly against a fixed set of titles. Each match builds a new
 * fragment with no arguments and swaps it into the fl_base container. The same string is both the
 * visible header and the routing key, so changing a title's wording, here or in a caller, changes
 * which screen opens, if any. A string that matches nothing sets the header and leaves the
 * container empty.
 */
package tech.pelvira.www.nani.ui.activitys

import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.base.BaseActivity
import tech.pelvira.www.nani.ui.course.SubmitCourseItemFragment
import tech.pelvira.www.nani.center.FocusFragment
import tech.pelvira.www.nani.center.FollowFragment
import tech.pelvira.www.nani.ui.fragments.library.LibraryListFragment
import tech.pelvira.www.nani.ui.fragments.NewLilunFragment
import tech.pelvira.www.nani.ui.fragments.PipeiFragment
import tech.pelvira.www.nani.ui.fragments.SubmitReasonFragment
import tech.pelvira.www.nani.ui.fragments.TagSearchFragment
import tech.pelvira.www.nani.ui.fragments.YaoqingFragment
import tech.pelvira.www.nani.center.MyArgumentListFragment
import tech.pelvira.www.nani.ui.fragments.center.MyCollectionsFragment
import tech.pelvira.www.nani.center.MyLevelFragment
import tech.pelvira.www.nani.center.MySubjectFragment
import tech.pelvira.www.nani.center.setting.SettingNoticeFragment
import tech.pelvira.www.nani.center.drafxboxList.DraftListFragment
import tech.pelvira.www.nani.fragments.center.renzhen.RenzhenFragment
import tech.pelvira.www.nani.ui.fragments.center.tuandui.ChooseTuanduiFragment
import tech.pelvira.www.nani.ui.fragments.center.tuandui.TuanduiCenterFragment
import tech.pelvira.www.nani.ui.fragments.chanage.xinde.PublishChanageXindeFragment
import tech.pelvira.www.nani.gold.ShensuFragment
import tech.pelvira.www.nani.home.group.EditGroupFragment
import tech.pelvira.www.nani.home.group.GroupMemberFragment
import tech.pelvira.www.nani.home.group.OnlinesFragment
import tech.pelvira.www.nani.ui.fragments.jishiqi.JishiFragment
import tech.pelvira.www.nani.ui.fragments.jishiqi.MoshiVoiceFragment
import tech.pelvira.www.nani.ui.fragments.jishiqi.PublishJishiqiFragment
import tech.pelvira.www.nani.fragments.jubao.FeedBackFragment
import tech.pelvira.www.nani.fragments.jubao.JubaoListFragment
import tech.pelvira.www.nani.fragments.liuchen.PreviewSubTiaozhanFragment
import tech.pelvira.www.nani.fragments.msg.NoticeArgusFragment
import tech.pelvira.www.nani.ui.fragments.msg.NoticeFocusFragment
import tech.pelvira.www.nani.ui.fragments.msg.NoticeLikeFragment
import tech.pelvira.www.nani.ui.fragments.msg.NoticeReplyAnFragment
import tech.pelvira.www.nani.ui.fragments.msg.NoticeReplyFragment
import tech.pelvira.www.nani.ui.fragments.msg.NoticeReplyToAnFragment
import tech.pelvira.www.nani.ui.fragments.msg.NoticeReplyToFragment
import tech.pelvira.www.nani.ui.fragments.msg.NoticeReqFragment
import tech.pelvira.www.nani.fragments.msg.NoticeSysFragment
import tech.pelvira.www.nani.fragments.msg.NoticeXindeFragment
import tech.pelvira.www.nani.ui.fragments.publishSub.EditSubjectFragment
import tech.pelvira.www.nani.publishSub.GroupTagFragment
import tech.pelvira.www.nani.ui.fragments.publishSub.PreviewSubFragment
import tech.pelvira.www.nani.publish.subject.PublishSubFragment
import tech.pelvira.www.nani.publish.subject.PublishTagFragment
import tech.pelvira.www.nani.publish.PublishXindeFragment
import tech.pelvira.www.nani.ui.fragments.publishUserinfo.ChooseXuexiaoFragment
import tech.pelvira.www.nani.center.EditUserinfoFragment
import tech.pelvira.www.nani.zhuanfa.RecentChatFragment
import tech.pelvira.www.nani.zhuanfa.focus.YaoqingFocusFragment
import tech.pelvira.www.nani.widget.MyTextView

/* *
 * description:  嵌套二级的Activity
 */
class BaseReturnActivity:BaseActivity() {

    /**
     * Supplies the layout for this activity; initData looks up mtitle and puts fragments into
     * fl_base, so both ids have to exist in this layout.
     */
    override fun getLayoutId(): Int {
       return R.layout.activity_base_return
    }

    /**
     * Runs the whole dispatch in one pass with no stored state: read the title, show it, then
     * commit at most one fragment transaction. Branches are independent, and each creates its own
     * transaction and fragment instance. Adding a screen means adding one more title branch with
     * the same three steps, placed before else.
     */
    override fun initData() {
        // The !! throws a NullPointerException when the activity has no intent. A missing "type"
        // extra does not throw here; it yields null, and null matches no branch.
        val title = intent!!.getStringExtra("type")
        // Because mtitle is declared as the non-null type MyTextView, Kotlin checks the lookup
        // result, so a layout without an mtitle view fails here with a NullPointerException rather
        // than later.
        val mtitle: MyTextView = findViewById(R.id.mtitle)
        // The header is set before dispatch, so it shows even when the title matches no branch
        // below.
        mtitle.text = title
        // Matching uses whole-string equality, so case, spacing and punctuation must be identical.
        // For example, "我的等级" opens MyLevelFragment, while "我的等级 " with a trailing space falls
        // through to else. Branch order does not change the result because no two branches share a
        // title.
        when (title) {
            "问答回复" ->{
                // Each branch opens its own transaction, and apply runs replace and then the
                // commit on that same transaction. The replace has no effect until it is
                // committed.
                supportFragmentManager?.beginTransaction()?.apply {
                    // replace removes whatever fragment currently sits in fl_base and adds this
                    // new instance, so the container holds one fragment. This branch attaches no
                    // arguments bundle to the fragment.
                    replace(R.id.fl_base, NoticeReplyToAnFragment())
                    // commitAllowingStateLoss schedules the transaction to run later on the main
                    // thread and does not throw if the activity state has already been saved. The
                    // cost is that the change can be lost if the activity is later restored from
                    // that saved state. No addToBackStack call is made, so the fragment manager
                    // records no entry to pop for this swap.
                    commitAllowingStateLoss()
                }
            }
            "问答评论" ->{
                supportFragmentManager?.beginTransaction()?.apply {
                    replace(R.id.fl_base, NoticeReplyAnFragment())
                    commitAllowingStateLoss()
                }
            }
            "我的关注" ->{
                supportFragmentManager?.beginTransaction()?.apply {
                    replace(R.id.fl_base, FocusFragment())
                    commitAllowingStateLoss()
                }
            }
            "群标签" ->{
                supportFragmentManager?.beginTransaction()?.apply {
                    replace(R.id.fl_base, GroupTagFragment())
                    commitAllowingStateLoss()
                }
            }
            "组成员" ->{
                supportFragmentManager?.beginTransaction()?.apply {
                    replace(R.id.fl_base, GroupMemberFragment())
                    commitAllowingStateLoss()
                }
            }
            "修改组资料" ->{
                // EditGroupFragment is also the target of "建组" further down. Both branches create
                // it identically with no arguments, so only the header text set above differs
                // between the two titles.
                supportFragmentManager?.beginTransaction()?.apply {
                    replace(R.id.fl_base, EditGroupFragment())
                    commitAllowingStateLoss()
                }
            }
            "选择标签" ->{
                supportFragmentManager?.beginTransaction()?.apply {
                    replace(R.id.fl_base, PublishTagFragment())
                    commitAllowingStateLoss()
                }
            }
            "动态回复" ->{
                supportFragmentManager?.beginTransaction()?.apply {
                    replace(R.id.fl_base, NoticeXindeFragment())
                    commitAllowingStateLoss()
                }
            }
            "选择学校/公司" ->{
                // The slash is part of the key, so a caller must pass this title with the slash
                // exactly as written here.
                supportFragmentManager?.beginTransaction()?.apply {
                    replace(R.id.fl_base, ChooseXuexiaoFragment())
                    commitAllowingStateLoss()
                }
            }
            "我的等级" ->{
                supportFragmentManager?.beginTransaction()?.apply {
                    replace(R.id.fl_base, MyLevelFragment())
                    commitAllowingStateLoss()
                }
            }
            "回复" ->{
                supportFragmentManager?.beginTransaction()?.apply {
                    replace(R.id.fl_base, NoticeReplyToFragment())
                    commitAllowingStateLoss()
                }
            }
            "建议或报告bug" ->{
                // Keys are case-sensitive, so a caller passing "BUG" in place of "bug" would match
                // nothing and fall to else.
                supportFragmentManager?.beginTransaction()?.apply {
                    replace(R.id.fl_base, FeedBackFragment())
                    commitAllowingStateLoss()
                }
            }
            "质询" ->{
                supportFragmentManager?.beginTransaction()?.apply {
                    replace(R.id.fl_base, NoticeReplyFragment())
                    commitAllowingStateLoss()
                }
            }
            "标签搜索" ->{
                supportFragmentManager?.beginTransaction()?.apply {
                    replace(R.id.fl_base, TagSearchFragment())
                    commitAllowingStateLoss()
                }
            }
            "编辑资料" ->{
                supportFragmentManager?.beginTransaction()?.apply {
                    replace(R.id.fl_base, EditUserinfoFragment())
                    commitAllowingStateLoss()
                }
            }
            "认证" ->{
                supportFragmentManager?.beginTransaction()?.apply {
                    replace(R.id.fl_base, RenzhenFragment())
                    commitAllowingStateLoss()
                }
            }
            "说明" ->{
                supportFragmentManager?.beginTransaction()?.apply {
                    replace(R.id.fl_base, SubmitReasonFragment())
                    commitAllowingStateLoss()
                }
            }
            "我的发布" ->{
                supportFragmentManager?.beginTransaction()?.apply {
                    replace(R.id.fl_base, MySubjectFragment())
                    commitAllowingStateLoss()
                }
            }
            "我的论点" ->{
                supportFragmentManager?.beginTransaction()?.apply {
                    replace(R.id.fl_base, MyArgumentListFragment())
                    commitAllowingStateLoss()
                }
            }
            "通知设置" ->{
                supportFragmentManager?.beginTransaction()?.apply {
                    replace(R.id.fl_base, SettingNoticeFragment())
                    commitAllowingStateLoss()
                }
            }
            "系统" ->{
                supportFragmentManager?.beginTransaction()?.apply {
                    replace(R.id.fl_base, NoticeSysFragment())
                    commitAllowingStateLoss()
                }
            }
            "观点" ->{
                supportFragmentManager?.beginTransaction()?.apply {
                    replace(R.id.fl_base, NoticeArgusFragment())
                    commitAllowingStateLoss()
                }
            }
            "关注" ->{
                supportFragmentManager?.beginTransaction()?.apply {
                    // "关注" loads NoticeFocusFragment, while "我的关注" above loads FocusFragment.
                    // Because matching compares whole strings, the shorter title never captures
                    // the longer one.
                    replace(R.id.fl_base, NoticeFocusFragment())
                    commitAllowingStateLoss()
                }
            }
            "转发" ->{
                supportFragmentManager?.beginTransaction()?.apply {
                    replace(R.id.fl_base, RecentChatFragment())
                    commitAllowingStateLoss()
                }
            }
            "发布" ->{
                // Only the exact two-character title reaches this branch. Longer titles that begin
                // with it, such as "发布动态" or "发布课程节目", go to their own branches because matching
                // is not by prefix.
                supportFragmentManager?.beginTransaction()?.apply {
                    replace(R.id.fl_base, PublishSubFragment())
                    commitAllowingStateLoss()
                }
            }
            "立论" ->{
                supportFragmentManager?.beginTransaction()?.apply {
                    replace(R.id.fl_base, NewLilunFragment())
                    commitAllowingStateLoss()
                }
            }
            "建组" ->{
                // Creates the same fragment class as "修改组资料", with the same no-argument
                // construction, so the two titles differ here only in the header text.
                supportFragmentManager?.beginTransaction()?.apply {
                    replace(R.id.fl_base, EditGroupFragment())
                    commitAllowingStateLoss()
                }
            }
            "邀请参与" ->{
                supportFragmentManager?.beginTransaction()?.apply {
                    replace(R.id.fl_base, YaoqingFragment())
                    commitAllowingStateLoss()
                }
            }
            "举报" ->{
                supportFragmentManager?.beginTransaction()?.apply {
                    replace(R.id.fl_base, JubaoListFragment())
                    commitAllowingStateLoss()
                }
            }
            "编辑" ->{
                supportFragmentManager?.beginTransaction()?.apply {
                    replace(R.id.fl_base, EditSubjectFragment())
                    commitAllowingStateLoss()
                }
            }
            "查找团队" ->{
                supportFragmentManager?.beginTransaction()?.apply {
                    replace(R.id.fl_base, ChooseTuanduiFragment())
                    commitAllowingStateLoss()
                }
            }
            "团队主页" ->{
                supportFragmentManager?.beginTransaction()?.apply {
                    replace(R.id.fl_base, TuanduiCenterFragment())
                    commitAllowingStateLoss()
                }
            }
            "我的推荐" ->{
                supportFragmentManager?.beginTransaction()?.apply {
                    replace(R.id.fl_base, MyCollectionsFragment())
                    commitAllowingStateLoss()
                }
            }
            "邀请(我的关注)" ->{
                // The parentheses in this key are ASCII characters. A caller passing full-width
                // brackets would not match and would land in else.
                supportFragmentManager?.beginTransaction()?.apply {
                    replace(R.id.fl_base, YaoqingFocusFragment())
                    commitAllowingStateLoss()
                }
            }

            "我的草稿箱" ->{
                supportFragmentManager?.beginTransaction()?.apply {
                    replace(R.id.fl_base, DraftListFragment())
                    commitAllowingStateLoss()
                }
            }
            "在线成员" ->{
                supportFragmentManager?.beginTransaction()?.apply {
                    replace(R.id.fl_base, OnlinesFragment())
                    commitAllowingStateLoss()
                }
            }
            "创建计时器" ->{
                supportFragmentManager?.beginTransaction()?.apply {
                    replace(R.id.fl_base, PublishJishiqiFragment())
                    commitAllowingStateLoss()
                }
            }
            "发起语音房" ->{
                supportFragmentManager?.beginTransaction()?.apply {
                    replace(R.id.fl_base, PreviewSubTiaozhanFragment())
                    commitAllowingStateLoss()
                }
            }
            "发布动态" ->{
                supportFragmentManager?.beginTransaction()?.apply {
                    replace(R.id.fl_base, PublishXindeFragment())
                    commitAllowingStateLoss()
                }
            }
            "发布感想稿" ->{
                supportFragmentManager?.beginTransaction()?.apply {
                    replace(R.id.fl_base, PublishChanageXindeFragment())
                    commitAllowingStateLoss()
                }
            }
            "选择条目" ->{
                supportFragmentManager?.beginTransaction()?.apply {
                    replace(R.id.fl_base, LibraryListFragment())
                    commitAllowingStateLoss()
                }
            }
            "我的粉丝" ->{
                supportFragmentManager?.beginTransaction()?.apply {
                    replace(R.id.fl_base, FollowFragment())
                    commitAllowingStateLoss()
                }
            }
            "试听声音" ->{
                supportFragmentManager?.beginTransaction()?.apply {
                    replace(R.id.fl_base, MoshiVoiceFragment())
                    commitAllowingStateLoss()
                }
            }
            "计时器" ->{
                // "计时器" and "创建计时器" are separate keys that load different fragments; the longer
                // title does not reach this branch.
                supportFragmentManager?.beginTransaction()?.apply {
                    replace(R.id.fl_base, JishiFragment())
                    commitAllowingStateLoss()
                }
            }
            "预发布" ->{
                supportFragmentManager?.beginTransaction()?.apply {
                    replace(R.id.fl_base, PreviewSubFragment())
                    commitAllowingStateLoss()
                }
            }
            "快速匹配" ->{
                supportFragmentManager?.beginTransaction()?.apply {
                    replace(R.id.fl_base, PipeiFragment())
                    commitAllowingStateLoss()
                }
            }
            "群申请" ->{
                supportFragmentManager?.beginTransaction()?.apply {
                    replace(R.id.fl_base, NoticeReqFragment())
                    commitAllowingStateLoss()
                }
            }
            "申述" ->{
                supportFragmentManager?.beginTransaction()?.apply {
                    replace(R.id.fl_base, ShensuFragment())
                    commitAllowingStateLoss()
                }
            }
            "赞" ->{
                supportFragmentManager?.beginTransaction()?.apply {
                    replace(R.id.fl_base, NoticeLikeFragment())
                    commitAllowingStateLoss()
                }
            }
            "发布课程节目" ->{
                supportFragmentManager?.beginTransaction()?.apply {
                    replace(R.id.fl_base, SubmitCourseItemFragment())
                    // After this branch only else remains, and it does nothing: the activity stays
                    // open with its header and an empty fl_base, and no log or error is produced.
                    commitAllowingStateLoss()
                }
            }
            else ->{

            }
        }
    }


}
