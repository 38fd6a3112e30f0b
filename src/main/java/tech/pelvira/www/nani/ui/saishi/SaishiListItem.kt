/*
 * A list row view that inflates saishi_list into itself when it is constructed and binds one
 * Saishi to it. It has two binding modes. setData, used by SaishiListFragment, fills the counts,
 * image and status badge. setData1, used by BaomingListFragment, shows only the title. Clicks are
 * handed back to the owning fragment's goDetail.
 */
package tech.pelvira.www.nani.ui.saishi

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.models.urls.datamodel.Saishi
import tech.pelvira.www.nani.ui.saishi.baoming.BaomingListFragment
import tech.pelvira.www.nani.utils.GlideUtil
import tech.pelvira.www.nani.widget.MyTextView

class SaishiListItem : RelativeLayout {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
    init {
        View.inflate(context, R.layout.saishi_list, this)
    }
    fun setData(fragment:SaishiListFragment,data: Saishi){
        findViewById<MyTextView>(R.id.title).text=data?.name
        // For example, members 12, groups 3 and completes 5 give "12个成员 3只队伍 已进行5场".
        findViewById<MyTextView>(R.id.des).text="${data?.members}个成员 ${data?.groups}只队伍 已进行${data?.completes}场"
        GlideUtil.loadImage(context,data.attachImg,findViewById(R.id.attachImg))
        // Only status 1 shows the badge. Both branches set visibility so a row rebound to another
        // item does not keep the earlier state.
        if (data.status==1){
            findViewById<MyTextView>(R.id.status).visibility= View.VISIBLE
        }else{
            findViewById<MyTextView>(R.id.status).visibility= View.GONE
        }

        setOnClickListener {
             // Passes only the id, which the fragment puts in the detail intent.
             fragment.goDetail(data.id)
        }
    }
    fun setData1(fragment:BaomingListFragment,data: Saishi){
        findViewById<MyTextView>(R.id.title).text=data?.name
        // setData1 never sets des back to visible.
        findViewById<MyTextView>(R.id.des).visibility=View.GONE
        setOnClickListener {
            fragment.goDetail(data)
        }
    }
}
