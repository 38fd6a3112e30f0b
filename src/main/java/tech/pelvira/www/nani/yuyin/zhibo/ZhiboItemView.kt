/*
 * ZhiboItemView is a RecyclerView item that inflates ItemYouxiBinding and builds a three-tab
 * MagicIndicator bar to filter the ZhiboFragment list. All three constructors do the same setup in
 * the same order: titles, inflation, layout params, then initPop. setData must be called to attach
 * the fragment. Until then, tab taps only move the highlight and the five buttons have no
 * listeners. Each tab tap turns its index into a typeS value and passes it to the fragment's
 * update22.
 */
package tech.pelvira.www.nani.yuyin.zhibo

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import net.lucode.hackware.magicindicator.FragmentContainerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.WrapPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.databinding.ItemYouxiBinding
import tech.pelvira.www.nani.utils.dp2px

class ZhiboItemView : RelativeLayout {
    lateinit var frag: ZhiboFragment
    var type = 0
    /**
     * Titles are filled before initPop runs, because the navigator adapter reads titles for its
     * count and labels.
     */
    lateinit var titles: ArrayList<String>
    constructor(context: Context) : super(context) {

        titles = arrayListOf(
            context.getString(R.string.all),
            context.getString(R.string.bianlun),
            context.getString(R.string.yule)
        )
        // The layout is inflated with attachToRoot true, so it becomes this view's children, and
        // the binding must exist before initPop reads magicIndicator.
        binding = ItemYouxiBinding.inflate(LayoutInflater.from(context), this, true)
        // RecyclerView layout params make the item span the full width and take only the height of
        // its content.
        layoutParams = RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        initPop()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        titles = arrayListOf(
            context.getString(R.string.all),
            context.getString(R.string.bianlun),
            context.getString(R.string.yule)
        )
        binding = ItemYouxiBinding.inflate(LayoutInflater.from(context), this, true)
        layoutParams = RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        initPop()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        titles = arrayListOf(
            context.getString(R.string.all),
            context.getString(R.string.bianlun),
            context.getString(R.string.yule)
        )
        binding = ItemYouxiBinding.inflate(LayoutInflater.from(context), this, true)
        layoutParams = RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        initPop()
    }

    lateinit var binding: ItemYouxiBinding

    fun initPop() {
        context?.let { context ->
            binding.magicIndicator.setPadding(20, 0, 20, 0)
            val navigator = CommonNavigator(context)
            // The helper is bound only to the indicator and is driven by hand from the click
            // listener to move the selection; no pager is attached.
            val mFramentContainerHelper = FragmentContainerHelper(binding.magicIndicator)
            navigator.adapter = object : CommonNavigatorAdapter() {
                override fun getCount(): Int {
                    return titles.size
                }

                override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                    val commonPagerTitleView = ColorTransitionPagerTitleView(context)
                    commonPagerTitleView.tag = index
                    commonPagerTitleView.text = titles[index]
                    commonPagerTitleView.textSize = 14F
                    commonPagerTitleView.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                    commonPagerTitleView.selectedColor = context.getColor(R.color.PurpleColor1)
                    commonPagerTitleView.normalColor = context.getColor(R.color.lighterColor)
                    commonPagerTitleView.setOnClickListener {
                        // The highlight moves even when no fragment is attached yet.
                        mFramentContainerHelper.handlePageSelected(index)

                        // A tap made before setData skips the reload, since reading the
                        // uninitialized lateinit frag would throw.
                        if (this@ZhiboItemView::frag.isInitialized) {
                            // Tabs after the first map to typeS values offset by 10
                            if (index > 0){
                                // With the three titles, tab 1 sends typeS 11 and tab 2 sends
                                // typeS 12.
                                frag.update22(index +10)
                            } else {
                                // The first tab sends 0, the same value getSpecialPresenter uses
                                // when the fragment has no typeS argument.
                                frag.update22(index)
                            }
                        }

                    }
                    commonPagerTitleView.setPadding(30, 0, 30, 0)
                    return commonPagerTitleView
                }

                override fun getIndicator(context: Context): IPagerIndicator {
                    val indicator = WrapPagerIndicator(context)
                    // Converts 7 dp and 10 dp to pixels for the filled shape that
                    // WrapPagerIndicator draws around the selected title.
                    val vPadding = dp2px(7, context)
                    val hPadding = dp2px(10, context)
                    indicator.verticalPadding = vPadding
                    indicator.horizontalPadding = hPadding
                    indicator.fillColor = context.getColor(R.color.PurpleColor8)
                    return indicator
                }
            }
            binding.magicIndicator.navigator = navigator
        }
    }

    /**
     * Stores the fragment for the tab listeners and maps btn1 to the mall, btn2 to the ranking,
     * btn3 to the card page, btn4 to titles, btn5 to the guide page and kaiju to the replay page.
     * Calling it again replaces all of these listeners.
     */
    fun setData(frag: ZhiboFragment){
        this.frag = frag
        binding.btn1.setOnClickListener {
            frag.goMall()
        }

        binding.btn2.setOnClickListener {
            frag.goRank()
        }

        binding.btn3.setOnClickListener {
            frag.goCard()
        }

        binding.btn4.setOnClickListener {
            frag.goQuan()
        }

        binding.btn5.setOnClickListener {
            frag.goHuifang()
        }
        binding.kaiju.setOnClickListener {
            frag.goHuifang1()
        }

    }
}
