/*
 * Shows one group's profile screen. It reads the group id from the launching intent, fetches the
 * group over HTTP with Fuel, and binds the result into header views, join/edit/chat/publish
 * buttons and a tabbed pager. The fetch runs again whenever an "updateGroup" noticeEvent arrives
 * on EventBus, and each successful response goes through updateData, which rebinds everything and
 * rebuilds the tabs. The pages and tab titles are lazy, so the tuanduiId of the first group loaded
 * fixes them: a team group gets a second, challenge-list page. Results from the two publish
 * screens (request codes 101 and 105) refresh the matching page and open a preview.
 */
package tech.pelvira.www.nani.home.group

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import androidx.fragment.app.Fragment
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.response
import com.github.kittinunf.result.Result
import com.google.gson.Gson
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
import tech.pelvira.www.nani.UrlList
import tech.pelvira.www.nani.WebActivity
import tech.pelvira.www.nani.base.BaseActivity
import tech.pelvira.www.nani.chat.group.GroupSessionActivity
import tech.pelvira.www.nani.databinding.ActivityGroupCenterBinding
import tech.pelvira.www.nani.models.urls.datamodel.chanage
import tech.pelvira.www.nani.models.urls.datamodel.group
import tech.pelvira.www.nani.models.urls.datamodel.noticeEvent
import tech.pelvira.www.nani.models.urls.datamodel.returnData
import tech.pelvira.www.nani.publish.chanage.PreviewChanageChatActivity
import tech.pelvira.www.nani.subject.XindeActivity
import tech.pelvira.www.nani.utils.GlideUtil
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.widget.ScaleTransitionPagerTitleView
import tech.pelvira.www.nani.yuyin.TiaozhanListFragment
import tech.pelvira.www.nani.utils.activityPagerAdapter

class GroupCenterActivity : BaseActivity(false) {

    lateinit var binding: ActivityGroupCenterBinding
    // 传过来的数据
    var groupId: Int = 0
    /**
     * A new navigator is created by each initMagicIndicator call, so this holds the one from the
     * latest load.
     */
    private var mCommonNavigator: CommonNavigator? = null
    /**
     * Starts as an empty group and is replaced by each loaded response in updateData. The lazy
     * lists below read its tuanduiId, so they are first touched only after a load has stored real
     * data here.
     */
    var groupInfo: group = group()
    /** 界面 */
    val fragmentList: ArrayList<Fragment> by lazy {
        // First accessed from updateData after groupInfo is set, so tuanduiId here comes from the
        // first loaded group; later reloads reuse this list. Page 0 is always the subject list. A
        // team group (tuanduiId > 0) adds a challenge list at index 1, whose arguments carry its
        // list URL, type 6 and this groupId.
        val fragment = GroupSubjectFragment()
        if (groupInfo.tuanduiId > 0) {
            val fragment1 = TiaozhanListFragment()
            val args = Bundle()
            args.putString("url", UrlList.CHANAGE + "/list/new/0")
            args.putInt("type", 6)
            args.putInt("groupId", groupId)
            fragment1.arguments = args
            return@lazy arrayListOf<Fragment>(fragment, fragment1)
        } else {
            return@lazy arrayListOf<Fragment>(fragment)
        }
    }
    /** 导航标题 */
    val titles: List<String> by lazy {
        // Stays parallel to fragmentList, with one title per page, chosen by the same tuanduiId
        // test.
        if (groupInfo.tuanduiId > 0) {
            return@lazy listOf(getString(R.string.dongtai), getString(R.string.yuyinfang))
        } else {
            return@lazy listOf(getString(R.string.dongtai))
        }
    }

    override fun getLayoutId(layoutInflater: LayoutInflater): View {
        binding = ActivityGroupCenterBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun initListener() {
        super.initListener()
        val activity = this
        binding.back.setOnClickListener {
            activity.finish()
        }
    }

    override fun initData() {
        //获取传递过来的数据
        groupId = intent.getIntExtra("groupId", 0)
        // groupId falls back to 0 when the extra is missing. E.g. groupId 42 shows the group label
        // followed by ID:42, and tapping it copies just "42" to the clipboard.
        binding.roomId.text = getString(R.string.group) + "ID:" + groupId
        binding.roomId.setOnClickListener {
            val cmb = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            cmb.setPrimaryClip(ClipData.newPlainText("", groupId.toString()))
            util.showTip(getString(R.string.fuzhichenggong))
        }
        // 请求数据
        loadGroupInfo()
        // Registered after the first load starts and unregistered in onDestroy, so updateGroup
        // events are handled only while this screen exists.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * MAIN mode delivers the event on the UI thread, so the reload's view updates run there; any
     * type other than "updateGroup" is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(msg: noticeEvent) {
        when (msg.type) {
            "updateGroup" -> update()
        }
    }
    // 刷新数据
    fun update(){
        loadGroupInfo()
    }

    /**
     * 刷新数据
     */
    fun refreshData(){
        // Forwards the refresh to whichever page is showing, picked by its fragment type; a page
        // of any other type is left alone.
        if (fragmentList[binding.viewPager.currentItem] is GroupSubjectFragment) {
            (fragmentList[binding.viewPager.currentItem] as GroupSubjectFragment).refreshData()
        } else if (fragmentList[binding.viewPager.currentItem] is TiaozhanListFragment) {
            (fragmentList[binding.viewPager.currentItem] as TiaozhanListFragment).refreshData()
        }
    }

    // 请求群组信息
    fun loadGroupInfo() {
        // GETs UrlList.GROUP/<groupId> and parses the body with GroupInfoResponseDeserializer. Any
        // parsed response hides the loader and shows the content, even when status isn't 200. Only
        // status 200 binds data; other statuses show the server's msg. A failed request only shows
        // a toast and leaves the loader as it was.
        Fuel.get(UrlList.GROUP+"/"+groupId)
            .response(GroupInfoResponseDeserializer(Gson())){_,_,result->
                when(result){
                    is Result.Success -> {
                        val data = result.value
                        binding.loading.visibility = View.GONE
                        binding.refreshLayoutC.visibility = View.VISIBLE
                        if(data.status== 200){
                            updateData(data.data!!)
                        }else{
                            myToast(data.msg)
                        }
                    }
                    is Result.Failure -> {
                        val error = result.error
                        myToast("请求失败")
                    }
                }
            }
    }
    // 更新数据
    fun updateData(data:group){
        // The response can arrive after the screen is closed; binding views then would touch a
        // finishing activity, so the method stops here.
        if (isDestroyed || isFinishing) {
            return
        }
        val activity = this
        groupInfo = data
        binding.more.setOnClickListener {
            val intent = Intent(activity, GroupSettingActivity::class.java)
            intent.putExtra("groupId",groupId)
            activity.startActivity(intent)
        }
        // 判断是否是战队
        if(groupInfo!!.tuanduiId>0){
            binding.zhandui.visibility = View.VISIBLE
            binding.zhandui.text = util.filterGroupLevel(groupInfo!!.level)
        }else{
            binding.zhandui.visibility = View.GONE
        }
        binding.name.text = groupInfo!!.name
        if(!util.isEmpty(groupInfo!!.brief)) {
            // The brief is only ever made visible here; an empty brief leaves the view as the
            // layout or an earlier load set it.
            binding.brief.visibility = View.VISIBLE
            binding.brief.text = groupInfo!!.brief
        }
        // E.g. members 12 shows 成员数12.
        binding.des.text ="成员数"+groupInfo!!.members
        // The avatar loads only when util.isEmpty reports the view, the head URL and the activity
        // all as non-empty.
        if(!util.isEmpty(binding.head) && !util.isEmpty(groupInfo!!.head) && !util.isEmpty(this)) {
            GlideUtil.loadImage(this, groupInfo!!.head, binding.head)
        }
        // 是否是群主
        if(AppApplication.userinfo.id==groupInfo!!.memberId){
            // The current user owns the group, so the join button gives way to an edit button.
            // That button opens WebActivity with the group's fields, read from groupInfo at click
            // time.
            binding.addBtn.visibility = View.GONE
            binding.editBtn.visibility = View.VISIBLE
            // 编辑按钮
            binding.editBtn.setOnClickListener {
                val intent = Intent(activity, WebActivity::class.java)
                intent.putExtra("type","修改组资料")
                intent.putExtra("groupId",groupId)
                intent.putExtra("name",groupInfo!!.name)
                intent.putExtra("tuanduiId",groupInfo!!.tuanduiId)
                intent.putExtra("head",groupInfo!!.head)
                intent.putExtra("brief",groupInfo!!.brief)
                intent.putExtra("needAudit",groupInfo!!.needAudit)
                intent.putExtra("isPublic",groupInfo!!.isPublic)
                activity.startActivity(intent)
            }
        }else{
            binding.editBtn.visibility = View.GONE
            binding.addBtn.visibility = View.VISIBLE
            // 群已满且未加入
            if(groupInfo!!.isFull==1&&groupInfo!!.isAttend==0){
                // A full group that the user hasn't joined gets id 0 and the full state, so the
                // button carries no group to join. Otherwise the button shows the join state and
                // carries the group and owner ids.
                binding.addBtn.setGroupId(0)
                binding.addBtn.setFull()
            }else{
                binding.addBtn.setFocus(groupInfo!!.isAttend)
                binding.addBtn.setGroupId(groupInfo!!.id)
                binding.addBtn.setMemberId(groupInfo!!.memberId)
            }
        }
        // 显示认证信息
        if(util.isEmpty(groupInfo!!.realname)){
            // INVISIBLE hides the badge but keeps its space in the layout.
            binding.renzhen.visibility = View.INVISIBLE
        }else{
            binding.renzhen.visibility = View.VISIBLE
            binding.renzhenText.setText(groupInfo!!.realname)
        }
        // 显示标签
        if(groupInfo!!.tags!=null){
            binding.tagList.visibility = View.VISIBLE
            // Tags arrive as one comma-separated string; e.g. "a,b" shows the two tags a and b. A
            // null tags field hides the list.
            val tags = groupInfo!!.tags!!.split(",")
            binding.tagList.showTag(ArrayList(tags))
        }else{
            binding.tagList.visibility = View.GONE
        }
        // The join button reports the new attend state, which is stored in groupInfo. A value of 1
        // shows the publish and chat buttons, with the challenge publish button shown only for
        // teams; any other value hides all three.
        binding.addBtn.setListener(){
            groupInfo!!.isAttend = it
            if(it==1){
                binding.publishBtn.visibility = View.VISIBLE
                binding.publishBtn1.visibility = if (groupInfo.tuanduiId > 0) View.VISIBLE else View.GONE
                binding.chatBtn.visibility = View.VISIBLE
            }else{
                binding.publishBtn1.visibility = View.GONE
                binding.publishBtn.visibility = View.GONE
                binding.chatBtn.visibility = View.GONE
            }
        }
        // Sets the starting state for a member. publishBtn1 is shown here for every group and
        // hidden again below when tuanduiId is 0, so that check must stay after this one.
        if(groupInfo!!.isAttend==1){
            binding.publishBtn.visibility = View.VISIBLE
            binding.chatBtn.visibility = View.VISIBLE
            binding.publishBtn1.visibility = View.VISIBLE
        }
        // 进入聊天
        binding.chatBtn.setOnClickListener {
            val intent = Intent(activity, GroupSessionActivity::class.java)
            intent.putExtra("groupId",groupId)
            intent.putExtra("title",groupInfo!!.name)
            activity.startActivity(intent)
        }
        // 发布动态
        binding.publishBtn.setOnClickListener {
            // Request code 101 is matched in onActivityResult, which refreshes the page and opens
            // the new post.
            val intent = Intent(activity,WebActivity::class.java)
            intent.putExtra("type","发布动态")
            intent.putExtra("groupId",groupId)
            activity.startActivityForResult(intent, 101)
        }
        // 战队才能发布约战
        if(groupInfo!!.tuanduiId==0){
            binding.publishBtn1.visibility = View.GONE
        }
        // 发布赛制
        binding.publishBtn1.setOnClickListener {
            // Passes a chanage that carries only this groupId, plus the group's quanzi fields;
            // request code 105 is matched in onActivityResult.
            val intent = Intent(activity, WebActivity::class.java)
            val chanageData = chanage()
            chanageData.groupId = groupId
            intent.putExtra("type","赛制")
            intent.putExtra("quanziId",groupInfo!!.quanziId)
            intent.putExtra("quanziType",groupInfo!!.quanziType)
            intent.putExtra("chanageData",chanageData)
            activity.startActivityForResult(intent, 105)
        }
        // 初始化tabs标签 导航组件
        initMagicIndicator()
        // 绑定主界面适配器
        binding.viewPager.adapter = activityPagerAdapter(this, fragmentList)
        // A new adapter is set on every load, over the same lazily built fragment list. With one
        // off-screen page kept on each side, both pages of a team group stay created.
        binding.viewPager.offscreenPageLimit = 1
    }
    private fun initMagicIndicator() {
        binding.magicIndicator.setBackgroundColor(getColor(R.color.colorWhite))
        // Tab count and labels come from titles, so each tab lines up with fragmentList by index,
        // and tapping a tab moves the pager to that index.
        mCommonNavigator = CommonNavigator(this)
        mCommonNavigator!!.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int = titles.size
            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val simplePagerTitleView = ScaleTransitionPagerTitleView(context)
                simplePagerTitleView.text = titles[index]
                simplePagerTitleView.textSize = 18f
                simplePagerTitleView.selectedColor = context.getColor(R.color.colorBlue)
                simplePagerTitleView.normalColor = context.getColor(R.color.colorBlue)
                simplePagerTitleView.normalColor = context.getColor(R.color.colorGray)
                simplePagerTitleView.setOnClickListener {
                    binding.viewPager.currentItem = index
                }
                simplePagerTitleView.setPadding(30,0,30,0)
                return simplePagerTitleView
            }
            override fun getIndicator(context: Context): IPagerIndicator {
                val linePagerIndicator = LinePagerIndicator(context)
                // MODE_EXACTLY draws the underline at the fixed lineWidth of 15dp instead of the
                // title width. The line is 4dp tall and eases in at the start of a swipe and out
                // at the end.
                linePagerIndicator.mode = LinePagerIndicator.MODE_EXACTLY
                linePagerIndicator.lineHeight = UIUtil.dip2px(context, 4.0).toFloat()
                linePagerIndicator.lineWidth = UIUtil.dip2px(context, 15.0).toFloat()
                linePagerIndicator.startInterpolator = AccelerateInterpolator()
                linePagerIndicator.endInterpolator = DecelerateInterpolator(2.0f)
                linePagerIndicator.setColors(context.getColor(R.color.colorBlue))
                return linePagerIndicator
            }
        }
        binding.magicIndicator.navigator = mCommonNavigator
        util.bindViewPager2(binding.magicIndicator,binding.viewPager)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 动态编辑返回
        if (requestCode == 101 && resultCode == RESULT_OK && data != null) {
            // A post was published (code 101), so the visible page reloads, and the returned id
            // opens XindeActivity as subjectId.
            refreshData()
            val returnData = data.getParcelableExtra<returnData>("returnData")
            val intent = Intent(this,XindeActivity::class.java)
            intent.putExtra("subjectId", returnData?.id)
            startActivity(intent)
        }
        // 约战编辑返回
        if (requestCode == 105 && resultCode == RESULT_OK && data != null) {
            // A challenge was published (code 105), so its returned id opens
            // PreviewChanageChatActivity with isShare 1, and the challenge list page at index 1
            // reloads.
            val returnData = data.getParcelableExtra<returnData>("returnData")
            val intent = Intent(this,PreviewChanageChatActivity::class.java)
            intent.putExtra("isShare", 1)
            intent.putExtra("chanageId", returnData?.id)
            startActivity(intent)
            // 刷新数据
            (fragmentList[1] as TiaozhanListFragment).updateData()
        }
    }
}
