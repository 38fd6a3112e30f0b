package tech.pelvira.www.nani.chanage

import java.lang.ref.WeakReference
import tech.pelvira.www.nani.models.urls.datamodel.chanagestatus

/**
 * A room vote's sheet, opened from the vote bar: the room's vote popup for the vote the status
 * event carries.
 */
class ToupiaoDetailDialog(private val activity: WeakReference<PersonalChannelActivity>) {
    fun setData(data: chanagestatus) {
        data.toupiao?.let { activity.get()?.popToupiao(it) }
    }
}
