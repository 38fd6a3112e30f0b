/*
 * Turns a list of argument items into full-height pages, one per item, each showing the author, a
 * like button, a comment count and the item's HTML text in a WebView wrapped in a
 * SmartRefreshLayout. Pulling and releasing the header or footer asks the delegate for the
 * previous or next page, so the layout's own refresh and load-more just end at once. Like changes
 * are written back into the list at the holder's current index, so a rebind keeps them. Only the
 * first page shows the title block, and its header pull is turned off.
 */
package tech.pelvira.www.nani.zhihupagelikedemo.adapter

import android.content.Intent
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshFooter
import com.scwang.smartrefresh.layout.api.RefreshHeader
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener

import java.io.Serializable
import java.util.ArrayList

import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.models.urls.datamodel.argument
import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.ui.ques.QuestionActivity
import tech.pelvira.www.nani.utils.GlideUtil
import tech.pelvira.www.nani.widget.AddButton
import tech.pelvira.www.nani.widget.Head
import tech.pelvira.www.nani.widget.LikeButton
import tech.pelvira.www.nani.widget.LikeButtonDelegate
import tech.pelvira.www.nani.widget.NickName

/**
 * The delegate takes page moves (loadLastPage, loadNextPage) and popup requests (popReason,
 * popAllZhixun) from every page.
 */
class AnswerPageAdapter(val delegate: refreshIntl) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The setter gets a different JVM name so it does not clash with the explicit setArgumentData
     * below, which has the same JVM signature.
     */
    @set:JvmName("argumentDataValue")
    var argumentData: ArrayList<argument> = arrayListOf()

    /**
     * Only swaps the list reference and sends no notify call, so the caller must refresh the
     * adapter afterwards.
     */
    fun setArgumentData(argumentData: ArrayList<argument>) {
        this.argumentData = argumentData
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.pagerviewans, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ViewHolder).bindData(position)
    }


    /**
     * Both branches give the same count: an empty list yields 0 either way.
     */
    override fun getItemCount(): Int {
        return if (argumentData.isEmpty())
            0
        else
            argumentData.size
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view), LikeButtonDelegate {
        /**
         * Writes into the item at current, so current must already have been set by bindData, or
         * the count lands on item 0.
         */
        override fun updateLikes(nums: Int, isLiked: Int) {
            argumentData[current].likes = nums
            argumentData[current].isLiked = isLiked
        }

        /**
         * Index of the item this holder shows; bindData sets it on each bind.
         */
        var current = 0
        var adapterS = DataFillAdapter()
        var head: Head = itemView.findViewById(R.id.head)
        var nickname: NickName = itemView.findViewById(R.id.nickname)
        var addBtn: AddButton = itemView.findViewById(R.id.add)
        var webview: WebView = itemView.findViewById(R.id.mWebView)
        var top: LinearLayout = itemView.findViewById(R.id.top)
        var comment: LinearLayout = itemView.findViewById(R.id.comment)
        var likeB: LikeButton = itemView.findViewById(R.id.likeB)
        var zhixunB: TextView = itemView.findViewById(R.id.zhixunB)
        var commentBtn: TextView = itemView.findViewById(R.id.commentBtn)
        var title: TextView = itemView.findViewById(R.id.title)
        var des: TextView = itemView.findViewById(R.id.des)
        var refreshC: SmartRefreshLayout = itemView.findViewById(R.id.scrollView)

        init {
            likeB.setDelegate(this)

            refreshC.setEnableAutoLoadMore(false);
            refreshC.setEnableNestedScroll(true);
            refreshC.setEnableOverScrollDrag(true);
            // Both listeners finish right away so no spinner stays up; the real page switch comes
            // from the release callbacks below.
            refreshC.setOnRefreshListener(object : OnRefreshListener {
                override fun onRefresh(it: RefreshLayout) {
                    refreshC.finishRefresh()
                }

            });

            refreshC.setOnLoadMoreListener(object : OnLoadMoreListener {
                override fun onLoadMore(it: RefreshLayout) {
                    refreshC.finishLoadMore()
                }
            });
            // The header or footer must be dragged past 1.2 times its height before a release
            // counts.
            refreshC.setFooterTriggerRate(1.2f);
            refreshC.setHeaderTriggerRate(1.2f);

            // Releasing the pulled header/footer switches to the previous/next page
            refreshC.setOnMultiPurposeListener(object : SimpleMultiPurposeListener() {

                // Page 0 disables refresh in bindData, so this path does not start from the first
                // page.
                override fun onHeaderReleased(header: RefreshHeader, headerHeight: Int, extendHeight: Int) {
                    Log.e("onHeaderReleased", headerHeight.toString());
                    delegate.loadLastPage();

                }

                override fun onFooterReleased(footer: RefreshFooter, footerHeight: Int, maxDragHeight: Int) {
                    Log.e("onFooterReleased", footerHeight.toString());
                    delegate.loadNextPage();

                }

            })
            zhixunB.setOnClickListener { delegate.popReason(0) }
            comment.setOnClickListener { delegate.popAllZhixun() }
        }

        /**
         * Holders are recycled, so every view, including top's visibility and the refresh flag,
         * must be set in both branches, or state from an earlier page stays behind.
         */
        fun bindData(i: Int) {
            val item = argumentData[i]
            GlideUtil.loadImage(itemView.context, argumentData[i].head ?: "", head)
            addBtn.setFocus(item.isFocus)
            addBtn.setMemberId(item.memberId)
            head.setMemberId(item.memberId)
            nickname.setMembership(item.membership)
            nickname.setText(item.nickname ?: "", item.level, item.role)
            // Set before the like button is set up, so any later updateLikes call writes to this
            // item.
            current = i
            likeB.setHostId(item.id)
            likeB.setLiked(item.isLiked)
            likeB.setNums(item.likes)
            // For example, an id of 42 gives ARGUMENTLIKE followed by "/42".
            likeB.setUrl(UrlList.ARGUMENTLIKE + "/" + item.id)
            commentBtn.text = item.reasonCount.toString() + "评论"
            adapterS.setArgumentData(item)
            adapterS.notifyItemChanged(0)
            // Only the first page shows the title and the link to all answers; the rest hide that
            // block and allow the header pull.
            if (i == 0) {
                top.visibility = View.VISIBLE
                title.text = item.title
                des.text = "查看所有${item.argumentNums}条回答"
                refreshC.setEnableRefresh(false)
                des.setOnClickListener {
                    val intent = Intent(itemView.context, QuestionActivity::class.java)
                    // The cast picks the Serializable overload of putExtra.
                    intent.putExtra("subjectId", item.subjectId as Serializable?)
                    itemView.context?.startActivity(intent)
                }
            } else {
                top.visibility = View.GONE
                refreshC.setEnableRefresh(true)
            }
            // Wraps conditionText in a page with a fixed, non-scalable viewport and 10px padding,
            // and caps images and videos at 100% width, so wide media does not overflow.
            webview.loadDataWithBaseURL(null, "<html><head><meta name='viewport' content='width=device-width, initial-scale=1.0, maximum-scale=1.0, minimum-scale=1.0, user-scalable=no'>" +
                    "<style>html{padding:10px;color:#333}img,video{display: inline-block;max-width: 100%;}</style></head><body>" +
                    item.conditionText + "</body></html>", "text/html", "utf-8", null)
        }

    }

}
