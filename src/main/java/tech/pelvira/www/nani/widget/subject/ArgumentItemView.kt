/*
 * Binds one subject into the item_argument layout. setData uses the subject's type and contentType
 * to choose which header, text, counters, link, like, voice and image widgets show. Taps on the
 * row and on the image grid go through go, which picks the activity to open. topNiMargin is the
 * only state kept across setData calls, so a later type 5 bind can restore the top_ni margin that
 * a non-5 bind replaced with 15dp.
 */
package tech.pelvira.www.nani.widget.subject

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager

import com.google.gson.Gson

import cc.shinichi.library.ImagePreview

import kotlinx.android.synthetic.main.item_argument.view.*

import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.base.BaseListFragment
import tech.pelvira.www.nani.intl.OnItemClickListener
import tech.pelvira.www.nani.models.urls.datamodel.subject
import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.ui.activitys.JiaoZiVideoPlayActivity
import tech.pelvira.www.nani.center.MemberCenterActivity
import tech.pelvira.www.nani.subject.XindeActivity
import tech.pelvira.www.nani.activitys.subject.SubjectDetailActivity
import tech.pelvira.www.nani.zhuti.ImgListItemAdapter
import tech.pelvira.www.nani.utils.ActivityUtil
import tech.pelvira.www.nani.utils.MySpannableString
import tech.pelvira.www.nani.utils.ScreenUtil
import tech.pelvira.www.nani.utils.TimeUtil
import tech.pelvira.www.nani.utils.dp2px
import tech.pelvira.www.nani.utils.util

/**
 * One row of the subject list; call setData before any tap. A row given no frag opens the detail
 * from its context, with no result coming back.
 */
class ArgumentItemView : RelativeLayout, View.OnClickListener {
    lateinit var list: subject
    /**
     * Set by every setData call. When it is non-null, go starts activities from it with request
     * code 99.
     */
    var frag: BaseListFragment<subject>? = null
    /**
     * Null until a non-5 bind first replaces the top_ni margin; it then keeps the margin found
     * before that change.
     */
    private var topNiMargin: Int? = null

    fun go(item: subject) {
        // Type 1 opens nothing, types 5 and 6 open XindeActivity, and every other type opens
        // SubjectDetailActivity. Both intents carry subjectId and type "subject".
        if (item.type == 1) {
            // type 1 items do not open a detail page
        }
        else if (item.type == 5 || item.type == 6) {
            val intent = Intent(context, XindeActivity::class.java)
            intent.putExtra("subjectId", item.id)
            intent.putExtra("type", "subject")
            // startActivityForResult returns Unit, so the elvis falls through to
            // context.startActivity only when frag is null.
            frag?.startActivityForResult(intent, 99) ?: context.startActivity(intent)
        }
        else {
            val intent = Intent(context, SubjectDetailActivity::class.java)
            intent.putExtra("subjectId", item.id)
            intent.putExtra("type", "subject")
            frag?.startActivityForResult(intent, 99) ?: context.startActivity(intent)
        }
    }

    constructor(context: Context): super(context) {
        View.inflate(getContext(), R.layout.item_argument, this)
    }

    constructor(context: Context, attrs: AttributeSet): super(context, attrs) {
        View.inflate(getContext(), R.layout.item_argument, this)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int): super(context, attrs, defStyleAttr) {
        View.inflate(getContext(), R.layout.item_argument, this)
    }

    fun setData(item: subject, frag: BaseListFragment<subject>? = null) {
        this.frag = frag
        // zhiding is shown only when status is 98 and type is 5; every other bind hides it.
        if (item.status == 98 && item.type == 5) {
            zhiding.visibility = View.VISIBLE
        }
        else {
            zhiding.visibility = View.GONE
        }
        list = item
        this.setOnClickListener {
            go(item)
        }
        imgList.setOnClickListener {
            go(item)
        }
        if (item.type == 5) {
            // A nonzero is_secret hides the author: a fixed anonymous name with level and role 0,
            // an empty avatar, member id 0 and an empty corner id.
            if (item.is_secret == 0) {
                nickname.setText(item.nickname, item.level, item.role, item.membership)
                head.setData(item.head)
                head.setMemberId(item.memberId)
                head.setCornerId(item.cornerId)
            }
            else {
                nickname.setText("匿名用户", 0, 0)
                head.setData("")
                head.setMemberId(0)
                head.setCornerId("")
            }
            head.visibility = View.VISIBLE
            nickname.visibility = View.VISIBLE
            val params = top_ni.layoutParams as ConstraintLayout.LayoutParams
            // If no margin has been saved yet, the current top margin stays.
            params.topMargin = topNiMargin ?: params.topMargin
            top_ni.layoutParams = params
        }
        else {
            head.visibility = View.GONE
            nickname.visibility = View.GONE
            val params = top_ni.layoutParams as ConstraintLayout.LayoutParams
            // The margin is saved only once, before the first overwrite, so repeated non-5 binds
            // never save 15dp as the original. For example, an 8dp margin is saved, set to 15dp,
            // and restored to 8dp by a later type 5 bind.
            if (topNiMargin == null) topNiMargin = params.topMargin
            params.topMargin = dp2px(15, context)
            top_ni.layoutParams = params
        }
        if (item.type == 5 || item.type == 6) {
            sub.visibility = View.GONE
            // Only an exactly empty description hides des; whitespace-only text is still shown.
            if (item.description!="") {
                des.visibility = View.VISIBLE
                    val content = item.description
                    val ss = MySpannableString(context, content)
                    if (!util.isEmpty(item.atOne)) {
                        val gson = Gson()
                        // atOne is parsed as a JSON object whose keys are member ids. For example,
                        // {"12":"amy"} links "@amy" to memberId 12. A key that is not an integer
                        // makes toInt throw when the link is tapped.
                        val map: Map<*, *> = gson.fromJson(item.atOne, Map::class.java)
                        // each "@name" mention opens the profile of the member id it maps to
                        for (item3 in map.entries) {
                                val str1 = "@" + item3.value
                                // Mentions that do not appear in the description get no link.
                                if (item.description.contains(str1)) {
                                    ss.first(str1).onClick(des) {
                                        val intent =
                                                Intent(context, MemberCenterActivity::class.java)
                                        intent.putExtra(
                                                "memberId",
                                                ("" + item3.key).toInt()
                                        )
                                        context.startActivity(intent)
                                    }.textColor(R.color.colorBlue)
                                }
                        }
                    }
                    // The text is set after all links are configured, because the spans are built
                    // on ss before it is handed to des.
                    des.text = ss
            }
            else {
                des.visibility = View.GONE
            }
        }
        else {
            des.visibility = View.GONE
            sub.visibility = View.VISIBLE
            sub.text = item.title
        }
        // The link button shows only when util.isEmpty reports a quote, and it then takes its URL
        // and transfer id and type.
        if (util.isEmpty(item.quote)) {
            linkBtn.visibility = View.GONE
        }
        else {
            linkBtn.visibility = View.VISIBLE
            linkBtn.setUrl(item.quote)
            linkBtn.setTransferId(item.transferId)
            linkBtn.setTransferType(item.transferType)
        }

        // Type 5 shows the like button and a time line with the reply count. Other types show the
        // counters, with time holding the canyus count.
        if (item.type == 5) {
            comment.visibility = View.GONE
            likeBtn.visibility = View.VISIBLE
            likeBtn.setLiked(item.isCollected)
            // The like endpoint ends in the subject id; for example, id 42 gives SUBJECTLIKE +
            // "/42".
            likeBtn.setUrl(UrlList.SUBJECTLIKE+"/"+item.id)
            likeBtn.setNums(item.collections)
            time.text = TimeUtil.getTimeFormatText(item.createTime) + " ${item.replyCount}条评论"
            argusNum.visibility = View.GONE
            taolun.visibility = View.GONE
            chanagesNum.visibility = View.GONE
        }
        else {
            likeBtn.visibility = View.GONE
            comment.visibility = View.VISIBLE
            argusNum.visibility = View.VISIBLE
            taolun.visibility = View.VISIBLE
            chanagesNum.visibility = View.VISIBLE
            chanagesNum.text = item.chanages.toString()
            argusNum.text = item.argusNum.toString()
            time.text = "${item.canyus}参与"
            comment.text = "持方"
        }

        if (item.contentType == "audio") {
            voiceBtn.visibility = View.VISIBLE
            imgList.visibility = View.GONE
            // attachImg carries the duration after "_"
            val list = item.attachImg.split("_")
            if (list.size>1) {
                voiceBtn.setDuration(list[1])
            }
            voiceBtn.setUrl(item.attachImg)
        }
        else {
            voiceBtn.visibility = View.GONE
            if (item.attachImg == "") {
                imgList.visibility = View.GONE
            }
            else {
                imgList.visibility = View.VISIBLE
                var arrs = arrayListOf<String>()
                if (item.contentType == "image") {
                    // For images, attachImg is a comma-separated list, and each part is one grid
                    // entry.
                    arrs = ArrayList(item.attachImg.split(","))
                    val screenWidthPx = ScreenUtil.getScreenWidthPx(context)
                    // The cell width is a third of the screen less 30dp. For example, a 1080px
                    // screen where 30dp is 90px gives 330px per cell.
                    val with = (screenWidthPx - dp2px(30, context)) / 3
                    // One image gives one column one cell wide, two images give two columns two
                    // cells wide, and three or more fill three columns at full width.
                    if (arrs.size == 1) {
                        imgList.layoutManager = GridLayoutManager(context, 1)
                        imgList.layoutParams.width = with
                    } else if (arrs.size == 2) {
                        imgList.layoutManager = GridLayoutManager(context, 2)
                        imgList.layoutParams.width = with * 2
                    } else {
                        imgList.layoutManager = GridLayoutManager(context, 3)
                        imgList.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                    }
                } else if (item.contentType == "video") {
                    imgList.layoutManager = GridLayoutManager(context, 1)
                    imgList.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                    arrs.add(item.attachImg)
                }
                // The second argument is true only for video items.
                val adapter = ImgListItemAdapter(context, item.contentType == "video", object : OnItemClickListener {
                    override fun onclick(text: String, index: Int) {
                        if (item.contentType == "image") {
                            // The preview is started from the top activity; if there is none, the
                            // tap does nothing.
                            val currentActivity = ActivityUtil.getInstance().getTopActivity()
                            if (currentActivity != null) {
                                ImagePreview.getInstance()
                                        .setShowDownButton(false)
                                        .setContext(currentActivity)
                                        .setIndex(index)
                                        .setImageList(arrs)
                                        .setBigImageLongClickListener { activity, view, i ->
                                            util.ImageLong(activity, arrs[i])
                                            true
                                        }
                                        .start()
                            }
                        } else if (item.contentType == "video") {
                            val intent = Intent(context, JiaoZiVideoPlayActivity::class.java)
                            intent.putExtra("url", item.attachImg)
                            context.startActivity(intent)
                        }
                    }
                })
                imgList.adapter = adapter
                // The list is set after the adapter is attached to imgList.
                adapter.setList(arrs)
            }
        }
    }

    override fun onClick(v: View) {
    }

}
