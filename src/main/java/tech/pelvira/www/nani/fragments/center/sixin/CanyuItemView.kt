/*
 * A list row view that inflates the item layout into itself and sizes itself as a full-width
 * RecyclerView row. It fills its text fields from one item, and its delete button calls back into
 * SixinFragment with that item.
 */
package tech.pelvira.www.nani.fragments.center.sixin

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import tech.pelvira.www.nani.databinding.ItemSixinBinding
import tech.pelvira.www.nani.models.urls.datamodel.Chanage_canyu

class CanyuItemView : RelativeLayout{

    /**
     * Every constructor sets this, so it is ready before setData is called.
     */
    lateinit var binding: ItemSixinBinding

    constructor(context: Context) : super(context) {
        binding = ItemSixinBinding.inflate(LayoutInflater.from(context), this, true)
        // RecyclerView row params are set here because the adapter creates this view without a
        // parent.
        layoutParams = RecyclerView.LayoutParams(
            RecyclerView.LayoutParams.MATCH_PARENT,
            RecyclerView.LayoutParams.WRAP_CONTENT
        )


    }
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        binding = ItemSixinBinding.inflate(LayoutInflater.from(context), this, true)
        layoutParams = RecyclerView.LayoutParams(
            RecyclerView.LayoutParams.MATCH_PARENT,
            RecyclerView.LayoutParams.WRAP_CONTENT
        )

    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        binding = ItemSixinBinding.inflate(LayoutInflater.from(context), this, true)
        layoutParams = RecyclerView.LayoutParams(
            RecyclerView.LayoutParams.MATCH_PARENT,
            RecyclerView.LayoutParams.WRAP_CONTENT
        )

    }


    fun setData(item: Chanage_canyu, frag: SixinFragment) {

        binding.started.text = item.started

        binding.updated.text = item.updated
        binding.protected1.text = item.protected



        binding.titles.text = item.title

        // The listener is replaced on each bind, so a recycled row deletes the item it now shows.
        binding.deleteBtn.setOnClickListener{frag.deleteOne(item)}

    }




}
