/*
 * Shows a member's relation list in a RecyclerView on a black background, inside a WebActivity
 * host. initData reads the "memberId" intent extra, requests the list through Fuel, and passes a
 * status-200 reply to the initView(data) overload, which builds the adapter; any other reply or a
 * failure shows a tip instead. binding is only set in initView(inflater), so it must already be
 * inflated when initData runs. When the member is the logged-in user, the navigation bar's btnM
 * button opens a bottom picker that starts a new WebActivity for a relation request.
 */
package tech.pelvira.www.nani.fragments.center.basic.Relation

import android.content.Intent
import android.view.LayoutInflater
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.gson.responseObject
import com.github.kittinunf.result.Result

import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.WebActivity
import tech.pelvira.www.nani.base.BaseFragment
import tech.pelvira.www.nani.databinding.FragmentTiaozhanSubBinding
import tech.pelvira.www.nani.intl.OnItemClickListener
import tech.pelvira.www.nani.models.urls.datamodel.Relations
import tech.pelvira.www.nani.models.urls.net.res_relations
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.widget.gift.RelationAdapter

class RelationFragment : BaseFragment() {

    lateinit var binding: FragmentTiaozhanSubBinding

    override fun initView(inflater: LayoutInflater): View {
        binding = FragmentTiaozhanSubBinding.inflate(inflater)
        return binding.root
    }

    override fun initData() {
        super.initData()
        view?.setBackgroundColor(requireContext().getColor(R.color.black0))
        binding.content.setBackgroundColor(requireContext().getColor(R.color.black0))
        binding.recyclerView.setBackgroundColor(requireContext().getColor(R.color.black0))
        (activity as WebActivity).binding.navi.setBackgroundColor(requireContext().getColor(R.color.black0))
        (activity as WebActivity).binding.navi.binding.back.setImageResource(R.drawable.back_white)
        // A missing extra or a null activity yields 0, and that 0 is still sent as memberId.
        val uid = activity?.intent?.getIntExtra("memberId", 0) ?: 0
        Fuel.get("/relationList?memberId=${uid}").responseObject<res_relations> { _, _, result ->
            when (result) {
                is Result.Success -> {
                    // A parsed body can still carry a server-level error, so status decides
                    // between showing the list and showing msg.
                    if (result.value.status == 200) {
                        initView(result.value.data)
                    } else {
                        util.showTip(result.value.msg, 1)
                    }
                }
                is Result.Failure -> {
                    // Falls back to an empty tip when the error carries no message.
                    util.showTip(result.error.message ?: "", 1)
                }
            }
        }

        // Only the user's own relation page gets the request button.
        if (uid == AppApplication.userinfo.id && activity is WebActivity) {
            (activity as WebActivity).binding.navi.binding.btnM.visibility = View.VISIBLE
            (activity as WebActivity).binding.navi.binding.btnT.text = requireContext().getString(R.string.request)
            (activity as WebActivity).binding.navi.binding.btnI.setImageResource(R.drawable.xindong)
            (activity as WebActivity).binding.navi.binding.btnM.setOnClickListener {
                // The picker index follows this list order, so "CP" is 0 and the fourth entry is
                // 3.
                util.popBottomView(
                    requireActivity(),
                    listOf(
                        "CP",
                        requireContext().getString(R.string.guimi),
                        requireContext().getString(R.string.jiyou),
                        requireContext().getString(R.string.shitu)
                    ),
                    object : OnItemClickListener {
                        override fun onclick(text: String, index: Int) {
                            startActivity(Intent(context, WebActivity::class.java).apply {
                                putExtra("type", requireContext().getString(R.string.shenqingguanxi))
                                // Picking the third entry sends typeS 2 to the new screen.
                                putExtra("typeS", index)
                            })
                        }

                    })
            }
        }
    }

    fun initView(data: ArrayList<Relations>) {
        // The reply can arrive after the fragment is detached, so the list is only built while a
        // context exists.
        if (context != null) {
            binding.recyclerView?.layoutManager = LinearLayoutManager(context)
            // The adapter gets the same memberId that was used for the request, read again from
            // the intent.
            val adapter = RelationAdapter(this, activity?.intent?.getIntExtra("memberId", 0) ?: 0)
            adapter.setData(data)
            binding.recyclerView?.adapter = adapter
        }
    }
}
