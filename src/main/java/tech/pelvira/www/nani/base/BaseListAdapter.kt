/*
 * Adapts a paged list to a RecyclerView, placing count leading rows ahead of the items; each row's
 * view type is its own position. Before the first load it shows those rows plus a LoadingView.
 * Once the load is complete and the list is empty, it shows them plus a NoDataTipView. updateList
 * replaces the first page, or appends it when isReverse is set; loadMore appends later pages. Both
 * raise isLoadFull when a page falls short of AppConfig.PAGELIMIT.
 */
package tech.pelvira.www.nani.base

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import tech.pelvira.www.nani.config.AppConfig
import tech.pelvira.www.nani.widget.LoadingView
import tech.pelvira.www.nani.widget.NoDataTipView

/**
 * count is the number of leading rows; isReverse makes updateList append pages and keep rows when
 * a page comes back empty.
 */
abstract class BaseListAdapter <ITEMBEAN>(val count:Int=0, val isReverse:Boolean=false):
    RecyclerView.Adapter<BaseListAdapter.BaseListHolder>(), ListItemViews<ITEMBEAN> {

    class BaseListHolder(itemView: View): RecyclerView.ViewHolder(itemView)

    /**
     * The JvmName annotations rename the generated accessors so they don't clash with the explicit
     * getList and setList below.
     */
    @get:JvmName("listValue")
    @set:JvmName("listValue")
    var list=ArrayList<ITEMBEAN>()

    fun getList(): ArrayList<ITEMBEAN> = list

    /**
     * Shows list from now on; an ArrayList is kept as it is, so later changes to it show too.
     */
    fun setList(list: List<ITEMBEAN>) {
        // Anything that is not an ArrayList, such as a read-only listOf result, is copied.
        this.list = list as? ArrayList<ITEMBEAN> ?: ArrayList(list)
    }

    /**
     * This is true once a page has arrived with fewer than AppConfig.PAGELIMIT items.
     */
    var isLoadFull=false
    @get:JvmName("loadedValue")
    @set:JvmName("loadedValue")
    var isLoaded=false

    fun setLoaded(loaded: Boolean) {
        this.isLoaded = loaded
    }

    fun isLoaded(): Boolean = isLoaded

    var loaded: Boolean
        get() = isLoaded
        @JvmName("loadedSet") set(value) { isLoaded = value }

    var listener:((ITEMBEAN)->Unit)? =null


    fun setMyListener(listener: (ITEMBEAN) -> Unit){
        this.listener=listener
    }
    fun updateList(items: List<ITEMBEAN>?, recyclerView: RecyclerView, isFirst: Boolean){
        // isLoaded is set even when items is null, so the loading row goes away either way.
        isLoaded=true
        items?.let {
            isLoadFull=false
            if (it.size<AppConfig.PAGELIMIT){
                isLoadFull=true
            }
            // An empty page also leaves isLoadFull true, so when the list is empty getItemCount
            // shows count rows plus the no-data row.
            if (it.isEmpty()){
                if (!isReverse){
                    list.clear()
                }
                notifyDataSetChanged()
                return
            }
            if (isReverse){
                list.addAll(it)
                notifyDataSetChanged()

            }
            else{
                list.clear()
                list.addAll(it)
                notifyDataSetChanged()

            }
        }
    }

    /**
     * 增加多条数据
     * @param items
     */
    fun loadMore(items: List<ITEMBEAN>?, recyclerView: RecyclerView) {

        // A null page is ignored; isLoadFull is only ever raised here, never cleared.
        items?.let {
            if (it.size<AppConfig.PAGELIMIT){
                isLoadFull=true
            }
            list.addAll(it)
            notifyDataSetChanged()
        }

    }


    override fun onBindViewHolder(holder: BaseListHolder, position: Int) {
        val itemView=holder.itemView
        when{
            // Placeholder rows are never bound, and nothing is bound before loading. position is
            // passed unchanged, so it still includes the count offset.
            isLoaded&&itemView!is LoadingView &&itemView!is NoDataTipView ->{
                refreshItemView(itemView, list , position)
            }
            else->{
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // With count=2 and nothing loaded, positions 0 and 1 get types 0 and 1, and position 2
        // gets -1 (loading). Once loaded with an empty, full list, position 2 gets -2; otherwise
        // the type is the position.
        return when{
            !isLoaded->{
                when{
                    position<count->{
                        position
                    }
                    else->{
                        -1
                    }
                }
            }
            count>position->{
                position
            }
            else->{
                when{
                    isLoadFull&&list.size==0->{
                        -2
                    }
                    else->{
                        position
                    }
                }
            }
        }
    }
    /**
     * With count=2 and five items this gives 7; the placeholder cases give count+1.
     */
    override fun getItemCount(): Int {
        return when{
            !isLoaded->{
                count+1
            }
            isLoadFull&&list.size==0->{
                count+1
            }
            else->{
                list.size+count
            }
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseListHolder {
        return when{
            // -1 and -2 are the placeholder codes from getItemViewType; any other type is built by
            // getItemView.
            viewType==-1->{
                BaseListHolder(LoadingView(parent.context))
            }
            viewType==-2->{
                BaseListHolder(NoDataTipView(parent.context))
            }
            else->{
                val itemView= getItemView(parent,list, viewType)
                BaseListHolder(itemView)
            }
        }

    }


}
