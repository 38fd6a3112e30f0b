/*
 * Shows a preview form for a challenge (`chanage`) and submits it. The fragment reads a `chanage`
 * parcel from the host activity's intent and shows a `PreviewTiaozhanAdapter` in a vertically
 * spaced list. It also wires the activity's `nextStep` button. On click it checks the adapter's
 * chosen date and password, copies the adapter's fields into the `chanage`, puts the submit button
 * into its loading state and sends the fields through `SubmitPresenter` to `UrlList.CHANAGE`. The
 * callbacks then either hand the new id back with `RESULT_OK` and finish, or clear the loading
 * state; the host is always cast to `WebActivity`.
 */
package tech.pelvira.www.nani.fragments.liuchen

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import java.lang.ref.WeakReference

import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.UrlList
import tech.pelvira.www.nani.WebActivity
import tech.pelvira.www.nani.base.BaseFragment
import tech.pelvira.www.nani.databinding.FragmentTiaozhanSubBinding
import tech.pelvira.www.nani.intl.OnItemClickListener
import tech.pelvira.www.nani.intl.presenterRe
import tech.pelvira.www.nani.models.urls.datamodel.BackImg
import tech.pelvira.www.nani.models.urls.datamodel.chanage
import tech.pelvira.www.nani.models.urls.datamodel.returnData
import tech.pelvira.www.nani.presenters.SubmitPresenter
import tech.pelvira.www.nani.ui.fragments.liuchen.PreviewTiaozhanAdapter
import tech.pelvira.www.nani.utils.TimeUtil
import tech.pelvira.www.nani.utils.dp2px

class PreviewSubTiaozhanFragment : BaseFragment(), presenterRe {

    /**
     * Built on first use, with a `WeakReference` to this fragment, which implements the
     * `presenterRe` callbacks below.
     */
    val delegate: SubmitPresenter by lazy {
        SubmitPresenter(WeakReference(this@PreviewSubTiaozhanFragment))
    }

    override fun onFail(msg: String) {
        super.onFail(msg)
        // Turns off the loading state set just before the submit call; the `null` check stops a
        // crash once the fragment is detached.
        myToast(msg)
        if (activity != null) {
            (activity as WebActivity).binding.navi.binding.submitBtn.setLoading(false)
        }

    }

    override fun onSuccess(item: returnData) {
        super.onSuccess()
        val resultIntent = Intent()
        // Only the id is copied into a fresh `returnData`, so the calling screen receives just the
        // id under the key `returnData`.
        val mtRturn = returnData()
        mtRturn.id = item.id
        resultIntent.putExtra("returnData", mtRturn)
        activity?.setResult(Activity.RESULT_OK, resultIntent)
        activity?.finish()

    }

    override fun onFinnally() {
        super.onFinnally()
        // Also turns off the loading state, the same way `onFail` does.
        if (activity != null) {
            (activity as WebActivity).binding.navi.binding.submitBtn.setLoading(false)
        }
    }

    lateinit var binding: FragmentTiaozhanSubBinding
    override fun initView(inflater: LayoutInflater): View {
        binding = FragmentTiaozhanSubBinding.inflate(inflater)
        return binding.root

    }

    lateinit var adapter: PreviewTiaozhanAdapter
    override fun initData() {
        val activity = activity as WebActivity
        binding?.recyclerView?.layoutManager = LinearLayoutManager(activity)
        // The decoration below puts 10dp, converted to pixels, under each row.
        val spaceInPixels = dp2px(10, activity)
        binding?.recyclerView?.addItemDecoration(SpaceItemDecoration(spaceInPixels))
        val chanageData: chanage =
            activity.intent.getParcelableExtra<chanage>("chanageData") ?: chanage()
        // The second argument is true only when `saizhiQuanziId` is 1; the click listener passed
        // here does nothing.
        adapter = PreviewTiaozhanAdapter(requireActivity(), chanageData?.saizhiQuanziId==1,object :
    OnItemClickListener{
        override fun onclick(text: String, index: Int) {

        }

    })
        binding?.recyclerView?.adapter = adapter


        (getActivity() as WebActivity).binding.navi.binding.nextStep.visibility = android.view.View.VISIBLE
        // A `saizhi_id` of 0 labels the button "next" and any other value labels it "submit"; the
        // click handler is the same in both cases.
        if (chanageData.saizhi_id == 0) {
            (getActivity() as WebActivity).binding.navi.binding.nextStep.text =
                getString(R.string.next)

        } else {
            (getActivity() as WebActivity).binding.navi.binding.nextStep.text =
                getString(R.string.submit)
        }
        (getActivity() as WebActivity).binding.navi.binding.nextStep.setOnClickListener {
            var type = adapter.chooseType
            val chooseDate = adapter.chooseDate
            // A start time must be picked before anything is sent.
            if (chooseDate == null) {
                val string = getString(R.string.qingxuanzekaishishijian)
                myToast(string)
                return@setOnClickListener
            }
            // An empty password is allowed unless the room type is 2; otherwise it must be 4-6 characters
            if(adapter.password=="" && adapter.room_type!=2 ||adapter.password.length>=4 && adapter.password.length<=6){


            }else{
                // For example, an empty password with `room_type` 2 lands here, and so does "abc"
                // for any room type.
                val string = getString(R.string.mimazai)
                myToast(string)
                return@setOnClickListener
            }
            // Uses `chooseArticleData`, which is a default `BackImg` unless something assigns the
            // property.
            chanageData.backImg = chooseArticleData.url
            chanageData.room_type = adapter.room_type
            chanageData.level = adapter.level
            chanageData.is_organize = type
            // Gold is kept only when `is_organize` is 3; with type 1 and an adapter gold of 50, 0
            // is sent.
            if(chanageData.is_organize==3){
                chanageData.gold = adapter.gold
            }else{
                chanageData.gold = 0
            }
            chanageData.password = adapter.password
            chanageData.remark = adapter.remark.text
            // Formats the picked date with `TimeUtil.dateToBeijingString`; the earlier `null`
            // check guarantees a value here.
            chanageData.plan_time = TimeUtil.dateToBeijingString(chooseDate!!)
            (getActivity()  as WebActivity).binding.navi.binding.submitBtn.setLoading(true)
            // Each pair becomes a named request field. `saishi_id`, `groupId`, `articleId`, the
            // template fields and the id come unchanged from the incoming parcel.
            delegate.submit(
                UrlList.CHANAGE,
                listOf(
                    "level" to chanageData.level,
                    "quanziId" to chanageData.saizhiQuanziId,
                    "room_type" to chanageData.room_type,
                    "saishiId" to chanageData.saishi_id,
                    "groupId" to chanageData.groupId,
                    "articleId" to chanageData.articleId,
                    "remark" to chanageData.remark,
                    "chanage_title" to chanageData.chanage_title,
                    "gold" to chanageData.gold,
                    "password" to chanageData.password,
                    "is_organize" to chanageData.is_organize,
                    "chanageId" to chanageData.id,
                    "planTime" to chanageData.plan_time,
                    "backImg" to chanageData.backImg,
                    "subjectId" to chanageData.subjectId,
                    "saizhi_id" to chanageData.saizhi_id,
                    "templateId" to chanageData.templateId,
                    "templateType" to chanageData.templateType
                )
                )






        }


    }

    /**
     * Supplies `backImg` at submit time.
     */
    var chooseArticleData: BackImg = BackImg()
    /**
     * Progress callbacks are ignored here.
     */
    override fun onLoading(title: String, num: Float) {
    }

    inner class SpaceItemDecoration(private val space: Int) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State
        ) {
            // Only the bottom edge gets an offset, so the gap also appears under the last row.
            outRect.bottom = space

        }
    }
}
