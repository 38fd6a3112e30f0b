/*
 * Shows a paged, searchable list of BackImg music entries for one chanageId and lets each row play
 * or add a track. The presenter made in getSpecialPresenter is kept in pres so updateData1 can
 * later replace its search params. playId marks the track shown as playing and is read by each
 * MusicItemView as it binds. Playing posts the toggled item on EventBus, adding posts to the
 * server, and both reload the list only while the fragment has a context.
 */
package tech.pelvira.www.nani.ui.NewZhibo.music

import androidx.recyclerview.widget.RecyclerView

import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.gson.responseObject
import com.github.kittinunf.result.failure
import com.github.kittinunf.result.success
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import org.greenrobot.eventbus.EventBus

import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.base.BaseListFragment
import tech.pelvira.www.nani.base.BaseListPresenter
import tech.pelvira.www.nani.models.urls.datamodel.BackImg
import tech.pelvira.www.nani.models.urls.net.res_general
import tech.pelvira.www.nani.presenters.MusicPresenter
import tech.pelvira.www.nani.widget.TipView

class MusicFragment : BaseListFragment<BackImg>() {
    lateinit var pres: MusicPresenter
    var chanageId: Int = 0
    var playId: Int = 0
    var chooseChanageId: Int = 0
    var isMe = 0
    override fun initData() {
        // Each id falls back to 0 when there is no activity or no such extra; both are read before
        // super.initData() runs.
        playId = activity?.intent?.getIntExtra("playId", 0) ?: 0
        chanageId = activity?.intent?.getIntExtra("chanageId", 0) ?: 0
        super.initData()
    }

    fun updateData1(index: Int, name: String) {
        // Index 0 limits the search to this fragment's channel, 1 sets isMe to 1 with no channel,
        // and 2 clears both; any other index keeps the previous selection.
        if (index == 0) {
            chooseChanageId = chanageId
            isMe = 0
        } else if (index == 1) {
            chooseChanageId = 0
            isMe = 1
        } else if (index == 2) {
            chooseChanageId = 0
            isMe = 0
        }
        // If getSpecialPresenter has not run yet, the selection is stored but no search is sent.
        if (this::pres.isInitialized) {
            // The chosen id goes under the chanageId key and the fragment's own id under
            // chooseChanageId.
            pres.params = listOf(
                "name" to name, "isMe" to isMe, "chanageId" to chooseChanageId,
                "chooseChanageId" to chanageId
            )
            pres.p = 1
            updateData(true)
        }
    }

    override fun getSpecialPresenter(): BaseListPresenter<BackImg> {
        pres = MusicPresenter(this, "/searchMusic")
        pres.params = listOf("chanageId" to chanageId)
        return pres
    }

    override fun getList(response: List<BackImg>?): List<BackImg>? {
        return response
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.destoryView()
    }

    override fun refreshData() {
        // Scrolls to the top, then starts a refresh; the !! calls throw if the view is already
        // gone.
        getView()!!.findViewById<RecyclerView>(R.id.recyclerView).smoothScrollToPosition(0)
        getView()!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
    }

    fun playMusic(item: BackImg) {
        // Toggle: with playId 5, tapping item 5 marks it unused and sets playId to 0, while
        // tapping item 7 marks it used and sets playId to 7.
        if (item.id == this.playId) {
            item.set_use(0)
            playId = 0
        } else {
            item.set_use(1)
            playId = item.id
        }
        EventBus.getDefault().post(item)

        // Reloading rebinds the rows so their play and pause icons match the new playId; it is
        // skipped once there is no context.
        if (context != null) {
            updateData()
        }

    }

    fun addMusic(item: BackImg) {
        Fuel.post(
            "/addMusic",
            listOf(
                "musicId" to item.id, "chanageId" to chanageId
            )
        ).responseObject<res_general> { _, _, result ->
            result.success {
                // A parsed reply with a status other than 200 shows the server's msg instead of
                // reloading.
                if (result.get().status == 200) {
                    if (context != null) {
                        updateData()
                    }
                } else {
                    myToast(result.get().msg)
                }
            }
            result.failure {
                // A failed host lookup gets a fixed network tip; any other failure shows its
                // message, or the error's string form when there is no message.
                if (it.localizedMessage?.contains("Unable to resolve host") == true) {
                    TipView.instance?.show("网络可能断开了", 1)
                } else {
                    TipView.instance?.show(it.localizedMessage ?: it.toString())
                }
            }
        }
    }

    override fun getSpecialAdapter(): BaseListAdapter<BackImg> {
        return MusicAdapter(this)
    }
}
