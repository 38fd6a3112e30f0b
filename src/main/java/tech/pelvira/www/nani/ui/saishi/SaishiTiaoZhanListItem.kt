/*
 * Shows one match group as a header row with a count and a collapsible nested list of its matches.
 * setData keeps only the shared matches whose fenzu_id equals the group's id and builds a
 * SaishiChanageAdapter over them. It also routes long presses on the header and on each match back
 * to the fragment. Clicking the header flips isColl and the nested list's visibility.
 */
package tech.pelvira.www.nani.ui.saishi

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import kotlinx.android.synthetic.main.saishi_tiaozhan_item.view.*
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.intl.OnItemInt2ClickListener
import tech.pelvira.www.nani.models.urls.datamodel.Fenzu
import tech.pelvira.www.nani.models.urls.datamodel.chanage

class SaishiTiaoZhanListItem : RelativeLayout {
    var adapter:SaishiChanageAdapter? =null
    /**
     * Starts true in every constructor, and the header click reads it before flipping it, so the
     * first click sets down1 and shows the list and the next sets forward and hides it.
     */
    var isColl =true
    var fragment :SaishiTiaozhanListFragment? = null
    constructor(context: Context?):super(context){
        inflate(context,R.layout.saishi_tiaozhan_item,this)
        isColl =true
    }
    constructor(context: Context?,attrs: AttributeSet?):super(context,attrs){
        inflate(context,R.layout.saishi_tiaozhan_item,this)
        isColl = true
    }
    constructor(context: Context?,attrs: AttributeSet?,defStyleAttr:Int):super(context,attrs,defStyleAttr){
        inflate(context,R.layout.saishi_tiaozhan_item,this)
        isColl = true
    }
    fun setData(fragment: SaishiTiaozhanListFragment,item: Fenzu,data:ArrayList<chanage>){
        recyclerView.layoutManager = LinearLayoutManager(context)
        val list = ArrayList<chanage>()
        // Example: with matches whose fenzu_id values are 3, 5 and 3 and an item.id of 3, list
        // holds two entries and the title reads name(2场).
        for(p in data){
            if(p.fenzu_id == item.id){
                list.add(p)
            }
        }
        this.text_name.text = "${item.name}(${list.size}场)"
        adapter = SaishiChanageAdapter(this.context,list, object : OnItemInt2ClickListener {
            override fun onclick(id: Int, index: Int) {
                fragment?.ChanageLongPress(item.id,id,index)
            }
        })
        recyclerView.adapter = adapter
        groupview.setOnLongClickListener {
            fragment.LongPress(item)
            true
        }
        groupview.setOnClickListener {
            if(!isColl){
                this.img.setImageResource(R.drawable.forward)
                this.recyclerView.visibility = View.GONE
            }else{
                this.img.setImageResource(R.drawable.down1)
                this.recyclerView.visibility = View.VISIBLE
            }
            isColl = !isColl
        }
    }
}
