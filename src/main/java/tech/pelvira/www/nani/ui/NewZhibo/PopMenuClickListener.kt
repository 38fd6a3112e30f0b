/*
 * Handles taps on the channel's popup menu, using list to look up the tapped item's text and the
 * activity for its subData, chanageId and popShare. An item whose text is "设置密码" opens a password
 * prompt that posts the entered text for the channel. Every other tap is chosen by position: 0 and
 * 1 share the channel page to WeChat, 2 shares to QQ, 3 to Qzone, 4 opens WebActivity with type
 * "举报", 5 asks a yes/no question before showY, and any other position only closes the popup.
 */
package tech.pelvira.www.nani.ui.NewZhibo

import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.gson.responseObject
import com.tencent.tauth.Tencent
import java.lang.ref.WeakReference
import kotlin.jvm.internal.Ref
import tech.pelvira.www.nani.BaseUiListener
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.WebActivity
import tech.pelvira.www.nani.chanage.PersonalChannelActivity
import tech.pelvira.www.nani.config.AppConfig
import tech.pelvira.www.nani.intl.OnItemClickListener
import tech.pelvira.www.nani.intl.OnItemIntClickListener
import tech.pelvira.www.nani.intl.OnPassClickListener
import tech.pelvira.www.nani.models.urls.datamodel.selectitem
import tech.pelvira.www.nani.utils.WXShareManager
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.widget.LoadingButton

class PopMenuClickListener(private val list: ArrayList<selectitem>, private val activity: PersonalChannelActivity) :
    OnItemIntClickListener {
    override fun onclick(id: Int) {
        // The text test runs before the position checks, so if list[3] carried this text, tapping
        // 3 would open the prompt instead of sharing to Qzone.
        if (list[id].text == "设置密码") {
            // popShare holds a weak reference, so get() may return null, and the dismiss is then
            // skipped.
            activity.popShare?.get()?.dismiss()
            // Declared before popPass so the listener can capture it; it is read only when the
            // listener runs, and !! throws if popPass calls the listener before returning.
            var dialog2: AlertDialog? = null
            dialog2 = util.popPass(
                activity,
                "请输入4位密码",
                activity.subData.password,
                "设置",
                object : OnPassClickListener {
                    override fun onclick(text: String, loadingB: WeakReference<LoadingButton>) {
                        // Sends the typed text with the chanageId, and passes loadingB and the
                        // dialog, wrapped in a Ref.ObjectRef holder, on to SimiCallback.
                        Fuel.post(
                            "/changePass", listOf(
                                "text" to text,
                                "chanageId" to activity.chanageId
                            )
                        ).responseObject(
                            SimiCallback(
                                loadingB,
                                Ref.ObjectRef<AlertDialog>().apply { element = dialog2!! }
                            )
                        )
                    }

                })
        } else {
            if (id == 0) {
                activity.popShare?.get()?.dismiss()
                val wxShareManager = WXShareManager(activity)
                // Both WeChat branches build the same link with the logo as thumbnail, e.g.
                // subData.id 42 gives h5STATICDOMAIN plus /chanage/42; they differ only in the
                // first shareUrlToWX argument.
                wxShareManager.shareUrlToWX(
                    false,
                    AppConfig.h5STATICDOMAIN + "/chanage/" + activity.subData.id,
                    BitmapFactory.decodeResource(activity.resources, R.drawable.logo),
                    "来论否PK：" + activity.subData.title,
                    "分享了来自论否App的内容"
                )
            } else if (id == 1) {
                activity.popShare?.get()?.dismiss()
                val wxShareManager = WXShareManager(activity)
                wxShareManager.shareUrlToWX(
                    true,
                    AppConfig.h5STATICDOMAIN + "/chanage/" + activity.subData.id,
                    BitmapFactory.decodeResource(activity.resources, R.drawable.logo),
                    "来论否PK：" + activity.subData.title,
                    "分享了来自论否App的内容"
                )
            } else if (id == 2) {
                // QQ sharing takes its fields from a Bundle, and its link matches the WeChat one.
                val params = Bundle()
                params.putInt("req_type", 1)
                params.putString("title", "来论否PK：" + activity.subData.title)
                params.putString("summary", "来自论否 app的分享")
                params.putString(
                    "targetUrl",
                    AppConfig.h5STATICDOMAIN + "/chanage/" + activity.subData.id
                )
                params.putString(
                    "imageUrl",
                    "https://statics.app.example/159187899110501_724@724"
                )
                params.putString("appName", "论否 app")
                // A new Tencent instance is created on each tap from the app id, the activity and
                // the file provider authority.
                val mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", activity, "tech.pelvira.www.nani.fileprovider")
                mTencent.shareToQQ(activity, params, BaseUiListener())
            } else if (id == 3) {
                // Qzone gets the same fields, but here req_type is put as a string and imageUrl as
                // a string list, where the QQ branch uses an Int and a single string.
                val params = Bundle()
                params.putString("req_type", "1")
                params.putString("title", "来论否PK：" + activity.subData.title)
                params.putString("summary", "来自论否 app的分享")
                params.putString(
                    "targetUrl",
                    AppConfig.h5STATICDOMAIN + "/chanage/" + activity.subData.id
                )

                params.putString("appName", "论否 app")
                val listimg = ArrayList<String>()
                listimg.add("https://statics.app.example/159187899110501_724@724")
                params.putStringArrayList("imageUrl", listimg)
                val mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", activity, "tech.pelvira.www.nani.fileprovider")
                mTencent.shareToQzone(activity, params, BaseUiListener())
            } else if (id == 4) {
                activity.popShare?.get()?.dismiss()
                // The report page receives the type extra "举报" and the channel's chanageId.
                val intent = Intent(activity, WebActivity::class.java)
                intent.putExtra("type", "举报")
                intent.putExtra("chanageId", activity.chanageId)
                activity.startActivity(intent)
            }  else if (id == 5) {
                activity.popShare?.get()?.dismiss()
                util.popBottomView(
                    activity,
                    listOf("是", "否"),
                    object : OnItemClickListener {
                        override fun onclick(text: String, id: Int) {
                            // Only the "是" choice calls showY; any other choice does nothing here.
                            if (text == "是") {
                                activity.showY()
                            }
                        }

                    },
                    "查看是否有隐身状态需要支付30论否币/查看隐身卡"
                )
            } else {
                // Positions above 5 only close the popup.
                activity.popShare?.get()?.dismiss()
            }
        }
    }

}
