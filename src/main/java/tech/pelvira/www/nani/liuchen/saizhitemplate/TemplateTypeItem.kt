/*
 * A header bar for a template list with two drop-down filters, a fixed difficulty list and a tag
 * list loaded from the server. Each constructor fills the difficulty popup at once. The tag popup
 * is built only after setData's request succeeds. Picking a row in either popup updates the shown
 * label, stores the choice in type or categoryT, closes the popup and calls updateCondition.
 * updateCondition passes both values to the fragment given to setData, so nothing is forwarded
 * until setData has been called.
 */
package tech.pelvira.www.nani.liuchen.saizhitemplate

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.response
import com.github.kittinunf.result.Result
import com.google.gson.Gson
import com.zyyoona7.popup.EasyPopup
import com.zyyoona7.popup.YGravity

import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.databinding.TemplateHeadBinding
import tech.pelvira.www.nani.models.urls.datamodel.keyvalues
import tech.pelvira.www.nani.utils.dp2px
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.widget.popupView

class TemplateTypeItem : RelativeLayout{
    /**
     * Label and value pairs for the difficulty popup; entry 0 is the header label, and its value 0
     * matches the default of type.
     */
    var typesList:ArrayList<keyvalues>

    /**
     * Starts with only the placeholder label; setData appends the fetched tag names after it, so
     * index 0 is never a real tag.
     */
    var categoryList:ArrayList<String>
    /**
     * The chosen tag name sent to the fragment; it stays empty while the placeholder row is
     * chosen.
     */
    var categoryT:String
    /**
     * All three constructors run the same setup; a change to one has to be made in the other two
     * as well.
     */
    constructor(  context: Context?) : super(context){
        typesList = arrayListOf(
            //value由日->困
            keyvalues("难度",0,),
            keyvalues("简单", 1),
            keyvalues("一般", 2),
            keyvalues("困难", 3)
        )
        categoryList = arrayListOf("标签")
        categoryT=""
        // Inflated and attached to this view before any label or listener below uses binding.
        binding = TemplateHeadBinding.inflate(LayoutInflater.from(this.context), this, true)
        //设置默认值
        binding.typeL.text = typesList[0].key
        binding.categoryL.text = categoryList[0]
        val po = popupView(this.context)
        // Each row's listener captures its own index i, so tapping the third row sets type to 2
        // and the label to that entry's key.
        for (i in 0 until typesList.size) {
            val tv = TextView(this.context)
            tv.text = typesList[i].key
            tv.gravity = Gravity.CENTER
            tv.setTextColor(this.context.getColor(R.color.mainBlack))
            tv.layoutParams = LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                dp2px(45,this.context), 0F)
            tv.setOnClickListener {
                type = typesList[i].value
                binding.typeL.text=typesList[i].key
                mCirclePop1?.dismiss()
                updateCondition()
            }
            po.addSubview(tv)
        }
        // The null initializers of mCirclePop1 and mCirclePop further down run before any
        // constructor body, so this assignment is not overwritten.
        mCirclePop1 = EasyPopup.create()
            .setContentView(po)
            .setAnimationStyle(R.style.RightTop2PopAnim)
            //是否允许点击PopupWindow之外的地方消失
            .setFocusAndOutsideEnable(true)
            .setBackgroundDimEnable(true)
            //弹窗背景半透明，0.0f为全透明，1.0f为全黑
            .setDimValue(0.3f)
            .apply()
        // Shows the difficulty popup right below the type1 button with no offset.
        binding.type1.setOnClickListener {
            mCirclePop1?.showAtAnchorView(binding.type1,YGravity.BELOW,0,0,0)
        }
    }
    constructor(  context: Context?,   attrs: AttributeSet?) : super(context, attrs){
        typesList = arrayListOf(
            //value由日->困
            keyvalues("难度",0,),
            keyvalues("简单", 1),
            keyvalues("一般", 2),
            keyvalues("困难", 3)
        )
        categoryList = arrayListOf("标签")
        categoryT=""
        binding = TemplateHeadBinding.inflate(LayoutInflater.from(this.context), this, true)
        //设置默认值
        binding.typeL.text = typesList[0].key
        binding.categoryL.text = categoryList[0]
        val po = popupView(this.context)
        for (i in 0 until typesList.size) {
            val tv = TextView(this.context)
            tv.text = typesList[i].key
            tv.gravity = Gravity.CENTER
            tv.setTextColor(this.context.getColor(R.color.mainBlack))
            tv.layoutParams = LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                dp2px(45, this.context), 0F)
            tv.setOnClickListener {
                    type = typesList[i].value
                    binding.typeL.text = typesList[i].key
                    mCirclePop1?.dismiss()
                    updateCondition()
            }
            po.addSubview(tv)
        }
        mCirclePop1 = EasyPopup.create()
            .setContentView(po)
            .setAnimationStyle(R.style.RightTop2PopAnim)
            //是否允许点击PopupWindow之外的地方消失
            .setFocusAndOutsideEnable(true)
            .setBackgroundDimEnable(true)
            //弹窗背景半透明，0.0f为全透明，1.0f为全黑
            .setDimValue(0.3f)
            .apply()
        binding.type1.setOnClickListener {
            mCirclePop1?.showAtAnchorView(binding.type1, YGravity.BELOW, 0, 0, 0)
        }
    }
    constructor(  context: Context?,   attrs: AttributeSet?,   defStyleAttr: Int) : super(context, attrs, defStyleAttr){
        typesList = arrayListOf(
            //value由日->困
            keyvalues("难度",0,),
            keyvalues("简单", 1),
            keyvalues("一般", 2),
            keyvalues("困难", 3)
        )
        categoryList = arrayListOf("标签")
        categoryT=""
        binding = TemplateHeadBinding.inflate(LayoutInflater.from(this.context), this, true)
        //设置默认值
        binding.typeL.text = typesList[0].key
        binding.categoryL.text = categoryList[0]
        val po = popupView(this.context)
        for (i in 0 until typesList.size) {
            val tv = TextView(this.context)
            tv.text = typesList[i].key
            tv.gravity = Gravity.CENTER
            tv.setTextColor(this.context.getColor(R.color.mainBlack))
            tv.layoutParams = LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                dp2px(45, this.context), 0F)
            tv.setOnClickListener {
                type = typesList[i].value
                binding.typeL.text = typesList[i].key
                mCirclePop1?.dismiss()
                updateCondition()
            }
            po.addSubview(tv)
        }
        mCirclePop1 = EasyPopup.create()
            .setContentView(po)
            .setAnimationStyle(R.style.RightTop2PopAnim)
            //是否允许点击PopupWindow之外的地方消失
            .setFocusAndOutsideEnable(true)
            .setBackgroundDimEnable(true)
            //弹窗背景半透明，0.0f为全透明，1.0f为全黑
            .setDimValue(0.3f)
            .apply()
        binding.type1.setOnClickListener {
            mCirclePop1?.showAtAnchorView(binding.type1, YGravity.BELOW, 0, 0, 0)
        }
    }

    var dialog: AlertDialog? = null
    var vv:View?=null
    /**
     * Difficulty value of the last row picked; 0 until the user picks another row.
     */
    var type:Int=0
    var binding: TemplateHeadBinding
    var mCirclePop1: EasyPopup? = null
    /**
     * Fragment that receives filter changes; it stays null until setData is called, and setData
     * also uses it to tell a first call from a later one.
     */
    var frag:SaizhiTemplateFragment?=null
    /**
     * Because of the safe call, nothing happens while frag is still null.
     */
    fun updateCondition(){
        frag?.updateCondition(type,categoryT)
    }
    var mCirclePop: EasyPopup? = null
    /**
     * Builds the tag popup from categoryList as it is at call time. It is called only after a
     * successful fetch, so the category button does nothing until then.
     */
    fun initPop(){
        if(context!=null){
            val po = popupView(context)
            for (i in 0 until categoryList.size) {
                val tv = TextView(context)
                tv.text = categoryList[i]
                tv.gravity = Gravity.CENTER
                tv.setTextColor(context.getColor(R.color.mainBlack))
                tv.layoutParams = LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    dp2px(45,context), 0F)
                tv.setOnClickListener {
                    // The placeholder row clears the filter instead of sending its label as a tag.
                    if(i==0)categoryT=""
                    else{
                        categoryT=categoryList[i]
                    }
                    binding.categoryL.text=categoryList[i]
                    mCirclePop?.dismiss()
                    updateCondition() }
                po.addSubview(tv)
            }
            mCirclePop = EasyPopup.create()
                .setContentView(po)
                .setAnimationStyle(R.style.RightTop2PopAnim)
                //是否允许点击PopupWindow之外的地方消失
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                //弹窗背景半透明，0.0f为全透明，1.0f为全黑
                .setDimValue(0.3f)
                .apply()
            binding.category.setOnClickListener {
                mCirclePop?.showAtAnchorView(binding.category,YGravity.BELOW,0,0,0)
            }
        }
    }
    /**
     * Loads the tag list for the fragment's type and saizhiId and then remembers the fragment for
     * updateCondition.
     */
    fun setData(frag:SaizhiTemplateFragment){
        // The fetch only runs when no fragment was set before; later calls just swap the target
        // fragment.
        if(this.frag==null){
            Fuel.get("/tags/new?type=template&typeS=${frag.type}&saizhiId=${frag.saizhiId}")
                .response(ResTagAllDeserializer(Gson())) { request, response, result ->
                    when (result) {
                        is Result.Success -> {
                            // This checks the status field inside the parsed body, not the HTTP
                            // code; any other value shows the body's msg.
                            if (result.value.status == 200) {
                                var i = 0
                                // Appends every returned tag name after the placeholder, in server
                                // order; an empty list leaves only the placeholder row.
                                while (i < result.value.data.all.size) {
                                    val tag = result.value.data.all[i++]
                                    categoryList.add(tag.tag)
                                }
                                initPop()
                            } else {
                                util.showTip(result.value.msg)
                            }
                        }
                        is Result.Failure -> {
                            // A host resolution error is shown as a short network notice; any
                            // other failure shows its raw message.
                            if (result.error.localizedMessage?.contains("Unable to resolve host") == true) {
                                util.showTip("网络可能断开了")
                            } else {
                                util.showTip(result.error.localizedMessage)
                            }
                        }
                    }
                }

        }
        // This is set right after the request is started, so a failed first fetch is not repeated
        // by later calls.
        this.frag=frag
    }
}
