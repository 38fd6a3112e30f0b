/*
 * Shows a settings menu in a RecyclerView and carries out the action for whichever label the user
 * taps. The entries depend on the user's role. The cache entry's label includes the current size
 * of the audio cache and the image disk cache. Most entries open WebActivity with a "type" extra,
 * a "url" extra or both. Logging out and deleting the account send Fuel requests whose JSON is
 * parsed with Gson into res_general. A status of 200 sets RESULT_OK and finishes the host
 * activity.
 */
package tech.pelvira.www.nani.ui.fragments.center.setting

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.github.kittinunf.fuel.core.response
import com.github.kittinunf.result.failure
import com.github.kittinunf.result.success
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.io.File
import java.io.Reader

import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.article.ArticleInfoActivity
import tech.pelvira.www.nani.base.BaseFragment
import tech.pelvira.www.nani.config.AppConfig
import tech.pelvira.www.nani.intl.OnItemClickListener
import tech.pelvira.www.nani.models.urls.datamodel.selectitem
import tech.pelvira.www.nani.models.urls.net.res_general
import tech.pelvira.www.nani.ui.activitys.ChangePassActivity
import tech.pelvira.www.nani.ui.activitys.WebActivity
import tech.pelvira.www.nani.utils.GlideUtil
import tech.pelvira.www.nani.utils.util

class SettingFragment : BaseFragment() {
    override fun initView(): View {
        return View.inflate(activity, tech.pelvira.www.nani.R.layout.fragment_tiaozhan_sub, null)
    }

    /**
     * Adds the byte sizes of the audio cache folder and the image disk cache folder, then formats
     * the total with GlideUtil. Any exception is printed and yields an empty string, which makes
     * the menu label read "清理缓存()".
     */
    fun getAllCacheSize(context: Context): String {
        try {


            // image_manager_disk_cache is the folder name Glide uses by default for its internal
            // disk cache, so this measures Glide's stored images.
            var mSize =
                GlideUtil.getFolderSize(util.getAudioCacheDir(context)).toDouble() + GlideUtil.getFolderSize(
                    File(context.getCacheDir().toString() + "/image_manager_disk_cache")
                )


            return GlideUtil.getFormatSize(mSize);

        } catch (e: Exception) {

            e.printStackTrace();
            return "";

        }
    }

    /**
     * Clears the image caches through GlideUtil and then deletes files under the audio cache path.
     * context!! throws if the fragment is no longer attached.
     */
    fun CleanAllCache() {
        GlideUtil.clearImageAllCache(context!!)
        val audipath = util.getAudioCacheDir(requireContext())
        val audiopath = audipath.getPath()
        GlideUtil.deleteFolderFile(audiopath, false)


    }

    fun zuxiao() {
        // Both request methods parse the response body with the same anonymous Gson deserializer,
        // with the target type given by a TypeToken.
        Fuel.post("/zuxiao").response(object : ResponseDeserializable<res_general> {
            override fun deserialize(reader: Reader): res_general {
                val gson = Gson()
                return gson.fromJson(reader, object : TypeToken<res_general>() {}.type)
            }
        }) { req, rep, result ->
            result.success {
                val res = result.get()
                // A 200 status finishes the host activity with RESULT_OK, and the caller can react
                // to that result. The safe calls mean nothing happens if the fragment has already
                // been detached. Any other status shows the server's message.
                if (res.status == 200) {
                    activity?.setResult(Activity.RESULT_OK)
                    activity?.finish()

                } else {
                    util.showTip(res.msg, 1)

                }
            }
            result.failure {
                val msg = it.localizedMessage ?: it.toString()
                // A "Unable to resolve host" substring marks a DNS failure and gets a fixed
                // network-down tip. Every other error shows its localized message.
                if (msg.contains("Unable to resolve host")) {
                    util.showTip("网络可能断开了", 1)

                } else {
                    util.showTip(it.localizedMessage)
                }
            }
        }
    }

    /**
     * Does the same as zuxiao, but sends a GET to /loginOut. Success and failure are handled
     * identically.
     */
    fun loginout() {
        Fuel.get("/loginOut").response(object : ResponseDeserializable<res_general> {
            override fun deserialize(reader: Reader): res_general {
                val gson = Gson()
                return gson.fromJson(reader, object : TypeToken<res_general>() {}.type)
            }
        }) { req, rep, result ->
            result.success {
                val res = result.get()
                if (res.status == 200) {
                    activity?.setResult(Activity.RESULT_OK)
                    activity?.finish()

                } else {
                    util.showTip(res.msg, 1)

                }
            }
            result.failure {
                val msg = it.localizedMessage ?: it.toString()
                if (msg.contains("Unable to resolve host")) {
                    util.showTip("网络可能断开了", 1)

                } else {
                    util.showTip(it.localizedMessage)
                }
            }
        }
    }

    override fun initData() {
        // The label is built once per call, for example "清理缓存(1.2MB)". The click handler matches
        // the cache entry by comparing against this exact string.
        val cachesT = "清理缓存(" + this.getAllCacheSize(requireContext()) + ")"
        var tips = arrayListOf<selectitem>()
        // A role of 5 or higher adds "语音房隐身" between "绑定手机号" and "用户协议", giving 13 entries. Any
        // lower role gets the other 12 in the same order.
        if (AppApplication.userinfo.role >= 5) {
            tips = arrayListOf<selectitem>(
                selectitem("入门教程"),
                selectitem("我的失信记录"),
                selectitem(cachesT),
                selectitem("建议或报告bug"), selectitem("推送通知设置"), selectitem("青少年模式"), selectitem(
                    "黑名单管理"
                ),

                selectitem("绑定手机号"), selectitem("语音房隐身"), selectitem(
                    "用户协议"
                ), selectitem("隐私协议"), selectitem("注销账号"), selectitem("退出登录")
            )


        } else {
            tips = arrayListOf<selectitem>(
                selectitem("入门教程"),
                selectitem("我的失信记录"),
                selectitem(cachesT),
                selectitem("建议或报告bug"), selectitem("推送通知设置"), selectitem("青少年模式"), selectitem(
                    "黑名单管理"
                ),

                selectitem("绑定手机号"), selectitem(
                    "用户协议"
                ), selectitem("隐私协议"), selectitem("注销账号"), selectitem("退出登录")
            )
        }

        // requireView() throws if the view has not been created yet, so initData must run after
        // initView's view exists.
        requireView().findViewById<RecyclerView>(tech.pelvira.www.nani.R.id.recyclerView).layoutManager =
            LinearLayoutManager(getContext())

        // Dispatches on the tapped label's text alone; index is never read. A label with no
        // matching branch, such as "语音房隐身", does nothing when tapped.
        val adapter = SettingAdapter(requireContext(), tips, object : OnItemClickListener {
            override fun onclick(tip: String, index: Int) {
                if (tip == "退出登录") {
                    loginout()

                } else if (tip == cachesT) {
                    CleanAllCache()
                    myToast("清理成功")
                    // Calling initData again rebuilds the list and a fresh adapter. This
                    // recomputes the size, so the label shows the new total, and the new cachesT
                    // is the value later taps are compared against.
                    initData()

                } else if (tip == "黑名单管理") {

                    val intent = Intent(getContext(), WebActivity::class.java)
                    intent.putExtra("type", "黑名单")
                    startActivity(intent)

                } else if (tip == "青少年模式") {

                    startActivity(
                        Intent(getContext(), WebActivity::class.java).putExtra(
                            "type",
                            "青少年模式"
                        )
                    )


                } else if (tip == "用户协议") {

                    val intent = Intent(getContext(), WebActivity::class.java)
                    intent.putExtra("type", "网页")
                    // The agreement and privacy pages are both built as STATICDOMAIN plus a fixed
                    // static path and opened with type "网页".
                    intent.putExtra("url", AppConfig.STATICDOMAIN + "/static/agreement.html")
                    startActivity(intent)

                } else if (tip == "隐私协议") {

                    val intent = Intent(getContext(), WebActivity::class.java)
                    intent.putExtra("type", "网页")
                    intent.putExtra("url", AppConfig.STATICDOMAIN + "/static/secret.html")
                    startActivity(intent)

                } else if (tip == "广告商务合作") {
                    AlertDialog.Builder(getActivity())
                        .setTitle("请加微信洽谈")
                        .setMessage("example-contact")
                        .show()
                } else if (tip == "建议或报告bug") {

                    val intent = Intent(getContext(), WebActivity::class.java)
                    intent.putExtra("type", "建议或报告bug")
                    startActivity(intent)

                } else if (tip == "论否网页版") {

                    val intent = Intent(getContext(), WebActivity::class.java)
                    intent.putExtra("type", "网页")
                    intent.putExtra("url", AppConfig.H5STATICDOMAIN)
                    startActivity(intent)

                } else if (tip == "推广奖励") {

                    val intent = Intent(getContext(), ArticleInfoActivity::class.java)

                    // articleId is put as an Int extra, so ArticleInfoActivity has to read it back
                    // as an Int.
                    intent.putExtra("articleId", 230)
                    startActivity(intent)

                } else if (tip == "绑定手机号") {

                    val intent = Intent(getContext(), ChangePassActivity::class.java)


                    startActivity(intent)

                } else if (tip == "入门教程") {

                    val intent = Intent(getContext(), WebActivity::class.java)
                    intent.putExtra("type", "网页")
                    intent.putExtra("url", AppConfig.H5STATICDOMAIN + "/library/guide")
                    startActivity(intent)

                } else if (tip == "推送通知设置") {

                    val intent = Intent(getContext(), WebActivity::class.java)
                    intent.putExtra("type", "推送通知设置")
                    startActivity(intent)

                } else if (tip == "我的失信记录") {

                    val intent = Intent(getContext(), WebActivity::class.java)
                    intent.putExtra("type", "失信记录")
                    startActivity(intent)

                } else if (tip == "注销账号") {

                    // Account deletion needs two confirmations in a row. Only the positive button
                    // of the second dialog calls zuxiao. Either negative button only dismisses its
                    // dialog.
                    AlertDialog.Builder(getContext())
                        .setMessage("注销账号会清空您的个人资料,确定？")
                        .setNegativeButton("取消") { dialog, _ -> dialog.dismiss() }
                        .setPositiveButton("确定") { _, _ ->

                            AlertDialog.Builder(getContext())
                                .setMessage("再次确认是否注销,注销账号会清空您的个人资料信息,且不可恢复,确定继续？")
                                .setNegativeButton("取消") { dialog, _ -> dialog.dismiss() }
                                .setPositiveButton("确定") { _, _ ->
                                    //注销账号
                                    zuxiao()
                                }

                                .show()
                        }
                        .show()


                }

            }

        })
        // The adapter is attached last, after the layout manager has been set on the same
        // RecyclerView.
        requireView().findViewById<RecyclerView>(tech.pelvira.www.nani.R.id.recyclerView).adapter = adapter

    }

}
