/*
 * Declares two callbacks that each receive a SaizhiTimer, one to reset it and one to report its
 * status.
 */
package tech.pelvira.www.nani.ui.fragments.jishiqi

import tech.pelvira.www.nani.models.urls.datamodel.SaizhiTimer

interface NewTimerViewDelegate {
    fun reset(data:SaizhiTimer)
    fun setStatus(data:SaizhiTimer)
}
