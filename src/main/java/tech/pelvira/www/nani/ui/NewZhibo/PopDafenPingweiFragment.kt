/*
 * A bottom-sheet dialog that collects a scoring form and posts it to "/dafen" through
 * SubmitPresenter. The form holds four picks made from pop-up lists and four free-text notes.
 * Three pickers choose from groupList and one from positionList. initData, run from
 * onActivityCreated, wires tap handlers that store the chosen entry's id in a chifang field and
 * show its label in the matching MyTextView. The fragment is its own presenterRe callback: a
 * success closes the sheet, a failure shows the message, and onFinnally restores the submit
 * button.
 */
package tech.pelvira.www.nani.ui.NewZhibo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import java.lang.ref.WeakReference

import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.intl.OnItemClickListener
import tech.pelvira.www.nani.intl.presenterRe
import tech.pelvira.www.nani.models.urls.datamodel.SaizhiGroup
import tech.pelvira.www.nani.models.urls.datamodel.SaizhiPosition
import tech.pelvira.www.nani.models.urls.datamodel.returnData
import tech.pelvira.www.nani.presenters.SubmitPresenter
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.widget.LoadingButton
import tech.pelvira.www.nani.widget.MyTextView

class PopDafenPingweiFragment : BottomSheetDialogFragment(), presenterRe {
    /**
     * Only read here: it is sent with whatever value it holds, 0 by default.
     */
    var chanageId: Int = 0
    /**
     * chifang, chifang1 and chifang2 hold SaizhiGroup ids picked from groupList, and stay 0 until
     * a pick is made.
     */
    var chifang: Int = 0
    var chifang1: Int = 0
    var chifang2: Int = 0
    lateinit var presenter: SubmitPresenter
    /**
     * Holds the position of the chosen SaizhiPosition, while chifang3 holds its roleName; they
     * default to 0 and "".
     */
    var chifang3Id: Int = 0
    var headT: String = ""
    var chifang3: String = ""
    var positionList: ArrayList<SaizhiPosition> = arrayListOf()
    var groupList: ArrayList<SaizhiGroup> = arrayListOf()


    override fun    onSuccess(item: returnData) {
        // The callback can arrive after the fragment has detached; without the context check,
        // dismiss and requireView could throw on a dead fragment.
        if (context != null)
            dismiss()

    }

    override fun onFail(msg: String) {
        if (context != null)
            util.showTip(msg)

    }

    /**
     * Undoes the loading state set by the submit click handler, so the button can be pressed
     * again.
     */
    override fun onFinnally() {
        if (context != null) {
            (requireView().findViewById<LoadingButton>(R.id.submitBtn)).visibility = View.VISIBLE
            (requireView().findViewById<LoadingButton>(R.id.submitBtn)).setLoading(false)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated with no parent, so the root gets no layout params from a container.
        return View.inflate(activity, R.layout.dafen_edit, null)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initData()

    }

    fun initData() {
        // The group names are read only once, here. A pop-up index is mapped back into groupList
        // by position, so groupList must not change after this point or a pick could hit the wrong
        // group or go out of range.
        var list = arrayListOf<String>()
        groupList.forEach { list.add(it.name) }
        // Each picker has two tap targets, its row and its label, and both do the same thing.
        // Choosing the second name, for example, sets chifang to groupList[1].id.
        requireView().findViewById<LinearLayout>(R.id.operate).setOnClickListener {
            util.popBottomView(requireActivity(), list, object : OnItemClickListener {
                override fun onclick(text: String, index: Int) {
                    chifang = groupList[index].id
                    requireView().findViewById<MyTextView>(R.id.btn).text = text
                }
            })
        }

        requireView().findViewById<MyTextView>(R.id.btn).setOnClickListener {
            util.popBottomView(requireActivity(), list, object : OnItemClickListener {
                override fun onclick(text: String, index: Int) {
                    chifang = groupList[index].id
                    requireView().findViewById<MyTextView>(R.id.btn).text = text
                }
            })
        }
        // Same pattern for the second and third group pickers, which write chifang1 and chifang2.
        requireView().findViewById<LinearLayout>(R.id.operate1).setOnClickListener {
            util.popBottomView(requireActivity(), list, object : OnItemClickListener {
                override fun onclick(text: String, index: Int) {
                    chifang1 = groupList[index].id
                    requireView().findViewById<MyTextView>(R.id.btn1).text = text
                }
            })
        }

        requireView().findViewById<MyTextView>(R.id.btn1).setOnClickListener {
            util.popBottomView(requireActivity(), list, object : OnItemClickListener {
                override fun onclick(text: String, index: Int) {
                    chifang1 = groupList[index].id
                    requireView().findViewById<MyTextView>(R.id.btn1).text = text
                }
            })
        }
        requireView().findViewById<LinearLayout>(R.id.operate2).setOnClickListener {
            util.popBottomView(requireActivity(), list, object : OnItemClickListener {
                override fun onclick(text: String, index: Int) {
                    chifang2 = groupList[index].id
                    requireView().findViewById<MyTextView>(R.id.btn2).text = text
                }
            })
        }

        requireView().findViewById<MyTextView>(R.id.btn2).setOnClickListener {
            util.popBottomView(requireActivity(), list, object : OnItemClickListener {
                override fun onclick(text: String, index: Int) {
                    chifang2 = groupList[index].id
                    requireView().findViewById<MyTextView>(R.id.btn2).text = text
                }
            })
        }
        requireView().findViewById<LinearLayout>(R.id.operate3).setOnClickListener {
            // Unlike the group names, this list is rebuilt on every tap, so changes to
            // positionList after initData still show up.
            var list = arrayListOf<String>()
            positionList.forEach { list.add(it.roleName) }
            util.popBottomView(requireActivity(), list, object : OnItemClickListener {
                override fun onclick(text: String, index: Int) {
                    chifang3 = text
                    chifang3Id = positionList[index].position
                    requireView().findViewById<MyTextView>(R.id.btn3).text = text
                }
            })

        }
        requireView().findViewById<MyTextView>(R.id.btn3).setOnClickListener {
            var list = arrayListOf<String>()
            positionList.forEach { list.add(it.roleName) }
            util.popBottomView(requireActivity(), list, object : OnItemClickListener {
                override fun onclick(text: String, index: Int) {
                    chifang3 = text
                    chifang3Id = positionList[index].position
                    requireView().findViewById<MyTextView>(R.id.btn3).text = text
                }
            })

        }
        // The WeakReference lets the presenter call back without keeping the fragment alive.
        // presenter is lateinit and must be set before any submit tap.
        presenter = SubmitPresenter(WeakReference(this))
        requireView().findViewById<LoadingButton>(R.id.submitBtn)?.setOnClickListener {
            // The loading state stays on until onFinnally clears it.
            requireView().findViewById<LoadingButton>(R.id.submitBtn)?.setLoading(true)
            // Every value is read when the button is tapped, and chifang3Id is sent under the key
            // "chifang3P". Pickers that were never used send 0 or "".
            presenter.submit(
                "/dafen",
                listOf(
                    "chanageId" to chanageId,
                    "chifang" to chifang,
                    "chifang1" to chifang1,
                    "chifang2" to chifang2,
                    "chifang3" to chifang3,
                    "chifang3P" to chifang3Id,
                    "des" to requireView().findViewById<EditText>(R.id.des).text,
                    "des1" to requireView().findViewById<EditText>(R.id.des1).text,
                    "des2" to requireView().findViewById<EditText>(R.id.des2).text,
                    "des3" to requireView().findViewById<EditText>(R.id.des3).text
                )
            )
        }

    }

    /**
     * Progress updates are ignored.
     */
    override fun onLoading(title: String, num: Float) {

    }

}
