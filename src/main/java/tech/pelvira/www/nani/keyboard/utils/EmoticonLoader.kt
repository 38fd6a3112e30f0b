/*
 * Turns an emoticon's iconUri into a Drawable, either drawing emoji text onto a bitmap or looking
 * up a drawable resource by name; any other prefix gives null. One loader is kept per process, and
 * it holds the application context.
 */
package tech.pelvira.www.nani.keyboard.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable

/**
 * Makes the picture of an emoticon from its iconUri: "emoji://X" draws the emoji X,
 * "drawable://name" is the app's drawable of that name.
 */
class EmoticonLoader private constructor(private val context: Context) {

    fun getDrawable(uri: String): Drawable? {
        return when {
            uri.startsWith(EMOJI) -> {
                // A square of 32 dp: density 3 gives a 96 px bitmap with 76.8 px text.
                val size = (32 * context.resources.displayMetrics.density).toInt()
                val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
                val paint = Paint(Paint.ANTI_ALIAS_FLAG)
                paint.textSize = size * 0.8f
                paint.textAlign = Paint.Align.CENTER
                // ascent is negative, so subtracting the mean of ascent and descent moves the
                // baseline down until the glyph is centred vertically.
                val baseline = size / 2f - (paint.descent() + paint.ascent()) / 2
                Canvas(bitmap).drawText(uri.substring(EMOJI.length), size / 2f, baseline, paint)
                BitmapDrawable(context.resources, bitmap)
            }
            uri.startsWith(DRAWABLE) -> {
                val id = context.resources.getIdentifier(uri.substring(DRAWABLE.length), "drawable", context.packageName)
                // getIdentifier returns 0 for an unknown name, which is turned into null.
                if (id == 0) null else context.getDrawable(id)
            }
            else -> null
        }
    }

    companion object {
        private const val EMOJI = "emoji://"
        private const val DRAWABLE = "drawable://"
        private var instance: EmoticonLoader? = null

        @JvmStatic
        fun getInstance(context: Context): EmoticonLoader {
            // The application context is stored rather than the caller's, so the shared instance
            // holds no activity.
            return instance ?: EmoticonLoader(context.applicationContext).also { instance = it }
        }
    }
}
