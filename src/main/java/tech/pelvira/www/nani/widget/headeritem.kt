/*
 * A custom RelativeLayout that inflates the subject header layout and stays invisible until
 * setData fills it from a subject model. setData goes through the model's fields in a fixed order.
 * It shows or hides the tag list, group link, answer button, argument boxes, description with
 * member links, a media area chosen by contentType, the quote link and a horizontal recommendation
 * row. Click handlers start activities with extras. Two inner item decorations offer spacing for
 * RecyclerViews.
 */
package tech.pelvira.www.nani.widget

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cc.shinichi.library.ImagePreview

import com.google.gson.Gson

import kotlinx.android.synthetic.main.item_header.view.*

import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.intl.OnItemClickListener
import tech.pelvira.www.nani.models.urls.datamodel.subject
import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.ui.activitys.JiaoZiVideoPlayActivity
import tech.pelvira.www.nani.center.MemberCenterActivity
import tech.pelvira.www.nani.WebActivity
import tech.pelvira.www.nani.activitys.subject.SubjectDetailActivity
import tech.pelvira.www.nani.adapters.ImgFlowListAdapter
import tech.pelvira.www.nani.ui.adapters.RecommendListAdapter
import tech.pelvira.www.nani.adapters.UserListAdapter
import tech.pelvira.www.nani.home.group.GroupCenterActivity
import tech.pelvira.www.nani.utils.ActivityUtil
import tech.pelvira.www.nani.utils.MySpannableString
import tech.pelvira.www.nani.utils.dp2px
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.widget.TagList

class headeritem : RelativeLayout {
    lateinit var adapter: UserListAdapter
    /**
     * Each constructor inflates item_header into this layout and hides it. The synthetic view
     * references used by setData resolve against these inflated children, and the header stays
     * invisible until setData runs.
     */
    constructor(context: Context) : super(context) {
        View.inflate(context, R.layout.item_header, this)
        visibility= View.INVISIBLE
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        View.inflate(context, R.layout.item_header, this)
        visibility= View.INVISIBLE
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        View.inflate(context, R.layout.item_header, this)
        visibility= View.INVISIBLE
    }

    /**
     * Visibility is set before the id check, so a subject with id 0 still shows the header with
     * whatever the inflated layout holds.
     */
    fun setData(subData: subject){
        visibility= View.VISIBLE
        if(subData.id==0){
            return
        }
        // Tags are one comma-separated string; for example "a,b" shows two tags. Tapping a tag
        // opens WebActivity with the tapped keyword as queryStr. With no tags, the like button is
        // hidden as well, even though its state is still set below.
        if(subData.tags!=null&&subData.tags!=""){
            tagList.visibility=View.VISIBLE
            val selectTags = subData.tags.split(",")
            tagList.showTag(ArrayList(selectTags))
            tagList.setOnClickListener(object : TagList.ItemClickListener {
                override fun onClick(
                    currentSelectedkeywords: String,
                    allSelectedKeywords: MutableList<String>
                ) {
                    val intent = Intent(context, WebActivity::class.java)
                    intent.putExtra("type", "标签搜索")
                    intent.putExtra("queryStr", currentSelectedkeywords)
                    context.startActivity(intent)
                }
            })
        }else{
            tagList.visibility=View.GONE
            likeBtn.visibility=View.GONE
        }
        // The group row appears only for a non-empty, non-zero groupId. A tap opens
        // GroupCenterActivity for that id.
        if(!util.isEmpty(subData.groupId)&&subData.groupId!=0){
            group.visibility=View.VISIBLE
            groupName.text=subData.groupName
            group.setOnClickListener {
                var intent =Intent(context, GroupCenterActivity::class.java)
                intent.putExtra("groupId",subData.groupId)
                context.startActivity(intent)
            }
        }else{
            group.visibility=View.GONE
        }
        if(!util.isEmpty(subData.answers)){
            answerBtn.visibility=View.VISIBLE
        }else{
            answerBtn.visibility=View.GONE
        }
        likeBtn.isLiked=subData.isCollected
        // The like endpoint is the SUBJECTLIKE base plus "/" plus the subject id; id 42 gives
        // SUBJECTLIKE + "/42".
        likeBtn.url=UrlList.SUBJECTLIKE+"/"+subData.id
        likeBtn.setNums(subData.collections)
        // For type 5, the bottom bar is shown and the title is hidden; other types leave both
        // views as they are.
        if (subData.type == 5) {
            bottomL.visibility = View.VISIBLE
            if (subData.type == 5 || subData.type == 6) {
                titleT.visibility = View.GONE
            }
        }
        // Existing boxes are cleared first so that a repeated setData call does not append a
        // second set of argument rows.
        argusList.removeAllViews()
        // Each argument becomes a bordered row with a blue numbered label and the argument text,
        // numbered from 1. For example, the third entry gets the label ending in 3. Margins and
        // padding are converted from dp to pixels.
        for(i in 0 until subData.argus.size){
            val argus = subData.argus[i]
            val linearlayout = LinearLayout(context)
            val layoutparams: LinearLayout.LayoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            layoutparams.topMargin= dp2px(8,context!!)
            linearlayout.setBackgroundResource(R.drawable.blue_corner_border_10)
            linearlayout.setPadding(dp2px(8,context!!),dp2px(8,context!!),dp2px(8,context!!),dp2px(8,context!!))
            linearlayout.layoutParams= layoutparams
            val mytextview = MyTextView(context!!)
            mytextview.text =  "持方${i+1}"
            mytextview.setTextColor(context!!.getColor(R.color.colorBlue))
            mytextview.textSize =12f
            val mytextview2 = MyTextView(context!!)
            mytextview2.text = argus.text
            mytextview2.textSize = 12f
            val layoutparams2: LinearLayout.LayoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            layoutparams2.setMarginStart(dp2px(5,context!!))
            mytextview2.layoutParams= layoutparams2
            mytextview2.setTextColor(context!!.getColor(R.color.colorBlue))
            linearlayout.addView(mytextview)
            linearlayout.addView(mytextview2)
            argusList.addView(linearlayout)
        }
        titleT.text=subData.title
        if(subData.description!=""){
            des.visibility=View.VISIBLE
            val spannableString = MySpannableString(context!!,subData.description!!)
            // Only the first occurrence of each "@name" gets the link. Gson reads the map keys as
            // strings, so each key is converted to Int when tapped. A non-numeric key throws at
            // that point, not while parsing.
            if (!util.isEmpty(subData.atOne)) {
                // atOne maps member ids to names; each "@name" in the description links to that member
                val atmap =
                    Gson().fromJson(
                        subData.atOne,
                        Map::class.java
                    )
                for ((atk, atv) in atmap.entries) {
                    if (subData.description.contains("@$atv")) {
                        spannableString.first("@$atv")
                            .onClick(des) {
                                val intent =
                                    Intent(context, MemberCenterActivity::class.java)
                                intent.putExtra(
                                    "memberId",
                                    atk.toString().toInt()
                                )
                                context.startActivity(intent)
                            }.textColor(R.color.colorBlue)
                    }
                }
            }
            des.text=spannableString
        }else{
            des.visibility=View.GONE
        }
        // For audio, attachImg holds the URL, and the part after the first "_" is used as the
        // duration. For example, "clip_30" gives "30". Without an underscore, no duration is set,
        // and the whole string is still passed as the URL.
        if(subData.contentType=="audio"){
            voiceBtn.visibility=View.VISIBLE
            imgList.visibility=View.GONE
            linkBtn.visibility=View.GONE
            val duration = subData.attachImg.split("_")
            if(duration.size>1){
                voiceBtn.setDuration(duration[1])
            }
            voiceBtn.setUrl(subData.attachImg)
        }else if(subData.contentType=="video"||subData.contentType=="image"){
            linkBtn.visibility=View.GONE
            voiceBtn.visibility=View.GONE
            imgList.visibility=View.VISIBLE
            // A GridLayoutManager with one span lays the media out as a single vertical column.
            imgList.setLayoutManager(
                GridLayoutManager(
                    context,
                    1
                )
            )
            var arrs = arrayListOf<String>()
            // Images are a comma-separated list of URLs with one item each; a video is a single
            // URL shown as one item.
            if (subData.contentType == "image") {
                val title: List<String> = subData.attachImg.split(",")
                arrs = ArrayList(title)
            } else if (subData.contentType == "video") {
                arrs.add(subData.attachImg)
            }
            val adapter = ImgFlowListAdapter(
                context, subData.contentType == "video",
                object : OnItemClickListener {
                    // The index is the tapped item's position in arrs. For images, the preview
                    // opens at that index on the current top activity. A long press passes that
                    // image's URL to util.ImageLong and returns true to consume the press. For
                    // video, the player activity receives the full attachImg URL.
                    override fun onclick(text: String, index: Int) {
                        if (subData.contentType == "image") {
                            ImagePreview.getInstance().setShowDownButton(false)
                                .setContext(ActivityUtil.getInstance().topActivity!!)
                                .setIndex(index)
                                .setImageList(arrs)
                                .setBigImageLongClickListener { context, view, position ->
                                    util.ImageLong(context, arrs[position])
                                    true

                                }
                                .start()
                        } else if (subData.contentType == "video") {
                            var intent = Intent(context, JiaoZiVideoPlayActivity::class.java)
                            intent.putExtra("url", subData.attachImg)
                            context.startActivity(intent)
                        }
                    }
                })
            imgList.setAdapter(adapter)
            adapter.setList(arrs)
        } else {
            imgList.visibility = View.GONE
            linkBtn.visibility = View.GONE
            voiceBtn.visibility = View.GONE
        }
        // This runs after the media branches, so a non-empty quote shows the link button even when
        // the media branch hid it. The transfer type and id are handed to the button with the URL.
        if(subData.quote != "" && subData.quote!=null){
            linkBtn.visibility=View.VISIBLE
            linkBtn.url=subData.quote
            linkBtn.transferType=subData.transferType
            linkBtn.transferId=subData.transferId
        }
        // Recommendations are shown only when the list is non-empty and the subject type is 0, 1
        // or 3. A one-span horizontal grid lays them out as a single scrolling row.
        if(subData.recommendList.size>0 && (subData.type==0 || subData.type==1 || subData.type==3)){
            var manager=GridLayoutManager(context,1)
            manager.orientation=LinearLayoutManager.HORIZONTAL
            recommendList.layoutManager=manager
            recommendList.adapter=RecommendListAdapter(subData.recommendList,object : OnItemClickListener {
                override fun onclick(text: String, index: Int) {
                    // Tapped recommendations of type 1 do nothing. Any other type opens
                    // SubjectDetailActivity for that item's id, started from the top activity.
                    if(subData.recommendList[index].type!=1){
                        var intent = Intent(context, SubjectDetailActivity::class.java)
                        intent.putExtra("subjectId",subData.recommendList[index].id)
                        intent.putExtra("type", "subject")
                        ActivityUtil.getInstance().topActivity?.startActivity(intent)
                    }
                }
            })
        }else{
            recommend.visibility=View.GONE
        }
    }
    /**
     * This decoration adds the given number of pixels below every item.
     */
    inner class SpaceItemDecoration(private val space: Int) :
        RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect, view: View,
            parent: RecyclerView, state: RecyclerView.State
        ) {
            outRect.bottom = space
        }
    }

    /**
     * This decoration adds the given number of pixels to the left of every item.
     */
    inner class SpaceItemDecoration1(private val space: Int) :
        RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect, view: View,
            parent: RecyclerView, state: RecyclerView.State
        ) {
            outRect.left=space
        }
    }

}
