/*
 * Shows Task rows in a RecyclerView; each holder reads data[position] from the adapter's list when
 * it is bound. Rows for daily tasks (daily == 1) show a completion label and hide the button.
 * Other rows hide the label, and for type 2, 3, 4 or 8 they show a button that starts WebActivity
 * with a "type" extra. For type 3, 4 and 8 it also passes a "url" built from
 * AppConfig.h5STATICDOMAIN plus the current user token. Type 4 first opens a bottom popup listing
 * player counts, and the chosen label picks the url. A completion count line appears whenever
 * totals is positive, for either kind of task.
 */
package tech.pelvira.www.nani.ui.fragments.home.Zhuti.task

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import java.util.ArrayList
import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.config.AppConfig
import tech.pelvira.www.nani.models.urls.datamodel.Task
import tech.pelvira.www.nani.models.urls.datamodel.saizhi
import tech.pelvira.www.nani.ui.activitys.WebActivity
import tech.pelvira.www.nani.ui.adapters.SubDetailPopAdapter
import tech.pelvira.www.nani.utils.ActivityUtil
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.widget.MyTextView

/**
 * The list is held by reference and read at bind time, so changes to data reach the screen only
 * after RecyclerView is told to rebind.
 */
class TaskAdapter(val context: Context, var data: ArrayList<Task>) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only so the row's layout params are resolved.
        val view = LayoutInflater.from(context).inflate(R.layout.item_task, viewGroup, false)
        return recyclerViewHolder(view)
    }

    override fun getItemCount(): Int = data.size

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // This cast cannot fail, because onCreateViewHolder only ever returns recyclerViewHolder
        // and the adapter has a single view type.
        viewHolder as recyclerViewHolder
        viewHolder.bindData(position)
    }

    /**
     * Declared inner so bindData can read the adapter's data and context.
     */
    inner class recyclerViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        var des: MyTextView
        var reward: MyTextView
        var isFinish: MyTextView
        var totals: MyTextView
        var btn: MyTextView

        /**
         * Each view is looked up once per holder, so rebinding a recycled row does not search the
         * view tree again.
         */
        init {
            des = item.findViewById(R.id.des)
            reward = item.findViewById(R.id.reward)
            isFinish = item.findViewById(R.id.isFinish)
            btn = item.findViewById(R.id.btn)
            totals = item.findViewById(R.id.totals)
        }

        @SuppressLint("SetTextI18n")
        fun bindData(position: Int) {
            val task = data[position]
            des.text = task.des
            reward.text = task.reward
            // Holders are recycled, so each branch sets the visibility of both isFinish and btn;
            // otherwise a row would keep the state of the task it showed before.
            if (task.daily == 1) {
                isFinish.visibility = View.VISIBLE
                btn.visibility = View.GONE
                // A status of 1 shows "已完成" in lighterColor; any other status, including 0, shows
                // "未完成" in colorBlue.
                if (task.status == 1) {
                    isFinish.text = "已完成"
                    isFinish.setTextColor(context.getColor(R.color.lighterColor))
                } else {
                    isFinish.text = "未完成"
                    isFinish.setTextColor(context.getColor(R.color.colorBlue))
                }
            } else {
                isFinish.visibility = View.GONE
                // For non-daily tasks the type decides what the button opens; any type other than
                // 2, 3, 4 or 8 hides the button.
                if (task.type == 2) {
                    btn.visibility = View.VISIBLE
                    // The listener is replaced on every bind, so a recycled button never runs the
                    // previous task's action.
                    btn.setOnClickListener {
                        //跳转到设置
                        var intent = Intent(context, WebActivity::class.java)
                        intent.putExtra("type", "设置")
                        context.startActivity(intent)
                    }
                } else if (task.type == 3) {
                    btn.visibility = View.VISIBLE
                    btn.setOnClickListener {
                        var intent = Intent(context, WebActivity::class.java)
                        intent.putExtra("type", "网页")
                        // The token is read when the button is clicked, not when the row is bound,
                        // so the url uses whatever token is current at that moment.
                        intent.putExtra("url", AppConfig.h5STATICDOMAIN + "/saizhi/template?saizhiId=1121&token=" + AppApplication.userinfo.token)
                        context.startActivity(intent)
                    }

                } else if (task.type == 4) {
                    btn.visibility = View.VISIBLE
                    btn.setOnClickListener {
                        //按选择的人数打开对应的模板网页
                        ActivityUtil.instance.topActivity?.let {
                            val inflater = LayoutInflater.from(context)
                            // The top activity's decor view is passed only for layout params; the
                            // popup view is not attached to it here.
                            val popwindowView = inflater.inflate(
                                    R.layout.sub_detail_pop,
                                    ActivityUtil.instance.topActivity?.window?.decorView as ViewGroup, false
                            )
                            val popwindowRecyclerView =
                                    popwindowView.findViewById<RecyclerView>(R.id.popwindowRecyclerView)
                            popwindowRecyclerView.layoutManager = LinearLayoutManager(context)
                            // SubDetailPopAdapter passes each label back as the key in onclick, so
                            // the when branches below must match these strings exactly.
                            popwindowRecyclerView.adapter = SubDetailPopAdapter(context, "选择剧本人数", listOf(
                                    "3人",
                                    "4人",
                                    "5人",
                                    "6人",
                                    "7人",
                                    "8人"
                            ), object : tech.pelvira.www.nani.intl.OnItemClickListener {
                                override fun onclick(key: String, tag: Int) {
                                    var intent = Intent(context, WebActivity::class.java)
                                    // Each label maps to its own saizhiId. For example, choosing
                                    // "5人" produces h5STATICDOMAIN +
                                    // "/saizhi/templatewhole?saizhiId=1119&token=" + token. A key
                                    // that matches no branch still starts WebActivity, just
                                    // without a url extra.
                                    when (key) {
                                        "3人" -> {
                                            intent.putExtra("url", AppConfig.h5STATICDOMAIN + "/saizhi/templatewhole?saizhiId=1117&token=" + AppApplication.userinfo.token)
                                        }
                                        "4人" -> {
                                            intent.putExtra("url", AppConfig.h5STATICDOMAIN + "/saizhi/templatewhole?saizhiId=1118&token=" + AppApplication.userinfo.token)
                                        }
                                        "5人" -> {
                                            intent.putExtra("url", AppConfig.h5STATICDOMAIN + "/saizhi/templatewhole?saizhiId=1119&token=" + AppApplication.userinfo.token)
                                        }
                                        "6人" -> {
                                            intent.putExtra("url", AppConfig.h5STATICDOMAIN + "/saizhi/templatewhole?saizhiId=1120&token=" + AppApplication.userinfo.token)
                                        }
                                        "7人" -> {
                                            intent.putExtra("url", AppConfig.h5STATICDOMAIN + "/saizhi/templatewhole?saizhiId=1644&token=" + AppApplication.userinfo.token)
                                        }
                                        "8人" -> {
                                            intent.putExtra("url", AppConfig.h5STATICDOMAIN + "/saizhi/templatewhole?saizhiId=1645&token=" + AppApplication.userinfo.token)
                                        }
                                    }
                                    intent.putExtra("type", "网页")
                                    context.startActivity(intent)
                                }
                            })
                            // Shows the inflated list as a bottom popup over the top activity.
                            util.popBottomCustomView(it, popwindowView)
                        }
                    }
                } else if (task.type == 8) {
                    btn.visibility = View.VISIBLE
                    btn.setOnClickListener {
                        //创建赛制-填写网页
                        var intent = Intent(context, WebActivity::class.java)
                        intent.putExtra("type", "网页")
                        intent.putExtra("url", AppConfig.h5STATICDOMAIN + "/saizhi/create?token=" + AppApplication.userinfo.token)
                        context.startActivity(intent)

                    }
                } else {
                    btn.visibility = View.GONE
                }
            }

            // This runs for both daily and non-daily tasks. For example, totals 3 shows "已完成3次",
            // while 0 or a negative value hides the line.
            if (task.totals > 0) {
                totals.visibility = View.VISIBLE
                totals.text = "已完成" + task.totals + "次"
            } else {
                totals.visibility = View.GONE
            }
        }
    }

    interface OnItemClickListener {
        fun onclick(item: saizhi, type: Int)
    }
}
