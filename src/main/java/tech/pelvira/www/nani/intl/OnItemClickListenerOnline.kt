/*
 * Callback that receives the chanagemember item clicked in the online user list.
 */
package tech.pelvira.www.nani.intl

import tech.pelvira.www.nani.models.urls.datamodel.chanagemember

/*

在线用户列表点击
* */
interface OnItemClickListenerOnline {

    fun onclick(item:chanagemember)

}
