/*
 * Shows a share card with a QR code that points at an H5 page chosen from the intent extras, then
 * captures the card as an image for sharing to WeChat or QQ. initData checks the extras in a fixed
 * order, saishiData, groupData and then chanageData, and falls back to the signed-in user's
 * profile. createQRCode renders the code on a background thread and posts the bitmap back to the
 * UI thread. showShare screenshots mainContent, saves it to a file and offers four share targets
 * built from that bitmap and path.
 */
package tech.pelvira.www.nani.home

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View

import androidx.core.view.WindowCompat

import com.king.zxing.util.CodeUtils

import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.tauth.Tencent

import java.io.File

import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.BaseUiListener
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.base.BaseActivity
import tech.pelvira.www.nani.config.AppConfig
import tech.pelvira.www.nani.databinding.FragmentCodeBinding
import tech.pelvira.www.nani.intl.OnItemClickListener
import tech.pelvira.www.nani.models.urls.datamodel.Saishi
import tech.pelvira.www.nani.models.urls.datamodel.chanage
import tech.pelvira.www.nani.models.urls.datamodel.group
import tech.pelvira.www.nani.models.urls.datamodel.selectitem
import tech.pelvira.www.nani.utils.GlideUtil
import tech.pelvira.www.nani.utils.StatusBarUtil
import tech.pelvira.www.nani.utils.WXShareManager
import tech.pelvira.www.nani.utils.dp2px
import tech.pelvira.www.nani.utils.util

class CreateCodeActivity : BaseActivity() {
    override fun getLayoutId(layoutInflater: LayoutInflater): View {
        binding = FragmentCodeBinding.inflate(layoutInflater)
        return binding.root
    }
    
    lateinit var binding: FragmentCodeBinding
    override fun initData() {
        super.initData()
        // The layout draws behind the system bars, which are made transparent, and navii is padded
        // through StatusBarUtil to match.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        window.navigationBarColor = getColor(R.color.trans)
        window.statusBarColor = getColor(R.color.trans)
        StatusBarUtil.setPaddingSmart(this, binding.navii)
        binding.back.setOnClickListener { finish() }
        val saishi = intent?.getParcelableExtra<Saishi>("saishiData")
        val roomData = intent?.getParcelableExtra<group>("groupData")
        val chanageData = intent?.getParcelableExtra<chanage>("chanageData")
        // Only the first non-empty extra is used: if both saishiData and groupData arrive, the
        // card shows the event and the URL ends "/saishi/<id>". The event and chanage cards hide
        // head because they load no image into it.
        if (!util.isEmpty(saishi)) {
            binding.head.visibility = View.GONE
            binding.name.text = saishi?.name
            binding.des.text = saishi?.des
            createQRCode(AppConfig.H5STATICDOMAIN + "/saishi/" + saishi?.id)

        } else if (!util.isEmpty(roomData)) {
            binding.name.text = roomData?.name
            binding.des.text = roomData?.brief
            GlideUtil.loadImage(this, roomData?.head, binding.head)

            createQRCode(AppConfig.H5STATICDOMAIN + "/group/share?groupId=" + roomData?.id?.toString())


        } else if (!util.isEmpty(chanageData)) {
            binding.head.visibility = View.GONE
            binding.name.text = chanageData?.title
            // The description puts the room id and plan_time on two lines.
            binding.des.text = "房间id:" + chanageData?.id?.toString() + "\n" + "时间:" + chanageData?.plan_time
            createQRCode(AppConfig.H5STATICDOMAIN + "/chanage/share?chanageId=" + chanageData?.id?.toString())

        } else {
            binding.name.text = AppApplication.userinfo.nickname
            binding.des.text = AppApplication.userinfo.brief
            GlideUtil.loadImage(this, AppApplication.userinfo.head, binding.head)

            // With no extras the card and QR link describe the current user's member page.
            createQRCode(AppConfig.H5STATICDOMAIN + "/member/home?memberId=" + AppApplication.userinfo.id.toString())

        }
        binding.share.setOnClickListener {
            showShare()
        }

    }

    /**
     * Returns true when the path exists. Otherwise it creates the path as a directory, parents
     * included, and returns what mkdirs reports, so false means creation failed.
     */
    fun fileIsExist(fileName: String): Boolean {
        val file = File(fileName)
        return if (!file.exists()) { //判断文件是否存在
            file.mkdirs() //创建文件夹
        } else {
            true
        }
    }

    var bottomSheetView1: View? = null
    fun showShare() {
        // Share and back are hidden before capturing mainContent so they do not appear in the
        // screenshot. They are shown again once the save attempt has finished.
        binding.share.visibility = View.GONE
        binding.back.visibility = View.GONE
        // The capture happens while share and back are hidden, so the saved image holds only the
        // card content.
        val img = util.viewToBitmap(binding.mainContent)
        val imgUrl = util.saveBitmap("screenCut.png", img, this)
        // If saving fails, the buttons are made visible again and the method returns here.
        if (imgUrl == null) {
            binding.share.visibility = View.VISIBLE
            binding.back.visibility = View.VISIBLE
            myToast("保存图片失败")
            return
        }
        binding.share.visibility = View.VISIBLE
        binding.back.visibility = View.VISIBLE
        // The click handler matches on the label text, so the labels here and the strings in the
        // when branches must stay identical.
        util.popBottomViewImg(this, arrayListOf(
                selectitem("分享给微信好友", R.drawable.share_weixin),
                selectitem("分享到朋友圈", R.drawable.share_friends),
                selectitem("分享给qq好友", R.drawable.qq),
                selectitem("分享到qq空间", R.drawable.qq_zone)

        ), object : OnItemClickListener {
            override fun onclick(text: String, index: Int) {
                when (text) {
                    "分享到qq空间" -> {
                        val params = Bundle()
                        params.putInt("req_type", 3)
                        // QQ zone receives the saved path inside a list under imageUrl, while a QQ
                        // friend share receives it as the single string imageLocalUrl.
                        val imgs = arrayListOf(imgUrl)
                        params.putStringArrayList("imageUrl", imgs)
                        val mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this@CreateCodeActivity, "tech.pelvira.www.nani.fileprovider")
                        mTencent.publishToQzone(this@CreateCodeActivity, params, BaseUiListener())
                    }
                    "分享给qq好友" -> {
                        val params = Bundle()
                        params.putInt("req_type", 5)
                        params.putString("imageLocalUrl", imgUrl)
                        params.putString("appName", "论否 app")
                        val mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this@CreateCodeActivity, "tech.pelvira.www.nani.fileprovider")
                        mTencent.shareToQQ(this@CreateCodeActivity, params, BaseUiListener())
                    }
                    "分享到朋友圈" -> {
                        // The thumbnail is 100 px wide and keeps the aspect ratio: a 1080×1920
                        // capture gives 1920*100/1080 = 177 px high after integer division. The
                        // full bitmap goes into WXImageObject.
                        val wxb = Bitmap.createScaledBitmap(img, 100, img.height * 100 / img.width, true)
                        WXShareManager(this@CreateCodeActivity).sharePictureToWX(WXImageObject(img), wxb, true)
                    }
                    "分享给微信好友" -> {
                        val wxb = Bitmap.createScaledBitmap(img, 100, img.height * 100 / img.width, true)

                        // This branch differs from the 朋友圈 one only in the final flag, false here
                        // and true there.
                        WXShareManager(this@CreateCodeActivity).sharePictureToWX(WXImageObject(img), wxb, false)


                    }

                }
            }
        })


    }

    private fun createQRCode(url: String) {
        // The QR code is built off the main thread, and only setImageBitmap runs back on the UI
        // thread.
        Thread(Runnable {
            val codeSize = 250

            val resources = resources
            BitmapFactory.decodeResource(resources, R.drawable.logo)
            // The 250 dp size is converted to pixels for the current screen density.
            val bitmap = CodeUtils.createQRCode(url, dp2px(codeSize, this), null)
            runOnUiThread {
                binding.code.setImageBitmap(bitmap)
            }
        }).start()
    }
}
