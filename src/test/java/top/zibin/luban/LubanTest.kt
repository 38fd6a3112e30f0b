/*
 * Robolectric test of Luban on a mixed list. It writes a 2000x1500 JPEG of random pixels at
 * quality 100 and a text file, and compresses both synchronously with get(). The photo must come
 * back as a different, smaller, non-empty file 1000 pixels wide, and the text file must come back
 * unchanged in its own place.
 */
package top.zibin.luban

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.util.Random

@RunWith(RobolectricTestRunner::class)
class LubanTest {
    @Test
    fun compressesImagesAndPassesOtherFilesThrough() {
        val context = RuntimeEnvironment.getApplication()
        val random = Random(1)
        // Random pixels keep the JPEG large; the alpha byte is forced to 0xff so every pixel is
        // opaque.
        val bitmap = Bitmap.createBitmap(IntArray(2000 * 1500) { random.nextInt() or (0xff shl 24) }, 2000, 1500, Bitmap.Config.ARGB_8888)
        val photo = File(context.cacheDir, "photo.jpg")
        photo.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) }
        val text = File(context.cacheDir, "note.txt").apply { writeText("not an image") }

        val out = Luban.with(context).load(arrayListOf(photo, text)).get()

        assertEquals(2, out.size)
        assertNotEquals(photo, out[0])
        assertTrue(out[0].length() in 1 until photo.length())
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(out[0].path, bounds)
        assertEquals(1000, bounds.outWidth)
        assertEquals(text, out[1])
    }
}
