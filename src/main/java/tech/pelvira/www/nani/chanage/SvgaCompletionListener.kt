/*
 * Plays a parsed SVGA animation in runActivity's svgaPlayer, passing activity weakly as context to
 * SvgaUtil.
 */
package tech.pelvira.www.nani.chanage

import android.content.Context
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import java.lang.ref.WeakReference
import tech.pelvira.www.nani.utils.SvgaUtil

class SvgaCompletionListener(private val activity: PersonalChannelActivity,private val runActivity: PersonalChannelActivity) :
    SVGAParser.ParseCompletion {

  override fun onComplete(videoItem: SVGAVideoEntity) {
    SvgaUtil.playSvga(WeakReference(activity as Context?),videoItem, runActivity.binding.svgaPlayer)
  }

  /**
   * Parse errors are ignored, so nothing plays and nothing is reported.
   */
  override fun onError() {}
}
