/*
 * Click callback taking a string, plus an index and id that both default to 0.
 */
package tech.pelvira.www.nani.intl

//通用的简单点击事件
interface OnItemClick3Listener {

    fun onclick(text:String,index:Int=0,id:Int=0)
}
