/*
 * Hosts three child fragments in a ViewPager2, with a MagicIndicator tab strip above it, and wires
 * the buttons around the pager. The lazily built fragment list and the titles list must stay in
 * the same order: the tab labels, the per-page button visibility and update() all look children up
 * by pager index. initData restores the saved background and builds the pager through updateData.
 * It then sets the click handlers. Some of those handlers start activities for a result, and
 * onActivityResult routes the returned data to the next screen and refreshes the visible page.
 */
package tech.pelvira.www.nani.ui.fragments.find

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.content.Context
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2

import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.github.kittinunf.fuel.core.response
import com.github.kittinunf.result.Result
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.kyleduo.switchbutton.SwitchButton

import java.io.Reader
import java.lang.ref.WeakReference

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.base.BaseFragment
import tech.pelvira.www.nani.intl.OnItemClickListener
import tech.pelvira.www.nani.intl.OnPassClickListener
import tech.pelvira.www.nani.models.urls.datamodel.returnData
import tech.pelvira.www.nani.models.urls.net.res_chanage
import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.ui.NewZhibo.ChanageChatActivity
import tech.pelvira.www.nani.ui.NewZhibo.PersonalChannelActivity
import tech.pelvira.www.nani.ui.activitys.WebActivity
import tech.pelvira.www.nani.ui.activitys.XindeActivity
import tech.pelvira.www.nani.ui.activitys.subject.SubjectDetailActivity
import tech.pelvira.www.nani.ui.fragments.chanage.PreviewChanageChatActivity
import tech.pelvira.www.nani.ui.fragments.chanage.TiaozhanListFragment
import tech.pelvira.www.nani.ui.fragments.home.Zhibo.ZhiboFragment
import tech.pelvira.www.nani.ui.saishi.SaishiCenterActivity
import tech.pelvira.www.nani.utils.Preference
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.viewcomponent.ScaleTransitionPagerTitleView
import tech.pelvira.www.nani.widget.LoadingButton

import tech.pelvira.www.nani.utils.pagerAdapter

class FindFragment :BaseFragment(){

    private lateinit var mCommonNavigator: CommonNavigator
    /**
     * Holds the most recent settings popup so the switch listener inside it can close it; each
     * showSet call replaces it.
     */
    var mPopWindow: PopupWindow? = null


    /**
     * Index 0 is ZhiboFragment, 1 is TiaozhanListFragment and 2 is XindeSubjectFragment, matching
     * titles and the position checks in the page callback. Being lazy, the children are created on
     * first access and then reused by every later updateData call.
     */
    val list: List<Fragment> by lazy {
        listOf(
            ZhiboFragment().also {
                // The filter value is read once, when the list is first built; later changes reach
                // the children only through showSet.
                it.setOnlyQuanzi(onlyMyQuanzi)
                it.setTrans(true)
            },
            TiaozhanListFragment().also {
                it.setTrans(true)
                // TiaozhanListFragment receives its type and list URL through arguments instead of
                // setters, so they must be set before the fragment is attached.
                it.arguments = Bundle().also { bundle->
                    bundle.putInt("type", 8)
                    bundle.putString("url", UrlList.CHANAGE + "/list/new/0")
                }
            },
            XindeSubjectFragment().also { it.setOnlyQuanzi(onlyMyQuanzi) }
        )
    }
    /**
     * Parallel to list: the tab adapter takes its count and labels from here, so adding a page
     * means adding a title at the same index.
     */
    val titles: List<String> by lazy {
        listOf("语音", "跟房", "动态")
    }

    /**
     * Persisted through Preference: 1 means the filter switch is on and 0 means off, which is also
     * the default.
     */
    var onlyMyQuanzi by Preference("onlyMyQuanzi", 0)
    /**
     * Stores a drawable resource id for the page background; the default 0 means no background was
     * ever chosen, so initData leaves the layout's own image.
     */
    var findback by Preference("findback", 0)

    override fun initView(): View? {
        return View.inflate(context, R.layout.fragment_find,null)
    }
    override fun onStart() {
        super.onStart()
    }


    override fun initData() {
        super.initData()

        // A saved id is applied only if it is one of the four known drawables; any other non-zero
        // value falls back to list[3], R.drawable.xingkong.
        if (findback != 0) {
            val list = arrayListOf(R.drawable.night,R.drawable.menghai,R.drawable.shuimu,R.drawable.xingkong)
            if(list.contains(findback)){
                requireView().findViewById<ImageView>(R.id.backImg).setImageResource(findback)

            }else{
                requireView().findViewById<ImageView>(R.id.backImg).setImageResource(list[3])
            }
        }
        // Runs before the listeners and the page callback below, because those look up the pager
        // and its children in the inflated view.
        updateData()
        requireView().findViewById<LinearLayout>(R.id.btnM).setOnClickListener {
            var dialog: AlertDialog? = null
            // dialog is declared before the call so the callback can close it later; it is still
            // null while popPass runs.
            dialog = util.popPass(requireContext(), "房间号", "", "进入",
                object : OnPassClickListener {
                    override fun onclick(text: String, loadingB: WeakReference<LoadingButton>) {
                        // The checks run on the raw text: "0123" is rejected for the leading zero,
                        // "12345678" for being eight characters, and "1234567" passes.
                        if (util.isEmpty(text)) {
                            util.showTip("ID不为空")
                            return
                        }
                        if(text[0] =='0'){
                            util.showTip("请输入正常数字")
                            return
                        }
                        if(text.length > 7){
                            util.showTip("请输入不超过7位数字")
                            return
                        }
                        // Spaces are stripped only after the checks, so each space still counts
                        // toward the seven-character limit.
                        val chanageId  = text.replace(" ", "").toInt()
                    loadingB.get()?.setLoading(true)
                    // Requests the room in preview mode; the loading state on the dialog button is
                    // cleared in both branches of the callback.
                    Fuel.get(UrlList.CHANAGE + UrlList.SUBJECT + "/$chanageId?isPerview=true")
                        .response(object : ResponseDeserializable<res_chanage> {
                            override fun deserialize(reader: Reader): res_chanage? {
                                // The whole body is parsed into res_chanage with Gson; the
                                // callback branches on status and on the data list.
                                return Gson().fromJson(reader, object : TypeToken<res_chanage>() {}.type)
                            }
                        }) { _, _, result ->
                            when  (result) {
                                is Result.Failure -> {
                                    val error: FuelError = result.error
                                    loadingB.get()?.setLoading(false)
                                    // A host-resolution failure gets a fixed network message; any
                                    // other error shows its localized message, or its toString
                                    // when that is null.
                                    if(error.localizedMessage?.contains("Unable to resolve host") == true){
                                        myToast("网络可能断开了")
                                    }else{
                                        myToast(error.localizedMessage ?: error.toString())
                                    }
                                }
                                is Result.Success -> {
                                    val res = result.get()
                                    loadingB.get()?.setLoading(false)
                                    // The dialog closes only when a reply arrives; on failure it
                                    // stays open so the user can retry.
                                    dialog?.dismiss()
                                    if(res.status ==200){
                                        // The first element picks the screen: isPersonal 1 opens
                                        // PersonalChannelActivity. Otherwise, status 2 with an
                                        // empty password opens ChanageChatActivity directly, and
                                        // any other combination, such as status 2 with a password,
                                        // opens PreviewChanageChatActivity. Every branch passes
                                        // the parsed chanageId.
                                        if(res.data.size >0){
                                            //判断是不是心动的频道类型
                                            if(res.data[0].isPersonal ==1){
                                                val intent =Intent(context,PersonalChannelActivity::class.java)
                                                intent.putExtra("chanageId",chanageId)
                                                activity?.startActivity(intent)
                                            }else{
                                                 if(res.data[0].status ==2 && util.isEmpty( res.data[0].password)){
                                                     val intent =Intent(context,ChanageChatActivity::class.java)
                                                     intent.putExtra("chanageId",chanageId)
                                                     activity?.startActivity(intent)
                                                 }else{
                                                     val intent =Intent(context,PreviewChanageChatActivity::class.java)
                                                     intent.putExtra("chanageId",chanageId)
                                                     activity?.startActivity(intent)
                                                 }
                                            }
                                        }else{
                                            myToast("房间不存在")
                                        }
                                    }else{
                                        // A reply whose status is not 200 shows the server's msg
                                        // text.
                                        myToast(res.msg)
                                    }
                                }
                            }
                        }

                    }
                }, null, true
            )
        }
        requireView().findViewById<ImageView>(R.id.settingBtn).setOnClickListener {
            // The first menu lists only "背景图". Its handler opens the filter popup when the chosen
            // text equals the circle-filter label, and otherwise opens the four-choice background
            // menu.
            util.popBottomView(requireActivity(), listOf("背景图"), object : OnItemClickListener{
                override fun onclick(text: String, index: Int) {
                    if(text == "是否只看我的圈子"){
                       showSet()
                    }else{
                        util.popBottomView(requireActivity(), listOf("暗黑","梦海","水母","星空"), object : OnItemClickListener{
                            override fun onclick(text: String, index: Int) {
                                // A label outside these four leaves findback unchanged, but the
                                // toast and setImageResource below still run with the previous
                                // value.
                                when(text){
                                    "星空" -> findback = R.drawable.xingkong
                                    "暗黑" -> findback = R.drawable.night
                                    "梦海" -> findback = R.drawable.menghai
                                    "水母" -> findback = R.drawable.shuimu
                                }
                                myToast("切换成功")
                                // The new id is applied at once and also persisted, so the next
                                // initData restores it through the check above.
                                requireView().findViewById<ImageView>(R.id.backImg).setImageResource(findback)

                            }
                        })
                    }
                }
            })
        }

        // Captured by the yuleBtn handler as its debounce clock; it starts at setup time, so a tap
        // within the first second after initData is also ignored.
        var lastClickTime = System.currentTimeMillis()
        requireView().findViewById<LinearLayout>(R.id.bianlunBtn).setOnClickListener {
            // A user id of zero or below is treated as logged out and gets the login prompt
            // instead of the page.
            if(AppApplication.userinfo.id <= 0){
                util.showLogin(requireContext())
                return@setOnClickListener
            }
            val intentNew = Intent(context, WebActivity::class.java)
            intentNew.putExtra("type", "赛制")
            intentNew.putExtra("quanziId", 1)
            intentNew.putExtra("quanziType",1)
            // Request code 105 is matched in onActivityResult, which opens the returned room in
            // preview with isShare set.
            startActivityForResult(intentNew, 105)
        }

        requireView().findViewById<LinearLayout>(R.id.yuleBtn).setOnClickListener {
            if(AppApplication.userinfo.id <= 0){
                util.showLogin(requireContext())
                return@setOnClickListener
            }
            val now = System.currentTimeMillis()
            val ms = now - lastClickTime
            // Taps closer than one second apart are dropped: with lastClickTime 10000, a tap at
            // 10500 gives 500 and is ignored, and a tap at 11200 gives 1200, so it proceeds and
            // moves lastClickTime to 11200. A negative gap passes.
            if (ms in 0..1000) {
                return@setOnClickListener
            }
            lastClickTime = now

            // Started without a chanageId extra, unlike the room-number path above.
            val intent =Intent(activity,PersonalChannelActivity::class.java)
            activity?.startActivity(intent)
        }
        requireView().findViewById<LinearLayout>(R.id.qianbao).setOnClickListener {
            // Only id 0 counts as logged out here, unlike the "<= 0" checks on the other buttons.
            if (AppApplication.userinfo.id == 0) {
                myToast("请先登录")
                return@setOnClickListener
            }else {
                val intent = Intent(context, WebActivity::class.java)
                intent.putExtra("type", "我的钱包")
                startActivity(intent)
            }
        }
        requireView().findViewById<ImageView>(R.id.publishBtn).setOnClickListener {
            val intentNew = Intent(context, WebActivity::class.java)
            intentNew.putExtra("type", "发布动态")
            // Request code 101 is handled in onActivityResult, which refreshes the current page
            // and opens the new post by its type.
            startActivityForResult(intentNew, 101)
        }

        // Page indices follow the order of list: publishBtn shows only on page 2, and yuleBtn and
        // bianlunBtn only on page 0.
        requireView().findViewById<ViewPager2>(R.id.vp).registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                if(position == 2){
                    requireView().findViewById<ImageView>(R.id.publishBtn).visibility =View.VISIBLE
                }else{
                    requireView().findViewById<ImageView>(R.id.publishBtn).visibility =View.GONE
                }
                if(position == 0){
                    requireView().findViewById<LinearLayout>(R.id.yuleBtn).visibility =View.VISIBLE
                    requireView().findViewById<LinearLayout>(R.id.bianlunBtn).visibility =View.VISIBLE
                }else {
                    requireView().findViewById<LinearLayout>(R.id.yuleBtn).visibility =View.GONE
                    requireView().findViewById<LinearLayout>(R.id.bianlunBtn).visibility =View.GONE
                }
            }
        })

    }

    /**
     * Shows a popup with one switch under settingBtn; logged-out users get a toast instead.
     */
    fun showSet(){
        if (AppApplication.userinfo.id == 0) {
            myToast("请先登录")
            return
        }
        val view = View.inflate(context, R.layout.setting_quanzi, null)
        val sb = view.findViewById<SwitchButton>(R.id.switch_button)
        // The switch starts from the stored value, so it reflects earlier choices after a restart.
        sb.isChecked = onlyMyQuanzi == 1
        sb.setOnCheckedChangeListener { buttonView, isChecked ->
            onlyMyQuanzi = if (sb.isChecked) 1 else 0
            // Each child of the three known types gets the new value and is told to reload via
            // update11; touching list here creates the children if the pager has not already done
            // so.
            list.forEach {
                if(it is XindeSubjectFragment){
                    it.setOnlyQuanzi(onlyMyQuanzi)
                    it.update11()
                }else if (it is ZhiboFragment){
                    it.setOnlyQuanzi(onlyMyQuanzi)
                    it.update11()
                }else if (it is TiaozhanListFragment){
                    it.setOnlyQuanzi(onlyMyQuanzi)
                    it.update11()
                }
            }
            // The popup closes after every toggle, so each change needs a new showSet call.
            mPopWindow?.dismiss()
        }
        // Focusable with wrap-content size, so touches outside the popup can dismiss it; it is
        // anchored below settingBtn.
        mPopWindow = PopupWindow(view)
        mPopWindow?.isFocusable = true
        mPopWindow?.width = ViewGroup.LayoutParams.WRAP_CONTENT
        mPopWindow?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        mPopWindow?.showAsDropDown(requireView().findViewById<ImageView>(R.id.settingBtn))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request 30 rebuilds the pager and then opens SaishiCenterActivity for the returned id
        // under request code 20.
        if(resultCode == Activity.RESULT_OK && requestCode == 30){
            updateData()
            if(data !=null){
                val returnData= data.getParcelableExtra<returnData>("returnData")
                val intent = Intent(context, SaishiCenterActivity::class.java)
                intent.putExtra("saishiId",returnData?.id)
                startActivityForResult(intent,20)
            }
        }
        // Request 105 opens the returned room in preview with isShare 1, then refreshes the
        // visible page.
        if(requestCode ==105 && resultCode == Activity.RESULT_OK){
            if(data !=null) {
                val returnData = data.getParcelableExtra<returnData>("returnData")
                val intent =Intent(context, PreviewChanageChatActivity::class.java)
                intent.putExtra("isShare",1)
                intent.putExtra("chanageId",returnData?.id)
                startActivity(intent)


                // Runs after startActivity returns, so the refresh is queued while the preview
                // screen is opening.
                update()
            }
        }
        // Request 101 refreshes the current page before routing; a result without data does
        // neither.
        if(requestCode ==101 && resultCode == Activity.RESULT_OK){
            if(data !=null) {
                val returnData = data.getParcelableExtra<returnData>("returnData")
                update()
                if(returnData!=null){
                    // Types 5 and 6 open XindeActivity, types 0 and 3 open SubjectDetailActivity,
                    // and any other type only refreshes the page.
                    if(returnData.type ==5 || returnData.type ==6){
                        val intent = Intent(context, XindeActivity::class.java)
                        intent.putExtra("subjectId",returnData.id)
                        startActivity(intent)
                    }else if(returnData.type ==0 || returnData.type ==3){
                        val intent = Intent(context, SubjectDetailActivity::class.java)
                        intent.putExtra("subjectId",returnData.id)
                        startActivity(intent)
                    }
                }
            }
        }
    }

    /**
     * Rebuilds the tab strip and gives the pager a fresh adapter over the same child fragment
     * instances. It is called once from initData and again after a request-30 result.
     */
    fun updateData(){
        initMagicIndicator()
        // The adapter receives a copy of list, so the lazy list itself is never changed through
        // it.
        val vpAdapter = pagerAdapter(this, ArrayList(list))
        //给ViewPager2设置适配器
        requireView().findViewById<ViewPager2>(R.id.vp)?.adapter = vpAdapter
        // Keeps one page on each side of the current one alive, so at most three children stay
        // created while paging.
        requireView().findViewById<ViewPager2>(R.id.vp)?.offscreenPageLimit = 1
    }

    /**
     * Creates a new CommonNavigator each time, attaches it to magic_indicator and passes the
     * indicator and the pager to util.bindViewPager2 together.
     */
    private fun initMagicIndicator() {

        mCommonNavigator = CommonNavigator(requireContext())
        mCommonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                // titles is never null, so this is always 3 and tab index i maps to pager page i.
                return titles?.size ?: 0
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val simplePagerTitleView = ScaleTransitionPagerTitleView(context)
                simplePagerTitleView.text = titles?.get(index)
                simplePagerTitleView.textSize = 20f
                simplePagerTitleView.selectedColor = context.getColor(R.color.white)
                simplePagerTitleView.normalColor = context.getColor(R.color.PurpleColor2)
                simplePagerTitleView.setOnClickListener {
                    // Tapping a tab switches the pager to the same index.
                    requireView().findViewById<ViewPager2>(R.id.vp)?.currentItem =index
                }
                simplePagerTitleView.setPadding(15,0,15,0)
                return simplePagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                // MODE_EXACTLY draws the indicator at the fixed lineWidth, here 16 dp wide and 8
                // dp tall with a 4 dp corner radius, instead of sizing it to the title.
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.lineHeight = UIUtil.dip2px(context, 8.0).toFloat()
                indicator.lineWidth = UIUtil.dip2px(context, 16.0).toFloat()
                indicator.roundRadius = UIUtil.dip2px(context, 4.0).toFloat()
                indicator.startInterpolator = AccelerateInterpolator()
                indicator.endInterpolator = DecelerateInterpolator(2.0f)
                indicator.setColors(context.getColor(R.color.white))
                return indicator
            }
        }
        requireView().findViewById<MagicIndicator>(R.id.magic_indicator).navigator = mCommonNavigator
        util.bindViewPager2(requireView().findViewById(R.id.magic_indicator),requireView().findViewById<ViewPager2>(R.id.vp))
    }

    /**
     * Asks whichever child is on screen to reload through BaseFragment.refreshData, for example
     * page 2 after a new post is published.
     */
    fun update(){
        if(list.size >0){
            // The pager's current index picks the child from list, so both must keep the same
            // order.
            val f = list[requireView().findViewById<ViewPager2>(R.id.vp)?.currentItem!!]
            (f as BaseFragment).refreshData()
        }
    }

}
