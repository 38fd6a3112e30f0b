/*
 * Collects a title, a description and a planned time from a form and submits them through
 * SubmitPresenter to "/personalYuyue". On success it returns the chosen time and the title to the
 * hosting activity as its result, then finishes that activity. initData wires up the time-picker
 * row and the submit button. The picker's listener writes chooseDate and the time label, and the
 * submit handler reads both.
 */
package tech.pelvira.www.nani.ui.NewZhibo

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import com.github.florent37.singledateandtimepicker.dialog.SingleDateAndTimePickerDialog
import java.lang.ref.WeakReference
import java.util.Date
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.base.BaseFragment
import tech.pelvira.www.nani.intl.presenterRe
import tech.pelvira.www.nani.models.urls.datamodel.returnData
import tech.pelvira.www.nani.presenters.SubmitPresenter
import tech.pelvira.www.nani.utils.TimeUtil
import tech.pelvira.www.nani.widget.LoadingButton
import tech.pelvira.www.nani.widget.MyTextView
import tech.pelvira.www.nani.widget.edittextView

/**
 * Implements presenterRe so the presenter, which holds only a weak reference to this fragment, can
 * report onSuccess, onFail and onFinnally back here.
 */
class SubYuyueFragment : BaseFragment(), presenterRe {

    override fun onFail(msg: String) {
        super.onFail(msg)
        myToast(msg)
        // Turns off the button's loading state so the user can submit again after a failure.
        requireView().findViewById<LoadingButton>(R.id.submitBtn).setLoading(false)
    }

    override fun onSuccess(item: returnData) {
        super.onSuccess()
        myToast("发布成功")
        val intent = Intent()
        // Formats the time with dateToString, the same form the picker listener writes into the
        // time label.
        intent.putExtra("planTime",TimeUtil.dateToString(chooseDate))
        intent.putExtra("yuyueTitle",requireView().findViewById<edittextView>(R.id.titles).text)
        activity?.setResult(Activity.RESULT_OK,intent)
        activity?.finish()
    }

    override fun onLoading(title: String, num: Float) {

    }

    override fun onFinnally() {
        super.onFinnally()
        requireView().findViewById<LoadingButton>(R.id.submitBtn).setLoading(false)
    }


    val delegate by lazy {  SubmitPresenter(WeakReference(this)) }

    lateinit var presenter:SubmitPresenter
    override fun initView(): View? {
        return View.inflate(activity, R.layout.fragment_yuyue_sub, null)
    }



    /**
     * Starts as the moment the fragment is created, serves as the picker's default, and is
     * replaced each time the picker returns a date.
     */
    var chooseDate = Date();
    override fun initData() {
        activity?.let {
            // Falls back to 0 when the launching intent carries no "chanageId" extra.
            val chanageId =  it.intent.getIntExtra("chanageId",0)
            // Must be assigned before the submit handler runs, because reading a lateinit property
            // before assignment throws.
            presenter = SubmitPresenter(WeakReference(this))
            if (context != null){
                requireView().findViewById<LinearLayout>(R.id.planTime).setOnClickListener {
                    SingleDateAndTimePickerDialog.Builder(context)
                        .bottomSheet()
                        .curved()
                        .minDateRange(Date())
                        .backgroundColor(it.context.getColor(R.color.lighterColor))
                        .mainColor(it.context.getColor(R.color.colorBlue))
                        .displayAmPm(false)
                        ?.defaultDate(chooseDate)
                        ?.listener  {
                            back ->
                            chooseDate = back
                            requireView().findViewById<MyTextView>(R.id.timeStr).text = TimeUtil.dateToString(back)
                        }
                        ?.display()

                }



                requireView().findViewById<LoadingButton>(R.id.submitBtn).setOnClickListener {
                    // Only the picker listener rewrites this label, so if it still equals this
                    // literal, no time has been picked and nothing is submitted.
                    if (requireView().findViewById<MyTextView>(R.id.timeStr).text == "选择时间"){
                        myToast("请选择时间")
                        return@setOnClickListener
                    }
                    // Sends planTime as dateToBeijingString rather than the dateToString form
                    // shown in the label and returned on success.
                    presenter.submit("/personalYuyue",listOf("chanageId" to chanageId,"title" to requireView().findViewById<edittextView>(R.id.titles).text,
                        "des" to requireView().findViewById<edittextView>(R.id.des).text,"planTime" to TimeUtil.dateToBeijingString(chooseDate)))
                }

            }


        }
    }



}
