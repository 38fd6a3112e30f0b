/*
 * Shows a bottom-sheet dialog for picking a gift from four pager pages, a recipient and a count,
 * then posts the reward to UrlList.REWARD with Fuel. The constructor stores the channel id, member
 * list and type, and onViewCreated builds the pager and tab indicator before calling updateData to
 * wire the views. Each page's listener writes isBag and chooseGiftId into the dialog and calls
 * reset so the other pages drop their selection. The send button reads that shared state plus
 * fenshuNum and either calls postGift for the "chanage" type or posts a "personal" reward inline,
 * closing the dialog when the response status is 200.
 */
package tech.pelvira.www.nani.widget.gift

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.LinearLayout
import android.widget.TextView

import androidx.viewpager2.widget.ViewPager2

import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.github.kittinunf.fuel.core.response
import com.github.kittinunf.result.failure
import com.github.kittinunf.result.success
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zyyoona7.popup.EasyPopup

import java.io.Reader
import java.lang.ref.WeakReference

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.keyboard.emoticon.EmoticonBean
import tech.pelvira.www.nani.keyboard.emotionView
import tech.pelvira.www.nani.models.urls.datamodel.chanagemember
import tech.pelvira.www.nani.models.urls.datamodel.userinfo
import tech.pelvira.www.nani.models.urls.datamodel.useronline
import tech.pelvira.www.nani.models.urls.net.res_general
import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.WebActivity
import tech.pelvira.www.nani.fragments.GiftListFragment
import tech.pelvira.www.nani.utils.dp2px
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.widget.ScaleTransitionPagerTitleView
import tech.pelvira.www.nani.widget.Head
import tech.pelvira.www.nani.widget.MyTextView
import tech.pelvira.www.nani.widget.onlineList
import tech.pelvira.www.nani.widget.popupView

import tech.pelvira.www.nani.utils.pagerAdapter

class giftViewFragment(
        context: Context,
        chanageId: Int,
        var userinfo: userinfo? = null,
        list: ArrayList<chanagemember>,
        type: String = "chanage") : BottomSheetDialogFragment() {
    /**
     * Members passed to the constructor; updateData turns them into the selectable recipient list
     * when no single userinfo is given.
     */
    var list1: ArrayList<chanagemember>
    /**
     * Set to true only by the fourth page's listener and to false by the other three; when true,
     * the zero-gold recharge check is skipped and "isBag" is sent as 1.
     */
    var isBag: Boolean = false
    var type: String
    /**
     * Holds the gold value reported by the last page listener; it is sent as the "gold" field, and
     * the send button is enabled once a page reports one.
     */
    var chooseGiftId: Int = 0
    var chanageId: Int = 0
    /**
     * Gift count, 1 until a value is picked in the count popup; only postGift sends it as
     * "fenshu".
     */
    var fenshuNum: Int = 1
    /**
     * One title per page in list, in the same order, so tab index i maps to pager page i.
     */
    val titles: List<String> = arrayListOf("推荐","更多","更多", "背包")
    val list by lazy {
        // Weak reference so the page listeners don't keep the dialog alive
        var ref = WeakReference(this)
        // Four pages built with the arguments 0, 10, 20 and 5; the listeners differ only in the
        // isBag value they set, and only sendGift does anything.
        arrayListOf<GiftListFragment>(
            GiftListFragment(0,  object : emotionView.OnEmoticonListener {
                override fun sendGift(gold: Int, baobi: Int) {
                    ref.get()?.isBag = false
                    ref.get()?.chooseGiftId =  gold
                    ref.get()?.view?.findViewById<MyTextView>(R.id.sendBtn)?.isEnabled = true
                    // Clearing the other pages after storing the choice keeps a single selected
                    // gift across all tabs.
                    ref.get()?.reset()
                }

                override fun onEmoticonItemClicked(emoticonBean: EmoticonBean?) {
                }

                override fun sendCancel() {
                }

                override fun sendImage(str: String) {
                }

                override fun sendOk() {
                }
            }),
            GiftListFragment(10,  object : emotionView.OnEmoticonListener {
                override fun sendGift(gold: Int, baobi: Int) {
                    ref.get()?.isBag = false
                    ref.get()?.chooseGiftId =  gold
                    ref.get()?.view?.findViewById<MyTextView>(R.id.sendBtn)?.isEnabled = true
                    ref.get()?.reset()
                }

                override fun onEmoticonItemClicked(emoticonBean: EmoticonBean?) {
                }

                override fun sendCancel() {
                }

                override fun sendImage(str: String) {
                }

                override fun sendOk() {
                }
            }),
            GiftListFragment(20,  object : emotionView.OnEmoticonListener {
                override fun sendGift(gold: Int, baobi: Int) {
                    ref.get()?.isBag = false
                    ref.get()?.chooseGiftId =  gold
                    ref.get()?.view?.findViewById<MyTextView>(R.id.sendBtn)?.isEnabled = true
                    ref.get()?.reset()
                }

                override fun onEmoticonItemClicked(emoticonBean: EmoticonBean?) {
                }

                override fun sendCancel() {
                }

                override fun sendImage(str: String) {
                }

                override fun sendOk() {
                }
            }),
            GiftListFragment(5,  object : emotionView.OnEmoticonListener {
                override fun sendGift(gold: Int, baobi: Int) {
                    ref.get()?.isBag = true
                    ref.get()?.chooseGiftId =  gold
                    ref.get()?.view?.findViewById<MyTextView>(R.id.sendBtn)?.isEnabled = true
                    ref.get()?.reset()
                }

                override fun onEmoticonItemClicked(emoticonBean: EmoticonBean?) {
                }

                override fun sendCancel() {
                }

                override fun sendImage(str: String) {
                }

                override fun sendOk() {
                }
            })
        )
    }
    /**
     * Copies the constructor arguments into fields; the chanageId field's default of 0 is replaced
     * here.
     */
    init {
        this.list1 = list
        this.chanageId = chanageId
        this.type = type
    }


    /**
     * The view exists at this point, so the view!! lookups in initData and updateData succeed; the
     * pager and indicator are set up first, then the recipient area and click handlers.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initData()
        updateData(chanageId,userinfo,list1)
        // Makes the bottom-sheet container use the transparent colour resource so only the
        // inflated layout's own background shows.
        dialog?.window?.findViewById<View>(R.id.design_bottom_sheet)?.setBackgroundResource(R.color.trans)
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated with no parent; the dialog fragment attaches the returned view itself.
        return View.inflate(activity, R.layout.pop_gift, null)
    }


    fun initData(){
        // The adapter gets a copy of the lazy page list, so creating it here is what first builds
        // the four pages and their listeners.
        view!!.findViewById<ViewPager2>(R.id.vp)?.adapter = pagerAdapter(this, ArrayList(list))
        // Keeps one page on each side of the current one alive, so nearby pages keep their state
        // while swiping.
        view!!.findViewById<ViewPager2>(R.id.vp)?.offscreenPageLimit =  1
        initMagicIndicator()
    }
    /**
     * Chooses one of three layouts: type "chanage" with no info shows a multi-select member list,
     * "chanage" with info shows one recipient head, and any other type hides both and shows a
     * label. All click listeners are set again on every call.
     */
    fun updateData(chanageId: Int,info:userinfo? = null,list1:ArrayList<chanagemember>) {
        this.userinfo = info
        this.chanageId = chanageId
        if (type == "chanage"){
            if(info == null){
                view!!.findViewById<Head>(R.id.head).visibility = View.GONE
                view!!.findViewById<onlineList>(R.id.recy).visibility = View.VISIBLE
                view!!.findViewById<onlineList>(R.id.recy).adapter?.needChoose = true
                // Converts each chanagemember to a useronline carrying its memberId, and copies
                // its head only when util.isEmpty reports it as not empty.
                var list2 = arrayListOf<useronline>()
                list1.forEach {
                    var item = useronline()
                    item.id = it.memberId
                    if(!util.isEmpty(it.head)){
                        item.head = it.head
                    }
                    list2.add(item)
                    // Each type-0 member replaces the preselection rather than adding to it, so
                    // the last one wins: if members at positions 1 and 3 both have type 0,
                    // chooseIds ends as just the memberId at position 3.
                    if(it.type == 0){
                        view!!.findViewById<onlineList>(R.id.recy).adapter?.chooseIds = arrayListOf(it.memberId)
                    }
                }
                view!!.findViewById<onlineList>(R.id.recy).adapter?.list = list2
                view!!.findViewById<onlineList>(R.id.recy).adapter?.notifyDataSetChanged()
                // Shows the member count with a suffix, e.g. five members give "5人".
                view!!.findViewById<onlineList>(R.id.recy).findViewById<MyTextView>(R.id.online_titles).text =  list2.size.toString()+"人"
                view!!.findViewById<MyTextView>(R.id.chooseAll).setOnClickListener {
                    // Treats the list as fully selected when the selection size equals the member
                    // count; then it falls back to the last type-0 member only and shows "全选",
                    // otherwise it selects every memberId and shows "取消".
                    if(view!!.findViewById<onlineList>(R.id.recy).adapter.chooseIds.size == list1.size){
                        var list2 = arrayListOf<Int>()
                        for (item in list1) {
                           if(item.type == 0){
                               list2 = arrayListOf(item.memberId)
                           }
                        }
                        view!!.findViewById<onlineList>(R.id.recy).adapter?.chooseIds = list2
                        view!!.findViewById<onlineList>(R.id.recy).adapter?.notifyDataSetChanged()
                        view!!.findViewById<MyTextView>(R.id.chooseAll).setText("全选")
                    }else{
                        view!!.findViewById<onlineList>(R.id.recy).adapter?.chooseIds =   list1.map { it.memberId }.toCollection(ArrayList<Int>())
                        view!!.findViewById<onlineList>(R.id.recy).adapter?.notifyDataSetChanged()
                        view!!.findViewById<MyTextView>(R.id.chooseAll).setText("取消")
                    }
                }
            }else{
                view!!.findViewById<Head>(R.id.head).visibility = View.VISIBLE
                view!!.findViewById<onlineList>(R.id.recy).visibility = View.GONE
                view!!.findViewById<Head>(R.id.head).memberId = info.id
                view!!.findViewById<Head>(R.id.head).cornerId = info.cornerId
                view!!.findViewById<Head>(R.id.head).setData(info.head ?: "")
                view!!.findViewById<MyTextView>(R.id.chooseAll).visibility =  View.GONE
            }

        }else{
            view!!.findViewById<Head>(R.id.head).visibility = View.GONE
            view!!.findViewById<onlineList>(R.id.recy).visibility = View.GONE
            view!!.findViewById<MyTextView>(R.id.chooseAll).visibility =  View.GONE
            view!!.findViewById<MyTextView>(R.id.label).text = "未被关注用户当日礼物达到28论否币以上，可解锁消息限制"
        }
        // Opens WebActivity with the "type" extra "我的钱包".
        view!!.findViewById<LinearLayout>(R.id.chongzhi).setOnClickListener {
            var  intent =  Intent(context,WebActivity::class.java)
            intent.putExtra("type","我的钱包")
            context?.startActivity(intent)
        }
        // Checks the type and info values captured when updateData ran, not the userinfo field.
        view!!.findViewById<MyTextView>(R.id.sendBtn).setOnClickListener {
            if(type == "chanage"){
                if(info== null){
                    // An empty selection shows a tip and sends nothing.
                    if(view!!.findViewById<onlineList>(R.id.recy).adapter.chooseIds.size == 0) {
                        util.showTip("请选择一个用户")
                        return@setOnClickListener
                    }
                    // Passes the fragment's own id property as the emotion_id argument.
                    postGift( view!!.findViewById<onlineList>(R.id.recy).adapter.chooseIds,chooseGiftId,id )
                }else{
                    postGift( arrayListOf(info.id),chooseGiftId,id )
                }
            }else{
                // With a bug_gold of zero and a gift not from the fourth page, the recharge prompt
                // is shown instead of a request.
                if(AppApplication.userinfo.bug_gold == 0 && isBag == false){
                    util.showChongzhi(requireContext())
                }else{
                    // This personal reward sends gold, isBag, type and the single recipient id,
                    // but no count or channel id.
                    Fuel.post(UrlList.REWARD,
                        listOf(
                            "gold" to   chooseGiftId,
                            "isBag" to   if(isBag) 1 else 0,
                            "type" to  "personal",
                            "memberId" to  info?.id

                        )
                    ).response(object : ResponseDeserializable<res_general> {
                        // Parses the whole response body into one res_general with Gson.
                        override fun deserialize(reader: Reader) =
                            Gson().fromJson<res_general>(
                                reader, object : TypeToken<res_general>() {

                                }.type
                            )
                    }) { req, res, result ->
                        result.success {
                            // Only a status of 200 closes the dialog; any other status shows the
                            // server's msg text.
                            var res = result.get();
                            if(res.status == 200){
                                dismiss()
                            }else{
                                util.showTip(res.msg,1)
                            }
                        }
                        result.failure {
                            // Failures whose message contains the host-lookup text get the network
                            // tip; every other failure gets the server tip.
                            if(it.localizedMessage?.contains("Unable to resolve host") == true){
                                util.showTip("网络可能断开了",1)
                            }else{
                                util.showTip("服务器开小差了",1)
                            }

                        }
                    }
                }
            }
        }

        // Shows an explanation dialog about the bonus-coin rule, only while the fragment is
        // attached to an activity.
        view!!.findViewById<LinearLayout>(R.id.baobi).setOnClickListener {
            activity?.let { util.popDialog(it,"爆币说明","单次赠送价值20论否币以上礼物，对方有可能获得价值数倍的论否币，且价值越大获得概率越高") }
        }
        // Popup for choosing how many of the gift to send
        var fenshuPopup:EasyPopup? = null
        // The count popup is rebuilt on every updateData call, with one 45dp row per preset value
        // from 1314 down to 1.
        var popup = popupView(requireContext(),false,false)
        var list = arrayListOf(1314,520,188,66,10,1)
        for( i in 0 until  list.size){
            val  fenshu =  TextView(requireContext());
            fenshu.text = list[i].toString()
            fenshu.setGravity(Gravity.CENTER)
            fenshu.setTextColor(requireContext().getColor(R.color.mainBlack))
            fenshu.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp2px(45,requireContext()), 0.0f)
            // Each row stores its own value in fenshuNum and shows it in the fenshu label before
            // closing the popup.
            fenshu.setOnClickListener {
                fenshuNum = list[i]
                view!!.findViewById<MyTextView>(R.id.fenshu).text = list[i].toString()
                // fenshuPopup is still null while the loop runs, but the closure reads the
                // variable when the row is clicked, by which time it holds the popup created
                // below.
                fenshuPopup?.dismiss()
            }
            popup.addSubview(fenshu)
        }
        // Popup closes on outside touch and does not dim the background.
        fenshuPopup =  EasyPopup.create()
            .setContentView(popup)
            .setAnimationStyle(R.style.LeftBottomPopAnim)
            .setFocusAndOutsideEnable(true)
            .setBackgroundDimEnable(false)
            .setDimValue(0.3f)
            .apply()

        // Opens the count popup anchored to the count row each time it is tapped.
        view!!.findViewById<LinearLayout>(R.id.fenshuDiv).setOnClickListener {
            fenshuPopup?.showAtAnchorView(view!!.findViewById<LinearLayout>(R.id.fenshuDiv),1,0,0,0)
        }

    }
    /**
     * Kept as a field after initMagicIndicator assigns it to the indicator.
     */
    private var mCommonNavigator: CommonNavigator? = null;

    /**
     * Resets every page except the one on screen; with page 2 showing, pages 0, 1 and 3 are reset
     * while page 2 keeps its selection.
     */
    fun reset() {
        for ((index, value) in list.withIndex()) {
            if(index != view!!.findViewById<ViewPager2>(R.id.vp).currentItem){
                value.reset()
            }
        }
    }
    /**
     * The navigator adapter takes its tab count and labels from titles, so adding a page to list
     * also needs a matching title.
     */
    private fun initMagicIndicator() {
        view!!.findViewById<MagicIndicator>(R.id.magic_indicator).setBackgroundColor( requireContext().getColor(R.color.colorWhite))
        mCommonNavigator = CommonNavigator(requireContext())
        mCommonNavigator!!.setAdapter(object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return titles?.size ?: 0
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val simplePagerTitleView = ScaleTransitionPagerTitleView(context)
                simplePagerTitleView.text = titles[index]
                simplePagerTitleView.textSize = 16f
                simplePagerTitleView.selectedColor = context.getColor(R.color.orange)
                simplePagerTitleView.normalColor = context.getColor(R.color.colorGray)
                // Tapping a tab moves the pager to the same index.
                simplePagerTitleView.setOnClickListener { view!!.findViewById<ViewPager2>(R.id.vp).currentItem = index }
                simplePagerTitleView.setPadding(15, 0, 15, 0)
                return simplePagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                // Draws a fixed 16dp by 8dp rounded bar under the selected tab, with 4dp corner
                // radius, in the same orange as the selected title.
                indicator.lineHeight = UIUtil.dip2px(context, 8.0).toFloat()
                indicator.lineWidth = UIUtil.dip2px(context, 16.0).toFloat()
                indicator.roundRadius = UIUtil.dip2px(context, 4.0).toFloat()
                indicator.startInterpolator = AccelerateInterpolator()
                indicator.endInterpolator = DecelerateInterpolator(2.0f)

                indicator.setColors(context.getColor(R.color.orange))
                return indicator
            }
        })
        view!!.findViewById<MagicIndicator>(R.id.magic_indicator).navigator = mCommonNavigator
        // Links the indicator to the pager so tab highlighting follows page swipes.
        util.bindViewPager2(view!!.findViewById<MagicIndicator>(R.id.magic_indicator), view!!.findViewById<ViewPager2>(R.id.vp))

    }
    /**
     * Sends one reward request for all selected member ids with the channel id, chosen gift, isBag
     * flag, count and the given emotion_id.
     */
    fun postGift(memberId: ArrayList<Int>,gold:Int,emotion_id:Int) {
        // Same zero-gold rule as the personal branch: gifts not marked as from the fourth page
        // need a nonzero bug_gold.
        if(AppApplication.userinfo.bug_gold == 0 && isBag == false){
            util.showChongzhi(requireContext())
        }else{
            Fuel.post(UrlList.REWARD,
                listOf(
                    "chanageId" to  chanageId,
                    "isBag" to   if(isBag) 1 else 0,
                    "gold" to  gold,
                    "memberId" to  memberId,
                    "fenshu" to  fenshuNum,
                    "type" to  "chanage",
                    "emotion_id" to emotion_id

                )
            ).response(object : ResponseDeserializable<res_general> {
                override fun deserialize(reader: Reader) =
                    Gson().fromJson<res_general>(
                        reader, object : TypeToken<res_general>() {

                        }.type
                    )
            }) { req, res, result ->
                result.success {
                    var res = result.get();
                    // The response can arrive after the dialog is gone, so dismiss and the tip run
                    // only while activity and context are still non-null.
                    if(activity != null){
                        if(context != null){
                            if(res.status == 200){
                                dismiss()
                            }else{
                                util.showTip(res.msg)
                            }
                        }
                    }


                }
                result.failure {
                    // Unlike the success branch, this failure handling shows a tip without
                    // checking whether the fragment is still attached.
                    if(it.localizedMessage?.contains("Unable to resolve host") == true){
                        util.showTip("网络可能断开了")
                    }else{
                        util.showTip("服务器开小差了")
                    }

                }
            }
        }

    }
}
