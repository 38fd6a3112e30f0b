/*
 * Fills one list row, inflated from item_argument_list, with a post taken from either an argument
 * record or a notice record. setData and setNoticeData both show the author, the time and a
 * summary, then choose a media block from conditionType: a voice button for "audio", an image or
 * video grid for "image" and "video", and nothing otherwise. setQuesData renders an HTML-bearing
 * text instead: it strips the tags for display and pulls image URLs out of img tags into the same
 * grid. Every binder also installs the row's click listener, which opens an article screen or an
 * argument screen, or does nothing in setQuesData. The list field is filled by setData and
 * setQuesData, and curAct is read when a click needs the current screen.
 */
package tech.pelvira.www.nani.widget.argument

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cc.shinichi.library.ImagePreview

import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.article.ArticleInfoActivity
import tech.pelvira.www.nani.base.BaseActivity
import tech.pelvira.www.nani.intl.OnItemClickListener
import tech.pelvira.www.nani.models.urls.datamodel.argument
import tech.pelvira.www.nani.models.urls.datamodel.noticelist
import tech.pelvira.www.nani.ui.activitys.JiaoZiVideoPlayActivity
import tech.pelvira.www.nani.activitys.subject.SubjectDetailActivity
import tech.pelvira.www.nani.zhuti.ImgListItemAdapter
import tech.pelvira.www.nani.utils.ActivityUtil
import tech.pelvira.www.nani.utils.TimeUtil
import tech.pelvira.www.nani.utils.dp2px
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.widget.Head
import tech.pelvira.www.nani.widget.MyTextView
import tech.pelvira.www.nani.widget.NickName
import tech.pelvira.www.nani.widget.VoiceButton
import tech.pelvira.www.nani.zhihupagelikedemo.LilunActivity

/**
 * Every constructor inflates item_argument_list into this view, so each child id looked up below
 * exists as soon as the view is built.
 */
class PopArgumentItem :RelativeLayout{
    /**
     * Set only by setData and setQuesData; reading it before either runs throws
     * UninitializedPropertyAccessException, and setNoticeData leaves it unchanged.
     */
    lateinit var list: argument

    var showBtn = true

    /**
     * Being lazy, the top activity is fetched on first read and then kept for the life of this
     * view, so a later change of top activity is not seen here.
     */
    val curAct: BaseActivity? by lazy {
        ActivityUtil.getInstance().topActivity
    }

    /**
     * Used when the row is declared in XML; no showBtn value is passed, so it stays true.
     */
    constructor(context: Context?, attrs: AttributeSet?):super(context, attrs) {
        inflate(getContext(), R.layout.item_argument_list, this)
    }

    constructor(context: Context?, attrs: AttributeSet?,defStyleAttr:Int):super(context, attrs,defStyleAttr) {
        inflate(getContext(), R.layout.item_argument_list, this)
    }

    /**
     * Used when the row is built in code; isVisiable defaults to true and is stored in showBtn
     * after inflation.
     */
    constructor(context: Context?,isVisiable:Boolean = true):super(context) {
        inflate(getContext(), R.layout.item_argument_list, this)
        showBtn=isVisiable;
    }

    /**
     * isShowMore false hides the more_h section, and isShowTitle true shows titleDiv with
     * item.title, otherwise titleDiv is hidden.
     */
    fun setData(item: argument,isShowMore:Boolean=true,isShowTitle:Boolean=false) {
        if(!isShowMore){
            findViewById<LinearLayout>(R.id.more_h).visibility=View.GONE
        }
        if(isShowTitle){
            findViewById<LinearLayout>(R.id.titleDiv).visibility=View.VISIBLE
            findViewById<MyTextView>(R.id.titles).text=item.title;
        }else{
            findViewById<LinearLayout>(R.id.titleDiv).visibility=View.GONE
        }
        // The gold badge is always hidden and jielun is reset to wrap its content, so the row
        // height follows the text and media bound below.
        findViewById<RelativeLayout>(R.id.gold).visibility = View.GONE
        findViewById<ConstraintLayout>(R.id.jielun).layoutParams.height=ViewGroup.LayoutParams.WRAP_CONTENT;
        list = item
        findViewById<NickName>(R.id.nickname).setText(
            item.nickname,
            item.level,
            item.role,
            item.membership
        )
        findViewById<MyTextView>(R.id.time).setText(TimeUtil.getTimeFormatText(item.createTime))
        // The summary line is shown only when util.isEmpty reports conditionText as non-empty.
        if (util.isEmpty(item.conditionText)) {
            findViewById<MyTextView>(R.id.sub).visibility = View.GONE;
        } else {
            findViewById<MyTextView>(R.id.sub).visibility = View.VISIBLE;
        }
        if (item.conditionType == "article") {
            var at = "";
            // Latin letters, spaces and ASCII punctuation are dropped, so an article
            // summary can read differently from its source text.
            val regex = Regex("[0-9\u4e00-\u9fa5\u3002\uff1b\uff0c\uff1a\u201c\u201d\uff08\uff09\u3001\uff1f\u300a\u300b]")  // 只保留数字0-9、汉字及中文标点
            var c = regex.findAll(item.conditionText).toList()
            val i = c.iterator()
            // Each regex match is a single character, so the loop stops exactly at 120 characters;
            // for the text "abc 12 xyz 3" only "123" is kept.
            while (i.hasNext()) {
                at = at + i.next().value;
                if (at.length >= 120) {
                    break;
                }
            }
            findViewById<MyTextView>(R.id.sub).text=at
        } else {
            findViewById<MyTextView>(R.id.sub).text = item.conditionText
        }
        // The avatar is given its image data first, then the member and corner ids it carries.
        findViewById<Head>(R.id.head).setData(item.head)
        if (!util.isEmpty(item.argus)) {
            // argus gets its own line only when it is non-empty; otherwise that line is removed
            // from layout with GONE.
            findViewById<MyTextView>(R.id.argus).text = item.argus
            findViewById<MyTextView>(R.id.argus).visibility = View.VISIBLE
        } else {
            findViewById<MyTextView>(R.id.argus).visibility = View.GONE
        }
        findViewById<Head>(R.id.head).memberId = item.memberId
        findViewById<Head>(R.id.head).cornerId = item.cornerId;

        // Articles open ArticleInfoActivity with item.id as articleId; every other type opens
        // LilunActivity with item.id as argumentId.
        setOnClickListener {
            if (item.conditionType == "article") {
                val intent = Intent(context, ArticleInfoActivity::class.java)
                intent.putExtra("articleId", item.id)
                context.startActivity(intent)
            } else {
                val intent = Intent(context, LilunActivity::class.java)
                intent.putExtra("argumentId", item.id)
                // curAct is a delegated property and cannot be smart-cast, hence the explicit cast
                // after the is check; the type extra is added only when the top screen is a
                // SubjectDetailActivity.
                if (curAct is SubjectDetailActivity) {
                    intent.putExtra("type", (curAct as SubjectDetailActivity).argumentType)
                }
                context.startActivity(intent)
            }
        }
        // Shows like and reply counts side by side, e.g. likes 3 and reasonCount 5 give "3赞 5回复".
        findViewById<MyTextView>(R.id.des).text =
            "${item.likes}赞 ${item.reasonCount}回复"

        // Hidden up front so that rows which are not audio, or audio rows with a quickTime of 0 or
        // less, never show a stale value.
        findViewById<MyTextView>(R.id.quickTime).visibility = View.GONE;
        if (item.conditionType == "audio") {
            if (item.quickTime > 0) {
                findViewById<MyTextView>(R.id.quickTime).visibility = View.VISIBLE;
                // For a quickTime of 5 the text reads "出击5s".
                findViewById<MyTextView>(R.id.quickTime).text = "出击" + item.quickTime + "s";
            }

            findViewById<VoiceButton>(R.id.voiceBtn).visibility = View.VISIBLE;
            findViewById<RecyclerView>(R.id.imgList).visibility = View.GONE
            // attachImg is split on "_", and the second piece, when present, is the duration;
            // "a_15_b" passes "15", while a string with no "_" sets no duration.
            val list = item.attachImg.split("_")
            if (list.size > 1) {
                findViewById<VoiceButton>(R.id.voiceBtn).setDuration(list[1])
            }

            // The voice button receives the whole attachImg string, not just the first piece of
            // the split.
            findViewById<VoiceButton>(R.id.voiceBtn).setUrl(item.attachImg)
        } else if (item.conditionType == "video" || item.conditionType == "image") {
            findViewById<VoiceButton>(R.id.voiceBtn).visibility = View.GONE;
            findViewById<RecyclerView>(R.id.imgList).visibility = View.VISIBLE
            // Full width is the default here; a single image narrows it just below.
            findViewById<RecyclerView>(R.id.imgList).layoutParams.width= LayoutParams.MATCH_PARENT;

            var arrs = ArrayList<String>()
            if (item.conditionType == "image") {
                findViewById<RecyclerView>(R.id.imgList).layoutManager =
                    GridLayoutManager(context, 3)
                // Image rows hold comma-separated URLs, so "a,b,c" yields three cells in a
                // three-column grid.
                arrs = ArrayList(item.attachImg.split(","))
                if (arrs.size == 1) {
                    // A lone image is drawn in a box 200dp wide instead of stretching across the
                    // row.
                    findViewById<RecyclerView>(R.id.imgList).layoutParams.width =
                        dp2px(200, context);
                } else {
                    findViewById<RecyclerView>(R.id.imgList).layoutParams.width =
                        ViewGroup.LayoutParams.MATCH_PARENT;
                }
            } else if (item.conditionType == "video") {
                findViewById<RecyclerView>(R.id.imgList).layoutManager =
                    GridLayoutManager(context, 1)
                // A video row holds exactly one entry, the whole attachImg, in a one-column grid.
                arrs.add(item.attachImg)
            }

            // The second argument is true only for video rows, so the adapter can tell video cells
            // from image cells.
            val imgListAdapter =
                ImgListItemAdapter(
                    context,
                    item.conditionType == "video",
                    object : OnItemClickListener {
                        override fun onclick(text: String, index: Int) {
                            if (item.conditionType == "image") {
                                // The preview opens on the tapped index over the full URL list,
                                // with the download button turned off.
                                ImagePreview.getInstance().setShowDownButton(false)
                                    .setContext(ActivityUtil.getInstance().topActivity as Activity)
                                    .setIndex(index)
                                    .setImageList(arrs)
                                    .setBigImageLongClickListener { context, view, position ->
                                        util.ImageLong(context, arrs[position])
                                        // Returning true marks the long press as handled after
                                        // util.ImageLong gets the URL at that position.
                                        true
                                    }
                                    .start()
                            } else if (item.conditionType == "video") {
                                // Video playback receives the whole attachImg as its url extra.
                                val intent = Intent(context, JiaoZiVideoPlayActivity::class.java)
                                intent.putExtra("url", item.attachImg)

                                context.startActivity(intent)
                            }
                        }
                    })
            findViewById<RecyclerView>(R.id.imgList).adapter = imgListAdapter

            // The adapter is attached to the RecyclerView before setList hands it the URLs.
            imgListAdapter.setList(arrs)
        } else {
            // For any other type both media views are hidden, so a reused row shows no leftover
            // media.
            findViewById<VoiceButton>(R.id.voiceBtn).visibility = View.GONE;
            findViewById<RecyclerView>(R.id.imgList).visibility = View.GONE
        }


    }

    /**
     * Binds a notice with the same layout as setData, but always hides more_h, never touches the
     * title, argus or quickTime views, and leaves the list field as it was.
     */
    fun setNoticeData(item: noticelist) {
        findViewById<LinearLayout>(R.id.more_h).visibility=View.GONE
        findViewById<RelativeLayout>(R.id.gold).visibility = View.GONE
        findViewById<ConstraintLayout>(R.id.jielun).layoutParams.height=ViewGroup.LayoutParams.WRAP_CONTENT;
        findViewById<NickName>(R.id.nickname).setText(
            item.nickname,
            item.level,
            item.role,
            item.membership
        )
        findViewById<MyTextView>(R.id.time).setText(TimeUtil.getTimeFormatText(item.createTime))
        // Uses the same 120-character filter as setData, with the same kept characters.
        if (item.conditionType == "article") {
            var at = "";
            val regex = Regex("[0-9\u4e00-\u9fa5\u3002\uff1b\uff0c\uff1a\u201c\u201d\uff08\uff09\u3001\uff1f\u300a\u300b]")  // 只保留数字0-9、汉字及中文标点
            var c = regex.findAll(item.conditionText).toList()
            val i = c.iterator()
            while (i.hasNext()) {
                at = at + i.next().value;
                if (at.length >= 120) {
                    break;
                }
            }
            findViewById<MyTextView>(R.id.sub).text=at
        } else {
            findViewById<MyTextView>(R.id.sub).text = item.conditionText
        }
        findViewById<Head>(R.id.head).setData(item.head);
        findViewById<Head>(R.id.head).memberId = item.memberId
        findViewById<Head>(R.id.head).cornerId = item.cornerId;

        setOnClickListener {
            if (item.conditionType == "article") {
                val intent = Intent(context, ArticleInfoActivity::class.java)
                intent.putExtra("articleId", item.id)
                context.startActivity(intent)
            } else {
                val intent = Intent(context, LilunActivity::class.java)
                intent.putExtra("argumentId", item.id)
                if (curAct is SubjectDetailActivity) {
                    intent.putExtra("type", (curAct as SubjectDetailActivity).argumentType)
                }
                context.startActivity(intent)
            }
        }
        // Notices show no like or reply counts, so the text is set to the empty string.
        findViewById<MyTextView>(R.id.des).text =
            ""
        // For non-article notices the argument screen receives item.argumentId, not item.id, and
        // no type extra is added.
        setOnClickListener {
            if (item.conditionType == "article") {
                val intent = Intent(context, ArticleInfoActivity::class.java)
                intent.putExtra("articleId", item.id)
                context.startActivity(intent)
            } else {
                val intent = Intent(context, LilunActivity::class.java)
                intent.putExtra("argumentId", item.argumentId)
                context.startActivity(intent)
            }
        }

        if (item.conditionType == "audio") {
            findViewById<VoiceButton>(R.id.voiceBtn).visibility = View.VISIBLE;
            findViewById<RecyclerView>(R.id.imgList).visibility = View.GONE
            // The duration is read from the second "_" piece, exactly as in setData.
            val list = item.attachImg.split("_")
            if (list.size > 1) {
                findViewById<VoiceButton>(R.id.voiceBtn).setDuration(list[1])
            }

            findViewById<VoiceButton>(R.id.voiceBtn).setUrl(item.attachImg)
        } else if (item.conditionType == "video" || item.conditionType == "image") {
            findViewById<VoiceButton>(R.id.voiceBtn).visibility = View.GONE
            findViewById<RecyclerView>(R.id.imgList).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.imgList).layoutParams.width= LayoutParams.MATCH_PARENT;
            var arrs = ArrayList<String>()
            if (item.conditionType == "image") {
                findViewById<RecyclerView>(R.id.imgList).layoutManager =
                    GridLayoutManager(context, 3)
                // The same comma split and single-image width rule as in setData apply here.
                arrs = ArrayList(item.attachImg.split(","))
                if (arrs.size == 1) {
                    findViewById<RecyclerView>(R.id.imgList).layoutParams.width =
                        dp2px(200, context);
                } else {
                    findViewById<RecyclerView>(R.id.imgList).layoutParams.width =
                        ViewGroup.LayoutParams.MATCH_PARENT;
                }
            } else if (item.conditionType == "video") {
                findViewById<RecyclerView>(R.id.imgList).layoutManager =
                    GridLayoutManager(context, 1)
                arrs.add(item.attachImg)
            }

            // The tap handler matches the one in setData, including the long press on a large
            // image.
            val imgListAdapter =
                ImgListItemAdapter(
                    context,
                    item.conditionType == "video",
                    object : OnItemClickListener {
                        override fun onclick(text: String, index: Int) {
                            if (item.conditionType == "image") {
                                ImagePreview.getInstance().setShowDownButton(false)
                                    .setContext(ActivityUtil.getInstance().topActivity as Activity)
                                    .setIndex(index)
                                    .setImageList(arrs)
                                    .setBigImageLongClickListener { context, view, position ->
                                        util.ImageLong(context, arrs[position])
                                        true
                                    }
                                    .start()
                            } else if (item.conditionType == "video") {
                                val intent = Intent(context, JiaoZiVideoPlayActivity::class.java)
                                intent.putExtra("url", item.attachImg)

                                context.startActivity(intent)
                            }
                        }
                    })
            findViewById<RecyclerView>(R.id.imgList).adapter = imgListAdapter

            imgListAdapter.setList(arrs)
        } else {
            findViewById<VoiceButton>(R.id.voiceBtn).visibility = View.GONE;
            findViewById<RecyclerView>(R.id.imgList).visibility = View.GONE
        }
    }

    //人物问题格式
    fun setQuesData(item: argument) {

        // Only a status of exactly 10 shows the hasLike marker; any other value hides it.
        if (item.status == 10) {
            findViewById<MyTextView>(R.id.hasLike).visibility = View.VISIBLE;
        } else {
            findViewById<MyTextView>(R.id.hasLike).visibility = View.GONE;
        }
        list = item
        findViewById<NickName>(R.id.nickname).setText(
            item.nickname,
            item.level,
            item.role,
            item.membership
        )
        findViewById<MyTextView>(R.id.time).setText(TimeUtil.getTimeFormatText(item.createTime))
        findViewById<Head>(R.id.head).setData(item.head)
        // Removes every tag and newline for display, e.g. "<p>Hi<img src=\"a.png\"></p>\n" becomes
        // "Hi".
        var s = item.conditionText;
        val regex = Regex("<[^>]*>|\n")
        s = regex.replace(s, "")
        findViewById<MyTextView>(R.id.sub).text = s
        // 定义匹配模式
        val pattern = Regex("<img src=\"([^\"]+)\"")

        // URLs are read from the original text, not the stripped copy; only a double-quoted src
        // placed right after "<img " matches, so "<img class=\"x\" src=\"a\">" yields nothing.
        val matches = pattern.findAll(item.conditionText)
        var arrs = ArrayList<String>()
        for (result in matches) {
            if (result.groupValues.size > 1) {
                val value = (result.groupValues)[1]
                arrs.add(value)

            }
        }
        if (arrs.size > 0) {
            findViewById<RecyclerView>(R.id.imgList).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.imgList).layoutManager =
                GridLayoutManager(context, 3)
            // Only grids of two or more images are forced to full width; a single image keeps the
            // width the grid already had.
            if (arrs.size != 1) {
                findViewById<RecyclerView>(R.id.imgList).layoutParams.width =
                    ViewGroup.LayoutParams.MATCH_PARENT;
            }

            val imgListAdapter =
                ImgListItemAdapter(context, false, object : OnItemClickListener {
                    override fun onclick(text: String, index: Int) {

                        // Unlike setData, no long-press handler is set on the preview here.
                        ImagePreview.getInstance().setShowDownButton(false)
                            .setContext(ActivityUtil.getInstance().topActivity as Activity)
                            .setIndex(index)
                            .setImageList(arrs)
                            .start()
                    }
                })
            findViewById<RecyclerView>(R.id.imgList).adapter = imgListAdapter

            imgListAdapter.setList(arrs)
        } else {
            findViewById<RecyclerView>(R.id.imgList).visibility = View.GONE
        }
        findViewById<Head>(R.id.head).memberId = item.memberId
        findViewById<Head>(R.id.head).cornerId = item.cornerId;

        // An empty listener keeps the row clickable but doing nothing, and replaces any navigation
        // listener an earlier setData call put on this view.
        setOnClickListener {
        }
        // The counts use "评论" in place of the "回复" label used by setData.
        findViewById<MyTextView>(R.id.des).text =
            "${item.likes}赞 ${item.reasonCount}评论"
    }

    /**
     * Type 0 maps to green0 and type 1 to red0; every other value falls back to lightColor.
     */
    fun filterColor(type: Int): Int {
        return when (type) {
            0 -> context.getColor(R.color.green0)
            1 -> context.getColor(R.color.red0)
            else -> context.getColor(R.color.lightColor)
        }
    }

    /**
     * Type 0 and type 1 each get their own side label, and any other value gives an empty string.
     */
    fun filterType(type: Int, num: Int): String {
        return when (type) {
            0 -> "正方"
            1 -> "反方"
            else -> ""

        }
    }
}
