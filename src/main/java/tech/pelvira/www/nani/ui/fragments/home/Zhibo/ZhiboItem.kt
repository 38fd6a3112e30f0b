/*
 * Compound header view for the home screen. Each constructor inflates item_zhibo into this layout
 * and then requests /banner through Fuel, parsing the response as res_banner with Gson. On success
 * with status 200, the bannerS view gets a circle indicator and an adapter whose pages show each
 * item's backImg, and a tap opens WebActivity with the item's url. Failed requests and other
 * statuses show a message through TipView instead. The host fragment must call setFrag afterwards
 * to connect the four buttons to HomeFragment navigation.
 */
package tech.pelvira.www.nani.ui.fragments.home.Zhibo

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.app.AlertDialog
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.gson.responseObject
import com.github.kittinunf.result.Result
import com.youth.banner.Banner
import com.youth.banner.indicator.CircleIndicator
import kotlinx.android.synthetic.main.item_zhibo.view.*
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.models.urls.datamodel.banner
import tech.pelvira.www.nani.models.urls.net.res_banner
import tech.pelvira.www.nani.WebActivity
import tech.pelvira.www.nani.ui.fragments.home.HomeFragment
import tech.pelvira.www.nani.utils.GlideUtil
import tech.pelvira.www.nani.widget.TipView

class ZhiboItem : RelativeLayout {


    /**
     * The buttons are synthetic references into the inflated item_zhibo layout, so this works only
     * after a constructor has inflated it. Each click is forwarded to the given fragment, and the
     * listeners keep a reference to that fragment.
     */
    fun setFrag(frag: HomeFragment) {
        historyBtn.setOnClickListener { frag.goH() }
        searchBtn.setOnClickListener { frag.showFind() }
        jubenBtn.setOnClickListener { frag.goTemplate() }
        saizhiBtn.setOnClickListener { frag.goSaizhi() }

    }

    /**
     * This constructor is used when the view is created in code. Inflation comes before the
     * request so that bannerS exists when the callback fills it.
     */
    constructor(context: Context?) : super(context) {
        View.inflate(context, R.layout.item_zhibo, this)
        // The relative path is resolved against Fuel's configured base path. The callback receives
        // either a Failure or a Success result.
        Fuel.get("/banner").responseObject<res_banner> { request, response, result ->
            when (result) {
                is Result.Failure ->
                    if (result.getException().localizedMessage?.contains("Unable to resolve host") == true)
                        // Failures whose message contains "Unable to resolve host" get a fixed
                        // notice; every other failure shows its own localized message.
                        TipView.getInstance()?.show("网络可能断开了")
                    else
                        TipView.getInstance()?.show(result.getException().localizedMessage)

                is Result.Success -> {
                    // Only a status equal to 200 fills the banner; any other status shows the
                    // server's msg instead.
                    if (result.value.status?.equals(200)!!) {
                        // The context parameter is nullable, so the banner is only set up when a
                        // context was passed.
                        if (context != null) {
                            val list = ArrayList<String?>()
                            for (u in result.value.data!!) {
                                list?.add(u?.backImg)
                            }
                            // The cast types bannerS as a Banner of banner items with an
                            // ImageAdapter, so that setAdapter accepts the anonymous subclass
                            // below.
                            val bannerView = bannerS as Banner<banner, ImageAdapter>
                            bannerView.setIndicator(CircleIndicator(context))
                            // The subclass replaces the base onBindView. It loads backImg instead
                            // of url and makes the page clickable. For example, an item with
                            // backImg A and url B shows image A, and tapping it opens B.
                            bannerView.setAdapter(object : ImageAdapter(result.get().data!!.toList()) {
                                override fun onBindView(
                                    holder: BannerViewHolder?,
                                    data: banner?,
                                    position: Int,
                                    size: Int
                                ) {
                                    if (holder != null) {
                                        holder.imageView?.let {
                                            // The image is loaded with the constructor's context,
                                            // not the ImageView's.
                                            GlideUtil.loadImage(context, data?.backImg, it)
                                            // The listener is set again on every bind, so a
                                            // recycled page always opens the url of the item
                                            // currently bound to it.
                                            it.setOnClickListener {
                                                // WebActivity is started from the ImageView's own
                                                // context with the extras "type" and "url".
                                                it.context.startActivity(
                                                    Intent(
                                                        it.context,
                                                        WebActivity::class.java
                                                    ).putExtra("type", "网页")
                                                        .putExtra("url", data?.url)
                                                )

                                            }

                                        }
                                    }

                                }
                            })
                            // Playback starts only after the indicator and adapter are in place.
                            bannerView.start()
                        }
                    } else {
                        // Shows the msg field that the server returned with the status other than
                        // 200.
                        TipView.getInstance()?.show(result.value.msg!!)
                    }
                }
            }
        }
    }



    public var vv: View? = null
    public var dialog: AlertDialog? = null
    /**
     * This constructor is the one used when the view is inflated from XML. It runs the same
     * inflate-then-request sequence as the code-only constructor.
     */
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {

        View.inflate(context, R.layout.item_zhibo, this)
        Fuel.get("/banner").responseObject<res_banner> { request, response, result ->
            when (result) {
                is Result.Failure ->
                    if (result.getException().localizedMessage?.contains("Unable to resolve host") == true)
                        TipView.getInstance()?.show("网络可能断开了")
                    else
                        TipView.getInstance()?.show(result.getException().localizedMessage)

                is Result.Success -> {
                    // As in the first constructor, only status 200 fills the banner.
                    if (result.value.status?.equals(200)!!) {
                        if (context != null) {
                            val list = ArrayList<String?>()
                            for (u in result.value.data!!) {
                                list?.add(u?.backImg)
                            }
                            val bannerView = bannerS as Banner<banner, ImageAdapter>
                            bannerView.setIndicator(CircleIndicator(context))
                            // This is the same backImg loading and url-opening page binding as in
                            // the first constructor.
                            bannerView.setAdapter(object : ImageAdapter(result.get().data!!.toList()) {
                                override fun onBindView(
                                    holder: BannerViewHolder?,
                                    data: banner?,
                                    position: Int,
                                    size: Int
                                ) {
                                    if (holder != null) {
                                        holder.imageView?.let {
                                            GlideUtil.loadImage(context, data?.backImg, it)
                                            it.setOnClickListener {
                                                it.context.startActivity(
                                                    Intent(
                                                        it.context,
                                                        WebActivity::class.java
                                                    ).putExtra("type", "网页")
                                                        .putExtra("url", data?.url)
                                                )

                                            }

                                        }
                                    }

                                }
                            })
                            bannerView.start()
                        }
                    } else {
                        // Shows the server's msg for a status other than 200.
                        TipView.getInstance()?.show(result.value.msg!!)
                    }
                }
            }
        }
    }

    /**
     * Only delegates to the superclass.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }

    /**
     * Constructor with a default style attribute. It also inflates first and then fetches the
     * banner in the same way.
     */
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {

        View.inflate(context, R.layout.item_zhibo, this)
        Fuel.get("/banner").responseObject<res_banner> { request, response, result ->
            when (result) {
                is Result.Failure ->
                    if (result.getException().localizedMessage?.contains("Unable to resolve host") == true)
                        TipView.getInstance()?.show("网络可能断开了")
                    else
                        TipView.getInstance()?.show(result.getException().localizedMessage)

                is Result.Success -> {
                    // Only status 200 fills the banner; anything else goes to the message branch
                    // below.
                    if (result.value.status?.equals(200)!!) {
                        if (context != null) {
                            val list = ArrayList<String?>()
                            for (u in result.value.data!!) {
                                list?.add(u?.backImg)
                            }
                            val bannerView = bannerS as Banner<banner, ImageAdapter>
                            bannerView.setIndicator(CircleIndicator(context))
                            // Pages show backImg and open the item's url on tap, the same as in
                            // the other constructors.
                            bannerView.setAdapter(object : ImageAdapter(result.get().data!!.toList()) {
                                override fun onBindView(
                                    holder: BannerViewHolder?,
                                    data: banner?,
                                    position: Int,
                                    size: Int
                                ) {
                                    if (holder != null) {
                                        holder.imageView?.let {
                                            GlideUtil.loadImage(context, data?.backImg, it)
                                            it.setOnClickListener {
                                                it.context.startActivity(
                                                    Intent(
                                                        it.context,
                                                        WebActivity::class.java
                                                    ).putExtra("type", "网页")
                                                        .putExtra("url", data?.url)
                                                )

                                            }

                                        }
                                    }

                                }
                            })
                            // Autoplay begins after the indicator and adapter are set.
                            bannerView.start()
                        }
                    } else {
                        // Shows the server's msg for a status other than 200.
                        TipView.getInstance()?.show(result.value.msg!!)
                    }
                }
            }
        }
    }
}
