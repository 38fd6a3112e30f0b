/*
 * Click callback with a single Int id argument for implementers to override.
 */
package tech.pelvira.www.nani.intl

//通用的简单点击事件
interface OnItemIntClickListener {

    fun onclick(id:Int)
}
