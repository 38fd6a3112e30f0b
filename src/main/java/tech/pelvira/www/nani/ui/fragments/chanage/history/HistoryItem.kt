/*
 * Builds a filter header for a history list, made of a search box, an AI switch and two popup
 * menus, one for level and one for category. Every control writes its choice into this view's
 * fields and then calls updateCondition, which sends all six filter values together to the
 * fragment's updateData2. Nothing reaches the fragment until setData has stored it. Before that,
 * menu taps are ignored entirely, while the switch and the search box still record their values
 * for the next call. Each constructor inflates the same layout and wires the same level popup,
 * then initPop wires the category popup.
 */
package tech.pelvira.www.nani.ui.fragments.chanage.history

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.kyleduo.switchbutton.SwitchButton
import com.zyyoona7.popup.EasyPopup
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.models.urls.datamodel.keyvalues
import tech.pelvira.www.nani.utils.ActivityUtil
import tech.pelvira.www.nani.utils.AppUtil
import tech.pelvira.www.nani.utils.dp2px
import tech.pelvira.www.nani.widget.MyTextView
import tech.pelvira.www.nani.widget.popupView

/**
 * Implements OnEditorActionListener itself, so the search box hands its keyboard actions to
 * onEditorAction.
 */
class HistoryItem : RelativeLayout, TextView.OnEditorActionListener {
    /**
     * Only setData sets this. Every reader first checks isInitialized, so touching a control
     * earlier never throws.
     */
    lateinit var  frag: HistoryTiaozhanListFragment
    var dialog: AlertDialog? = null
    var vv:View? = null
    /**
     * Category labels in menu order. Index 0 is also the header's starting label, and it maps to
     * an empty categoryT.
     */
    var categoryList: ArrayList<String> = arrayListOf("时间排序", "观看人数", "回放次数", "下载次数", "参与段位")

    /**
     * No code here changes renshu, so it is always sent as 0.
     */
    var renshu:Int = 0
    var  level:Int = 0
    /**
     * 1 while the switch is on and 0 while it is off. It stays 0 until the switch reports a
     * change.
     */
    var isAi = 0

    /**
     * Each entry pairs a menu label with the level number sent to the fragment. The values skip 1,
     * so the first entry sends 0 and the second sends 2.
     */
    var levelList = arrayListOf(
        keyvalues("等级",0),
        keyvalues("娱乐级",2),
        keyvalues("白银专业级",3),
        keyvalues("黄金专业级",4),
        keyvalues("铂金专业级",5),
        keyvalues("钻石局",6),
        keyvalues("大师局",7),
        keyvalues("宗师局",8),
        keyvalues("王者局",9),
        )
    /**
     * No code here changes type, so it is always sent as 100.
     */
    var type = 100
    var categoryT = ""
    /**
     * Updated only when the search action fires, not on every keystroke.
     */
    var  queryStr =""

    /**
     * mCirclePop backs the category menu and mCirclePop3 backs the level menu. Both are built
     * during construction, the category one inside initPop.
     */
    var mCirclePop: EasyPopup? = null
    var mCirclePop3: EasyPopup? = null

    constructor(context: Context?) : super(context) {
        // Inflates with this as root, so the layout's children join this RelativeLayout and the
        // findViewById calls below can reach them.
        View.inflate(this.context, R.layout.history_tiaozhan_head, this)

        findViewById<EditText>(R.id.queryStr1).setOnEditorActionListener(this)
        // The labels start on the first level and first category, which match the initial level of
        // 0 and the empty categoryT.
        findViewById<MyTextView>(R.id.levelL).text = levelList[0].key
        findViewById<MyTextView>(R.id.categoryL).text = categoryList[0]
        val v1 = popupView(this.context)
        val v3 = popupView(this.context)

        // One centred row per level entry. Capturing i lets each row's listener look up its own
        // entry.
        for( i in 0 until levelList.size){
            val t1 = TextView(this.context)
            t1.text = levelList[i].key
            t1.gravity = Gravity.CENTER
            t1.setTextColor(this.context.getColor(R.color.mainBlack))
            // Each row is full width with a fixed 45dp height converted to pixels. Weight 0 keeps
            // the rows from stretching to fill the popup.
            t1.layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                dp2px(45,this.context),
                0.0f
            )
            t1.setOnClickListener {
                // Before setData a tap does nothing, and the popup does not even close. Tapping
                // the fourth row sets level to 4, shows that row's label, closes the popup and
                // resends the filters.
                if (::frag.isInitialized){
                    level = levelList[i].value
                    findViewById<MyTextView>(R.id.levelL).text = levelList[i].key
                    if (mCirclePop3 != null)
                        mCirclePop3!!.dismiss()
                    updateCondition()
                }
            }
            v3.addSubview(t1)
        }
        // Taps outside close the popup, and the screen behind it dims to 0.3.
        mCirclePop3 = EasyPopup.create()
            .setContentView(v3)
            .setAnimationStyle(R.style.RightTop2PopAnim)
            //是否允许点击PopupWindow之外的地方消失
            .setFocusAndOutsideEnable(true)
            //允许背景变暗
            .setBackgroundDimEnable(true)
            //变暗的透明度(0-1)，0为完全透明
            .setDimValue(0.3f)
            .apply()

       findViewById<LinearLayout>(R.id.level1).setOnClickListener {
           if(mCirclePop3 != null){
               mCirclePop3!!.showAtAnchorView(findViewById(R.id.level1), 2, 0, 0, 0)
           }
       }




        // Each toggle resends the full filter set with the new isAi. Before setData, only isAi is
        // recorded.
        findViewById<SwitchButton>(R.id.switchBtn).setOnCheckedChangeListener { _, isChecked ->
            isAi = if(isChecked) 1 else 0
            updateCondition()
        }

       initPop()
    }

    /**
     * Runs the same setup as the one-argument constructor. Android uses this form when the view is
     * inflated from XML.
     */
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        View.inflate(this.context, R.layout.history_tiaozhan_head, this)

        findViewById<EditText>(R.id.queryStr1).setOnEditorActionListener(this)
        findViewById<MyTextView>(R.id.levelL).text = levelList[0].key
        findViewById<MyTextView>(R.id.categoryL).text = categoryList[0]
        val v1 = popupView(this.context)
        val v3 = popupView(this.context)

        for( i in 0 until levelList.size){
            val t1 = TextView(this.context)
            t1.text = levelList[i].key
            t1.gravity = Gravity.CENTER
            t1.setTextColor(this.context.getColor(R.color.mainBlack))
            t1.layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                dp2px(45,this.context),
                0.0f
            )
            t1.setOnClickListener {
                if (::frag.isInitialized){
                    level = levelList[i].value
                    findViewById<MyTextView>(R.id.levelL).text = levelList[i].key
                    if (mCirclePop3 != null)
                        mCirclePop3!!.dismiss()
                    updateCondition()
                }
            }
            v3.addSubview(t1)
        }
        mCirclePop3 = EasyPopup.create()
            .setContentView(v3)
            .setAnimationStyle(R.style.RightTop2PopAnim)
            //是否允许点击PopupWindow之外的地方消失
            .setFocusAndOutsideEnable(true)
            //允许背景变暗
            .setBackgroundDimEnable(true)
            //变暗的透明度(0-1)，0为完全透明
            .setDimValue(0.3f)
            .apply()

        findViewById<LinearLayout>(R.id.level1).setOnClickListener {
            if(mCirclePop3 != null){
                mCirclePop3!!.showAtAnchorView(findViewById(R.id.level1), 2, 0, 0, 0)
            }
        }



        findViewById<SwitchButton>(R.id.switchBtn).setOnCheckedChangeListener { _, isChecked ->
            isAi = if(isChecked) 1 else 0
            updateCondition()
        }

        initPop()
    }

    /**
     * Repeats the same setup a third time, so any change to the header wiring has to be made in
     * all three constructors.
     */
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        View.inflate(this.context, R.layout.history_tiaozhan_head, this)

        findViewById<EditText>(R.id.queryStr1).setOnEditorActionListener(this)
        findViewById<MyTextView>(R.id.levelL).text = levelList[0].key
        findViewById<MyTextView>(R.id.categoryL).text = categoryList[0]
        val v1 = popupView(this.context)
        val v3 = popupView(this.context)

        for( i in 0 until levelList.size){
            val t1 = TextView(this.context)
            t1.text = levelList[i].key
            t1.gravity = Gravity.CENTER
            t1.setTextColor(this.context.getColor(R.color.mainBlack))
            t1.layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                dp2px(45,this.context),
                0.0f
            )
            t1.setOnClickListener {
                if (::frag.isInitialized){
                    level = levelList[i].value
                    findViewById<MyTextView>(R.id.levelL).text = levelList[i].key
                    if (mCirclePop3 != null)
                        mCirclePop3!!.dismiss()
                    updateCondition()
                }
            }
            v3.addSubview(t1)
        }
        mCirclePop3 = EasyPopup.create()
            .setContentView(v3)
            .setAnimationStyle(R.style.RightTop2PopAnim)
            //是否允许点击PopupWindow之外的地方消失
            .setFocusAndOutsideEnable(true)
            //允许背景变暗
            .setBackgroundDimEnable(true)
            //变暗的透明度(0-1)，0为完全透明
            .setDimValue(0.3f)
            .apply()

        findViewById<LinearLayout>(R.id.level1).setOnClickListener {
            if(mCirclePop3 != null){
                mCirclePop3!!.showAtAnchorView(findViewById(R.id.level1), 2, 0, 0, 0)
            }
        }



        findViewById<SwitchButton>(R.id.switchBtn).setOnCheckedChangeListener { _, isChecked ->
            isAi = if(isChecked) 1 else 0
            updateCondition()
        }

        initPop()
    }


    /**
     * Only IME_ACTION_SEARCH is acted on, but true is returned for every action, which marks each
     * one as handled.
     */
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        when(actionId) {
            EditorInfo.IME_ACTION_SEARCH->{
                // Hides the keyboard from whichever view has focus in the top activity. If there
                // is no top activity or no focused view, this step is skipped.
                ActivityUtil.getInstance().topActivity?.currentFocus?.let {
                    AppUtil.hideInputMethod(context, it)
                }
                // The text is read only at this point and is sent along with the current level,
                // category and switch values.
                queryStr = findViewById<EditText>(R.id.queryStr1).text.toString()
                updateCondition()
            }
        }
        return true
    }

    // 更新条件
    fun updateCondition(){
        if(::frag.isInitialized){
            // Arguments go out in the order type, category, level, renshu, isAi, queryStr. Any
            // change to the parameter order of updateData2 must be matched here.
            frag.updateData2(type,categoryT,level,renshu,isAi,queryStr)
        }
    }



    /**
     * Builds the category popup the same way as the level popup, except that each row sets
     * categoryT instead of level.
     */
    fun initPop(){
        if (context != null){
            val v1 = popupView(context)
            for( i in 0 until categoryList.size){
                val t1 = TextView(context)
                t1.text = categoryList[i]
                t1.gravity = Gravity.CENTER
                t1.setTextColor(context.getColor(R.color.mainBlack))
                t1.layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    dp2px(45,context),
                    0.0f
                )
                t1.setOnClickListener {
                    if (::frag.isInitialized){
                        // The first row clears categoryT but still shows its label. For example,
                        // choosing the third row sets categoryT to that row's label text.
                        if( i == 0 ){
                            categoryT = ""
                        }else{
                            categoryT = categoryList[i]
                        }

                        findViewById<MyTextView>(R.id.categoryL).text = categoryList[i]
                        if (mCirclePop != null)
                            mCirclePop!!.dismiss()
                        updateCondition()
                    }
                }
                v1.addSubview(t1)
            }
            mCirclePop = EasyPopup.create()
                .setContentView(v1)
                .setAnimationStyle(R.style.RightTop2PopAnim)
                //是否允许点击PopupWindow之外的地方消失
                .setFocusAndOutsideEnable(true)
                //允许背景变暗
                .setBackgroundDimEnable(true)
                //变暗的透明度(0-1)，0为完全透明
                .setDimValue(0.3f)
                .apply()

            // Only this click opens the category popup. It anchors to the same view whose label
            // the rows update.
            findViewById<LinearLayout>(R.id.category).setOnClickListener {
                if(mCirclePop != null){
                    mCirclePop!!.showAtAnchorView(findViewById(R.id.category), 2, 0, 0, 0)
                }
            }
        }
    }

    /**
     * Must be called before any choice takes effect. It does not call updateCondition itself, so
     * the fragment gets nothing until the user changes a control.
     */
    fun setData(frag: HistoryTiaozhanListFragment, categoryList:ArrayList<String>){
        this.frag = frag


    }
}
