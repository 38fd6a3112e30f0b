/*
 * Shows one card in either of two modes: a group's name and image, or an add-new placeholder.
 * Every constructor inflates ItemCardBinding attached to this view, so binding is ready before
 * setData or setNew is called.
 */
package tech.pelvira.www.nani.widget.group

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout

import tech.pelvira.www.nani.databinding.ItemCardBinding
import tech.pelvira.www.nani.models.urls.datamodel.group
import tech.pelvira.www.nani.utils.GlideUtil

class CardItemView : RelativeLayout {
    lateinit var binding: ItemCardBinding
    constructor(context: Context?) : super(context) {
         binding = ItemCardBinding.inflate(LayoutInflater.from(this.context), this, true)
    }
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        binding = ItemCardBinding.inflate(LayoutInflater.from(this.context), this, true)
    }
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        binding = ItemCardBinding.inflate(LayoutInflater.from(this.context), this, true)
    }
    /**
     * Fills the card from item: text, image loaded through GlideUtil, and the item's id on head.
     * All three visibilities are reset first, so a card that setNew switched earlier shows the
     * group layout again.
     */
    public fun setData(item: group,isShowBtn:Boolean=true) {
        with(binding) {
            name.visibility = View.VISIBLE
            head.visibility = View.VISIBLE
            addNew.visibility = View.GONE
        }
        binding.name.setText(item.name)
        GlideUtil.loadImage(context, item.head, binding.head)
        binding.head.setGroupId(item.id)
    }
    /**
     * The inverse of setData: only addNew stays visible, and the name and image are left unchanged
     * but hidden.
     */
    public fun setNew() {
        with(binding) {
            addNew.visibility = View.VISIBLE
            name.visibility = View.GONE
            head.visibility = View.GONE
        }
    }
}
