/*
 * Shows three tabs whose titles in titles sit at the same index as their fragments in list, all
 * fed from the launching intent. Each fragment gets a Bundle with its own type code, the subjectId
 * of the chanage passed as chanageData, and the caller's onlySaizhi flag. initData then reveals
 * the tongxun icon, which opens WebActivity on a page built from the static H5 domain and the
 * user's token.
 */
package tech.pelvira.www.nani.ui.fragments.liuchen

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.config.AppConfig
import tech.pelvira.www.nani.models.urls.datamodel.chanage
import tech.pelvira.www.nani.WebActivity
import tech.pelvira.www.nani.base.BaseMultiActivity
import tech.pelvira.www.nani.fragments.liuchen.saizhi.RecommendSaizhiFragment

class ChooseSaizhiActivity : BaseMultiActivity() {

    // 选择赛制
    override val titles by lazy {
        listOf(
                "推荐", "自定义", "我的"
        )
    }
    override val list by lazy {
        // Lazy, so the intent is read on first use rather than at construction; a missing extra
        // falls back to a default chanage, whose subjectId then goes to every tab.
        val chanageData = intent.getParcelableExtra<chanage>("chanageData") ?: chanage()
        listOf(
                RecommendSaizhiFragment().apply {
                    val bundle = Bundle()
                    bundle.putInt("type", 10)
                    bundle.putInt("subjectId", chanageData.subjectId)
                    bundle.putInt("onlySaizhi", intent.getIntExtra("onlySaizhi", 0))
                    arguments = bundle
                },
                CustomLiuchenFragment().apply {
                    val bundle = Bundle()
                    // CustomLiuchenFragment puts this value into the typeS query of its list
                    // request, so the second and third tabs fetch with typeS=2 and typeS=100.
                    bundle.putInt("type", 2)
                    bundle.putInt("subjectId", chanageData.subjectId)
                    bundle.putInt("onlySaizhi", intent.getIntExtra("onlySaizhi", 0))
                    arguments = bundle
                },
                CustomLiuchenFragment().apply {
                    val bundle = Bundle()
                    bundle.putInt("type", 100)
                    bundle.putInt("subjectId", chanageData.subjectId)
                    bundle.putInt("onlySaizhi", intent.getIntExtra("onlySaizhi", 0))
                    arguments = bundle
                }
        )
    }

    override fun initData() {
        super.initData()
        findViewById<ImageView>(R.id.tongxun).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.tongxun).setOnClickListener {
            val intent = Intent(this, WebActivity::class.java)
            intent.putExtra("type", "网页")
            // The user's token is appended as a plain query parameter after the create path.
            intent.putExtra("url", AppConfig.h5STATICDOMAIN + "/saizhi/create?token="+AppApplication.userinfo.token)
            startActivity(intent)
        }
    }

}
