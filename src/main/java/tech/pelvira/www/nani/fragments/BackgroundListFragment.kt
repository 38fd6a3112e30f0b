/*
 * Fetches a list of decoration items of one type from the server, shows them in a three-column
 * grid, and opens a bottom sheet for the item the user taps. initData sets up the grid, sends the
 * GET request, and builds the adapter; its click listener turns a position into the matching item
 * and passes it to popD. popD fills the sheet's preview according to the item type and lets three
 * duration buttons change a local chooseType and the shown price. Tapping the buy row posts the
 * item id and chooseType; popS holds the open sheet weakly so a successful purchase can dismiss
 * it.
 */
package tech.pelvira.www.nani.fragments

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import com.bumptech.glide.Glide
import com.github.kittinunf.fuel.gson.responseObject
import com.github.kittinunf.fuel.httpGet
import com.github.kittinunf.fuel.httpPost
import com.github.kittinunf.result.Result
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import java.lang.ref.WeakReference
import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.base.BaseFragment
import tech.pelvira.www.nani.databinding.FragmentTiaozhanSubBinding
import tech.pelvira.www.nani.intl.OnItemStatusClickListener
import tech.pelvira.www.nani.models.urls.datamodel.BackImg
import tech.pelvira.www.nani.models.urls.net.res_BackImg
import tech.pelvira.www.nani.models.urls.net.res_general
import tech.pelvira.www.nani.utils.GlideUtil
import tech.pelvira.www.nani.utils.SvgaUtil
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.widget.Head
import tech.pelvira.www.nani.widget.MyTextView
import tech.pelvira.www.nani.zhuangban.BackgroundListAdapter

class BackgroundListFragment: BaseFragment() {
    /**
     * Assigns binding here, so initView must run before initData, which reads binding.
     */
    override fun initView(inflater: LayoutInflater): View {
        binding = FragmentTiaozhanSubBinding.inflate(inflater)
        return binding.root
    }

    lateinit var binding : FragmentTiaozhanSubBinding
    lateinit var adapter : BackgroundListAdapter
    /**
     * Weak reference to the sheet most recently opened by popD; if the dialog has already been
     * collected, get() returns null and the dismiss after a purchase is skipped.
     */
    var popS: WeakReference<BottomSheetDialog>? = null

    fun popD(data: BackImg){
        // The decor view is passed only as the parent for layout parameters; attachToRoot is
        // false, and the view is shown later by util.popBottomCustomView.
        val customView: View = LayoutInflater.from(requireContext()).inflate(R.layout.item_zhuangban_pop, activity?.window?.decorView as ViewGroup, false)

        val imageView: ImageView = customView.findViewById(R.id.imageView)
        val head: Head = customView.findViewById(R.id.head)
        val name: MyTextView = customView.findViewById(R.id.name)
        val buy7: MyTextView = customView.findViewById(R.id.gold7)
        val buy30: MyTextView = customView.findViewById(R.id.gold30)
        val buy100: MyTextView = customView.findViewById(R.id.gold100)
        val gold: MyTextView = customView.findViewById(R.id.gold)
        val goldB : LinearLayout = customView.findViewById(R.id.goldB)
        val svgaImageView : SVGAImageView = customView.findViewById(R.id.svgaPlayer)

        // An item whose gold7 is 0 gets no duration buttons, price or buy row, so it cannot be
        // bought from this sheet.
        if(data.gold7 == 0){
            buy7.visibility = View.GONE
            buy30.visibility = View.GONE
            buy100.visibility = View.GONE
            gold.visibility = View.GONE
            goldB.visibility = View.GONE
        }
        // Captured by the button lambdas below and read when goldB is clicked, so the posted
        // duration is whichever button was tapped last. It starts at 7, which matches the gold7
        // price set further down.
        var chooseType = 7
        name.text = data.name
        // Preview by type: 2 shows the user's head with the item as a corner, 1 loads previewUrl,
        // 4 plays the asset named url plus ".svga", and 3 or 5 loads a drawable found by name. Any
        // other type leaves the layout's default visibility.
        if(data.type==2){
            head.setData(AppApplication.userinfo.head)
            head.setCornerId(data.url)
            head.visibility = View.VISIBLE
            imageView.visibility = View.GONE
        }else if(data.type==1){
            GlideUtil.loadImage(requireContext(),data.previewUrl,imageView)
            imageView.visibility = View.VISIBLE
            head.visibility = View.GONE
        }
        else if(data.type == 4){
            head.visibility = View.GONE
            imageView.visibility = View.GONE
            svgaImageView.visibility = View.VISIBLE
            SVGAParser.shareParser().decodeFromAssets("${data.url}.svga", object : SVGAParser.ParseCompletion {
                override fun onComplete(videoItem: SVGAVideoEntity) {
                    // The context is wrapped in a weak reference before it is handed to SvgaUtil
                    // along with the decoded animation.
                    val weakReference = WeakReference(requireContext())
                    SvgaUtil.playSvga(weakReference, videoItem, svgaImageView)
                }

                override fun onError() {

                }
            })
        }
        else if(data.type==3 || data.type==5){
            var resId = 0
            // Looks up a drawable resource id in this app's package, using data.url as the
            // resource name.
            resId = resources.getIdentifier(data.url, "drawable", requireContext().packageName)
            Glide.with(requireContext()).load(resId).into(imageView)
            imageView.visibility = View.VISIBLE
            head.visibility = View.GONE
        }


        // The price reads 0 only when the item is member-priced (memberShip 1) and the current
        // user is a member. Otherwise it shows gold7, which matches the default chooseType.
        if (data.memberShip==1 && AppApplication.userinfo.membership==1){
            gold.text = "0"
        }else{
            gold.text = data.gold7.toString()
        }

        // Each duration button paints itself blue with white text, greys the other two, and
        // records its duration. It then applies the same member rule to its own price; for
        // example, a non-member tapping buy30 gets chooseType 30 and sees gold30.
        buy7.setOnClickListener{
            buy7.setBackgroundResource(R.drawable.blue_corner_17)
            buy7.setTextColor(requireContext().getColor(R.color.white))
            buy30.setBackgroundResource(R.drawable.grey_corner_40dp)
            buy30.setTextColor(requireContext().getColor(R.color.gray0))
            buy100.setBackgroundResource(R.drawable.grey_corner_40dp)
            buy100.setTextColor(requireContext().getColor(R.color.gray0))
            chooseType = 7
            if (data.memberShip==1 && AppApplication.userinfo.membership==1){
                gold.text = "0"
            }else{
                gold.text = data.gold7.toString()
            }
        }

        buy30.setOnClickListener{
            buy30.setBackgroundResource(R.drawable.blue_corner_17)
            buy30.setTextColor(requireContext().getColor(R.color.white))
            buy7.setBackgroundResource(R.drawable.grey_corner_40dp)
            buy7.setTextColor(requireContext().getColor(R.color.gray0))
            buy100.setBackgroundResource(R.drawable.grey_corner_40dp)
            buy100.setTextColor(requireContext().getColor(R.color.gray0))
            chooseType = 30
            if (data.memberShip==1 && AppApplication.userinfo.membership==1){
                gold.text = "0"
            }else{
                gold.text = data.gold30.toString()
            }
        }
        buy100.setOnClickListener{
            buy100.setBackgroundResource(R.drawable.blue_corner_17)
            buy100.setTextColor(requireContext().getColor(R.color.white))
            buy7.setBackgroundResource(R.drawable.grey_corner_40dp)
            buy7.setTextColor(requireContext().getColor(R.color.gray0))
            buy30.setBackgroundResource(R.drawable.grey_corner_40dp)
            buy30.setTextColor(requireContext().getColor(R.color.gray0))
            chooseType = 100
            if (data.memberShip==1 && AppApplication.userinfo.membership==1){
                gold.text = "0"
            }else{
                gold.text = data.gold100.toString()
            }
        }

        // Sends id and chooseType as parameters. On status 200 it shows the success toast and
        // dismisses the sheet, but only while the fragment still has a context. Any other status
        // shows the server's msg.
        goldB.setOnClickListener{

            "/buyDaoju".httpPost(listOf(Pair("id",data.id),Pair("chooseType",chooseType))).responseObject<res_general> { _, _, result ->
                when(result){
                    is Result.Success->{
                        if (result.value.status == 200) {
                            if (context!=null){
                                myToast("购买成功，可在我的背包里（语音页面点击装扮进入我的背包）使用")
                                popS?.get()?.dismiss()
                            }
                        }else{
                            myToast(result.value.msg)
                        }
                    }
                    is Result.Failure->{
                        // A failure whose message contains "Unable to resolve host" gets the
                        // network string; every other failure gets the server string.
                        val ex = result.getException()
                        if(ex.localizedMessage?.contains("Unable to resolve host") == true){
                            myToast(AppApplication.instance.getString(R.string.wangluokenengduankaile))
                        }else{
                            myToast(AppApplication.instance.getString(R.string.fuwuqikaixiaochaile))
                        }
                    }
                }
            }
        }

        // popBottomCustomView returns the shown dialog, and only a weak reference to it is kept.
        popS = WeakReference(util.popBottomCustomView(requireActivity(),customView))
    }

    override fun initData() {
        // Makes both the container and the list transparent so the background behind them shows
        // through.
        binding.content.setBackgroundColor(requireContext().getColor(R.color.trans))
        binding.recyclerView?.setBackgroundColor(requireContext().getColor(R.color.trans))
        // Three columns that scroll vertically.
        val layoutManager = GridLayoutManager(requireContext(), 3)
        layoutManager.orientation = GridLayoutManager.VERTICAL
        binding.recyclerView?.layoutManager = layoutManager

        "/getBackImg?type=${arguments?.getInt("type")?:0}".httpGet().responseObject<res_BackImg> { req, res, result ->
            when(result){
                is Result.Success->{
                    if (result.value.status == 200) {
                        if (context!=null){
                            // The adapter is built only while the fragment is attached, because
                            // requireContext would throw otherwise. The listener's status is a
                            // position in result.value.data; for example, status 2 opens popD for
                            // the third item.
                            adapter = BackgroundListAdapter(requireContext(), result.value.data,object : OnItemStatusClickListener{
                                override fun onclick(status: Int) {
                                    popD(result.value.data.get(status))
                                }

                            })
                            binding.recyclerView?.adapter = adapter
                        }
                    }else{
                        // A non-200 reply only shows msg, so the grid is left without an adapter.
                        myToast(result.value.msg)
                    }
                }
                is Result.Failure->{
                    val ex = result.getException()
                    if(ex.localizedMessage?.contains("Unable to resolve host") == true){
                        myToast(AppApplication.instance.getString(R.string.wangluokenengduankaile))
                    }else{
                        myToast(AppApplication.instance.getString(R.string.fuwuqikaixiaochaile))
                    }
                }
            }
        }
    }
}
