/*
 * Shows one full-page item per argument, each with a like button, a reply count and a nested list
 * of reasons filled by DataFillAdapter. Each ViewHolder records the position it was last bound to
 * in current, and its click, like and load handlers all index argumentData with it, so bindData
 * must run first. Reasons are fetched once per argument and cached on that argument (list,
 * isLoaded), so reset can redisplay them without a new request. Page flips, errors and popups go
 * to the refreshIntl delegate through a WeakReference, and they are silently dropped once that
 * delegate has been collected.
 */
package tech.pelvira.www.nani.zhihupagelikedemo.adapter

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.github.kittinunf.result.Result
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshFooter
import com.scwang.smartrefresh.layout.api.RefreshHeader
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener

import java.io.Reader
import java.lang.ref.WeakReference

import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.models.urls.datamodel.argument
import tech.pelvira.www.nani.models.urls.datamodel.reason
import tech.pelvira.www.nani.models.urls.net.res_reasonlist
import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.activitys.subject.SubjectDetailActivity
import tech.pelvira.www.nani.widget.LikeButton
import tech.pelvira.www.nani.widget.LikeButtonDelegate

class MainPageAdapter(val delegate: WeakReference<refreshIntl>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Renames the generated setter on the JVM so it does not clash with setArgumentData, which has
     * the same JVM signature.
     */
    @set:JvmName("argumentDataValue")
    var argumentData: ArrayList<argument> = ArrayList()

    /**
     * Only swaps the list reference and sends no notification, so the caller must refresh the
     * adapter itself.
     */
    fun setArgumentData(argumentData: ArrayList<argument>) {
        this.argumentData = argumentData
    }
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), LikeButtonDelegate {
        var top:LinearLayout
        var comment:LinearLayout
        var likeB : LikeButton
        var zhixunB:TextView
        var lunzhenB : TextView
        var commentBtn:TextView
        var title: TextView
        var des: TextView
        var recyclerView: RecyclerView
        var refreshC: SmartRefreshLayout
        /**
         * Adapter position last passed to bindData; every handler reads argumentData at this
         * index.
         */
        var current = 0
        // Prevents reset() from starting a second request while one is pending; cleared once the
        // response arrives or the request fails.
        var isLoading = false
        /**
         * Each page owns its own nested adapter for that argument's reasons.
         */
        var adapterS = DataFillAdapter()
        init {
            top = itemView.findViewById(R.id.top)
            comment = itemView.findViewById(R.id.comment)
            likeB = itemView.findViewById(R.id.likeB)
            likeB.setDelegate(this)
            zhixunB = itemView.findViewById(R.id.zhixunB)
            lunzhenB = itemView.findViewById(R.id.lunzhenB)
            commentBtn = itemView.findViewById(R.id.commentBtn)
            title = itemView.findViewById(R.id.title)
            des = itemView.findViewById(R.id.des)
            recyclerView = itemView.findViewById(R.id.recyclerView)
            recyclerView.layoutManager = LinearLayoutManager(itemView.context)
            refreshC = itemView.findViewById(R.id.scrollView)
            recyclerView.adapter = adapterS
            refreshC.setEnableAutoLoadMore(false)
            refreshC.setEnableOverScrollDrag(true)
            // The refresh and load-more callbacks finish at once, so the header and footer never
            // stay loading; the drag works only as a page-flip gesture.
            refreshC.setOnRefreshListener {
                refreshC.finishRefresh()
            }
            refreshC.setOnLoadMoreListener {
                refreshC.finishLoadMore()
            }
            refreshC.setFooterTriggerRate(1.2F)
            refreshC.setHeaderTriggerRate(1.2F)
            // Releasing the header/footer drag flips to the previous/next page
            refreshC.setOnMultiPurposeListener(object:SimpleMultiPurposeListener() {
                override fun onHeaderReleased(header: RefreshHeader?, headerHeight: Int, extendHeight: Int) {
                    delegate.get()?.loadLastPage()
                }

                override fun onFooterReleased(footer: RefreshFooter?, footerHeight: Int, maxDragHeight: Int) {
                    delegate.get()?.loadNextPage()
                }
            })
            // Clicks act on whichever argument this holder was last bound to.
            zhixunB.setOnClickListener {
                delegate.get()?.popReason(argumentData[current].id)
            }
            lunzhenB.setOnClickListener {
                delegate.get()?.popLunzhen(argumentData[current].id)
            }
            comment.setOnClickListener {
                delegate.get()?.popAllZhixun()
            }
        }

        /**
         * Called by LikeButton through LikeButtonDelegate; writing back to the model keeps the new
         * count when the page is rebound.
         */
        override fun updateLikes(nums: Int, isLiked: Int) {
            argumentData[current].likes = nums
            argumentData[current].isLiked = isLiked
        }
        /**
         * Fetches when the argument is neither cached nor already being fetched, and shows the
         * cached list (empty if null) once loaded; while a request is pending it does nothing,
         * because the response fills the list.
         */
        fun reset(){
            if(!argumentData[current].isLoaded && !isLoading) {
                getComment(argumentData[current].id)
                isLoading = true
            }else if(argumentData[current].isLoaded){
                adapterS.mData = argumentData[current].list?:ArrayList()
                adapterS.notifyDataSetChanged()
            }
        }
        /**
         * Ignores reasons for any argument other than the one shown; otherwise it bumps the count
         * (3 becomes 4, shown as "4回复") and prepends the reason.
         */
        fun addData(data:reason){
            if(data.argumentId == argumentData[current].id){
                argumentData[current].reasonCount += 1
                commentBtn.text = "${argumentData[current].reasonCount}回复"
                adapterS.mData.add(0,data)
                // A list whose size is now one was empty before, so it gets a full refresh instead
                // of an insert.
                if(adapterS.mData.size ==1 ){
                    adapterS.notifyDataSetChanged()
                } else {
                    adapterS.notifyItemInserted(0)
                }
            }
        }
        /**
         * current is set first because the click and load handlers read it later.
         */
        fun bindData(position:Int){
            current = position
            val ins = position
            likeB.setHostId(argumentData[position].id)
            likeB.setLiked(argumentData[ins].isLiked)
            likeB.setNums(argumentData[ins].likes)
            likeB.setUrl(UrlList.ARGUMENTLIKE+"/"+argumentData[ins].id)
            commentBtn.text = "${argumentData[ins].reasonCount}回复"
            // Hands the argument to the nested adapter and refreshes only its position 0.
            adapterS.argumentData = argumentData[ins]
            adapterS.notifyItemChanged(0)
            // Only the first page shows the subject header and blocks the pull-down, since it has
            // no previous page; other pages hide the header and allow the pull-down to go back.
            if(position == 0){
                top.visibility = View.VISIBLE
                title.text = argumentData[position].title
                des.text = "查看所有${argumentData[position].argumentNums}条立论"
                refreshC.setEnableRefresh(false)
                des.setOnClickListener {
                    val intent = Intent(itemView.context, SubjectDetailActivity::class.java)
                    intent.putExtra("subjectId",argumentData[ins].subjectId)
                    intent.putExtra("type","subject")
                    itemView.context?.startActivity(intent)
                }

            }else{
                top.visibility = View.GONE
                refreshC.setEnableRefresh(true)
            }
        }
        /**
         * target is captured before the asynchronous call, so the response is stored on the
         * argument that requested it even if the holder is rebound meanwhile.
         */
        fun getComment(id:Int) {
            val target = argumentData[current]
            Fuel.get(UrlList.REASONS+"/new/$id/1/10").responseObject(object:
                ResponseDeserializable<res_reasonlist> {
                private val gson = Gson()
                override fun deserialize(reader: Reader): res_reasonlist {
                    return gson.fromJson(reader, object : TypeToken<res_reasonlist>() {}.type)
                }

            }){ _, _, result ->
                when (result) {
                    is Result.Success -> {
                        if (result.value.status == 200) {
                            target.list = result.value.data
                            target.isLoaded = true
                            isLoading = false
                            // If the holder has moved to another argument, the result stays cached
                            // on target, and reset starts loading or showing the argument now on
                            // screen.
                            if (argumentData[current] === target) adapterS.setData(result.value.data) else reset()
                        } else {
                            isLoading = false
                            delegate.get()?.onError(result.value.msg)
                        }
                    }
                    is Result.Failure -> {
                        isLoading = false
                        // A host-resolution failure gets a fixed offline message; any other
                        // failure passes its own message, or the error text, to the delegate.
                        if (result.error.localizedMessage?.contains("Unable to resolve host") == true) {
                            delegate.get()?.onError("网络可能断开了")
                        } else {
                            delegate.get()?.onError(result.error.localizedMessage ?: result.error.toString())
                        }
                    }
                }
            }
        }
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.pagerview, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
     (holder as ViewHolder).bindData(position)
    }

    override fun getItemCount() = argumentData.size

}
