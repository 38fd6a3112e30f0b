/*
 * A RelativeLayout that inflates fragment_publish_sub_top into itself in each constructor and
 * exposes the inflated views through binding. CreateChifangAdapter shows one instance as its
 * header row.
 */
package tech.pelvira.www.nani.ui.fragments.publishSub

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout

import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.databinding.FragmentPublishSubTopBinding
import tech.pelvira.www.nani.jubao.GridItemAdapter

class publish_sub : RelativeLayout {
    /**
     * Holds no value until a caller assigns it, and reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var adapter:GridItemAdapter
    /**
     * The views of the inflated top layout, whose root is this view's only child.
     */
    val binding: FragmentPublishSubTopBinding by lazy { FragmentPublishSubTopBinding.bind(getChildAt(0)) }
    constructor(context: Context) : super(context) {
        View.inflate(context,R.layout.fragment_publish_sub_top,this)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        View.inflate(context,R.layout.fragment_publish_sub_top,this)
    }

    constructor(
        context: Context?,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        View.inflate(context,R.layout.fragment_publish_sub_top,this)
    }

}
