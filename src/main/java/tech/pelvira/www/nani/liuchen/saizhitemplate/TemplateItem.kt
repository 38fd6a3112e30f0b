/*
 * A RelativeLayout row that fills its inflated binding from one SaizhiTemplate in setData. Clicks
 * on the row and on the caiyong button pass that item to the optional SaizhiTemplateFragment.
 */
package tech.pelvira.www.nani.liuchen.saizhitemplate

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import tech.pelvira.www.nani.databinding.TemplateItemBinding
import tech.pelvira.www.nani.models.urls.datamodel.SaizhiTemplate
import tech.pelvira.www.nani.utils.util

class TemplateItem : RelativeLayout {
    /**
     * Set in every constructor; inflate is called with attachToParent true, so the layout becomes
     * this view's child.
     */
    var binding : TemplateItemBinding

    constructor(context: Context) : super(context) {
        binding = TemplateItemBinding.inflate(LayoutInflater.from(context), this as ViewGroup, true)
    }
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        binding = TemplateItemBinding.inflate(LayoutInflater.from(context), this as ViewGroup, true)
    }
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        binding = TemplateItemBinding.inflate(LayoutInflater.from(context), this as ViewGroup, true)
    }


    /**
     * Sets each view on every call, so a reused row is refreshed. The exception is easys, which
     * keeps its old text when easy is outside 0 to 3. With frag null, both listeners are still set
     * but do nothing.
     */
    fun setData(item: SaizhiTemplate, frag: SaizhiTemplateFragment? = null, isCaiyong: Boolean = true){
        if(item.deleted == 0){
            binding.status.visibility = View.GONE
        }else{
            binding.status.visibility = View.VISIBLE
        }
        binding.titles.text = item.name
        if(util.isEmpty(item.des)) binding.yuedu.visibility = View.GONE else binding.yuedu.visibility = View.VISIBLE
        binding.yuedu.text = item.des
        binding.saizhi.text = item.saizhiName
        if(item.easy == 0){
            binding.easys.text = "入门"
        }else if(item.easy == 1){
            binding.easys.text = "简单"
        }else if(item.easy == 2){
            binding.easys.text = "一般"
        }else if(item.easy == 3){
            binding.easys.text = "困难"
        }
        if(item.plays > 0){
            binding.isPlay.visibility = View.VISIBLE
            binding.isPlay.text = "开过"+item.plays+"场"
        }else{
            binding.isPlay.visibility = View.GONE
        }
        // Exactly 0 counts as no score and shows empty text; 4.5 shows "4.5".
        if(item.scores == 0F){
            binding.scores.text = ""
        }else{
            binding.scores.text = item.scores.toString()
        }
        binding.caiyong.setOnClickListener {
            if(frag != null) frag.caiyong(item)
        }
        this.setOnClickListener {
            if(frag != null) frag.clickItem(item)
        }
        // The isCaiyong check below runs afterwards, so false hides the button and the line
        // whatever item.caiyong holds.
        if(item.caiyong == 1){
            binding.caiyong.visibility = View.GONE
        }else{
            binding.caiyong.visibility = View.VISIBLE
        }
        if(!isCaiyong) {
            binding.caiyong.visibility = View.GONE
            binding.line.visibility = View.GONE
        }
    }
}
