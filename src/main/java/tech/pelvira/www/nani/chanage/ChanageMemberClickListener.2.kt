package tech.pelvira.www.nani.chanage

import tech.pelvira.www.nani.intl.OnItemClickListenerOnline
import tech.pelvira.www.nani.models.urls.datamodel.chanagemember

/**
 * Keeps no state, so one instance can be shared freely.
 */
class ChanageMemberClickListener : OnItemClickListenerOnline {

  // Member clicks are ignored here.
  override fun onclick(item: chanagemember) {
  }
}
