/*
 * Row view holding a search field and a button that sends a non-empty query to a
 * YaoqingFocusFragment's searchUser. Every constructor inflates the layout attached to this view.
 * A UserListAdapter reference can be stored and read back through the getter and setter.
 */
package tech.pelvira.www.nani.fragments.group.yaoqing

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import tech.pelvira.www.nani.adapters.UserListAdapter
import tech.pelvira.www.nani.databinding.ItemSearchUserBinding
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.zhuanfa.focus.YaoqingFocusFragment

class SearchView : RelativeLayout{
    lateinit var binding : ItemSearchUserBinding
    private var adapter : UserListAdapter? = null

    constructor(context: Context?) : super(context) {
        binding = ItemSearchUserBinding.inflate(LayoutInflater.from(context), this, true)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        binding = ItemSearchUserBinding.inflate(LayoutInflater.from(context), this, true)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        binding = ItemSearchUserBinding.inflate(LayoutInflater.from(context), this, true)
    }

    fun getAdapter(): UserListAdapter? {
        return adapter
    }

    fun setAdapter(adapter: UserListAdapter?) {
        this.adapter = adapter
    }

    /**
     * The click listener is installed here rather than in the constructors, so the button does
     * nothing until setData is called. Calling it again replaces the listener with one bound to
     * the new fragment.
     */
    fun setData(frag: YaoqingFocusFragment){
        binding.sousou.setOnClickListener {
            val text = binding.textS.text.toString()
            // When util.isEmpty reports the text empty, the tap returns without searching.
            if(util.isEmpty(text)) return@setOnClickListener
            frag.searchUser(text)
        }
    }




}
