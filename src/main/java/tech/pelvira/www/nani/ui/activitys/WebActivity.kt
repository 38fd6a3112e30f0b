/*
 * Hosts many different screens inside one activity. The caller passes a "type" string extra, and
 * initData matches it against a fixed set of labels, then places a newly built fragment for that
 * label into the R.id.container view. The same call writes a heading into the mtitle view: the
 * "titles" extra when it has text, otherwise the type label itself. Each swap is a replace
 * committed with commitAllowingStateLoss and no back-stack entry, so the container holds one
 * hosted fragment at a time. Separately, a result that arrives with request code 105 and RESULT_OK
 * launches PreviewChanageChatActivity with the id taken from a returnData parcel.
 */
package tech.pelvira.www.nani.ui.activitys

import android.app.Activity
import android.content.Intent

import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.article.argumentFragment
import tech.pelvira.www.nani.article.tag.ChooseTagFragment
import tech.pelvira.www.nani.base.BaseActivity
import tech.pelvira.www.nani.models.urls.datamodel.returnData
import tech.pelvira.www.nani.ui.NewZhibo.SubYuyueFragment
import tech.pelvira.www.nani.ui.activitys.historysubject.SubjectHistoryFragment
import tech.pelvira.www.nani.ui.collections.CollectionFragment
import tech.pelvira.www.nani.ui.fragments.ArgumentListFragment
import tech.pelvira.www.nani.ui.fragments.ArtBackgroundListFragment
import tech.pelvira.www.nani.ui.fragments.CaipanFragment
import tech.pelvira.www.nani.ui.fragments.FangwenFragment
import tech.pelvira.www.nani.ui.fragments.FocusFragment
import tech.pelvira.www.nani.ui.fragments.FollowFragment
import tech.pelvira.www.nani.ui.fragments.MyBackgroundListFragment
import tech.pelvira.www.nani.ui.fragments.NewLilunFragment
import tech.pelvira.www.nani.ui.fragments.ShareAppFragment
import tech.pelvira.www.nani.ui.fragments.SubmitReasonFragment
import tech.pelvira.www.nani.ui.fragments.TagSearchFragment
import tech.pelvira.www.nani.ui.fragments.WebViewFragment
import tech.pelvira.www.nani.ui.fragments.article.PublishArticleFragment
import tech.pelvira.www.nani.ui.fragments.center.FriendsFragment
import tech.pelvira.www.nani.ui.fragments.center.MemberShipFragment
import tech.pelvira.www.nani.ui.fragments.center.MyArgumentListFragment
import tech.pelvira.www.nani.ui.fragments.center.MyCollectionsFragment
import tech.pelvira.www.nani.ui.fragments.center.MyLevelFragment
import tech.pelvira.www.nani.ui.fragments.center.MySubjectFragment
import tech.pelvira.www.nani.ui.fragments.center.SettingNoticeFragment
import tech.pelvira.www.nani.ui.fragments.center.basic.Relation.RelationFragment
import tech.pelvira.www.nani.ui.fragments.center.basic.Relation.RequestFriendsFragment
import tech.pelvira.www.nani.ui.fragments.center.drafxboxList.DraftListFragment
import tech.pelvira.www.nani.ui.fragments.center.mall.EditMallFragment
import tech.pelvira.www.nani.ui.fragments.center.renzhen.RenzhenFragment
import tech.pelvira.www.nani.ui.fragments.center.setting.BlacklistFragment
import tech.pelvira.www.nani.ui.fragments.center.setting.SettingFragment
import tech.pelvira.www.nani.ui.fragments.center.setting.YoungFragment
import tech.pelvira.www.nani.ui.fragments.center.sixin.SixinFragment
import tech.pelvira.www.nani.ui.fragments.chanage.EditTextFragment
import tech.pelvira.www.nani.ui.fragments.chanage.PreviewChanageChatActivity
import tech.pelvira.www.nani.ui.fragments.chanage.SettingSaishiChanageFragment
import tech.pelvira.www.nani.ui.fragments.chanage.TiaozhanListFragment
import tech.pelvira.www.nani.ui.fragments.chanage.history.HistoryTiaozhanListFragment
import tech.pelvira.www.nani.ui.fragments.chanageonline.ChanageOnlineFragment
import tech.pelvira.www.nani.ui.fragments.createroom.CreateRoomFragment
import tech.pelvira.www.nani.ui.fragments.deal.CommentFragment
import tech.pelvira.www.nani.ui.fragments.deal.DealDetailFragment
import tech.pelvira.www.nani.ui.fragments.deal.MyCardFragment
import tech.pelvira.www.nani.ui.fragments.deal.MyGoldFragment
import tech.pelvira.www.nani.ui.fragments.deal.RecorderListFragment
import tech.pelvira.www.nani.ui.fragments.deal.ShensuFragment
import tech.pelvira.www.nani.ui.fragments.group.EditGroupFragment
import tech.pelvira.www.nani.ui.fragments.group.FocusGroupFragment
import tech.pelvira.www.nani.ui.fragments.group.GroupMemberFragment
import tech.pelvira.www.nani.ui.fragments.group.OnlinesFragment
import tech.pelvira.www.nani.ui.fragments.home.Saishi.AllZhanduiGroupFragment
import tech.pelvira.www.nani.ui.fragments.home.Saishi.ZhanduiGroupFragment
import tech.pelvira.www.nani.ui.fragments.home.Zhuti.ZhutiFragment
import tech.pelvira.www.nani.ui.fragments.home.Zhuti.task.TaskFragment
import tech.pelvira.www.nani.ui.fragments.home.mall.MallFragment
import tech.pelvira.www.nani.ui.fragments.home.rank.BianshouRankFragment
import tech.pelvira.www.nani.ui.fragments.jubao.FeedBackFragment
import tech.pelvira.www.nani.ui.fragments.jubao.JubaoListFragment
import tech.pelvira.www.nani.ui.fragments.library.LibrarySubjectFragment
import tech.pelvira.www.nani.ui.fragments.liuchen.PreviewSubTiaozhanFragment
import tech.pelvira.www.nani.ui.fragments.liuchen.saizhi.RecommendSaizhiFragment
import tech.pelvira.www.nani.ui.fragments.liuchen.saizhitemplate.SaizhiTemplateFragment
import tech.pelvira.www.nani.ui.fragments.msg.NoticeArgusFragment
import tech.pelvira.www.nani.ui.fragments.msg.NoticeFocusFragment
import tech.pelvira.www.nani.ui.fragments.msg.NoticeInviteFragment
import tech.pelvira.www.nani.ui.fragments.msg.NoticeLikeFragment
import tech.pelvira.www.nani.ui.fragments.msg.NoticeReplyAnFragment
import tech.pelvira.www.nani.ui.fragments.msg.NoticeReplyFragment
import tech.pelvira.www.nani.ui.fragments.msg.NoticeReplyToAnFragment
import tech.pelvira.www.nani.ui.fragments.msg.NoticeReplyToFragment
import tech.pelvira.www.nani.ui.fragments.msg.NoticeReqFragment
import tech.pelvira.www.nani.ui.fragments.msg.NoticeSysFragment
import tech.pelvira.www.nani.ui.fragments.msg.NoticeXindeFragment
import tech.pelvira.www.nani.ui.fragments.publishSub.EditSubjectFragment
import tech.pelvira.www.nani.ui.fragments.publishSub.GroupTagFragment
import tech.pelvira.www.nani.ui.fragments.publishSub.PublishSubFragment
import tech.pelvira.www.nani.ui.fragments.publishSub.PublishTagFragment
import tech.pelvira.www.nani.ui.fragments.publishSub.PublishXindeFragment
import tech.pelvira.www.nani.ui.fragments.publishUserinfo.ChooseXuexiaoFragment
import tech.pelvira.www.nani.ui.fragments.publishUserinfo.EditUserinfoFragment
import tech.pelvira.www.nani.ui.saishi.AllSaishiListFragment
import tech.pelvira.www.nani.ui.saishi.BaomingFragment
import tech.pelvira.www.nani.ui.saishi.CreateSaishiChanageFragment
import tech.pelvira.www.nani.ui.saishi.CreateSaishiFragment
import tech.pelvira.www.nani.ui.saishi.SaishiListFragment
import tech.pelvira.www.nani.ui.saishi.ZhanduiCanyuFragment
import tech.pelvira.www.nani.ui.saishi.baoming.BaomingListFragment
import tech.pelvira.www.nani.ui.saishi.baoming.CheckBaomingFragment
import tech.pelvira.www.nani.ui.saishi.reward.CreateRewardFragment
import tech.pelvira.www.nani.ui.work.PublishFragment
import tech.pelvira.www.nani.ui.work.WorkInfoFragment
import tech.pelvira.www.nani.ui.zhuanfa.RecentChatFragment
import tech.pelvira.www.nani.ui.zhuanfa.focus.YaoqingFocusFragment
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.widget.MyTextView
import tech.pelvira.www.nani.widget.Toupiao.pop_toupiao

/**
 * Declares no fields of its own. What it shows is chosen inside initData from the launching
 * Intent's "type" and "titles" extras.
 */
class WebActivity : BaseActivity() {


    /**
     * Returns the layout that must contain both ids this class uses: mtitle, looked up as a
     * MyTextView for the heading, and container, the view every branch of initData replaces into.
     * If activity_web lacked container, the fragment transaction would fail when it executed,
     * because the FragmentManager finds no view with that id.
     */
    override fun getLayoutId(): Int {
        return R.layout.activity_web
    }

    /**
     * Reads the extras, sets the heading, then mounts one fragment. Both extras fall back to the
     * empty string, so neither value is null past the first two lines. The when compares type with
     * exact string equality, so a label that is a prefix of another (for example "语音房" and
     * "语音房回放") matches only its own branch. A type that matches no label reaches no branch: the
     * heading is still set, but no fragment is placed into the container.
     */
    override fun initData() {
        // The empty-string fallback means an absent "type" extra matches no branch below, because
        // no label is empty.
        val type = intent.getStringExtra("type") ?: ""
        // The key here is "titles", plural, and it is separate from "type". A caller that puts the
        // heading under any other key is not read, and the heading falls back to the type label.
        var title = intent.getStringExtra("titles") ?: ""
        // Worked case: with type "设置" and no "titles" extra, title is "". If util.isEmpty reports
        // that as empty, the heading reads "设置". With type "设置" and titles "abc", the heading
        // reads "abc", while the fragment is still chosen from type alone.
        if (!util.isEmpty(title)) {
            // The view is looked up again in each arm rather than kept. Because the generic
            // argument is MyTextView, a view of another class under mtitle would fail with a
            // ClassCastException when its text is set.
            findViewById<MyTextView>(R.id.mtitle).text = title
        } else {
            // In this fallback the dispatch label also becomes the visible heading. Renaming a
            // label therefore changes both the routing and the text users see, unless callers also
            // pass "titles".
            findViewById<MyTextView>(R.id.mtitle).text = type
        }
        // The page type picks the fragment shown in the container
        when (type) {
            "修改组资料" -> {
                // Every branch has this same shape. It starts a new transaction that replaces
                // whatever fragment is in R.id.container with a freshly constructed instance.
                // commitAllowingStateLoss lets the commit go through even after the activity's
                // state has been saved, at the cost that the change can be lost if the activity is
                // later restored from that state. No addToBackStack call is made, so back does not
                // return to an earlier fragment. The commit is asynchronous, so the new fragment
                // is not yet attached when initData returns.
                supportFragmentManager
                        .beginTransaction().replace(R.id.container, EditGroupFragment())
                        .commitAllowingStateLoss()
            }
            "我的草稿箱" -> {
                // Each fragment is built with its no-argument constructor, and no arguments Bundle
                // is set on it. Whatever a hosted fragment needs, such as ids or starting values,
                // is therefore not passed to it by this branch.
                supportFragmentManager
                        .beginTransaction().replace(R.id.container, DraftListFragment())
                        .commitAllowingStateLoss()
            }
            "分享app" -> {
                supportFragmentManager
                        .beginTransaction().replace(R.id.container, ShareAppFragment())
                        .commitAllowingStateLoss()
            }
            "发起语音房" -> {
                // "发起语音房", "语音房" and "语音房回放" are three separate labels mounting three different
                // classes: PreviewSubTiaozhanFragment, TiaozhanListFragment and
                // HistoryTiaozhanListFragment.
                supportFragmentManager
                        .beginTransaction().replace(R.id.container, PreviewSubTiaozhanFragment())
                        .commitAllowingStateLoss()
            }
            "语音房回放" -> {
                supportFragmentManager
                        .beginTransaction().replace(R.id.container, HistoryTiaozhanListFragment())
                        .commitAllowingStateLoss()
            }
            "赞" -> {
                // Single-character labels like this one are matched exactly like the longer ones.
                // A type string carrying extra spaces or punctuation would match nothing.
                supportFragmentManager
                        .beginTransaction().replace(R.id.container, NoticeLikeFragment())
                        .commitAllowingStateLoss()
            }
            "举报" -> {
                supportFragmentManager
                        .beginTransaction().replace(R.id.container, JubaoListFragment())
                        .commitAllowingStateLoss()
            }
            "任务" -> {
                supportFragmentManager
                        .beginTransaction().replace(R.id.container, TaskFragment())
                        .commitAllowingStateLoss()
            }
            "作品" -> {
                supportFragmentManager
                        .beginTransaction().replace(R.id.container, WorkInfoFragment())
                        .commitAllowingStateLoss()
            }
            "专题" -> {
                supportFragmentManager
                        .beginTransaction().replace(R.id.container, LibrarySubjectFragment())
                        .commitAllowingStateLoss()
            }
            "关注" -> {
                // "关注" mounts NoticeFocusFragment, "关注列表" mounts YaoqingFocusFragment and "我的关注"
                // mounts FocusFragment. Three labels sharing a word lead to three unrelated
                // classes.
                supportFragmentManager
                        .beginTransaction().replace(R.id.container, NoticeFocusFragment())
                        .commitAllowingStateLoss()
            }
            "关系" -> {
                supportFragmentManager
                        .beginTransaction().replace(R.id.container, RelationFragment())
                        .commitAllowingStateLoss()
            }
            "发布" -> {
                // Only the exact string "发布" lands here. "发布作品" and "发布动态" have their own
                // branches, with PublishFragment and PublishXindeFragment respectively.
                supportFragmentManager
                        .beginTransaction().replace(R.id.container, PublishSubFragment())
                        .commitAllowingStateLoss()
            }
            "回复" -> {
                // "回复" mounts NoticeReplyToFragment, while "质询" further down mounts
                // NoticeReplyFragment. Swapping the two lines would swap which screen each label
                // opens.
                supportFragmentManager
                        .beginTransaction().replace(R.id.container, NoticeReplyToFragment())
                        .commitAllowingStateLoss()
            }
            "好友" -> {
                supportFragmentManager
                        .beginTransaction().replace(R.id.container, FriendsFragment())
                        .commitAllowingStateLoss()
            }
            "建组" -> {
                // This is the same fragment class as the "修改组资料" branch. Both labels create an
                // EditGroupFragment with no arguments, so the branch itself supplies nothing that
                // tells the two launches apart apart from the heading text set above.
                supportFragmentManager
                        .beginTransaction().replace(R.id.container, EditGroupFragment())
                        .commitAllowingStateLoss()
            }
            "报名" -> {
                // "报名" mounts CheckBaomingFragment, "报名表" mounts BaomingListFragment and "选择参赛者"
                // mounts BaomingFragment. These are three different classes despite the shared
                // name stem.
                supportFragmentManager
                        .beginTransaction().replace(R.id.container, CheckBaomingFragment())
                        .commitAllowingStateLoss()
            }
            "投票" -> {
                // pop_toupiao is accepted by replace, so it is a Fragment subtype. It is added to
                // the container in the same way as every other branch.
                supportFragmentManager
                        .beginTransaction().replace(R.id.container, pop_toupiao())
                        .commitAllowingStateLoss()
            }
            "申述" -> {
                supportFragmentManager
                        .beginTransaction().replace(R.id.container, ShensuFragment())
                        .commitAllowingStateLoss()
            }
            "社团" -> {
                supportFragmentManager
                        .beginTransaction().replace(R.id.container, ZhanduiGroupFragment())
                        .commitAllowingStateLoss()
            }
            "立论" -> {
                supportFragmentManager
                        .beginTransaction().replace(R.id.container, NewLilunFragment())
                        .commitAllowingStateLoss()
            }
            "笔记" -> {
                supportFragmentManager
                        .beginTransaction().replace(R.id.container, PublishArticleFragment())
                        .commitAllowingStateLoss()
            }
            "系统" -> {
                supportFragmentManager
                        .beginTransaction().replace(R.id.container, NoticeSysFragment())
                        .commitAllowingStateLoss()
            }
            "背包" -> {
                supportFragmentManager
                        .beginTransaction().replace(R.id.container, MyBackgroundListFragment())
                        .commitAllowingStateLoss()
            }
            "编辑" -> {
                supportFragmentManager
                        .beginTransaction().replace(R.id.container, EditSubjectFragment())
                        .commitAllowingStateLoss()
            }
            "网页" -> {
                // WebViewFragment is created here without any arguments. This branch does not pass
                // it the content to display.
                supportFragmentManager
                        .beginTransaction().replace(R.id.container, WebViewFragment())
                        .commitAllowingStateLoss()
            }
            "荣誉" -> {
                supportFragmentManager
                        .beginTransaction().replace(R.id.container, CreateRewardFragment())
                        .commitAllowingStateLoss()
            }
            "观点" -> {
                supportFragmentManager
                        .beginTransaction().replace(R.id.container, NoticeArgusFragment())
                        .commitAllowingStateLoss()
            }
            "评价" -> {
                supportFragmentManager
                        .beginTransaction().replace(R.id.container, CommentFragment())
                        .commitAllowingStateLoss()
            }
            "说明" -> {
                supportFragmentManager
                        .beginTransaction().replace(R.id.container, SubmitReasonFragment())
                        .commitAllowingStateLoss()
            }
            "设置" -> {
                supportFragmentManager
                        .beginTransaction().replace(R.id.container, SettingFragment())
                        .commitAllowingStateLoss()
            }
            "赛制" -> {
                supportFragmentManager
                        .beginTransaction().replace(R.id.container, RecommendSaizhiFragment())
                        .commitAllowingStateLoss()
            }
            "认证" -> {
                supportFragmentManager
                        .beginTransaction().replace(R.id.container, RenzhenFragment())
                        .commitAllowingStateLoss()
            }
            "访问" -> {
                supportFragmentManager
                        .beginTransaction().replace(R.id.container, FangwenFragment())
                        .commitAllowingStateLoss()
            }
            "质询" -> {
                supportFragmentManager
                        .beginTransaction().replace(R.id.container, NoticeReplyFragment())
                        .commitAllowingStateLoss()
            }
            "转发" -> {
                supportFragmentManager
                        .beginTransaction().replace(R.id.container, RecentChatFragment())
                        .commitAllowingStateLoss()
            }
            "辩题" -> {
                supportFragmentManager
                        .beginTransaction().replace(R.id.container, ZhutiFragment())
                        .commitAllowingStateLoss()
            }
            "邀请" -> {
                supportFragmentManager
                        .beginTransaction().replace(R.id.container, NoticeInviteFragment())
                        .commitAllowingStateLoss()
            }
            "题目" -> {
                supportFragmentManager
                        .beginTransaction().replace(R.id.container, SaizhiTemplateFragment())
                        .commitAllowingStateLoss()
            }
            "预约" -> {
                supportFragmentManager
                        .beginTransaction().replace(R.id.container, SubYuyueFragment())
                        .commitAllowingStateLoss()
            }
            "图片墙" -> {
                supportFragmentManager
                        .beginTransaction().replace(R.id.container, BackImgsFragment())
                        .commitAllowingStateLoss()
            }
            "报名表" -> {
                // This branch needs the exact string "报名表". A caller sending "报名" reaches the
                // CheckBaomingFragment branch instead.
                supportFragmentManager
                        .beginTransaction().replace(R.id.container, BaomingListFragment())
                        .commitAllowingStateLoss()
            }
            "组成员" -> {
                supportFragmentManager
                        .beginTransaction().replace(R.id.container, GroupMemberFragment())
                        .commitAllowingStateLoss()
            }
            "群标签" -> {
                // Three tag-related labels lead to three classes: "群标签" to GroupTagFragment,
                // "选择标签" to PublishTagFragment and "选择笔记标签" to ChooseTagFragment.
                supportFragmentManager
                        .beginTransaction().replace(R.id.container, GroupTagFragment())
                        .commitAllowingStateLoss()
            }
            "群申请" -> {
                supportFragmentManager
                        .beginTransaction().replace(R.id.container, NoticeReqFragment())
                        .commitAllowingStateLoss()
            }
            "语音房" -> {
                supportFragmentManager
                        .beginTransaction().replace(R.id.container, TiaozhanListFragment())
                        .commitAllowingStateLoss()
            }
            "辩手榜" -> {
                supportFragmentManager
                        .beginTransaction().replace(R.id.container, BianshouRankFragment())
                        .commitAllowingStateLoss()
            }
            "道具卡" -> {
                supportFragmentManager
                        .beginTransaction().replace(R.id.container, MyCardFragment())
                        .commitAllowingStateLoss()
            }
            "黑名单" -> {
                supportFragmentManager
                        .beginTransaction().replace(R.id.container, BlacklistFragment())
                        .commitAllowingStateLoss()
            }
            "建议或报告bug" -> {
                // The label mixes Chinese text with the Latin "bug", and the string comparison is
                // case-sensitive. "建议或报告Bug" would therefore not match.
                supportFragmentManager
                        .beginTransaction().replace(R.id.container, FeedBackFragment())
                        .commitAllowingStateLoss()
            }
            "选择参赛者" -> {
                supportFragmentManager
                        .beginTransaction().replace(R.id.container, BaomingFragment())
                        .commitAllowingStateLoss()
            }
            "选择背景图" -> {
                supportFragmentManager
                        .beginTransaction().replace(R.id.container, ArtBackgroundListFragment())
                        .commitAllowingStateLoss()
            }
            "会员中心" -> {
                supportFragmentManager
                        .beginTransaction().replace(R.id.container, MemberShipFragment())
                        .commitAllowingStateLoss()
            }
            "主题观点" -> {
                supportFragmentManager
                        .beginTransaction().replace(R.id.container, ArgumentListFragment())
                        .commitAllowingStateLoss()
            }
            "修改文本" -> {
                supportFragmentManager
                        .beginTransaction().replace(R.id.container, EditTextFragment())
                        .commitAllowingStateLoss()
            }
            "关注列表" -> {
                supportFragmentManager
                        .beginTransaction().replace(R.id.container, YaoqingFocusFragment())
                        .commitAllowingStateLoss()
            }
            "创建活动" -> {
                supportFragmentManager
                        .beginTransaction().replace(R.id.container, CreateSaishiFragment())
                        .commitAllowingStateLoss()
            }
            "创建赛程" -> {
                supportFragmentManager
                        .beginTransaction().replace(R.id.container, CreateSaishiChanageFragment())
                        .commitAllowingStateLoss()
            }
            "动态回复" -> {
                supportFragmentManager
                        .beginTransaction().replace(R.id.container, NoticeXindeFragment())
                        .commitAllowingStateLoss()
            }
            "全部活动" -> {
                // The "全部…" labels and the "我的…" labels mount different classes:
                // AllSaishiListFragment versus SaishiListFragment, and AllZhanduiGroupFragment
                // versus FocusGroupFragment.
                supportFragmentManager
                        .beginTransaction().replace(R.id.container, AllSaishiListFragment())
                        .commitAllowingStateLoss()
            }
            "全部社团" -> {
                supportFragmentManager
                        .beginTransaction().replace(R.id.container, AllZhanduiGroupFragment())
                        .commitAllowingStateLoss()
            }
            "历史编辑" -> {
                supportFragmentManager
                        .beginTransaction().replace(R.id.container, SubjectHistoryFragment())
                        .commitAllowingStateLoss()
            }
            "发布作品" -> {
                supportFragmentManager
                        .beginTransaction().replace(R.id.container, PublishFragment())
                        .commitAllowingStateLoss()
            }
            "发布动态" -> {
                supportFragmentManager
                        .beginTransaction().replace(R.id.container, PublishXindeFragment())
                        .commitAllowingStateLoss()
            }
            "合并辩题" -> {
                // Like BackImgsFragment, MergeSubjectFragment is referenced without an import, so
                // it resolves from this activity's own package.
                supportFragmentManager
                        .beginTransaction().replace(R.id.container, MergeSubjectFragment())
                        .commitAllowingStateLoss()
            }
            "在线人员" -> {
                // "在线人员" and the next label "在线成员" differ by a single character but mount
                // different classes: ChanageOnlineFragment here and OnlinesFragment below.
                supportFragmentManager
                        .beginTransaction().replace(R.id.container, ChanageOnlineFragment())
                        .commitAllowingStateLoss()
            }
            "在线成员" -> {
                supportFragmentManager
                        .beginTransaction().replace(R.id.container, OnlinesFragment())
                        .commitAllowingStateLoss()
            }
            "大众裁判" -> {
                supportFragmentManager
                        .beginTransaction().replace(R.id.container, CaipanFragment())
                        .commitAllowingStateLoss()
            }
            "失信记录" -> {
                supportFragmentManager
                        .beginTransaction().replace(R.id.container, SixinFragment())
                        .commitAllowingStateLoss()
            }
            "定制服务" -> {
                supportFragmentManager
                        .beginTransaction().replace(R.id.container, MallFragment())
                        .commitAllowingStateLoss()
            }
            "我的关注" -> {
                supportFragmentManager
                        .beginTransaction().replace(R.id.container, FocusFragment())
                        .commitAllowingStateLoss()
            }
            "我的发布" -> {
                supportFragmentManager
                        .beginTransaction().replace(R.id.container, MySubjectFragment())
                        .commitAllowingStateLoss()
            }
            "我的推荐" -> {
                // The mapping follows the label, not the class name. "我的推荐" mounts
                // MyCollectionsFragment, while "我的收藏" mounts CollectionFragment. Check this when
                // block instead of inferring a screen from a class name.
                supportFragmentManager
                        .beginTransaction().replace(R.id.container, MyCollectionsFragment())
                        .commitAllowingStateLoss()
            }
            "我的收藏" -> {
                supportFragmentManager
                        .beginTransaction().replace(R.id.container, CollectionFragment())
                        .commitAllowingStateLoss()
            }
            "我的活动" -> {
                supportFragmentManager
                        .beginTransaction().replace(R.id.container, SaishiListFragment())
                        .commitAllowingStateLoss()
            }
            "我的社团" -> {
                supportFragmentManager
                        .beginTransaction().replace(R.id.container, FocusGroupFragment())
                        .commitAllowingStateLoss()
            }
            "我的粉丝" -> {
                supportFragmentManager
                        .beginTransaction().replace(R.id.container, FollowFragment())
                        .commitAllowingStateLoss()
            }
            "我的等级" -> {
                supportFragmentManager
                        .beginTransaction().replace(R.id.container, MyLevelFragment())
                        .commitAllowingStateLoss()
            }
            "我的笔记" -> {
                // argumentFragment is also mounted by "标签日记" below. Both branches build it with no
                // arguments, so the branch gives the fragment no way to tell which label opened
                // it.
                supportFragmentManager
                        .beginTransaction().replace(R.id.container, argumentFragment())
                        .commitAllowingStateLoss()
            }
            "我的论点" -> {
                supportFragmentManager
                        .beginTransaction().replace(R.id.container, MyArgumentListFragment())
                        .commitAllowingStateLoss()
            }
            "我的钱包" -> {
                supportFragmentManager
                        .beginTransaction().replace(R.id.container, MyGoldFragment())
                        .commitAllowingStateLoss()
            }
            "收支记录" -> {
                supportFragmentManager
                        .beginTransaction().replace(R.id.container, RecorderListFragment())
                        .commitAllowingStateLoss()
            }
            "标签搜索" -> {
                supportFragmentManager
                        .beginTransaction().replace(R.id.container, TagSearchFragment())
                        .commitAllowingStateLoss()
            }
            "标签日记" -> {
                // This is the same class as "我的笔记" above. The only difference this activity makes
                // between the two is the default heading text.
                supportFragmentManager
                        .beginTransaction().replace(R.id.container, argumentFragment())
                        .commitAllowingStateLoss()
            }
            "申请关系" -> {
                supportFragmentManager
                        .beginTransaction().replace(R.id.container, RequestFriendsFragment())
                        .commitAllowingStateLoss()
            }
            "绑定社团" -> {
                supportFragmentManager
                        .beginTransaction().replace(R.id.container, SettingSaishiChanageFragment())
                        .commitAllowingStateLoss()
            }
            "编辑资料" -> {
                supportFragmentManager
                        .beginTransaction().replace(R.id.container, EditUserinfoFragment())
                        .commitAllowingStateLoss()
            }
            "推送通知设置" -> {
                supportFragmentManager
                        .beginTransaction().replace(R.id.container, SettingNoticeFragment())
                        .commitAllowingStateLoss()
            }
            "订单详情" -> {
                supportFragmentManager
                        .beginTransaction().replace(R.id.container, DealDetailFragment())
                        .commitAllowingStateLoss()
            }
            "设置服务" -> {
                supportFragmentManager
                        .beginTransaction().replace(R.id.container, EditMallFragment())
                        .commitAllowingStateLoss()
            }
            "选择标签" -> {
                supportFragmentManager
                        .beginTransaction().replace(R.id.container, PublishTagFragment())
                        .commitAllowingStateLoss()
            }
            "选择辩题" -> {
                // "选择辩题" mounts CreateRoomFragment. "辩题" alone mounts ZhutiFragment, and "合并辩题"
                // mounts MergeSubjectFragment.
                supportFragmentManager
                        .beginTransaction().replace(R.id.container, CreateRoomFragment())
                        .commitAllowingStateLoss()
            }
            "问答回复" -> {
                supportFragmentManager
                        .beginTransaction().replace(R.id.container, NoticeReplyToAnFragment())
                        .commitAllowingStateLoss()
            }
            "问答评论" -> {
                supportFragmentManager
                        .beginTransaction().replace(R.id.container, NoticeReplyAnFragment())
                        .commitAllowingStateLoss()
            }
            "选择学校/公司" -> {
                // The slash is part of the label and is compared literally. The caller must send
                // "选择学校/公司" character for character.
                supportFragmentManager
                        .beginTransaction().replace(R.id.container, ChooseXuexiaoFragment())
                        .commitAllowingStateLoss()
            }
            "选择参赛社团" -> {
                supportFragmentManager
                        .beginTransaction().replace(R.id.container, ZhanduiCanyuFragment())
                        .commitAllowingStateLoss()
            }
            "选择笔记标签" -> {
                supportFragmentManager
                        .beginTransaction().replace(R.id.container, ChooseTagFragment())
                        .commitAllowingStateLoss()
            }
            "青少年模式" -> {
                // This is the last label. A new screen needs a new string case and its import, and
                // callers must pass exactly that string as "type", because nothing else links a
                // caller to its screen.
                supportFragmentManager
                        .beginTransaction().replace(R.id.container, YoungFragment())
                        .commitAllowingStateLoss()
            }
        }
    }

    /**
     * Handles one result only: request code 105 combined with RESULT_OK. The super call runs
     * first, so anything the base classes do with a result happens before the check below, for
     * every request code.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Worked case: requestCode 105 with resultCode RESULT_OK (-1) enters the block. The same
        // 105 with RESULT_CANCELED (0), which a finished activity returns when it set no result,
        // does nothing here.
        if (requestCode == 105 && resultCode == Activity.RESULT_OK) {
            // A null data Intent skips the whole block, so no preview is started even though the
            // result was OK.
            data?.let {
                // Reads a Parcelable stored under the key "returnData". If that extra is missing,
                // ret is null and execution still goes on to start the preview.
                val ret = it.getParcelableExtra<returnData>("returnData")
                // This local intent shadows the activity's own intent property until the end of
                // the block. The extras that initData read are not touched.
                val intent = Intent(this, PreviewChanageChatActivity::class.java)
                // isShare is stored as the Int 1. The receiving activity must read it as an Int
                // extra to get that value, because reading the key as another type returns the
                // default.
                intent.putExtra("isShare", 1)
                // When ret is null, ret?.id is also null. The chanageId extra then carries no
                // usable id, but the preview is still launched.
                intent.putExtra("chanageId", ret?.id)
                // The preview is started on top of this activity without finishing it. Coming back
                // from the preview returns to whichever fragment initData mounted.
                startActivity(intent)
            }

        }
    }
}
