/*
 * Header view that inflates its own layout and sends two button taps to a CreateRoomFragment. The
 * search button passes the text field's current contents to searchData. The go button calls
 * goCreate. The fragment is attached later through setData, so the constructors only install
 * listeners that read it when tapped.
 */
package tech.pelvira.www.nani.fragments.createroom

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import tech.pelvira.www.nani.databinding.ItemCreateroomBinding

class CreateRoomItem: RelativeLayout {
    /**
     * Assigned only by setData. A tap before that reads an uninitialized lateinit and throws
     * UninitializedPropertyAccessException.
     */
    lateinit var frag : CreateRoomFragment
    lateinit var binding : ItemCreateroomBinding
    constructor(context: Context?) : super(context) {
        // All three constructors repeat the same inflation and wiring, so the view behaves the
        // same whether it is built in code or from XML.
        binding = ItemCreateroomBinding.inflate(LayoutInflater.from(context), this, true)
        binding.searchBtn.setOnClickListener {
            frag.searchData(binding.text.text.toString())
        }
        binding.goBtn.setOnClickListener {
            frag.goCreate()
        }
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        binding = ItemCreateroomBinding.inflate(LayoutInflater.from(context), this, true)
        binding.searchBtn.setOnClickListener {
            frag.searchData(binding.text.text.toString())
        }
        binding.goBtn.setOnClickListener {
            frag.goCreate()
        }
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        binding = ItemCreateroomBinding.inflate(LayoutInflater.from(context), this, true)
        binding.searchBtn.setOnClickListener {
            frag.searchData(binding.text.text.toString())
        }
        binding.goBtn.setOnClickListener {
            frag.goCreate()
        }
    }

    fun setData(frag : CreateRoomFragment){
        this.frag = frag
    }
}
