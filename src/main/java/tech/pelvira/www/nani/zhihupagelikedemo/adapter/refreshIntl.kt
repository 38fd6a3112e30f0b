/*
 * Callbacks the pages use to flip pages, report errors and open popups.
 */
package tech.pelvira.www.nani.zhihupagelikedemo.adapter

interface refreshIntl {
    fun loadLastPage()
    fun loadNextPage()
    fun onError(msg:String)
    fun popReason(argumentId:Int)
    fun popLunzhen(argumentId:Int)
    fun popAllZhixun(important:Boolean = false)
}
