/*
 * Receives the outcome of SVGA parsing for PersonalChannelActivity. A parsed animation is handed
 * to SvgaUtil.playSvga together with a weak reference to the activity and the view found by
 * R.id.svgaPlayer.
 */
package tech.pelvira.www.nani.ui.NewZhibo

import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import java.lang.ref.WeakReference
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.chanage.PersonalChannelActivity
import tech.pelvira.www.nani.utils.SvgaUtil

class SvgaParseCallback(private val activity: PersonalChannelActivity): SVGAParser.ParseCompletion {
    override fun onComplete(videoItem: SVGAVideoEntity) {
        SvgaUtil.playSvga(
            WeakReference(activity),
            videoItem,
            activity.findViewById<SVGAImageView>(R.id.svgaPlayer)
        )
    }
    /**
     * A parse error shows nothing and plays nothing.
     */
    override fun onError() {}
}
