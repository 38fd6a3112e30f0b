/*
 * Shows a horizontally scrolling strip of online users with a button to enter a group chat and a
 * search box. Each of the three constructors runs the same setup, so the view behaves the same
 * whether it is built in code or inflated from XML. setData is the only way in after setup. It
 * fills the adapter from a public_onlines payload and routes search text to the owning
 * QuickChatListFragment.
 */
package tech.pelvira.www.nani.ui.quickchat

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout

import androidx.recyclerview.widget.GridLayoutManager

import kotlinx.android.synthetic.main.item_quickchat.view.*

import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.adapters.UserListAdapter
import tech.pelvira.www.nani.chat.group.GroupSessionActivity
import tech.pelvira.www.nani.models.urls.net.public_onlines
import tech.pelvira.www.nani.utils.util

class QuickChatOnline : RelativeLayout {

    /**
     * Inflates item_quickchat into this layout. It gives recy a one-span GridLayoutManager turned
     * horizontal, which makes a single scrolling row, and then attaches a UserListAdapter with
     * isLeft set.
     */
    constructor(context: Context) : super(context) {
        View.inflate(getContext(), R.layout.item_quickchat, this)
        val layoutManager = GridLayoutManager(getContext(), 1)
        layoutManager.setOrientation(GridLayoutManager.HORIZONTAL)
        recy.setLayoutManager(layoutManager)
        adapter = UserListAdapter(getContext())
        adapter?.isLeft = true
        recy.setAdapter(adapter)
        goChat.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var intent = Intent(getContext(), GroupSessionActivity::class.java)
                // The goChat button always opens GroupSessionActivity with the fixed groupId extra
                // 2.
                intent.putExtra("groupId", 2)
                getContext().startActivity(intent)
            }
        })
    }

    /**
     * Kotlin runs this null initializer after super() returns and before any secondary constructor
     * body, so the adapter assigned in the bodies is kept. It is nullable, and setData's safe
     * calls do nothing if it is unset.
     */
    var adapter : UserListAdapter?=null
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {View.inflate(getContext(), R.layout.item_quickchat, this)
        val layoutManager = GridLayoutManager(getContext(), 1)
        layoutManager.setOrientation(GridLayoutManager.HORIZONTAL)
        recy.setLayoutManager(layoutManager)
        adapter = UserListAdapter(getContext())
        adapter?.isLeft = true
        recy.setAdapter(adapter)
        goChat.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var intent = Intent(getContext(), GroupSessionActivity::class.java)
                intent.putExtra("groupId",2)
                getContext().startActivity(intent)
            }
        })
    }
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr){
        View.inflate(getContext(), R.layout.item_quickchat, this)
        val layoutManager = GridLayoutManager(getContext(), 1)
        layoutManager.setOrientation(GridLayoutManager.HORIZONTAL)
        recy.setLayoutManager(layoutManager)
        adapter = UserListAdapter(getContext())
        adapter?.isLeft = true
        recy.setAdapter(adapter)
        goChat.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var intent = Intent(getContext(), GroupSessionActivity::class.java)
                intent.putExtra("groupId",2)
                getContext().startActivity(intent)
            }
        })
    }

    /**
     * Replaces the adapter's list with onlineData.list and redraws all rows. Each call binds a new
     * sousou listener, which replaces the previous one, so searches go to the fragment passed most
     * recently.
     */
    fun setData(onlineData: public_onlines, frag: QuickChatListFragment) {
        adapter?.list = onlineData.list
        adapter?.notifyDataSetChanged()
        sousou.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var content = textS.text.toString()
                // Blank search text, as judged by util.isEmpty, is dropped and never reaches
                // searchSimilar.
                if (util.isEmpty(content))
                    return
                frag.searchSimilar(content)
            }
        })
    }


}
