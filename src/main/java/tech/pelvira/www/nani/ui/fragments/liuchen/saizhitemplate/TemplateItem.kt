/*
 * Binds one SaizhiTemplate record onto a RelativeLayout that inflates R.layout.template_item into
 * itself. Every constructor inflates that layout, so setData can find its child text views by id.
 * setData sets the status, description, difficulty, play-count, score and caiyong views from the
 * record's fields. Clicks on the caiyong view and on the whole row go to the optional
 * SaizhiTemplateFragment with the same item.
 */
package tech.pelvira.www.nani.ui.fragments.liuchen.saizhitemplate

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.models.urls.datamodel.SaizhiTemplate
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.widget.MyTextView

//赛制模版item
class TemplateItem : RelativeLayout {
    /**
     * Each constructor inflates the same layout. Without it, the findViewById calls in setData
     * would return null.
     */
    constructor(context: Context?) : super(context) {
        View.inflate(getContext(), R.layout.template_item, this)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        View.inflate(getContext(), R.layout.template_item, this)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        View.inflate(getContext(), R.layout.template_item, this)
    }



    /**
     * With frag null, both click listeners do nothing. isCaiyong defaults to true, which leaves
     * the caiyong view to follow item.caiyong.
     */
    fun setData(item: SaizhiTemplate, frag: SaizhiTemplateFragment? = null, isCaiyong: Boolean = true) {
        if (item.deleted==0){
            findViewById<MyTextView>(R.id.status).visibility=View.GONE
        }else{
            findViewById<MyTextView>(R.id.status).visibility=View.VISIBLE
        }
        findViewById<MyTextView>(R.id.titles).text = item.name
        if (util.isEmpty(item.des)){
            findViewById<MyTextView>(R.id.yuedu).visibility=View.GONE
        }else{
            findViewById<MyTextView>(R.id.yuedu).visibility=View.VISIBLE
        }
        findViewById<MyTextView>(R.id.yuedu).text = item.des
        findViewById<MyTextView>(R.id.saizhi).text = item.saizhiName
        // Only easy values 0 to 3 set a label. Any other value leaves the easys text as it was.
        if (item.easy == 0) {
            findViewById<MyTextView>(R.id.easys).text = "入门"
        } else if (item.easy == 1) {
            findViewById<MyTextView>(R.id.easys).text = "简单"
        } else if (item.easy == 2) {
            findViewById<MyTextView>(R.id.easys).text = "一般"
        } else if (item.easy == 3) {
            findViewById<MyTextView>(R.id.easys).text = "困难"
        }
        // For plays = 3, the text becomes the prefix, then 3, then the suffix.
        if (item.plays>0){
            findViewById<MyTextView>(R.id.isPlay).visibility= View.VISIBLE
            findViewById<MyTextView>(R.id.isPlay).text = "开过" + item.plays + "场"
        }else{
            findViewById<MyTextView>(R.id.isPlay).visibility= View.GONE
        }
        // A score of exactly 0f shows blank text. A score of 4.5f shows "4.5".
        if (item.scores==0f){
            findViewById<MyTextView>(R.id.scores).text = ""
        }else{
            findViewById<MyTextView>(R.id.scores).text = item.scores.toString()
        }

        // Each call replaces both listeners, so clicks always report the most recently bound item.
        findViewById<MyTextView>(R.id.caiyong).setOnClickListener {frag?.caiyong(item)}
        this.setOnClickListener { frag?.clickItem(item)}
        if (item.caiyong==1){
            findViewById<MyTextView>(R.id.caiyong).visibility=View.GONE
        }else{
            findViewById<MyTextView>(R.id.caiyong).visibility=View.VISIBLE
        }
        // This check comes after the caiyong == 1 check, so isCaiyong = false hides the button and
        // the line whatever the item says.
        if (!isCaiyong){
            findViewById<MyTextView>(R.id.caiyong).visibility=View.GONE
            findViewById<View>(R.id.line).visibility=View.GONE
        }
    }
}
