/*
 * Lets the user pick a future date and time and submit it, with a title and description, for the
 * id passed in the host activity's intent. On success it returns the chosen time and title to the
 * caller and closes the activity. initData wires the picker and the submit button, SubmitPresenter
 * sends the request, and the onSuccess, onFail and onFinnally callbacks handle the outcome.
 * chooseDate is shared by the picker, the submit step and the result step.
 */
package tech.pelvira.www.nani.chanage

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import com.github.florent37.singledateandtimepicker.dialog.SingleDateAndTimePickerDialog
import java.lang.ref.WeakReference
import java.util.Date
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.base.BaseFragment
import tech.pelvira.www.nani.databinding.FragmentYuyueSubBinding
import tech.pelvira.www.nani.intl.presenterRe
import tech.pelvira.www.nani.models.urls.datamodel.returnData
import tech.pelvira.www.nani.presenters.SubmitPresenter
import tech.pelvira.www.nani.utils.TimeUtil

class SubYuyueFragment : BaseFragment(), presenterRe {
    lateinit var binding: FragmentYuyueSubBinding
    lateinit var presenter: SubmitPresenter
    var chooseDate = Date()
    val delegate: SubmitPresenter by lazy { SubmitPresenter(WeakReference(this)) }
    override fun initView(inflater: LayoutInflater): View {
        binding = FragmentYuyueSubBinding.inflate(inflater)
        return binding.root
    }

    override fun initData() {
        activity?.let{
            // Falls back to 0 when the intent carries no id.
            val chanageId  = it.intent.getIntExtra("chanageId",0)
            presenter = SubmitPresenter(WeakReference(this))
            context?.let{
                // The picker opens at the last chosen date and refuses dates before now; picking a
                // date stores it and shows it, formatted, in timeStr.
                binding.planTime.setOnClickListener {view->
                    SingleDateAndTimePickerDialog.Builder(context)
                        .bottomSheet()
                        .curved()
                        .minDateRange(Date())
                        .backgroundColor(view.context.getColor(R.color.lighterColor))
                        .mainColor(view.context.getColor(R.color.colorBlue))
                        .displayAmPm(false)
                        ?.defaultDate(chooseDate)
                        ?.listener { date ->
                            chooseDate = date
                            binding.timeStr.text = TimeUtil.dateToString(date)
                        }
                        ?.display()
                }
                binding.submitBtn.setOnClickListener {
                    // If timeStr still holds this literal, no date has been picked yet, so nothing
                    // is submitted.
                    if(binding.timeStr.text == "选择时间"){
                        myToast("请选择时间")
                        return@setOnClickListener
                    }

                    // The server gets planTime formatted by dateToBeijingString, while the screen
                    // and the returned result use dateToString.
                    presenter.submit(
                        "/personalYuyue",
                        listOf("chanageId" to chanageId, "title" to binding.titles.text, "des" to binding.des.text,"planTime" to TimeUtil.dateToBeijingString(chooseDate))
                    )
                }
            }

        }
    }

    override fun onSuccess(item: returnData) {
        super.onSuccess()
        myToast("发布成功")
        val intent = Intent()
        intent.putExtra("planTime",TimeUtil.dateToString(chooseDate))
        intent.putExtra("yuyueTitle", binding.titles.text)
        // The caller receives the display-formatted time under planTime and the entered title
        // under yuyueTitle.
        activity?.setResult(Activity.RESULT_OK,intent)
        activity?.finish()
    }
    override fun onFail(msg:String){
        super.onFail(msg)
        // The activity check stops the toast and the button reset from running once the fragment
        // has no activity.
        if(activity!=null){
            myToast(msg)
            binding.submitBtn.setLoading(false)
        }
    }
    override fun onFinnally() {
        super.onFinnally()
        if(activity!=null){
            binding.submitBtn.setLoading(false)
        }
    }
    override fun onLoading(title: String, num: Float) {

    }
}
