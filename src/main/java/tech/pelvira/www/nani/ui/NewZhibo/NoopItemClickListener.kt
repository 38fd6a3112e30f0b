/*
 * Supplies an OnItemClickListenerOnline that takes each chanagemember and returns without side
 * effects.
 */
package tech.pelvira.www.nani.ui.NewZhibo

import tech.pelvira.www.nani.intl.OnItemClickListenerOnline
import tech.pelvira.www.nani.models.urls.datamodel.chanagemember

// 点击成员时不做任何处理
class NoopItemClickListener :
    OnItemClickListenerOnline {
    override fun onclick(item: chanagemember) {

    }
}
