/*
 * Carries out the option picked from an image's long-press menu, acting on the image at url inside
 * the given Activity. For QR recognition it loads the image as a bitmap with Glide on a new
 * thread, decodes it back on the UI thread, and opens a member, saishi, group or chanage screen,
 * read from either query parameters or the URL path, or else a web page. For download it first
 * requests storage permission, then saves the bitmap from a background thread. For the favourite
 * option it posts the url to the collections endpoint with Fuel and shows the server's message or
 * a network tip.
 */
package tech.pelvira.www.nani.utils

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.github.kittinunf.fuel.core.response
import com.github.kittinunf.result.Result
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.king.zxing.util.CodeUtils

import java.io.Reader

import tech.pelvira.www.nani.config.AppConfig
import tech.pelvira.www.nani.intl.OnItemClickListener
import tech.pelvira.www.nani.models.urls.net.res_general
import tech.pelvira.www.nani.center.MemberCenterActivity
import tech.pelvira.www.nani.WebActivity
import tech.pelvira.www.nani.publish.chanage.PreviewChanageChatActivity
import tech.pelvira.www.nani.home.group.GroupCenterActivity
import tech.pelvira.www.nani.ui.saishi.SaishiCenterActivity

/**
 * The menu text, not the index, selects the action; any text other than the three handled strings
 * does nothing.
 */
class ImageLongClickListener(val url: String, val context: Activity) :
    OnItemClickListener {
    override fun onclick(text: String, index: Int) {
        when (text) {
            "识别二维码" -> {
                // Glide's submit().get() blocks until the image has loaded, so it runs on its own
                // thread; any load failure ends the thread silently, with no tip shown.
                val thread = Thread(object : Runnable {
                    override fun run() {
                        val bitmap: Bitmap = try {
                            GlideApp.with(context).asBitmap().load(url).submit()
                                .get()
                        } catch (e: Exception) {
                            return
                        }
                        // Decoding and startActivity both run back on the UI thread with the
                        // loaded bitmap.
                        context.runOnUiThread(object : Runnable {
                            override fun run() {
                                val result = CodeUtils.parseCode(bitmap)
                                // When util.isEmpty reports the decoded text as empty, nothing
                                // happens.
                                if (!util.isEmpty(result)) {
                                    // Splitting on '?' gives exactly two parts only when the text
                                    // holds one '?'; then the second part is read as a query
                                    // string, while zero or several '?' skip straight to the path
                                    // checks below.
                                    val host = result.split("?")
                                    if (host.size == 2) {
                                        // Each 'key=value' pair is checked; pairs without exactly
                                        // one '=' are ignored, and a later type or id overrides an
                                        // earlier one. Example: 'x?type=group&id=12' gives the
                                        // pairs 'type=group' and 'id=12', so type is 'group' and
                                        // id is 12.
                                        val prem = host[1].split("&")
                                        var type: String = ""
                                        var id: Int = 0
                                        for (i in prem.indices) {
                                            val paras = prem[i].split("=")
                                            if (paras.size == 2) {
                                                if (paras[0] == "type") {
                                                    type = paras[1]
                                                } else if (paras[0] == "id") {
                                                    // A non-numeric id becomes 0 instead of failing, so
                                                    // the matching screen still opens, with id 0.
                                                    id = paras[1].toIntOrNull() ?: 0
                                                }
                                            }
                                        }
                                        // A known type opens its screen and returns; an unknown or
                                        // missing type (still the empty default) falls through to
                                        // the domain path checks below.
                                        when (type) {
                                            "memberinfo" -> {
                                                val memberActivity =
                                                    Intent(
                                                        context,
                                                        MemberCenterActivity::class.java
                                                    )
                                                memberActivity.putExtra("memberId", id)
                                                context.startActivity(memberActivity)
                                                return
                                            }
                                            "saishi" -> {
                                                val saishiActivity =
                                                    Intent(
                                                        context,
                                                        SaishiCenterActivity::class.java
                                                    )
                                                saishiActivity.putExtra(
                                                    "saishiId",
                                                    id
                                                )
                                                context.startActivity(saishiActivity)
                                                return
                                            }
                                            "group" -> {
                                                val groupActivity = Intent(
                                                    context,
                                                    GroupCenterActivity::class.java
                                                )
                                                groupActivity.putExtra("groupId", id)
                                                context.startActivity(groupActivity)
                                                return
                                            }
                                            "chanagepreview" -> {
                                                // chanagepreview puts the id in the chanageId extra,
                                                // the same key the chanage path branch uses.
                                                val intent = Intent(context,PreviewChanageChatActivity::class.java)
                                                intent.putExtra("chanageId",id)
                                                context.startActivity(intent)
                                                return
                                            }
                                        }
                                    }
                                    // In the path form the id is the last segment of the part
                                    // before '?', after trailing slashes are trimmed. Example:
                                    // '<h5STATICDOMAIN>/member/42/?a=1' becomes
                                    // '<h5STATICDOMAIN>/member/42', whose last segment '42' gives
                                    // memberId 42.
                                    if (result.contains("${AppConfig.h5STATICDOMAIN}/member/")) {
                                        val memberInfoId = result.substringBefore("?").trimEnd('/').split("/")
                                        val memberActivity = Intent(
                                            context,
                                            MemberCenterActivity::class.java
                                        )
                                        // If the last segment is not an integer, the elvis return
                                        // leaves the Runnable, so no screen opens and no web-page
                                        // fallback runs.
                                        memberActivity.putExtra(
                                            "memberId",
                                            memberInfoId.last().toIntOrNull() ?: return
                                        )
                                        context.startActivity(memberActivity)
                                        return
                                    } else if(result.contains("${AppConfig.h5STATICDOMAIN}/chanage/")){
                                        // The same last-segment rule applies to chanage, saishi
                                        // and group links, each using the same extra key as its
                                        // query-string branch.
                                        val chanageId = result.substringBefore("?").trimEnd('/').split("/")
                                        val intent = Intent(context,PreviewChanageChatActivity::class.java)
                                        intent.putExtra("chanageId",chanageId.last().toIntOrNull() ?: return)
                                        context.startActivity(intent)
                                        return
                                    } else if (result.contains("${AppConfig.h5STATICDOMAIN}/saishi/")) {
                                        val saishiId = result.substringBefore("?").trimEnd('/').split("/")
                                        val memberActivity = Intent(
                                            context,
                                            SaishiCenterActivity::class.java
                                        )
                                        memberActivity.putExtra("saishiId", saishiId.last().toIntOrNull() ?: return)
                                        context.startActivity(memberActivity)
                                        return
                                    } else if (result.contains("${AppConfig.h5STATICDOMAIN}/group/")) {
                                        val groupId = result.substringBefore("?").trimEnd('/').split("/")
                                        val groupActivity = Intent(
                                            context,
                                            GroupCenterActivity::class.java
                                        )
                                        groupActivity.putExtra("groupId", groupId.last().toIntOrNull() ?: return)
                                        context.startActivity(groupActivity)
                                        return
                                    } else {
                                        // Any other decoded text that contains 'http' or 'www'
                                        // anywhere opens WebActivity with the raw text as its url;
                                        // all other text is ignored.
                                        if (result.contains("http") || result.contains("https") || result.contains(
                                                "www"
                                            )
                                        ) {
                                            val webPage =
                                                Intent(context, WebActivity::class.java)
                                            webPage.putExtra("type", "网页")
                                            webPage.putExtra("url", result)
                                            context.startActivity(webPage)
                                        }
                                    }
                                }
                            }
                        })
                    }
                })
                thread.start()
            }
            "下载图片" -> {
                // The permission request goes through the top Activity reported by ActivityUtil,
                // or a newly built Activity when none is reported; the interceptor is handed the
                // tip text.
                XXPermissions.with(ActivityUtil.getInstance().getTopActivity() ?: Activity())
                    // 申请单个权限
                    .permission("android.permission.WRITE_EXTERNAL_STORAGE")
                    .interceptor(PermissionInterceptor("下载文件到公共目录需要开启所有文件访问权限"))
                    .request(object : OnPermissionCallback {
                        override fun onGranted(permissions: List<String?>, all: Boolean) {
                            // The image is saved only when every requested permission was granted;
                            // a partial grant shows the tip instead.
                            if (all) {
                                val thread = Thread(object : Runnable {
                                    override fun run() {
                                        // This is the same blocking Glide load as in the QR
                                        // branch; a failure ends the thread without saving and
                                        // without a tip.
                                        val bitmap: Bitmap = try {
                                            GlideApp.with(context).asBitmap().load(url).submit()
                                                .get()
                                        } catch (e: Exception) {
                                            return
                                        }
                                        // saveImageToGallery is called on this background thread,
                                        // not on the UI thread.
                                        util.saveImageToGallery(context, bitmap)
                                    }
                                })
                                thread.start()
                            } else {
                                util.showTip("下载文件到公共目录需要开启所有文件访问权限", 1)
                            }
                        }
                    })
            }
            "收藏图片" -> {
                // The form parameters are type 'image', the image url under names, and an empty
                // title.
                val addParam: MutableList<Pair<String, String>> = mutableListOf()
                addParam.add(Pair("type", "image"))
                addParam.add(Pair("names", url))
                addParam.add(Pair("title", ""))
                val request =
                    Fuel.post("/collections/save",addParam)
                val gson = Gson()
                // The response body is parsed into res_general by Gson through an anonymous
                // TypeToken.
                request.response(object : ResponseDeserializable<res_general> {
                    override fun deserialize(reader: Reader): res_general? {
                        return gson.fromJson(
                            reader,
                            object : TypeToken<res_general>() {}.type
                        )
                    }
                }) { _, _, result ->
                    when (result) {
                        is Result.Failure -> {
                            val ex = result.error
                            // A failure whose message mentions an unresolvable host is reported as
                            // a lost network; every other failure gets the generic server tip.
                            if (ex.localizedMessage?.contains("Unable to resolve host") == true) {
                                util.showTip("网络可能断开了")
                            } else {
                                util.showTip("服务器开小差了")
                            }
                        }
                        is Result.Success -> {
                            val data = result.get()
                            // Both status outcomes show the server's msg as the tip.
                            if (data.status == 200) {
                                util.showTip(data.msg)
                            } else {
                                util.showTip(data.msg)
                            }
                        }
                    }
                }
            }
        }
    }

}
