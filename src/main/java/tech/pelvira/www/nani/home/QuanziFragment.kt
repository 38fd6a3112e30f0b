/*
 * Shows a home screen with two swipeable tabs, "热点" backed by RecommendSubjectFragment and a
 * course tab backed by CourseListFragment, in a ViewPager2 with a MagicIndicator tab strip above
 * it. initView registers an activity-result launcher and inflates the binding. initData then reads
 * that binding, so it must run afterwards. While the stored flag userxuzhi is 0, initData also
 * opens a consent dialog with three links to web pages. Header buttons start search, ranking and
 * web screens. update() asks the visible tab to refresh itself.
 */
package tech.pelvira.www.nani.home

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.TextView

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2

import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.WebActivity
import tech.pelvira.www.nani.article.ArticleInfoActivity
import tech.pelvira.www.nani.base.BaseFragment
import tech.pelvira.www.nani.center.MyArgumentListFragment
import tech.pelvira.www.nani.center.RecommendSubjectFragment
import tech.pelvira.www.nani.config.AppConfig
import tech.pelvira.www.nani.databinding.FragmentQuanziBinding
import tech.pelvira.www.nani.home.course.list.CourseListFragment
import tech.pelvira.www.nani.home.quick.QuickViewActivity
import tech.pelvira.www.nani.home.rank.BianshouActivity
import tech.pelvira.www.nani.search.SearchActivity
import tech.pelvira.www.nani.utils.MySpannableString
import tech.pelvira.www.nani.utils.Preference
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.widget.ScaleTransitionPagerTitleView

import tech.pelvira.www.nani.utils.pagerAdapter

class QuanziFragment: BaseFragment() {
    lateinit var binding: FragmentQuanziBinding
    /**
     * Persisted through Preference under the key "userxuzhi" with default 0. It reads 0 until the
     * user taps agree, so the consent dialog reappears on every initData until then.
     */
    var userxuzhi: Int by Preference("userxuzhi", 0)

    lateinit var startActivityForArt: ActivityResultLauncher<Intent>

    override fun initView(inflater: LayoutInflater): View {
        // The launcher is registered while the view is being created, before the fragment is
        // started, as the activity-result API requires. A RESULT_OK reply is turned into a visit
        // to ArticleInfoActivity for the returned article.
        startActivityForArt = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                // This is null when the result carries no Intent, and 0 when the Intent lacks
                // "articleId".
                val articleId = result.data?.getIntExtra("articleId",0)
                val intent = Intent(context, ArticleInfoActivity::class.java)
                intent.putExtra("articleId", articleId)
                startActivity(intent)
            }
        }
        binding = FragmentQuanziBinding.inflate(inflater)
        return binding.root
    }

    override fun initData() {
        view?.setBackgroundColor(requireContext().getColor(R.color.lighterrColor))
        if (userxuzhi == 0) {
            val viewPop = View.inflate(context, R.layout.privacy_view, null)
            val agree = viewPop.findViewById<TextView>(R.id.agree)
            val quit = viewPop.findViewById<TextView>(R.id.quit)
            val text = viewPop.findViewById<TextView>(R.id.text)
            val ssb = MySpannableString(requireContext(), getString(R.string.huanyinappshiyong))
            // Three chained segments, for the agreement, privacy and community-rule phrases, are
            // each made clickable and coloured blue. Each one opens WebActivity on a different
            // static page under AppConfig.DOMAIN.
            text.text = ssb.first(getString(R.string.agreement)).onClick(text) {
                val intent = Intent(this@QuanziFragment.context, WebActivity::class.java)
                intent.putExtra("type", getString(R.string.wangye))
                intent.putExtra("url", AppConfig.DOMAIN + "/static/agreement.html")
                startActivity(intent)
            }.textColor(R.color.colorBlue).first(getString(R.string.yinsixieyi)).onClick(text) {
                    val intent = Intent(this@QuanziFragment.context, WebActivity::class.java)
                    intent.putExtra("type", getString(R.string.wangye))
                    intent.putExtra("url", AppConfig.DOMAIN + "/static/secret.html")
                    startActivity(intent)
                }.textColor(R.color.colorBlue).first(getString(R.string.shequguanliguiding)).onClick(text) {
                        val intent = Intent(this@QuanziFragment.context, WebActivity::class.java)
                        intent.putExtra("type", getString(R.string.wangye))
                        intent.putExtra("url", AppConfig.DOMAIN + "/static/guize.html")
                        startActivity(intent)
                    }.textColor(R.color.colorBlue)
            // With setCancelable(false), back presses and outside taps cannot close the dialog, so
            // only agree or quit dismisses it.
            val alertDia = AlertDialog.Builder(requireContext())
                .setView(viewPop).setCancelable(false).show()
            agree.setOnClickListener {
                alertDia.dismiss()
                // The flag is stored before registerSome runs, so the dialog is not shown again.
                // Application-level registration happens only after consent.
                userxuzhi = 1
                AppApplication.getInstance().registerSome()
            }
            // Quitting leaves userxuzhi at 0, so the dialog comes back next time. An explanatory
            // dialog is shown only while the fragment still has a host activity.
            quit.setOnClickListener {
                alertDia.dismiss()
                activity?.let {
                    util.popDialog(
                        it,
                        getString(R.string.shuomin),
                        getString(R.string.jujueshuomin)
                    )
                }
            }
        }
        initMagicIndicator()
        binding.viewPager?.offscreenPageLimit = 1
        // ArrayList(list) copies the list but not the fragments, so the pager shows the same
        // lazily created instances that update() and btnM1 look up by index.
        binding.viewPager?.adapter = pagerAdapter(this, ArrayList(list))
        binding.yitiBtn.setOnClickListener {
            val intentfangkong = Intent(context, WebActivity::class.java)
            intentfangkong.putExtra("type", getString(R.string.subject))
            startActivity(intentfangkong)
        }
        binding.bianshouBtn.setOnClickListener {
            startActivity(Intent(context, BianshouActivity::class.java))
        }
        binding.huifangBtn.setOnClickListener {
            val intent = Intent(context, WebActivity::class.java)
            intent.putExtra("type", "全部社团")
            context?.startActivity(intent)
        }
        binding.searchBtn.setOnClickListener {
            startActivity(Intent(context, SearchActivity::class.java))
        }
        binding.renwuBtn.setOnClickListener {
            val intent = Intent(activity, WebActivity::class.java)
            intent.putExtra("type", "任务")
            activity?.startActivity(intent)
        }
        binding.btnM1.setOnClickListener {
            // This exits early once the fragment is detached and has no context to start an
            // activity from.
            context?: return@setOnClickListener
            // The quick-view screen opens only when the current page is one of these two fragment
            // types.
            if (list[binding.viewPager.currentItem] is MyArgumentListFragment
                || (list[binding.viewPager.currentItem] is PopReasonListFragment))
                context?.startActivity(Intent(context, QuickViewActivity::class.java))
        }
    }

    /**
     * This is lazy because getString needs an attached context. Its order and length must match
     * list, since the indicator takes its count from titles while the pager takes its pages from
     * list.
     */
    val titles: ArrayList<String> by lazy { arrayListOf("热点", getString(R.string.kechen)) }

    /**
     * The fragments are built once per QuanziFragment instance and kept across view recreation;
     * index 0 is the recommend tab and index 1 the course tab.
     */
    val list: List<Fragment> by lazy {
        listOf(
            RecommendSubjectFragment(),
            CourseListFragment()
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private var mCommonNavigator: CommonNavigator? = null
    private fun initMagicIndicator() {
            mCommonNavigator = CommonNavigator(context)
            mCommonNavigator?.adapter = object : CommonNavigatorAdapter() {
                override fun getCount(): Int {
                    // titles is non-null, so the count is its size, 2.
                    return titles?.size ?: 0
                }

                override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                    val simplePagerTitleView = ScaleTransitionPagerTitleView(context)
                    simplePagerTitleView.text = titles[index]
                    simplePagerTitleView.textSize = 16f
                    simplePagerTitleView.selectedColor = requireContext().getColor(R.color.colorBlue)
                    simplePagerTitleView.normalColor = requireContext().getColor(R.color.colorGray)
                    simplePagerTitleView.setOnClickListener {
                        // Tapping a title jumps the pager to the matching page. The indicator then
                        // follows through the binding set up by bindViewPager2.
                        binding.viewPager.currentItem = index
                    }
                    simplePagerTitleView.setPadding(15, 0, 15, 0)
                    return simplePagerTitleView
                }

                override fun getIndicator(context: Context): IPagerIndicator {
                    val indicator = LinePagerIndicator(context)
                    indicator.mode = LinePagerIndicator.MODE_EXACTLY
                    // dip2px turns dp into pixels for the device density. For example, 8 dp
                    // becomes 16 px at a density of 2.0, giving a pill 16 dp wide and 8 dp tall
                    // with 4 dp corners.
                    indicator.lineHeight = UIUtil.dip2px(context, 8.0).toFloat()
                    indicator.lineWidth = UIUtil.dip2px(context, 16.0).toFloat()
                    indicator.roundRadius = UIUtil.dip2px(context, 4.0).toFloat()
                    indicator.startInterpolator = AccelerateInterpolator()
                    indicator.endInterpolator = DecelerateInterpolator(2.0f)
                    indicator.setColors(requireContext().getColor(R.color.colorBlue))
                    return indicator
                }
            }
            // The navigator must be attached before bindViewPager2 links the indicator to the
            // pager's scroll events.
            binding.magicIndicator.navigator = mCommonNavigator
            util.bindViewPager2(binding.magicIndicator, binding.viewPager)
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Both branches set GONE, so every page selection hides btnM1.
                if (position == 0) {
                    binding.btnM1.setVisibility(View.GONE)
                } else {
                    binding.btnM1.setVisibility(View.GONE)
                }
            }
        })
    }

    /**
     * This refreshes only the visible page. Every entry in list must be a BaseFragment or the cast
     * throws, and binding must already be inflated to read currentItem.
     */
    fun update() {
        if (list.size>0) (list[binding.viewPager.currentItem] as BaseFragment).refreshData()
    }
}
