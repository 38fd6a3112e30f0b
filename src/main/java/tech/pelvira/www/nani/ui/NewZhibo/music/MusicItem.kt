/*
 * Builds the header strip of a music screen: a three-tab category bar, a search button and an
 * upload button. Each constructor inflates the layout, asks "/articleLink" for a token and an hour
 * count, and wires the upload button through initVi only when the body reports status 200. Any
 * other status, or a failed request, shows a TipView message instead. initPop wires search and
 * tabs at once. Both forward the chosen tab index and the search text to the MusicFragment given
 * through setData, and the upload dialog uses that fragment's activity.
 */
package tech.pelvira.www.nani.ui.NewZhibo.music

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.github.kittinunf.fuel.gson.responseObject
import com.github.kittinunf.result.Result
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.Reader
import net.lucode.hackware.magicindicator.FragmentContainerHelper
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.WrapPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.config.AppConfig
import tech.pelvira.www.nani.models.urls.net.res_token
import tech.pelvira.www.nani.utils.dp2px
import tech.pelvira.www.nani.widget.MyTextView
import tech.pelvira.www.nani.widget.TipView

/**
 * Each of the three constructors runs the same inflate, fetch and initPop sequence, so the view
 * behaves alike whether it is built in code or inflated from XML.
 */
class MusicItem : RelativeLayout {

    /**
     * getCount returns this list's size, so three tabs are shown, and a title's position here is
     * the index passed to updateData1.
     */
    var titles = arrayListOf<String>("房间音乐","我上传的","共享音乐")
    /**
     * Holds the last tab clicked while frag was set, and the search button reuses it, so before
     * any such click searches go to index 0.
     */
    var chooseIndex = 0
    /**
     * Set only by setData, then read by the search button, the tab clicks and the upload button.
     */
    lateinit var frag:MusicFragment
    constructor(context: Context?) : super(context) {
        // Inflating comes first because initPop and initVi find their child views by id.
        View.inflate(context, R.layout.item_music_top,this)
        // The request is asynchronous, so initPop below runs before the reply. Tabs and search
        // work at once, while the upload button has no listener until a successful reply arrives.
        Fuel.get("/articleLink").responseObject(object:ResponseDeserializable<res_token>{
            override fun deserialize(reader: Reader): res_token {
                return Gson().fromJson(reader,object:TypeToken<res_token>() {}.type)
            }
        }){ _, _, result ->
            when (result) {
                is Result.Success -> {
                    val mres = result.value
                    // The status comes from the parsed body, so a completed HTTP exchange can
                    // still end in the branch that shows mres.msg.
                    if (mres.status==200) {
                        val token = mres.token
                        val hours = mres.hour

                        initVi(token,hours)
                    }else{
                        TipView.getInstance()?.show(mres.msg)
                    }

                }

                is Result.Failure -> {
                    // Host-lookup failures are matched on their message text and get a fixed
                    // offline notice. Other errors show their localized message, or toString when
                    // that is null.
                    if (result.error.localizedMessage?.contains("Unable to resolve host") == true) {
                        TipView.getInstance()?.show("网络可能断开了")
                    }else{

                        TipView.getInstance()?.show(result.error.localizedMessage ?: result.error.toString())}
                }
            }
        }
        initPop()
    }

    /**
     * Same sequence as the one-argument constructor, used when the view is inflated from XML with
     * attributes.
     */
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        View.inflate(context, R.layout.item_music_top,this)
        Fuel.get("/articleLink").responseObject(object:ResponseDeserializable<res_token>{
            override fun deserialize(reader: Reader): res_token {
                return Gson().fromJson(reader,object:TypeToken<res_token>() {}.type)
            }
        }){ _, _, result ->
            when (result) {
                is Result.Success -> {
                    val mres = result.value
                    if (mres.status==200) {
                        val token = mres.token
                        val hours = mres.hour

                        initVi(token,hours)
                    }else{
                        TipView.getInstance()?.show(mres.msg)
                    }

                }

                is Result.Failure -> {
                    if (result.error.localizedMessage?.contains("Unable to resolve host") == true) {
                        TipView.getInstance()?.show("网络可能断开了")
                    }else{

                        TipView.getInstance()?.show(result.error.localizedMessage ?: result.error.toString())}
                }
            }
        }
        initPop()
    }

    /**
     * Same sequence again, for inflation with a default style attribute.
     */
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        View.inflate(context, R.layout.item_music_top,this)
        Fuel.get("/articleLink").responseObject(object:ResponseDeserializable<res_token>{
            override fun deserialize(reader: Reader): res_token {
                return Gson().fromJson(reader,object:TypeToken<res_token>() {}.type)
            }
        }){ _, _, result ->
            when (result) {
                is Result.Success -> {
                    val mres = result.value
                    if (mres.status==200) {
                        val token = mres.token
                        val hours = mres.hour

                        initVi(token,hours)
                    }else{
                        TipView.getInstance()?.show(mres.msg)
                    }

                }

                is Result.Failure -> {
                    if (result.error.localizedMessage?.contains("Unable to resolve host") == true) {
                        TipView.getInstance()?.show("网络可能断开了")
                    }else{

                        TipView.getInstance()?.show(result.error.localizedMessage ?: result.error.toString())}
                }
            }
        }
        initPop()
    }

    /**
     * token and hour are captured in the click listener, so every click builds the link from the
     * values of the fetch that wired it.
     */
    fun initVi(token:String,hour:Int){
        findViewById<MyTextView>(R.id.publishBtn).setOnClickListener {

            // Read at click time, so setData must have run before the first click. With a null
            // activity the click does nothing.
            val activity = frag.activity

            // Example: token "abc" gives h5STATICDOMAIN + "/library/uploadmusic?token=abc". That
            // string is both shown in the dialog and copied.
            val link = AppConfig.h5STATICDOMAIN + "/library/uploadmusic" + "?token=$token"
            if (activity != null) {
                // Passing the decor view as parent with attachToRoot false lets the root's layout
                // params resolve, while setView on the dialog does the attaching.
                val customView = LayoutInflater.from(context).inflate(
                    R.layout.pc_article,
                    activity.window?.decorView as ViewGroup,
                    false)


                    val ll7: ImageView = customView.findViewById(R.id.ll7)
                    val textS: TextView = customView.findViewById(R.id.title)
                    val textNeed: TextView = customView.findViewById(R.id.textNeed)


                    // Example: hour 24 places 24 between the two fixed text parts.
                    textNeed.text = "该链接有效期" + hour + "小时"


                    textS.text = link

                    // The copy icon puts the link on the clipboard as plain text with an empty
                    // label, then shows a tip.
                    ll7.setOnClickListener {

                        val myClipboard: ClipboardManager =
                            context?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

                        val myClip: ClipData = ClipData.newPlainText("", link)
                        myClipboard.setPrimaryClip(myClip)


                        TipView.getInstance()?.show("复制成功，请在电脑浏览器打开")
                    }

                    // A new dialog is built on every click. It sets no buttons, so it closes
                    // through the default cancel behaviour (back press or an outside touch).
                    AlertDialog.Builder(activity)
                        .setView(customView)
                        .show()

            }

        }
    }


    /**
     * Runs from every constructor, before setData can have been called, which is why both
     * listeners check frag only when clicked.
     */
    fun initPop(){


        findViewById<MyTextView>(R.id.sousou).setOnClickListener {
            if (::frag.isInitialized) {
                // The search text is read fresh on each click and is not cached.
                frag.updateData1(chooseIndex, findViewById<EditText>(R.id.textS).text.toString())
            }
        }



        if (context != null) {

            findViewById<MagicIndicator>(R.id.magic_indicator).setBackgroundColor(context.getColor(R.color.colorWhite))
            var commonNavigator: CommonNavigator = CommonNavigator(context)
            // No ViewPager is attached, so the helper's handlePageSelected call in the click
            // handler is what moves the highlight between tabs.
            var fragmentContainerHelper = FragmentContainerHelper(findViewById<MagicIndicator>(R.id.magic_indicator))
            commonNavigator.setAdapter(object :CommonNavigatorAdapter(){
                override fun getCount(): Int {
                    return titles.size
                }

                override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                    var simplePagerTitleView = ColorTransitionPagerTitleView(context)
                    simplePagerTitleView.tag = index
                    simplePagerTitleView.text = titles[index]
                    simplePagerTitleView.textSize = 14f
                    simplePagerTitleView.selectedColor = context.getColor(R.color.colorBlue)
                    simplePagerTitleView.normalColor = context.getColor(R.color.lightColor)
                    simplePagerTitleView.setOnClickListener(object : View.OnClickListener{
                        override fun onClick(ccc: View?) {
                            // The highlight moves even while frag is unset, but chooseIndex and
                            // the data request change only once frag is set.
                            fragmentContainerHelper.handlePageSelected(index)
                            if (this@MusicItem::frag.isInitialized) {
                                frag.updateData1(index,findViewById<EditText>(R.id.textS).text.toString())
                                chooseIndex = index
                            }
                        }

                    })
                    // These paddings are raw pixels (40 each side), unlike the indicator paddings,
                    // which are converted from dp.
                    simplePagerTitleView.setPadding(40,0,40,0)
                    return  simplePagerTitleView
                }

                override fun getIndicator(context: Context): IPagerIndicator {
                    var indicator:WrapPagerIndicator = WrapPagerIndicator(context)
                    // The indicator is a filled block wrapped around the selected title, padded 7
                    // dp vertically and 10 dp horizontally.
                    indicator.verticalPadding = dp2px(7,context)
                    indicator.horizontalPadding = dp2px(10,context)
                    indicator.fillColor = context.getColor(R.color.chatBackColor)
                    return indicator
                }

            })



            // Assigning the navigator is what makes the indicator build its titles and indicator
            // from the adapter.
            findViewById<MagicIndicator>(R.id.magic_indicator).navigator = commonNavigator
        }
    }

    /**
     * The host must call this before the user interacts, so that search, tab and upload clicks
     * reach the fragment.
     */
    fun setData(frag:MusicFragment){
        this.frag = frag
    }
}
