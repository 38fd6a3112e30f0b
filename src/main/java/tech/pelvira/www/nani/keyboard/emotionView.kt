/*
 * A RelativeLayout panel that inflates pop_emotion and shows two GiftListFragment pages, titled 表情
 * and gif, in a ViewPager2 under a MagicIndicator tab strip. The send and cancel views call the
 * host's OnEmoticonListener directly. Each page gets its own OnEmoticonListener, which passes only
 * some of its events on to the host through a weak reference to this view. The pager adapter and
 * tab strip are built in onAttachedToWindow rather than in the constructors, and the context must
 * be a BaseActivity by then. sendImage hands files to the second page.
 */
package tech.pelvira.www.nani.keyboard

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2

import java.io.File
import java.lang.ref.WeakReference

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView

import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.base.BaseActivity
import tech.pelvira.www.nani.keyboard.emoticon.EmoticonBean
import tech.pelvira.www.nani.fragments.GiftListFragment
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.widget.MyTextView

import tech.pelvira.www.nani.utils.activityPagerAdapter

/**
 * All three constructors inflate the same layout and wire the buttons, but only the first sets
 * listener and showGift, so a view built from XML needs listener assigned afterwards.
 */
class emotionView : RelativeLayout {

    /**
     * Null until the first attach; initMagicIndicator replaces it on every attach.
     */
    private var mCommonNavigator: CommonNavigator?= null

    /**
     * Label i names page list[i], and the tab count comes from this size, so both lists must keep
     * the same length.
     */
    val titles: ArrayList<String> by lazy {
        arrayListOf("表情", "gif")
    }
    /**
     * Built once on first use and reused across attaches; index 0 is the page built with 2, and
     * index 1 is the page built with 3, which sendImage targets.
     */
    val list: ArrayList<Fragment> by lazy {
        // The page callbacks reach this view only through a weak reference, so the fragments do
        // not keep it alive, and after it is collected their calls do nothing.
        var weakSelf = WeakReference(this)
        arrayListOf<Fragment>(
            GiftListFragment(2, object : OnEmoticonListener{
                // Page 0 forwards emoticon clicks and images to the host listener; its send,
                // cancel and gift callbacks do nothing.
                override fun onEmoticonItemClicked(bean: EmoticonBean?) {
                    weakSelf.get()?.listener?.onEmoticonItemClicked(bean)
                }

                override fun sendImage(str: String) {
                    weakSelf.get()?.listener?.sendImage(str)
                }

                override fun sendOk() {

                }

                override fun sendCancel() {

                }

                override fun sendGift(gold: Int, id: Int) {

                }

            }),GiftListFragment(3,object : OnEmoticonListener{
                // Page 1 forwards only sendImage; emoticon clicks, send, cancel and gift calls
                // stop here.
                override fun onEmoticonItemClicked(bean: EmoticonBean?) {

                }

                override fun sendImage(str: String) {
                    weakSelf.get()?.listener?.sendImage(str)
                }

                override fun sendOk() {

                }

                override fun sendCancel() {

                }

                override fun sendGift(gold: Int, id: Int) {

                }

            })
        )
    }

    /**
     * The buttons are wired before listener is stored, which works because the click lambdas read
     * this.listener only when clicked.
     */
    constructor(context: Context,showGift:Boolean,listener: OnEmoticonListener) :super(context) {
        inflate(this.context, R.layout.pop_emotion, this)


        findViewById<MyTextView>(R.id.sendBtn).setOnClickListener {
            this.listener?.sendOk()
        }
        findViewById<ImageView>(R.id.cancelBtn).setOnClickListener {
            this.listener?.sendCancel()
        }
        this.listener = listener
        this.showGift = showGift
    }

    /**
     * Runs on every attach, so the navigator and adapter are rebuilt each time, while the
     * fragments in list are reused and the adapter gets a copy of that list.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        initMagicIndicator()

        findViewById<ViewPager2>(R.id.vp)?.apply {
            // A plain cast, so a view created with a context that is not a BaseActivity throws
            // ClassCastException here.
            adapter = activityPagerAdapter(
                this@emotionView.context as BaseActivity,
                ArrayList(list)
            )
        }
        findViewById<ViewPager2>(R.id.vp)?.apply {
            // With only two pages, a limit of 1 keeps both fragments alive whichever page is
            // shown.
            offscreenPageLimit = 1
        }
    }

    /**
     * Used for XML inflation: listener stays null until the host sets it, and until then send and
     * cancel clicks are ignored.
     */
    constructor(context: Context?,attrs: AttributeSet?) :super(context, attrs) {
        inflate(this.context, R.layout.pop_emotion, this)


        findViewById<MyTextView>(R.id.sendBtn).setOnClickListener {
            listener?.sendOk()
        }
        findViewById<ImageView>(R.id.cancelBtn).setOnClickListener {
            listener?.sendCancel()
        }

    }


    constructor(context: Context?, attrs: AttributeSet?,defStyleAttr:Int):super(context, attrs, defStyleAttr) {
        inflate(this.context, R.layout.pop_emotion, this)


        findViewById<MyTextView>(R.id.sendBtn).setOnClickListener {
            listener?.sendOk()
        }
        findViewById<ImageView>(R.id.cancelBtn).setOnClickListener {
            listener?.sendCancel()
        }

    }

    /**
     * Read at call time by the buttons and, through the weak reference, by the page callbacks, so
     * replacing it takes effect immediately.
     */
    var listener: OnEmoticonListener?=null
    var showGift = false






    /**
     * Builds a fresh CommonNavigator with one tab per title, sets it on magic_indicator, and
     * passes the indicator and pager to util.bindViewPager2.
     */
    private fun initMagicIndicator() {
        val magicIndicator =findViewById<MagicIndicator>(R.id.magic_indicator)
        magicIndicator.setBackgroundColor(context.getColor(R.color.colorWhite))
        mCommonNavigator = CommonNavigator(context)
        mCommonNavigator!!.setAdapter(object : CommonNavigatorAdapter() {

            override fun getCount(): Int {
                return titles.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val simplePagerTitleView = ColorTransitionPagerTitleView(context)
                simplePagerTitleView.text = titles[index]
                simplePagerTitleView.textSize = 16F
                simplePagerTitleView.selectedColor = context.getColor(R.color.orange)
                simplePagerTitleView.normalColor = context.getColor(R.color.colorGray)
                simplePagerTitleView.setOnClickListener(View.OnClickListener {
                    // Tapping tab index jumps the pager to page index, so tab order must match
                    // page order in list.
                    findViewById<ViewPager2>(R.id.vp).currentItem = index
                })
                simplePagerTitleView.setPadding(20, 0, 20, 0)
                return simplePagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator? {
                val indicator = LinePagerIndicator(context)
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                // The bar is an exact 16dp by 8dp shape with a 4dp corner radius, converted to
                // pixels with UIUtil.dip2px.
                indicator.lineHeight = UIUtil.dip2px(context, 8.0).toFloat()
                indicator.lineWidth = UIUtil.dip2px(context, 16.0).toFloat()
                indicator.roundRadius = UIUtil.dip2px(context, 4.0).toFloat()
                indicator.startInterpolator = AccelerateInterpolator()
                indicator.endInterpolator = DecelerateInterpolator(2.0f)
                indicator.setColors(context.getColor(R.color.orange))
                return indicator
            }
        })



        findViewById<MagicIndicator>(R.id.magic_indicator).setNavigator(mCommonNavigator)
        util.bindViewPager2(findViewById<MagicIndicator>(R.id.magic_indicator), findViewById<ViewPager2>(R.id.vp))

    }

    /**
     * Reading list here creates the fragments even if the view was never attached; list[1] is
     * always a GiftListFragment, so the files are always passed on.
     */
    fun  sendImage(files: List<File>){
        if (list[1] is GiftListFragment) {
            (list[1] as GiftListFragment).sendImage(files)
        }
    }

    fun  postGift( memberId:Int,gold: Int, emotion_id: Int){


    }

    /**
     * sendOk and sendCancel come from the buttons, while sendImage and onEmoticonItemClicked come
     * from the pages; this view never calls sendGift.
     */
    interface OnEmoticonListener{
        fun  sendOk()
        fun  sendCancel()

        fun  sendImage(str: String )
        fun  onEmoticonItemClicked(bean: EmoticonBean?)
        fun  sendGift(gold: Int, id: Int)
    }

}
