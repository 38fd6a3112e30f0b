/*
 * Turns a list of Task records into task rows: onCreateViewHolder inflates item_task,
 * onBindViewHolder passes the position to the holder, and the holder's bindData reads
 * data[position] to set text, visibility and click handlers. Rows split on daily: daily tasks show
 * a status label, while other tasks may show a button that opens WebActivity with extras chosen by
 * type. Both binding and getItemCount read data directly, so a replaced or changed list needs a
 * matching notify call before the RecyclerView shows it.
 */
package tech.pelvira.www.nani.home.Zhuti.task

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.WebActivity
import tech.pelvira.www.nani.config.AppConfig
import tech.pelvira.www.nani.models.urls.datamodel.Task
import tech.pelvira.www.nani.models.urls.datamodel.saizhi
import tech.pelvira.www.nani.widget.MyTextView

class TaskAdapter(private val context: Context, var data: ArrayList<Task>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface OnItemClickListener {
        fun onclick(item: saizhi, type:Int)
    }
    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_task, viewGroup, false)
        return recyclerViewHolder(view)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, i: Int) {
        // The cast holds because onCreateViewHolder only ever returns a recyclerViewHolder.
        val holder = viewHolder as recyclerViewHolder
        holder.bindData(i)
    }

    /**
     * Declared inner so bindData can reach the adapter's data and context.
     */
    inner class recyclerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var des: MyTextView = itemView.findViewById(R.id.des)
        var reward: MyTextView = itemView.findViewById(R.id.reward)
        var isFinish: MyTextView = itemView.findViewById(R.id.isFinish)
        var btn: MyTextView = itemView.findViewById(R.id.btn)
        var totals: MyTextView = itemView.findViewById(R.id.totals)

        fun bindData(position: Int) {
            // Inside apply the Task is the receiver, so its des, reward and totals shadow the
            // holder's views of the same name. The views are therefore reached through
            // this@recyclerViewHolder.
            data[position].apply {
                this@recyclerViewHolder.des.text = this.des
                this@recyclerViewHolder.reward.text = this.reward
                // Every branch sets the visibility of both isFinish and btn, so a recycled row
                // never keeps the other kind of row's layout.
                if (this.daily == 1) {
                    isFinish.visibility = View.VISIBLE
                    btn.visibility = View.GONE
                    // A status of 1 gets the "已完成" label in lighterColor. Any other value gets
                    // "未完成" in colorBlue.
                    if (this.status == 1) {
                        isFinish.text = "已完成"
                        isFinish.setTextColor(this@TaskAdapter.context.getColor(R.color.lighterColor))

                    } else {
                        isFinish.text = "未完成"
                        isFinish.setTextColor(this@TaskAdapter.context.getColor(R.color.colorBlue))
                    }
                } else {
                    isFinish.visibility = View.GONE
                    // Types 2, 3 and 8 show the button, and each click builds a fresh Intent. Only
                    // types 3 and 8 add a url extra.
                    if (this.type == 2) {
                        btn.visibility = View.VISIBLE
                        btn.setOnClickListener {
                            val intent = Intent(this@TaskAdapter.context, WebActivity::class.java)
                            intent.putExtra("type", "设置")
                            this@TaskAdapter.context.startActivity(intent)
                        }
                    } else if(type == 3){
                        btn.visibility = View.VISIBLE
                        btn.setOnClickListener {
                            val intent = Intent(this@TaskAdapter.context, WebActivity::class.java)
                            intent.putExtra("type", context.getString(R.string.wangye))
                            // The URL joins AppConfig.h5STATICDOMAIN, a fixed saizhiId and the
                            // user's token. The token is read when the button is clicked, not when
                            // the row is bound.
                            intent.putExtra("url", AppConfig.h5STATICDOMAIN + "/saizhi/template?saizhiId=1121&token=" + AppApplication.userinfo.token)
                            this@TaskAdapter.context.startActivity(intent)
                        }
                    } else if(type == 4){
                        // type 4 shows no button
                        btn.visibility = View.GONE
                    }  else if(type == 8){
                        btn.visibility = View.VISIBLE
                        btn.setOnClickListener {
                            val intent = Intent(this@TaskAdapter.context, WebActivity::class.java)
                            intent.putExtra("type", context.getString(R.string.wangye))
                            intent.putExtra("url", AppConfig.h5STATICDOMAIN + "/saizhi/create?token=" + AppApplication.userinfo.token)
                            this@TaskAdapter.context.startActivity(intent)
                        }
                    }else {
                        btn.visibility = View.GONE
                    }
                }
                // For example, totals = 3 shows "已完成3次", while 0 or a negative value hides the
                // view.
                if(this.totals>0){
                    this@recyclerViewHolder.totals.visibility = View.VISIBLE
                    this@recyclerViewHolder.totals.text = "已完成"+this.totals+"次"
                 }else{
                    this@recyclerViewHolder.totals.visibility = View.GONE
                 }

            }

        }
    }
}
