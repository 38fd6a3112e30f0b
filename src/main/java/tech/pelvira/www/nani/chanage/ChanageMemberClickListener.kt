/*
 * Implements the OnItemClickListenerOnline contract for chanagemember rows, receiving each clicked
 * item through onclick.
 */
package tech.pelvira.www.nani.chanage

import tech.pelvira.www.nani.intl.OnItemClickListenerOnline
import tech.pelvira.www.nani.models.urls.datamodel.chanagemember

class ChanageMemberClickListener : OnItemClickListenerOnline {
    override fun onclick(item: chanagemember) {

    }

}
