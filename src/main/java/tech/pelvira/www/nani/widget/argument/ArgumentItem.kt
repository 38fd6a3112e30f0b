/*
 * Shows one argument entry as a RelativeLayout built from an inflated layout, filled in by
 * setData. The layout is inflated in init, so the child views exist whatever constructor is used
 * and before setData runs. setData sets the header fields first: nickname, time, head, text and
 * condition label. It then picks one media display by conditionType: a VoiceButton for audio, a
 * single-column RecyclerView with ImgFlowListAdapter for images or video, or nothing. Image taps
 * open a full-screen preview and video taps open the player. Visibility is set on both sides of
 * every condition, so calling setData again with another item leaves nothing from the previous
 * one.
 */
package tech.pelvira.www.nani.widget.argument

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cc.shinichi.library.ImagePreview

import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.base.BaseActivity
import tech.pelvira.www.nani.intl.OnItemClickListener
import tech.pelvira.www.nani.models.urls.datamodel.argument
import tech.pelvira.www.nani.ui.activitys.JiaoZiVideoPlayActivity
import tech.pelvira.www.nani.adapters.ImgFlowListAdapter
import tech.pelvira.www.nani.utils.ActivityUtil
import tech.pelvira.www.nani.utils.TimeUtil
import tech.pelvira.www.nani.utils.dp2px
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.widget.Head
import tech.pelvira.www.nani.widget.LinkButton
import tech.pelvira.www.nani.widget.MyTextView
import tech.pelvira.www.nani.widget.NickName
import tech.pelvira.www.nani.widget.VoiceButton

class ArgumentItem : RelativeLayout {
    /**
     * Holds the last item passed to setData; reading it before the first setData call throws
     * UninitializedPropertyAccessException.
     */
    lateinit var list: argument
    /**
     * Defaults to true and is only changed by the constructor that takes isVisiable.
     */
    var showBtn: Boolean = true
    /**
     * Read from ActivityUtil on first access only, then cached for the life of this view.
     */
    val curAct: BaseActivity? by lazy { ActivityUtil.getInstance().topActivity }

    constructor(
        context: Context,
        attributeSet: AttributeSet
    ) : super(context, attributeSet) {
    }

    constructor(
        context: Context,
        attributeSet: AttributeSet,
        defStyleAttr: Int
    ) : super(context, attributeSet, defStyleAttr) {
    }

    /**
     * Constructor for building the view in code; isVisiable is copied into showBtn.
     */
    constructor(context: Context, isVisiable: Boolean = true) : super(context) {
        this.showBtn = isVisiable
    }


    private val CONDITION_VIDEO = "video"
    private val CONDITION_VOICE = "audio"
    private val CONDITION_IMAGE = "image"


    init {
        // Runs after whichever constructor's super call, adding the item layout as children of
        // this view.
        inflate(context, R.layout.pop_item_argument_list, this)
    }

    fun setData(item: argument, type:Int=0) {
        if(item.isHistory==1){
            // The cast requires the content view's parent to be a LinearLayout, otherwise a
            // ClassCastException is thrown; history items get a 20dp start margin and all others
            // are reset to 0.
            var params=findViewById<ConstraintLayout>(R.id.content).layoutParams as LinearLayout.LayoutParams
            params.marginStart=dp2px(20,context)
            findViewById<ConstraintLayout>(R.id.content).layoutParams=params
        }else{
            var params=findViewById<ConstraintLayout>(R.id.content).layoutParams as LinearLayout.LayoutParams
            params.marginStart=0
            findViewById<ConstraintLayout>(R.id.content).layoutParams=params
        }
        // Status 10 shows the hasLike marker; any other status hides it.
        if(item.status==10){
            findViewById<MyTextView>(R.id.hasLike).visibility= View.VISIBLE
        }else{
            findViewById<MyTextView>(R.id.hasLike).visibility= View.GONE
        }
        list = item
        //昵称
        findViewById<NickName>(R.id.nickname).setText(
            item.nickname,
            item.level,
            item.role,item.membership
        )
        //创建时间
        findViewById<MyTextView>(R.id.time).setText(TimeUtil.getTimeFormatText(item.createTime))
        //头像
        findViewById<Head>(R.id.head).setData(item.head)
        //辩论文本
        if (!util.isEmpty(item.argus)) {
            findViewById<MyTextView>(R.id.argus).setText(item.argus)
            findViewById<MyTextView>(R.id.argus).visibility= View.VISIBLE
        } else {
            findViewById<MyTextView>(R.id.argus).visibility= View.GONE
        }

        findViewById<Head>(R.id.head).setMemberId(item.memberId)
        findViewById<Head>(R.id.head).setCornerId(item.cornerId)
        //攻辩类型文本
        if (item.conditionText != null && item.conditionText != "") {
            findViewById<MyTextView>(R.id.conditionText).setText(item.conditionText)
        } else {
            findViewById<MyTextView>(R.id.conditionText).setText("未定义")
        }
        // 是否显示快速出击时间

        findViewById<MyTextView>(R.id.quickTime).visibility = View.GONE


        //判断是否有音频
        if (item.conditionType == CONDITION_VOICE) {
            findViewById<VoiceButton>(R.id.voiceBtn).visibility = View.VISIBLE
            //出击时间
            if (item.quickTime > 0.0f) {
                findViewById<MyTextView>(R.id.quickTime).visibility = View.VISIBLE
                findViewById<MyTextView>(R.id.quickTime).setText("出击" + item.quickTime + "s")
            }
            //隐藏布局
            findViewById<RecyclerView>(R.id.imgList).visibility = View.GONE
            findViewById<LinkButton>(R.id.linkBtn).visibility = View.GONE

            //判断是否有时长
            val list = item.attachImg.split("_")
            if (list.size > 1) {
                findViewById<VoiceButton>(R.id.voiceBtn).setDuration(list[1])
            }
            findViewById<VoiceButton>(R.id.voiceBtn).setUrl(item.attachImg)
        } else if ((item.conditionType == CONDITION_VIDEO) || (item.conditionType == CONDITION_IMAGE)) {

            findViewById<LinkButton>(R.id.linkBtn).visibility = View.GONE
            findViewById<VoiceButton>(R.id.voiceBtn).visibility = View.GONE


            findViewById<RecyclerView>(R.id.imgList).visibility = View.VISIBLE


            //父容器
            val view1 = findViewById<RecyclerView>(R.id.imgList)
            // Span count 1 stacks the media entries in one column.
            view1.layoutManager = GridLayoutManager(context, 1)

            var arrs = arrayListOf<String>()
            // Images come from a comma-separated attachImg, so "a,b,c" gives three entries. A
            // video always gives a single entry holding the whole string.
            if (item.conditionType == CONDITION_IMAGE) {
                arrs = ArrayList<String>(item.attachImg.split(","))
            } else if (item.conditionType == CONDITION_VIDEO) {
                arrs.add(item.attachImg)
            }
            //适配器
            val adapter1 = ImgFlowListAdapter(
                context,
                item.conditionType == CONDITION_VIDEO,
                object : OnItemClickListener {
                    override fun onclick(text: String, index: Int) {
                        if (item.conditionType == CONDITION_IMAGE) {
                            // Opens the preview at the tapped index over the whole arrs list;
                            // tapping the second of three images starts at index 1.
                            ImagePreview
                                .getInstance().setShowDownButton(false)
                                // 上下文，初始化必须
                                .setContext(ActivityUtil.getInstance().topActivity as Activity)
                                // 设置从第几张开始看（索引从0开始）
                                .setIndex(index)
                                // 直接传url List
                                .setImageList(arrs)
                                .setBigImageLongClickListener(object :
                                    ImagePreview.OnBigImageLongClickListener {
                                    override fun onLongClick(
                                        activity: Activity?,
                                        view: View?,
                                        position: Int
                                    ): Boolean {
                                        // The long-pressed position indexes the same arrs list,
                                        // and a null activity here throws.
                                        util.ImageLong(activity!!, arrs[position])
                                        return true
                                    }
                                })
                                // 开启预览
                                .start()

                        } else if (item.conditionType == CONDITION_VIDEO) {
                            //跳转到视频播放页面
                            val intent = Intent(context, JiaoZiVideoPlayActivity::class.java)
                            // The player receives the raw attachImg under the "url" key, whichever
                            // entry was tapped.
                            intent.putExtra("url", item.attachImg)
                            context.startActivity(intent)
                        }
                    }
                },
                dp2px(200, context)
            )


            findViewById<RecyclerView>(R.id.imgList).adapter = adapter1

            // The list is given after the adapter is attached, so the RecyclerView shows it on the
            // next layout.
            adapter1.setList(arrs)
        } else {
            // Any other conditionType hides all three media views.
            findViewById<RecyclerView>(R.id.imgList).visibility = View.GONE
            findViewById<LinkButton>(R.id.linkBtn).visibility = View.GONE
            findViewById<VoiceButton>(R.id.voiceBtn).visibility = View.GONE
        }

        // Runs after every media branch has hidden linkBtn, so the link shows only when quote is
        // non-empty, even next to voice or image content.
        if (item.quote != "" && item.quote != null) {
            findViewById<LinkButton>(R.id.linkBtn).visibility = View.VISIBLE
            findViewById<LinkButton>(R.id.linkBtn).setUrl(item.quote)
        }
    }

    fun agreeFun(i: Int) {

    }

    fun disagreeFun(i: Int) {


    }

}
