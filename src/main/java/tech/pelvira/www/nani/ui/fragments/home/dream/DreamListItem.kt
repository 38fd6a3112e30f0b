/*
 * A list row that shows one subject's description and average score and lets the user rate it from
 * 1 to 5 with a slider. setData fills the text and then wires the SeekBar. Dragging moves the
 * RatingBar in whole steps. Releasing sends the score through fragment.dafen and shows a new
 * average, worked out locally. Tapping the row opens the detail through fragment.goDetail. The
 * listeners hold the fragment and subject passed to setData, so each new subject needs its own
 * setData call.
 */
package tech.pelvira.www.nani.ui.fragments.home.dream

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RatingBar
import android.widget.RelativeLayout
import android.widget.SeekBar
import java.math.BigDecimal
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.models.urls.datamodel.subject
import tech.pelvira.www.nani.widget.MyTextView

class DreamListItem : RelativeLayout {
    /**
     * Each constructor inflates dream_view with this view as the parent, so the child ids that
     * setData looks up exist once the view is built.
     */
    constructor(context: Context): super(context) {
        View.inflate(this.getContext(), R.layout.dream_view, this)
    }
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs){
        View.inflate(this.getContext(), R.layout.dream_view, this)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int): super(context, attrs, defStyleAttr){
        View.inflate(this.getContext(), R.layout.dream_view, this)
    }

    /**
     * Binds one subject and replaces the slider and click listeners set by any earlier call.
     */
    fun setData(fragment: DreamListFragment, data: subject){
        findViewById<MyTextView>(R.id.title).text = data.description

        // When isDafen() is not 1 the summary is emptied, so text from an earlier binding of this
        // view does not remain.
        if(data.isDafen() == 1) {
            // The division happens before BigDecimal wraps the result, so the two-place half-up
            // rounding applies to whatever totalScore / counts yields.
            val pingjun = (BigDecimal(data.totalScore / data.counts).setScale(2, BigDecimal.ROUND_HALF_UP)).toString()
            findViewById<MyTextView>(R.id.des).text = "${pingjun}分 " + data.counts + "人打分"
        } else{
            findViewById<MyTextView>(R.id.des).text = ""
        }

        findViewById<SeekBar>(R.id.slider).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener{
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Progress is mapped in bands of twenty: 0–20 gives 1 star, 21–40 gives 2, up to
                // 81–100 giving 5; for example progress 55 shows 3 stars, and a value above 100
                // leaves the rating unchanged.
                if(seekBar.progress <=20 ){
                    findViewById<RatingBar>(R.id.rating).setRating(1f)
                }else if(seekBar.progress <=40 ){
                    findViewById<RatingBar>(R.id.rating).setRating(2f)
                } else if(seekBar.progress <=60 ){
                    findViewById<RatingBar>(R.id.rating).setRating(3f)
                }else if(seekBar.progress <=80 ){
                    findViewById<RatingBar>(R.id.rating).setRating(4f)
                } else if(seekBar.progress <=100 ){
                    findViewById<RatingBar>(R.id.rating).setRating(5f)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                // Uses the same bands as onProgressChanged. The new average adds the chosen score
                // to the original totals without changing data. For example, totalScore 8, counts
                // 2 and release at 90 sends 5 and shows (8+5)/(2+1) with "3人打分". A second release
                // is computed from the original totals again.
                if(seekBar.progress <=20 ){
                    fragment.dafen(data.id, 1)
                    val pingjun = (BigDecimal((data.totalScore + 1) / (data.counts + 1)).setScale(2, BigDecimal.ROUND_HALF_UP)).toString()
                    findViewById<MyTextView>(R.id.des).text = "${pingjun}分 " + (data.counts+1) + "人打分"
                }else if(seekBar.progress <=40 ){
                    fragment.dafen(data.id, 2)
                    val pingjun = (BigDecimal((data.totalScore + 2) / (data.counts + 1)).setScale(2, BigDecimal.ROUND_HALF_UP)).toString()
                    findViewById<MyTextView>(R.id.des).text = "${pingjun}分 " + (data.counts+1) + "人打分"
                } else if(seekBar.progress <=60 ){
                    fragment.dafen(data.id, 3)
                    val pingjun = (BigDecimal((data.totalScore + 3) / (data.counts + 1)).setScale(2, BigDecimal.ROUND_HALF_UP)).toString()
                    findViewById<MyTextView>(R.id.des).text = "${pingjun}分 " + (data.counts+1) + "人打分"
                }else if(seekBar.progress <=80 ){
                    fragment.dafen(data.id, 4)
                    val pingjun = (BigDecimal((data.totalScore + 4) / (data.counts + 1)).setScale(2, BigDecimal.ROUND_HALF_UP)).toString()
                    findViewById<MyTextView>(R.id.des).text = "${pingjun}分 " + (data.counts+1) + "人打分"
                } else if(seekBar.progress <=100 ){
                    fragment.dafen(data.id, 5)
                    val pingjun = (BigDecimal((data.totalScore + 5) / (data.counts + 1)).setScale(2, BigDecimal.ROUND_HALF_UP)).toString()
                    findViewById<MyTextView>(R.id.des).text = "${pingjun}分 " + (data.counts+1) + "人打分"
                }
            }

        })
        // Clears the stars on every bind; the slider position itself is not reset here.
        findViewById<RatingBar>(R.id.rating).setRating(0f)
        this.setOnClickListener{fragment.goDetail(data.id)}

    }
}
