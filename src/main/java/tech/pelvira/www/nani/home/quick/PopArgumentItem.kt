/*
 * Fills one argument or notice card, a RelativeLayout whose child views come from
 * ItemArgumentListBinding, from a data object. setData and setNoticeData follow the same path:
 * author row and avatar, text summary, then media chosen by conditionType. Audio gets a voice
 * button, image gets a grid of URLs and video gets one tile. Tapping the card opens
 * ArticleInfoActivity with the item id. Tapping a tile opens an ImagePreview gallery or video
 * player over the current top activity.
 */
package tech.pelvira.www.nani.home.quick

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.recyclerview.widget.GridLayoutManager

import cc.shinichi.library.ImagePreview
import cc.shinichi.library.bean.ImageInfo
import cc.shinichi.library.bean.Type

import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.article.ArticleInfoActivity
import tech.pelvira.www.nani.databinding.ItemArgumentListBinding
import tech.pelvira.www.nani.intl.OnItemClickListener
import tech.pelvira.www.nani.models.urls.datamodel.argument
import tech.pelvira.www.nani.models.urls.datamodel.noticelist
import tech.pelvira.www.nani.utils.ActivityUtil
import tech.pelvira.www.nani.utils.TimeUtil
import tech.pelvira.www.nani.utils.dp2px
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.zhuti.ImgListItemAdapter

class PopArgumentItem :RelativeLayout{
    lateinit var list: argument
    var showBtn=true
    val curAct by lazy { ActivityUtil.getInstance().topActivity }
    var binding: ItemArgumentListBinding
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        // Inflating with this as parent and attachToParent true makes the layout's views children
        // of this card, so binding is ready before any setter runs.
        binding = ItemArgumentListBinding.inflate(LayoutInflater.from(context),this,true)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs,defStyleAttr) {
        binding = ItemArgumentListBinding.inflate(LayoutInflater.from(context),this,true)

    }
    /**
     * Lets code build the card with only a Context, since no AttributeSet is needed here; showBtn
     * defaults to true.
     */
    constructor(context: Context, showBtn:Boolean=true) : super(context) {
        binding = ItemArgumentListBinding.inflate(LayoutInflater.from(context),this,true)

        this.showBtn=showBtn
    }

    /**
     * Maps type 0 to green0, 1 to red0, and any other value (for example 2 or -1) to lightColor.
     */
    fun filterColor(type :Int) :Int{
        return when(type){
            0->{
                context.getColor(R.color.green0)
            }
            1->{
                context.getColor(R.color.red0)
            }
            else->{
                context.getColor(R.color.lightColor)
            }
        }

    }
    /**
     * Types 0 and 1 get fixed labels; every other type returns an empty string.
     */
    fun filterType(type:Int,num:Int):String{
        return when(type){
            0->{
                "正方"
            }
            1->{
                "反方"
            }
            else->{
                ""
            }
        }

    }


    /**
     * Each optional view gets its visibility set on both branches, so a card filled earlier with
     * another item does not keep a stale state. The field list is assigned only here, so it stays
     * uninitialized on cards that only ever get setNoticeData.
     */
    fun setData(item: argument,isShowMore:Boolean=true,isShowTitle:Boolean=false){
        if(isShowTitle){
            binding.titleDiv.visibility= View.VISIBLE

            binding.titles.text=item.title

        }else{

            binding.titleDiv.visibility= View.GONE
        }

        binding.gold.visibility= View.GONE
        // Resets jielun to wrap its content whatever height it had before.
        binding.jielun.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        list=item

        binding.nickname.setText(item.nickname,item.level,item.role,item.membership)
        binding.time.text= TimeUtil.getTimeFormatText(item.createTime)

        // Only visibility depends on emptiness; the text below is assigned either way.
        if(util.isEmpty(item.conditionText)){
            binding.sub.visibility= View.GONE
        }else{
            binding.sub.visibility= View.VISIBLE

        }
        if(item.conditionType=="article"){
            // keep only digits, CJK characters and Chinese punctuation, stopping once 120 characters are reached
            val indice = Regex("""[0-9\u4e00-\u9fa5。；，：“”（）、？《》]""").findAll(item.conditionText)
            var s1=""
            // Each match is one character and the length check comes after appending, so the
            // result is capped at exactly 120. For example, 300 matching characters give 120, and
            // "Hi 你好 2" gives "你好2" because letters and spaces never match.
            for (it in indice.toList()) {
                s1+=it.value
                if (s1.length>=120){
                    break
                }
            }
            binding.sub.text=s1
        }else{
            binding.sub.text=item.conditionText


        }

        // Avatar data is set first, then the member and corner ids are passed to the same head
        // view.
        binding.head.setData(item.head)
        if(!util.isEmpty(item.argus)){
                binding.argus.text=item.argus
            binding.argus.visibility= View.VISIBLE
        }else{

                binding.argus.visibility= View.GONE
        }
        binding.head.setMemberId(item.memberId)
        binding.head.setCornerId(item.cornerId)
        // Replaces any earlier listener, so the card always opens the id of the item passed last.
        setOnClickListener {
            val intent=Intent(context,ArticleInfoActivity::class.java)
            intent.putExtra("articleId",item.id)
            context.startActivity(intent)
        }
        // With likes 5 and reasonCount 2 this reads "5赞 2回复".
        binding.des.text="${item.likes}赞 ${item.reasonCount}回复"

        // Hidden up front so it shows only for audio with a positive quickTime.
        binding.quickTime.visibility=View.GONE
        if(item.conditionType=="audio"){
            if(item.quickTime!! >0){
                binding.quickTime.visibility= View.VISIBLE
                binding.quickTime.text = "出击${item.quickTime}s"
            }

            binding.voiceBtn.visibility= View.VISIBLE
            binding.imgList.visibility= View.GONE
            // The part after the first underscore is the duration, so "a_12_b" gives "12". With no
            // underscore the duration is not set, and the whole attachImg is still used as the
            // URL.
            val split=item.attachImg.split("_")
            if(split.size>1){
                binding.voiceBtn.setDuration(split[1])
            }
            binding.voiceBtn.setUrl(item.attachImg)
        }else if(item.conditionType=="video"||item.conditionType=="image"){
            binding.voiceBtn.visibility= View.GONE
            binding.imgList.visibility= View.VISIBLE
            // Full width is restored first because the image branch may narrow it, and a video
            // keeps it.
            binding.imgList.layoutParams.width= ViewGroup.LayoutParams.MATCH_PARENT

            var imglist=ArrayList<String>()
            if(item.conditionType=="image"){
                binding.imgList.layoutManager = GridLayoutManager(context,3)
                // attachImg holds comma-separated URLs. A single URL narrows the list to 200dp.
                // For example, "a,b" gives two cells in a 3-column grid at full width.
                imglist=  ArrayList(item.attachImg.split(","))
                if(imglist.size==1){
                    binding.imgList.layoutParams.width= dp2px(200,context)
                }else{
                        binding.imgList.layoutParams.width= ViewGroup.LayoutParams.MATCH_PARENT
                }
            }else if(item.conditionType=="video"){
                // Video uses one column with the single attachImg as its only entry.
                binding.imgList.layoutManager = GridLayoutManager(context,1)
                imglist.add(item.attachImg)
            }


            // The boolean tells the adapter whether its entries are video; the callback gets the
            // tapped index.
            val adapter= ImgListItemAdapter(context,item.conditionType=="video",object:
                OnItemClickListener{
                override fun onclick(text: String, index: Int) {
                    if(item.conditionType=="image"){
                        // Opens the gallery at the tapped index over the same imglist, with the
                        // download button hidden.
                        ImagePreview.getInstance()
                            .with(ActivityUtil.getInstance().topActivity as Activity)

                            .setIndex(index)
                            .setImageUrlList(imglist) .setShowDownButton(false).setBigImageLongClickListener(object: cc.shinichi.library.view.listener.OnBigImageLongClickListener {
                                override fun onLongClick(
                                    activity: Activity,
                                    view: View,
                                    position: Int
                                ): Boolean {
                                    // Long-pressing a large image passes item.text to
                                    // util.ImageLong; returning true consumes the press.
                                    util.ImageLong(activity,item.text)
                                    return true
                                }

                            })
                            .start()
                    }else if(item.conditionType=="video"){
                        val videoInfo = ImageInfo()
                        videoInfo.setType(Type.VIDEO);
                        videoInfo.setOriginUrl(item.attachImg);
                        // The thumbnail URL is attachImg with "img" appended.
                        videoInfo.setThumbnailUrl(item.attachImg + "img");
                        val imageInfos = mutableListOf(videoInfo)
                        // The video preview is started only when a top activity is available.
                        ActivityUtil.getInstance().topActivity?.let { it1 ->
                            ImagePreview.getInstance()
                                .with(it1)
                                .setMediaInfoList(imageInfos)
                                .start()
                        };
                    }
                }

            })
            binding.imgList.adapter=adapter
            // The list is handed over after the adapter is attached to the RecyclerView.
            adapter.setList(imglist)
        }else{
            binding.voiceBtn.visibility= View.GONE
            binding.imgList.visibility= View.GONE
        }

    }

    /**
     * Same flow as setData for a noticelist item, but it hides moreH and leaves the title row, sub
     * visibility, argus and quickTime unchanged. It also never assigns list.
     */
    fun setNoticeData(item: noticelist){
        binding.moreH.visibility= View.GONE

        binding.gold.visibility= View.GONE
        // Like in setData, jielun is reset to wrap content.
        binding.jielun.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT

        binding.nickname.setText(item.nickname,item.level,item.role,item.membership)
        binding.time.text= TimeUtil.getTimeFormatText(item.createTime)
        // Same 120-character filter as setData applies to article notices.
        if(item.conditionType=="article"){
            // keep only digits, CJK characters and Chinese punctuation, stopping once 120 characters are reached
            val indice = Regex("""[0-9\u4e00-\u9fa5。；，：“”（）、？《》]""").findAll(item.conditionText)
            var s1=""
            for (it in indice.toList()) {
                s1+=it.value
                if (s1.length>=120){
                    break
                }
            }
            binding.sub.text=s1
        }else{
            binding.sub.text=item.conditionText


        }


        // The avatar is set the same way as in setData.
        binding.head.setData(item.head)

        binding.head.setMemberId(item.memberId)
        binding.head.setCornerId(item.cornerId)

        setOnClickListener {
            val intent=Intent(context,ArticleInfoActivity::class.java)
            intent.putExtra("articleId",item.id)
            context.startActivity(intent)
        }




        // Clears des so the counts left by an earlier setData on this view do not remain.
        binding.des.text="${""}"
        // This listener replaces the one set just above; both open the same article id.
        setOnClickListener {
            val intent=Intent(context,ArticleInfoActivity::class.java)
            intent.putExtra("articleId",item.id)
            context.startActivity(intent)
        }

        // Audio is handled as in setData, but without the quickTime label.
        if(item.conditionType=="audio"){
            binding.voiceBtn.visibility= View.VISIBLE
            binding.imgList.visibility= View.GONE
            // As in setData, the part after the first underscore becomes the duration.
            val split=item.attachImg.split("_")
            if(split.size>1){
                binding.voiceBtn.setDuration(split[1])
            }
            binding.voiceBtn.setUrl(item.attachImg)
        }else if(item.conditionType=="video"||item.conditionType=="image"){
            binding.voiceBtn.visibility= View.GONE
            binding.imgList.visibility= View.VISIBLE
            // Full width is restored before the image branch may narrow it to 200dp.
            binding.imgList.layoutParams.width= ViewGroup.LayoutParams.MATCH_PARENT

            var imglist=ArrayList<String>()
            if(item.conditionType=="image"){
                binding.imgList.layoutManager = GridLayoutManager(context,3)
                // Comma-separated URLs fill a 3-column grid; a single URL narrows the list to
                // 200dp.
                imglist=  ArrayList(item.attachImg.split(","))
                if(imglist.size==1){
                    binding.imgList.layoutParams.width= dp2px(200,context)
                }else{
                    binding.imgList.layoutParams.width= ViewGroup.LayoutParams.MATCH_PARENT
                }
            }else if(item.conditionType=="video"){
                binding.imgList.layoutManager = GridLayoutManager(context,1)
                imglist.add(item.attachImg)
            }


            // The tap handling matches setData: image taps open the gallery at the tapped index,
            // and video taps open one video entry.
            val adapter= ImgListItemAdapter(context,item.conditionType=="video",object:
                OnItemClickListener{
                override fun onclick(text: String, index: Int) {
                    if(item.conditionType=="image"){
                        ImagePreview.getInstance()
                            .with(ActivityUtil.getInstance().topActivity as Activity)

                            .setIndex(index)
                            .setImageUrlList(imglist) .setShowDownButton(false).setBigImageLongClickListener(object: cc.shinichi.library.view.listener.OnBigImageLongClickListener {
                                override fun onLongClick(
                                    activity: Activity,
                                    view: View,
                                    position: Int
                                ): Boolean {
                                    util.ImageLong(activity,item.text)
                                    return true
                                }

                            })
                            .start()
                    }else if(item.conditionType=="video"){
                        val videoInfo = ImageInfo()
                        videoInfo.setType(Type.VIDEO);
                        videoInfo.setOriginUrl(item.attachImg);
                        // As in setData, the thumbnail is attachImg with "img" appended.
                        videoInfo.setThumbnailUrl(item.attachImg + "img");
                        val imageInfos = mutableListOf(videoInfo)
                        ActivityUtil.getInstance().topActivity?.let { it1 ->
                            ImagePreview.getInstance()
                                .with(it1)
                                .setMediaInfoList(imageInfos)
                                .start()
                        };
                    }
                }

            })
            binding.imgList.adapter=adapter
            // The list is set after the adapter is attached.
            adapter.setList(imglist)
        }else{
            // Other condition types hide both media views.
            binding.voiceBtn.visibility= View.GONE
            binding.imgList.visibility= View.GONE
        }

    }
}
