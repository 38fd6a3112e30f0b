/*
 * A RelativeLayout that lets the user pick how a vote item is answered. Tapping its text opens a
 * drop-down popup with four choices, and the two vote choices open a multi-select dialog that
 * lists role names or position numbers. A confirmed non-empty selection writes a readable label
 * into the text view, stores the matching comma-joined values in ids, sets type and closes the
 * popup. roleList and positionList must be filled before the user taps, because the handlers read
 * them only then.
 */
package tech.pelvira.www.nani.widget.Toupiao

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.ihidea.multilinechooselib.MultiLineChooseLayout

import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.models.urls.datamodel.SaizhiPosition
import tech.pelvira.www.nani.models.urls.datamodel.SaizhiRole
import tech.pelvira.www.nani.widget.MyTextView

class ToupiaoItemVoteType : RelativeLayout {
    /**
     * Set by the popup: 0 for opinion and 3 for quitBtn. vote_for and vote_for_position set 1 or 2
     * when tapped, and a non-empty submit then sets 0 or 1. Cancelling a dialog leaves the 1 or 2
     * in place.
     */
    public var type: Int = 0
    // Comma-separated role ids or position numbers of the current selection
    public var ids = ""
    public var roleList: List<SaizhiRole> = ArrayList()
    /**
     * Only its size is read, to number the position choices.
     */
    public var positionList: List<SaizhiPosition> = ArrayList()
    /**
     * Runs before the secondary constructor bodies, so roleList and positionList are still empty
     * here. The click handlers see the assigned lists because they read the fields at tap time.
     */
    init {
        View.inflate(context, R.layout.toupiao_vote_type, this)
        findViewById<MyTextView>(R.id.text).setOnClickListener {
            // A new popup and content view are built on every tap.
            val contentView = View.inflate(context, R.layout.vote_type_list, null)
            val mPopWindow = PopupWindow(contentView)
            mPopWindow.isFocusable = true
            mPopWindow.width = ViewGroup.LayoutParams.WRAP_CONTENT
            mPopWindow.height = ViewGroup.LayoutParams.WRAP_CONTENT
            mPopWindow.showAsDropDown(findViewById<ImageView>(R.id.arrow))
            val opinion = contentView.findViewById<TextView>(R.id.opinion)
            val vote_for = contentView.findViewById<TextView>(R.id.vote_for)
            val vote_for_position = contentView.findViewById<TextView>(R.id.vote_for_position)
            val quitBtn = contentView.findViewById<TextView>(R.id.quitBtn)
            opinion.setOnClickListener {
                mPopWindow.dismiss()
                type = 0
            }
            vote_for.setOnClickListener {
                type = 1
                val arrayList = ArrayList<String>()
                roleList.forEach{
                    arrayList.add(it.name)
                }
                // Declared before show so that the cancel and submit handlers can close the dialog
                // once it is assigned below.
                var dialog: AlertDialog? = null
                val view=View.inflate(context, R.layout.multi_select,null)
                val quit = view.findViewById<TextView>(R.id.cancel)
                val submit = view.findViewById<TextView>(R.id.submit)
                val multi_limit_layout = view.findViewById<MultiLineChooseLayout>(R.id.flowLayout)
                quit.setOnClickListener {
                    dialog?.dismiss()
                }
                submit.setOnClickListener {
                    var text = ""
                    var ids = ""
                    // Selected indices map straight into roleList because the labels were built in
                    // the same order. Picking indices 0 and 2 of roles A(5), B(7), C(9) gives the
                    // text A,C and the ids 5,9 once the leading comma is cut.
                    multi_limit_layout.allItemSelectedIndex.forEach {
                        text = "$text,${roleList[it].name}"
                        ids = "$ids,${roleList[it].id}"
                    }
                    // With nothing selected, the label and ids keep their earlier values and the
                    // popup stays open; only the dialog closes.
                    if(text != "") {
                        findViewById<MyTextView>(R.id.text).text = text.substring(1)
                        this.ids = ids.substring(1)
                        type = 0
                        mPopWindow.dismiss()
                    }
                    dialog?.dismiss()
                }
                view.findViewById<MultiLineChooseLayout>(R.id.flowLayout).list=arrayList
                view.findViewById<MultiLineChooseLayout>(R.id.flowLayout).setOnItemClickListener { position, s ->

                }
                // Throws if the view has no context.
                val builder = AlertDialog.Builder(context!!)
                dialog = builder.setView(view).show()
            }
            vote_for_position.setOnClickListener {
                type = 2
                var dialog: AlertDialog? = null
                val arrayList = ArrayList<String>()
                // Labels run from 1 to n, one per position, so index i stands for number i+1.
                for(i in 0 until positionList.size) arrayList.add((i + 1).toString())
                val view=View.inflate(context, R.layout.multi_select,null)
                val quit = view.findViewById<TextView>(R.id.cancel)
                val submit = view.findViewById<TextView>(R.id.submit)
                val multi_limit_layout = view.findViewById<MultiLineChooseLayout>(R.id.flowLayout)
                quit.setOnClickListener {
                    dialog?.dismiss()
                }
                submit.setOnClickListener {
                    var text = ""
                    var ids = ""
                    multi_limit_layout.allItemSelectedIndex.forEach {
                        // Indices 0 and 2 give the label 1号,3号 and the ids 1,3.
                        text = "$text,${it + 1}号"
                        ids = "$ids,${it + 1}"
                    }
                    if(text != "") {
                        findViewById<MyTextView>(R.id.text).text = text.substring(1)
                        this.ids = ids.substring(1)
                        type = 1
                        mPopWindow.dismiss()
                    }
                    dialog?.dismiss()
                }
                view.findViewById<MultiLineChooseLayout>(R.id.flowLayout).list=arrayList
                view.findViewById<MultiLineChooseLayout>(R.id.flowLayout).setOnItemClickListener { position, s ->

                }
                val builder = AlertDialog.Builder(context!!)
                dialog = builder.setView(view).show()
            }
            quitBtn.setOnClickListener {
                // Only records type 3 and closes the popup; ids and the label keep any earlier
                // selection.
                type = 3
                mPopWindow.dismiss()
            }
        }
    }
    constructor(context: Context?, roleList: List<SaizhiRole>, positionList: List<SaizhiPosition>) : super(context){
        this.roleList = roleList
        this.positionList = positionList
    }
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
}
