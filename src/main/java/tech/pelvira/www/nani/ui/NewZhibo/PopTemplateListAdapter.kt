/*
 * Shows the entries of list as content rows, followed by one extra scoring row at index list.size,
 * so there is always one more item than entries. getItemViewType returns the position itself, so
 * onCreateViewHolder and onBindViewHolder both tell the scoring row apart by comparing against
 * list.size. Each content row shows one of four forms: a web page, an image grid, a voice clip or
 * plain text, chosen from contentType and attachImg. Taps on the expand button go to the listener.
 * The host switch and the score slider both send Fuel POST requests and ignore the responses.
 */
package tech.pelvira.www.nani.ui.NewZhibo

import android.annotation.SuppressLint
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
import com.kyleduo.switchbutton.SwitchButton

import org.jetbrains.anko.runOnUiThread

import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.intl.OnItemClickListener
import tech.pelvira.www.nani.intl.OnItemInt2ClickListener
import tech.pelvira.www.nani.models.urls.datamodel.LiuchenContent
import tech.pelvira.www.nani.models.urls.net.res_general
import tech.pelvira.www.nani.ui.adapters.ImgListItemAdapter
import tech.pelvira.www.nani.utils.MediaUtil
import tech.pelvira.www.nani.utils.dp2px
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.widget.VoiceButton

class PopTemplateListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private val context: Context
    /**
     * Backing data for the content rows. The scoring row always sits just past its last index, so
     * any change to this list moves that row.
     */
    var list: ArrayList<LiuchenContent>
    /**
     * Sent with the slider score through dafen.
     */
    var templateId: Int = 0
    /**
     * When true, content rows whose show_type is not 3 show the switch that posts to /setTemplate.
     */
    var isZhuchi = false
    /**
     * Sent as chanageId in each /setTemplate request.
     */
    var chanageId: Int = 0
    /**
     * Gets (position, 0) from a row that shows its full content and (position, 1) from a shortened
     * row. When it is null, taps on the button do nothing.
     */
    private val listener: OnItemInt2ClickListener?

    constructor(
        context: Context,
        templateId: Int,
        isZhuchi: Boolean,
        chanageId: Int,
        list: ArrayList<LiuchenContent>,
        listener: OnItemInt2ClickListener?
    ) {
        this.context = context
        this.templateId = templateId
        this.isZhuchi = isZhuchi
        this.chanageId = chanageId
        this.list = list
        this.listener = listener

    }

    /**
     * Holder for every content row. It switches views in and out on each bind, because one layout
     * serves the web, image, voice and text forms.
     */
    inner class recyclerViewHolder3 : RecyclerView.ViewHolder {
        private val switchDes: TextView
        private val switchBtn: SwitchButton
        val voiceBtn: VoiceButton
        private val moreBtn: TextView
        private val des: TextView
        private val canyu: TextView
        private val mWebView: WebView
        private val recyclerView: RecyclerView

        @SuppressLint("ClickableViewAccessibility", "SetJavaScriptEnabled")
        constructor(itemView: View) : super(itemView) {
            switchDes = itemView.findViewById(R.id.switchDes)
            switchBtn = itemView.findViewById(R.id.switchBtn)
            voiceBtn = itemView.findViewById(R.id.voiceBtn)
            moreBtn = itemView.findViewById(R.id.moreBtn)
            des = itemView.findViewById(R.id.des)
            canyu = itemView.findViewById(R.id.canyu)
            recyclerView = itemView.findViewById(R.id.imgList)
            mWebView = itemView.findViewById(R.id.mWebView)
            voiceBtn.setShowView(false)
            // Settings for URL rows: JavaScript and DOM storage are on, pages are fitted to the
            // view width, and file URLs may not reach other origins.
            val webSetting = mWebView.getSettings()
            webSetting.javaScriptEnabled = true
            webSetting.javaScriptCanOpenWindowsAutomatically = true
            webSetting.cacheMode = WebSettings.LOAD_DEFAULT
            webSetting.javaScriptCanOpenWindowsAutomatically = true
            webSetting.domStorageEnabled = true
            webSetting.useWideViewPort = true
            webSetting.loadWithOverviewMode = true
            webSetting.setGeolocationEnabled(true)
            webSetting.setBuiltInZoomControls(false)
            webSetting.setAllowFileAccess(true)
            webSetting.setAllowFileAccessFromFileURLs(false)
            webSetting.setAllowUniversalAccessFromFileURLs(false)
            webSetting.setRenderPriority(WebSettings.RenderPriority.HIGH)
            mWebView.setHorizontalScrollBarEnabled(false)
            mWebView.isVerticalScrollbarOverlay = true
            mWebView.scrollBarStyle = View.SCROLLBARS_OUTSIDE_OVERLAY

            mWebView.settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            mWebView.settings.javaScriptEnabled = true
            mWebView.settings.blockNetworkImage = false
            // An empty WebViewClient keeps link navigation inside this WebView instead of handing
            // URLs to another app.
            mWebView.webViewClient = object : WebViewClient() {}
        }

        @SuppressLint("SetJavaScriptEnabled")
        fun bindData(i: Int) {
            // The switch only appears in host mode, and never for entries with show_type 3.
            if (isZhuchi && list[i].show_type != 3) {
                switchDes.visibility = View.VISIBLE
                switchBtn.visibility = View.VISIBLE
                // Each bind replaces the previous listener, so the request carries this row's
                // content id. A checked switch sends type 3 and an unchecked one sends type 2.
                switchBtn.setOnCheckedChangeListener { buttonView, isChecked ->
                    Fuel.post(
                        "/setTemplate", arrayListOf(
                            "chanageId" to chanageId,
                            "contentId" to list[i].id,
                            "type" to if (!switchBtn.isChecked) 2 else 3
                        )
                    ).responseObject<Any> { _, _, _ -> }
                }
            } else {
                switchDes.visibility = View.GONE
                switchBtn.visibility = View.GONE
            }

            val str = list[i].content
            var s: String
            canyu.text = list[i].show_name
            // URL rows always show the button, and isColl() decides which label and listener
            // argument it gets. Their text is hidden further down.
            if (list[i].contentType == "url") {
                moreBtn.visibility = View.VISIBLE
                if (list[i].isColl() == 1) {
                    moreBtn.text = "收起"
                    moreBtn.setOnClickListener {
                        listener?.onclick(i, 0)
                    }
                } else {
                    moreBtn.text = "展开"
                    moreBtn.setOnClickListener {
                        listener?.onclick(i, 1)
                    }
                }
            } else {
                // Text over 100 characters is cut when collapsed. For example, a 250-character
                // text shows its first 100 characters plus "..."; a text of exactly 100 characters
                // shows in full with no button.
                if (str.length > 100) {
                    if (list[i].isColl() == 1) {
                        des.text = str
                        moreBtn.text = "收起"
                        moreBtn.visibility = View.VISIBLE
                        moreBtn.setOnClickListener {
                            listener?.onclick(i, 0)
                        }
                    } else {
                        s = str.substring(0, 100)
                        moreBtn.text = "展开"
                        des.text = "$s..."
                        moreBtn.visibility = View.VISIBLE
                        moreBtn.setOnClickListener {
                            listener?.onclick(i, 1)
                        }
                    }
                } else {
                    moreBtn.visibility = View.GONE
                    des.text = str
                }
            }

            // Hidden by default; only the voice branch makes it visible again.
            voiceBtn.visibility = View.GONE
            if (list[i].contentType == "url") {
                mWebView.visibility = View.VISIBLE;
                recyclerView.visibility = View.GONE
                des.visibility = View.GONE
                // The content field holds the page URL here. Collapsed rows are fixed at 100 dp
                // high, while expanded rows wrap the page.
                mWebView.loadUrl(list[i].content)
                if (list[i].isColl() == 1) {
                    mWebView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                } else {
                    mWebView.layoutParams.height = dp2px(100, context)
                }
            } else {
                // A non-empty attachImg means the row carries media: a voice clip, or a
                // comma-separated list of images.
                if (!util.isEmpty(list[i].attachImg)) {
                    des.visibility = View.VISIBLE
                    if (list[i].contentType == "voice") {
                        //语音
                        voiceBtn.visibility = View.VISIBLE
                        // The proxy URL lookup and the duration read run on a new thread. Only the
                        // view updates are posted back with runOnUiThread. setVoiceData gets the
                        // original attachImg, not the proxy URL.
                        object : Thread() {
                            override fun run() {
                                var str = AppApplication.instance.getProxy(context)
                                    .getProxyUrl(list[i].attachImg, true)
                                val duration = MediaUtil.getAudioDuration(str)
                                context.runOnUiThread {
                                    voiceBtn.setVoiceData(
                                        list.get(i).attachImg,
                                        duration.toInt()
                                    )
                                    println("width:" + des.width + "..." + des.paddingStart + "..." + des.paddingEnd)
                                    // Worked example: des 960 px wide with 30 px padding on each
                                    // side gives intWidth 900, and (900 / 9) * 5 = 500 px is
                                    // subtracted along with the window margin, the button widths
                                    // and the left edge of des. The shift is skipped while des has
                                    // no width yet, for example before layout.
                                    var intWidth = des.width - des.paddingStart - des.paddingEnd
                                    val l =
                                        AppApplication.instance.getWindowWidth() - util.dp2px(64) - moreBtn.width - des.left - des.paddingStart - des.paddingEnd - voiceBtn.width - (intWidth / 9) * 5
                                    println("newlenth:" + (intWidth / 9) * 5)
                                    if (intWidth > 0) {
                                        voiceBtn.setTrans(
                                            l.toFloat(),
                                            0f
                                        )
                                    }
                                }
                            }
                        }.start()
                    } else {
                        recyclerView.visibility = View.VISIBLE
                        mWebView.visibility = View.GONE;
                        // A new three-column layout manager and a new adapter are built on every
                        // bind.
                        recyclerView.setLayoutManager(
                            GridLayoutManager(
                                context,
                                3
                            )
                        )
                        // For example, "a.jpg,b.jpg" gives two grid cells, and a value with no
                        // comma gives one.
                        val imgList = ArrayList(list[i].attachImg.split(","))

                        recyclerView.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT

                        // A tap opens the image viewer with the whole list, starting at the tapped
                        // index.
                        var adapter = ImgListItemAdapter(context, false, object : OnItemClickListener {
                            override fun onclick(v: View, pos: Int) {
                                AppApplication.instance.showImg(
                                    v.context,
                                    imgList,
                                    pos
                                )
                            }
                        });
                        recyclerView.adapter = adapter
                        adapter.setList(imgList)
                    }
                } else {
                    // Plain text row with no attachment: only the description stays visible.
                    des.visibility = View.VISIBLE
                    mWebView.visibility = View.GONE
                    recyclerView.visibility = View.GONE
                }
            }
        }
    }


    /**
     * Holder for the single trailing scoring row.
     */
    inner class recyclerViewHolder : RecyclerView.ViewHolder {
        var rating: RatingBar
        var slider: SeekBar

        constructor(itemView: View) : super(itemView) {
            rating = itemView.findViewById(R.id.rating)
            slider = itemView.findViewById(R.id.slider)
        }

        fun bindData() {
            // the slider drives the rating and submits the score when released
            slider.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                    // The rating copies the raw slider progress, so the stars track whole slider
                    // steps.
                    rating.rating = progress.toFloat()
                }

                override fun onStartTrackingTouch(seekBar: SeekBar?) {
                }

                override fun onStopTrackingTouch(seekBar: SeekBar?) {
                    // The request is sent only when the finger lifts, so dragging causes no
                    // requests on the way.
                    dafen(templateId, slider.progress)
                }
            })
            // Every bind resets the stars to 0.
            rating.rating = 0f
        }

    }


    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, i: Int) {

        // Only the last position, list.size, is the scoring row. The casts are sound because
        // onCreateViewHolder uses the same test on the view type, which equals the position.
        if (i == list.size) {
            viewHolder as recyclerViewHolder
            viewHolder.bindData()
        } else {
            viewHolder as recyclerViewHolder3
            viewHolder.bindData(i)

        }

    }

    override fun getItemCount(): Int {
        // The extra 1 is the trailing scoring row.
        return list.size + 1
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {
        val view: View
        // Here i is the view type, and getItemViewType sets that to the position.
        if (i == list.size) {
            view = LayoutInflater.from(context).inflate(R.layout.item_scores, viewGroup, false)
            return recyclerViewHolder(view)
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.item_template, viewGroup, false)
            return recyclerViewHolder3(view)
        }
    }

    fun dafen(templateId: Int, num: Int) {
        // The score travels in the "type" field. The response is parsed as res_general and then
        // discarded.
        Fuel.post("/template/dafen", arrayListOf("templateId" to templateId, "type" to num))
            .responseObject<res_general> { _, _, _ -> }
    }

    /**
     * Every position gets its own view type, so a holder is only ever reused for the same
     * position. This is also what makes the casts in onBindViewHolder hold.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }
}
