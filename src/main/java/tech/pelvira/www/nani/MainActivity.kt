/*
 * Hosts the bottom-bar tabs in one container and turns links and bus events into screens or
 * dialogs. initData wires the bar so each choice goes through showTab, which looks a tab up by a
 * tag made from the item id and creates it from tabs only on that first lookup. initData then
 * registers with EventBus, so onMessageEvent receives noticeEvent posts on the main thread until
 * onDestroy unregisters. Event data is JSON; a separate listener class handles each dialog button.
 */
package tech.pelvira.www.nani

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.google.gson.Gson
import kotlin.jvm.internal.Ref
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import tech.pelvira.www.nani.ai.AICoachFragment
import tech.pelvira.www.nani.base.BaseActivity
import tech.pelvira.www.nani.center.CenterFragment
import tech.pelvira.www.nani.center.MemberCenterActivity
import tech.pelvira.www.nani.databinding.ActivityMainBinding
import tech.pelvira.www.nani.home.QuanziFragment
import tech.pelvira.www.nani.home.group.GroupCenterActivity
import tech.pelvira.www.nani.models.urls.datamodel.notice
import tech.pelvira.www.nani.models.urls.datamodel.noticeEvent
import tech.pelvira.www.nani.models.urls.datamodel.sys
import tech.pelvira.www.nani.msg.MsgFragment
import tech.pelvira.www.nani.publish.chanage.PreviewChanageChatActivity
import tech.pelvira.www.nani.ui.saishi.SaishiCenterActivity
import tech.pelvira.www.nani.yuyin.FindFragment

/**
 * The shell the launcher reaches: the bottom bar's items show their tabs in R.id.fragment_id, each
 * made the first time it is chosen and kept after; a link's extras (id, path) open its screen, and
 * the socket's invitations and requests come up as dialogs.
 */
class MainActivity : BaseActivity() {
    lateinit var binding: ActivityMainBinding

    /** The tab of each bar item, in the bar's order. */
    private val tabs: Map<Int, () -> Fragment> = mapOf(
        R.id.navigation_home to { QuanziFragment() },
        R.id.navigation_yuyin to { FindFragment() },
        R.id.navigation_messages to { MsgFragment() },
        R.id.navigation_ai to { AICoachFragment() },
        R.id.navigation_center to { CenterFragment() }
    )

    override fun getLayoutId(layoutInflater: LayoutInflater): View {
        binding = ActivityMainBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun initData() {
        // Returning true lets the bar mark the tapped item as selected.
        binding.navigation.setOnItemSelectedListener {
            showTab(it.itemId)
            true
        }
        // Shows the item the bar starts on, so a tab appears without a tap. After a restore, the
        // tag lookup finds the fragment the manager brought back instead of adding a second copy.
        showTab(binding.navigation.selectedItemId)
        EventBus.getDefault().register(this)
        // Opening a linked screen comes last, after the first tab and the bus registration are in
        // place.
        openLink()
    }

    private fun showTab(itemId: Int) {
        val tag = itemId.toString()
        val transaction = supportFragmentManager.beginTransaction()
        // Every fragment the manager holds is hidden first, so after the commit only the chosen
        // tab is visible.
        supportFragmentManager.fragments.forEach { transaction.hide(it) }
        // The first choice of an item misses the tag lookup, builds the tab from its factory and
        // adds it under the tag. Later choices reuse that same instance, so it keeps its state. An
        // id missing from tabs yields null, and nothing is shown.
        val tab = supportFragmentManager.findFragmentByTag(tag)
            ?: tabs[itemId]?.invoke()?.also { transaction.add(R.id.fragment_id, it, tag) }
        tab?.let { transaction.show(it) }
        transaction.commit()
    }

    /** A link "…/member|chanage|saishi|group/…?id=N" (SplashActivity's extras) opens that screen. */
    private fun openLink() {
        // Without an "id" extra, no screen is opened.
        if (!intent.hasExtra("id")) return
        // The first non-empty segment of "path" picks both the screen and the extra key. For
        // example, "/group/x" splits into "", "group", "x", so GroupCenterActivity receives
        // "groupId". A missing path or an unknown segment returns without opening anything.
        val (target, key) = when (intent.getStringExtra("path")?.split("/")?.firstOrNull { it.isNotEmpty() }) {
            "member" -> MemberCenterActivity::class.java to "memberId"
            "chanage" -> PreviewChanageChatActivity::class.java to "chanageId"
            "saishi" -> SaishiCenterActivity::class.java to "saishiId"
            "group" -> GroupCenterActivity::class.java to "groupId"
            else -> return
        }
        // If "id" is not an int extra, getIntExtra falls back to 0.
        startActivity(Intent(this, target).putExtra(key, intent.getIntExtra("id", 0)))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(itemBean: noticeEvent) {
        // Only the "invite" and "notice" types are handled; the bus delivers other types here, and
        // they are ignored.
        if (itemBean.type == "invite") {
            // The Ref.IntRef starts at 0, which is neither 1 nor 2, so accepting opens the channel
            // whether or not it is personal.
            val item = Gson().fromJson(itemBean.data, notice::class.java)
            AlertDialog.Builder(this).setMessage(item.text)
                .setPositiveButton(R.string.tongyi, AcceptYaoqingNavigateClickListener(item, Ref.IntRef(), this))
                .setNegativeButton(R.string.quxiao, AcceptYaoqingClickListener(item))
                .setNeutralButton(R.string.chakan, OpenChannelClickListener(item, this)).show()
        } else if (itemBean.type == "notice") {
            val item = Gson().fromJson(itemBean.data, sys::class.java)
            // Within a notice, only the "relation" and "canyu" kinds raise a dialog; any other
            // kind shows nothing.
            if (item.type == "relation") {
                AlertDialog.Builder(this).setMessage(item.text)
                    .setPositiveButton(R.string.tongyi, AcceptRelationClickListener(item, this))
                    .setNegativeButton(R.string.quxiao, RejectRelationClickListener(item, this)).show()
            } else if (item.type == "canyu") {
                // Here the negative button only dismisses the dialog; it sends nothing.
                AlertDialog.Builder(this).setMessage(item.text)
                    .setPositiveButton(R.string.tongyi, JoinChanageClickListener(item))
                    .setNegativeButton(R.string.quxiao, DismissClickListener()).show()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering stops the bus from delivering events to a destroyed activity.
        EventBus.getDefault().unregister(this)
    }
}
