/*
 * When called, fills the voiceBtn1 view with the duration held in a shared FloatRef and the item's
 * playUrl. The context argument is not used.
 */
package tech.pelvira.www.nani.ui.NewZhibo

import android.content.Context
import kotlin.jvm.internal.Ref
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.chanage.MainChanageFragment
import tech.pelvira.www.nani.models.urls.datamodel.chanage
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.widget.VoiceButton

internal class HuifangVoiceUpdater(
    private val fragment: MainChanageFragment,
    private val durationT: Ref.FloatRef,
    private val item: chanage
) : Function1<Context, Unit> {
    
    override fun invoke(context: Context) {
        // The view is looked up afresh for each step, and both setters are skipped when
        // util.isEmpty reports it as empty.
        if (!util.isEmpty(fragment.requireView().findViewById<VoiceButton>(R.id.voiceBtn1))) {
            fragment.requireView().findViewById<VoiceButton>(R.id.voiceBtn1)
                .setDuration(durationT.element.toString())
            fragment.requireView().findViewById<VoiceButton>(R.id.voiceBtn1)
                .setUrl(item.playUrl)
        }
    }
    
}
