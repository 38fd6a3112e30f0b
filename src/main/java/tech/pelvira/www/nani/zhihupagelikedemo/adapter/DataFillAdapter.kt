/*
 * Shows one argument as a header row followed by its reasons in a RecyclerView. Row 0 is the
 * argument and row i shows mData[i-1]. Until argumentData reports loaded, a single loading row
 * stands in, and a loaded argument with no reasons gets an empty-data tip as row 1. View types
 * encode these cases and pick the item view.
 */
package tech.pelvira.www.nani.zhihupagelikedemo.adapter

import android.util.Log
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import tech.pelvira.www.nani.models.urls.datamodel.argument
import tech.pelvira.www.nani.models.urls.datamodel.reason
import tech.pelvira.www.nani.widget.LoadingView
import tech.pelvira.www.nani.widget.NoDataTipView
import tech.pelvira.www.nani.widget.argument.ArgumentItem
import tech.pelvira.www.nani.widget.reason.NewReasonItemView

class DataFillAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var mData : ArrayList<reason> = ArrayList()
    @set:JvmName("argumentDataValue")
    var argumentData:argument = argument()

    fun setArgumentData(argumentData: argument) {
        this.argumentData = argumentData
    }

    fun setData( data : ArrayList<reason>)
    {
        mData = data
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent:ViewGroup,viewType:Int): RecyclerView.ViewHolder {
        // Negative types are the placeholder rows and type 0 is the header; every other type,
        // being a row position, falls through to the reason view.
        when(viewType) {
            -1 -> {
                return BaseListHolder(LoadingView(parent.context))
            }
            -2 -> {
                return BaseListHolder(NoDataTipView(parent.context))
            }
            0 -> {
                Log.e("DataFillAdapter","onCreateViewHolder")
                return ViewHolder(ArgumentItem(parent.context))
            }
        }
        return ViewHolder1(NewReasonItemView(parent.context))
    }

    override fun getItemViewType(position: Int): Int {

        if(!argumentData.isLoaded)
        {
            return -1//加载中的viewType
        }
        if(mData.size==0 && position==1) //数据加载完成，但是数据为空
        {
            return -2
        }
        Log.e("DataFillAdapter",position.toString())
        // The position itself is the type, so with three reasons, rows 1 to 3 get types 1 to 3.
        return  position
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // Placeholder rows have nothing to bind.
        if(getItemViewType(position)<0) return

        if(position==0) {
            (holder as ViewHolder).bindData(position)
        }
        else
        {
            (holder as ViewHolder1).bindData(position)
        }

    }

    override fun getItemCount(): Int {

        if(!argumentData.isLoaded)
        {
            return 1
        }
        if(mData.size==0) //显示文字
        {
            return 2
        }
        // One header row plus one row per reason; the empty case keeps the header and adds the tip
        // row.
        return mData.size + 1

    }


    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bindData(i : Int)
        {
            (itemView as ArgumentItem).setData(argumentData)
        }

    }

    inner class ViewHolder1(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bindData(i : Int)
        {
            (itemView as NewReasonItemView).setData(mData[i-1])
        }

    }


    inner class BaseListHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

}
