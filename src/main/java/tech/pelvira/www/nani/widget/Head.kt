/*
 * A round avatar inflated from R.layout.head. It holds an inner image, headS, sized to a fraction
 * of this view, and an SVGA player, svgaHeadPlayer, for an animated corner. Tapping opens
 * MemberCenterActivity with memberId unless the id is 0. setData and setSize read this view's
 * layoutParams to size the inner image, so the view needs layout params first. Setting cornerId
 * either plays the named asset in the player or hides the player.
 */
package tech.pelvira.www.nani.widget

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import java.lang.ref.WeakReference
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.center.MemberCenterActivity
import tech.pelvira.www.nani.utils.GlideUtil
import tech.pelvira.www.nani.utils.MyImageView
import tech.pelvira.www.nani.utils.SvgaUtil
import tech.pelvira.www.nani.utils.dp2px
import tech.pelvira.www.nani.utils.util

class Head: RelativeLayout{
    /**
     * The JVM setter is renamed to avoid a clash with setMemberId; the click listener reads the
     * value at click time.
     */
    @set:JvmName("memberIdValue")
    var memberId = 0

    fun setMemberId(memberId: Int) {
        this.memberId = memberId
    }

    /**
     * A non-empty name decodes "<name>.svga" from assets asynchronously and plays it once parsing
     * completes; parse errors are ignored. An empty or null name hides the player and stops it
     * with clearing.
     */
    @set:JvmName("cornerIdValue")
    var cornerId: String? = null
        get() {
            return field
        }
        set(value) {
            field = value
            if (!util.isEmpty(value)){
                if (value != null) SVGAParser.shareParser().decodeFromAssets("$value.svga", object :SVGAParser.ParseCompletion{
                    override fun onError() {
                    }

                    override fun onComplete(videoItem: SVGAVideoEntity) {
                        SvgaUtil.playSvga(WeakReference(context), videoItem, findViewById(R.id.svgaHeadPlayer))
                    }
                })
                // The player becomes visible at once, before decoding has finished.
                findViewById<SVGAImageView>(R.id.svgaHeadPlayer).visibility = View.VISIBLE
            }else{
                findViewById<SVGAImageView>(R.id.svgaHeadPlayer).visibility = View.GONE
                findViewById<SVGAImageView>(R.id.svgaHeadPlayer).stopAnimation(true)
            }

        }

    fun setCornerId(cornerId: String?) {
        this.cornerId = cornerId
    }

    constructor(context: Context?):super(context){
        inflate(this.context, R.layout.head, this)
        setOnClickListener {
            if (memberId == 0)return@setOnClickListener
            Intent(this.context, MemberCenterActivity::class.java).also {
                it.putExtra("memberId", memberId)
                this.context.startActivity(it)
            }
        }
        // The shared parser is initialised with this view's context before any corner asset is
        // decoded through it.
        val parser = SVGAParser.shareParser()
        parser.init(this.context)
        // The player's frames are cleared when it is detached or stopped.
        findViewById<SVGAImageView>(R.id.svgaHeadPlayer).setClearsAfterDetached(true)
        findViewById<SVGAImageView>(R.id.svgaHeadPlayer).setClearsAfterStop(true)
    }

    constructor(context: Context?, attrs: AttributeSet?):super(context, attrs){
        inflate(this.context, R.layout.head, this)
        setOnClickListener {
            if (memberId == 0)return@setOnClickListener
            Intent(this.context, MemberCenterActivity::class.java).also {
                it.putExtra("memberId", memberId)
                this.context.startActivity(it)
            }
        }
        val parser = SVGAParser.shareParser()
        parser.init(this.context)
        findViewById<SVGAImageView>(R.id.svgaHeadPlayer).setClearsAfterDetached(true)
        findViewById<SVGAImageView>(R.id.svgaHeadPlayer).setClearsAfterStop(true)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int):super(context, attrs, defStyleAttr){
        inflate(this.context, R.layout.head, this)
        setOnClickListener {
            if (memberId == 0)return@setOnClickListener
            Intent(this.context, MemberCenterActivity::class.java).also {
                it.putExtra("memberId", memberId)
                this.context.startActivity(it)
            }
        }
        val parser = SVGAParser.shareParser()
        parser.init(this.context)
        findViewById<SVGAImageView>(R.id.svgaHeadPlayer).setClearsAfterDetached(true)
        findViewById<SVGAImageView>(R.id.svgaHeadPlayer).setClearsAfterStop(true)
    }

    /**
    * @Description 设置头像
    * @Parameters [url, isBorder]
    * @Return void
    */
    fun setData(url: String?=null, isBorder: Int = 0) {
        setSize()
        // The last argument is layoutParams.height / 2.8, truncated; e.g. a height of 56 px gives
        // 20.
        GlideUtil.loadImage(
            context,
            url,
            findViewById(R.id.headS),
            true,
            R.drawable.loading_circle,
            (layoutParams.height/2.8).toInt()
        )

        // isBorder is a width in dp; e.g. 2 gives a white border of 2 dp, converted to px. A value
        // of 0 leaves the border as it is.
        if (isBorder > 0){
            findViewById<MyImageView>(R.id.headS).setBorderWidth(isBorder.dp2px(context))
            findViewById<MyImageView>(R.id.headS).setBorderColor(context.getColor(R.color.white))
        }
    }

    /**
     * Shows a local drawable after resizing the inner image, just as the URL variant does.
     */
    fun setData(resId: Int){
        setSize()
        findViewById<MyImageView>(R.id.headS).setImageResource(resId)
    }

    /**
     * Unlike the setData variants, this leaves the inner image's size unchanged.
     */
    fun setHead(resId: Int,backId: Int){
        findViewById<MyImageView>(R.id.headS).setImageResource(resId)
        findViewById<MyImageView>(R.id.headS).setBackgroundResource(backId)
    }

    fun setSize(){
        // The inner image is the outer size divided by 1.4 and truncated; e.g. 56 x 56 gives 40 x
        // 40, centred. layoutParams must not be null here.
        val p = RelativeLayout.LayoutParams((layoutParams.width/1.4).toInt(), (layoutParams.height/1.4).toInt())
        p.addRule(RelativeLayout.CENTER_IN_PARENT)
        findViewById<MyImageView>(R.id.headS).layoutParams = p
    }

    /**
     * width is in dp, and color is a colour resource id; a color of 0 sets only the width and
     * keeps the current border colour.
     */
    fun setBorder(width: Int = 2,color: Int = R.color.white){
        findViewById<MyImageView>(R.id.headS).setBorderWidth(width.dp2px(context))
        if (color != 0){
            findViewById<MyImageView>(R.id.headS).setBorderColor(context.getColor(color))
        }
    }

}
