/*
 * Draws one music row whose single button either toggles playback or adds the track, depending on
 * whether the BackImg already has a chanageId. Every constructor inflates item_music_view into the
 * view itself.
 */
package tech.pelvira.www.nani.ui.NewZhibo.music

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.models.urls.datamodel.BackImg
import tech.pelvira.www.nani.widget.MyTextView

class MusicItemView : RelativeLayout {
    constructor(context: Context?) : super(context) {
        View.inflate(getContext(), R.layout.item_music_view, this)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        View.inflate(getContext(), R.layout.item_music_view, this)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        View.inflate(getContext(), R.layout.item_music_view, this)
    }

    fun bindData(item: BackImg, fragment: MusicFragment) {
        // Each branch sets both the icon and the click listener, so a recycled row never keeps the
        // other branch's action.
        if (item.chanageId != 0) {
            findViewById<ImageView>(R.id.operateBtn).setOnClickListener {
                fragment.playMusic(item)
            }
            // Pause shows only on the row whose id equals the fragment's playId; every other row
            // shows play.
            if (fragment.playId == item.id) {
                findViewById<ImageView>(R.id.operateBtn).setImageResource(R.drawable.video_pause)
            } else
                findViewById<ImageView>(R.id.operateBtn).setImageResource(R.drawable.video_play)
        } else {
            // A chanageId of 0 makes the button add the track through fragment.addMusic instead of
            // playing it.
            findViewById<ImageView>(R.id.operateBtn).setImageResource(R.drawable.addmore2)
            findViewById<ImageView>(R.id.operateBtn).setOnClickListener {
                fragment.addMusic(item)
            }
        }
        val titleTextView = findViewById<MyTextView>(R.id.name)
        titleTextView.text = item.name
    }
}
