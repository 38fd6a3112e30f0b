/*
 * Row view for one course item; each constructor inflates ItemCourseListBinding into this layout.
 * setData fills the title and shows the shit marker for free items when canLook is false. It then
 * switches between the audio button and the image list by item type. For audio, voiceBtn gets a
 * duration cut from the content URL, the URL itself and a look flag.
 */
package tech.pelvira.www.nani.home.course.itemlist

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import tech.pelvira.www.nani.databinding.ItemCourseListBinding
import tech.pelvira.www.nani.models.urls.datamodel.CourseItem

class CourseItemListView : RelativeLayout {
    constructor(base: Context?) : super(base) {
        binding = ItemCourseListBinding.inflate(LayoutInflater.from(base), this, true)
    }
    constructor(base: Context?, attrs: AttributeSet) : super(base, attrs) {
        binding = ItemCourseListBinding.inflate(LayoutInflater.from(base), this, true)
    }
    constructor(base: Context?, attrs: AttributeSet, p: Int) : super(base, attrs, p) {
        binding = ItemCourseListBinding.inflate(LayoutInflater.from(base), this, true)
    }

    lateinit var binding: ItemCourseListBinding

    fun setData(fragment: CourseItemListFragment? = null,index: Int,item: CourseItem, isEdit: Boolean, canLook: Boolean) {
        // b starts as canLook and becomes true for free items, so voiceBtn is enabled when either
        // holds.
        var b = canLook
        binding.sub.text = item.name

        if (item.free==1&&!canLook ) {
            binding.shit.visibility = View.VISIBLE
            b = true
        } else binding.shit.visibility = View.GONE

        // Audio items show voiceBtn and hide imgList; other items do the reverse.
        if (item.type=="audio") {
            binding.voiceBtn.visibility = View.VISIBLE
            binding.imgList.visibility = View.GONE
            // the duration is encoded in the audio url between "_" and "?"
            val temp = item.content.split("_")
            // Example: content "a_30?x" splits into "a" and "30?x", giving duration "30". Without
            // "_" no duration is set. With more than one "_" only the second piece is used.
            if (temp.size>1) {
                val t = temp[1].split("?")
                binding.voiceBtn.setDuration(t[0])
            }
            binding.voiceBtn.setCanLook(b)
            binding.voiceBtn.setUrl(item.content)
        } else {
            binding.voiceBtn.visibility = View.GONE
            binding.imgList.visibility = View.VISIBLE
        }
    }

}
