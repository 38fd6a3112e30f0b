/*
 * Provides a header view with two filter pickers: one for a numeric type taken from a fixed
 * four-entry list, and one for a category built from tags fetched over HTTP. Each constructor
 * inflates the header layout, shows the first entry of each list as the starting label and builds
 * the type popup at once. The category popup exists only after setData fetches tags and initPop
 * runs. Picking an entry in either popup stores it in type or categoryT, updates the matching
 * label, dismisses the popup and forwards both values to the attached fragment through
 * updateCondition.
 */
package tech.pelvira.www.nani.ui.fragments.liuchen.saizhitemplate

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.fuel.core.Request
import com.github.kittinunf.fuel.core.Response
import com.github.kittinunf.fuel.gson.responseObject
import com.github.kittinunf.result.Result
import com.zyyoona7.popup.EasyPopup

import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.models.urls.datamodel.keyvalues
import tech.pelvira.www.nani.models.urls.net.res_tag_all
import tech.pelvira.www.nani.utils.dp2px
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.widget.MyTextView
import tech.pelvira.www.nani.widget.popupView

/**
 * All three constructors run the same setup, so a change to one must be copied to the other two,
 * or views built in code and views inflated from XML will behave differently.
 */
class TemplateTypeItem : RelativeLayout {


    /**
     * Receives the filter values; it stays null until setData, so picks made before then are
     * stored but not forwarded.
     */
    var frag: SaizhiTemplateFragment? = null
    /**
     * Holds the value of the chosen typesList entry; it starts at 0, the value of the first entry,
     * so the starting label and value agree.
     */
    var type = 0
    /**
     * Category popup; it is null until initPop runs after a successful tag fetch, so the category
     * anchor does nothing before that.
     */
    var mCirclePop: EasyPopup? = null
    var mCirclePop1: EasyPopup? = null
    /**
     * The first element is a placeholder label, and fetched tags are appended after it, so index 0
     * stands for no category.
     */
    var categoryList = arrayListOf("标签")

    /**
     * Assigned at the start of each constructor, before any lookup reads it.
     */
    lateinit var typesList: ArrayList<keyvalues>
    var dialog: AlertDialog? = null
    /**
     * An empty string means no category is chosen; updateCondition sends this until a tag is
     * picked.
     */
    var categoryT = ""
    var vv : View? = null

    constructor(context: Context) : super(context) {
        // Property initializers such as categoryList run before this body, so categoryList[0]
        // below already exists.
        typesList = arrayListOf(keyvalues("难度", 0), keyvalues("简单", 1), keyvalues("一般", 2), keyvalues("困难", 3))
        View.inflate(getContext(), R.layout.template_head, this)
        findViewById<MyTextView>(R.id.typeL).text = typesList[0].key
        findViewById<MyTextView>(R.id.categoryL).text = categoryList[0]
        val vp = popupView(getContext())
        var mLayoutParams: LinearLayout.LayoutParams
        // Each row captures its own index i, so tapping the third row sets type to
        // typesList[2].value, which is 2, and sets the label to that entry's key.
        for (i in 0 until typesList.size) {
            TextView(getContext()).apply {
                text = typesList[i].key
                gravity = Gravity.CENTER
                setTextColor(context.getColor(R.color.mainBlack))
                mLayoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, dp2px(45, context), 0f
                )
                layoutParams = mLayoutParams
            }.also { tv ->
                tv.setOnClickListener {
                    type = typesList[i].value
                    findViewById<MyTextView>(R.id.typeL).text = typesList[i].key
                    mCirclePop1?.dismiss()
                    // Called after the field and the label change, so the fragment receives the
                    // new type.
                    updateCondition()
                }
            }.let { tv ->
                vp.addSubview(tv)
            }
        }
        mCirclePop1 = EasyPopup.create()
            .setContentView(vp)
            .setAnimationStyle(R.style.RightTop2PopAnim)
            .setFocusAndOutsideEnable(true)
            .setBackgroundDimEnable(true)
            .setDimValue(0.3f)
            .apply()

        // The popup opens anchored to the same view that was clicked.
        findViewById<LinearLayout>(R.id.type1).setOnClickListener {
            mCirclePop1?.showAtAnchorView(findViewById<LinearLayout>(R.id.type1), 2, 0, 0, 0)
        }
    }

    /**
     * Same setup as the one-argument constructor; LayoutInflater uses this signature when the view
     * is declared in XML.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        typesList = arrayListOf(keyvalues("难度", 0), keyvalues("简单", 1), keyvalues("一般", 2), keyvalues("困难", 3))
        View.inflate(getContext(), R.layout.template_head, this)
        findViewById<MyTextView>(R.id.typeL).text = typesList[0].key
        findViewById<MyTextView>(R.id.categoryL).text = categoryList[0]
        val vp = popupView(getContext())
        var mLayoutParams: LinearLayout.LayoutParams
        for (i in 0 until typesList.size) {
            TextView(getContext()).apply {
                text = typesList[i].key
                gravity = Gravity.CENTER
                setTextColor(context.getColor(R.color.mainBlack))
                mLayoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, dp2px(45, context), 0f
                )
                layoutParams = mLayoutParams
            }.also { tv ->
                tv.setOnClickListener {
                    type = typesList[i].value
                    findViewById<MyTextView>(R.id.typeL).text = typesList[i].key
                    mCirclePop1?.dismiss()
                    updateCondition()
                }
            }.let { tv ->
                vp.addSubview(tv)
            }
        }
        mCirclePop1 = EasyPopup.create()
            .setContentView(vp)
            .setAnimationStyle(R.style.RightTop2PopAnim)
            .setFocusAndOutsideEnable(true)
            .setBackgroundDimEnable(true)
            .setDimValue(0.3f)
            .apply()

        findViewById<LinearLayout>(R.id.type1).setOnClickListener {
            mCirclePop1?.showAtAnchorView(findViewById<LinearLayout>(R.id.type1), 2, 0, 0, 0)
        }
    }

    /**
     * Same setup again, with a default style attribute passed to the superclass.
     */
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        typesList = arrayListOf(keyvalues("难度", 0), keyvalues("简单", 1), keyvalues("一般", 2), keyvalues("困难", 3))
        View.inflate(getContext(), R.layout.template_head, this)
        findViewById<MyTextView>(R.id.typeL).text = typesList[0].key
        findViewById<MyTextView>(R.id.categoryL).text = categoryList[0]
        val vp = popupView(getContext())
        var mLayoutParams: LinearLayout.LayoutParams
        for (i in 0 until typesList.size) {
            TextView(getContext()).apply {
                text = typesList[i].key
                gravity = Gravity.CENTER
                setTextColor(context.getColor(R.color.mainBlack))
                mLayoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, dp2px(45, context), 0f
                )
                layoutParams = mLayoutParams
            }.also { tv ->
                tv.setOnClickListener {
                    type = typesList[i].value
                    findViewById<MyTextView>(R.id.typeL).text = typesList[i].key
                    mCirclePop1?.dismiss()
                    updateCondition()
                }
            }.let { tv ->
                vp.addSubview(tv)
            }
        }
        mCirclePop1 = EasyPopup.create()
            .setContentView(vp)
            .setAnimationStyle(R.style.RightTop2PopAnim)
            .setFocusAndOutsideEnable(true)
            .setBackgroundDimEnable(true)
            .setDimValue(0.3f)
            .apply()

        findViewById<LinearLayout>(R.id.type1).setOnClickListener {
            mCirclePop1?.showAtAnchorView(findViewById<LinearLayout>(R.id.type1), 2, 0, 0, 0)
        }
    }

    /**
     * Builds the category popup from categoryList as it stands now, so it must run after the
     * fetched tags are appended; tags added later do not appear. Each call creates a new popup and
     * replaces the anchor's click listener.
     */
    fun initPop() {

        if (context != null) {
            val vp = popupView(context)
            var mLayoutParams: LinearLayout.LayoutParams
            // When the list holds only the placeholder, one row is built, and picking it keeps
            // categoryT empty.
            for (i in 0 until categoryList.size) {
                TextView(context).apply {
                    text = categoryList[i]
                    gravity = Gravity.CENTER
                    setTextColor(context.getColor(R.color.mainBlack))
                    mLayoutParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, dp2px(45, context), 0f
                    )
                    layoutParams = mLayoutParams
                }.also { tv ->
                    tv.setOnClickListener {

                        // the first entry is the placeholder label and means "no category"
                        if (i == 0) categoryT = ""
                        else categoryT = categoryList[i]

                        findViewById<MyTextView>(R.id.categoryL).text = categoryList[i]
                        mCirclePop?.dismiss()
                        updateCondition()
                    }
                }.let { tv ->
                    vp.addSubview(tv)
                }
            }
            mCirclePop = EasyPopup.create()
                .setContentView(vp)
                .setAnimationStyle(R.style.RightTop2PopAnim)
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.3f)
                .apply()

            findViewById<LinearLayout>(R.id.category).setOnClickListener {
                mCirclePop?.showAtAnchorView(findViewById<LinearLayout>(R.id.category), 2, 0, 0, 0)
            }
        }
    }

    /**
     * Does nothing while frag is null.
     */
    fun updateCondition() {
        frag?.updateCondition(type,categoryT)
    }

    // tags are only fetched the first time a fragment is attached
    fun setData(frag: SaizhiTemplateFragment) {
        // Reads the old value before the assignment at the end replaces it. A second call
        // therefore only swaps the fragment and does not fetch or append the tags again; without
        // this check, every tag would be appended once per call.
        if (this.frag == null) {
            // The query takes type and saizhiId from the fragment passed in.
            Fuel.get("/tags/new?type=template&typeS=${frag.type}&saizhiId=${frag.saizhiId}")
                .responseObject<res_tag_all>
            { req: Request, res: Response, result: Result<res_tag_all, FuelError> ->
                when (result) {
                    is Result.Success -> {
                        val data = result.value
                        // A body whose status is not 200 shows its msg and leaves the category
                        // popup unbuilt.
                        if (data.status == 200) {
                            data.data.all.forEach {
                                categoryList.add(it.tag)
                            }
                            // Runs only after all tags are in categoryList, because initPop reads
                            // the list once.
                            initPop()
                        } else util.showTip(data.msg)
                    }
                    is Result.Failure -> {
                        // A host-resolution failure is shown as a fixed network message; any other
                        // error shows its own localized message.
                        if (result.error.localizedMessage?.contains("Unable to resolve host") == true)
                            util.showTip("网络可能断开了")
                        else util.showTip(result.error.localizedMessage)
                    }
                }
            }
        }
        // Assigned at once, before the request finishes, so updateCondition can reach the fragment
        // even if the fetch fails.
        this.frag = frag
    }

}
