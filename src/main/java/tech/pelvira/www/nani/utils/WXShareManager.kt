package tech.pelvira.www.nani.utils

import android.content.Context
import android.graphics.Bitmap
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import java.io.ByteArrayOutputStream
import tech.pelvira.www.nani.AppApplication

/**
 * Shares links and pictures to WeChat, to a chat or, with isTimeline, to the friends' circle,
 * through the app's registered WeChat API.
 */
class WXShareManager(val context: Context?) {

    // The parameter names are those the personal room's share sheet passes by name; firend is the
    // friends' circle.
    fun shareUrlToWX(firend: Boolean, webpageUrl: String, bitmap: Bitmap?, title: String, description: String) {
        val webpage = WXWebpageObject()
        webpage.webpageUrl = webpageUrl
        val msg = WXMediaMessage(webpage)
        msg.title = title
        msg.description = description
        if (bitmap != null) {
            msg.thumbData = bmpToByteArray(Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true), true)
        }
        send("webpage", msg, firend)
    }

    fun sharePictureToWX(imageObject: WXImageObject, thumb: Bitmap, isTimeline: Boolean) {
        val msg = WXMediaMessage(imageObject)
        msg.thumbData = bmpToByteArray(thumb, false)
        send("img", msg, isTimeline)
    }

    private fun send(type: String, msg: WXMediaMessage, isTimeline: Boolean) {
        val req = SendMessageToWX.Req()
        req.transaction = type + System.currentTimeMillis()
        req.message = msg
        req.scene = if (isTimeline) SendMessageToWX.Req.WXSceneTimeline else SendMessageToWX.Req.WXSceneSession
        AppApplication.instance.regToWx()
        AppApplication.instance.wxapi.sendReq(req)
    }

    companion object {
        private const val THUMB_SIZE = 150

        @JvmStatic
        fun getInstance(context: Context?): WXShareManager = WXShareManager(context)

        /**
         * bitmap as PNG bytes, recycled afterwards when needRecycle.
         */
        @JvmStatic
        fun bmpToByteArray(bitmap: Bitmap, needRecycle: Boolean): ByteArray {
            val output = ByteArrayOutputStream()
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, output)
            if (needRecycle) {
                bitmap.recycle()
            }
            return output.toByteArray()
        }
    }
}
