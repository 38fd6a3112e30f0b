/*
 * Binds one course item into an inflated row, showing an audio button or a one-cell video list
 * depending on the item's type. setData first settles whether the item may be played, because both
 * the audio button and the video click handler use that flag.
 */
package tech.pelvira.www.nani.ui.course.itemlist

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.intl.OnItemClickListener
import tech.pelvira.www.nani.models.urls.datamodel.CourseItem
import tech.pelvira.www.nani.ui.activitys.JiaoZiVideoPlayActivity
import tech.pelvira.www.nani.ui.adapters.ImgListItemAdapter
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.widget.MyTextView
import tech.pelvira.www.nani.widget.VoiceButton

class CourseItemListView: RelativeLayout {
    constructor(context: Context?):super(context){
        View.inflate(context,R.layout.item_course_list,this)
    }
    constructor(context: Context?, attrs: AttributeSet?):super(context,attrs){
        View.inflate(context,R.layout.item_course_list,this)
    }
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr){
        View.inflate(context,R.layout.item_course_list,this)
    }

    fun setData(fragment: CourseItemListFragment? = null, index: Int, item: CourseItem, isEdit: Boolean, canLook: Boolean) {
        findViewById<MyTextView>(R.id.sub).text = item.name
        // Local copy so a free item can be unlocked without changing the caller's value. The video
        // click listener below captures this variable.
        var CanLook = canLook
        // free items are playable without purchase
        if(item.free == 1 && !canLook){
            findViewById<MyTextView>(R.id.shit).visibility = View.VISIBLE
            CanLook = true
        }else{
            // The label stays hidden when canLook is already true, so it only marks items that are
            // unlocked solely by being free.
            findViewById<MyTextView>(R.id.shit).visibility = View.GONE
        }
        // Types other than "audio" and "video" skip both branches, so both views keep whatever
        // visibility they had before.
        if(item.type == "audio"){
            findViewById<VoiceButton>(R.id.voiceBtn).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.imgList).visibility = View.GONE
            // the duration is encoded in the content url after '_' and before '?'
            val list = item.content.split("_")
            // Example: content "a_12?x" splits into "a" and "12?x", and then at "?" into "12".
            // Without an underscore no duration is set. Without "?" the whole segment after the
            // first underscore is used.
            if(list.size > 1){
                val list1 = list[1].split("?")
                findViewById<VoiceButton>(R.id.voiceBtn).setDuration(list1[0])
            }
            findViewById<VoiceButton>(R.id.voiceBtn).setCanLook(CanLook)
            findViewById<VoiceButton>(R.id.voiceBtn).setUrl(item.content)

        }else if(item.type == "video"){
            findViewById<VoiceButton>(R.id.voiceBtn).visibility = View.GONE
            findViewById<RecyclerView>(R.id.imgList).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.imgList).layoutManager = GridLayoutManager(context,1)
            val list = ArrayList<String>()
            list.add(item.content)
            val adapter = ImgListItemAdapter(context,true,object :OnItemClickListener{
                override fun onclick(text: String, index: Int) {
                    // CanLook is read at click time, and by then it already holds the result of
                    // the free check above.
                    if(!CanLook){
                        util.showTip("此视频需要付费",1)
                        return
                    }
                    val intent = Intent(context,JiaoZiVideoPlayActivity::class.java)
                    intent.putExtra("url",item.content)
                    context.startActivity(intent)
                }
            })
            findViewById<RecyclerView>(R.id.imgList).adapter = adapter
            adapter.setList(list)
        }

    }
}
