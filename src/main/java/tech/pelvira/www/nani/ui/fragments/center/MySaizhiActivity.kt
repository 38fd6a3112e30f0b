/*
 * Supplies BaseMultiActivity with two tabs whose titles and fragments are matched by index. The
 * fragment list is built lazily from the intent, so it reads the "chanageData" parcel only when
 * first accessed. If that parcel is absent, a default chanage() is used. The first fragment
 * receives type, subjectId and an onlySaizhi flag, and the second receives isMember 1.
 */
package tech.pelvira.www.nani.ui.fragments.center

import android.os.Bundle

import androidx.fragment.app.Fragment

import tech.pelvira.www.nani.models.urls.datamodel.chanage
import tech.pelvira.www.nani.base.BaseMultiActivity
import tech.pelvira.www.nani.ui.fragments.liuchen.CustomLiuchenFragment
import tech.pelvira.www.nani.liuchen.saizhitemplate.SaizhiTemplateFragment

class MySaizhiActivity : BaseMultiActivity() {
    override val titles by lazy {
        listOf("赛制", "剧本")
    }
    override val list: List<Fragment> by lazy {
        val data = intent.getParcelableExtra<chanage>("chanageData") ?: chanage()
        val liuchenFragment =CustomLiuchenFragment().apply {
            arguments = Bundle().apply {
                putInt("type",100)
                putInt("subjectId",data.subjectId)
                // onlySaizhi is passed through from the intent and defaults to 0 when absent.
                putInt("onlySaizhi", intent.getIntExtra("onlySaizhi", 0))
            }
        }
        val saizhi = SaizhiTemplateFragment()
        saizhi.arguments = Bundle().apply {
            putInt("isMember",1)
        }

        listOf(
            liuchenFragment,saizhi
        )
    }

    override fun initData() {
        super.initData()

    }

}
