/*
 * A QR and barcode scanning screen built on the zxing CaptureActivity. It asks for camera
 * permission before the camera UI starts. It also lets the user pick a photo, which is decoded on
 * a worker thread. Decoded text from the camera or a photo goes through operateData, which tries
 * these checks in order: a login token posted to /scan/login, query-parameter routing,
 * static-domain path routing, then a web view for link-like text. If none of them matches, a
 * failure tip is shown.
 */
package tech.pelvira.www.nani.ui.qrcode

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.widget.ImageView
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.github.kittinunf.fuel.core.response
import com.github.kittinunf.result.Result
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.king.zxing.CaptureActivity
import com.king.zxing.util.CodeUtils
import com.luck.picture.lib.entity.LocalMedia
import java.io.File
import java.io.Reader
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.WebActivity
import tech.pelvira.www.nani.center.MemberCenterActivity
import tech.pelvira.www.nani.config.AppConfig
import tech.pelvira.www.nani.home.group.GroupCenterActivity
import tech.pelvira.www.nani.intl.OnSelect
import tech.pelvira.www.nani.models.urls.net.res_general
import tech.pelvira.www.nani.publish.chanage.PreviewChanageChatActivity
import tech.pelvira.www.nani.ui.saishi.SaishiCenterActivity
import tech.pelvira.www.nani.utils.MediaUtil
import tech.pelvira.www.nani.utils.PermissionInterceptor
import tech.pelvira.www.nani.utils.util

class EasyCaptureActivity : CaptureActivity() {

    public override fun onCreate(icicle: Bundle?) {
        super.onCreate(icicle)
    }

    /**
     * Runs the base initUI that this class overrides, so camera setup only happens here, after
     * permission is granted. Beep and vibration are turned on right after that base setup.
     */
    fun startI(){
        super.initUI()
        cameraScan.setPlayBeep(true).setVibrate(true)
    }

    override fun initUI() {
        // The overridden initUI puts off the base camera setup until the camera permission
        // callback fires. The back and photo listeners below are attached whether or not
        // permission is granted.
        XXPermissions.with(this).permission( Permission.CAMERA).interceptor(PermissionInterceptor("需开启摄像头权限用于拍摄图片扫码")).request(object : OnPermissionCallback {
            override fun onGranted(permissions: MutableList<String>, all: Boolean) {

                // The flag is true only when every requested permission was granted. Here that is
                // just CAMERA. Otherwise a tip is shown and the camera never starts.
                if (all) {
                    startI()
                } else {
                    util.showTip("需开启摄像头权限用于拍摄图片扫码", 1)

                }
            }
        })
        val activity = this
        findViewById<ImageView>(R.id.back).setOnClickListener{
            activity.finish()
        }
        findViewById<ImageView>(R.id.image).setOnClickListener{
            MediaUtil.openPhotoes(activity,null,object :OnSelect{
                override fun onclick(arr: ArrayList<LocalMedia>) {
                    if (arr.size > 0) {
                        val media = arr[0]
                        // On Android Q and above, the media path is parsed as a URI string. Older
                        // builds wrap realPath in a file URI, using an empty path if realPath is
                        // null. The URI is then turned back into a file path for decoding.
                        val iF =

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) Uri.parse(media?.path)
                            else Uri.fromFile(File(media?.realPath ?: ""))

                        activity.parsePhoto(util.getRealPathFromURI(activity,iF))
                    }
                }

            },1)
        }

    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }
    /**
     * Each call starts a new plain thread, with no pooling.
     */
    private fun asyncThread(runnable: Runnable) {
        Thread(runnable).start()
    }
    /**
     * An empty path returns without a tip. Decoding runs off the main thread, and results are
     * posted back with runOnUiThread because operateData starts activities and shows tips. Only
     * NullPointerException is mapped to the same "not recognized" tip as an empty result.
     */
    fun parsePhoto(path:String){
        if (TextUtils.isEmpty(path)) {
            return
        }
        val activity = this
        asyncThread {
            try {
                // 解析二维码/条形码,传入的是图片路径
                val result: String? = CodeUtils.parseCode(path)
                if (!util.isEmpty(result)) {
                    activity!!.runOnUiThread{
                        activity.operateData(result!!)
                    }
                } else {
                    activity!!.runOnUiThread{
                        util.showTip( "未识别")
                    }
                }
            }catch (e:NullPointerException){
                activity!!.runOnUiThread{
                    util.showTip( "未识别")
                }
            }

        }
    }

    fun operateData(text:String) {

        var id = 0
        var type = ""
        if (!util.isEmpty(text)) {
            // A match is found by substring, not by prefix. replace removes every occurrence of
            // the marker, so "lunfoulogin:abc123" sends randomStr "abc123". The return below keeps
            // login text out of the routing steps.
            if (text.contains("lunfoulogin:")) {
                val randomStr = text.replace("lunfoulogin:", "")
                val gson = Gson()

                // The relative path is resolved against whatever base path Fuel has been
                // configured with.
                Fuel.post(
                    "/scan/login",
                    listOf("randomStr" to randomStr)
                ).response(object : ResponseDeserializable<res_general> {
                    override fun deserialize(reader: Reader): res_general? =
                        gson.fromJson(reader, object : TypeToken<res_general>() {}.type)
                }) { request,response, result ->
                    when (result) {
                        is Result.Failure -> {
                            val exp = result.error
                            runOnUiThread {
                                util.showTip("登录失败", 1)
                            }
                        }

                        is Result.Success -> {
                            val data = result.value
                            if (data.status == 200) {
                                this@EasyCaptureActivity.finish()
                            }
                        }
                    }
                }
                return
            } else if (text.contains("?")) {
                // The text must split into exactly two parts, so a second "?" skips this routing.
                // Pairs that don't split into exactly key and value are ignored, and a later
                // duplicate key overwrites an earlier one. For example, "x?type=group&id=12" opens
                // GroupCenterActivity with groupId 12.
                val list = text.split("?")
                if (list.size == 2) {
                    for (i in list[1].split("&")) {
                        val j = i.split("=")
                        if (j.size == 2) {
                            if (j[0] == "type") {
                                type = j[1]
                            }
                            if (j[0] == "id") {
                                // A non-numeric id becomes 0 rather than failing.
                                id = j[1].toIntOrNull() ?: 0
                            }
                        }

                    }
                    // An unknown or missing type falls through to the domain path checks below.
                    when (type) {
                        "memberinfo" -> {
                            val intent = Intent(
                                this@EasyCaptureActivity,
                                MemberCenterActivity::class.java
                            )
                            intent.putExtra("memberId", id)
                            startActivity(intent)
                            return
                        }

                    "saishi"->{

                        val intent =
                            Intent(this@EasyCaptureActivity, SaishiCenterActivity::class.java)
                        intent.putExtra("saishiId",id)
                        startActivity(intent)
                        return
                    }
                        "group"->{

                            val intent =
                                Intent(this@EasyCaptureActivity, GroupCenterActivity::class.java)
                            intent.putExtra("groupId",id)
                            startActivity(intent)
                            return
                        }
                        "chanagepreview"->{

                            val intent =
                                Intent(this@EasyCaptureActivity, PreviewChanageChatActivity::class.java)
                            intent.putExtra("chanageId",id)
                            startActivity(intent)
                            return
                        }
                    }
                }

            }
            // The domain checks run in the order member, chanage, saishi, group, and the first one
            // that matches wins.
            if (text.contains(AppConfig.h5STATICDOMAIN+"/member/")){
                // The id is the last path segment after removing the fragment, the query and
                // trailing slashes. For example, ".../member/57/?a=1#top" gives "57".
                val id=text.substringBefore('#').substringBefore('?').trimEnd('/').split("/").last()
                val intent = Intent(
                    this@EasyCaptureActivity,
                    MemberCenterActivity::class.java
                )
                intent.putExtra("memberId", id.toInt())
                startActivity(intent)
                return
            }
            if (text.contains(AppConfig.h5STATICDOMAIN+"/chanage/")){
                // The id is taken the same way as for member links.
                val id=text.substringBefore('#').substringBefore('?').trimEnd('/').split("/").last()
                val intent = Intent(
                    this@EasyCaptureActivity,
                    PreviewChanageChatActivity::class.java
                )
                intent.putExtra("chanageId", id.toInt())
                startActivity(intent)
                return
            }

            if (text.contains(AppConfig.h5STATICDOMAIN+"/saishi/")){
                // The id is taken the same way as for member links.
                val id=text.substringBefore('#').substringBefore('?').trimEnd('/').split("/").last()
                val intent = Intent(
                    this@EasyCaptureActivity,
                    SaishiCenterActivity::class.java
                )
                intent.putExtra("saishiId", id.toInt())
                startActivity(intent)
                return
            }

            if (text.contains(AppConfig.h5STATICDOMAIN+"/group/")){
                // The id is taken the same way as for member links.
                val id=text.substringBefore('#').substringBefore('?').trimEnd('/').split("/").last()
                val intent = Intent(
                    this@EasyCaptureActivity,
                    GroupCenterActivity::class.java
                )
                intent.putExtra("groupId", id.toInt())
                startActivity(intent)
                return
            }

            // Any remaining text containing "http" or "www" is passed unchanged as the url to
            // WebActivity.
            if (text.contains("http")||text.contains("https")||text.contains("www")){
                val intent = Intent(
                    this@EasyCaptureActivity,
                    WebActivity::class.java
                )
                intent.putExtra("type", "网页")
                intent.putExtra("url", text)
                startActivity(intent)
                return
            }

        }
        // This is reached for empty text or when no branch above matched.
        util.showTip("识别失败",1)
    }

    /**
     * Camera results go through the same routing as photo results.
     */
    override fun onScanResultCallback(result: com.google.zxing.Result):Boolean  {
        val re=result.text
        operateData(re)


        return false
    }
    /**
     * initUI expects this layout to contain views with the ids back and image.
     */
    override fun getLayoutId(): Int {
        return R.layout.easy_capture_activity
    }

}
