/*
 * Shows the detail of one template as a RecyclerView list: row 0 is a header with the template's
 * name, description, author and saizhi name, and each later row shows one entry of roleList.
 * Because getItemViewType returns the position, the create and bind methods can branch on 0 versus
 * any other value to pick the header or role layout. Clicks on the header open the saizhi center
 * or, for members, a web preview of the template.
 */
package tech.pelvira.www.nani.liuchen.saizhitemplate

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.WebActivity
import tech.pelvira.www.nani.config.AppConfig
import tech.pelvira.www.nani.models.urls.datamodel.SaizhiTemplate
import tech.pelvira.www.nani.saizhi.SaizhiCenterActivity
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.widget.Head
import tech.pelvira.www.nani.widget.NickName

class TemplateDetailAdapter(private val context: Context?, private val data: SaizhiTemplate) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {
        if (i == 0) {
            val rootView = LayoutInflater.from(viewGroup?.context)
                .inflate(R.layout.saizhiinfo_top, viewGroup, false)
            return recyclerViewHolder(rootView)
        }
        val rootView = LayoutInflater.from(viewGroup?.context)
            .inflate(R.layout.saizhiinfo_list, viewGroup, false)
        return recyclerViewHolder3(rootView)

    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {

        if (i == 0) {
            // The cast relies on onCreateViewHolder having built a recyclerViewHolder for type 0.
            val h = holder as recyclerViewHolder
            h.bindData()
            return
        }
        val h = holder as recyclerViewHolder3
        h.bindData(i)
    }


    override fun getItemCount(): Int {
        // One header row plus one row per role, so an empty roleList still shows the header.
        return data.roleList.size + 1
    }



    internal inner class recyclerViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val des: TextView = view.findViewById(R.id.des)
        private val name: TextView = view.findViewById(R.id.name)
        private val head= view.findViewById<Head>(R.id.head)
        private val nickname= view.findViewById<NickName>(R.id.nickname)
        private val saizhiName: TextView = view.findViewById(R.id.saizhiName)
        private val membership= view.findViewById<LinearLayout>(R.id.membership)

        fun bindData() {
            name.text = data.name
            // An empty description falls back to a fixed placeholder text, here and in the role
            // rows.
            des.text = if (!util.isEmpty (data.des)) data.des else "无描述"
            nickname.setText(data.nickname, data.level, data.role, data.membership)
            head.setData(data.head)
            saizhiName.text = data!!.saizhiName

            //jump to saizhicenter

            saizhiName.setOnClickListener {
                val intent = Intent(context, SaizhiCenterActivity::class.java)
                intent.putExtra("saizhiId", data!!.saizhiId)
                context?.startActivity(intent)
            }


            membership.setOnClickListener {
                // Users with membership 0 only get a tip, and nothing is opened.
                if(AppApplication.userinfo.membership==0){
                    util.showTip("该功能仅对会员开放")
                    return@setOnClickListener
                }
                    val intent = Intent(context, WebActivity::class.java)
                    intent.putExtra("type", itemView.context.getString(R.string.wangye))
                    // caiyong picks the preview page: 2 opens templatewhole, 1 opens template, and
                    // any other value returns without starting an activity. Both URLs carry the
                    // template id, saizhi id, user token and isPreview=true.
                    if (data!!.caiyong==2)
                        intent.putExtra("url", AppConfig.H5STATICDOMAIN + "/saizhi/templatewhole?templateId=${data!!.id}&saizhiId=${data!!.saizhiId}" + "&token=" + AppApplication.userinfo.token + "&isPreview=true")
                else if(data!!.caiyong==1)
                    intent.putExtra("url", AppConfig.H5STATICDOMAIN + "/saizhi/template?templateId=${data!!.id}&saizhiId=${data!!.saizhiId}" + "&token=" + AppApplication.userinfo.token + "&isPreview=true")
                else
                    return@setOnClickListener
                    context?.startActivity(intent)



            }

        }
    }

    internal inner class recyclerViewHolder3(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val des: TextView = itemView.findViewById(R.id.des)
        private val name: TextView = itemView.findViewById(R.id.text)

        fun bindData(i: Int) {
            // Role rows start at position 1, so position i reads roleList[i-1].
            name.text = data.roleList[i-1].name
            des.text = if (!util.isEmpty (data.roleList[i-1].des)) data.roleList[i-1].des else "无描述"
        }
    }

    /**
     * Each position becomes its own view type, which lets type 0 and position 0 both mean the
     * header; for example, position 2 is type 2 and binds roleList[1].
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }



}
