/*
 * Inflates the item_zanzhu layout into this RelativeLayout in each of its three constructors, so
 * it works from code or XML. A userinfo is then pushed into its avatar, nickname and gold views
 * through setData.
 */
package tech.pelvira.www.nani.ui.saishi

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.models.urls.datamodel.userinfo
import tech.pelvira.www.nani.widget.Head
import tech.pelvira.www.nani.widget.MyTextView
import tech.pelvira.www.nani.widget.NickName

class zanzuitem : RelativeLayout {
    constructor(context: Context) : super(context) {
        View.inflate(getContext(), R.layout.item_zanzhu, this)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        View.inflate(getContext(), R.layout.item_zanzhu, this)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        View.inflate(getContext(), R.layout.item_zanzhu, this)
    }

    /**
     * Call after construction; it looks each child up by id and overwrites whatever the previous
     * item set.
     */
    fun setData(item: userinfo) {
        findViewById<Head>(R.id.head).setData(item.head)
        findViewById<Head>(R.id.head).setMemberId(item.id)
        findViewById<Head>(R.id.head).setCornerId(item.cornerId)
        findViewById<Head>(R.id.head).setCornerId(item.cornerId)
        findViewById<NickName>(R.id.nickname).setText(item.nickname, item.level, item.role, item.membership)
        // The gold value is shown as its plain toString form, with no formatting.
        findViewById<MyTextView>(R.id.gold).text = item.gold.toString()
    }
}
