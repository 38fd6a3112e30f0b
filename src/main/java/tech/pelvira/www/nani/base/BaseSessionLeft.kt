/*
 * Left-side chat bubble that inflates its layout into itself. It gives the text, image and voice
 * views a long press that opens the inherited menu, anchored on the view that was pressed.
 */
package tech.pelvira.www.nani.base

import android.content.Context
import android.view.View
import android.widget.ImageView

import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.databinding.GroupSessionDetailLeftBinding
import tech.pelvira.www.nani.widget.MyTextView
import tech.pelvira.www.nani.widget.VoiceButton

/**
 * 左边气泡的基础布局
 * 1.图片
 * 2.语音
 * 3.文本
 */
open class BaseSessionLeft(context: Context?) : BaseSession(context) {
    /**
     * Runs after BaseSession's constructor. Values that callers set later still take effect,
     * because initPop reads them only when a view is pressed.
     */
    init {
        View.inflate(context, R.layout.group_session_detail_left, this)
        // Returning true consumes the long press, so no ordinary click follows it.
        findViewById<MyTextView>(R.id.text).setOnLongClickListener {
            initPop(findViewById<MyTextView>(R.id.text))
            true
        }
        findViewById<ImageView>(R.id.image).setOnLongClickListener {
            initPop(findViewById<ImageView>(R.id.image))
            true
        }
        findViewById<VoiceButton>(R.id.voiceBtn).setOnLongClickListener {
            initPop(findViewById<VoiceButton>(R.id.voiceBtn))
            true
        }
        findViewById<VoiceButton>(R.id.voiceBtn).setShowView(false)
    }

    /** The views of the bubble inflated above. */
    val binding: GroupSessionDetailLeftBinding by lazy { GroupSessionDetailLeftBinding.bind(getChildAt(0)) }
}
