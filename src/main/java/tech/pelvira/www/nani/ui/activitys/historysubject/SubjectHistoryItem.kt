/*
 * Renders one subject history record as a card. It shows the author's head and nickname, title,
 * description and time, a numbered row for each argument parsed from JSON, tags, a quote link,
 * then either a voice button or an image/video grid, and an adoption status. setData does all the
 * binding and can run again on the same view, because it clears the argument rows and sets each
 * optional section's visibility on every call. Taps open WebActivity for tags, ImagePreview for
 * images and JiaoZiVideoPlayActivity for videos.
 */
package tech.pelvira.www.nani.ui.activitys.historysubject

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cc.shinichi.library.ImagePreview

import com.google.gson.Gson

import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.intl.OnItemClickListener
import tech.pelvira.www.nani.models.urls.datamodel.SubjectHistory
import tech.pelvira.www.nani.models.urls.datamodel.subject
import tech.pelvira.www.nani.ui.activitys.JiaoZiVideoPlayActivity
import tech.pelvira.www.nani.WebActivity
import tech.pelvira.www.nani.zhuti.ImgListItemAdapter
import tech.pelvira.www.nani.utils.ActivityUtil
import tech.pelvira.www.nani.utils.TimeUtil
import tech.pelvira.www.nani.utils.dp2px
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.widget.Head
import tech.pelvira.www.nani.widget.LinkButton
import tech.pelvira.www.nani.widget.MyTextView
import tech.pelvira.www.nani.widget.NickName
import tech.pelvira.www.nani.widget.VoiceButton
import tech.pelvira.www.nani.widget.tag.TagList

class SubjectHistoryItem : RelativeLayout {
	lateinit var list: subject

	/**
	 * Every constructor inflates item_argument_history, so the child views that setData looks up
	 * exist whichever constructor is used.
	 */
	constructor(context: Context?) : super(context) {
		inflate(context, R.layout.item_argument_history, this)
	}

	constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
		inflate(context, R.layout.item_argument_history, this)
	}

	constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
		context,
		attrs,
		defStyleAttr
	) {
		inflate(context, R.layout.item_argument_history, this)
	}

	fun setData(item: SubjectHistory) {
		val head = findViewById<Head>(R.id.head)
		head.setData(item.head)

		val name = findViewById<NickName>(R.id.nickname)
		name.setText(
			item.nickname,
			item.level,
			item.role,
			item.membership
		)

		findViewById<Head>(R.id.head).setMemberId(item.memberId)
		findViewById<Head>(R.id.head).setCornerId(item.cornerId)
		findViewById<MyTextView>(R.id.sub).setText(item.title)
		findViewById<MyTextView>(R.id.des).setText(item.description)
		findViewById<MyTextView>(R.id.time).setText(TimeUtil.getTimeFormatText(item.createTime))

		// Clearing first stops argument rows from piling up when the same view is bound to another
		// record.
		findViewById<LinearLayout>(R.id.argusList).removeAllViews()
		// Parsing into a raw ArrayList lets Gson choose the element types. JSON strings show as
		// they are, but a number such as 2 shows as "2.0" through toString.
		val list = Gson().fromJson(item.argus, ArrayList::class.java)
		for (i in 0 until list.size){
			val argu = list[i]
			val layout = LinearLayout(context)
			val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
			// Each argument gets its own grey rounded row with 10dp padding and a 10dp gap above
			// it.
			params.topMargin = dp2px(10, context)
			layout.setBackgroundResource(R.drawable.grey_corner_10)
			val padding = dp2px(10, context)
			layout.setPadding(padding, padding, padding, padding)
			layout.setLayoutParams(params)


			val name  = MyTextView(context)
			// Labels start at 1, so the first argument (i = 0) is labelled "持方1".
			name.setText("持方"+(i+1))
			name.setTextColor(context.getColor(R.color.colorBlue))

			val text = MyTextView(context)
			text.setText(argu.toString())
			val textParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT)
			textParams.setMarginStart(dp2px(5, context))
			text.setLayoutParams(textParams)
			text.setTextColor(context.getColor(R.color.colorBlue))

			layout.addView(name)
			layout.addView(text)

			findViewById<LinearLayout>(R.id.argusList).addView(layout)
		}



		// Null or empty tags hide the list. Otherwise "a,b" becomes the tags ["a", "b"], and
		// tapping one opens a tag search in WebActivity with that tag as queryStr.
		if (item.tags == null || item.tags == "") {
			findViewById<TagList>(R.id.tagList).setVisibility(View.GONE)
		} else {
			findViewById<TagList>(R.id.tagList).setVisibility(View.VISIBLE)
			val tagList = item.tags!!.split(",")
			findViewById<TagList>(R.id.tagList).showTag(ArrayList(tagList))
			findViewById<TagList>(R.id.tagList).setOnClickListener(object: TagList.ItemClickListener {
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
		}
		//设置引用链接
		if (util.isEmpty(item.quote)) {
			findViewById<LinkButton>(R.id.linkBtn).setVisibility(View.GONE)
		} else {
			findViewById<LinkButton>(R.id.linkBtn).setVisibility(View.VISIBLE)
			findViewById<LinkButton>(R.id.linkBtn).setUrl(item.quote)
		}
		// For audio, attachImg is split on "_" and the second piece becomes the duration, so
		// "clip_15" gives "15". A value without "_" leaves the duration unset, and the whole
		// string is still passed as the URL.
		if (item.contentType == "audio") {
			findViewById<VoiceButton>(R.id.voiceBtn).setVisibility(View.VISIBLE)
			findViewById<RecyclerView>(R.id.imgList).setVisibility(View.GONE)
			val durationData = item.attachImg!!.split("_")
			if (durationData.size > 1) {
				findViewById<VoiceButton>(R.id.voiceBtn).setDuration(durationData[1])
			}
			findViewById<VoiceButton>(R.id.voiceBtn).setUrl(item.attachImg)
		}else {
			findViewById<VoiceButton>(R.id.voiceBtn).setVisibility(View.GONE)
			// Only an exact empty string hides the grid. A content type other than image or video
			// leaves arrs empty and keeps the previous layout manager.
			if (item.attachImg == "") {
				findViewById<RecyclerView>(R.id.imgList).setVisibility(View.GONE)
			} else {
				findViewById<RecyclerView>(R.id.imgList).setVisibility(View.VISIBLE)
				var arrs : ArrayList<String>  = ArrayList<String>()
				// Images use a three-column grid of comma-separated URLs at full width, while a
				// video shows its single URL in one column.
				if (item.contentType == "image") {
					findViewById<RecyclerView>(R.id.imgList).setLayoutManager(
						GridLayoutManager(
							context,
							3
						)
					);
					arrs = ArrayList(item.attachImg!!.split(","))
					findViewById<RecyclerView>(R.id.imgList).getLayoutParams().width = LinearLayout.LayoutParams.MATCH_PARENT;
				} else if (item.contentType == "video") {
					findViewById<RecyclerView>(R.id.imgList).setLayoutManager(
						GridLayoutManager(
							context,
							1
						)
					);
					arrs.add(item.attachImg)
				}

				// Whether the content is a video
				val flag = item.contentType == "video"
				// flag tells the adapter whether it is showing a video. The click handler reads
				// the same arrs, so the preview index matches the tapped cell.
				val adapter = ImgListItemAdapter(context, flag, object : OnItemClickListener {
					override fun onclick(text: String, index: Int) {
						if (item.contentType == "image") {
							val topActivity = ActivityUtil.getInstance().topActivity
							// The preview needs an activity to start from, so with no top activity
							// the tap does nothing.
							if (topActivity != null) {
								ImagePreview.getInstance()
									.setShowDownButton(false)
									.setContext(topActivity)
									// 设置从第几张开始看（索引从0开始）
									.setIndex(index)
									// 图片地址
									.setImageList(arrs)
									// 长按图片
									.setBigImageLongClickListener { activity, view, i ->
										util.ImageLong(activity, arrs[i])
										// Returning true marks the long press as handled, after
										// util.ImageLong receives the URL of the image being
										// shown.
										true
									}
									// 开启预览
									.start()
							}
						} else if (item.contentType == "video") {
							// Videos play in JiaoZiVideoPlayActivity, which receives the unchanged
							// attachImg as "url".
							val intent = Intent(context, JiaoZiVideoPlayActivity::class.java)
							intent.putExtra("url", item.attachImg)
							context.startActivity(intent)
						}
					}
				})
				findViewById<RecyclerView>(R.id.imgList).setAdapter(adapter)
				adapter.setList(arrs)
			}
		}
		// Only is_use equal to 1 shows "已采用" (adopted); any other value shows "未采用".
		if(item.is_use == 1){
			findViewById<MyTextView>(R.id.status).setText("已采用")
		}else{
			findViewById<MyTextView>(R.id.status).setText("未采用")
		}
	}

	/**
	 * Gives every item a bottom offset equal to space and leaves the other sides of outRect as
	 * they came in.
	 */
	inner class SpaceItemDecoration(private val space: Int, private val length: Int) : RecyclerView.ItemDecoration() {
		override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
			// Bottom spacing for each item
			outRect.bottom = space
		}
	}
}
