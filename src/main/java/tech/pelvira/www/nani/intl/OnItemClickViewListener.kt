/*
 * Click callback passing a string, an index that defaults to 0, and the clicked View.
 */
package tech.pelvira.www.nani.intl

import android.view.View

//通用的点击view的对应关系
interface OnItemClickViewListener {

    fun onclick(text:String,index:Int=0,view:View)
}
