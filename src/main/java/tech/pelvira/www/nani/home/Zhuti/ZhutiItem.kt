/*
 * Builds the list header that holds a search button and a scrollable strip of eight topic tabs,
 * and passes tab taps on to a ZhutiFragment. Each constructor inflates the same layout, wires the
 * button to open SearchActivity and then builds the tab strip. The fragment arrives later through
 * setData, and until then taps only move the indicator. Each tap also records in type whether the
 * newest tab (1) or another tab (0) was chosen last.
 */
package tech.pelvira.www.nani.home.Zhuti

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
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
import tech.pelvira.www.nani.databinding.ItemZhutiBinding
import tech.pelvira.www.nani.search.SearchActivity
import tech.pelvira.www.nani.utils.dp2px
import tech.pelvira.www.nani.zhuti.ZhutiFragment

class ZhutiItem : RelativeLayout {
    /**
     * Tab labels in display order. initPop reads the tab count and texts from this list, and the
     * tap handler compares them against the same resource strings. Kotlin runs this initializer
     * after the superclass constructor, so context is already set.
     */
    var titles: ArrayList<String> =
        arrayListOf(context.getString(R.string.newest),context.getString(R.string.recommend),context.getString(R.string.culture),
            context.getString(R.string.business),context.getString(R.string.work),context.getString(R.string.creative),
            context.getString(R.string.philosophy),context.getString(R.string.policy))
    /**
     * Set to 1 after a newest-tab tap and to 0 after any other tab tap.
     */
    var type = 1
    /**
     * Must be set through setData before tabs can reach the fragment, and the tap handler checks
     * isInitialized first.
     */
    lateinit var frag: ZhutiFragment
    var binding: ItemZhutiBinding
    var categoryT = ""

    constructor(context: Context?) : super(context) {
        type = 1
        // Passing this with attach set to true makes the inflated layout a child of this view.
        binding = ItemZhutiBinding.inflate(LayoutInflater.from(this.context), this, true)
        // RecyclerView.LayoutParams let the header fill the list width and wrap its content
        // height.
        layoutParams = RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        val zhuti = binding.zhuti
        zhuti.visibility = View.VISIBLE
        // The button opens SearchActivity with no extras.
        binding.goBtn.setOnClickListener(OnClickListener { v: View? ->
            val intent = Intent(this.context, SearchActivity::class.java)
            this.context.startActivity(intent)
        })
        initPop()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        type = 1
        binding = ItemZhutiBinding.inflate(LayoutInflater.from(this.context), this, true)
        layoutParams = RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        val zhuti = binding.zhuti
        zhuti.visibility = View.VISIBLE
        binding.goBtn.setOnClickListener(OnClickListener { v: View? ->
            val intent = Intent(this.context, SearchActivity::class.java)
            this.context.startActivity(intent)
        })
        initPop()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        type = 1
        binding = ItemZhutiBinding.inflate(LayoutInflater.from(this.context), this, true)
        layoutParams = RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        val zhuti = binding.zhuti
        zhuti.visibility = View.VISIBLE

        binding.goBtn.setOnClickListener(OnClickListener { v: View? ->
            val intent = Intent(this.context, SearchActivity::class.java)
            this.context.startActivity(intent)
        })
        initPop()
    }

    fun initPop() {
        // With no context, no tab strip is built.
        if(context == null) return
        binding.magicIndicator.setBackgroundColor(context.getColor(R.color.colorWhite))
        val commonNavigator = CommonNavigator(context)
        // The helper is driven only by the handlePageSelected call in the tap handler below.
        val mFramentContainerHelper = FragmentContainerHelper(binding.magicIndicator)
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return titles.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val simplePagerTitleView: ColorTransitionPagerTitleView =
                    ColorTransitionPagerTitleView(context)
                simplePagerTitleView.setTag(index)

                simplePagerTitleView.text = titles[index]
                simplePagerTitleView.textSize = 14f

                simplePagerTitleView.selectedColor = context.getColor(R.color.colorBlue)
                simplePagerTitleView.normalColor = context.getColor(R.color.lightColor)
                simplePagerTitleView.setOnClickListener(View.OnClickListener { v ->
                    mFramentContainerHelper.handlePageSelected(index)
                    if(!this@ZhutiItem::frag.isInitialized) return@OnClickListener
                    // Tabs are told apart by their text. Recommend asks for mode 0 with no
                    // category, newest asks for mode 1, and any other tab asks for mode 0 with its
                    // label as the category, so tapping culture calls updateData1(0, culture
                    // text).
                    if(titles[index] == context.getString(R.string.recommend)){
                        type = 0
                        frag.updateData1(0, "")
                    }
                    else if(titles[index] == context.getString(R.string.newest)){
                        type = 1
                        frag.updateData1(1, "")
                    }
                    else{
                        type = 0
                        frag.updateData1(0, titles[index])
                    }
                })
                // This padding is in raw pixels, unlike the dp-converted indicator padding.
                simplePagerTitleView.setPadding(40, 0, 40, 0)
                return simplePagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                // The indicator is a filled shape wrapped around the selected title, padded 7 dp
                // above and below and 10 dp at the sides.
                val indicator = WrapPagerIndicator(context)
                indicator.setVerticalPadding(dp2px(7, context))
                indicator.horizontalPadding = dp2px(10, context)
                indicator.fillColor = context.getColor(R.color.chatBackColor)
                return indicator
            }
        }
        binding.magicIndicator.navigator = commonNavigator
    }

    fun setData(frag: ZhutiFragment) {
        this.frag = frag
    }
}
