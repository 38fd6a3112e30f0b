/*
 * A list-row view that inflates one title-and-button layout into itself and fills it from one of
 * four hosts, chosen by the setData overload whose fragment type matches the caller. Each overload
 * sets the title, hides the description and wires clicks back to the host fragment. Subject rows
 * keep the adopt button, which hands the subject to the host's goCreate, and a whole-row tap opens
 * the subject detail screen. Chat and note rows hide that button and send the whole-row tap to the
 * host instead. Every constructor creates the binding, so setData can be called as soon as the
 * view exists.
 */
package tech.pelvira.www.nani.publish.createroom

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import tech.pelvira.www.nani.activitys.subject.SubjectDetailActivity
import tech.pelvira.www.nani.databinding.QuickViewBinding
import tech.pelvira.www.nani.fragments.createroom.CreateRoomFragment
import tech.pelvira.www.nani.models.urls.datamodel.article
import tech.pelvira.www.nani.models.urls.datamodel.chanage
import tech.pelvira.www.nani.models.urls.datamodel.subject
import tech.pelvira.www.nani.ui.fragments.createroom.ChooseArticleFragment
import tech.pelvira.www.nani.ui.quickchat.QuickChatListFragment
import tech.pelvira.www.nani.zhuti.MergeSubjectFragment

class QuickChatList : RelativeLayout {
    /**
     * Each constructor sets this, so it is ready before any setData call. The last inflate
     * argument, true, attaches the inflated layout as this view's child.
     */
    lateinit var binding: QuickViewBinding
    constructor(context: Context?) : super(context) {
        binding = QuickViewBinding.inflate(LayoutInflater.from(this.context), this, true)
    }
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        binding = QuickViewBinding.inflate(LayoutInflater.from(this.context), this, true)
    }
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        binding = QuickViewBinding.inflate(LayoutInflater.from(this.context), this, true)
    }

    /**
     * Both subject overloads do the same work and differ only in which host receives goCreate. A
     * view holds one click listener at a time, so calling setData again replaces the earlier
     * listeners.
     */
    fun setData(frag: CreateRoomFragment, data: subject) {
        binding.title.text = data.title
        binding.des.visibility = GONE
        binding.caiyong.setOnClickListener {
            frag.goCreate(data)
        }
        setOnClickListener {
            // The detail screen starts from this view's own context and gets the subject's id as
            // an extra.
            val intent = Intent(context, SubjectDetailActivity::class.java)
            intent.putExtra("subjectId", data.id)
            context.startActivity(intent)
        }
    }
    fun setData(frag: MergeSubjectFragment, data: subject) {
        binding.title.text = data.title
        binding.des.visibility = GONE
        binding.caiyong.setOnClickListener {
            frag.goCreate(data)
        }
        setOnClickListener {
            val intent = Intent(context, SubjectDetailActivity::class.java)
            intent.putExtra("subjectId", data.id)
            context.startActivity(intent)
        }
    }

    /**
     * A row of the open quick chats: the room's title; a tap opens the room's chat.
     */
    fun setData(frag: QuickChatListFragment, data: chanage) {
        binding.title.text = data.title
        binding.des.visibility = GONE
        binding.caiyong.visibility = GONE
        setOnClickListener {
            frag.goChat(data)
        }
    }

    /**
     * A row of the notes to pick from: the note's title; a tap offers to view or choose it.
     */
    fun setData(frag: ChooseArticleFragment, data: article) {
        binding.title.text = data.title
        binding.des.visibility = GONE
        binding.caiyong.visibility = GONE
        setOnClickListener {
            frag.goCreate(data)
        }
    }
}
