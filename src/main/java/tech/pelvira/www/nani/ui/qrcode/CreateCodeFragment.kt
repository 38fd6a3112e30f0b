/*
 * Builds a shareable card with a QR code, filled from one of three parcelable extras or, if none
 * is present, from the logged-in user. initData fills the name, description and avatar, then
 * starts QR generation on a worker thread for a URL under AppConfig.H5STATICDOMAIN. The share
 * button goes to showShare, which captures the card as a bitmap, saves it, and shows a bottom
 * sheet with WeChat and QQ targets. The sheet view and the captured image are built once and
 * cached in bottomSheetView1, so later taps reuse that first screenshot.
 */
package tech.pelvira.www.nani.ui.qrcode

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.core.view.WindowCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.flipboard.bottomsheet.BottomSheetLayout
import com.king.zxing.util.CodeUtils
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.tauth.Tencent

import java.io.File

import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.BaseUiListener
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.base.BaseActivity
import tech.pelvira.www.nani.config.AppConfig
import tech.pelvira.www.nani.intl.OnItemClickListener
import tech.pelvira.www.nani.models.urls.datamodel.Saishi
import tech.pelvira.www.nani.models.urls.datamodel.chanage
import tech.pelvira.www.nani.models.urls.datamodel.group
import tech.pelvira.www.nani.models.urls.datamodel.selectitem
import tech.pelvira.www.nani.adapters.SelectItemAdapter
import tech.pelvira.www.nani.utils.GlideUtil
import tech.pelvira.www.nani.utils.MyImageView
import tech.pelvira.www.nani.utils.StatusBarUtil
import tech.pelvira.www.nani.utils.dp2px
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.utils.WXShareManager
import tech.pelvira.www.nani.widget.MyTextView

class CreateCodeFragment : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.fragment_code
    }

    /**
     * Holds the cached sheet view. It stays null until the first capture succeeds and is set back
     * to null when saving fails, so the next tap captures again.
     */
    var bottomSheetView1:View?=null

    override fun initData() {
        super.initData()
        // Content is laid out behind the transparent status and navigation bars, and
        // setPaddingSmart is then applied to the navii view.
        WindowCompat.setDecorFitsSystemWindows(window, false)
            window.navigationBarColor = getColor(R.color.trans)
            window.statusBarColor = getColor(R.color.trans)
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.navii))
        findViewById<ImageView>(R.id.back).setOnClickListener {
            finish()
        }

        val shareData = intent?.getParcelableExtra<Saishi>("saishiData")
        val groupData = intent?.getParcelableExtra<group>("groupData")
        val chanageData = intent?.getParcelableExtra<chanage>("chanageData")
        // The order of precedence is Saishi, then group, then chanage, then the current user, and
        // only the first non-empty extra is used. For example, a chanage extra with id 7 gives the
        // QR text H5STATICDOMAIN + "/chanage/7".
        if (!util.isEmpty(shareData)) {
            findViewById<MyImageView>(R.id.head).visibility = View.GONE
            findViewById<MyTextView>(R.id.name).text = shareData?.name
            findViewById<MyTextView>(R.id.des).text = shareData?.des
            createQRCode(AppConfig.H5STATICDOMAIN + "/saishi/" + shareData?.id)
        } else if (!util.isEmpty(groupData)) {
            findViewById<MyTextView>(R.id.name).text = groupData?.name
            findViewById<MyTextView>(R.id.des).text = groupData?.brief
            GlideUtil.loadImage(this, groupData?.head, findViewById<MyImageView>(R.id.head))
            createQRCode(AppConfig.H5STATICDOMAIN + "/group/" + groupData?.id)
        } else if (!util.isEmpty(chanageData)) {
            findViewById<MyImageView>(R.id.head).visibility = View.GONE
            findViewById<MyTextView>(R.id.name).text = chanageData?.title
            // The description shows the room id on one line and plan_time on the next.
            findViewById<MyTextView>(R.id.des).text = "房间id:${chanageData?.id}\n时间:${chanageData?.plan_time}"
            createQRCode(AppConfig.H5STATICDOMAIN + "/chanage/" + chanageData?.id)
        } else {
            findViewById<MyTextView>(R.id.name).text = AppApplication.userinfo.nickname
            findViewById<MyTextView>(R.id.des).text = AppApplication.userinfo.brief
            GlideUtil.loadImage(this, AppApplication.userinfo.head, findViewById<MyImageView>(R.id.head))
            createQRCode(AppConfig.H5STATICDOMAIN + "/member/" + AppApplication.userinfo.id)
        }
        findViewById<LinearLayout>(R.id.share).setOnClickListener {
            showShare()
        }
    }

    /**
     * Returns true when the path already exists. Otherwise it tries to create the path and its
     * parents as directories and returns whether that succeeded.
     */
    fun fileIsExist(fileName: String): Boolean {
        val saveFile = File(fileName)
        return if (!saveFile.exists()){
            saveFile.mkdirs()
        } else{
            true
        }
    }
    fun showShare(){
        // Inflation, capture and saving happen only on the first call. The listener below holds
        // btm and pp, so every later share sends that same image.
        if(bottomSheetView1==null){
            val view =
            LayoutInflater.from(this).inflate(R.layout.sub_detail_pop, window?.decorView as ViewGroup, false)
            bottomSheetView1 = view
            val recyclerView = view.findViewById<RecyclerView>(R.id.menu_list)
            recyclerView.layoutManager =LinearLayoutManager(this)
            // The share and back buttons are hidden during the capture so they are left out of the
            // image, then shown again after the save.
            findViewById<LinearLayout>(R.id.share).visibility = View.GONE
            findViewById<ImageView>(R.id.back).visibility = View.GONE
            val btm = util.viewToBitmap(findViewById<RelativeLayout>(R.id.mainContent))
            // pp is the path of the saved file, and null means the save failed.
            val pp = util.saveBitmap("screenCut.png",btm, this)
            if (pp==null){

                // On failure the hidden buttons are shown again and the cache is cleared, so the
                // sheet is never shown without an image to share.
                findViewById<LinearLayout>(R.id.share).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.back).visibility = View.VISIBLE
                bottomSheetView1 = null
                myToast("保存图片失败")
                return
            }
            findViewById<LinearLayout>(R.id.share).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.back).visibility = View.VISIBLE
            recyclerView.adapter =
                SelectItemAdapter(this, null, arrayListOf(selectitem("分享给微信好友",R.drawable.share_weixin),selectitem("分享到朋友圈",R.drawable.share_friends),selectitem("分享给qq好友",R.drawable.qq),selectitem("分享到qq空间",R.drawable.qq_zone)),  object : OnItemClickListener {
                    override fun onclick(data: String, postion: Int) {
                        when (data){
                                "分享给微信好友"->{
                                        // The thumbnail is 100 px wide and keeps the aspect ratio
                                        // with integer math. For example, a 1080x1920 capture
                                        // gives a height of 1920*100/1080 = 177.
                                        WXShareManager(this@CreateCodeFragment).sharePictureToWX(
                                                WXImageObject(btm),
                                            Bitmap.createScaledBitmap(btm, 100, btm.height * 100 / btm.width, true),
                                                false);
                                }
                                "分享到朋友圈"->{

                                        // This is the same call as the WeChat friend branch, with
                                        // the final flag set to true for the 朋友圈 item.
                                        WXShareManager(this@CreateCodeFragment).sharePictureToWX(
                                            WXImageObject(btm),
                                            Bitmap.createScaledBitmap(btm, 100, btm.height * 100 / btm.width, true),
                                                true);
                                }
                                "分享给qq好友"->{
                                    //分享图片给QQ好友
                                    val params = Bundle()
                                    // The QQ friend share passes the saved file path as
                                    // imageLocalUrl with req_type 5, while the Qzone branch passes
                                    // it in an imageUrl list with req_type 3.
                                    params.putInt("req_type", 5)
                                    params.putString("imageLocalUrl",pp)
                                    params.putString("appName","论否 app")
                                    val mTencent = Tencent.createInstance("YOUR_QQ_APP_ID",this@CreateCodeFragment,"tech.pelvira.www.nani.fileprovider")
                                    mTencent.shareToQQ(this@CreateCodeFragment, params, BaseUiListener())
                                }
                                "分享到qq空间"->{
                                      val params = Bundle()
                                        params.putInt("req_type", 3)
                                        params.putStringArrayList("imageUrl", arrayListOf(pp))
                                        val mTencent = Tencent.createInstance("YOUR_QQ_APP_ID",this@CreateCodeFragment,"tech.pelvira.www.nani.fileprovider")
                                        mTencent.publishToQzone(this@CreateCodeFragment, params, BaseUiListener())

                                }
                        }
                        // The sheet is dismissed after any item click, including a label that
                        // matches no branch.
                        findViewById<BottomSheetLayout>(R.id.bottomSheetLayout)?.dismissSheet()
                    }
                });
        }
        // This runs on every call and shows the cached view. If the first capture failed, it is
        // reached only on later successful calls, because the failure path returns early.
        findViewById<BottomSheetLayout>(R.id.bottomSheetLayout)?.showWithSheetView(bottomSheetView1)
    }
    //生成二维码
    private fun createQRCode(data: String) {
        // QR encoding runs off the main thread at a size of 250 dp converted to pixels. The bitmap
        // is posted back with runOnUiThread because views may only be changed on the UI thread.
        Thread {
            CodeUtils.createQRCode(
                data,
                dp2px(250, this),
                null
            ).let {
                runOnUiThread {
                    findViewById<ImageView>(R.id.code)
                        .setImageBitmap(it)
                }
            }
        }.start()
    }
}
