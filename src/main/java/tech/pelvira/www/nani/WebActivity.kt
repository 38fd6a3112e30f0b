/*
 * Shows one of many screens inside a single activity, chosen by a string that the launching Intent
 * passes. getLayoutId inflates the layout through view binding and stores it in the binding field.
 * initData then reads the "type" and "titles" extras, writes the title into the navigation bar,
 * and walks an if/else-if chain that compares type against string resources and inline literals.
 * The first branch whose key equals type puts a new fragment with no arguments into the
 * R.id.fragment container. getLayoutId must run before initData, because initData reads the
 * binding that getLayoutId sets.
 */
package tech.pelvira.www.nani

import android.view.LayoutInflater
import android.view.View
import tech.pelvira.www.nani.activitys.BackImgsFragment
import tech.pelvira.www.nani.article.argumentFragment
import tech.pelvira.www.nani.article.tag.ChooseTagFragment
import tech.pelvira.www.nani.base.BaseActivity
import tech.pelvira.www.nani.card.MyCardFragment
import tech.pelvira.www.nani.center.EditUserinfoFragment
import tech.pelvira.www.nani.center.FangwenFragment
import tech.pelvira.www.nani.center.FocusFragment
import tech.pelvira.www.nani.center.FollowFragment
import tech.pelvira.www.nani.center.MyLevelFragment
import tech.pelvira.www.nani.center.drafxboxList.DraftListFragment
import tech.pelvira.www.nani.center.setting.BlacklistFragment
import tech.pelvira.www.nani.center.setting.SettingFragment
import tech.pelvira.www.nani.center.setting.SettingNoticeFragment
import tech.pelvira.www.nani.center.setting.YoungFragment
import tech.pelvira.www.nani.chanage.CommentFragment
import tech.pelvira.www.nani.chanage.SubYuyueFragment
import tech.pelvira.www.nani.databinding.ActivityWebBinding
import tech.pelvira.www.nani.fragments.MyBackgroundListFragment
import tech.pelvira.www.nani.fragments.center.basic.Relation.RelationFragment
import tech.pelvira.www.nani.fragments.center.basic.Relation.RequestFriendsFragment
import tech.pelvira.www.nani.fragments.center.renzhen.RenzhenFragment
import tech.pelvira.www.nani.fragments.center.sixin.SixinFragment
import tech.pelvira.www.nani.fragments.chanage.history.HistoryTiaozhanListFragment
import tech.pelvira.www.nani.fragments.chanageonline.ChanageOnlineFragment
import tech.pelvira.www.nani.fragments.createroom.CreateRoomFragment
import tech.pelvira.www.nani.fragments.jubao.FeedBackFragment
import tech.pelvira.www.nani.fragments.jubao.JubaoListFragment
import tech.pelvira.www.nani.fragments.liuchen.PreviewSubTiaozhanFragment
import tech.pelvira.www.nani.fragments.liuchen.saizhi.RecommendSaizhiFragment
import tech.pelvira.www.nani.fragments.msg.NoticeArgusFragment
import tech.pelvira.www.nani.fragments.msg.NoticeSysFragment
import tech.pelvira.www.nani.fragments.msg.NoticeXindeFragment
import tech.pelvira.www.nani.gold.DealDetailFragment
import tech.pelvira.www.nani.gold.MyGoldFragment
import tech.pelvira.www.nani.gold.RecorderListFragment
import tech.pelvira.www.nani.gold.ShensuFragment
import tech.pelvira.www.nani.home.Saishi.AllZhanduiGroupFragment
import tech.pelvira.www.nani.home.Zhuti.task.TaskFragment
import tech.pelvira.www.nani.home.group.EditGroupFragment
import tech.pelvira.www.nani.home.group.FocusGroupFragment
import tech.pelvira.www.nani.home.group.GroupMemberFragment
import tech.pelvira.www.nani.publishSub.GroupTagFragment
import tech.pelvira.www.nani.home.quick.ArgumentListFragment
import tech.pelvira.www.nani.liuchen.saizhitemplate.SaizhiTemplateFragment
import tech.pelvira.www.nani.membership.MemberShipFragment
import tech.pelvira.www.nani.ui.fragments.center.FriendsFragment
import tech.pelvira.www.nani.ui.fragments.msg.NoticeInviteFragment
import tech.pelvira.www.nani.ui.fragments.msg.NoticeReqFragment
import tech.pelvira.www.nani.publish.PublishXindeFragment
import tech.pelvira.www.nani.publish.subject.PublishSubFragment
import tech.pelvira.www.nani.publish.subject.PublishTagFragment
import tech.pelvira.www.nani.ui.activitys.historysubject.SubjectHistoryFragment
import tech.pelvira.www.nani.ui.fragments.WebViewFragment
import tech.pelvira.www.nani.ui.fragments.chanage.EditTextFragment
import tech.pelvira.www.nani.zhuanfa.focus.YaoqingFocusFragment
import tech.pelvira.www.nani.zhuti.MergeSubjectFragment
import tech.pelvira.www.nani.zhuti.ZhutiFragment
import tech.pelvira.www.nani.ui.collections.CollectionFragment
import tech.pelvira.www.nani.ui.fragments.ArtBackgroundListFragment
import tech.pelvira.www.nani.ui.fragments.NewLilunFragment
import tech.pelvira.www.nani.ui.fragments.SubmitReasonFragment
import tech.pelvira.www.nani.ui.fragments.article.PublishArticleFragment
import tech.pelvira.www.nani.ui.work.WorkInfoFragment
import tech.pelvira.www.nani.widget.Toupiao.pop_toupiao
import tech.pelvira.www.nani.yuyin.TiaozhanListFragment
import tech.pelvira.www.nani.ui.fragments.TagSearchFragment
import tech.pelvira.www.nani.ui.saishi.BaomingFragment
import tech.pelvira.www.nani.ui.saishi.CreateSaishiFragment
import tech.pelvira.www.nani.ui.saishi.ZhanduiCanyuFragment
import tech.pelvira.www.nani.ui.saishi.baoming.BaomingListFragment
import tech.pelvira.www.nani.ui.saishi.reward.CreateRewardFragment

/**
 * Holds no screen logic of its own beyond choosing which fragment to show. Adding a screen means
 * adding one more branch to initData and, for a resource key, a matching string resource.
 */
class WebActivity : BaseActivity() {

    /**
     * Set only in getLayoutId. Because it is lateinit, reading it before inflation, for example
     * from initData if the base class called that first, throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: ActivityWebBinding
    /**
     * Inflates the generated binding and returns its root so the base class can use it as the
     * content view. The same binding stays in the field so that initData can reach the navigation
     * bar.
     */
    override fun getLayoutId(layoutInflater: LayoutInflater): View {
        binding = ActivityWebBinding.inflate(layoutInflater)
        return binding.root
    }

    /**
     * Matching uses exact, case-sensitive String equality, and branches are tested from top to
     * bottom, so the first equal key wins. If a resource string resolved to the same text as a
     * later key, the later branch would never run. Resource keys are looked up with getString on
     * each comparison, so their text follows the device's current resources, while the inline
     * literals stay the same whatever the locale.
     */
    override fun initData() {
        // A missing extra becomes the empty string rather than null, so every comparison below can
        // use == without a null check.
        val type: String = intent.getStringExtra("type") ?: ""
        // The title does not depend on type: a caller can pass any text. With no extra, the title
        // view is set to the empty string, which replaces whatever text the layout defined.
        val title: String = intent.getStringExtra("titles") ?: ""
        // Reaches through the navigation view's own binding property to its title view, so navi
        // must expose that binding for this line to compile.
        binding.navi.binding.mtitle.text = title

        // Worked example: when type equals the text of R.string.setting, the first eleven
        // comparisons fail and the twelfth branch places SettingFragment. No later comparison is
        // evaluated, because else-if stops at the first match.
        if (type == getString(R.string.heimingdanguanli)) {
            // Each branch builds a fresh transaction. replace removes any fragment currently
            // attached to R.id.fragment before adding the new one. commitAllowingStateLoss lets
            // the commit go ahead even after the activity has saved its instance state; such a
            // change is not captured in that saved state.
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment, BlacklistFragment()).commitAllowingStateLoss()
        } else if (type == "预约") {
            // This key is an inline literal, not a resource, so the caller must send exactly the
            // same characters. Changing the literal here without changing its callers leaves the
            // container without a fragment, and no error is raised.
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment, SubYuyueFragment()).commitAllowingStateLoss()
        } else if (type == getString(R.string.wangye)) {
            // No arguments Bundle is attached here, as in every other branch. Whatever this
            // fragment shows is not handed to it by this activity through setArguments.
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment, WebViewFragment()).commitAllowingStateLoss()
        } else if (type == getString(R.string.wodeqianbao)) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment, MyGoldFragment()).commitAllowingStateLoss()
        } else if (type == getString(R.string.huiyuanzhongxin)) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment, MemberShipFragment()).commitAllowingStateLoss()
        } else if (type == "评价") {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment, CommentFragment()).commitAllowingStateLoss()
        } else if (type == getString(R.string.dingdan)) {
            // Each fragment is created through its no-argument constructor. FragmentManager also
            // needs such a constructor to re-create the fragment, so every class in this chain
            // must keep one.
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment, DealDetailFragment()).commitAllowingStateLoss()
        } else if (type == getString(R.string.shouzhimingxi)) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment, RecorderListFragment()).commitAllowingStateLoss()
        } else if (type == getString(R.string.xuanzezhuti)) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment, CreateRoomFragment()).commitAllowingStateLoss()
        } else if (type == getString(R.string.bianlunhuifang)) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment, HistoryTiaozhanListFragment()).commitAllowingStateLoss()
        } else if (type == getString(R.string.daojuka)) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment, MyCardFragment()).commitAllowingStateLoss()
        } else if (type == getString(R.string.setting)) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment, SettingFragment()).commitAllowingStateLoss()
        } else if (type == getString(R.string.wodeshixinjilu)) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment, SixinFragment()).commitAllowingStateLoss()
        } else if (type == "全部社团") {
            // Inline literal keys and resource keys sit side by side in the chain. Each comparison
            // is an independent String equality, so the two kinds can be mixed in any order.
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment, AllZhanduiGroupFragment()).commitAllowingStateLoss()
        } else if (type == getString(R.string.friends)) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment, FriendsFragment()).commitAllowingStateLoss()
        } else if (type == getString(R.string.shenqingguanxi)) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment, RequestFriendsFragment()).commitAllowingStateLoss()
        } else if (type == getString(R.string.guanxi)) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment, RelationFragment()).commitAllowingStateLoss()
        } else if (type == getString(R.string.bianjijilu)) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment, SubjectHistoryFragment()).commitAllowingStateLoss()
        } else if (type == "合并辩题") {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment, MergeSubjectFragment()).commitAllowingStateLoss()
        } else if (type == getString(R.string.mydraft)) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment, DraftListFragment()).commitAllowingStateLoss()
        } else if (type == getString(R.string.renzhen)) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment, RenzhenFragment()).commitAllowingStateLoss()
        } else if (type == getString(R.string.bianjiziliao)) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment, EditUserinfoFragment()).commitAllowingStateLoss()
        } else if (type == "群申请") {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment, NoticeReqFragment()).commitAllowingStateLoss()
        } else if (type == getString(R.string.focus)) {
            // This branch and the next use two different resource keys. If both resources ever
            // held identical text, FocusFragment would win and FollowFragment could not be
            // reached.
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment, FocusFragment()).commitAllowingStateLoss()
        } else if (type == getString(R.string.follow)) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment, FollowFragment()).commitAllowingStateLoss()
        } else if (type == getString(R.string.tongzhishezhi)) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment, SettingNoticeFragment()).commitAllowingStateLoss()
        }  else if (type == getString(R.string.guanzhuliebiao)) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment, YaoqingFocusFragment()).commitAllowingStateLoss()
        } else if (type == getString(R.string.zaixianrenyuan)) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment, ChanageOnlineFragment()).commitAllowingStateLoss()
        } else if (type == getString(R.string.yaoqing)) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment, NoticeInviteFragment()).commitAllowingStateLoss()
        }   else if (type == getString(R.string.publish)) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment, PublishSubFragment()).commitAllowingStateLoss()
        }  else if (type == getString(R.string.xuanzebiaoqian)) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment, PublishTagFragment()).commitAllowingStateLoss()
        } else if (type == getString(R.string.guandian)) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment, NoticeArgusFragment()).commitAllowingStateLoss()
        } else if (type == getString(R.string.dongtaireply)) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment, NoticeXindeFragment()).commitAllowingStateLoss()
        } else if (type == getString(R.string.system)) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment, NoticeSysFragment()).commitAllowingStateLoss()
        } else if (type == getString(R.string.jubao)) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment, JubaoListFragment()).commitAllowingStateLoss()
        } else if (type == getString(R.string.jianyihuobaogao)) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment, FeedBackFragment()).commitAllowingStateLoss()
        } else if (type == "建组") {
            // This branch and the next both create EditGroupFragment under two different literal
            // keys. Because no arguments are attached, this activity does nothing here to tell the
            // two cases apart.
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment, EditGroupFragment()).commitAllowingStateLoss()
        } else if (type == "修改组资料") {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment, EditGroupFragment()).commitAllowingStateLoss()
        } else if (type == "组成员") {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment, GroupMemberFragment()).commitAllowingStateLoss()
        } else if (type == "群标签") {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment, GroupTagFragment()).commitAllowingStateLoss()
        } else if (type == getString(R.string.fabudongtai)) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment, PublishXindeFragment()).commitAllowingStateLoss()
        }else if (type == getString(R.string.mylevel)) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment, MyLevelFragment()).commitAllowingStateLoss()
        }else if (type == getString(R.string.chuangjianfangjian)) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment, PreviewSubTiaozhanFragment()).commitAllowingStateLoss()
        }else if (type == "申述") {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment, ShensuFragment()).commitAllowingStateLoss()
        }else if (type == getString(R.string.beibao)) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment, MyBackgroundListFragment()).commitAllowingStateLoss()
        }else if (type == "主题观点") {
            // ArgumentListFragment, imported from home.quick, is a different class from
            // argumentFragment, imported from article, which the "标签日记" branch near the end
            // places.
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment, ArgumentListFragment()).commitAllowingStateLoss()
        }else if (type == "修改文本") {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment, EditTextFragment()).commitAllowingStateLoss()
        }else if (type == "题目") {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment, SaizhiTemplateFragment()).commitAllowingStateLoss()
        }else if (type == "任务") {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment, TaskFragment()).commitAllowingStateLoss()
        }else if (type == "访问") {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment, FangwenFragment()).commitAllowingStateLoss()
        }else if (type == getString(R.string.beijingqiang)) {
            // BackImgsFragment, MyBackgroundListFragment earlier in the chain and
            // ArtBackgroundListFragment further down are three separate classes, each reached only
            // through its own key.
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment, BackImgsFragment()).commitAllowingStateLoss()
        }else if (type == getString(R.string.subject)) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment, ZhutiFragment()).commitAllowingStateLoss()
        }else if (type == getString(R.string.saizhi)) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment, RecommendSaizhiFragment()).commitAllowingStateLoss()
        } else if (type == getString(R.string.qingshaonian)) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment, YoungFragment()).commitAllowingStateLoss()
        } else  if (type == getString(R.string.wodeshetuan)) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment, FocusGroupFragment()).commitAllowingStateLoss()
        } else if (type == "投票") {
            // pop_toupiao is passed to replace, so it must be a Fragment subclass. Like every
            // other branch, it is placed inside R.id.fragment.
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment, pop_toupiao()).commitAllowingStateLoss()
        } else if (type == getString(R.string.voice)) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment, TiaozhanListFragment()).commitAllowingStateLoss()
        } else if (type == "创建活动") {
            // This branch and the ones down to "选择参赛社团" use literal keys and open fragments from
            // the ui.saishi packages. Their callers must send the same literal characters for any
            // of them to be reached.
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment, CreateSaishiFragment()).commitAllowingStateLoss()
        } else if (type == "报名表") {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment, BaomingListFragment()).commitAllowingStateLoss()
        } else if (type == "荣誉") {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment, CreateRewardFragment()).commitAllowingStateLoss()
        } else if (type == "选择参赛者") {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment, BaomingFragment()).commitAllowingStateLoss()
        } else if (type == "选择参赛社团") {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment, ZhanduiCanyuFragment()).commitAllowingStateLoss()
        } else if (type == "标签搜索") {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment, TagSearchFragment()).commitAllowingStateLoss()
        } else if (type == "立论") {
            // A lookup for a key this far down the chain first evaluates every earlier condition,
            // including a getString call for each resource key above it. There are up to 71
            // comparisons in total.
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment, NewLilunFragment()).commitAllowingStateLoss()
        } else if (type == "说明") {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment, SubmitReasonFragment()).commitAllowingStateLoss()
        } else if (type == "我的收藏") {
            // Only the characters are compared. A caller that sends a resource string whose text
            // equals this literal will match this branch just as if it sent the literal.
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment, CollectionFragment()).commitAllowingStateLoss()
        } else if (type == "选择背景图") {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment, ArtBackgroundListFragment()).commitAllowingStateLoss()
        } else if (type == "选择笔记标签") {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment, ChooseTagFragment()).commitAllowingStateLoss()
        } else if (type == "标签日记") {
            // argumentFragment has a lowercase class name but is still a Fragment subclass, since
            // replace accepts only fragments.
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment, argumentFragment()).commitAllowingStateLoss()
        } else if (type == "作品") {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment, WorkInfoFragment()).commitAllowingStateLoss()
        } else if (type == "笔记") {
            // This is the last branch. When no key matched, initData returns without committing
            // any transaction, so R.id.fragment holds only what the layout itself contains, while
            // the title from "titles" is still shown.
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment, PublishArticleFragment()).commitAllowingStateLoss()
        }
    }
}
