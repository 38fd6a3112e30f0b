/*
 * Shows one SaizhiTemplate in a RecyclerView: a header row with the template's details, then one
 * row for each roleList entry. Because getItemViewType returns the position itself,
 * onCreateViewHolder inflates the header layout only for position 0 and the role layout for every
 * other position, and onBindViewHolder casts each holder to match. In the header, tapping
 * saizhiName opens SaizhiCenterActivity for the template's saizhiId. Tapping membership lets
 * members open a WebActivity preview page.
 */
package tech.pelvira.www.nani.ui.fragments.liuchen.saizhitemplate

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
import tech.pelvira.www.nani.config.AppConfig
import tech.pelvira.www.nani.models.urls.datamodel.SaizhiTemplate
import tech.pelvira.www.nani.ui.activitys.WebActivity
import tech.pelvira.www.nani.ui.fragments.liuchen.SaizhiCenterActivity
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.widget.Head
import tech.pelvira.www.nani.widget.NickName

class TemplateDetailAdapter(private val context: Context?, private val data: SaizhiTemplate) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {
        return if(i==0) {
            val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.saizhiinfo_top,viewGroup, false)
            return recyclerViewHolder(view)
        } else {
            val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.saizhiinfo_list,viewGroup, false)
            return recyclerViewHolder3(view)
        }
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, i: Int) {
        if(getItemViewType(i)==0) (viewHolder as recyclerViewHolder).bindData()
        else (viewHolder as recyclerViewHolder3).bindData(i)
    }

    override fun getItemCount(): Int {
        // The extra row is the header, so an empty roleList still shows the header alone.
        return data.roleList.size+1
    }

    /**
     * Each position is its own view type, so a recycled row is only ever reused at the same
     * position.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    // header
    inner class recyclerViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        private val des: TextView = itemView.findViewById(R.id.des)
        private val name: TextView = itemView.findViewById(R.id.name)
        private val head: Head = itemView.findViewById(R.id.head)
        private val nickname: NickName = itemView.findViewById(R.id.nickname)
        private val saizhiName:TextView = itemView.findViewById(R.id.saizhiName)
        private val membership: LinearLayout = itemView.findViewById(R.id.membership)

        fun bindData(){
            name.text = data.name
            // Falls back to a fixed no-description text when util.isEmpty reports des as empty.
            des.text = if(!util.isEmpty(data.des)) data.des else "无描述"
            nickname.setText(data.nickname,data.level,data.role,data.membership)
            head.setData(data.head)
            saizhiName.text = data.saizhiName
            // Both click listeners use the adapter's context, which may be null. In that case the
            // safe call skips startActivity.
            saizhiName.setOnClickListener {
                val intent = Intent(context, SaizhiCenterActivity::class.java)
                intent.putExtra("saizhiId",data.saizhiId)
                context?.startActivity(intent)
            }
            membership.setOnClickListener {
                // A membership value of 0 shows a members-only tip and opens nothing.
                if(AppApplication.userinfo.membership==0){
                    util.showTip("该功能仅对会员开放")
                    return@setOnClickListener
                }
                val intent = Intent(context, WebActivity::class.java)
                intent.putExtra("type","网页")
                // caiyong picks the preview path: 2 opens templatewhole, 1 opens template, and any
                // other value opens nothing. The URL carries the template id, saizhiId, the user's
                // token and isPreview=true.
                if(data.caiyong==2) intent.putExtra("url",AppConfig.H5STATICDOMAIN + "/saizhi/templatewhole?templateId=${data.id}&saizhiId=${data.saizhiId}&token=${AppApplication.userinfo.token}&isPreview=true")
                else if(data.caiyong==1) intent.putExtra("url",AppConfig.H5STATICDOMAIN + "/saizhi/template?templateId=${data.id}&saizhiId=${data.saizhiId}&token=${AppApplication.userinfo.token}&isPreview=true")
                else return@setOnClickListener
                context?.startActivity(intent)
            }
        }
    }

    // 角色
    inner class recyclerViewHolder3(itemView: View): RecyclerView.ViewHolder(itemView) {
        private val des: TextView = itemView.findViewById(R.id.des)
        private val name: TextView = itemView.findViewById(R.id.text)

        fun bindData(position: Int){
            // Position 1 maps to roleList[0], because position 0 is the header.
            val index = position - 1
            name.text = data.roleList[index].name
            des.text = if(!util.isEmpty(data.roleList[index].des)) data.roleList[index].des else "无描述"
        }
    }
}
