/*
 * Routes a tap on one row of a list popup shown by PersonalChannelActivity. A row whose text
 * equals the R.string.shezhimima label opens the password dialog, whatever its position. Other
 * rows are dispatched by index to WXShareManager, QQ or Qzone sharing through Tencent, a
 * WebActivity page, or a yes/no bottom view. The host supplies subData, chanageId and the popShare
 * dialog, which most branches dismiss first.
 */
package tech.pelvira.www.nani.chanage

import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import com.tencent.tauth.Tencent
import kotlin.jvm.internal.Ref
import tech.pelvira.www.nani.BaseUiListener
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.WebActivity
import tech.pelvira.www.nani.config.AppConfig
import tech.pelvira.www.nani.intl.OnItemIntClickListener
import tech.pelvira.www.nani.models.urls.datamodel.selectitem
import tech.pelvira.www.nani.utils.WXShareManager
import tech.pelvira.www.nani.utils.util

class GoSimiPopClickListener(private val list: Ref.ObjectRef<ArrayList<selectitem>>, private val host: PersonalChannelActivity) : OnItemIntClickListener {
    override fun onclick(id: Int) {
        // list.element!! throws if the reference is empty. The text check runs before any index
        // check, so the password row is recognised at any position.
        if (list.element!!.get(id).text == host.getString(R.string.shezhimima)) {
            // Both popShare and its get() result are null-checked, so a missing dialog is simply
            // not dismissed.
            var dialog=host.popShare?.get()
            dialog?.dismiss()
            // The reference is created before the dialog so ChangePassClickListener can reach the dialog
            // it is attached to.
            val popPassReference = Ref.ObjectRef<AlertDialog?>()
            // The listener holds the same reference whose element is assigned here, so it can read
            // the dialog only after popPass has returned.
            popPassReference.element = util.popPass(host, host.getString(R.string.qingshurusiwei), host.subData.password, host.getString(R.string.xiugai), ChangePassClickListener(host, popPassReference))

        } else {
            if (id == 0) {
                var dialog=host.popShare?.get()
                dialog?.dismiss()

                var weixinShare = WXShareManager(host)
                // The link is the static H5 domain plus subData.id. For an id of 42, it ends in
                // /chanage/share?chanageId=42; rows 2 and 3 build the same URL.
                var webpageUrl=AppConfig.h5STATICDOMAIN+"/chanage/share?chanageId=${host.subData.id}"
                // Rows 0 and 1 differ only in the firend flag; the link, logo bitmap, title and
                // description are identical.
                weixinShare.shareUrlToWX(firend = false,webpageUrl=webpageUrl, bitmap = BitmapFactory.decodeResource(host.resources, R.drawable.logo), title = "来论否PK：${host.subData.title}", description = "分享了来自论否App的内容")
            } else if (id == 1) {
                var dialog=host.popShare?.get()
                dialog?.dismiss()

                var weixinShare = WXShareManager(host)
                var webpageUrl=AppConfig.h5STATICDOMAIN+"/chanage/share?chanageId=${host.subData.id}"
                weixinShare.shareUrlToWX(firend = true,webpageUrl=webpageUrl, bitmap = BitmapFactory.decodeResource(host.resources, R.drawable.logo), title = "来论否PK：${host.subData.title}", description = "分享了来自论否App的内容")
            } else if (id == 2) {
                // Row 2 stores req_type as an Int with a single imageUrl string for shareToQQ. Row
                // 3 stores req_type as a String and imageUrl as a string list for shareToQzone.
                val params = Bundle()
                params.putInt("req_type", 1)
                params.putString("title", "来论否PK：${host.subData.title}")
                params.putString("summary", "来自论否 app的分享")
                params.putString("targetUrl", "${AppConfig.h5STATICDOMAIN}/chanage/share?chanageId=${host.subData.id}")
                params.putString("imageUrl", "https://statics.example/159187899110501_724@724")
                params.putString("appName", "论否 app")
                // A new Tencent instance is created on each tap, with the host as context and the
                // app's file provider authority. BaseUiListener receives the share callbacks.
                var qqAPI = Tencent.createInstance("YOUR_QQ_APP_ID",host, "tech.pelvira.www.nani.fileprovider")
                qqAPI.shareToQQ(host, params, BaseUiListener())
            } else if (id == 3) {
                val params = Bundle()
                params.putString("req_type", "1")
                params.putString("title", "来论否PK：${host.subData.title}")
                params.putString("summary", "来自论否 app的分享")
                params.putString("targetUrl", "${AppConfig.h5STATICDOMAIN}/chanage/share?chanageId=${host.subData.id}")
                params.putString("appName", "论否 app")
                var lst = ArrayList<String>()
                lst.add("https://statics.example/159187899110501_724@724")
                params.putStringArrayList("imageUrl", lst)
                var qqAPI = Tencent.createInstance("YOUR_QQ_APP_ID",host, "tech.pelvira.www.nani.fileprovider")
                qqAPI.shareToQzone(host, params, BaseUiListener())
            } else if (id == 4) {
                var dialog=host.popShare?.get()
                dialog?.dismiss()
                // The report page gets the R.string.jubao text as type and the host's chanageId,
                // not subData.id, as its identifier.
                var intent = Intent(host, WebActivity::class.java)
                intent.putExtra("type", host.getString(R.string.jubao))
                intent.putExtra("chanageId", host.chanageId)
                host.startActivity(intent)
            } else if (id == 5) {
                var dialog=host.popShare?.get()
                dialog?.dismiss()

                // Row 5 asks a yes/no question that YesItemClickListener answers.
                var popBottomTypeList = listOf("是", "否")
                util.popBottomView(host, popBottomTypeList , YesItemClickListener(host), "查看是否有隐身状态需要支付30论否币/查看隐身卡")
            } else {
                // Any index above 5 only closes the dialog. An id outside the list's bounds has
                // already thrown at the text check.
                var dialog=host.popShare?.get()
                dialog?.dismiss()
            }
        }
    }


}
