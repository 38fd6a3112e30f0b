/*
 * Home screen fragment that shows five ZhiboFragment pages in a ViewPager under a tab strip, and
 * adds search, QR-scan and topic buttons, pull-to-refresh, a dialog that opens a chat by numeric
 * ID, and a consent dialog. initView inflates the layout, and initData must run after it because
 * every lookup goes through requireView(). titles and list are parallel: index i of titles labels
 * list[i], and the tab clicks, the pager adapter and update() all index them by the pager's
 * currentItem. Refresh flows from a pull, refresh() or a matching activity result into update(),
 * which refreshes only the visible page.
 */
package tech.pelvira.www.nani.ui.fragments.home

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.scwang.smartrefresh.layout.SmartRefreshLayout

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.base.BaseFragment
import tech.pelvira.www.nani.config.AppConfig
import tech.pelvira.www.nani.search.SearchActivity
import tech.pelvira.www.nani.WebActivity
import tech.pelvira.www.nani.publish.chanage.PreviewChanageChatActivity
import tech.pelvira.www.nani.yuyin.zhibo.ZhiboFragment
import tech.pelvira.www.nani.ui.fragments.home.Zhibo.ZhiboItem
import tech.pelvira.www.nani.ui.fragments.liuchen.ChooseSaizhiActivity
import tech.pelvira.www.nani.ui.fragments.liuchen.saizhitemplate.ChooseTemplateActivity
import tech.pelvira.www.nani.ui.qrcode.EasyCaptureActivity
import tech.pelvira.www.nani.utils.BusinessFragmentPagerAdapter
import tech.pelvira.www.nani.utils.MySpannableString
import tech.pelvira.www.nani.utils.Preference
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.widget.ScaleTransitionPagerTitleView
import tech.pelvira.www.nani.widget.MyTextView
import tech.pelvira.www.nani.widget.TipView

class HomeFragment : BaseFragment() {
    /**
     * Built once, on first access. The pages are in this order: no arguments, typeS 1, typeS 2,
     * typeS 200, typeS 100. frag5 is created before frag6 but placed last, so reordering either
     * list alone would mislabel the tabs.
     */
    val list by lazy<List<Fragment>> {
        val frag1 = ZhiboFragment()
        val frag2 = ZhiboFragment()
        frag2.arguments = Bundle().apply {
            this.putInt("typeS", 1)
        }

        val frag3 = ZhiboFragment()
        frag3.arguments = Bundle().apply {
            this.putInt("typeS", 2)
        }

        val frag5 = ZhiboFragment()
        frag5.arguments = Bundle().apply {
            this.putInt("typeS", 100)
        }

        val frag6 = ZhiboFragment()
        frag6.arguments = Bundle().apply {
            this.putInt("typeS", 200)
        }
        listOf(
            frag1,
            frag2,
            frag3,
            frag6,
            frag5
        )
    }

    /**
     * Read and written through Preference under key "userxuzhi", default 0. While it is 0,
     * initData shows the consent dialog, and the agree button sets it to 1.
     */
    var userxuzhi by Preference("userxuzhi", 0)


    /**
     * Null until initMagicIndicator assigns it.
     */
    private var mCommonNavigator: CommonNavigator? = null


    /**
     * Its size is the tab count, and each entry labels the page at the same index in list.
     */
    var titles = arrayListOf<String>("全部", "辩论", "闲聊", "娱乐", "其他")

    override fun initView(): View {
        return View.inflate(activity, R.layout.fragment_best, null)
    }

    /**
     * The launch goes through the host activity with request code 105, so the result reaches the
     * activity's onActivityResult and not this fragment's, which reacts only to code 10.
     */
    fun goSaizhi() {
        val intent = Intent(activity, ChooseSaizhiActivity::class.java)
        activity?.startActivityForResult(intent, 105)
    }

    /**
     * Uses the same request code 105 as goSaizhi, so the host activity cannot tell the two results
     * apart by code.
     */
    fun goTemplate() {
        val intent = Intent(activity, ChooseTemplateActivity::class.java)
        activity?.startActivityForResult(intent, 105)
    }

    /**
     * Fire-and-forget launch with no result expected.
     */
    fun goH() {
        val mIntent = Intent(context, WebActivity::class.java)
        mIntent.putExtra("type", "语音房回放")
        context?.startActivity(mIntent)
    }

    fun showFind() {
        // The local starts as null on every call, so each call builds and shows a new dialog.
        var dialog: AlertDialog? = null
        dialog?.apply {

        } ?: run {
            val inflater = LayoutInflater.from(context)
            val insertView: View =
                inflater.inflate(R.layout.item_suiliao, activity?.window?.decorView as ViewGroup, false)
            val submit = insertView.findViewById<MyTextView>(R.id.submit)
            val editViewinput = insertView.findViewById<EditText>(R.id.pswInput)
            // Restricts the keyboard to digits.
            editViewinput.inputType = EditorInfo.TYPE_CLASS_NUMBER
            submit.setOnClickListener {
                // The checks run in this order: empty shows "ID不为空", a leading '0' is rejected,
                // and more than 7 characters is rejected. For example, "1234567" passes and
                // becomes chanageId 1234567, while "0123" and "12345678" are refused. Seven digits
                // at most keeps the value, 9999999 at most, inside Int range.
                if (!util.isEmpty(editViewinput.text)) {
                    val s = editViewinput.text.toString();
                    if (s[0] == '0') {
                        TipView.getInstance()?.show("请输入正常数字")
                        return@setOnClickListener
                    }
                    if (s.length > 7) {
                        TipView.getInstance()?.show("请输入不超过7位数字")
                        return@setOnClickListener
                    }
                    // Spaces are removed before parsing.
                    val chanageId = s.replace(" ", "").toInt()
                    val intent = Intent(this.context, PreviewChanageChatActivity::class.java)
                    intent.putExtra("chanageId", chanageId)
                    this.activity?.startActivity(intent)
                    // The lambda captures the local dialog, which is assigned when the builder
                    // runs below, before any click can happen, so dismiss reaches the shown
                    // dialog.
                    dialog?.dismiss()
                } else {
                    TipView.getInstance()?.show("ID不为空")
                }
            }
            // requireActivity() throws if the fragment is detached.
            dialog = AlertDialog.Builder(requireActivity())!!.setView(insertView).create()
        }
        dialog?.show()


    }


    /**
     * Sets up the indicator before the adapter. The indicator's tab listeners and update() look up
     * the same viewPager by ID.
     */
    override fun initData() {
        requireView().findViewById<ZhiboItem>(R.id.zhiboItem).setFrag(this)
        initMagicIndicator()
        // A limit equal to the page count (5) keeps every page retained while swiping, because no
        // page is more than four positions from the current one.
        requireView().findViewById<ViewPager>(R.id.viewPager)?.offscreenPageLimit = list.size
        // The adapter receives titles and list in matching order.
        requireView().findViewById<ViewPager>(R.id.viewPager)?.adapter = BusinessFragmentPagerAdapter(
            childFragmentManager,
            titles,
            list
        )
        requireView().findViewById<RelativeLayout>(R.id.searchBtn).setOnClickListener {
            val intent = Intent(this.context, SearchActivity::class.java)
            this.startActivity(intent)
        }
        requireView().findViewById<ImageView>(R.id.saoma).setOnClickListener {
            val mIntent = Intent(context, EasyCaptureActivity::class.java)
            this.startActivity(mIntent)
        }
        // Like goSaizhi, this result goes to the host activity under code 105.
        requireView().findViewById<ImageView>(R.id.voiceBtn).setOnClickListener {
            val mIntent = Intent(activity, WebActivity::class.java)
            mIntent.putExtra("type", "选择议题")
            activity?.startActivityForResult(mIntent, 105)
        }
        //加载协议
        if (userxuzhi == 0) {
            // Only built while userxuzhi is still 0.
            val privacy_view: View = View.inflate(context, R.layout.privacy_view, null)
            val agree = privacy_view.findViewById<TextView>(R.id.agree)
            val quit = privacy_view.findViewById<TextView>(R.id.quit)
            val text = privacy_view.findViewById<TextView>(R.id.text)
            // Each bracketed title is located with first(...), made clickable on the text view and
            // coloured blue. Each one opens WebActivity in "网页" mode with a page under
            // AppConfig.STATICDOMAIN.
            val string = MySpannableString(requireContext(), "欢迎使用论否app\n" +
                    "\n" +
                    "在使用我们的产品和服务之前，请您先阅读并充分理解《用户协议》和《隐私协议》，《社区管理规定》\n" +
                    "\n" +
                    "论否有严格的数据保护及管理措施，我们会采取安全保障措施努力保护您的个人信息不丢失，不被未经授权地访问、使用、披露、修改或损坏以及其它形式的非法处理。")
                .first("《用户协议》")
                .onClick(text) {
                    val mIntent = Intent(this@HomeFragment.context, WebActivity::class.java)
                    mIntent.putExtra("type", "网页")
                    mIntent.putExtra("url", AppConfig.STATICDOMAIN + "/static/agreement.html")
                    startActivity(mIntent)
                }.textColor(R.color.colorBlue)
                .first("《隐私协议》").onClick(text) {
                    val mIntent = Intent(this@HomeFragment.context, WebActivity::class.java)
                    mIntent.putExtra("type", "网页")
                    mIntent.putExtra("url", AppConfig.STATICDOMAIN + "/static/secret.html")
                    startActivity(mIntent)
                }.textColor(R.color.colorBlue)
                .first("《社区管理规定》").onClick(
                    text
                ) {
                    val mIntent = Intent(this@HomeFragment.context, WebActivity::class.java)
                    mIntent.putExtra("type", "网页")
                    mIntent.putExtra("url", AppConfig.STATICDOMAIN + "/static/guize.html")
                    startActivity(mIntent)
                }.textColor(R.color.colorBlue)
            text?.setText(string)
            // With setCancelable(false), back or outside taps cannot close it. Only agree
            // dismisses it, and agree also stores 1 so later initData calls skip it.
            val dialog = AlertDialog.Builder(requireContext()).setView(privacy_view).setCancelable(false).show()
            agree.setOnClickListener {
                dialog.dismiss()
                userxuzhi = 1
            }
            // Killing the process leaves userxuzhi at 0, so the dialog appears again on the next
            // launch.
            quit.setOnClickListener {
                //退出
                android.os.Process.killProcess(android.os.Process.myPid())
            }
        }
    }


    private fun initMagicIndicator() {
        val magicIndicator = requireView().findViewById<MagicIndicator>(R.id.magic_indicator)
        // context!! throws if the fragment is not attached.
        magicIndicator.setBackgroundColor(context!!.getColor(R.color.colorWhite))
        mCommonNavigator = CommonNavigator(context)
        mCommonNavigator!!.setAdapter(object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return titles.size
            }

            override fun getTitleView(context: Context, index: Int):
                    IPagerTitleView {
                val simplePagerTitleView =
                    ScaleTransitionPagerTitleView(context)
                simplePagerTitleView.text = titles[index]
                simplePagerTitleView.textSize = 16f
                simplePagerTitleView.setSelectedColor(context.getColor(R.color.colorBlue))
                simplePagerTitleView.normalColor = context.getColor(R.color.colorGray)
                // A tap on a tab moves the pager to the same index, and ViewPagerHelper keeps the
                // indicator in step.
                simplePagerTitleView.setOnClickListener {
                    requireView().findViewById<ViewPager>(R.id.viewPager).currentItem =
                        index
                }
                // The padding is in raw pixels, 15 px, not dp, unlike the indicator sizes below.
                simplePagerTitleView.setPadding(15, 0, 15, 0)
                return simplePagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator =
                    LinePagerIndicator(context)
                // MODE_EXACTLY uses lineWidth, so the indicator is a fixed 8dp by 8dp shape. The
                // 4dp radius is half the height, which makes it round. For example, at 3x density
                // that is 24 px by 24 px with a 12 px radius.
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.lineHeight = UIUtil.dip2px(context, 8.0).toFloat()
                indicator.lineWidth = UIUtil.dip2px(context, 8.0).toFloat()
                indicator.roundRadius = UIUtil.dip2px(context, 4.0).toFloat()
                indicator.startInterpolator = AccelerateInterpolator()
                indicator.endInterpolator = DecelerateInterpolator(2.0f)
                indicator.setColors(context.getColor(R.color.colorBlue))
                return indicator
            }
        })
        requireView().findViewById<MagicIndicator>(R.id.magic_indicator).setNavigator(mCommonNavigator)
        // Forwards pager scrolls and page selections to the indicator so the dot follows swipes.
        ViewPagerHelper.bind(
            requireView().findViewById<MagicIndicator>(R.id.magic_indicator),
            requireView().findViewById<ViewPager>(R.id.viewPager)
        )


        // A rate of 0.5 triggers a refresh once the pull reaches half the header height.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayoutC).setHeaderTriggerRate(0.5f)

        // A manual pull and refresh() both end up in update().
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayoutC).setOnRefreshListener {
            update()
        }
    }

    /**
     * Starts the refresh animation in code. That fires the listener above, which calls update().
     */
    fun refresh() {
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayoutC).autoRefresh()
    }

    /**
     * Casts the page at currentItem to BaseFragment and calls its refreshData. finishRefresh then
     * runs right after refreshData returns, so the header closes without waiting on anything
     * further.
     */
    fun update() {
        if (list.size > 0) {
            (list[requireView().findViewById<ViewPager>(R.id.viewPager).currentItem] as BaseFragment).refreshData()
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayoutC).finishRefresh()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result for request code 10 refreshes. The 105 launches report to the
        // host activity instead.
        if (resultCode == Activity.RESULT_OK && requestCode == 10){
            update()
        }

    }

}
