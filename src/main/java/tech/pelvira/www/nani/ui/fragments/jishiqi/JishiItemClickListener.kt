/*
 * Handles a pick from a three-option menu and records the choice on the current step of
 * jishiView.data.liuchen, the entry at currentIndex. Option 0 opens a multi-select dialog of role
 * names. On publish it shows the chosen names in canyu, stores their ids with fayan_type 0 and
 * calls updateData. Option 1 does the same with 1-based position numbers and fayan_type 1. Option
 * 2 sets a fixed label and fayan_type 2 at once, then dismisses the dialog held in the
 * constructor's alert.
 */
package tech.pelvira.www.nani.ui.fragments.jishiqi

import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.ihidea.multilinechooselib.MultiLineChooseLayout

import kotlin.jvm.internal.Ref

import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.intl.OnItemClickListener

/**
 * canyu is the label that shows the current choice; alert holds the dialog that offered these
 * options, and option 2 dismisses it.
 */
class JishiItemClickListener internal constructor(private val jishiView: NewJishiView, private val canyu: TextView, private val alert: Ref.ObjectRef<AlertDialog?>) : OnItemClickListener {
        override fun onclick(text: String, index: Int) {
            when(index) {
                0->{
                    // The buttons' listeners are created before the dialog exists, so they capture
                    // this ref; it is filled after show(), and until then ?.dismiss() does
                    // nothing.
                    val alert = Ref.ObjectRef<AlertDialog>()
                    //参与人
                    val roleData: MutableList<String> = mutableListOf()
                    // roleData keeps roleList's order, so a selected index i maps straight back to
                    // roleList[i].
                    for (items in jishiView.data.roleList) {
                        roleData.add(items.name)
                    }
                    val guangboView = View.inflate(jishiView.context, R.layout.multi_select, null)
                    val cancel_btn = guangboView.findViewById<TextView>(R.id.cancel)
                    val publish_btn = guangboView.findViewById<TextView>(R.id.publish)
                    val tags = guangboView.findViewById<MultiLineChooseLayout>(R.id.flowLayout)
                    cancel_btn.setOnClickListener {
                        alert.element?.dismiss()
                    }
                    publish_btn.setOnClickListener {
                        val users = tags.allItemSelectedIndex
                        var result = ""
                        var result2 = ""
                        // Each pick adds a leading comma; e.g. picking indices 0 and 2 of roles
                        // A(id 5), B, C(id 9) gives ",A,C" and ",5,9".
                        for (i in users) {
                            result += ","+jishiView.data.roleList[i].name
                            result2 += ","+jishiView.data.roleList[i].id
                        }
                        // An empty selection leaves the label and the step untouched, though the
                        // dialog still closes.
                        if(result!=""){
                            // Drops the leading comma: ",A,C" becomes "A,C" and ",5,9" becomes
                            // "5,9".
                            result = result.substring(1)
                            canyu.text = result
                            // currentIndex must be a valid index into liuchen or this throws;
                            // fayan_ids is set before updateData so the refresh sees both fields.
                            jishiView.data.liuchen[jishiView.currentIndex].fayan_ids = result2.substring(1)
                            jishiView.data.liuchen[jishiView.currentIndex].fayan_type = 0
                            jishiView.updateData()
                        }
                        alert.element?.dismiss()
                    }
                    guangboView.findViewById<MultiLineChooseLayout>(R.id.flowLayout).setList(roleData)
                    // Item clicks need no handling here
                    guangboView.findViewById<MultiLineChooseLayout>(R.id.flowLayout).setOnItemClickListener { _, _ -> }
                    // context!! throws if jishiView has no context when the option is picked.
                    alert.element = AlertDialog.Builder(jishiView.context!!)
                        .setView(guangboView)
                        .show()
                }
                1->{
                    val alert = Ref.ObjectRef<AlertDialog>()
                    //参与人
                    val roleData: MutableList<String> = mutableListOf()
                    // Only the count of positionList matters; 3 positions produce labels "1", "2"
                    // and "3".
                    for (items in jishiView.data.positionList.indices) {
                        roleData.add((items+1).toString())
                    }
                    val guangboView = View.inflate(jishiView.context, R.layout.multi_select, null)
                    val cancel_btn = guangboView.findViewById<TextView>(R.id.cancel)
                    val publish_btn = guangboView.findViewById<TextView>(R.id.publish)
                    val tags = guangboView.findViewById<MultiLineChooseLayout>(R.id.flowLayout)
                    cancel_btn.setOnClickListener {
                        alert.element?.dismiss()
                    }
                    publish_btn.setOnClickListener {
                        val users = tags.allItemSelectedIndex
                        var result = ""
                        var result2 = ""
                        for (i in users) {
                            // Picking indices 0 and 2 gives the text "1号,3号" and the stored ids
                            // "1,3".
                            result += ","+(i+1)+"号"
                            result2 += ","+(i+1)
                        }
                        if(result!=""){
                            result = result.substring(1)
                            canyu.text = result
                            jishiView.data.liuchen[jishiView.currentIndex].fayan_ids = result2.substring(1)
                            // Type 1 marks the ids as position numbers rather than role ids.
                            jishiView.data.liuchen[jishiView.currentIndex].fayan_type = 1
                            jishiView.updateData()
                        }
                        alert.element?.dismiss()
                    }
                    guangboView.findViewById<MultiLineChooseLayout>(R.id.flowLayout).setList(roleData)
                    // Item clicks need no handling here
                    guangboView.findViewById<MultiLineChooseLayout>(R.id.flowLayout).setOnItemClickListener { _, _ -> }
                    alert.element = AlertDialog.Builder(jishiView.context!!)
                        .setView(guangboView)
                        .show()
                }
                2->{
                    // No ids are written here, so fayan_ids keeps whatever value it had before.
                    canyu.text = "计时器参与人"
                    jishiView.data.liuchen[jishiView.currentIndex].fayan_type = 2
                    jishiView.updateData()
                    alert.element?.dismiss()
                }
            }
        }
    }
