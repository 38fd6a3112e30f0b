/*
 * The calls a list screen makes to load or refresh, append a page, and release the view.
 */
package tech.pelvira.www.nani.base

import java.util.ArrayList

interface BaseListPresenter<ITEMBEAN> {
    fun loadDatas(arr: ArrayList<ITEMBEAN>)
    fun loadMore(arr: ArrayList<ITEMBEAN>)
    fun destoryView()

    companion object {

        val TYPE_INIT_OR_REFRESH = 1 // 初始化加载数据或者刷新数据
        val TYPE_LOAD_MORE = 2 // 加载更多数据
    }
}
