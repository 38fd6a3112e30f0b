/*
 * Shows a list of template content items in a RecyclerView, followed by one extra rating row, and
 * sends the user's choices to the server. The adapter reports list.size + 1 items, and every
 * position is its own view type, so onCreateViewHolder can use the type to tell the rating row
 * from a content row. Content rows are filled from LiuchenContent fields: a URL goes into a
 * WebView, images go into a three-column grid, and anything else is text that can be expanded or
 * collapsed. The row switch posts to /setTemplate and the rating slider posts to /template/dafen,
 * both through Fuel, and failures are shown with util.showTip. The constructor values can be
 * swapped later through setters, and each value is read again when a row is bound or rated.
 */
package tech.pelvira.www.nani.saizhitemplate

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.RatingBar
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.gson.responseObject
import com.github.kittinunf.result.Result
import com.kyleduo.switchbutton.SwitchButton
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.intl.OnItemClickListener
import tech.pelvira.www.nani.intl.OnItemInt2ClickListener
import tech.pelvira.www.nani.models.urls.datamodel.LiuchenContent
import tech.pelvira.www.nani.models.urls.net.res_general
import tech.pelvira.www.nani.utils.dp2px
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.widget.VoiceButton
import tech.pelvira.www.nani.zhuti.ImgListItemAdapter

/**
 * Row expand and collapse clicks are not handled here; they go to listener with the position and
 * an action, 0 to collapse and 1 to expand, so the owner can flip isColl and rebind.
 */
class PopTemplateListAdapter
(private val context: Context, private var templateId: Int, private var isZhuchi: Boolean,private var chanageId: Int
 ,private  var list: ArrayList<LiuchenContent>,private val listener: OnItemInt2ClickListener?): RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    // Because getItemViewType returns the position, i here is the adapter position. For example,
    // with 4 items, i == 4 is the rating row.
    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder
    {

            // the extra last item is the rating row
            if (i == list.size) {
                val view = LayoutInflater.from(context).inflate(R.layout.item_scores, viewGroup, false)
                return recyclerViewHolder(view)
            }

        val view = LayoutInflater.from(context).inflate(R.layout.item_template, viewGroup, false)
        return recyclerViewHolder3(view)

    }

    // The casts depend on the same position rule as onCreateViewHolder, since a position of
    // list.size always got a recyclerViewHolder.
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, i: Int) {

        if(i==list.size) {
            (viewHolder as recyclerViewHolder).bindData()
        }else{
            (viewHolder as recyclerViewHolder3).bindData(i)
        }
    }

    // The +1 adds the trailing rating row, so an empty list still shows that row.
    override fun getItemCount(): Int {
        return list.size+1
    }


    inner class  recyclerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var rating:RatingBar = itemView.findViewById(R.id.rating)
        var slider:SeekBar = itemView.findViewById(R.id.slider)

        /**
         * The slider drives the star display while it is dragged, and the score is sent only when
         * the touch ends. This avoids one request for each progress step.
         */
        fun bindData() {
            slider.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                    this@recyclerViewHolder.rating.rating = progress.toFloat()
                }

                override fun onStartTrackingTouch(seekBar: SeekBar?) {
                }

                override fun onStopTrackingTouch(seekBar: SeekBar?) {
                    // getTemplateId() is read at release time, so a setTemplateId call made after
                    // binding still applies. A null seekBar sends 0.
                    this@PopTemplateListAdapter.dafen(getTemplateId(), seekBar?.progress ?: 0)
                }
            })

            // Only the stars are reset on bind; the slider keeps whatever progress it already has.
            rating.rating = 0.0f

        }

    }

    inner class  recyclerViewHolder3(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val switchDes: TextView = itemView.findViewById(R.id.switchDes)
        private val switchBtn : SwitchButton = itemView.findViewById(R.id.switchBtn)

        private val voiceBtn: VoiceButton = itemView.findViewById(R.id.voiceBtn)
        private val moreBtn: TextView = itemView.findViewById(R.id.moreBtn)
        private val des: TextView = itemView.findViewById(R.id.des)
        private val canyu: TextView = itemView.findViewById(R.id.canyu)
        private val mWebView: WebView = itemView.findViewById(R.id.mWebView)
        private val recyclerView: RecyclerView = itemView.findViewById(R.id.imgList)

         /**
          * The WebView settings are applied once for each holder when it is created, not on every
          * bind.
          */
         init {



            voiceBtn.setShowView(false)
            // web view
            val settings = mWebView.settings
            settings.javaScriptEnabled = true
            settings.javaScriptCanOpenWindowsAutomatically = true
            settings.cacheMode = WebSettings.LOAD_DEFAULT
            settings.setJavaScriptCanOpenWindowsAutomatically(true)
            settings.domStorageEnabled = true
            settings.useWideViewPort = true
            settings.loadWithOverviewMode = true
            settings.setGeolocationEnabled(true)


            settings.builtInZoomControls = false

            settings.setAllowFileAccess(true) // 允许访问文件
            // File access is turned on for the view, but pages loaded from file URLs are still
            // kept from reading other file or universal origins.
            settings.setAllowFileAccessFromFileURLs(false)
            settings.setAllowUniversalAccessFromFileURLs(false)
            // 提高渲染优先级
            settings.setRenderPriority(WebSettings.RenderPriority.HIGH)

            mWebView.setHorizontalScrollBarEnabled(false)
            mWebView.setVerticalScrollbarOverlay(true)
            mWebView.scrollBarStyle = View.SCROLLBARS_OUTSIDE_OVERLAY
            //增加兼容https 与 http的方法
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW)
            //支持App内部JavaScript
            mWebView.getSettings().javaScriptEnabled = true

            mWebView.getSettings().blockNetworkImage = false
            // A plain WebViewClient keeps link navigation inside this WebView instead of handing
            // it to an outside browser.
            mWebView.webViewClient = object : WebViewClient() {
            }


        }

        fun bindData(position: Int) {

            // The switch appears only when the adapter is in the isZhuchi mode and the item's
            // show_type is not 3. In all other cases both the switch and its label are hidden.
            if(isZhuchi() && list[position].show_type!=3){
                switchDes.visibility = View.VISIBLE
                switchBtn.visibility = View.VISIBLE

                // A new listener is attached on every bind. position is captured, so the request
                // names the item that this bind displayed.
                switchBtn.setOnCheckedChangeListener { compoundButton, b ->
                    val paramsz = arrayListOf<Pair<String, Any?>>()
                    paramsz.add("chanageId" to chanageId)
                    paramsz.add("contentId" to list[position].id)

                    // The new checked state picks the type: unchecked sends 2 and checked sends 3.
                    paramsz.add("type" to if(!switchBtn.isChecked) 2 else 3)



                    Fuel.post("/setTemplate", paramsz)
                        .responseObject<res_general> { request, response, result ->
                            when (result) {
                                is Result.Failure -> {
                                    // A failure message that contains "Unable to resolve host" is
                                    // shown as a lost-network tip, and any other failure as a
                                    // server tip.
                                    val err = result.error.localizedMessage ?: result.error.toString()
                                    if (err.contains("Unable to resolve host")) {
                                        util.showTip("网络可能断开了")
                                    } else {
                                        util.showTip("服务器开小差了")
                                    }
                                }
                                is Result.Success -> {
                                    val data = result.value
                                    // On success only a non-200 status gets a message, so a
                                    // successful toggle is silent.
                                    if (data.status != 200) {
                                        util.showTip(data.msg)
                                    }
                                }
                            }
                        }

                 }
            }else{
                switchDes.visibility = View.GONE
                switchBtn.visibility = View.GONE

            }


            val content = list[position].content
            canyu.text = list[position].show_name
            // URL items always show the toggle button, whatever their length. Their body is the
            // WebView, and its height is set further below.
            if (list[position].contentType == "url") {
                moreBtn.visibility = View.VISIBLE
                if (list[position].isColl==1) {
                    moreBtn.text = "收起"
                    moreBtn.setOnClickListener { listener?.onclick(position,0) }
                } else {
                    moreBtn.text = "展开"
                    moreBtn.setOnClickListener { listener?.onclick(position,1) }
                }
            } else if(content.length>100) {
                if (list[position].isColl==1) {
                    des.text = content
                    moreBtn.text = "收起"
                    moreBtn.visibility = View.VISIBLE
                    moreBtn.setOnClickListener { listener?.onclick(position,0) }
                } else {
                    moreBtn.text = "展开"
                    // Taking the substring is safe here because this branch only runs when the
                    // length is greater than 100.
                    des.text = content.substring(0,100)+"..."
                    moreBtn.visibility = View.VISIBLE
                    moreBtn.setOnClickListener { listener?.onclick(position,1) }
                }
            }else{

                moreBtn.visibility = View.GONE
                des.text = content
            }
            // The voice button is hidden by default, and only the voice branch below shows it
            // again.
            voiceBtn.visibility = View.GONE
            if (list[position].contentType == "url") {
                mWebView.visibility = View.VISIBLE
                recyclerView.visibility = View.GONE
                des.visibility = View.GONE
                // The content field holds the URL for this content type.
                mWebView.loadUrl(list[position].content)
                if(list[position].isColl==1){
                    // When expanded, the WebView takes its page's height. When collapsed, it is
                    // fixed at 100 dp, converted to pixels with dp2px.
                    mWebView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT

                }else{
                    mWebView.layoutParams.height =  dp2px(100, context)

                }
            }else if (!util.isEmpty(list[position].attachImg)) {
                des.visibility = View.VISIBLE
                if(list[position].contentType == "voice"){
                    voiceBtn.visibility = View.VISIBLE
                    Thread {
                    }.start()
                }
                else {
                    recyclerView.visibility = View.VISIBLE
                    mWebView.visibility = View.GONE
                    val mLayoutManager = GridLayoutManager(context, 3)
                    recyclerView.layoutManager = mLayoutManager
                    // attachImg is a comma-separated list. For example, "a.jpg,b.jpg" becomes two
                    // grid cells.
                    val imgss = ArrayList(list[position].attachImg.split(","))


                    val layoutParams = recyclerView.layoutParams
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                    // A new layout manager and adapter are built on every bind, and image clicks
                    // are ignored.
                    val adapter = ImgListItemAdapter(context, false, object : OnItemClickListener {
                        override fun onclick(text: String, index: Int) {
                        }
                    })
                    recyclerView.adapter = adapter
                    adapter.setList(imgss)

                }
            }else{

                // This is the plain text case: only des is shown, using the text already set
                // above.
                des.visibility = View.VISIBLE
                mWebView.visibility = View.GONE
                recyclerView.visibility = View.GONE

            }
        }

    }


    // num is the slider progress at release. A 200 status shows a thank-you tip, and any other
    // status shows the server's msg.
    fun dafen(templateId: Int, num: Int)
    {
        val paramsz = arrayListOf<Pair<String, Any?>>()
        paramsz.add("templateId" to templateId)
        paramsz.add("type" to num)
        Fuel.post("/template/dafen", paramsz)
                .responseObject<res_general> { request, response, result ->
                    when (result) {


                        is Result.Failure -> {

                            val ex = result.error
                            val err = ex.localizedMessage ?: ex.toString()
                            // Failures are handled the same way as in the switch request.
                            if (err.contains("Unable to resolve host")) {
                                util.showTip("网络可能断开了")
                            } else {
                                util.showTip("服务器开小差了")
                            }
                        }
                        is Result.Success -> {
                            val data = result.value
                            if (data.status==200) {
                                util.showTip("提交成功,谢谢您的打分")
                            }else{
                                util.showTip(data.msg)
                            }

                        }
                    }
                }


    }
    fun getTemplateId(): Int {
        return templateId
    }

    // This only changes which template later ratings are sent for. No row is redrawn.
    fun setTemplateId(templateId: Int) {
        this.templateId = templateId
    }

    fun isZhuchi(): Boolean {
        return isZhuchi
    }

    // The new value takes effect on rows as they are bound again.
    fun setZhuchi(zhuchi: Boolean) {
        isZhuchi = zhuchi
    }

    fun getChanageId(): Int {
        return chanageId
    }

    // Switch requests read chanageId when they fire, so a new value applies to rows that are
    // already bound.
    fun setChanageId(chanageId: Int) {
        this.chanageId = chanageId
    }

    fun getList(): ArrayList<LiuchenContent> {
        return list
    }

    // This only replaces the reference and does not notify the adapter, so the count and rows stay
    // stale until a notify call is made.
    fun setList(list: ArrayList<LiuchenContent>) {
        this.list = list
    }

    // Returning the position gives every row a distinct type. This lets onCreateViewHolder find
    // the rating row, and it also means holders are never reused across positions.
    override fun getItemViewType(position: Int): Int {
        return position
    }
}
