package tech.pelvira.www.nani.utils

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView

/**
 * A text whose parts get styles in a chain: first("《协议》") picks the first occurrence of a part,
 * then textColor and onClick style it.
 */
class MySpannableString(private val context: Context, text: CharSequence) : SpannableString(text) {

    private var start = 0
    private var end = 0

    fun first(target: String): MySpannableString {
        val index = toString().indexOf(target)
        start = if (index < 0) 0 else index
        end = if (index < 0) 0 else index + target.length
        return this
    }

    fun textColor(colorRes: Int): MySpannableString {
        setSpan(ForegroundColorSpan(context.getColor(colorRes)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return this
    }

    /**
     * Makes the picked part tappable in textView.
     */
    fun onClick(textView: TextView, listener: () -> Unit): MySpannableString {
        setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                listener()
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false
            }
        }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        textView.movementMethod = LinkMovementMethod.getInstance()
        return this
    }
}
