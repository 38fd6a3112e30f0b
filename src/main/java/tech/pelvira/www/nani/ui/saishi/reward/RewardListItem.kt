/*
 * A list row that shows one SaishiReward as either a member's entry or a group's entry. Every
 * constructor inflates the same layout into the row. setData fills the title and logo, then picks
 * the head view and nickname by memberId. A click passes the item to the fragment's removeOne,
 * which decides whether deletion is allowed.
 */
package tech.pelvira.www.nani.ui.saishi.reward

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.models.urls.datamodel.SaishiReward
import tech.pelvira.www.nani.utils.GlideUtil
import tech.pelvira.www.nani.widget.GroupHead
import tech.pelvira.www.nani.widget.Head
import tech.pelvira.www.nani.widget.MyTextView
import tech.pelvira.www.nani.widget.NickName

class RewardListItem : RelativeLayout {
    /**
     * All three constructors inflate the layout, so the row has its children whether it is built
     * in code or from XML.
     */
    constructor(context: Context) : super(context){
        View.inflate(context,R.layout.saishi_list_reward,this)
    }
    constructor(context: Context,attrs :AttributeSet):super(context,attrs){
        View.inflate(context,R.layout.saishi_list_reward,this)

    }
    constructor(context: Context,attrs :AttributeSet,defaults :Int):super(context,attrs,defaults){
        View.inflate(context,R.layout.saishi_list_reward,this)

    }
    fun setData(fragment: RewardListFragment, data:SaishiReward){
        findViewById<MyTextView>(R.id.title).text=data.name

        GlideUtil.loadImage(this!!.context,data.logo,findViewById<ImageView>(R.id.attachImg), false)
        // A memberId of 0 marks a group entry. Both head views get their visibility set in each
        // branch, so a row filled earlier for the other case still ends up showing the right one.
        if(data.memberId!=0){
            findViewById<Head>(R.id.head).visibility = View.VISIBLE
            findViewById<GroupHead>(R.id.groupHead).visibility=View.GONE

            findViewById<Head>(R.id.head).setData(data.head)
            findViewById<Head>(R.id.head).memberId =data.memberId
            findViewById<Head>(R.id.head).cornerId =data.cornerId

            findViewById<NickName>(R.id.nickname).setText(data.nickname,data.level,data.role, data.membership)

        }else{
            findViewById<Head>(R.id.head).visibility = View.GONE
            findViewById<GroupHead>(R.id.groupHead).visibility=View.VISIBLE
            findViewById<GroupHead>(R.id.groupHead).groupId=data.groupId.toInt()

            // A group has no level, role or membership, so zeros are passed in their place.
            findViewById<NickName>(R.id.nickname).setText(data.groupName,0,0, 0)


            // The group avatar is loaded into the GroupHead view itself, not the member Head.
            GlideUtil.loadImage(this!!.context, data.groupHead, findViewById<GroupHead>(R.id.groupHead))

        }




        // Each setData call replaces the listener, so a click always acts on the item bound last.
        setOnClickListener { fragment.removeOne(data) }
    }
}
