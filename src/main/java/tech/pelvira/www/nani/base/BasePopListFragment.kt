/*
 * Shows a paged list inside a bottom-sheet fragment, with pull-to-refresh at the top and load-more
 * at the bottom. Subclasses supply the adapter, the presenter, an optional item decoration and
 * getList, which pulls the items out of a response. onActivityCreated asks the presenter for the
 * first page and then wires the RecyclerView and SmartRefreshLayout. Results come back through
 * loadSuccess, loadMore and onError. A page with fewer than AppConfig.PAGELIMIT items is treated
 * as the last page.
 */
package tech.pelvira.www.nani.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.flipboard.bottomsheet.commons.BottomSheetFragment
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.config.AppConfig

/**
 * 列表弹窗fragment基类
 */
abstract class BasePopListFragment<RESPONSE,ITEMBEAN>(val canLoadTop:Boolean = true,val canLoadBottom:Boolean = true):BottomSheetFragment(), BaseView<RESPONSE> {

    /**
     * Stops both the refresh and the load-more indicators, since either request may have failed.
     * It uses view?. so nothing happens once the view is gone.
     */
    override fun onError(message: String?) {
        view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.let {
            it.finishRefresh()
            it.finishLoadMore()
        }
    }


    /**
     * Both are built on first access: the presenter in initData, then the adapter in initListener.
     */
    val adapter by lazy {
        getSpecialAdapter()
    }
    val presenter by lazy {getSpecialPresenter() }


    /**
     * For example, with PAGELIMIT 20, a 15-item page disables load-more and a 20-item page
     * re-enables it only when canLoadBottom is set. A null list leaves the load-more state
     * unchanged.
     */
    override fun loadSuccess(response: RESPONSE,isFirst:Boolean) {
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
        val list = getList(response)
        adapter.updateList(list,view!!.findViewById<RecyclerView>(R.id.recyclerView),isFirst)
        if(list!=null){
            //list 小于分页条数即最后一页
            if(list.size<AppConfig.PAGELIMIT){
                view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
            }else{
                view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(canLoadBottom)
                view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).resetNoMoreData()
            }
        }
    }
    /**
     * With PAGELIMIT 20, an 8-item page finishes with the no-more-data footer. A null list skips
     * both finish calls but is still passed to adapter.loadMore.
     */
    override fun loadMore(response: RESPONSE) {
        val list = getList(response)
        list?.let {
            //list 小于分页条数即最后一页
            if(list.size<AppConfig.PAGELIMIT){
                view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMoreWithNoMoreData()

            }else{
                view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
            }
        }


        adapter.loadMore(list,view!!.findViewById<RecyclerView>(R.id.recyclerView))

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated without a parent, and the background is set to white.
        val noScrollView = View.inflate(context, R.layout.fragment_list,null)
        noScrollView.setBackgroundColor(context!!.getColor(R.color.white))
        return noScrollView
    }
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // initData runs first, so the first request is sent before the listeners and the adapter
        // are attached.
        initData()
        initListener()
    }

    fun initListener(){
        val manager = LinearLayoutManager(context)
        view!!.findViewById<RecyclerView>(R.id.recyclerView).layoutManager= manager
        view!!.findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        // The item view cache is sized to one page.
        view!!.findViewById<RecyclerView>(R.id.recyclerView).setItemViewCacheSize(AppConfig.PAGELIMIT)
        getDecoration()?.let {
            view!!.findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(it)
        }
        // A refresh hands the adapter's current list to the presenter.
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener { presenter.loadDatas(adapter.list) }
        if(canLoadBottom){
            view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener {
                val manager = view!!.findViewById<RecyclerView>(R.id.recyclerView).layoutManager
                // 仅在滑到最后一项时加载更多
                if ((manager is LinearLayoutManager
                            && manager.findLastVisibleItemPosition() == adapter.itemCount-1 )){
                    presenter.loadMore(adapter.list)
                }else{
                    view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                }
            }
        }else{
            view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
        }



        if(!canLoadTop){
            // Only pull-to-refresh is turned off; bottom load-more still follows canLoadBottom.
            view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableRefresh(false)
        }
    }

    fun initData(){
        // The first load starts from an empty list.
        val list = arrayListOf<ITEMBEAN>()
        presenter.loadDatas(list)
    }


    abstract fun getSpecialAdapter():BaseListAdapter<ITEMBEAN>
    abstract fun getSpecialPresenter():BaseListPresenter<ITEMBEAN>

    protected open fun getDecoration(): RecyclerView.ItemDecoration?{return null}


    abstract fun getList(response: RESPONSE):List<ITEMBEAN>?


}
