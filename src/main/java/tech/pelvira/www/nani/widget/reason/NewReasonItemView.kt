/*
 * Fills the new_zhixun_item layout with one reason record. Each constructor inflates the layout
 * into this view, so setData can find every child by id afterwards. The isTitle flag decides
 * whether the title block shows and which screen a tap opens. The type and result fields choose
 * the label text, and textType chooses between the voice button, the image or video grid, and
 * neither. A non-empty quote then shows the link button on top of any of these choices.
 */
package tech.pelvira.www.nani.widget.reason

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cc.shinichi.library.ImagePreview

import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.intl.OnItemClickListener
import tech.pelvira.www.nani.models.urls.datamodel.reason
import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.ui.activitys.JiaoZiVideoPlayActivity
import tech.pelvira.www.nani.ui.activitys.ReasonChatActivity
import tech.pelvira.www.nani.adapters.ImgFlowListAdapter
import tech.pelvira.www.nani.ui.adapters.ReplyListAdapter
import tech.pelvira.www.nani.utils.ActivityUtil
import tech.pelvira.www.nani.utils.TimeUtil
import tech.pelvira.www.nani.utils.dp2px
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.widget.Head
import tech.pelvira.www.nani.widget.LikeButton
import tech.pelvira.www.nani.widget.LinkButton
import tech.pelvira.www.nani.widget.MyTextView
import tech.pelvira.www.nani.widget.NickName
import tech.pelvira.www.nani.widget.VoiceButton
import tech.pelvira.www.nani.zhihupagelikedemo.LilunActivity

class NewReasonItemView : RelativeLayout {

    lateinit var adapter: ReplyListAdapter

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

    }

    /**
     * All three constructors inflate the same layout into this view, so any one of them leaves it
     * ready for setData.
     */
    constructor(context: Context) : super(context) {
        inflate(getContext(), R.layout.new_zhixun_item,this)
    }
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflate(getContext(), R.layout.new_zhixun_item,this)
    }
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(getContext(), R.layout.new_zhixun_item,this)
    }
    lateinit var list: reason
    /**
     * Binds every child view from item and replaces the tap listener each time, so the last bound
     * item decides what a tap opens.
     */
    fun setData(item: reason,isTitle:Boolean = false){
        if (isTitle){
            findViewById<LinearLayout>(R.id.titleDiv).visibility = View.VISIBLE
            findViewById<MyTextView>(R.id.titles).setText(item.argumentText)
            findViewById<MyTextView>(R.id.text).setText(item.text)
            findViewById<MyTextView>(R.id.text).maxLines = 5
            // valueOf("END") resolves to TruncateAt.END, so the body is cut to five lines with a
            // trailing ellipsis.
            findViewById<MyTextView>(R.id.text).ellipsize = TextUtils.TruncateAt.valueOf("END")

            // Title mode opens LilunActivity with the argumentId. Request code 30 is used here and
            // in the other branch, and nothing launches when there is no top activity.
            setOnClickListener {
                var intent = Intent(getContext(), LilunActivity::class.java)
                intent.putExtra("argumentId", item.argumentId)
                val topActivity = ActivityUtil.getInstance().getTopActivity()

                topActivity?.startActivityForResult(intent, 30)
            }
        }else{
            findViewById<MyTextView>(R.id.text).setText(item.text)
            setOnClickListener {
                var intent = Intent(getContext(), ReasonChatActivity::class.java)
                intent.putExtra("reasonId", item.id)
                val topActivity = ActivityUtil.getInstance().getTopActivity()

                topActivity?.startActivityForResult(intent, 30)
            }
        }
        // Type 1 appends the challenge suffix to reasonType, or to the fallback text when
        // reasonType is null. result 1 or 2 then adds a verdict, and any other result adds none.
        if(item.type == 1){
            if (item.result == 1){
                findViewById<MyTextView>(R.id.arguLabel).text = (if(item.reasonType != null) item.reasonType else "无理由" )+ "质询 | 质询有效"
            }else if (item.result == 2){
                findViewById<MyTextView>(R.id.arguLabel).text =   (if(item.reasonType != null) item.reasonType else "无理由" )+ "质询 | 质询无效"
            }else{
                findViewById<MyTextView>(R.id.arguLabel).text =   (if(item.reasonType != null) item.reasonType else "无理由" )+ "质询"
            }
        }else{
            // Here the argument suffix joins reasonType only when it is non-null. So reasonType
            // "A" with result 1 gives "A" plus the suffix plus the verdict, while a null
            // reasonType gives the fallback text plus the verdict.
            if (item.result == 1){
                findViewById<MyTextView>(R.id.arguLabel).text =  (if(item.reasonType != null) item.reasonType+"论证" else "无理由" ) + " | 论证有效"
            }else if (item.result == 2){
                findViewById<MyTextView>(R.id.arguLabel).text =  (if(item.reasonType != null) item.reasonType+"论证" else "无理由" )+ " | 论证无效"
            }else{
                findViewById<MyTextView>(R.id.arguLabel).text =  (if(item.reasonType != null) item.reasonType+"论证" else "无理由" )
            }
        }


        // Keeps the last bound item in the field.
        list = item

        // Formatted create time, a space, the comment count, then the sessions suffix.
        findViewById<MyTextView>(R.id.des).text =
            TimeUtil.getTimeFormatText(item.createTime) + " "+item.commentCount+"条会话"

        var name = findViewById<NickName>(R.id.nickname)
        // nickname must be non-null, or the !! throws a NullPointerException here.
        name.setText(item.nickname!!,item.level,item.role,item.membership)

        findViewById<LikeButton>(R.id.like_btn).setLiked(item.isLiked)
        findViewById<LikeButton>(R.id.like_btn).setNums(item.likes)
        // The like endpoint is REASONLIKE, a slash, then the id. For id 42 that is REASONLIKE +
        // "/42".
        findViewById<LikeButton>(R.id.like_btn).setUrl(UrlList.REASONLIKE+"/"+item.id)

        findViewById<Head>(R.id.head).setMemberId(item.memberId)
        findViewById<Head>(R.id.head).setCornerId(item.cornerId)

        findViewById<Head>(R.id.head).setData(item.head)

        if (util.isEmpty(item.text)){
            findViewById<MyTextView>(R.id.text).visibility = View.GONE
        }else{
            findViewById<MyTextView>(R.id.text).visibility = View.VISIBLE
        }

        // quickTime is hidden first, so it shows only for audio with a quickTime above 0.
        findViewById<MyTextView>(R.id.quickTime).visibility = View.GONE
        if (item.textType == "audio"){
            if (item.quickTime > 0){
                findViewById<MyTextView>(R.id.quickTime).visibility = View.VISIBLE
                findViewById<MyTextView>(R.id.quickTime).text = "出击"+item.quickTime+"s"
            }

            findViewById<VoiceButton>(R.id.voiceBtn).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.imgList).visibility = View.GONE
            findViewById<LinkButton>(R.id.linkBtn).visibility = View.GONE

            // attachImg must be non-null for audio. Splitting "x_15" on "_" gives ["x","15"], and
            // "15" becomes the duration. Without an underscore the duration is not set, but the
            // full string is still passed as the url.
            var list = item.attachImg!!.split("_")
            if (list.size > 1){
                findViewById<VoiceButton>(R.id.voiceBtn).setDuration(list[1])
            }
            findViewById<VoiceButton>(R.id.voiceBtn).setUrl(item.attachImg!!)

        }else if (item.textType == "video" || item.textType == "image"){
            findViewById<LinkButton>(R.id.linkBtn).visibility = View.GONE
            findViewById<VoiceButton>(R.id.voiceBtn).visibility = View.GONE
            findViewById<RecyclerView>(R.id.imgList).visibility = View.VISIBLE

            // A single-column grid, so each image or video takes its own row.
            findViewById<RecyclerView>(R.id.imgList).layoutManager = GridLayoutManager(getContext(),1)
            var arrs = ArrayList<String>()
            if (item.textType == "image"){
                // Image attachments are comma-separated, so "a,b" gives two entries. A video keeps
                // the whole attachImg as one entry.
                arrs = arrayListOf(*item.attachImg!!.split(",").toTypedArray())

            }else if (item.textType == "video"){
                arrs.add(item.attachImg!!)
            }
            // The flag tells the adapter whether entries are videos, and dp2px(200) is the last
            // argument. The click handler opens a preview of arrs at the tapped index for images,
            // and starts the player with attachImg as "url" for video.
            var adapter = ImgFlowListAdapter(getContext(), item.textType == "video",object: OnItemClickListener {
                override fun onclick(text: String, index: Int) {
                    if (item.textType == "image"){
                        ImagePreview
                            .getInstance()
                            .setShowDownButton(false)
                            .setContext(ActivityUtil.getInstance().getTopActivity() as Activity)
                            .setIndex(index)
                            .setImageList(arrs)
                            .setBigImageLongClickListener { context, view, position ->
                                util.ImageLong(context,arrs[position])
                                return@setBigImageLongClickListener true
                            }
                            .start()
                    }else if (item.textType == "video"){
                        val intent = Intent(getContext(), JiaoZiVideoPlayActivity::class.java)
                        intent!!.putExtra("url",item.attachImg)
                        getContext().startActivity(intent)
                    }
                }

            }
                ,dp2px(200,getContext()))

            findViewById<RecyclerView>(R.id.imgList).adapter = adapter
            // The list is set after the adapter is attached to the RecyclerView.
            adapter.setList(arrs)
        }else{
            findViewById<RecyclerView>(R.id.imgList).visibility = View.GONE
            findViewById<LinkButton>(R.id.linkBtn).visibility = View.GONE
            findViewById<VoiceButton>(R.id.voiceBtn).visibility = View.GONE
        }
        // A non-empty quote shows the link button whatever textType hid it above.
        if (item.quote != "" && item.quote != null){
            findViewById<LinkButton>(R.id.linkBtn).visibility = View.VISIBLE
            findViewById<LinkButton>(R.id.linkBtn).setUrl(item.quote!!)
        }


    }

}
