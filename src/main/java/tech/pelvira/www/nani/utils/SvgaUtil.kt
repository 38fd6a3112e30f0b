/*
 * Shows SVGA and AnimView animations on views passed in by the caller, and offers a helper that
 * crops a bitmap to a circle. Each play or stop method starts a background thread, posts to the
 * target view, and then uses the weakly held context's runOnUiThread to change the view. If that
 * context has been collected, nothing is shown. The personalised playSvga blocks its thread on a
 * Glide avatar load, binds that image and three styled text layouts to SVGA keys on one
 * SVGADynamicEntity, and only then wraps the entity in an SVGADrawable and starts it.
 */
package tech.pelvira.www.nani.utils

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.text.Layout
import android.text.SpannableStringBuilder
import android.text.StaticLayout
import android.text.TextPaint
import android.view.View

import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGADynamicEntity
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAVideoEntity
import com.tencent.qgame.animplayer.AnimView

import java.io.File
import java.lang.ref.WeakReference
import java.util.concurrent.ExecutionException

import org.jetbrains.anko.runOnUiThread

import tech.pelvira.www.nani.R

object SvgaUtil {
    fun playSvga(context: WeakReference<Activity>, head: String, nickname: String, str: String, level: String, videoItem: SVGAVideoEntity, animationView: SVGAImageView) {
        val dynamicEntity = SVGADynamicEntity()

        Thread(Runnable {
            val activity = context.get()
            // The activity is checked before the blocking image load, so no network or decode work
            // starts for a screen that is closing.
            if (activity == null || activity.isFinishing || activity.isDestroyed){
                return@Runnable
            }
            // The Glide call waits for the load to finish, which is why it runs on this worker
            // thread and not the main thread.
            val bitmap = getBitmap(activity,head,60,60,30)
            animationView.post {
                // A failed load leaves key "03" unset, and the texts are still bound and the
                // animation still plays.
                if (bitmap != null) {
                    dynamicEntity.setDynamicImage(bitmap, "03")
                }

                val hello = SpannableStringBuilder(" $nickname")
                val paint1 = TextPaint()
                // If the activity is gone by now, the colour falls back to 0, which is fully
                // transparent ARGB.
                paint1.setColor(context.get()?.getColor(R.color.orange)?: 0)
                paint1.setTextSize(22f)
                val staticLayout1 = StaticLayout(
                    hello, 0, hello.length, paint1, 0, Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false
                )
                // Each text is bound to a fixed key that has to match a key in the SVGA file; a
                // key the file does not contain has no visible effect.
                dynamicEntity.setDynamicText(staticLayout1, "01")

                val badge = SpannableStringBuilder(" $str")
                val paint2 = TextPaint()
                paint2.setColor(Color.WHITE)
                paint2.textSize = 20f
                val staticLayout2 = StaticLayout(
                    badge, 0, badge.length, paint2, 0, Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false
                )
                dynamicEntity.setDynamicText(staticLayout2, "02")


                // The level is shown with the literal prefix "lv", so level "12" renders as
                // "lv12".
                val levelTxt = SpannableStringBuilder("lv$level")
                val paint3 = TextPaint()
                paint3.setColor(context.get()?.getColor(R.color.orange)?: 0)
                paint3.textSize = 24f
                val staticLayout3 = StaticLayout(levelTxt, 0, levelTxt.length, paint3, 0, Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false)
                dynamicEntity.setDynamicText(staticLayout3, "04")

                // The drawable is built only after all four keys are set, because the entity is
                // passed into SVGADrawable at this point.
                context.get()?.let {
                    it.runOnUiThread {
                        animationView.setImageDrawable(SVGADrawable(videoItem, dynamicEntity))
                        animationView.startAnimation()
                    }
                }
            }
        }).start()
    }

    /**
     * Plays the SVGA as it is, with no dynamic image or text.
     */
    fun playSvga(context: WeakReference<Context>, videoItem: SVGAVideoEntity, animationView: SVGAImageView) {
        Thread(Runnable {
            animationView.post {
                context.get()?.let {
                    it.runOnUiThread {
                        animationView.setVideoItem(videoItem)
                        animationView.startAnimation()
                    }
                }
            }
        }).start()
    }
    fun play(context: WeakReference<Context>, filePath: String, playerView: AnimView) {
        Thread(Runnable {
            playerView.post {
                context.get()?.let {
                    it.runOnUiThread {
                        playerView.startPlay(File(filePath))
                        // The view is made visible only after playback has been started on it.
                        playerView.visibility = View.VISIBLE
                    }
                }
            }
        }).start()
    }

    fun stop(context: WeakReference<Context>, playerView: AnimView) {
        Thread(Runnable {
            playerView.post {
                context.get()?.let {
                    it.runOnUiThread {
                        playerView.visibility = View.GONE
                        // The view is hidden before playback is stopped.
                        playerView.stopPlay()
                    }
                }
            }
        }).start()
    }

    /**
     * Returns null when the wait is interrupted or the load fails. width and height are the target
     * size passed to Glide.
     */
    private fun getBitmap(context: Context, url: String, width: Int, height: Int, radius: Int): Bitmap? {
        try {
            val acquisition = GlideApp.with(context).asBitmap().load(url).submit(width, height).get()
            return Bitmap.createBitmap(acquisition, 0, 0, acquisition.width, acquisition.height)
        } catch (e: InterruptedException) {
            e.printStackTrace()
        } catch (e: ExecutionException) {
            e.printStackTrace()
        }

        return null
    }

    /**
     * Scales the input to width by height, paints a centred circle of the given radius, and then
     * draws the bitmap with SRC_IN so it shows only inside that circle. A 60x60 image with radius
     * 30 gives a full disc. A null input throws.
     */
    fun toRoundBitmap(bitmap: Bitmap?, width: Int, height: Int, radius: Float): Bitmap {
        val bitmap = Bitmap.createScaledBitmap(bitmap!!, width, height, true);
        val output = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888);
        val canvas = Canvas(output);
        val paint = Paint(Paint.ANTI_ALIAS_FLAG);
        // 画圆形
        canvas.drawCircle((bitmap.getWidth() / 2).toFloat(), (bitmap.getHeight() / 2).toFloat(), radius, paint);
        paint.reset();
        // 取两层图像交集部分
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
        canvas.drawBitmap(bitmap, 0f, 0f, paint);
        return output;
    }
}
