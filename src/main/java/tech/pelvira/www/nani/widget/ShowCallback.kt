/*
 * Calls audioMixer.reset() on every inactive report; slice_id and layout only fill out the
 * three-argument callback type.
 */
package tech.pelvira.www.nani.widget

import android.view.View

internal class ShowCallback(
    private val audioMixer: fuqiu
) : (Boolean, String?, View?) -> Unit {

    override fun invoke(isActive: Boolean, slice_id: String?, layout: View?) {
        if (!isActive) {
            audioMixer.reset()
        }

    }
}
