/*
 * Shows one course in a list row: its name, cover image, price, sales count and description.
 * Tapping the row opens the course center for that course.
 */
package tech.pelvira.www.nani.ui.course.list

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.RelativeLayout

import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.models.urls.datamodel.Course
import tech.pelvira.www.nani.ui.course.center.CourseCenterActivity
import tech.pelvira.www.nani.utils.GlideUtil
import tech.pelvira.www.nani.widget.MyTextView

/**
 * All three constructors inflate the same layout, and the lookups in setData depend on it.
 */
class CourseListItemView : RelativeLayout {
    constructor(context: Context?) : super(context) {
        inflate(context, R.layout.course_list, this)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        inflate(context, R.layout.course_list, this)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(context, R.layout.course_list, this)
    }

    fun setData(item: Course) {
        findViewById<MyTextView>(R.id.name).text = item.name
        val head = item.head
        GlideUtil.loadImage(context,head,findViewById<ImageView>(R.id.head))
        // A gold price of 0 shows the free label. Any other value, for example 30, shows "30"
        // followed by the currency suffix.
        if(item.gold == 0){
            findViewById<MyTextView>(R.id.fee).text = "免费"
        }else{
            findViewById<MyTextView>(R.id.fee).text = item.gold.toString() + "论否币"
        }
        findViewById<MyTextView>(R.id.sales).text = "已售" + item.sales
        findViewById<MyTextView>(R.id.des).text = item.des

        // Each bind replaces the previous listener, so a reused row opens the course it currently
        // shows.
        setOnClickListener{
            val intent = Intent(context,CourseCenterActivity::class.java)
            intent.putExtra("courseId",item.id)
            context.startActivity(intent)
        }
    }
}
