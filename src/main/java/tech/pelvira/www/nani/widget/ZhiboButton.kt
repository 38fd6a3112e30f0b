/*
 * A LinearLayout that inflates zhibo_button and acts as a microphone control. It restyles itself
 * from several flags and reports input to clickListener as integer codes. The setters of
 * isCanEnabled, isStreaming, longPress and isQiangMai each restyle the views and read one
 * another's values. The view tag written by isCanEnabled is what the listeners check. setLis picks
 * either press-and-hold reporting through a touch listener or tap reporting through a click
 * listener. In both modes a disabled button reports 0, a press or a tap while idle reports 1, and
 * a release or a tap while streaming reports 2.
 */
package tech.pelvira.www.nani.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import com.wang.avi.AVLoadingIndicatorView

import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.intl.OnItemIntClickListener
import tech.pelvira.www.nani.utils.Preference

class ZhiboButton : LinearLayout {
    constructor(context: Context?) : super(context) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init()
    }

    // The view tag "1"/"0" marks the button as enabled/disabled for the click and touch handlers
    @set:JvmName("canEnabledValue")
    var isCanEnabled = false
        set(value) {
            // Enabling rebuilds the whole look from the current isStreaming, longPress and
            // isQiangMai, so those can be set before the button is enabled. Disabling only greys
            // the background and leaves the microphone icon and both labels as they were.
            if (value) {
                if (isStreaming) {
                    findViewById<LinearLayout>(R.id.content).setBackgroundResource(R.drawable.green_corner_10)
                    findViewById<ImageView>(R.id.voiceImg).setImageResource(R.drawable.microphoneon)
                } else {
                    findViewById<LinearLayout>(R.id.content).setBackgroundResource(R.drawable.transfer_white_corner_30)
                    findViewById<ImageView>(R.id.voiceImg).setImageResource(R.drawable.microphoneoff)
                }
                if (longPress) {
                    findViewById<MyTextView>(R.id.longPressBtn).visibility = View.VISIBLE
                } else {
                    findViewById<MyTextView>(R.id.longPressBtn).visibility = View.GONE
                }
                if (isQiangMai) {
                    findViewById<MyTextView>(R.id.qiangmaiBtn).visibility = View.VISIBLE
                } else {
                    findViewById<MyTextView>(R.id.qiangmaiBtn).visibility = View.GONE
                }
                tag = "1"
            } else {
                findViewById<LinearLayout>(R.id.content).setBackgroundResource(R.drawable.grey_corner_30)
                tag = "0"
            }
            field = value
        }

    fun setCanEnabled(canEnabled: Boolean) {
        this.isCanEnabled = canEnabled
    }

    /**
     * isCanEnabled under the name the room screens use.
     */
    @set:JvmName("canEnabledProperty")
    var canEnabled: Boolean
        get() = isCanEnabled
        set(value) {
            isCanEnabled = value
        }

    @set:JvmName("streamingValue")
    var isStreaming = false
        set(value) {
            if (value) {
                findViewById<LinearLayout>(R.id.content).setBackgroundResource(R.drawable.green_corner_10)
                findViewById<ImageView>(R.id.voiceImg).setImageResource(R.drawable.microphoneon)
            } else {
                // When streaming stops, the background falls back to white or grey depending on
                // whether the button is enabled.
                if (isCanEnabled) {
                    findViewById<LinearLayout>(R.id.content).setBackgroundResource(R.drawable.transfer_white_corner_30)
                } else {
                    findViewById<LinearLayout>(R.id.content).setBackgroundResource(R.drawable.grey_corner_30)
                }
                findViewById<ImageView>(R.id.voiceImg).setImageResource(R.drawable.microphoneoff)
            }
            field = value
        }

    fun setStreaming(streaming: Boolean) {
        this.isStreaming = streaming
    }

    /**
     * Read through the Preference delegate under the key isChanganMai. The value 1 makes the
     * button start in press-and-hold mode.
     */
    var isChanganMai by Preference("isChanganMai", 0)
    /**
     * The initializer writes the backing field without running the setter, so no listener exists
     * until init calls setLis itself.
     */
    @set:JvmName("longPressValue")
    var longPress = isChanganMai == 1
        set(value) {
            // The long-press label shows only while enabled. Changing the mode also swaps the
            // listeners through setLis.
            if (isCanEnabled) {
                if (value) {
                    findViewById<MyTextView>(R.id.longPressBtn).visibility = View.VISIBLE
                } else {
                    findViewById<MyTextView>(R.id.longPressBtn).visibility = View.GONE
                }
            } else {
                findViewById<MyTextView>(R.id.longPressBtn).visibility = View.GONE
            }
            field = value
            setLis(value)
        }

    fun setLongPress(longPress: Boolean) {
        this.longPress = longPress
    }

    @set:JvmName("qiangMaiValue")
    var isQiangMai = false
        set(value) {
            // Same rule as longPress: the qiangmai label is visible only when both this flag and
            // isCanEnabled are true.
            if (isCanEnabled) {
                if (value) {
                    findViewById<MyTextView>(R.id.qiangmaiBtn).visibility = View.VISIBLE
                } else {
                    findViewById<MyTextView>(R.id.qiangmaiBtn).visibility = View.GONE
                }
            } else {
                findViewById<MyTextView>(R.id.qiangmaiBtn).visibility = View.GONE
            }
            field = value
        }

    fun setQiangMai(qiangMai: Boolean) {
        this.isQiangMai = qiangMai
    }

    /**
     * Runs after all property initializers, so longPress already holds the preference value.
     * Setting isCanEnabled to false leaves the button grey with tag "0" until a caller enables it.
     */
    private fun init() {
        View.inflate(context, R.layout.zhibo_button, this)
        isCanEnabled = false
        setLis(longPress)
    }

    fun setLis(value: Boolean) {
        // Switching mode while streaming first reports 2, so the listener sees a stop before the
        // input style changes.
        if (isStreaming) {
            clickListener?.onclick(2)
        }
        if (value) {
            setOnClickListener(null)
            // In hold mode, a down event reports 1 and an up or cancel reports 2, while move
            // events report nothing. A disabled button reports 0 for every touch event, so one
            // press can report 0 several times. Returning false leaves the event to the view's own
            // handling.
            setOnTouchListener { v, event ->
                if (v.tag == "0") {
                    clickListener?.onclick(0)
                } else {
                    if (event.action == MotionEvent.ACTION_DOWN) {
                        clickListener?.onclick(1)
                    } else if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
                        clickListener?.onclick(2)
                    }
                }
                return@setOnTouchListener false
            }
        } else {
            setOnTouchListener(null)
            // Tap mode toggles: each tap reports 2 while streaming and 1 otherwise. The caller
            // must update isStreaming for the next tap to flip.
            setOnClickListener {
                if (tag == "0") {
                    clickListener?.onclick(0)
                } else if (isStreaming) {
                    clickListener?.onclick(2)
                } else {
                    clickListener?.onclick(1)
                }
            }
        }

    }

    @set:JvmName("loadingValue")
    var isLoading = false
        set(value) {
            // Shows or hides only the voiceLoading spinner. It leaves the tag alone, so taps still
            // report while loading.
            if (value) {
                findViewById<AVLoadingIndicatorView>(R.id.voiceLoading).visibility = View.VISIBLE
            } else {
                findViewById<AVLoadingIndicatorView>(R.id.voiceLoading).visibility = View.GONE
            }
            field = value
        }

    fun setLoading(loading: Boolean) {
        this.isLoading = loading
    }

    @set:JvmName("clickListenerValue")
    var clickListener: OnItemIntClickListener? = null

    fun setClickListener(clickListener: OnItemIntClickListener?) {
        this.clickListener = clickListener
    }

}
