/*
 * Loads a list of decoration items of one type and shows them in a three-column grid. Tapping an
 * item opens a bottom-sheet dialog where the user can buy it. initData fetches the list and builds
 * the adapter, and the adapter's click callback passes the chosen BackImg to popD. popD fills the
 * dialog's preview according to the item's type, lets the user pick a 7, 30 or 100 duration, and
 * posts the purchase. popS carries the open dialog from popD into the purchase callback so a
 * successful purchase can dismiss it.
 */
package tech.pelvira.www.nani.ui.fragments

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.github.kittinunf.result.Result
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import java.io.Reader
import java.lang.ref.WeakReference
import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.base.BaseFragment
import tech.pelvira.www.nani.intl.OnItemStatusClickListener
import tech.pelvira.www.nani.models.urls.datamodel.BackImg
import tech.pelvira.www.nani.models.urls.net.res_BackImg
import tech.pelvira.www.nani.models.urls.net.res_general
import tech.pelvira.www.nani.ui.zhuangban.BackgroundListAdapter
import tech.pelvira.www.nani.utils.GlideApp
import tech.pelvira.www.nani.utils.GlideUtil
import tech.pelvira.www.nani.utils.SvgaUtil
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.widget.Head
import tech.pelvira.www.nani.widget.MyTextView

class BackgroundListFragment: BaseFragment() {
    /**
     * Assigned only in the success branch of initData's request, so reading it before the list has
     * loaded throws UninitializedPropertyAccessException.
     */
    lateinit var adapter: BackgroundListAdapter
    /**
     * Points to the dialog from the latest popD call; being weak, it does not keep the dialog
     * reachable, so get() may return null and callers check for that.
     */
    var popS: WeakReference<BottomSheetDialog>? = null
    override fun initView(): View? {
        // Inflated without a parent; initData later looks up the content and recyclerView ids in
        // this layout.
        val view: View = View.inflate(activity, tech.pelvira.www.nani.R.layout.fragment_tiaozhan_sub, null)
        return view
    }

    /**
     * Builds and shows the purchase sheet for one item, wiring the duration buttons and the buy
     * button to shared local state (chooseType) that the buy request reads when it is clicked.
     */
    fun popD(data: BackImg){
        val inflater = LayoutInflater.from(context)
        // The decor view only supplies layout parameters; attachToRoot false leaves attaching the
        // view to the bottom sheet.
        val customView = inflater.inflate(R.layout.item_zhuangban_pop, activity?.window?.decorView as ViewGroup, false)

        val img = customView.findViewById<ImageView>(R.id.popImg)
        val avatar = customView.findViewById<Head>(R.id.avatar)
        val name = customView.findViewById<MyTextView>(R.id.popName)
        val gold7 = customView.findViewById<MyTextView>(R.id.gold7)
        val gold30 = customView.findViewById<MyTextView>(R.id.gold30)
        val gold100 = customView.findViewById<MyTextView>(R.id.gold100)
        val price = customView.findViewById<MyTextView>(R.id.price)
        val goldB = customView.findViewById<LinearLayout>(R.id.goldB)
        val svgaImg = customView.findViewById<com.opensource.svgaplayer.SVGAImageView>(R.id.svgaImg)

        // A gold7 of 0 is treated as not for sale, so the duration choices, price and buy button
        // are all hidden and only the preview remains.
        if(data.gold7 == 0){
            gold7.visibility = View.GONE
            gold30.visibility = View.GONE
            gold100.visibility = View.GONE
            price.visibility = View.GONE
            goldB.visibility = View.GONE
        }

        name.text = data.name
        // Preview by type: 2 draws the user's head with the item URL as its corner frame, 1 loads
        // a remote preview image, 4 plays an SVGA asset, 3 or 5 load a bundled drawable. Any other
        // type leaves the views at their layout defaults.
        if(data.type == 2){
            avatar.setData(AppApplication.userinfo.head)
            avatar.cornerId = data.url
            avatar.visibility = View.VISIBLE

            img.visibility = View.GONE
        }else if(data.type == 1){
            GlideUtil.loadImage(requireContext(), data.previewUrl, img)
            img.visibility = View.VISIBLE
            avatar.visibility = View.GONE
        }else if(data.type == 4){
            avatar.visibility = View.GONE
            img.visibility = View.GONE
            svgaImg.visibility = View.VISIBLE
            // The URL is an asset base name, e.g. "abc" loads "abc.svga"; on a parse error the
            // SVGA view stays visible but empty.
            SVGAParser.shareParser().decodeFromAssets(data.url + ".svga", object : SVGAParser.ParseCompletion {
                override fun onComplete(videoItem: SVGAVideoEntity) {
                    SvgaUtil.playSvga(WeakReference(context), videoItem, svgaImg)
                }
                override fun onError() {

                }
            })
        }else if(data.type == 3 || data.type == 5){
            // getIdentifier yields 0 when no drawable has that name, and the elvis also gives 0
            // when there is no context.
            val identifier = context?.resources?.getIdentifier(data.url, "drawable", context?.packageName) ?: 0
            GlideApp.with(requireContext()).load(identifier).into(img)
            img.visibility = View.VISIBLE
            avatar.visibility = View.GONE
        }

        // Starts at 7 to match the price shown initially; the button listeners overwrite it and
        // the buy request reads it at click time.
        var chooseType = 7
        // A member item bought by a member shows price 0; e.g. memberShip 1 with user membership 1
        // shows "0" whatever gold7 is.
        if(data.memberShip == 1 && AppApplication.userinfo.membership == 1){
            price.text = "0"
        }else price.text = data.gold7.toString()
        // Each of the three listeners highlights its own button, greys the other two, records its
        // duration in chooseType and shows the matching gold price, with the same member rule.
        gold7.setOnClickListener {
            gold7.setBackgroundResource(R.drawable.blue_corner_17)
            gold7.setTextColor(context!!.getColor(R.color.white))
            gold30.setBackgroundResource(R.drawable.grey_corner_40dp)
            gold30.setTextColor(context!!.getColor(R.color.gray0))
            gold100.setBackgroundResource(R.drawable.grey_corner_40dp)
            gold100.setTextColor(context!!.getColor(R.color.gray0))
            chooseType = 7
            if(data.memberShip == 1 && AppApplication.userinfo.membership == 1){
                price.text = "0"
            }else price.text = data.gold7.toString()
        }
        gold30.setOnClickListener {
            gold30.setBackgroundResource(R.drawable.blue_corner_17)
            gold30.setTextColor(context!!.getColor(R.color.white))
            gold7.setBackgroundResource(R.drawable.grey_corner_40dp)
            gold7.setTextColor(context!!.getColor(R.color.gray0))
            gold100.setBackgroundResource(R.drawable.grey_corner_40dp)
            gold100.setTextColor(context!!.getColor(R.color.gray0))
            chooseType = 30
            if(data.memberShip == 1 && AppApplication.userinfo.membership == 1){
                price.text = "0"
            }else price.text = data.gold30.toString()
        }
        gold100.setOnClickListener {
            gold100.setBackgroundResource(R.drawable.blue_corner_17)
            gold100.setTextColor(context!!.getColor(R.color.white))
            gold7.setBackgroundResource(R.drawable.grey_corner_40dp)
            gold7.setTextColor(context!!.getColor(R.color.gray0))
            gold30.setBackgroundResource(R.drawable.grey_corner_40dp)
            gold30.setTextColor(context!!.getColor(R.color.gray0))
            chooseType = 100
            if(data.memberShip == 1 && AppApplication.userinfo.membership == 1){
                price.text = "0"
            }else price.text = data.gold100.toString()
        }

        // Sends the item id and whichever duration was selected last, defaulting to 7 if no
        // duration button was tapped.
        goldB.setOnClickListener {
            Fuel.post(
                "/buyDaoju",
                listOf("id" to data.id, "chooseType" to chooseType)
            ).responseObject(object : ResponseDeserializable<res_general> {
                override fun deserialize(reader: Reader): res_general {
                    return Gson().fromJson(reader, object : TypeToken<res_general>() {}.type)
                }
            }) { request, response, result ->
                when(result){
                    is Result.Success ->{
                        // Shadows the popD parameter; from here on data is the server reply.
                        val data = result.get()
                        if(data.status == 200){
                            // The success toast and dismissal run only while the fragment still
                            // has a context, since the reply can arrive after it is detached.
                            if( context != null){
                                myToast("购买成功，可在我的背包里（语音页面点击装扮进入我的背包）使用")
                                // Reads popS at reply time, so it dismisses whichever dialog popD
                                // opened last if that dialog is still reachable.
                                if( popS != null){
                                    val popsBt = popS!!.get()
                                    if(null != popsBt)
                                        popsBt.dismiss()
                                }
                            }
                        }else{
                            myToast(data.msg)
                        }
                    }
                    is Result.Failure -> {
                        val ex = result.error
                        // A failed host lookup is reported as a lost network; any other failure,
                        // or a null message, gets the generic server-error toast.
                        if(ex.localizedMessage?.contains("Unable to resolve host") == true) {
                            myToast("网络可能断开了")
                        }else{
                            myToast("服务器开小差了")
                        }
                    }
                }
            }
        }
        // Dialog creation and display are left to util.popBottomCustomView; the reference is
        // stored after the listeners are attached, which is fine because they read popS only when
        // clicked.
        val ops = util.popBottomCustomView(activity!!,customView)
        popS = WeakReference(ops)
    }

    /**
     * Runs after initView, so the view is present; it clears the backgrounds, sets up the grid and
     * then loads the items asynchronously.
     */
    override fun initData() {
        view!!.findViewById<LinearLayout>(tech.pelvira.www.nani.R.id.content).setBackgroundColor(requireContext().getColor(tech.pelvira.www.nani.R.color.trans))
        view!!.findViewById<RecyclerView>(tech.pelvira.www.nani.R.id.recyclerView).setBackgroundColor(requireContext().getColor(tech.pelvira.www.nani.R.color.trans))
        // Three columns scrolling vertically.
        val layoutManager = GridLayoutManager(context, 3)
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL)
        view!!.findViewById<RecyclerView>(tech.pelvira.www.nani.R.id.recyclerView).layoutManager = layoutManager
        // Missing arguments or a missing "type" key fall back to type 0.
        val type = arguments?.getInt("type")?:0
        Fuel.get("/getBackImg?type=$type").responseObject(object : ResponseDeserializable<res_BackImg> {
            override fun deserialize(reader: Reader): res_BackImg {
                return Gson().fromJson(reader, object : TypeToken<res_BackImg>() {}.type)
            }
        }) { request, response, result ->
            when(result){
                is Result.Success ->{
                    val data = result.get()
                    if(data.status == 200){
                        // The reply may arrive after the fragment lost its view or context; the
                        // adapter is built only while both are present.
                        if(context != null && view != null) {
                            adapter = BackgroundListAdapter(context!!, data.data, object: OnItemStatusClickListener{
                                override fun onclick(status: Int) {
                                    // The value passed to onclick is used as an index into the
                                    // same list given to the adapter, so it must be a valid
                                    // position in data.data.
                                    popD(data.data[status])
                                }
                            })
                            view!!.findViewById<RecyclerView>(tech.pelvira.www.nani.R.id.recyclerView).adapter = adapter
                        }
                    }else{
                        myToast(data.msg)
                    }
                }
                is Result.Failure -> {
                    // Same failure handling as the purchase request: a host-resolution message
                    // means the network is down, and anything else gets a server-error toast.
                    val ex = result.error
                    if(ex.localizedMessage?.contains("Unable to resolve host") == true) {
                        myToast("网络可能断开了")
                    }else{
                        myToast("服务器开小差了")
                    }
                }
            }
        }
    }
}
