/*
 * Builds the filter header for a history list: a category popup, a level popup, an on/off switch
 * and a search box, whose choices are kept in mutable fields and sent together to the attached
 * fragment through updateData2. All three constructors inflate the same binding, build the level
 * popup from levelList, wire the switch and search box, then call initPop to build the category
 * popup. setData must run before any choice takes effect, because popup clicks are ignored and
 * updateCondition does nothing until frag is initialized. Each change calls updateCondition, so
 * the fragment always receives the full current set of filters, not just the one that changed.
 */
package tech.pelvira.www.nani.fragments.chanage.history

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.zyyoona7.popup.EasyPopup
import com.zyyoona7.popup.YGravity

import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.base.BaseActivity
import tech.pelvira.www.nani.databinding.HistoryTiaozhanHeadBinding
import tech.pelvira.www.nani.models.urls.datamodel.keyvalues
import tech.pelvira.www.nani.utils.ActivityUtil
import tech.pelvira.www.nani.utils.AppUtil
import tech.pelvira.www.nani.utils.dp2px
import tech.pelvira.www.nani.widget.popupView

class HistoryItem : RelativeLayout, TextView.OnEditorActionListener {

    /**
     * Nothing in this class assigns dialog or vv.
     */
    var dialog: AlertDialog? = null
    /**
     * Sent as 1 when the switch is checked and 0 otherwise.
     */
    var isAi = 0
    var vv: View? = null
    /**
     * Can read string resources here because property initializers run after the super constructor
     * has set the view's context. Index 0 means no category filter: initPop sends an empty string
     * for it instead of its label.
     */
    var categoryList: ArrayList<String> = arrayListOf(
        context.getString(R.string.shijianpaixu),
        context.getString(R.string.guankanrenshu),
        context.getString(R.string.huifangcishu),
        context.getString(R.string.xiazaicishu),
        context.getString(R.string.canyuduanwei)
    )
    /**
     * Each key is the label shown in the popup and in levelL, and each value is what is sent as
     * level. Picking the third entry sets level to 3, while the first entry sends 0, which matches
     * the initial value of level.
     */
    var levelList: ArrayList<keyvalues> = arrayListOf(
        keyvalues(context.getString(R.string.dengji),0),
        keyvalues(context.getString(R.string.qingtongduan),2),
        keyvalues(context.getString(R.string.baiyinduan),3),
        keyvalues(context.getString(R.string.huangjinduan),4),
        keyvalues(context.getString(R.string.bojinduan),5),
        keyvalues(context.getString(R.string.zuanshiduan),6)
    )

    /**
     * Sent to updateData2 on every update, and nothing in this class reassigns it.
     */
    var type = 100
    lateinit var frag: HistoryTiaozhanListFragment
    var categoryT = ""
    var level = 0
    /**
     * Sent on every update, and nothing in this class reassigns it.
     */
    var renshu = 0
    var queryStr = ""
    /**
     * Assigned in each constructor before any listener that reads it can fire.
     */
    lateinit var binding: HistoryTiaozhanHeadBinding

    /**
     * All three constructors run identical setup, so a change to one must be copied to the other
     * two.
     */
    constructor(context: Context?) : super(context) {
        binding = HistoryTiaozhanHeadBinding.inflate(LayoutInflater.from(getContext()), this, true)
        binding.queryStr1.setOnEditorActionListener(this)
        binding.levelL.text = levelList[0].key
        binding.categoryL.text = categoryList[0]
        // Throws if the view was created with a null context.
        val view = popupView(context!!)
        for (i in levelList.indices) {
            val tv = TextView(context)
            tv.text = levelList[i].key
            tv.gravity = Gravity.CENTER
            tv.setTextColor(context.getColor(R.color.mainBlack))
            tv.layoutParams = LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                dp2px(45, context),
                0f
            )
            // The closure captures i, so each row applies its own levelList entry. Clicks before
            // setData do nothing and leave the popup open.
            tv.setOnClickListener {
                if (this::frag.isInitialized) {
                    level = levelList[i].value
                    binding.levelL.text = levelList[i].key
                    mCirclePop3?.dismiss()
                    updateCondition()
                }
            }
            view.addSubview(tv)
        }
        // Dims the screen behind the popup to 0.3 and lets an outside touch dismiss it.
        mCirclePop3 = EasyPopup.create()
            .setContentView(view)
            .setAnimationStyle(R.style.RightTop2PopAnim)
            .setFocusAndOutsideEnable(true)
            .setBackgroundDimEnable(true)
            .setDimValue(0.3f)
            .apply()
        binding.level1.setOnClickListener {
            // Opens the level list directly under the level1 anchor.
            mCirclePop3?.showAtAnchorView(binding.level1, YGravity.BELOW, 0, 0, 0);
        }
        binding.switchBtn.setOnCheckedChangeListener { buttonView, isChecked ->
            isAi = if(isChecked) 1 else 0
            updateCondition()
        }
        initPop()
    }

    /**
     * Used when the view is inflated from XML; same setup as the one-argument constructor.
     */
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        binding = HistoryTiaozhanHeadBinding.inflate(LayoutInflater.from(getContext()), this, true)
        binding.queryStr1.setOnEditorActionListener(this)
        binding.levelL.text = levelList[0].key
        binding.categoryL.text = categoryList[0]
        val view = popupView(context!!)
        for (i in levelList.indices) {
            val tv = TextView(context)
            tv.text = levelList[i].key
            tv.gravity = Gravity.CENTER
            tv.setTextColor(context.getColor(R.color.mainBlack))
            tv.layoutParams = LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                dp2px(45, context),
                0f
            )
            tv.setOnClickListener {
                if (this::frag.isInitialized) {
                    level = levelList[i].value
                    binding.levelL.text = levelList[i].key
                    mCirclePop3?.dismiss()
                    updateCondition()
                }
            }
            view.addSubview(tv)
        }
        mCirclePop3 = EasyPopup.create()
            .setContentView(view)
            .setAnimationStyle(R.style.RightTop2PopAnim)
            .setFocusAndOutsideEnable(true)
            .setBackgroundDimEnable(true)
            .setDimValue(0.3f)
            .apply()
        binding.level1.setOnClickListener {
            mCirclePop3?.showAtAnchorView(binding.level1, YGravity.BELOW, 0, 0, 0);
        }
        binding.switchBtn.setOnCheckedChangeListener { buttonView, isChecked ->
            isAi = if(isChecked) 1 else 0
            updateCondition()
        }
        initPop()
    }


    /**
     * Same setup as the other constructors, with a default style attribute.
     */
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        binding = HistoryTiaozhanHeadBinding.inflate(LayoutInflater.from(getContext()), this, true)
        binding.queryStr1.setOnEditorActionListener(this)
        binding.levelL.text = levelList[0].key
        binding.categoryL.text = categoryList[0]
        val view = popupView(context!!)
        for (i in levelList.indices) {
            val tv = TextView(context)
            tv.text = levelList[i].key
            tv.gravity = Gravity.CENTER
            tv.setTextColor(context.getColor(R.color.mainBlack))
            tv.layoutParams = LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                dp2px(45, context),
                0f
            )
            tv.setOnClickListener {
                if (this::frag.isInitialized) {
                    level = levelList[i].value
                    binding.levelL.text = levelList[i].key
                    mCirclePop3?.dismiss()
                    updateCondition()
                }
            }
            view.addSubview(tv)
        }
        mCirclePop3 = EasyPopup.create()
            .setContentView(view)
            .setAnimationStyle(R.style.RightTop2PopAnim)
            .setFocusAndOutsideEnable(true)
            .setBackgroundDimEnable(true)
            .setDimValue(0.3f)
            .apply()
        binding.level1.setOnClickListener {
            mCirclePop3?.showAtAnchorView(binding.level1, YGravity.BELOW, 0, 0, 0);
        }
        binding.switchBtn.setOnCheckedChangeListener { buttonView, isChecked ->
            isAi = if(isChecked) 1 else 0
            updateCondition()
        }
        initPop()
    }


    /**
     * Returns true for every action, so the editor action is consumed even when it is not a
     * search.
     */
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            // Hides the keyboard through the view that has focus in the top activity; if nothing
            // has focus, it stays open.
            val topActivity: BaseActivity? = ActivityUtil.getInstance().topActivity
            val focusedView = topActivity?.currentFocus
            if (focusedView != null) {
                AppUtil.hideInputMethod(context, focusedView)
            }
            // The query is read only on the search action, so typing alone does not change the
            // filters.
            queryStr = binding.queryStr1.text.toString()
            updateCondition()
        }
        return true
    }

    fun updateCondition(){
        // Before setData has supplied the fragment, changes are kept in the fields but not sent.
        if (this::frag.isInitialized){
            frag.updateData2(type,categoryT,isAi,level,renshu,queryStr)
        }
    }

    /**
     * Holds the category popup built in initPop; mCirclePop3 holds the level popup.
     */
    var mCirclePop: EasyPopup? = null
    /**
     * This null initializer runs before the constructor bodies, so the popup assigned there is not
     * overwritten.
     */
    var mCirclePop3: EasyPopup? = null

    fun initPop() {
        // Builds the category popup in the same way as the level popup, with one 45 dp row per
        // categoryList entry.
        if (context != null) {
            val view = popupView(context)
            for (i in categoryList.indices) {
                val tv = TextView(context)
                tv.text = categoryList[i]
                tv.gravity = Gravity.CENTER
                tv.setTextColor(context.getColor(R.color.mainBlack))
                tv.layoutParams = LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    dp2px(45, context),
                    0f
                )
                tv.setOnClickListener {
                    if (this::frag.isInitialized) {
                        // For example, tapping index 0 sends an empty category but still shows its
                        // label, while tapping index 2 sends that entry's text as the category.
                        categoryT = if (i == 0) {
                            ""
                        } else {
                            categoryList[i]
                        }
                        binding.categoryL.text = categoryList[i]
                        mCirclePop?.dismiss()
                        updateCondition()
                    }
                }
                view.addSubview(tv)
            }
            mCirclePop = EasyPopup.create()
                .setContentView(view)
                .setAnimationStyle(R.style.RightTop2PopAnim)
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.3f)
                .apply()
            // Opens the category list directly under the category anchor.
            binding.category.setOnClickListener {
                mCirclePop?.showAtAnchorView(binding.category, YGravity.BELOW, 0, 0, 0);
            }
        }
    }

    /**
     * Attaching the fragment is what enables popup selections and updates. It does not send the
     * current filters by itself: the next change does.
     */
    fun setData(
        frag: HistoryTiaozhanListFragment,
        categoryList: ArrayList<String>
    ) {
        this.frag = frag
    }


}
