/*
 * A search bar view that inflates a user-search layout into itself. Once setData has wired it up,
 * it forwards the typed query to a YaoqingFocusFragment through searchUser.
 */
package tech.pelvira.www.nani.ui.fragments.group.yaoqing

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.RelativeLayout
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.ui.adapters.UserListAdapter
import tech.pelvira.www.nani.ui.zhuanfa.focus.YaoqingFocusFragment
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.widget.MyTextView

class SearchView : RelativeLayout {

    var adapter: UserListAdapter? = null

    /**
     * Every constructor inflates the same layout with this view as parent, so the search field and
     * button exist whether the view is built in code or from XML.
     */
    constructor(context: Context) : super(context) {
        View.inflate(context, R.layout.item_search_user, this)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        View.inflate(context, R.layout.item_search_user, this);
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        View.inflate(context, R.layout.item_search_user, this);
    }

    /**
     * Each call replaces the button's click listener, so only the last fragment passed gets
     * queries. The text is read when the button is clicked, not when setData runs.
     */
    fun setData(frag: YaoqingFocusFragment) {
        findViewById<MyTextView>(R.id.sousou).setOnClickListener {
            val key = findViewById<EditText>(R.id.textS).text.toString()
            // Input that util.isEmpty reports as empty is dropped without calling searchUser.
            if (util.isEmpty(key)) {
                return@setOnClickListener
            }
            frag.searchUser(key)
        }
    }
}
