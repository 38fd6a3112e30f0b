package tech.pelvira.www.nani.keyboard.emoticon.view

import android.content.Context
import android.util.AttributeSet
import android.widget.HorizontalScrollView

/**
 * The tab row of an emoticon panel (keyboard_emoticon_layout), one tab per set.
 */
class EmoticonsTabBarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : HorizontalScrollView(context, attrs)
