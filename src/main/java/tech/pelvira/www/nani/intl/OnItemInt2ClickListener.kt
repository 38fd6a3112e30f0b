/*
 * Click callback that passes two Ints, an id and an index, to implementers.
 */
package tech.pelvira.www.nani.intl

//通用的简单点击事件
interface OnItemInt2ClickListener {

    fun onclick(id:Int,index:Int)
}
