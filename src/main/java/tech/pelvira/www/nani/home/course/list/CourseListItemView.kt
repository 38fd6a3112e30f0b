/*
 * A row view that inflates CourseListBinding into itself. setData shows one course's name, image,
 * price, sales count and description, and makes a tap open CourseCenterActivity for that course.
 */
package tech.pelvira.www.nani.home.course.list

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout

import tech.pelvira.www.nani.databinding.CourseListBinding
import tech.pelvira.www.nani.home.course.center.CourseCenterActivity
import tech.pelvira.www.nani.models.urls.datamodel.Course
import tech.pelvira.www.nani.utils.GlideUtil

class CourseListItemView : RelativeLayout {
    /**
     * Every constructor assigns this by inflating the layout and attaching it to this view.
     */
    var binding: CourseListBinding


    constructor(context: Context?) : super(context) {
        binding = CourseListBinding.inflate(LayoutInflater.from(this.context), this, true)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        binding = CourseListBinding.inflate(LayoutInflater.from(this.context), this, true)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        binding = CourseListBinding.inflate(LayoutInflater.from(this.context), this, true)
    }

    fun setData(item: Course) {
        binding.name.text = item.name
        GlideUtil.loadImage(context, item.head, binding.head)
        // A gold value of 0 shows the free label. Any other value, for example 30, shows 30
        // followed by the coin suffix.
        if (item.gold == 0) {
            binding.fee.text = "免费"
        } else {
            binding.fee.text = "${item.gold}论否币"
        }
        binding.sales.text = "已售${item.sales}"
        binding.des.text = item.des
        // Each setData call replaces the listener, so a reused row opens the course it currently
        // shows. The id is sent as the courseId extra.
        setOnClickListener {
            val intent = Intent(context, CourseCenterActivity::class.java)
            intent.putExtra("courseId", item.id)
            context.startActivity(intent)
        }
    }
}
