/*
 * One row of a ranking list, inflated from item_rank, with three ways to fill it. All three write
 * into the same child views, reached through synthetic accessors: xuhao, head, toHead, nickname,
 * num and crown. Each setter overwrites only some of these views. State left by an earlier call on
 * the same instance, such as toHead visibility, the head border or xuhao visibility, carries into
 * the next call.
 */
package tech.pelvira.www.nani.ui.fragments.home.rank

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import kotlinx.android.synthetic.main.item_rank.view.*
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.models.urls.datamodel.userinfo
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.widget.Head
import tech.pelvira.www.nani.widget.MyTextView
import tech.pelvira.www.nani.widget.NickName

class rankitem : RelativeLayout {
    constructor( mContext: Context):super(mContext){
        View.inflate(mContext, R.layout.item_rank,this)
    }
    constructor(mContext: Context, attrs: AttributeSet):super(mContext, attrs){
        View.inflate(mContext, R.layout.item_rank,this)
    }
    constructor(mContext: Context, attrs: AttributeSet, defStyleAttr: Int):super(mContext, attrs, defStyleAttr){
        View.inflate(mContext, R.layout.item_rank,this)
    }

    /**
     * Time-range row. It hides the position number and crown, shows "startTime-endTime" in small
     * light text in place of a count, and clears the head border.
     */
    fun setDataT(item:userinfo){
        this.xuhao.visibility=View.GONE;
        this.head.setData(item.head)
        this.head.memberId=item.memberId
        this.head.cornerId=item.cornerId

        this.nickname.setText(item.nickname,item.level,item.role,item.membership,true)
        this.num.setText("${item.startTime}-${item.endTime}")
        this.num.setTextSize(12f)
        this.num.setTextColor(context.getColor(R.color.lightColor))
        this.crown.visibility=View.GONE
        this.head.setBorder(0,0)
    }
    /**
     * The position label is index+1, so index 0 shows "1". type chooses the num text: 0 is
     * bianshouLevel run through util.filterJiaose, 1 is a download count and 2 is a replay count.
     * Any other type leaves num's earlier text. Neither the border nor xuhao visibility is set
     * here.
     */
    fun setBianshou(item:userinfo,index:Int,type:Int){
        this.head.setData(item.head)
        this.head.memberId=item.memberId
        this.head.cornerId=item.cornerId

        this.num.setTextSize(14f)
        this.num.setTextColor(context.getColor(R.color.orange))

        this.nickname.setText(item.nickname,item.level,item.role,item.membership,true)
        this.xuhao.setText("${index+1}")
        this.crown.visibility=View.GONE
        when(type){
            0->{this.num.setText(util.filterJiaose(item.bianshouLevel))}
            1->{this.num.setText("下载${item.total}次")}
            2->{this.num.setText("回放${item.total}次")}
        }
    }
    /**
     * Standard ranking row. It shows a pair or a single user, a score, and a position badge.
     */
    fun setData(item:userinfo,index:Int){
        this.head.setData(item.head)
        this.head.memberId=item.memberId
        this.head.cornerId=item.cornerId

        this.num.setTextSize(14f)
        this.num.setTextColor(context.getColor(R.color.orange))
        // A nonzero toId marks a pair entry. Both heads are shown, the nicknames are joined with
        // "&", level, role and membership are passed as 0, and num is the score. This branch sets
        // neither crown nor border.
        if(item.toId!=0){
            this.toHead.visibility=View.VISIBLE
            this.toHead.memberId=item.toId
            this.toHead.cornerId=item.mmCornerId
            this.toHead.setData(item.mmHead)
            this.nickname.setText("${item.nickname}&${item.mmNickname}",0,0,0,true)
            this.num.setText("${item.num.toInt()}")
        }else{
            this.toHead.visibility=View.GONE
            this.nickname.setText(item.nickname,item.level,item.role,item.membership,true)
            this.num.setText("${item.total.toInt()}")
            // Only a single-user entry at index 0 gets the crown and a width-2 orange border.
            if(index==0){
                this.crown.visibility=View.VISIBLE
                this.head.setBorder(2,R.color.orange)
            }else{
                this.crown.visibility=View.GONE
                this.head.setBorder(0,0)
            }
        }
        this.xuhao.visibility=View.VISIBLE
        this.xuhao.setText("${index+1}")
        // Indexes 0 to 2, meaning ranks 1 to 3, get the bordered gold badge. Resource 0 removes
        // the background for all other ranks.
        if(index<=2){
            this.xuhao.setBackgroundResource(R.drawable.orange_corner_15_border)
            this.xuhao.setTextColor(context.getColor(R.color.lightGold))
        }else{
            this.xuhao.setBackgroundResource(0)
            this.xuhao.setTextColor(context.getColor(R.color.lightColor))
        }
    }
}
