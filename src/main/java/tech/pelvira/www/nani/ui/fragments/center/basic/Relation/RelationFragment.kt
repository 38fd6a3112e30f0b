/*
 * Shows a member's relation list in a black-backed RecyclerView. When that member is the logged-in
 * user, it also turns the host WebActivity's header button into an entry point for applying for a
 * relation. initData paints the backgrounds, starts an asynchronous Fuel GET for the list and then
 * sets up the header. The list itself is bound later by initView(data), called from the response
 * callback. Both methods read memberId from the host activity's intent.
 */
package tech.pelvira.www.nani.ui.fragments.center.basic.Relation

import android.content.Intent
import android.content.res.ColorStateList
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.gson.responseObject
import com.github.kittinunf.result.Result

import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.base.BaseFragment
import tech.pelvira.www.nani.intl.OnItemClickListener
import tech.pelvira.www.nani.models.urls.datamodel.Relations
import tech.pelvira.www.nani.models.urls.net.res_relations
import tech.pelvira.www.nani.ui.activitys.WebActivity
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.widget.MyTextView
import tech.pelvira.www.nani.widget.gift.RelationAdapter

class RelationFragment : BaseFragment() {

  override fun initView(): View {
    return View.inflate(activity, R.layout.fragment_tiaozhan_sub, null)
  }

  override fun initData() {
    super.initData()

    view?.setBackgroundColor(requireContext().getColor(R.color.black0))
    this.requireView().findViewById<LinearLayout>(R.id.content).setBackgroundColor(requireContext().getColor(R.color.black0))
    this.requireView().findViewById<RecyclerView>(R.id.recyclerView).setBackgroundColor(requireContext().getColor(R.color.black0))
    // If there is no host activity, no intent or no "memberId" extra, the id falls back to 0.
    val memberId = activity?.intent?.getIntExtra("memberId", 0) ?: 0
    // The request runs asynchronously, so the header setup below runs before the list arrives.
    Fuel.get("/relationList?memberId=${memberId}").responseObject<res_relations> { _, _, result ->
      when (result) {
        is Result.Success -> {
          // Success is judged by the status field in the response body: any value other than 200
          // shows the server's msg instead of the list.
          if (result.value.status == 200) {
            initView(result.value.data)
          } else {
            util.showTip(result.value.msg,1)
          }
        }
        is Result.Failure -> {
          // A failure with no message still shows a tip, with an empty string.
          util.showTip(result.error.message ?: "", 1)
        }
      }
    }

    // The header is changed only for the user's own list and only when hosted by a WebActivity.
    if (memberId == AppApplication.userinfo.id) {
      //我自己
      if (activity is WebActivity) {
        (activity as WebActivity).findViewById<LinearLayout>(R.id.btnM).visibility=View.VISIBLE
        (activity as WebActivity).findViewById<MyTextView>(R.id.btnT).setText("申请")
        (activity as WebActivity).findViewById<ImageView>(R.id.btnI).setImageResource(R.drawable.xindong)

        (activity as WebActivity).findViewById<ConstraintLayout>(R.id.navii).setBackgroundColor(requireContext().getColor(R.color.black0))
        (activity as WebActivity).findViewById<ImageView>(R.id.back).imageTintList= ColorStateList.valueOf(requireContext().getColor(R.color.white))
        (activity as WebActivity).findViewById<LinearLayout>(R.id.btnM).setOnClickListener {
          util.popBottomView(requireActivity(), listOf("CP", "闺蜜", "基友", "师徒"), object : OnItemClickListener {
            override fun onclick(text: String, index: Int) {
              val intent = Intent(this@RelationFragment.context, WebActivity::class.java)
              // Picking an option opens another WebActivity with the popup's index as "typeS"; for
              // example, choosing the second option passes 1.
              intent.putExtra("type", "申请关系")
              intent.putExtra("typeS", index)
              this@RelationFragment.startActivity(intent)
            }
          })
        }
      }
    }

  }

  /**
   * Skips binding when the fragment no longer has a context, since the response may arrive after
   * it is detached.
   */
  fun initView(data: ArrayList<Relations>) {
    context?.let {
      this.requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(context)
      // Reads memberId the same way as initData, so the adapter gets the id the list was requested
      // for.
      val memberId = activity?.intent?.getIntExtra("memberId", 0) ?: 0
      val adapter = RelationAdapter(this@RelationFragment, memberId)
      adapter.setData(data)
      this.requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter

    }

  }

}
