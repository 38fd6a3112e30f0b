/*
 * Inflates music_view, and in bindData opens a MusicFragment for the given MainChanageFragment's
 * subData in the fl container two seconds later.
 */
package tech.pelvira.www.nani.ui.NewZhibo.music

import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout

import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.chanage.MainChanageFragment

class PopMusicView : RelativeLayout  {
    constructor(context: Context?) : super(context) {
        View.inflate(getContext(), R.layout.music_view, this)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        View.inflate(getContext(), R.layout.music_view, this)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        View.inflate(getContext(), R.layout.music_view, this)
    }

    fun bindData(fragment: MainChanageFragment) {
        val vc = MusicFragment()
        // The subData's musicId seeds playId so the current track shows as playing, and subData.id
        // becomes the channel id.
        vc.playId = fragment.subData.musicId
        vc.chanageId = fragment.subData.id
        Handler().postDelayed({
            // commitAllowingStateLoss lets this delayed replace go through even after state has
            // been saved; with no activity nothing is replaced.
            fragment.activity?.supportFragmentManager?.beginTransaction()?.replace(R.id.fl, vc)?.commitAllowingStateLoss()
        },2000)
    }
}
