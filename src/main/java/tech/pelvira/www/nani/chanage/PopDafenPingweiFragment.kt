/*
 * A bottom sheet that collects a score submission and sends it. When the activity is created,
 * initData builds pickers from groupList and positionList. Each pick stores an id, or for the
 * position row a name and a position value, in the chifang fields and shows the chosen text on a
 * button. Submit sends those fields, chanageId and four text inputs through SubmitPresenter to
 * "/dafen". The presenter answers through the presenterRe callbacks: success closes the sheet,
 * failure shows a tip, and onFinnally re-enables the submit button.
 */
package tech.pelvira.www.nani.chanage

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import java.lang.ref.WeakReference

import tech.pelvira.www.nani.databinding.DafenEditBinding
import tech.pelvira.www.nani.intl.OnItemClickListener
import tech.pelvira.www.nani.intl.presenterRe
import tech.pelvira.www.nani.models.urls.datamodel.SaizhiGroup
import tech.pelvira.www.nani.models.urls.datamodel.SaizhiPosition
import tech.pelvira.www.nani.models.urls.datamodel.returnData
import tech.pelvira.www.nani.presenters.SubmitPresenter
import tech.pelvira.www.nani.utils.util

/**
 * Implements presenterRe so SubmitPresenter can report results back to this sheet.
 */
class PopDafenPingweiFragment : BottomSheetDialogFragment(), presenterRe {
    lateinit var presenter: SubmitPresenter
    lateinit var binding: DafenEditBinding
    var headT = ""
    /**
     * chifang, chifang1 and chifang2 hold the id of the group picked for their row, and stay 0 if
     * that row is never picked.
     */
    var chifang: Int = 0
    var chifang1: Int = 0
    var chifang2: Int = 0
    /**
     * chifang3 holds the picked position's roleName, while chifang3Id holds that entry's position
     * field, not its list index.
     */
    var chifang3: String = ""
    var chifang3Id: Int = 0
    var chanageId: Int = 0
    /**
     * Both lists are expected to be filled before initData runs; an empty list gives a picker with
     * no choices.
     */
    var positionList: ArrayList<SaizhiPosition> = arrayListOf()
    var groupList: ArrayList<SaizhiGroup> = arrayListOf()

    /**
     * The context check skips dismiss when the fragment is no longer attached.
     */
    override fun onSuccess(item: returnData) {
        if (context != null) {
            dismiss()
        }
    }

    override fun onLoading(title: String, num: Float) {

    }

    override fun onFail(msg: String) {
        if (context != null) {
            util.showTip(msg)
        }
    }

    /**
     * Undoes the loading state that the submit click sets, unless the fragment has lost its
     * context.
     */
    override fun onFinnally() {
        if (context != null) {
            binding.submitBtn.visibility = View.VISIBLE
            binding.submitBtn.isLoading = false
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DafenEditBinding.inflate(inflater)
        return binding.root
    }

    /**
     * initData reads binding, so it has to run after onCreateView has inflated it.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initData()
    }

    fun initData(){
        // Names keep groupList order, so a picker index maps straight back to groupList[index];
        // the list is built once and shared by the three group rows.
        val roleList= arrayListOf<String>().apply {
            groupList.forEach {
                add(it.name)
            }
        }
        // Each group row has two views, operate and btn, with the same handler; picking the second
        // name sets chifang to groupList[1].id and shows that name on btn.
        binding.operate.setOnClickListener {
            util.popBottomView(requireActivity(), roleList, object : OnItemClickListener {
                override fun onclick(text: String, index: Int) {
                    this@PopDafenPingweiFragment.chifang =groupList[index].id
                    binding.btn.text = text
                }
            })
        }
        binding.btn.setOnClickListener {
            util.popBottomView(requireActivity(), roleList, object : OnItemClickListener {
                override fun onclick(text: String, index: Int) {
                    this@PopDafenPingweiFragment.chifang =groupList[index].id
                    binding.btn.text = text
                }
            })
        }
        binding.operate1.setOnClickListener {
            util.popBottomView(requireActivity(), roleList, object : OnItemClickListener {
                override fun onclick(text: String, index: Int) {
                    this@PopDafenPingweiFragment.chifang1 =groupList[index].id
                    binding.btn1.text = text
                }
            })
        }
        binding.btn1.setOnClickListener {
            util.popBottomView(requireActivity(), roleList, object : OnItemClickListener {
                override fun onclick(text: String, index: Int) {
                    this@PopDafenPingweiFragment.chifang1 =groupList[index].id
                    binding.btn1.text = text
                }
            })
        }
        binding.operate2.setOnClickListener {
            util.popBottomView(requireActivity(), roleList, object : OnItemClickListener {
                override fun onclick(text: String, index: Int) {
                    this@PopDafenPingweiFragment.chifang2 =groupList[index].id
                    binding.btn2.text = text
                }
            })
        }
        binding.btn2.setOnClickListener {
            util.popBottomView(requireActivity(), roleList, object : OnItemClickListener {
                override fun onclick(text: String, index: Int) {
                    this@PopDafenPingweiFragment.chifang2 =groupList[index].id
                    binding.btn2.text = text
                }
            })
        }
        binding.operate3.setOnClickListener {
            // position names are collected on each click
            val roleList1= arrayListOf<String>().apply {
                positionList.forEach {
                    add(it.roleName)
                }
            }
            // The index from the picker points into positionList, which the names were just built
            // from in the same order.
            util.popBottomView(requireActivity(), roleList1, object : OnItemClickListener {
                override fun onclick(text: String, index: Int) {
                    this@PopDafenPingweiFragment.chifang3 = text
                    this@PopDafenPingweiFragment.chifang3Id = positionList[index].position
                    binding.btn3.text = text
                }
            })
        }
        binding.btn3.setOnClickListener {
            val roleList1= arrayListOf<String>().apply {
                positionList.forEach {
                    add(it.roleName)
                }
            }
            util.popBottomView(requireActivity(), roleList1, object : OnItemClickListener {
                override fun onclick(text: String, index: Int) {
                    this@PopDafenPingweiFragment.chifang3 = text
                    this@PopDafenPingweiFragment.chifang3Id = positionList[index].position
                    binding.btn3.text = text
                }
            })
        }
        // The presenter holds this fragment only through a WeakReference, so it does not keep the
        // fragment from being collected.
        presenter = SubmitPresenter(WeakReference(this))
        binding.submitBtn?.setOnClickListener{
            // The button stays in the loading state until onFinnally resets it.
            binding.submitBtn.isLoading = true
            // The des fields are read at click time, so the values sent are whatever the four
            // inputs hold when submit is pressed.
            presenter.submit("/dafen", listOf(
                "chanageId" to chanageId,
                "chifang" to chifang,
                "chifang1" to chifang1,
                "chifang2" to chifang2,
                "chifang3" to chifang3,
                "chifang3P" to chifang3Id,
                "des" to binding.des.text,
                "des1" to binding.des1.text,
                "des2" to binding.des2.text,
                "des3" to binding.des3.text
            ))
        }
    }
}
