/*
 * Loads pictures into views through Glide, optionally center-cropped and rounded by
 * RoundedCornerCenterCrop, and manages Glide's disk and memory caches. loadImage shows a
 * placeholder when the url is empty. When there is a url, it first drops the request if the
 * Activity is finishing or destroyed. The cache helpers walk the image_manager_disk_cache folder
 * with the recursive getFolderSize and deleteFolderFile, and getFormatSize turns the byte total
 * into readable text. clearImageAllCache clears the disk cache, then the memory cache, then
 * deletes the external cache folder, and each step handles its own threading and errors.
 */
package tech.pelvira.www.nani.utils

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.os.Looper
import android.text.TextUtils
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import com.bumptech.glide.request.RequestOptions
import jp.wasabeef.glide.transformations.BitmapTransformation
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.widget.Head
import java.io.File
import java.math.BigDecimal
import java.security.MessageDigest

/*功能简介:
 *	glide图片请求工具
 */

object GlideUtil  {
    /**
     * A Head shows url as its picture. Generic, so that a view looked up without a type still
     * goes to the ImageView form below.
     */
    fun <T : Head> loadImage(context: Context, url: String?, head: T) = head.setData(url)

    /**
     * An empty url shows only a placeholder; otherwise the url is loaded, rounded by corners
     * pixels when isCorner is set, and a placeholder of 0 means the built-in loading drawable.
     */
    fun loadImage(context: Context, url:String?, imageView: ImageView, isCorner:Boolean = true, placeholder:Int = 0 , corners:Int = 10){

        if (util.isEmpty(imageView)){
            return
        }
        // This branch runs before the context checks, so a placeholder is set even for a finishing
        // Activity; in the rounded case the resource goes through Glide to get the same crop and
        // corners a loaded picture would.
        if (url==""||util.isEmpty(url)){
             if (isCorner){
                if (placeholder!=0){
                    GlideApp.with(context).load(placeholder).apply(RequestOptions.bitmapTransform(RoundedCornerCenterCrop(corners))).into(imageView)
                }else{
                    GlideApp.with(context).load(R.drawable.loading).apply(RequestOptions.bitmapTransform(RoundedCornerCenterCrop(corners))).into(imageView)
                }
            }else{
                if (placeholder!=0){
                    imageView.setImageResource(placeholder)
                }else{
                    imageView.setImageResource(R.drawable.loading)
                }
            }
            return
        }
        if (util.isEmpty(context)){
            return
        }
        // A request for an Activity that is finishing or destroyed is dropped, and the view is
        // left as it was.
        if (context is Activity){
            if (context.isDestroyed||context.isFinishing){return}
        }
        if (isCorner){
            if (util.isEmpty(imageView.drawable)){
                GlideApp.with(context).load(url).apply(RequestOptions.bitmapTransform(RoundedCornerCenterCrop(corners))).placeholder(if (placeholder==0){R.drawable.loading}else{placeholder}).into(imageView)
            }else{
                GlideApp.with(context).load(url).apply(RequestOptions.bitmapTransform(RoundedCornerCenterCrop(corners))).into(imageView)
            }
        }else{
            if (util.isEmpty(imageView.drawable)){
                GlideApp.with(context).load(url).placeholder(R.drawable.loading).into(imageView)
            }else{
                // Passing the current drawable as placeholder keeps the old picture on screen
                // until the new one arrives.
                GlideApp.with(context).load(url).placeholder(imageView.drawable).into(imageView)
            }
        }

    }

    /**
     * 清除图片磁盘缓存
     */
    fun clearImageDiskCache(context: Context) {
        try {
            // Off the main thread the clear runs inline and blocks the caller until done; on it, a
            // new thread is started and the method returns at once.
            if (Looper.myLooper() == Looper.getMainLooper()) { //主线程中需另开线程清除磁盘缓存
                Thread(Runnable { Glide.get(context).clearDiskCache() }).start()
            } else {
                Glide.get(context).clearDiskCache()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 清除图片内存缓存
     */
    fun clearImageMemoryCache(context: Context) {
        try {
            // Called off the main thread this does nothing, so memory is cleared only when the
            // caller is on the main thread.
            if (Looper.myLooper() == Looper.getMainLooper()) { //只能在主线程执行
                Glide.get(context).clearMemory()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 清除图片所有缓存
     */
    fun clearImageAllCache(context: Context) {
        clearImageDiskCache(context)
        clearImageMemoryCache(context)
        // The true flag deletes the folder itself too once emptied; externalCacheDir!! throws when
        // no external storage is available, and nothing here catches it.
        val ImageExternalCatchDir: String = context.externalCacheDir!!.toString()+"/image_manager_disk_cache"
        deleteFolderFile(ImageExternalCatchDir, true)
    }

    /**
     * 获取Glide造成的缓存大小
     */
    fun getCacheSize(context: Context): String {
        // Measures the internal cache folder and formats the total, e.g. 1,572,864 bytes gives
        // "1.50MB"; any exception yields an empty string.
        return try {
            "${getFormatSize(getFolderSize(File(context.cacheDir.toString()+"/image_manager_disk_cache")).toDouble())}"
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    /**
     * 获取指定文件夹内所有文件大小的和
     *
     * @param file file
     * @return size
     */
    @Throws(Exception::class)
    fun getFolderSize(file: File): Long {
        var size: Long = 0
        try {
            // listFiles is null for a missing or unreadable folder, so the !! throws, the catch
            // logs it and 0 is returned for that folder.
            val fileList = file.listFiles()!!
            for (aFileList in fileList) {
                if (aFileList.isDirectory) {
                    // Subfolders are summed recursively, e.g. a 100-byte file plus a subfolder
                    // holding a 50-byte file gives 150.
                    size += getFolderSize(aFileList)
                } else {
                    size += aFileList.length()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return size
    }

    /**
     * Center-crops to the target size, then rounds the corners by radius; equals, hashCode and the
     * disk cache key all depend on radius, so Glide treats transforms with different radii as
     * different.
     */
    class RoundedCornerCenterCrop constructor(radius: Int = 0) : BitmapTransformation() {

        val radius = radius

        override fun transform(context: Context, pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
            // Cropping first puts the rounded corners on the final output edges rather than on
            // parts that are cut away.
            val transform: Bitmap = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight)
            return TransformationUtils.roundedCorners(pool, transform, radius)
        }

        override fun updateDiskCacheKey(messageDigest: MessageDigest) {
            // Radius 10 writes the class name followed by "10"; the key must change with radius,
            // or a cached result for one radius would be served for another.
            messageDigest.update((javaClass.name + radius).toByteArray(Charsets.UTF_8))
        }

        /**
         * Matches equals: equal radii always give equal hashes.
         */
        override fun hashCode(): Int = javaClass.name.hashCode() * 31 + radius

        override fun equals(other: Any?): Boolean = other is RoundedCornerCenterCrop && other.radius == radius
    }

    /**
     * 删除指定文件
     *
     * @param filePath         file path
     * @param deleteThisPath   是否删除当前文件夹
     */
    fun deleteFolderFile(filePath: String, deleteThisPath: Boolean) {
        // An empty path does nothing.
        if (!TextUtils.isEmpty(filePath)) {
            try {
                val filic = File(filePath)
                // Children are removed first, each with deleteThisPath true, so the folder is
                // empty when checked below unless some child could not be deleted.
                if (filic.isDirectory) {
                    val files = filic.listFiles()!!
                    for (file in files) {
                        deleteFolderFile(file.absolutePath, true)
                    }
                }
                if (deleteThisPath) {
                    if (!filic.isDirectory) {
                        filic.delete()
                    } else { //为文件夹
                        val files = filic.listFiles()!!
                        // A folder that still holds entries is left in place.
                        if (files.size == 0) {
                            filic.delete()
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 计算缓存大小
     */
    fun getFormatSize(size: Double): String {
        // Each unit divides by 1024 and the first value under 1 picks the smaller unit, e.g. 500
        // gives "500.0Byte" (the Double printed as is) and 1536 gives "1.50KB".
        val kiloByte = size / 1024
        if (kiloByte < 1) {
            return "${size}Byte"
        }
        val megaByte = kiloByte / 1024
        if (megaByte < 1) {
            // Building from the string keeps the decimal that Double.toString shows, and HALF_UP
            // then rounds it to two places.
            val result1 = BigDecimal(kiloByte.toString())
            return result1.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB"
        }
        val gigaByte = megaByte / 1024
        if (gigaByte < 1) {
            val result2 = BigDecimal(megaByte.toString())
            return result2.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB"
        }
        val teraBytes = gigaByte / 1024
        if (teraBytes < 1) {
            val result3 = BigDecimal(gigaByte.toString())
            return result3.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB"
        }
        // From a terabyte up the BigDecimal is built from the double itself, not from its string.
        val result4 = BigDecimal(teraBytes)
        return (result4.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "TB")
    }

}
