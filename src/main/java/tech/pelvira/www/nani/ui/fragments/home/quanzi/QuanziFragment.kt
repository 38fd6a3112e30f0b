/*
 * Home-screen fragment that shows four titled tabs in a ViewPager2 under a MagicIndicator tab
 * strip, plus a row of shortcut buttons that open other screens. The first time it appears it
 * shows a privacy dialog that cannot be cancelled, and it records acceptance in the userxuzhi
 * preference. initData sets up the indicator, the pager adapter built from list, and the click
 * listeners. The floating btnM1 button picks its target from the type of the child at the current
 * pager position. Results come back through the startActivityForArt launcher or through
 * onActivityResult, which can refresh the visible child via update().
 */
package tech.pelvira.www.nani.ui.fragments.home.quanzi

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import cc.shinichi.library.ImagePreview
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.article.ArticleActivity
import tech.pelvira.www.nani.article.ArticleInfoActivity
import tech.pelvira.www.nani.article.argumentFragment
import tech.pelvira.www.nani.base.BaseFragment
import tech.pelvira.www.nani.config.AppConfig
import tech.pelvira.www.nani.models.urls.datamodel.returnData
import tech.pelvira.www.nani.ui.activitys.SearchActivity
import tech.pelvira.www.nani.ui.activitys.WebActivity
import tech.pelvira.www.nani.ui.activitys.XindeActivity
import tech.pelvira.www.nani.ui.course.list.CourseListFragment
import tech.pelvira.www.nani.ui.fragments.PopReasonListFragment
import tech.pelvira.www.nani.ui.fragments.center.MyArgumentListFragment
import tech.pelvira.www.nani.ui.fragments.home.Saishi.ZhanduiGroupFragment
import tech.pelvira.www.nani.ui.fragments.home.rank.BianshouActivity
import tech.pelvira.www.nani.ui.qrcode.EasyCaptureActivity
import tech.pelvira.www.nani.ui.quick.QuickViewActivity
import tech.pelvira.www.nani.ui.saishi.SaishiListFragment
import tech.pelvira.www.nani.utils.MySpannableString
import tech.pelvira.www.nani.utils.Preference
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.viewcomponent.ScaleTransitionPagerTitleView
import tech.pelvira.www.nani.widget.MyTextView
import tech.pelvira.www.nani.utils.pagerAdapter

class QuanziFragment : BaseFragment() {

    /**
     * Created once per fragment instance on first access. The order must match titles, the
     * position cases in onPageSelected and the type checks behind btnM1, because the code assumes
     * pager position n shows list[n].
     */
    val list:List<Fragment> by lazy {
        listOf(
            CourseListFragment(),
            MyArgumentListFragment().apply {
                setAll(1)
            },
            PopReasonListFragment().apply {
                setAll(1)
            },
            argumentFragment()
        )
    }
    var list1=ArrayList<Fragment>()
    /**
     * Its size is the tab count reported to the navigator, so it must stay the same length as
     * list, which is four here.
     */
    var titles = arrayListOf("课程","论证","反驳","笔记")

    // Whether the user has accepted the privacy notice (0 = not yet)
    var userxuzhi by Preference("userxuzhi",0)

    /**
     * Stays null until initMagicIndicator creates it.
     */
    private var mCommonNavigator: CommonNavigator? = null

    /**
     * The layout is inflated with no parent view, so the caller attaches the returned view.
     */
    override fun initView(): View {

        val rootView = View.inflate(activity, R.layout.fragment_quanzi, null)
        return rootView
    }

    override fun initData() {
            @Suppress("DEPRECATION")
            view?.setBackgroundColor(context!!.getColor(R.color.lighterrColor))

        // Runs only while the stored value is 0. Confirming writes 1, so later calls skip the
        // dialog for as long as Preference keeps the value.
        if (userxuzhi==0){
            val popWindowLayout = View.inflate(context, R.layout.privacy_view, null)
            val tongyiBtn = popWindowLayout.findViewById<TextView>(R.id.confirm)
            val noBtn = popWindowLayout.findViewById<TextView>(R.id.quit)
            val text1 = popWindowLayout.findViewById<TextView>(R.id.text)
           // Each first(...) selects one bracketed title in the text, and the chained onClick and
           // textColor calls that follow make that title a blue link on text1 that opens
           // WebActivity.
           val content1 = MySpannableString(requireContext(),"欢迎使用论否 app\n\n" +
                   "在你同意APP隐私政策协议后，为了保障软件与服务正常运行，我们将会收集你的IP，IMSI，IMEI，应用列表，设备序列号，MAC地址，以保障APP正常数据统计和风险控制\n\n" +
                   "论否有严格的数据保护及管理措施，我们会采取安全保障措施努力保护您的个人信息不丢失，不被未经授权地访问、使用、披露、修改或损坏以及其它形式的非法处理。\n\n" +
                   "您可以详细阅读并完整的《用户协议》和《隐私协议》，《社区管理规定》")
               .first("《用户协议》")
               .onClick(text1){
                   val intent = Intent(context, WebActivity::class.java)
                   intent.putExtra("type", "网页")
                   // The page address is AppConfig.STATICDOMAIN followed by a fixed static path.
                   // The other two links follow the same pattern.
                   intent.putExtra("url", AppConfig.STATICDOMAIN +"/static/agreement.html")
                   startActivity(intent)}
               .textColor(R.color.colorBlue) .first("《隐私协议》")
               .onClick(text1){
               val intent = Intent(context, WebActivity::class.java)
               intent.putExtra("type", "网页")
               intent.putExtra("url", AppConfig.STATICDOMAIN +"/static/secret.html")
               startActivity(intent)}
               .textColor(R.color.colorBlue).first("《社区管理规定》")
               .onClick(text1){
                   val intent = Intent(context, WebActivity::class.java)
                   intent.putExtra("type", "网页")
                   intent.putExtra("url", AppConfig.STATICDOMAIN +"/static/guize.html")
                   startActivity(intent)}
               .textColor(R.color.colorBlue)


            text1.setText(content1)
            // Cancelling is turned off, so Back or a tap outside cannot close the dialog and one
            // of its two buttons must be used.
            val popDialog = AlertDialog.Builder(requireContext()).setView(popWindowLayout).setCancelable(false).show()
            tongyiBtn.setOnClickListener {
                popDialog.dismiss()
                userxuzhi=1
                // The second setShowDownButton call sets the value left in effect, so accepting
                // enables the image download button.
                ImagePreview.getInstance().setShowDownButton(false).setShowDownButton(true)
                // App-wide registration runs only after the user accepts and never on the refuse
                // path.
                AppApplication.getInstance().registerSome()

            }
            // This line is outside the listeners, so it runs as soon as the dialog is shown and
            // hides the download button until the user accepts.
            ImagePreview.getInstance().setShowDownButton(false).setShowDownButton(false)

            // Refusing leaves userxuzhi at 0, so the dialog appears again the next time initData
            // runs. The explanatory dialog is shown only while the fragment still has an activity.
            noBtn.setOnClickListener {
                popDialog.dismiss()
                activity?.let { util.popDialog(it,  "说明","因您拒绝对您的手机隐私访问功能,以下功能将不能使用:微信，qq分享功能，将不能收到任何消息通知，等部分其他功能将不能正常使用") }
            }
        }

        // Must run after the view exists, because initMagicIndicator reads views through
        // requireView().
        initMagicIndicator()
        // Keeps one page on each side of the current page alive.
        requireView().findViewById<ViewPager2>(R.id.viewPager)?.offscreenPageLimit = 1
        // The adapter receives a new ArrayList holding the same fragment instances, so indexes
        // into list still match pager positions.
        requireView().findViewById<ViewPager2>(R.id.viewPager)?.adapter= pagerAdapter(this, ArrayList(list))

        // Each shortcut starts a screen. For WebActivity the "type" extra chooses which content it
        // loads.
        val ll1 = requireView().findViewById<LinearLayout>(R.id.yitiBtn)
        ll1.setOnClickListener {
            val intent = Intent(context, WebActivity::class.java)
            intent.putExtra("type", "辩题")
            startActivity(intent)
        }

        val ll2 = requireView().findViewById<LinearLayout>(R.id.bianshouBtn)
        ll2.setOnClickListener {
            val intent = Intent(context, BianshouActivity::class.java)
            startActivity(intent)
        }

        val ll3 = requireView().findViewById<LinearLayout>(R.id.huifangBtn)
        ll3.setOnClickListener {
            val intent = Intent(context, WebActivity::class.java)
            intent.putExtra("type", "全部社团")
            context?.startActivity(intent)
        }

        val ll4 = requireView().findViewById<RelativeLayout>(R.id.searchBtn)
        ll4.setOnClickListener {
            val intent = Intent(context, SearchActivity::class.java)
            startActivity(intent)
        }

        val ll5 = requireView().findViewById<ImageView>(R.id.saoma)
        ll5.setOnClickListener {
            val intent = Intent(context, EasyCaptureActivity::class.java)
            startActivity(intent)
        }

        val ll6 = requireView().findViewById<LinearLayout>(R.id.serviceB)
        ll6.setOnClickListener {
            val intent = Intent(context, WebActivity::class.java)
            intent.putExtra("type", "全部活动")
            startActivity(intent)
        }

        val ll7 = requireView().findViewById<LinearLayout>(R.id.renwuBtn)
        ll7.setOnClickListener {
            val intent = Intent(activity, WebActivity::class.java)
            intent.putExtra("type", "任务")
            activity?.startActivity(intent)
        }

        // The action depends on the class of list[currentItem]. The argument and rebuttal tabs
        // open QuickViewActivity, and the notes tab opens ArticleActivity through the launcher.
        // The course tab at position 0 matches no branch, and onPageSelected hides the button
        // there.
        val btnM1 = requireView().findViewById<LinearLayout>(R.id.btnM1)
        btnM1.setOnClickListener {
            context?.let {
            // context?.let makes the tap do nothing if the fragment is no longer attached.
            if (list[requireView().findViewById<ViewPager2>(R.id.viewPager)!!.currentItem] is MyArgumentListFragment || list[requireView().findViewById<ViewPager2>(R.id.viewPager)!!.currentItem] is PopReasonListFragment) {
                val intent = Intent(context, QuickViewActivity::class.java)
                context?.startActivity(intent)
            }else if (list[requireView().findViewById<ViewPager2>(R.id.viewPager)!!.currentItem] is argumentFragment) {
                val intent = Intent(context, ArticleActivity::class.java)
                // The result is handled by the launcher callback registered in init, not by
                // onActivityResult.
                startActivityForArt.launch(intent)
            } else if (list[requireView().findViewById<ViewPager2>(R.id.viewPager)!!.currentItem] is ZhanduiGroupFragment) {
                val intent = Intent(it, WebActivity::class.java)
                intent.putExtra("quanziId",1)
                intent.putExtra("type", "建组")
                intent.putExtra("tuanduiId",1)
                startActivityForResult(intent,50)
            } else if (list[requireView().findViewById<ViewPager2>(R.id.viewPager)!!.currentItem] is SaishiListFragment) {
                    val intent = Intent(context, WebActivity::class.java)
                    intent.putExtra("quanziId",1)
                    intent.putExtra("type", "创建活动")
                    startActivityForResult(intent,30)
                }
            }
        }
    }
    /**
     * AndroidX only allows registerForActivityResult before the fragment is created, so the
     * registration runs in the initializer and the property cannot be assigned later.
     */
    lateinit var startActivityForArt: ActivityResultLauncher<Intent>
    init {
        // On RESULT_OK the returned articleId opens ArticleInfoActivity. For example, a result
        // carrying articleId 42 starts ArticleInfoActivity with articleId 42. A result without the
        // extra gives 0, and a result without data gives null. Other result codes are ignored.
        startActivityForArt = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                // There are no request codes
                val data: Intent? = result.data
                val articleid = data?.getIntExtra("articleId",0)
                val intent = Intent(context, ArticleInfoActivity::class.java)
                intent.putExtra("articleId",articleid)
                startActivity(intent)
            }
        }
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private fun initMagicIndicator() {
        // A new navigator is built on each call and replaces the one held in mCommonNavigator.
        mCommonNavigator = CommonNavigator(context)
        mCommonNavigator!!.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return titles.size
            }

            // Called by the navigator once for each index from 0 to getCount() - 1. Each title
            // scales between the gray and blue colors as pages are selected.
            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val simplePagerTitleView = ScaleTransitionPagerTitleView(context)
                simplePagerTitleView.text = titles[index]
                simplePagerTitleView.textSize = 16f
                simplePagerTitleView.setSelectedColor(context.getColor(R.color.colorBlue))
                simplePagerTitleView.setNormalColor(context.getColor(R.color.colorGray))
                // Tapping a title moves the pager to that page, and the indicator follows through
                // the binding set up below.
                simplePagerTitleView.setOnClickListener { requireView().findViewById<ViewPager2>(R.id.viewPager).currentItem = index }
                // The padding is in raw pixels, unlike the indicator sizes below, which are
                // converted from dp.
                simplePagerTitleView.setPadding(15, 0, 15, 0)
                return simplePagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                // In MODE_EXACTLY the line uses the fixed lineWidth instead of matching the width
                // of the title.
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                // dip2px converts dp to pixels for the screen density. For example, 8 dp becomes
                // 24 px at a density of 3.
                indicator.lineHeight = UIUtil.dip2px(context, 8.0).toFloat()
                indicator.lineWidth = UIUtil.dip2px(context, 16.0).toFloat()
                indicator.roundRadius = UIUtil.dip2px(context, 4.0).toFloat()
                indicator.startInterpolator = AccelerateInterpolator()
                indicator.endInterpolator = DecelerateInterpolator(2.0f)
                indicator.setColors(context.getColor(R.color.colorBlue))
                return indicator
            }
        }
        requireView().findViewById<MagicIndicator>(R.id.magic_indicator).navigator = mCommonNavigator
        // util.bindViewPager2 links the pager's scrolling and selection to the indicator, so the
        // two stay in step.
        util.bindViewPager2(requireView().findViewById<MagicIndicator>(R.id.magic_indicator), requireView().findViewById<ViewPager2>(R.id.viewPager))
        requireView().findViewById<ViewPager2>(R.id.viewPager).registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback(){
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // The action button is hidden on the course tab, because btnM1 has no branch for
                // that child.
                if (position==0) {
                    requireView().findViewById<LinearLayout>(R.id.btnM1).visibility=View.GONE
                }else{
                    requireView().findViewById<LinearLayout>(R.id.btnM1).visibility=View.VISIBLE
                }
                    // Sets the button label for the selected position. A position that no case
                    // matches, such as 0, keeps whatever text was set before.
                    when (position) {
                        1, 2 ->
                            requireView().findViewById<MyTextView>(R.id.btnT1).text = "我要出论"
                        3 ->
                            requireView().findViewById<MyTextView>(R.id.btnT1).text = "写笔记"
                        4 ->
                            requireView().findViewById<MyTextView>(R.id.btnT1).text = "建立群"
                        5 ->
                            requireView().findViewById<MyTextView>(R.id.btnT1).text = "发布活动"
                    }

            }
        })
    }


    //刷新当前数据
    fun update() {
        // The cast throws if the current child is not a BaseFragment. refreshData runs only on the
        // visible page, not on the offscreen ones.
        if (list.size > 0) {
            (list[requireView().findViewById<ViewPager2>(R.id.viewPager)!!.currentItem] as BaseFragment).refreshData()
        }
    }


    /**
     * Handles requests started with the older startActivityForResult. Request code 10 with
     * RESULT_OK refreshes the visible child, and request code 101 is handled below.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                10 -> update()
            }
        }
        if (requestCode == 101) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    val returnData = data.getParcelableExtra<returnData>("returnData")
                    if (returnData!=null){
                        // When the returned object has type 5, XindeActivity opens with its id as
                        // subjectId. Any non-null returnData then refreshes the current tab,
                        // whatever its type.
                        if (returnData.type==5){
                            val intent = Intent(context, XindeActivity::class.java)
                            intent.putExtra("subjectId",returnData.id)
                            startActivity(intent)
                        }

                        update()
                    }


                }
            }

        }

    }


}
