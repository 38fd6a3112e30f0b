/*
 * A RelativeLayout that inflates voice_btn into itself and shows a loading spinner until a
 * duration or a gold price arrives, then shows either the clip length or a coin price. A tap
 * checks url and then canLook, and then either hands the clip to fuqiuVoice.getInstance().start
 * with its length in whole seconds when showView is true, or to onlyPlay, whose status callback
 * swaps the btn1 icon. Callers set url, duration, canLook, isLocal and showView before a tap. Each
 * @set:JvmName renames a property setter so it doesn't clash on the JVM with the explicit setter
 * of the same name.
 */
package tech.pelvira.www.nani.widget

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.AnimationDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.wang.avi.AVLoadingIndicatorView

import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.databinding.VoiceBtnBinding
import tech.pelvira.www.nani.intl.OnItemStatusClickListener
import tech.pelvira.www.nani.utils.dp2px
import tech.pelvira.www.nani.utils.util

class VoiceButton : RelativeLayout {
    /**
     * The views of voice_btn, whose root is this view's only child.
     */
    val binding: VoiceBtnBinding by lazy { VoiceBtnBinding.bind(getChildAt(0)) }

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

    /**
     * Runs from every constructor after the property initializers. Inflating first is what gives
     * binding and every findViewById a child to read. The spinner stays visible until duration or
     * gold is set.
     */
    private fun init() {
        View.inflate(context, R.layout.voice_btn, this)
        findViewById<AVLoadingIndicatorView>(R.id.loading).show()
        setOnClickListener {
            // The checks run in this order, so an unpaid clip with no url still shows the
            // missing-url tip rather than the payment tip.
            if (util.isEmpty(url)){
                util.showTip("url不存在或正在加载中")
                return@setOnClickListener
            }
            if (!canLook) {
                util.showTip("此音频需要付费", 1)
                return@setOnClickListener
            }
            if (showView) {
                // Remote clips go through the proxy from AppApplication, while local ones keep
                // their path. duration is parsed as a double and then truncated, so "12.7" is
                // passed as 12. It must hold a number by the time of the tap.
                if (!isLocal) {
                    val highUrl = AppApplication.instance.getProxy(context).getProxyUrl(url, true)
                    fuqiuVoice.getInstance()?.start(highUrl, duration.toDouble().toInt())
                } else {
                    fuqiuVoice.getInstance()?.start(url, duration.toDouble().toInt())
                }
            } else {
                // In compact mode the player reports a status: 0 sets the static playing icon, 1
                // starts the animation, and any other value leaves the icon unchanged.
                fuqiuVoice.getInstance()?.onlyPlay(url, object : OnItemStatusClickListener {
                    override fun onclick(status: Int) {
                        when (status) {
                            0 ->
                                findViewById<ImageView>(R.id.btn1).setImageResource(R.drawable.playing)
                            1 -> {
                                findViewById<ImageView>(R.id.btn1).setImageResource(R.drawable.voice_playing)
                                val img = findViewById<ImageView>(R.id.btn1)
                                // The cast needs voice_playing to be an animation drawable; any
                                // other drawable type throws ClassCastException here.
                                val animationDrawable = img.drawable as AnimationDrawable
                                animationDrawable.start()
                            }
                        }
                    }
                })
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }

    @set:JvmName("showViewValue")
    var showView = true
        set(value) {
            field = value
            // Only false changes the look, giving a transparent background and a main row fixed at
            // 30dp. Setting true again does not undo either change.
            if (!value) {
                findViewById<LinearLayout>(R.id.main).setBackgroundResource(R.color.trans)
                val layoutParams = findViewById<LinearLayout>(R.id.main).layoutParams
                layoutParams.height = 30.dp2px(context)
                findViewById<LinearLayout>(R.id.main).layoutParams = layoutParams
            }
        }

    fun setShowView(showView: Boolean) {
        this.showView = showView
    }

    @set:JvmName("urlValue")
    var url: String = ""

    fun setUrl(url: String) {
        this.url = url
    }

    @set:JvmName("durationValue")
    var duration: String = ""
        set(value) {
            field = value
            if (!util.isEmpty(value)) {
                val voice1 = value.toDouble()
                val minute = (voice1 / 60).toInt()
                val second = (voice1 % 60).toInt()
                var text = ""
                if (minute > 0) {
                    text += "$minute'"
                }
                text += "$second''"
                findViewById<MyTextView>(R.id.time_duration).text = text
                findViewById<AVLoadingIndicatorView>(R.id.loading).hide()
                findViewById<ImageView>(R.id.btn1).visibility = View.VISIBLE
                findViewById<MyTextView>(R.id.time_duration).visibility = View.VISIBLE
            }
        }

    fun setDuration(duration: String) {
        this.duration = duration
    }

    @set:JvmName("canLookValue")
    var canLook = true

    fun setCanLook(canLook: Boolean) {
        this.canLook = canLook
    }

    @set:JvmName("localValue")
    var isLocal = false

    fun setLocal(local: Boolean) {
        this.isLocal = local
    }

    /** The price shown on the button; assigning it shows the coin label through setGold. */
    @set:JvmName("goldValue")
    var gold = 0
        set(value) {
            field = value
            setGold(value)
        }

    /**
     * Switches the button into price mode. It hides the spinner, shows the gold icon at 20dp wide
     * with a transparent tint, and shows the amount in orange on the gold background. Calling it
     * directly does not update the gold field.
     */
    fun setGold(gold: Int) {
        findViewById<AVLoadingIndicatorView>(R.id.loading).hide()
        findViewById<ImageView>(R.id.btn1).visibility = View.VISIBLE
        findViewById<MyTextView>(R.id.time_duration).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.btn1).setImageResource(R.drawable.gold)
        findViewById<MyTextView>(R.id.time_duration).text = "${gold}论否币"
        findViewById<LinearLayout>(R.id.main).setBackgroundResource(R.drawable.gold_corner_20dp)
        findViewById<MyTextView>(R.id.time_duration).setTextColor(context!!.getColor(R.color.orange))
        findViewById<AVLoadingIndicatorView>(R.id.loading).setIndicatorColor(context!!.getColor(R.color.orange))
        findViewById<ImageView>(R.id.btn1).imageTintList = ColorStateList.valueOf(context!!.getColor(R.color.trans))
        findViewById<ImageView>(R.id.btn1).layoutParams.width = 20.dp2px(context)
    }
}
