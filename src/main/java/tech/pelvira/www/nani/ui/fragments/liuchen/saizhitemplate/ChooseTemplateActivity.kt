/*
 * Builds a tabbed screen of five SaizhiTemplateFragment pages with matching tab titles, and shows
 * a toolbar icon that opens a web page in WebActivity. The page list and the title list have the
 * same length and order. The click handler is set in initData, after super.initData().
 */
package tech.pelvira.www.nani.ui.fragments.liuchen.saizhitemplate

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView

import androidx.fragment.app.Fragment

import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.config.AppConfig
import tech.pelvira.www.nani.WebActivity
import tech.pelvira.www.nani.base.BaseMultiActivity
import tech.pelvira.www.nani.liuchen.saizhitemplate.SaizhiTemplateFragment

class ChooseTemplateActivity : BaseMultiActivity() {
    /**
     * Built lazily on first access. The first four pages get a "type" argument (3, 4, 1, 100). The
     * last page gets only "isMember" = 1 and no "type".
     */
    override val list: List<Fragment> by lazy {
        listOf<Fragment>(
                SaizhiTemplateFragment().apply { arguments = Bundle().apply { putInt("type", 3) } },
                SaizhiTemplateFragment().apply { arguments = Bundle().apply { putInt("type", 4) } },
                SaizhiTemplateFragment().apply { arguments = Bundle().apply { putInt("type", 1) } },
                SaizhiTemplateFragment().apply { arguments = Bundle().apply { putInt("type", 100) } },
                SaizhiTemplateFragment().apply { arguments = Bundle().apply { putInt("isMember", 1) } })
    }
    /**
     * Titles match the pages in list by position, so reordering or adding a page means changing
     * both lists together.
     */
    override val titles: List<String> by lazy { listOf("海龟汤", "读书会", "辩论",  "其他", "我的") }

    override fun initData() {
        super.initData()
        val tongxun: ImageView = findViewById(R.id.tongxun)
        tongxun.visibility = View.VISIBLE
        tongxun.setOnClickListener {
            var intent = Intent(this, WebActivity::class.java)
            intent.putExtra("type", "网页")
            // The user token is read when the icon is clicked, not when the screen opens, so the
            // URL carries the token current at that moment.
            intent.putExtra("url", AppConfig.h5STATICDOMAIN + "/saizhi/list?token=" + AppApplication.userinfo.token)
            startActivity(intent)
        }
    }


}
