/*
 * Handles a three-option menu that sets who speaks in the current step of a NewJishiView. Options
 * 0 and 1 open a bottom multi-select of role names or seat numbers. Once the user confirms, they
 * write the comma-joined choice to the canyu label and to fayan_ids, with fayan_type 0 or 1.
 * Option 2 sets fayan_type 2 and a fixed label. Each path ends with view.updateData(), and only
 * option 2 dismisses the dialog held in alert.
 */
package tech.pelvira.www.nani.fragments.jishiqi

import android.app.Activity
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import kotlin.jvm.internal.Ref

import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.intl.OnItemClickListener
import tech.pelvira.www.nani.intl.OnReturnListener
import tech.pelvira.www.nani.models.urls.datamodel.LiuChen
import tech.pelvira.www.nani.utils.ActivityUtil
import tech.pelvira.www.nani.utils.util

class JishiCanyuMenuListener(private val view: NewJishiView,private val canyu:TextView,private val alert:Ref.ObjectRef<AlertDialog>):
    OnItemClickListener {
    override fun onclick(text: String, index: Int) {
        when(index){
            0->{
                val list = ArrayList<String>()
                for (r in view.data.roleList){
                    list.add(r.name)
                }
                util.popBottomMultiView(ActivityUtil.getInstance().topActivity ?: Activity(),list,object :
                    OnReturnListener {
                    override fun onFinish(arr: ArrayList<String>) {
                        var t = ""
                        var id = ""
                        for(a in arr){
                            for(r in view.data.roleList){
                                // A name shared by several roles adds each of them, and ids follow
                                // the order of arr, not of roleList.
                                if (r.name == a){
                                    // Each entry gets a leading comma, which substring(1) strips
                                    // below; picks A and B build ",A,B" and show "A,B".
                                    t = "$t,$a"
                                    id = "$id,${r.id}"
                                }
                            }
                        }
                        // An empty selection leaves the label and the step unchanged.
                        if (t!=""){
                            canyu.text = t.substring(1)
                            view.data.liuchen[view.currentIndex].fayan_ids=id.substring(1)
                            view.data.liuchen[view.currentIndex].fayan_type=0
                            view.updateData()
                        }
                    }
                })
            }
            1->{
                val list = ArrayList<String>()
                // i is incremented before it is added, so the list holds 1 to size; three
                // positions give "1", "2", "3".
                var i = 0
                while (i<view.data.positionList.size){
                    i++
                    list.add(i.toString())
                }
                util.popBottomMultiView(ActivityUtil.getInstance().topActivity ?: Activity(),list,object :
                    OnReturnListener {
                    override fun onFinish(arr: ArrayList<String>) {
                        var t = ""
                        var id = ""
                        for(a in arr){
                            // The label shows each seat with the 号 suffix while ids keep the bare
                            // number; picks 1 and 3 give "1号,3号" and "1,3".
                            t = "$t,${a}号"
                            id = "$id,$a"
                        }
                        if (t!=""){
                            canyu.text = t.substring(1)
                            view.data.liuchen[view.currentIndex].fayan_ids=id.substring(1)
                            view.data.liuchen[view.currentIndex].fayan_type=1
                            view.updateData()
                        }
                    }
                })
            }
            2->{
                canyu.text = view.context.getString(R.string.jishiqicanyuren)
                view.data.liuchen[view.currentIndex].fayan_type=2
                view.updateData()
                // If alert.element is null, the safe call skips dismissal.
                alert.element?.dismiss()
            }
        }
    }

}
