/*
 * Runs a paged list screen on fragment_list: a RecyclerView fed by a BaseListAdapter inside a
 * refresh layout with pull-to-refresh and load-more. initData takes the presenter from
 * getSpecialPresenter and asks it for the first page. The presenter answers through loadSuccess,
 * loadMore or onError, which hand pages to the adapter and settle the refresh layout's indicators.
 * The adapter is built lazily from getSpecialAdapter. Since presenter is lateinit, each use
 * outside initData first checks whether it is initialized.
 */
package tech.pelvira.www.nani.base

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlinx.android.synthetic.main.fragment_list.*
import org.jetbrains.anko.runOnUiThread
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.config.AppConfig
import tech.pelvira.www.nani.databinding.FragmentListBinding
import tech.pelvira.www.nani.utils.util

/**
 * isAutoInit loads the first page in initData; isReverse lays rows out bottom-up and appends
 * pages. ITEMBEAN is the type of one row; a page arrives as a List of them.
 */
abstract class BaseListFragment<ITEMBEAN> (val canLoadTop: Boolean =true, val canLoadBottom:Boolean=true, val isAutoInit: Boolean = true, val isReverse:Boolean=false):
    BaseFragment(),
    BaseView<List<ITEMBEAN>>, PageList<ITEMBEAN> {

    /**
     * The views of fragment_list, set once the view is made.
     */
    var binding: FragmentListBinding? = null

    /**
     * Starts a screen whose RESULT_OK reloads the list.
     */
    @get:JvmName("startActivityForUpdateLauncher")
    val startActivityForUpdate: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // Any other result code leaves the list as it is.
            if (it.resultCode == Activity.RESULT_OK) {
                updateData()
            }
        }

    fun getStartActivityForUpdate(): ActivityResultLauncher<Intent> = startActivityForUpdate

    /**
     * The view comes from the no-argument initView, and binding is bound to that same view.
     */
    override fun initView(inflater: LayoutInflater): View {
        val view = initView()
        binding = FragmentListBinding.bind(view)
        return view
    }

    override fun onError(message: String?) {
        // A null message falls back to a default text; both the refresh and load-more indicators
        // are then stopped so neither keeps spinning.
        myToast(message?:"加载数据失败")
        if (util.isEmpty(refreshLayout)){
            return
        }
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
    }


    override fun loadSuccess(response: List<ITEMBEAN>, isFirst: Boolean) {
        if (util.isEmpty(refreshLayout)){
            return
        }
        // The refresh indicator is stopped before the rows change; getList maps the response to
        // rows.
        refreshLayout.finishRefresh()
        val list: List<ITEMBEAN>? = getList(response)
        adapter.apply {
            updateList(list, recyclerView, isFirst)
        }
        list?.let {
            when{
                it.size< AppConfig.PAGELIMIT&&isLoadFull -> {
                    refreshLayout.setEnableLoadMore(false)
                }
                else -> {
                    // resetNoMoreData clears the no-more state left by an earlier short loadMore,
                    // and load-more comes back only if canLoadBottom allows it.
                    refreshLayout.resetNoMoreData()
                    refreshLayout.setEnableLoadMore(canLoadBottom)
                }
            }
        }
    }

    /**
     * This starts true; initListener reads it to turn load-more off when canLoadBottom is false.
     */
    var isLoadFull=true

    override fun loadMore(response: List<ITEMBEAN>) {
        if (util.isEmpty(refreshLayout)){
            return
        }
        val list: List<ITEMBEAN>? = getList(response)
        list?.let {
                when{
                    // A short page ends the footer in its no-more state; a full page just stops
                    // the spinner.
                    it.size< AppConfig.PAGELIMIT-> {
                        refreshLayout.finishLoadMoreWithNoMoreData()
                    }
                    else -> {
                        refreshLayout.finishLoadMore()
                    }
                }
        }
        adapter.apply {
            loadMore(list, recyclerView)
        }

    }

    protected open fun getDecoration(): RecyclerView.ItemDecoration?{
        return null
    }


    override fun initListener() {
        if (util.isEmpty(recyclerView)){
            return
        }
        // In reverse mode, reverseLayout with stackFromEnd keeps the first rows at the bottom of
        // the screen.
        recyclerView.layoutManager= LinearLayoutManager(context).apply {
            if (isReverse){

                reverseLayout=true
                stackFromEnd=true
            }
        }
        recyclerView.adapter=adapter
        getDecoration()?.let {
            recyclerView.addItemDecoration(it)
        }
        refreshLayout.setOnRefreshListener {
            if (this::presenter.isInitialized){
                // A refresh hands the presenter the adapter's current list.
                presenter.loadDatas(adapter.list)
            }
        }
        refreshLayout.setHeaderTriggerRate(0.5f)
        when{
            canLoadBottom ->{

                refreshLayout.setOnLoadMoreListener {
                    (recyclerView.layoutManager as? LinearLayoutManager)?.run {
                        // More is requested only when the last row is visible, for example
                        // position 11 when itemCount is 12. Otherwise the spinner stops at once.
                        if (findLastVisibleItemPosition() == adapter.itemCount-1) {
                            if (this@BaseListFragment::presenter.isInitialized){
                                presenter.loadMore(adapter.list)

                            }
                        } else {
                            refreshLayout.finishLoadMore()
                        }
                    }
                }
            }
            // This branch is reached only when canLoadBottom is false.
            isLoadFull->{
                refreshLayout.setEnableLoadMore(false)
            }
        }
        when{
            !canLoadTop->{
                refreshLayout.setEnableRefresh(false)
            }
        }
    }

    /**
     * Some subclasses declare the result nullable; the list needs one, so it must not be null.
     */
    abstract fun getSpecialAdapter():BaseListAdapter<ITEMBEAN>?


    @get:JvmName("presenterValue")
    @set:JvmName("presenterValue")
    lateinit var presenter: BaseListPresenter<ITEMBEAN>
    fun getPresenter(): BaseListPresenter<ITEMBEAN> = presenter

    fun setPresenter(presenter: BaseListPresenter<ITEMBEAN>) {
        this.presenter = presenter
    }
     val adapter:BaseListAdapter<ITEMBEAN> by lazy {
        // The first access calls getSpecialAdapter, and the !! throws if it returned null.
        getSpecialAdapter()!!
    }

    /**
     * Some subclasses declare the result nullable, as with the adapter; it must not be null.
     */
    abstract fun getSpecialPresenter(): BaseListPresenter<ITEMBEAN>?



    @set:JvmName("sendLoadingValue")
    var sendLoading:Boolean = false
    set(value) {
        // The new value is stored first, then visibility changes on the UI thread. The posted
        // block reads sendLoading again, so if it is set twice quickly the later value wins.
        field=value
        if (util.isEmpty(baseLoading)){
            return
        }
        context?.runOnUiThread {
            if (sendLoading){
                baseLoading.visibility=View.VISIBLE
            }
            else{
                baseLoading.visibility=View.GONE
            }
        }
    }

    fun setSendLoading(sendLoading: Boolean) {
        this.sendLoading = sendLoading
    }

    fun onItemClick(item:ITEMBEAN){

    }
    fun onItemLongClick(item: ITEMBEAN){

    }

    override fun initView(): View {
        return View.inflate(context, R.layout.fragment_list, null)
    }


    fun updateData(isReset: Boolean =false){
        if (this::presenter.isInitialized){
            // A reset swaps in a new empty list and clears isLoaded, so the adapter shows its
            // loading row until the presenter answers. Without a presenter nothing happens.
            if (isReset){
                adapter.list=ArrayList()
                adapter.isLoaded=false
                adapter.notifyDataSetChanged()
            }

            presenter.loadDatas(adapter.list)
        }

    }

    override fun initData() {
        // The !! throws if getSpecialPresenter returned null; presenter is set before any load
        // starts.
        presenter=getSpecialPresenter()!!
        when{
            isAutoInit->{
                presenter.loadDatas(ArrayList())

            }
            else->{
                adapter.apply {
                    updateList(adapter.list, recyclerView, true)
                }
            }

        }

    }
    override fun onDestroy() {
        super.onDestroy()
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 99 reloads the list in the same way startActivityForUpdate does.
        if (resultCode==Activity.RESULT_OK&&requestCode== 99){
            updateData()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        if (this::presenter.isInitialized){
            // The check skips teardown when initData never ran.
            presenter.destoryView()
        }
    }

}
