/*
 * Callback for a click on a chanagemember item with its View, plus an Int-keyed onClickMemo.
 */
package tech.pelvira.www.nani.intl

import android.view.View

import tech.pelvira.www.nani.models.urls.datamodel.chanagemember

interface OnItemClickListenerChanage {

    fun onclick(item: chanagemember,view: View)

    fun onClickMemo( id:Int)

}
