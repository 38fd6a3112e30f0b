/*
 * A custom RelativeLayout row that inflates quick_view into itself, shows a subject's title and
 * hides its description. Each setData overload makes the caiyong view hand the subject to the
 * owning fragment's goCreate. A tap anywhere else on the row opens SubjectDetailActivity with the
 * subject id as the subjectId extra.
 */
package tech.pelvira.www.nani.ui.quickchat

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.models.urls.datamodel.subject
import tech.pelvira.www.nani.ui.activitys.MergeSubjectFragment
import tech.pelvira.www.nani.ui.activitys.subject.SubjectDetailActivity
import tech.pelvira.www.nani.ui.fragments.createroom.CreateRoomFragment
import tech.pelvira.www.nani.widget.MyTextView

class QuickChatList : RelativeLayout {
    /**
     * All three constructors inflate the same layout, so the title, des and caiyong views exist
     * whichever constructor is used.
     */
    constructor(context: Context?):super(context){
        inflate(getContext(),R.layout.quick_view,this)
    }
    constructor(context: Context?,attributeSet: AttributeSet?):super(context,attributeSet){
        inflate(getContext(),R.layout.quick_view,this)
    }
    constructor(context: Context?,attributeSet: AttributeSet?,i:Int):super(context,attributeSet,i){
        inflate(getContext(),R.layout.quick_view,this)
    }
    fun setData(frag: CreateRoomFragment, data: subject) {
        findViewById<MyTextView>(R.id.title).text = data.title
        findViewById<MyTextView>(R.id.des).visibility = View.GONE
        // The listener captures data, and setting it again replaces the old one, so rebinding a
        // reused row points it at the new subject.
        findViewById<MyTextView>(R.id.caiyong).setOnClickListener{
            frag.goCreate(data)
        }
        this.setOnClickListener {
            context.startActivity(Intent(context,SubjectDetailActivity::class.java).apply {
                putExtra("subjectId",data.id)
            })
        }
    }

    /**
     * Binds the same way as the CreateRoomFragment overload; only the fragment type that receives
     * goCreate differs.
     */
    fun setData(frag: MergeSubjectFragment, data: subject) {
        findViewById<MyTextView>(R.id.title).text = data.title
        findViewById<MyTextView>(R.id.des).visibility = View.GONE
        findViewById<MyTextView>(R.id.caiyong).setOnClickListener{
            frag.goCreate(data)
        }
        this.setOnClickListener {
            context.startActivity(
                Intent(
                    context,
                    SubjectDetailActivity::class.java
                ).apply {
                    putExtra("subjectId", data.id)
                })
        }
    }
}
