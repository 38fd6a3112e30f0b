package tech.pelvira.www.nani.utils

import android.content.Context

/**
 * dp in pixels on context's screen, rounded.
 */
fun dp2px(dp: Int, context: Context?): Int {
    val density = context?.resources?.displayMetrics?.density ?: 1f
    return (dp * density + 0.5f).toInt()
}

@JvmName("dp2pxOf")
fun Int.dp2px(context: Context?): Int = dp2px(this, context)

/**
 * The length limits of texts count by this: an ASCII character is 1, any other character (a
 * Chinese character, an emoji) is 2.
 */
fun len(text: String): Int {
    var length = 0
    var i = 0
    while (i < text.length) {
        val codePoint = text.codePointAt(i)
        length += if (codePoint < 128) 1 else 2
        i += Character.charCount(codePoint)
    }
    return length
}

@JvmName("lenOf")
fun String.len(): Int = len(this)
