/*
 * Opens image and video pickers and reads audio lengths. The PictureSelector forms first ask for
 * storage and camera permissions through XXPermissions. They open the gallery only when every
 * permission is granted and hand the chosen LocalMedia list to onSelect, while a cancelled pick
 * calls nothing. The forms without OnSelect fire a system ACTION_GET_CONTENT intent under request
 * 10 instead, so their result reaches the caller's onActivityResult. getAudioDuration prepares a
 * MediaPlayer synchronously and releases it on both the failure and the success path.
 */
package tech.pelvira.www.nani.utils

import android.app.Activity
import android.content.Intent
import android.media.MediaPlayer
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.engine.CropFileEngine
import com.luck.picture.lib.engine.ImageEngine
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import tech.pelvira.www.nani.intl.OnSelect
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

object MediaUtil {
    //获取音频时长
    fun getAudioDuration(url: String): Float {

        // An empty url returns 0 without creating a player.
        if (url==""){
            return 0.0F
        }


        val player = MediaPlayer()
        try {
            player.setDataSource(url)
            // prepare is synchronous, so for a network url this blocks the calling thread until
            // the source is ready; any failure releases the player and returns 0.
            player.prepare()
        }catch (e:Exception){
            player.release()
            return 0.0F
        }

        // Locale.ROOT fixes '.' as the decimal separator so toFloat can parse the text in every
        // locale; with a ',' separator the parse would throw.
        val df = DecimalFormat(".00", DecimalFormatSymbols(Locale.ROOT))

        // Milliseconds become seconds with two decimals, e.g. 1500 ms gives "1.50" and 1.5f; under
        // a second the pattern gives text like ".50", which toFloat still reads as 0.5.
        var duration:Float = (df.format((player.duration/1000.0f))).toFloat()
        player.release()

        return duration
    }


    /**
     * Asks for storage and camera permissions, then opens an image-only gallery in which num caps
     * how many pictures may be chosen.
     */
    fun openPhotoes(act:FragmentActivity,fragment:Fragment ?= null ,onSelect: OnSelect,num :Int = 1,result:Int = 10,gif:Boolean = true){
        XXPermissions.with(act)
            // 申请多个权限
            .permission( Permission.WRITE_EXTERNAL_STORAGE,
                Permission.READ_EXTERNAL_STORAGE, Permission.CAMERA)
            .interceptor(PermissionInterceptor("需开启相册,摄像头权限以及存储权限来支持拍摄图片以及上传图片功能"))
            .request(object : OnPermissionCallback {

                override fun onGranted(permissions: List<String>, allGranted: Boolean) {
                    // If any permission was refused only a tip is shown; the picker never opens
                    // and onSelect is not called.
                    if (!allGranted) {
                        util.showTip("需开启相册以及存储权限来支持上传图片功能",1)
                        return;
                    }
                    PictureSelector.create(act)
                        .openGallery(SelectMimeType.ofImage())
                        .setImageEngine(GlideEngine.createGlideEngine() as ImageEngine)
                        .setMaxSelectNum(num)
                        .forResult(object :OnResultCallbackListener<LocalMedia>{
                            override fun onResult(result: java.util.ArrayList<LocalMedia>) {
                                // The whole selection is passed on in the order the selector
                                // returns it.
                                onSelect.onclick(result)
                            }
                            // Cancelling leaves onSelect uncalled, so callers get no signal that
                            // the pick ended.
                            override fun onCancel() {
                            }
                        })
                }

            })

    }
    /**
     * The older form: a picker for one image, whose pick comes back to act's onActivityResult
     * under request 10, read there with Matisse.obtainResult.
     */
    fun openPhotoes(act: Activity) {
        act.startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 10)
    }

    /** The older form of openVideos: one video, back under request 10 as openPhotoes(act). */
    fun openVideos(act: Activity) {
        act.startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("video/*"), 10)
    }

    /**
     * Same permission flow as openPhotoes, but limited to one image and with a crop engine set on
     * the selector.
     */
    fun openPhotoesCut(act:FragmentActivity,onSelect: OnSelect){
        XXPermissions.with(act)
            // 申请多个权限
            .permission( Permission.WRITE_EXTERNAL_STORAGE,
                Permission.READ_EXTERNAL_STORAGE, Permission.CAMERA)
            .interceptor(PermissionInterceptor("需开启相册,摄像头权限以及存储权限来支持拍摄图片以及上传图片功能"))
            .request(object : OnPermissionCallback {

                override fun onGranted(permissions: List<String>, allGranted: Boolean) {
                    if (!allGranted) {
                        util.showTip("需开启相册以及存储权限来支持上传图片功能",1)
                        return;
                    }
                    PictureSelector.create(act)
                        .openGallery(SelectMimeType.ofImage())
                        .setImageEngine(GlideEngine.createGlideEngine() as ImageEngine)
                        .setMaxSelectNum(1)
                        .setCropEngine(CropFileEngine { fragment, srcUri, destinationUri, dataSource, requestCode -> })
                        .forResult(object :OnResultCallbackListener<LocalMedia>{
                            override fun onResult(result: java.util.ArrayList<LocalMedia>) {
                                onSelect.onclick(result)
                            }
                            override fun onCancel() {
                            }
                        })
                }
            })


    }
    /**
     * Video counterpart of openPhotoes: the same permissions, a video-only gallery and up to num
     * picks.
     */
    fun openVideos(act:FragmentActivity,fragment:Fragment ?= null,onSelect: OnSelect,num :Int = 1){

        XXPermissions.with(act)
            // 申请多个权限
            .permission(Permission.WRITE_EXTERNAL_STORAGE,
                Permission.READ_EXTERNAL_STORAGE, Permission.CAMERA)
            .interceptor(PermissionInterceptor("需开启相册,摄像头权限以及存储权限来支持拍摄视频以及上传视频功能"))
            .request(object : OnPermissionCallback {

                override fun onGranted(permissions: List<String>, allGranted: Boolean) {
                    if (!allGranted) {
                        // A refusal ends here with a tip, as in the image forms.
                        util.showTip("需开启相册,读取存储卡权限",1)
                        return;
                    }
                    PictureSelector.create(act)
                        .openGallery(SelectMimeType.ofVideo())
                        .setImageEngine(GlideEngine.createGlideEngine() as ImageEngine)
                        .setMaxSelectNum(num)
                        .forResult(object :OnResultCallbackListener<LocalMedia>{
                            override fun onResult(result: java.util.ArrayList<LocalMedia>) {
                                onSelect.onclick(result)
                            }
                            override fun onCancel() {
                            }
                        })
                }
            })

    }

    /**
     * The older screens' form: a picker for up to num images (one unless given) whose picks come
     * back to fragment's (or, without one, act's) onActivityResult under request 10, read there
     * with Matisse.obtainResult.
     */
    fun openPhotoes(act: FragmentActivity, fragment: Fragment?, num: Int = 1) {
        val intent = android.content.Intent(android.content.Intent.ACTION_GET_CONTENT).setType("image/*")
            .putExtra(android.content.Intent.EXTRA_ALLOW_MULTIPLE, num > 1)
        // startActivityForResult returns Unit, so the Elvis branch runs only when fragment is
        // null, and the result then goes to act instead.
        fragment?.startActivityForResult(intent, 10) ?: act.startActivityForResult(intent, 10)
    }

    /** The older screens' form of openVideos: one video, back under request 10 as above. */
    fun openVideos(act: FragmentActivity, fragment: Fragment?) {
        val intent = android.content.Intent(android.content.Intent.ACTION_GET_CONTENT).setType("video/*")
        // The same fallback applies: the fragment starts the picker when given, otherwise act
        // does.
        fragment?.startActivityForResult(intent, 10) ?: act.startActivityForResult(intent, 10)
    }

}
