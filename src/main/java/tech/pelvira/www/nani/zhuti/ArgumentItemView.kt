/*
 * Binds one subject record into a reusable list row and switches header, body, counters and
 * attachments by the record's `type` and `contentType`. Each constructor inflates
 * `ItemArgumentBinding` into this layout and saves the starting top margin of `topNi`, which
 * `setData` later restores or overrides. `setData` must run on every bind, because it sets each
 * view's visibility both ways. The attachment grid gets a fresh `ImgListItemAdapter` per bind, and
 * its click callback opens `ImagePreview` on the current top activity for images or video.
 */
package tech.pelvira.www.nani.zhuti

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cc.shinichi.library.ImagePreview
import cc.shinichi.library.bean.ImageInfo
import cc.shinichi.library.view.listener.OnBigImageLongClickListener

import com.google.gson.Gson

import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.UrlList
import tech.pelvira.www.nani.base.BaseSubjectFragment
import tech.pelvira.www.nani.center.MemberCenterActivity
import tech.pelvira.www.nani.databinding.ItemArgumentBinding
import tech.pelvira.www.nani.intl.OnItemClickListener
import tech.pelvira.www.nani.models.urls.datamodel.subject
import tech.pelvira.www.nani.utils.ActivityUtil
import tech.pelvira.www.nani.utils.MySpannableString
import tech.pelvira.www.nani.utils.ScreenUtil
import tech.pelvira.www.nani.utils.TimeUtil
import tech.pelvira.www.nani.utils.dp2px
import tech.pelvira.www.nani.utils.util

class ArgumentItemView : RelativeLayout {
    lateinit var binding: ItemArgumentBinding
    lateinit var list: subject
    /**
     * The top margin `topNi` has after inflation. It is restored for type 5 rows, because other
     * types overwrite the margin with 15dp.
     */
    private var topNiMargin = 0

    constructor(
        context: Context
    ) : super(context) {
        binding = ItemArgumentBinding.inflate(LayoutInflater.from(context), this, true)
        topNiMargin = (binding.topNi.layoutParams as ConstraintLayout.LayoutParams).topMargin
        // Gives the row full width and wrapped height when a RecyclerView adds it.
        layoutParams = RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)

    }

    constructor(
        context: Context,
        attrs: AttributeSet
    ) : super(context, attrs) {
        binding = ItemArgumentBinding.inflate(LayoutInflater.from(context), this, true)
        topNiMargin = (binding.topNi.layoutParams as ConstraintLayout.LayoutParams).topMargin
        layoutParams = RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        binding = ItemArgumentBinding.inflate(LayoutInflater.from(context), this, true)
        topNiMargin = (binding.topNi.layoutParams as ConstraintLayout.LayoutParams).topMargin
        layoutParams = RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
    }
    /**
     * Rebinds every view from `item`, and `frag.go(item)` handles taps on the row or its image
     * grid. A recycled row may still show the previous record's state, so each branch below sets
     * visibility explicitly.
     */
    fun setData(item: subject, frag: BaseSubjectFragment){
        // `zhiding` shows only when status is 98 and type is 5 together.
        if (item.status==98&&item.type==5){
            binding.zhiding.visibility = View.VISIBLE
        }else{
            binding.zhiding.visibility = View.GONE
        }
        list = item
        setOnClickListener {
            frag.go(item)
        }
        binding.imgList.setOnClickListener {
            frag.go(item)
        }
        if (item.type==5){
            // When `is_secret` is non-zero, the author is hidden. The nickname becomes the
            // `niming` string and the head view is cleared with an empty image, member id 0 and an
            // empty corner id.
            if (item.`is_secret` ==0) {
                binding.nickname.setText(item.nickname, item.level, item.role, item.membership)
                binding.head.setData(item.head)
                binding.head.setMemberId(item.memberId)
                binding.head.setCornerId(item.cornerId)
            }else{
                binding.nickname.setText(context.getString(R.string.niming), 0, 0)
                binding.head.setData("")
                binding.head.setMemberId(0)
                binding.head.setCornerId("")

            }
            binding.head.visibility = View.VISIBLE
            binding.nickname.visibility = View.VISIBLE
            // Restores the saved margin. Without it, a row recycled from a non-type-5 bind would
            // keep the 15dp margin set below.
            val topNiParams = binding.topNi.layoutParams as ConstraintLayout.LayoutParams
            topNiParams.topMargin = topNiMargin
            binding.topNi.layoutParams = topNiParams
        }else{
            binding.head.visibility = View.GONE
            binding.nickname.visibility = View.GONE
            var layoutParams = binding.topNi.layoutParams as ConstraintLayout.LayoutParams
            // The same params object is changed and then assigned back, so the view requests a new
            // layout with the new margin.
            layoutParams.topMargin = dp2px(15, context)
            binding.topNi.layoutParams = layoutParams
        }
        // Types 5 and 6 show the description with clickable mentions. Every other type shows only
        // the title in `sub`.
        if(item.type== 5||item.type==6) {
            binding.sub.visibility = View.GONE
            if (item.description!=""){
                binding.des.visibility = View.VISIBLE
                val spannableString = MySpannableString(context, item.description)
                // `atOne` is a JSON object read as a map. A value is linked only if the
                // description contains "@" plus that value, and its key is passed on as the member
                // id.
                if (!util.isEmpty(item.atOne)){
                    val map: Map<*, *> = Gson().fromJson(item.atOne, Map::class.java)
                    for (entry in map.entries) {
                        if (item.description.contains("@"+entry.value)) {
                            spannableString.first("@" + entry.value)
                                .onClick(binding.des) {
                                    val intent =
                                        Intent(context, MemberCenterActivity::class.java)
                                    // The key is turned into text and then into an Int, so a key
                                    // that is not integer text throws NumberFormatException when
                                    // the link is tapped.
                                    intent.putExtra("memberId", (entry.key).toString().toInt())
                                    context.startActivity(intent)
                                }.textColor(R.color.colorBlue)
                        }
                    }
                }
                // The styled text is assigned after all mentions are added. With no `atOne`, the
                // description is still shown, just without links.
                binding.des.text = spannableString
            }else{
                binding.des.visibility = View.GONE
            }
        }else{
            binding.sub.visibility = View.VISIBLE
            binding.des.visibility = View.GONE
            binding.sub.text = item.title
        }
        // The link button is shown only when `quote` is non-empty. It also takes the transfer id
        // and type, which it uses with that URL.
        if(util.isEmpty(item.quote)){
            binding.linkBtn.visibility = View.GONE
        }else {
            binding.linkBtn.visibility = View.VISIBLE
            binding.linkBtn.setUrl(item.quote)
            binding.linkBtn.setTransferId(item.transferId)
            binding.linkBtn.setTransferType(item.transferType)
        }
        // Type 5 rows show the like button and a time line. Other types show the `chanages`,
        // `argusNum` and `canyus` counters instead.
        if(item.type==5){
            binding.comment.visibility = View.GONE
            binding.likeBtn.visibility = View.VISIBLE
            binding.likeBtn.setLiked(item.isCollected)
            // The like endpoint is `UrlList.SUBJECTLIKE` followed by "/" and the item id.
            binding.likeBtn.setUrl(UrlList.SUBJECTLIKE + "/" + item.id)
            binding.likeBtn.setNums(item.collections)
            // Builds the line as formatted time, reply count and the comments label. For example,
            // a post with 4 replies gives "<time> 4 <comments>".
            binding.time.text = TimeUtil.getTimeFormatText(item.createTime)+" "+item.replyCount +" "+context.getString(R.string.comments)
            binding.argusNum.visibility = View.GONE
            binding.taolun.visibility = View.GONE
            binding.chanagesNum.visibility = View.GONE
        }else{
            binding.likeBtn.visibility = View.GONE
            binding.comment.visibility = View.VISIBLE
            binding.argusNum.visibility = View.VISIBLE
            binding.taolun.visibility = View.VISIBLE
            binding.chanagesNum.visibility = View.VISIBLE
            binding.chanagesNum.text = item.chanages.toString()
            binding.argusNum.text = item.argusNum.toString()
            binding.time.text = item.canyus.toString()+" "+context.getString(R.string.reply)
        }
        if (item.contentType =="audio"){
            binding.voiceBtn.visibility = View.VISIBLE
            binding.imgList.visibility = View.GONE
            // the duration follows the first "_" in the attachment name
            val strings  = item.attachImg.split("_")
            // For "x_30_y", `strings[1]` is "30". With no "_" in the name, `setDuration` is
            // skipped.
            if (strings.size>1){
                binding.voiceBtn.setDuration(strings[1])
            }
            binding.voiceBtn.setUrl(item.attachImg)
        }else{
            binding.voiceBtn.visibility = View.GONE
            // For non-audio content, an empty `attachImg` hides the grid. Otherwise the grid is
            // filled according to `contentType`.
            if(item.attachImg==""){
                binding.imgList.visibility = View.GONE
            }else {
               binding.imgList.visibility = View.VISIBLE
                // For a `contentType` other than "image" or "video", `arrs` stays empty, so the
                // grid is visible but has no cells.
                val  arrs:ArrayList<String> = ArrayList<String>()
                if (item.contentType =="image"){
                    arrs.addAll(item.attachImg.split(","))
                    // The cell side is a third of the screen width minus 30dp. For a 1080px screen
                    // at density 3, w = 1080 - 90 = 990 and h = 330. One image gives a 330px grid,
                    // two give 660px, and three or more fill the width in 3 columns.
                    val w = ScreenUtil.getScreenWidthPx(context)-dp2px(30,context)
                    val h = (w/3)
                    if (arrs.size==1){
                        binding.imgList.layoutManager = GridLayoutManager(context, 1)
                        binding.imgList.layoutParams.width = h
                    }else if (arrs.size==2){
                        binding.imgList.layoutManager = GridLayoutManager(context, 2)
                        binding.imgList.layoutParams.width = h*2
                    }else{
                        binding.imgList.layoutManager = GridLayoutManager(context, 3)
                        binding.imgList.layoutParams.width= LayoutParams.MATCH_PARENT
                    }
                }else if (item.contentType =="video"){
                    // A video always shows as a single cell holding the whole `attachImg` string.
                    binding.imgList.layoutManager = GridLayoutManager(context, 1)
                    binding.imgList.layoutParams.width = LayoutParams.MATCH_PARENT
                    arrs.add(item.attachImg)
                }
                // The `true` argument for video makes the adapter draw its tall cell with a play
                // icon. For images, `index` is the tapped position in `arrs`.
                val adapter = ImgListItemAdapter(context,item.contentType =="video", object :
                    OnItemClickListener {
                    override fun onclick(text: String, index: Int) {
                        if (item.contentType =="image"){
                            // Preview needs an Activity, so it uses the current top activity. If
                            // there is none, the tap does nothing.
                            val currentactivity = ActivityUtil.getInstance().topActivity
                            if (currentactivity != null) {
                                ImagePreview
                                        .getInstance()
                                        .with(currentactivity)//启动Activity的上下文环境
                                        .setIndex(index)//当前预览的图片所在的下标（从0开始）
                                        .setImageUrlList(arrs)//预览使用图片的集合数据源（imageInfoList和imageUrlList只需设置一个）
                                        .setShowDownButton(false)//是否显示下载图标
                                        .setBigImageLongClickListener(object : OnBigImageLongClickListener {
                                            override fun onLongClick(activity: Activity, view: View, position: Int): Boolean {
                                                // A long press in the preview passes the URL at the
                                                // shown position to `util.ImageLong`.
                                                util.ImageLong(activity, arrs[position])
                                                return true
                                            }
                                        })//大图预览长按事件(不需要可以不设置)
                                        .start()
                            }
                        }else if (item.contentType =="video"){
                            val videoInfo: MutableList<ImageInfo> =
                                    ArrayList()
                            // The loop runs exactly once, building one VIDEO entry. Its thumbnail
                            // URL is `attachImg` with "img" appended.
                            for (i in 0 until 1) {
                                val imageInfo = ImageInfo()
                                imageInfo.setType(cc.shinichi.library.bean.Type.VIDEO) // 设置数据类型为视频
                                imageInfo.setOriginUrl(item.attachImg) // 加载原图时使用
                                imageInfo.setThumbnailUrl(item.attachImg+"img")
                                videoInfo.add(imageInfo)
                            }
                            val  currentActivity = ActivityUtil.getInstance().topActivity
                            if (currentActivity != null) {
                                ImagePreview
                                        .getInstance()
                                        .with(currentActivity)//启动Activity的上下文环境
                                        .setMediaInfoList(videoInfo)//预览使用的媒体数据源
                                        .start()
                            }
                        }
                    }

                })
                binding.imgList.adapter = adapter
                // The list is assigned without a notify call. The adapter is new, so RecyclerView
                // reads it on its next layout pass.
                adapter.list  = arrs
            }
        }
    }
}
