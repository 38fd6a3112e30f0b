/*
 * Inflates the right-side session layout into this view and wires long presses on its text, image
 * and voice button so each one calls initPop with the view that was pressed.
 */
package tech.pelvira.www.nani.base

import android.content.Context
import android.view.View
import android.widget.ImageView
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.widget.MyTextView
import tech.pelvira.www.nani.widget.VoiceButton

open class BaseSessionRight(context: Context) : BaseSession(context) {
    init {
        View.inflate(context, R.layout.group_session_detail_right, this)
        // Returning true consumes the long press, so no ordinary click fires after it.
        findViewById<MyTextView>(R.id.text).setOnLongClickListener {
            initPop(findViewById<MyTextView>(R.id.text));true
        }
        findViewById<ImageView>(R.id.image).setOnLongClickListener {
            initPop(findViewById<ImageView>(R.id.image));true
        }
        findViewById<VoiceButton>(R.id.voiceBtn).setOnLongClickListener {
            initPop(findViewById<VoiceButton>(R.id.voiceBtn));true
        }
        findViewById<VoiceButton>(R.id.voiceBtn).setShowView(false)
    }
}
