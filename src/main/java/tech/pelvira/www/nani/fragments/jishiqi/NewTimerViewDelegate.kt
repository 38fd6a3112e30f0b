/*
 * Declares callbacks that each receive a SaizhiTimer, for status and reset.
 */
package tech.pelvira.www.nani.fragments.jishiqi

import tech.pelvira.www.nani.models.urls.datamodel.SaizhiTimer

interface NewTimerViewDelegate {
    fun setStatus(data: SaizhiTimer)
    fun reset(data: SaizhiTimer)
}
