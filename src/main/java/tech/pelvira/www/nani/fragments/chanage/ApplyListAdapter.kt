/*
 * Shows the sign-up slots of one chanage as RecyclerView rows, in one of two modes fixed at
 * construction. With isZhandui each row is an entry of data.roleGroupList bound by bindData4;
 * otherwise each row is a role from roleList bound by bindData3. Both binders read the shared
 * chanage data, reset what a recycled holder may still show, then set the join, cancel and invite
 * controls and route taps to listener.onclick(id, type). The type code depends on the mode: in
 * role rows 0 is the head4 tap, 3 is cancel and 2 is invite, while in group rows 0 is cancel and 1
 * is the head4 tap.
 */
package tech.pelvira.www.nani.fragments.chanage

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.intl.OnItemInt2ClickListener
import tech.pelvira.www.nani.models.urls.datamodel.SaizhiRole
import tech.pelvira.www.nani.models.urls.datamodel.chanage
import tech.pelvira.www.nani.utils.GlideUtil
import tech.pelvira.www.nani.utils.dp2px
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.widget.GroupHead
import tech.pelvira.www.nani.widget.Head
import tech.pelvira.www.nani.widget.MyTextView

class ApplyListAdapter (
    val context: Context,
	private val data: chanage,
    val isZhandui: Boolean=false,
    private var listener: OnItemInt2ClickListener,
	var roleList:ArrayList<SaizhiRole> = ArrayList(),
    var isLight:Boolean=false
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
// 自定义一个ViewHolder,包含此项目的所有UI控件

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.preview_chanage_apply, viewGroup, false)
        return recyclerViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if(isZhandui){
            (holder as recyclerViewHolder).bindData4(position)
            return
        }
        (holder as recyclerViewHolder).bindData3(position)
    }


    /**
     * The count must follow the same mode switch as onBindViewHolder, because bindData4 indexes
     * roleGroupList and bindData3 indexes roleList by position.
     */
    override fun getItemCount(): Int {
        if(isZhandui){
            return data.roleGroupList.size
        }

        return roleList.size
    }

	inner class recyclerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
		var name: MyTextView = itemView.findViewById(R.id.title)
        var content: LinearLayout = itemView.findViewById(R.id.content)
        var content11: ConstraintLayout = itemView.findViewById(R.id.content11)
		var cancelBtn: MyTextView = itemView.findViewById(R.id.cancelBtn)
		var main: ConstraintLayout = itemView.findViewById(R.id.main)
		var head4: ImageView = itemView.findViewById(R.id.head4)
		var grouphead: GroupHead = itemView.findViewById(R.id.grouphead)
		var yaoqingBtn: MyTextView = itemView.findViewById(R.id.yaoqingBtn)
		var des: MyTextView = itemView.findViewById(R.id.des)
		/**
		 * Avatars this holder added to main on its last bind; they are removed before new ones are
		 * added, so a recycled row never keeps another role's avatars.
		 */
		private val addedHeads = ArrayList<View>()

		fun bindData3(position: Int) {

            // With saizhiRandom 1, a role named exactly like the zhuchiren string is titled with
            // the yibaoming string instead.
            if(data.saizhiRandom==1 &&roleList[position].name==context.getString(
                    R.string.zhuchiren)
            ){
                name.text=context.getString(R.string.yibaoming)
            }else{
                name.text = roleList[position].name
            }
			head4.visibility=View.GONE
			// True only when the signed-in user is among the avatars drawn for this role; in light
			// mode none are drawn, so it stays false.
			var xin=false
			for (v in addedHeads) main.removeView(v)
			addedHeads.clear()

            if(isLight)  {
            } else {
                var count = 0
                for(chanagemember in data.getApply()){
                    if(chanagemember.canyu_type==roleList[position].id){
                        // At most ten avatars per role, so a user who is the eleventh or later
                        // matching applicant leaves xin false.
                        if(count<10){
                            if (chanagemember.memberId==AppApplication.userinfo.id)xin=true
                            val head = Head(context)
                            val lp=ConstraintLayout.LayoutParams(dp2px(50,context),dp2px(50,context))
                            lp.topToTop=ConstraintLayout.LayoutParams.PARENT_ID
                            lp.bottomToBottom=ConstraintLayout.LayoutParams.PARENT_ID
                            lp.leftToLeft=ConstraintLayout.LayoutParams.PARENT_ID
                            // Each 50dp avatar starts 20dp right of the previous one, so they
                            // overlap: the second spans 20–70dp and the third starts at 40dp.
                            lp.marginStart=dp2px(count*20,context)
                            head.setLayoutParams(lp)
                            main.addView(head)
                            addedHeads.add(head)
                            if(data.saizhiNiming==1)head.setData("")
                            else{
                                head.setMemberId(chanagemember.memberId)
                                head.setCornerId(chanagemember.cornerId)
                                head.setData(chanagemember.head, 2)
                            }
                            count++
                        }
                    }
                }

            }
			// head4 shows when is_baoming() is 0, or when it is 1 and the user has no drawn avatar
			// here; any other value keeps it hidden.
			if(data.is_baoming()==0||(data.is_baoming()==1&&!xin)){
				head4.visibility=View.VISIBLE
				head4.setOnClickListener{
					listener.onclick(roleList[position].id,0)
				}
			}

			if(xin){
				cancelBtn.visibility=View.VISIBLE
				cancelBtn.setOnClickListener{
					listener.onclick(roleList[position].id,3)
				}
			}else{
				cancelBtn.visibility=View.GONE
			}


			// Sends the position of the first positionList entry whose roleId matches this role,
			// or 0 when none matches, always with type 2.
			yaoqingBtn.setOnClickListener{
				for(i in data.getPositionList()){
					if(i.roleId==roleList[position].id){
						listener.onclick(i.position,2)
						return@setOnClickListener
					}
				}
				listener.onclick(0,2)
			}

			if(util.isEmpty(roleList[position].des)){
				des.visibility=View.GONE
			}else{
				des.visibility=View.VISIBLE
				des.text=roleList[position].des
			}


			// Comes after the is_baoming() check so that, with saizhiRandom 1, head4 is hidden
			// whatever that check decided.
			if(data.saizhiRandom==1){
                yaoqingBtn.visibility=View.GONE
                head4.visibility=View.GONE
			}

            if(isLight){
				// Role id 0 gets a white background, light text and no content11; other roles get
				// a transparent background, white text and content11.
				if(roleList[position].id==0){
					des.setTextColor(itemView.context.getColor(R.color.lightColor))
					content.setBackgroundColor(itemView.context.getColor(R.color.white))
					content11.visibility=View.GONE
				}else{
                    content11.visibility=View.VISIBLE
                    des.setTextColor(itemView.context.getColor(R.color.white))
                    content.setBackgroundColor(itemView.context.getColor(R.color.trans))
                }

            }


	    }

		/**
		 * Every control is hidden first; the loop then shows the group head and cancel for the
		 * first zhanduiBaoming entry of this role group and returns, so head4 stays hidden.
		 */
		fun bindData4(position: Int){
            yaoqingBtn.visibility=View.GONE
			cancelBtn.visibility=View.GONE
			grouphead.visibility=View.GONE
			head4.visibility=View.GONE
			name.text = data.roleGroupList[position].name
			for(groups in data.zhanduiBaoming){
				if(groups.roleGroupId==data.roleGroupList[position].id){
					grouphead.visibility=View.VISIBLE
                    grouphead.setGroupId(groups.groupId)
					GlideUtil.loadImage(context,groups.groupHead,grouphead)
					cancelBtn.visibility=View.VISIBLE
					cancelBtn.setOnClickListener{
						listener.onclick(data.roleGroupList[position].id,0)
					}
					return
				}
			}
			// Reached only when no team has signed up for this role group.
			if(data.is_baoming()==0){
				head4.visibility=View.VISIBLE
				head4.setOnClickListener{
					listener.onclick(data.roleGroupList[position].id,1)
				}
			}
		}
	}
}
