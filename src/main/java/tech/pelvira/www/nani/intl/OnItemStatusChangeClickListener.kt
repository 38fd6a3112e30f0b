/*
 * Callback that passes one Boolean status value through its single onclick method.
 */
package tech.pelvira.www.nani.intl

//发送和启用change
interface OnItemStatusChangeClickListener {

    fun  onclick(status:Boolean)
}
