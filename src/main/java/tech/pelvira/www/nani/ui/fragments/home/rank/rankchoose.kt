/*
 * A two-button toggle, inflated from item_rank_choose, that switches the ranking period of a
 * fragment. Each constructor inflates the layout and wires weekBtn and allBtn the same way. A tap
 * swaps the filled and light orange backgrounds and text colors between the two buttons. Once
 * setData has supplied a fragment, the tap also calls its updateType with 0 for weekBtn or 1 for
 * allBtn. Until setData runs, taps only restyle the buttons.
 */
package tech.pelvira.www.nani.ui.fragments.home.rank

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.rank.RankFragment
import tech.pelvira.www.nani.widget.MyTextView

class rankchoose : RelativeLayout {
    /**
     * Guarded with isInitialized in every handler, so a tap before setData does not throw
     * UninitializedPropertyAccessException.
     */
    lateinit var frag:RankFragment;
    constructor( mContext: Context):super(mContext){
        View.inflate(mContext, R.layout.item_rank_choose,this)
        findViewById<MyTextView>(R.id.weekBtn).setOnClickListener {
            // weekBtn uses the right-half corner drawables and allBtn the left-half ones, so the
            // pair reads as one split control. Filled orange with white text marks the selected
            // side.
            findViewById<MyTextView>(R.id.weekBtn).setBackgroundResource(R.drawable.orange_corner_half_right)
            findViewById<MyTextView>(R.id.weekBtn).setTextColor(context.getColor(R.color.white))
            findViewById<MyTextView>(R.id.allBtn).setBackgroundResource(R.drawable.light_orange_corner_half_left)
            findViewById<MyTextView>(R.id.allBtn).setTextColor(context.getColor(R.color.orange))
            if(this::frag.isInitialized)
            frag.updateType(0)
        }
        findViewById<MyTextView>(R.id.allBtn).setOnClickListener {
            findViewById<MyTextView>(R.id.weekBtn).setBackgroundResource(R.drawable.light_orange_corner_half_right)
            findViewById<MyTextView>(R.id.weekBtn).setTextColor(context.getColor(R.color.orange))
            findViewById<MyTextView>(R.id.allBtn).setBackgroundResource(R.drawable.orange_corner_half_left)
            findViewById<MyTextView>(R.id.allBtn).setTextColor(context.getColor(R.color.white))
            if(this::frag.isInitialized)
                frag.updateType(1)
        }
    }
    /**
     * This is the constructor used when the view is inflated from XML. Its body repeats the
     * one-argument constructor, so any change to the click handling has to be made in all three
     * constructors.
     */
    constructor(mContext: Context, attrs: AttributeSet):super(mContext, attrs){
        View.inflate(mContext, R.layout.item_rank_choose,this)
        findViewById<MyTextView>(R.id.weekBtn).setOnClickListener {
            findViewById<MyTextView>(R.id.weekBtn).setBackgroundResource(R.drawable.orange_corner_half_right)
            findViewById<MyTextView>(R.id.weekBtn).setTextColor(context.getColor(R.color.white))
            findViewById<MyTextView>(R.id.allBtn).setBackgroundResource(R.drawable.light_orange_corner_half_left)
            findViewById<MyTextView>(R.id.allBtn).setTextColor(context.getColor(R.color.orange))
        if(this::frag.isInitialized)
            frag.updateType(0)
        }
        findViewById<MyTextView>(R.id.allBtn).setOnClickListener {
            findViewById<MyTextView>(R.id.weekBtn).setBackgroundResource(R.drawable.light_orange_corner_half_right)
            findViewById<MyTextView>(R.id.weekBtn).setTextColor(context.getColor(R.color.orange))
            findViewById<MyTextView>(R.id.allBtn).setBackgroundResource(R.drawable.orange_corner_half_left)
            findViewById<MyTextView>(R.id.allBtn).setTextColor(context.getColor(R.color.white))
            if(this::frag.isInitialized)
                frag.updateType(1)
        }
    }
    /**
     * Same wiring again for the style-attribute form.
     */
    constructor(mContext: Context, attrs: AttributeSet, defStyleAttr: Int):super(mContext, attrs, defStyleAttr){
        View.inflate(mContext, R.layout.item_rank_choose,this)
        findViewById<MyTextView>(R.id.weekBtn).setOnClickListener {
            findViewById<MyTextView>(R.id.weekBtn).setBackgroundResource(R.drawable.orange_corner_half_right)
            findViewById<MyTextView>(R.id.weekBtn).setTextColor(context.getColor(R.color.white))
            findViewById<MyTextView>(R.id.allBtn).setBackgroundResource(R.drawable.light_orange_corner_half_left)
            findViewById<MyTextView>(R.id.allBtn).setTextColor(context.getColor(R.color.orange))
            if(this::frag.isInitialized)
                frag.updateType(0)
        }
        findViewById<MyTextView>(R.id.allBtn).setOnClickListener {
            findViewById<MyTextView>(R.id.weekBtn).setBackgroundResource(R.drawable.light_orange_corner_half_right)
            findViewById<MyTextView>(R.id.weekBtn).setTextColor(context.getColor(R.color.orange))
            findViewById<MyTextView>(R.id.allBtn).setBackgroundResource(R.drawable.orange_corner_half_left)
            findViewById<MyTextView>(R.id.allBtn).setTextColor(context.getColor(R.color.white))
            if(this::frag.isInitialized)
                frag.updateType(1)
        }
    }

    /**
     * Stores the fragment and adjusts labels from its "type" argument. Types 4, 2 and 3 show the
     * des view. Any other type, including a missing argument read as 0, hides des and renames
     * allBtn. This is the same type set that RankFragment in this package checks for its 7-day
     * rule. The button highlight is not reset here.
     */
    fun setData(frag:RankFragment){
        this.frag=frag
        if(arrayListOf(4,2,3).contains(frag.arguments?.getInt("type") ?: 0)){
            findViewById<MyTextView>(R.id.des).visibility=View.VISIBLE
        }
        else{
            findViewById<MyTextView>(R.id.des).visibility=View.GONE
            // For types 4, 2 and 3, allBtn keeps whatever text the layout gives it.
            findViewById<MyTextView>(R.id.allBtn).setText("总榜")
        }
    }
}
