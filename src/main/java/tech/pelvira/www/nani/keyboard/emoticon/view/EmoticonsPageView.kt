package tech.pelvira.www.nani.keyboard.emoticon.view

import android.content.Context
import android.util.AttributeSet
import androidx.viewpager.widget.ViewPager

/**
 * The pages of an emoticon panel (keyboard_emoticon_layout).
 */
class EmoticonsPageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewPager(context, attrs)
