/*
 * Shows one group's profile page. The group id arrives as the "groupId" intent extra, and the page
 * fetches the group record over HTTP with Fuel and Gson. A successful response goes to updateData,
 * which fills the header, wires the action buttons and finally builds the tab strip and pager. The
 * tab and fragment lists are lazy and read groupInfo.tuanduiId on first use, so the first record
 * that reaches updateData fixes them; later refetches triggered by an "updateGroup" EventBus event
 * refresh the header but keep the same tabs. Results from the publish screens (request codes 101
 * and 105) open a follow-up screen and refresh a tab.
 */
package tech.pelvira.www.nani.ui.groups

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator

import androidx.fragment.app.Fragment

import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.fuel.core.Request
import com.github.kittinunf.fuel.core.Response
import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.github.kittinunf.fuel.core.response
import com.github.kittinunf.result.Result
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.io.Reader

import kotlinx.android.synthetic.main.activity_group_center.*

import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.base.BaseActivity
import tech.pelvira.www.nani.models.urls.datamodel.chanage
import tech.pelvira.www.nani.models.urls.datamodel.group
import tech.pelvira.www.nani.models.urls.datamodel.noticeEvent
import tech.pelvira.www.nani.models.urls.datamodel.returnData
import tech.pelvira.www.nani.models.urls.net.res_group_info
import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.ui.activitys.WebActivity
import tech.pelvira.www.nani.ui.activitys.XindeActivity
import tech.pelvira.www.nani.ui.fragments.chanage.PreviewChanageChatActivity
import tech.pelvira.www.nani.ui.fragments.chanage.TiaozhanListFragment
import tech.pelvira.www.nani.ui.fragments.group.GroupSubjectFragment
import tech.pelvira.www.nani.utils.GlideUtil
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.viewcomponent.ScaleTransitionPagerTitleView

import tech.pelvira.www.nani.utils.activityPagerAdapter

class GroupCenterActivity : BaseActivity(false) {
    /**
     * Created in initMagicIndicator and replaced by a new navigator on every updateData call.
     */
    private var mCommonNavigator: CommonNavigator? = null
    /**
     * Stays 0 until initData reads the extra, and is also 0 when the extra is missing, in which
     * case the request goes to GROUP + "/0".
     */
    var groupId = 0


    /**
     * Empty placeholder until the first successful fetch. updateData replaces it wholesale, and
     * the join button listener changes its isAttend in place.
     */
    var groupInfo: group = group()


    /**
     * First read happens in updateData, after groupInfo is set. Example: tuanduiId 3 gives [feed,
     * challenge list]; tuanduiId 0 gives [feed]. The feed fragment is always index 0, and index 1
     * exists only in the first case.
     */
    val fragmentList: ArrayList<Fragment> by lazy {
        val grouparticleFragment = GroupSubjectFragment()
        var fragments = arrayListOf<Fragment>(grouparticleFragment)
        if (groupInfo.tuanduiId > 0) {
            val tiaozhanListFragment = TiaozhanListFragment()
            val bundle = Bundle()
            // The list fragment reads its endpoint, type 6 and this group's id from these
            // arguments.
            bundle.putString("url", UrlList.CHANAGE + "/list/new/0")
            bundle.putInt("type", 6)
            bundle.putInt("groupId", groupId)
            tiaozhanListFragment.arguments = bundle
            fragments = arrayListOf<Fragment>(grouparticleFragment, tiaozhanListFragment)
        }
        fragments

    }


    /**
     * Must match fragmentList in length and order, because the indicator count comes from
     * titles.size while the pager pages come from fragmentList.
     */
    val titles: List<String> by lazy {
        if (groupInfo.tuanduiId > 0)
            listOf("动态", "语音房")
        else
            listOf("动态")


    }

    override fun getLayoutId() = R.layout.activity_group_center


    override fun initData() {
        groupId = intent.getIntExtra("groupId", 0)


        roomId.text = "小组ID:$groupId"
        // Copies only the bare number, not the label prefix shown on screen.
        roomId.setOnClickListener {
            val cmb =
                    getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            cmb.setPrimaryClip(
                    ClipData.newPlainText(
                            "", groupId.toString()
                    )
            )
            util.showTip("复制成功")

        }
        // The first fetch starts here. The subscription that follows lets later "updateGroup"
        // events refetch the record.
        getGroupInfo_2()
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Balances the register call in initData so the bus holds no reference to a destroyed
        // activity.
        EventBus.getDefault().unregister(this)

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(msg: noticeEvent) {
        // Every other event type is ignored.
        if (msg.type == "updateGroup") {
            update()

        }
    }

    fun update() {
        getGroupInfo_2()
    }


    /**
     * Refreshes whichever of the two known fragment types is on the current pager page. Any other
     * fragment type is left alone.
     */
    fun refreshData() {
        if (fragmentList[viewPager.currentItem] is GroupSubjectFragment) {
            (fragmentList[viewPager.currentItem] as GroupSubjectFragment).refreshData()
        } else if (fragmentList[viewPager.currentItem] is TiaozhanListFragment) {
            (fragmentList[viewPager.currentItem] as TiaozhanListFragment).refreshData()
        }
    }


    /**
     * On any parsed response, the spinner is hidden and the content shown, even when the body's
     * status is not 200; in that case the server's msg is toasted instead of updating. A network
     * or parse failure only shows a generic toast and leaves the spinner visible.
     */
    fun getGroupInfo_2() {
        val gson = Gson()
        Fuel.get(UrlList.GROUP + "/" + groupId)
                .response(object : ResponseDeserializable<res_group_info> {
                    // The TypeToken gives Gson the full target type to build res_group_info from
                    // the response stream.
                    override fun deserialize(reader: Reader): res_group_info? =
                            gson.fromJson<res_group_info>(reader, object : TypeToken<res_group_info>() {}.type)
                }) { _: Request, _: Response, result: Result<res_group_info, FuelError> ->
                    when (result) {
                        is Result.Success -> {
                            val value = result.value
                            loading.visibility = View.GONE
                            refreshLayoutC.visibility = View.VISIBLE
                            if (value.status == 200) {

                                updateData(value.data)
                            } else {
                                myToast(value.msg)
                            }
                        }
                        is Result.Failure -> {
                            myToast("请求失败")
                        }
                    }
                }


    }

    fun updateData(data: group) {
        // The response can arrive after the user has left, and the view, Glide and startActivity
        // calls below must not run on a closing activity.
        if (isDestroyed || isFinishing) {
            return
        }

        groupInfo = data
        more.setOnClickListener {
            val intent = Intent(this, GroupSettingActivity::class.java)
            intent.putExtra("groupId", groupId)
            startActivity(intent)
        }

        // The team badge shows the group's level only for groups with a tuanduiId above zero.
        if (groupInfo.tuanduiId > 0) {
            zhandui.visibility = View.VISIBLE
            zhandui.setText(util.filterGroupLevel(groupInfo.level))
        } else {
            zhandui.visibility = View.GONE
        }
        name.text = groupInfo.name
        // A blank brief leaves the view's visibility as it already was.
        if (!util.isEmpty(groupInfo.brief)) {
            brief.visibility = View.VISIBLE
            brief.text = groupInfo.brief
        }
        des.text = "成员数${groupInfo.members}"
        // The avatar loads only when the view, the URL and this context are all non-empty
        // according to util.isEmpty.
        if (!util.isEmpty(head)) {
            if (!util.isEmpty(groupInfo.head) && !util.isEmpty(this))
                GlideUtil.loadImage(this, groupInfo.head, head)
        }


        // The current user owns the group when their id equals memberId. Owners get an edit button
        // that passes the current fields to WebActivity; everyone else gets the join button.
        if (AppApplication.userinfo.id == groupInfo.memberId) {
            addBtn.visibility = View.GONE
            editBtn.visibility = View.VISIBLE
            editBtn.setOnClickListener {
                val intent = Intent(this, WebActivity::class.java)
                intent.putExtra("type", "修改组资料")
                intent.putExtra("groupId", groupId)
                intent.putExtra("name", groupInfo.name)
                intent.putExtra("tuanduiId", groupInfo.tuanduiId)
                intent.putExtra("head", groupInfo.head)
                intent.putExtra("brief", groupInfo.brief)
                intent.putExtra("needAudit", groupInfo.needAudit)
                intent.putExtra("isPublic", groupInfo.isPublic)
                startActivity(intent)
            }


        } else {
            editBtn.visibility = View.GONE
            addBtn.visibility = View.VISIBLE
            // A full group the user has not joined gets id 0 and the full state. Otherwise the
            // button gets the join state, the group id and the owner id.
            if (groupInfo.isFull == 1 && groupInfo.isAttend == 0) {
                addBtn.setGroupId(0)
                addBtn.setFull()
            } else {
                addBtn.setFocus(groupInfo.isAttend)
                addBtn.setGroupId(groupInfo.id)
                addBtn.setMemberId(groupInfo.memberId)
            }
        }

        if (util.isEmpty(groupInfo.realname)) {
            // INVISIBLE rather than GONE keeps the badge's space in the layout.
            renzhen.visibility = View.INVISIBLE
        } else {
            renzhen.visibility = View.VISIBLE
            renzhenText.text = groupInfo.realname
        }
        if (groupInfo.tags != null) {
            tagList.visibility = View.VISIBLE
            // Example: "a,b,c" gives three tags. An empty string gives one empty tag.
            val tagStr = groupInfo.tags!!.split(",")
            tagList.showTag(ArrayList(tagStr))
        } else {
            tagList.visibility = View.GONE
        }
        // Receives the new join state, with 1 meaning joined. The second publish button appears
        // only for team groups.
        addBtn.setListener {
            groupInfo.isAttend = it
            if (it == 1) {
                publishBtn.visibility = View.VISIBLE
                publishBtn1.visibility = if (groupInfo.tuanduiId > 0) View.VISIBLE else View.GONE
                chatBtn.visibility = View.VISIBLE
            } else {
                publishBtn1.visibility = View.GONE
                publishBtn.visibility = View.GONE
                chatBtn.visibility = View.GONE
            }
        }
        // Sets the initial visibility for an already joined user. publishBtn1 is shown here and
        // hidden again below when tuanduiId is 0, so this order must be kept.
        if (groupInfo.isAttend == 1) {
            publishBtn.visibility = View.VISIBLE
            chatBtn.visibility = View.VISIBLE
            publishBtn1.visibility = View.VISIBLE
        }



        chatBtn.setOnClickListener {
            val intent = Intent(this, GroupSessionActivity::class.java)
            intent.putExtra("groupId", groupId)

            intent.putExtra("title", groupInfo.name)
            startActivity(intent)
        }

        publishBtn.setOnClickListener {
            val intent = Intent(this, WebActivity::class.java)
            intent.putExtra("type", "发布动态")
            intent.putExtra("groupId", groupId)
            // The result comes back in onActivityResult under request code 101.
            startActivityForResult(intent, 101)
        }
        if (groupInfo.tuanduiId == 0) {
            publishBtn1.visibility = View.GONE
        }
        publishBtn1.setOnClickListener {
            val intent = Intent(this, WebActivity::class.java)
            val chanage = chanage()
            chanage.groupId = groupId
            intent.putExtra("type", "赛制")
            intent.putExtra("quanziId", groupInfo.quanziId)
            intent.putExtra("quanziType", groupInfo.quanziType)
            // The cast selects the Parcelable overload of putExtra. Only groupId is filled in.
            intent.putExtra("chanageData", chanage as Parcelable)
            // The result comes back in onActivityResult under request code 105.
            startActivityForResult(intent, 105)
        }



        // This runs on every update. It rebuilds the tab strip and gives the pager a new adapter
        // around the same fragment instances. The first call here evaluates both lazy lists.
        initMagicIndicator()
        viewPager.setAdapter(activityPagerAdapter(this, fragmentList))
        // Keeps one neighbouring page alive on each side of the current one.
        viewPager.setOffscreenPageLimit(1)
    }

    override fun initListener() {
        super.initListener()
        back.setOnClickListener {
            finish()
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // After a post is published, the current tab is refreshed and the new subject, identified
        // by the returned id, is opened.
        if (requestCode == 101 && resultCode == Activity.RESULT_OK && data != null) {
            refreshData()
            val returnData = data.getParcelableExtra<returnData>("returnData")
            val intent = Intent(this, XindeActivity::class.java)
            intent.putExtra("subjectId", returnData?.id)
            startActivity(intent)
        }
        // fragmentList[1] is the challenge list, which exists when tuanduiId is above 0. The
        // button that starts request 105 is hidden when tuanduiId is 0.
        if (requestCode == 105 && resultCode == Activity.RESULT_OK && data != null) {
            val returnData = data.getParcelableExtra<returnData>("returnData")
            val intent = Intent(this, PreviewChanageChatActivity::class.java)
            intent.putExtra("isShare", 1)
            intent.putExtra("chanageId", returnData?.id)
            startActivity(intent)
            (fragmentList[1] as TiaozhanListFragment).updateData()
        }
    }


    private fun initMagicIndicator() {
        magic_indicator.setBackgroundColor(getColor(R.color.colorWhite))
        mCommonNavigator = CommonNavigator(this)
        mCommonNavigator!!.adapter = object : CommonNavigatorAdapter() {
            // The tab count comes from titles, so it must agree with fragmentList's size.
            override fun getCount() = titles.size

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val simplePagerTitleView = ScaleTransitionPagerTitleView(context)
                simplePagerTitleView.text = titles[index]
                simplePagerTitleView.textSize = 18f
                simplePagerTitleView.normalColor = context.getColor(R.color.colorBlue)
                simplePagerTitleView.selectedColor = context.getColor(R.color.colorBlue)
                // This later assignment makes unselected titles gray; selected titles stay blue.
                simplePagerTitleView.normalColor = context.getColor(R.color.colorGray)
                // Tapping a title moves the pager to that page.
                simplePagerTitleView.setOnClickListener { viewPager.currentItem = index }
                simplePagerTitleView.setPadding(30, 0, 30, 0)
                return simplePagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                // MODE_EXACTLY draws the line at the fixed lineWidth of 15dp rather than the
                // title's width.
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.lineHeight = UIUtil.dip2px(context, 4.0).toFloat()
                indicator.lineWidth = UIUtil.dip2px(context, 15.0).toFloat()
                indicator.startInterpolator = AccelerateInterpolator()
                indicator.endInterpolator = DecelerateInterpolator(2.0f)
                indicator.setColors(context.getColor(R.color.colorBlue))
                return indicator

            }
        }


        magic_indicator.navigator = mCommonNavigator
        // Links the indicator to the pager so swipes and tab selection stay in sync.
        util.bindViewPager2(magic_indicator, viewPager)

    }
}
