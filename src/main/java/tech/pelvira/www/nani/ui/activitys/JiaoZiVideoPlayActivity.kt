/*
 * Plays the video named by the url extra in a JzvdStd player, routed through the proxy from
 * AppApplication. A thumbnail is loaded from the same url with "img" appended. A missing or empty
 * url shows a toast and closes the screen.
 */
package tech.pelvira.www.nani.ui.activitys

import android.widget.ImageView

import cn.jzvd.Jzvd
import cn.jzvd.JzvdStd

import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.base.BaseActivity
import tech.pelvira.www.nani.utils.GlideUtil

/**
 *@Description  视频播放Activity，使用的是jiaoziVideo开源库
 */
class JiaoZiVideoPlayActivity:BaseActivity() {
    override fun getLayoutId(): Int {
       return R.layout.activity_jiao_zi_video_play
    }

    override fun initData() {
        val url = intent.getStringExtra("url")
        if(url == "" || url == null){
            myToast("url不为空")
            finish()
        }else{
            val proxyUrl =  AppApplication.getInstance().getProxy(this).getProxyUrl(url,true)
            findViewById<JzvdStd>(R.id.videoplayer).setUp(proxyUrl, "", 0)
            val imgUrl = (url+"img")
            GlideUtil.loadImage(this,imgUrl,findViewById<JzvdStd>(R.id.videoplayer).thumbImageView)
            findViewById<ImageView>(R.id.backBtn).setOnClickListener {
                finish()
            }
            findViewById<JzvdStd>(R.id.videoplayer).startVideo()
        }
    }

    override fun onBackPressed() {
        // Jzvd gets the back press first; the activity closes only when Jzvd reports it did not
        // handle it.
        if (Jzvd.backPress()) {
            return
        }
        super.onBackPressed()
    }

    override fun onPause() {
        super.onPause()
        // Releases every player when the screen leaves the foreground, so playback does not go on
        // after pause.
        Jzvd.releaseAllVideos()
    }
}
