/*
 * Builds a list screen for creating a stage flow: a name input, a format selector, the stages held
 * in list, an add button and an end label. getItemViewType gives the fixed rows fixed types and
 * gives middle stages their own position as the type. onCreateViewHolder then wraps the matching
 * prebuilt view, so most rows are never rebound. Only the add button and the name row are bound,
 * and the add button checks the selector's state and the list size before reporting the current
 * count through listener.
 */
package tech.pelvira.www.nani.ui.fragments.publishSub.saizhi

import android.content.Context
import android.content.DialogInterface
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.intl.OnItemClickListener
import tech.pelvira.www.nani.models.urls.datamodel.chanagetime
import tech.pelvira.www.nani.utils.dp2px
import tech.pelvira.www.nani.widget.InputView
import tech.pelvira.www.nani.widget.chanage.CreateTiaoZhanSaizhiItem

class CreateLiuchenAdapter(private val context: Context,val listener:OnItemClickListener?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Starts with two stages, each with a default name, which fill the first-stage and last-stage
     * rows.
     */
    var list=ArrayList<CreateLiuchenItem>().also {
        it.add(CreateLiuchenItem(context, 0).apply {
            defaultData=chanagetime().apply { name="开始准备" }
        })
        it.add(CreateLiuchenItem(context, 0).apply { defaultData=chanagetime().apply { name="投票表决" } })
    }
    /**
     * These are single view instances that onCreateViewHolder wraps directly, so whatever the user
     * enters stays in these objects rather than in bound data.
     */
    var saizhi = CreateTiaoZhanSaizhiItem(context)
    var name = InputView(context)
    var isPublic=0

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {
        // Types 100 to 105 are fixed rows, and any other type is a middle position, so list[i-2]
        // picks that stage. For example, with 4 stages, type 3 maps to list[1] and type 4 maps to
        // list[2].
        return when(i){
            100 -> recyclerViewHolder(saizhi)
            101-> recyclerViewHolder3(list[0])
            102-> recyclerViewHolder2(LayoutInflater.from(viewGroup.context).inflate(R.layout.addmore,viewGroup,false))
            103 -> recyclerViewHolder3(list[list.size-1])
            104 -> recyclerViewHolder(TextView(context).apply {
                gravity=Gravity.CENTER
                // Height is fixed at 40dp, converted to pixels for this context.
                layoutParams=LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,dp2px(40, this@CreateLiuchenAdapter.context),0f)
                text="流程结束"
            })
            105-> recyclerViewHolder4(name)



            else -> recyclerViewHolder3(list[i-2])
        }
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, i: Int) {

        // Rows built from prebuilt views need no binding here, so only the add button and the name
        // row are set up.
        if(getItemViewType(i)==102){
            val item =viewHolder as recyclerViewHolder2
            item.bindData()
        }
        if (getItemViewType(i)==105){
            (viewHolder as recyclerViewHolder4).bindData()
        }
    }

    // Layout: name input, format selector, first stage, middle stages (view type = position),
    // add button, last stage, end label
    override fun getItemViewType(position: Int): Int {
        // The checks run in order. With 2 stages (count 6): 0 is the name row, 1 the format row, 2
        // the first stage, 3 the add button, 4 the last stage and 5 the end label.
        return when {
            position==0 -> {
                105
            }
            position==1 -> {
                100
            }
            position==2 -> {
                101

            }

            position==list.size+3 -> {
                104

            }

            position==list.size+2 -> {
                103

            }

            position == list.size+1 -> {
                102

            }

            else -> {
                // Returning the position as the type gives each middle stage its own type, so its
                // holder is built around that exact stage view.
                position
            }
        }
    }

    override fun getItemCount(): Int {

        // The four extra rows are the name input, the format selector, the add button and the end
        // label.
        return list.size+4
    }
    inner class recyclerViewHolder(itemView: View):RecyclerView.ViewHolder(itemView){

    }
    inner class recyclerViewHolder2(itemView: View):RecyclerView.ViewHolder(itemView){

        private val textView=itemView.findViewById<ImageView>(org.webrtc.R.id.add)
        fun bindData(){
            textView.setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    // A chooseType of 0 blocks adding and shows a toast instead.
                    if (saizhi.chooseType==0){
                        Toast.makeText(context,"请先选择赛制",Toast.LENGTH_SHORT).show()
                        return
                    }
                    // This refuses only when the size exceeds 20, so a click at exactly 20 stages
                    // still goes through.
                    if (list.size>20){
                        Toast.makeText(context,"流程不超过20个",Toast.LENGTH_SHORT).show()
                        return
                    }

                    // With only the two starting stages, adding first asks for confirmation.
                    // Confirming clears canEdit on the selector before notifying the listener, and
                    // cancelling does nothing.
                    if (list.size==2){
                        AlertDialog.Builder(context).setMessage("新增流程后将不能更改赛制,且总流程时长不超过40分钟?")
                            .setNegativeButton("放弃", DialogInterface.OnClickListener { dialog, which -> })
                            .setPositiveButton("确定",object :DialogInterface.OnClickListener{
                                override fun onClick(dialog: DialogInterface?, which: Int) {
                                    saizhi.canEdit=false
                                    listener?.onclick(list.size.toString())

                                }

                            })
                            .show()
                    }
                    else{
                        // Later additions notify the listener directly, passing the current stage
                        // count as text.
                        listener?.onclick(list.size.toString())
                    }

                }

            })
        }

    }
    inner class recyclerViewHolder3(itemView: View):RecyclerView.ViewHolder(itemView){

    }
    inner class recyclerViewHolder4(itemView: View):RecyclerView.ViewHolder(itemView){


        fun bindData(){
            // Full-width 60dp layout params are applied on each bind, then the label and input
            // inside the InputView are styled.
            itemView.layoutParams=LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,dp2px(60, itemView.context),0f)
            (itemView as InputView).apply {
                findViewById<TextView>(R.id.label).setPadding(dp2px(15, itemView.context),0,dp2px(15, itemView.context),0)
                findViewById<EditText>(R.id.input).hint="请输入..."
                findViewById<TextView>(R.id.label).text="名称"
            }
        }
    }


}
