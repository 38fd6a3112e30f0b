/*
 * Inflates item_liuchen into itself from whichever constructor is used, and binds one saizhi row.
 * setData shows the name and routes clicks back to the owning CustomLiuchenFragment: the caiyong
 * button adopts the item, and a tap elsewhere on the row opens its center page. As a presenterRe
 * it can also show a success tip and close the top activity, or show a failure message.
 */
package tech.pelvira.www.nani.ui.fragments.liuchen

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.intl.presenterRe
import tech.pelvira.www.nani.models.urls.datamodel.returnData
import tech.pelvira.www.nani.models.urls.datamodel.saizhi
import tech.pelvira.www.nani.utils.ActivityUtil
import tech.pelvira.www.nani.widget.MyTextView
import tech.pelvira.www.nani.widget.TipView

class CustomLiuchen : RelativeLayout, presenterRe {

    constructor(context: Context) : super(context) {
        View.inflate(context, R.layout.item_liuchen, this)
    }

    constructor(context: Context, attrs: AttributeSet)
            : super(context, attrs) {
        View.inflate(context, R.layout.item_liuchen, this)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr) {
        View.inflate(context, R.layout.item_liuchen, this)
    }


    fun setData(item: saizhi, parent: CustomLiuchenAdapter, context: CustomLiuchenFragment) {
        findViewById<MyTextView>(R.id.name).text = item.name
        findViewById<MyTextView>(R.id.caiyong).setOnClickListener {
            // Type 3 makes the fragment use its own chanage subjectId instead of the 0 passed
            // here, and in the non-direct path leaves the template fields as they were.
            context.caiyong(item.id, 0, 0, 3)
        }
        setOnClickListener {
            context.goCenter(item.id)
        }
    }

    override fun onSuccess(item: returnData) {
        TipView.instance?.show("发送成功")
        ActivityUtil.instance.getTopActivity()?.finish()
    }

    override fun onFail(msg: String) {
        TipView.instance?.show(msg, 1)
    }

    override fun onLoading(title: String, num: Float) {
    }

    override fun onFinnally() {
    }

}
