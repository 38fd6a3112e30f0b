/*
 * Shows a three-page ViewPager2 with a MagicIndicator tab strip over a background image the user
 * picks, plus buttons that open other activities. initView registers three result launchers and
 * inflates the binding, and initData then wires the pager, the background and the click handlers,
 * so initData relies on initView having run first. Results from the launched screens come back as
 * a "returnData" parcelable, which decides a follow-up screen, and update() refreshes the current
 * page. The room-id dialog fetches a record with Fuel and picks one of three activities from its
 * fields.
 */
package tech.pelvira.www.nani.yuyin

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.gson.responseObject
import com.github.kittinunf.result.Result
import java.lang.ref.WeakReference
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.UrlList
import tech.pelvira.www.nani.WebActivity
import tech.pelvira.www.nani.base.BaseFragment
import tech.pelvira.www.nani.chanage.ChanageChatActivity
import tech.pelvira.www.nani.chanage.PersonalChannelActivity
import tech.pelvira.www.nani.databinding.FragmentFindBinding
import tech.pelvira.www.nani.intl.OnItemClickListener
import tech.pelvira.www.nani.intl.OnPassClickListener
import tech.pelvira.www.nani.models.urls.datamodel.returnData
import tech.pelvira.www.nani.models.urls.net.res_chanage
import tech.pelvira.www.nani.publish.chanage.PreviewChanageChatActivity
import tech.pelvira.www.nani.subject.XindeActivity
import tech.pelvira.www.nani.utils.Preference
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.widget.LoadingButton
import tech.pelvira.www.nani.widget.ScaleTransitionPagerTitleView
import tech.pelvira.www.nani.yuyin.subject.XindeSubjectFragment
import tech.pelvira.www.nani.yuyin.zhibo.ZhiboFragment
import tech.pelvira.www.nani.utils.pagerAdapter

class FindFragment : BaseFragment() {
    lateinit var binding: FragmentFindBinding

    /**
     * Replaced by a new navigator each time initMagicIndicator runs.
     */
    private var mCommonNavigator: CommonNavigator? = null

    /**
     * Built once on first access, so onlyMyQuanzi is read at that moment and later preference
     * changes do not reach these pages. The order fixes the page positions 0, 1 and 2 that titles,
     * onPageSelected and update() depend on.
     */
    val list: List<Fragment> by lazy {
        listOf(ZhiboFragment().also {
            it.setOnlyQuanzi(onlyMyQuanzi)
            it.setTrans(true)
        }, TiaozhanListFragment().also {
            // The list page receives type 8 and the CHANAGE "/list/new/0" url through its
            // arguments.
            it.setTrans(true)
            val bundle = Bundle()
            bundle.putInt("type", 8)
            bundle.putString("url", UrlList.CHANAGE + "/list/new/0")
            it.setArguments(bundle)
        }, XindeSubjectFragment().also {
            it.setOnlyQuanzi(onlyMyQuanzi)
        })
    }
    /**
     * Same order as list; getString needs the fragment attached, so the first access must happen
     * while it is attached.
     */
    val titles: List<String> by lazy {
        listOf<String>(
            getString(R.string.voice),
            getString(R.string.focus), getString(R.string.dongtai)
        )
    }

    /**
     * Backed by Preference under these keys; findback holds a drawable resource id, and 0 means no
     * background has been chosen.
     */
    var onlyMyQuanzi: Int by Preference("onlyMyQuanzi", 0)
    var findback: Int by Preference("findback", 0)


    /**
     * Assigned only in initView; launching any of these earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var startActivityForSubject: ActivityResultLauncher<Intent>
    lateinit var startActivityForChanage: ActivityResultLauncher<Intent>
    lateinit var startActivityForUpdateList: ActivityResultLauncher<Intent>

    override fun initView(inflater: LayoutInflater): View {
        // Registration has to happen before the fragment reaches STARTED, otherwise
        // registerForActivityResult throws, which is why all three launchers are created here
        // ahead of inflation.
        startActivityForSubject = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                val data = result.data
                data?.let {
                    // API 33 and later use the typed getParcelableExtra, older versions the
                    // untyped one; a missing extra becomes a default returnData() so the type
                    // checks below still run.
                    val parseResultData = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        data.getParcelableExtra("returnData", returnData::class.java) ?: returnData()
                    } else {
                        data.getParcelableExtra<returnData>("returnData")
                            ?: returnData()
                    }
                    // Type 100 and type 0 return early, and any type other than 5 or 6 also does
                    // nothing, so only 5 and 6 act: for example type 6 with id 42 opens
                    // XindeActivity with subjectId 42.
                    if (parseResultData.getType() == 100) {
                        return@let
                    }
                    if (parseResultData.getType() == 5 || parseResultData.getType() == 6) {
                        val intent = Intent(context, XindeActivity::class.java)
                        intent.putExtra("subjectId", parseResultData.getId())
                        startActivity(intent)
                    } else if (parseResultData.getType() == 0) {
                        return@let
                    }
                }
            }
        }
        // Used after a preview screen; an OK result simply refreshes the visible page.
        startActivityForUpdateList = (registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                update()
            }
        })
        startActivityForChanage = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                val data = result.data
                data?.let {
                    val parseResultData = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        data.getParcelableExtra("returnData", returnData::class.java) ?: returnData()
                    } else {
                        data.getParcelableExtra<returnData>("returnData")
                            ?: returnData()
                    }
                    // Every type except 100 opens the preview with isShare 1 through
                    // startActivityForUpdateList, so an OK from the preview refreshes once more;
                    // update() below runs for every parsed result, including type 100.
                    if (parseResultData.getType() != 100) {
                        val intent = Intent(context, PreviewChanageChatActivity::class.java)
                        intent.putExtra("isShare", 1)
                        intent.putExtra("chanageId", parseResultData.getId())
                        startActivityForUpdateList.launch(intent)
                    }
                    update()
                }
            }
        }
        // Inflated after the launchers exist; the returned root becomes the fragment's view.
        binding = FragmentFindBinding.inflate(inflater)
        return binding.root
    }

    override fun onStart() {
        super.onStart()

    }

    @SuppressLint("SetTextI18n", "CheckResult")
    override fun initData() {
        super.initData()

        // With 0 the layout's own image stays. A stored id that is not one of the four drawables
        // falls back to index 3, the xingkong image.
        if (findback != 0) {
            val findbacks = arrayListOf<Int>(
                R.drawable.night,
                R.drawable.menghai,
                R.drawable.shuimu,
                R.drawable.xingkong
            )
            if (findbacks.contains(findback)) {
                binding.backImg.setImageResource(findback)
            } else {
                binding.backImg.setImageResource(findbacks.get(3))
            }
        }

        // Builds the tab strip and pager adapter before the page-change callback below is
        // registered.
        updateData()

        binding.btnM.setOnClickListener {
            var dialog: AlertDialog? = null
            dialog = util.popPass(
                context,
                getString(R.string.roomid),
                "", getString(R.string.jinru), object : OnPassClickListener {
                    override fun onclick(text: String, loadingB: WeakReference<LoadingButton>) {
                        // Blank input or input starting with '0' is ignored and the dialog stays
                        // open; spaces are stripped only afterwards, so "12 3" becomes id "123".
                        if (util.isEmpty(text) || text.get(0).equals('0')) {
                            return
                        }
                        val id = text.replace(" ", "");
                        // The loading button is held weakly, so get() can be null once the
                        // dialog's views are gone; every use is null-checked.
                        loadingB.get()?.setLoading(true)
                        // Requests the record in preview mode; the callback below handles both
                        // network failure and a server status.
                        Fuel.get(UrlList.CHANAGE + UrlList.SUBJECT + "/" + id + "?isPerview=true").responseObject<res_chanage> { request, response, result ->
                            when (result) {
                                is Result.Failure -> {
                                    val ex = result.error
                                    loadingB.get()?.setLoading(false)
                                    // A host-resolution failure is shown as the network message;
                                    // any other error shows its own message, or its toString when
                                    // that is null.
                                    if (ex.localizedMessage?.contains("Unable to resolve host") == true) {
                                        myToast(AppApplication.instance.getString(R.string.wangluokenengduankaile))
                                    } else {
                                        myToast(ex.localizedMessage ?: ex.toString())
                                    }
                                }

                                is Result.Success -> {
                                    val data = result.get()
                                    loadingB.get()?.setLoading(false)
                                    // The dialog closes on every successful response, even when
                                    // the server status is not 200.
                                    dialog?.dismiss()
                                    if (data.getStatus() == 200) {
                                        if (data.getData().size > 0) {
                                            val chanageId = id.toInt()
                                            // Only the first returned record decides the screen:
                                            // isPersonal 1 opens PersonalChannelActivity,
                                            // otherwise status 2 with an empty password opens
                                            // ChanageChatActivity, and everything else opens the
                                            // preview; all three get the same chanageId.
                                            if (data.getData().get(0).isPersonal() == 1) {
                                                val intent = Intent(
                                                    context,
                                                    PersonalChannelActivity::class.java
                                                )
                                                intent.putExtra("chanageId", chanageId)
                                                activity?.startActivity(intent)
                                            } else if (data.getData().get(0).getStatus() == 2 && util.isEmpty(
                                                    data.getData().get(0).getPassword()
                                                )
                                            ) {
                                                val intent = Intent(
                                                    context,
                                                    ChanageChatActivity::class.java
                                                )
                                                intent.putExtra("chanageId", chanageId)
                                                activity?.startActivity(intent)
                                            } else {
                                                val intent = Intent(
                                                    context,
                                                    PreviewChanageChatActivity::class.java
                                                )
                                                intent.putExtra("chanageId", chanageId)
                                                activity?.startActivity(intent)
                                            }
                                        } else {
                                            myToast(getString(R.string.fangjianbucunzai))
                                        }
                                    } else {
                                        myToast(data.getMsg())
                                    }
                                }
                            }
                        }
                    }
                }, null, true
            )
        }

        //背景设置
        binding.settingBtn.setOnClickListener {
            // Two nested bottom menus: the first holds a single entry, and picking it opens the
            // four background choices.
            util.popBottomView(requireActivity(),
                listOf(getString(R.string.beijingtu)),
                object : OnItemClickListener {
                    override fun onclick(type: String, position: Int) {
                        util.popBottomView(requireActivity(),
                            listOf(
                                getString(R.string.anhei),
                                getString(R.string.menghai),
                                getString(R.string.shuimu),
                                getString(R.string.xingkong)
                            ),
                            object : OnItemClickListener {
                                override fun onclick(type: String, position: Int) {
                                    // Matches on the displayed label, so these strings must equal
                                    // the ones passed to the menu; the choice is persisted in
                                    // findback and applied at once. An unmatched label leaves
                                    // findback unchanged and re-applies the current value.
                                    if (type.equals(getString(R.string.anhei))) {
                                        findback = R.drawable.night;
                                    } else if (type.equals(getString(R.string.menghai))) {
                                        findback = R.drawable.menghai;
                                    } else if (type.equals(getString(R.string.shuimu))) {
                                        findback = R.drawable.shuimu;
                                    } else if (type.equals(getString(R.string.xingkong))) {
                                        findback = R.drawable.xingkong;
                                    }
                                    binding.backImg.setImageResource(findback)
                                }
                            })
                    }
                })
        }
        // Shared by the yuleBtn handler only; it starts at setup time, so a tap within the first
        // second after initData is also dropped.
        var lastClickTime = System.currentTimeMillis()
        binding.bianlunBtn.setOnClickListener {
            // An id of 0 or below counts as not logged in and shows the login prompt instead.
            if (AppApplication.userinfo.getId() <= 0) {
                util.showLogin(requireContext())
                return@setOnClickListener
            }
            val intent =
                Intent(requireContext(), WebActivity::class.java)
            intent.putExtra("type", getString(R.string.saizhi))
            intent.putExtra("quanziId", 1)
            intent.putExtra("quanziType", 1);
            // Goes through startActivityForChanage, so an OK result leads to the preview screen
            // and a refresh.
            startActivityForChanage.launch(intent)
        }
        binding.yuleBtn.setOnClickListener {
            if (AppApplication.userinfo.getId() <= 0) {
                util.showLogin(requireContext())
                return@setOnClickListener
            }
            val nowTime = System.currentTimeMillis() - lastClickTime
            // Debounce: a tap 600 ms after the last accepted one falls in 0..1000 and is dropped;
            // a negative gap from a clock change is let through.
            if (nowTime in 0..1000) return@setOnClickListener
            lastClickTime = System.currentTimeMillis()
            val intent = Intent(
                activity,
                PersonalChannelActivity::class.java
            )
            activity?.startActivity(intent)
        }
        binding.qianbao.setOnClickListener {
            // Here only an id of exactly 0 counts as logged out, and it gets a toast rather than
            // the login prompt.
            if (AppApplication.userinfo.getId() == 0) {
                myToast(getString(R.string.loginhoucaozuo))
                return@setOnClickListener
            }
            val intent =
                Intent(context, WebActivity::class.java)
            intent.putExtra("type", getString(R.string.wodeqianbao))
            startActivity(intent)
        }
        binding.publishBtn.setOnClickListener {
            val intent =
                Intent(context, WebActivity::class.java)
            intent.putExtra("type", getString(R.string.fabudongtai))
            // The result returns through startActivityForSubject, where types 5 and 6 open
            // XindeActivity.
            startActivityForSubject.launch(intent)
        }
        binding.vp.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Position 2 shows the publish button and position 0 shows the two room buttons;
                // every other page hides them.
                if (position == 2) {
                    binding.publishBtn.visibility = View.VISIBLE
                } else {
                    binding.publishBtn.visibility = View.GONE
                }
                if (position == 0) {
                    binding.yuleBtn.visibility = View.VISIBLE
                    binding.bianlunBtn.visibility = View.VISIBLE
                } else {
                    binding.yuleBtn.visibility = View.GONE
                    binding.bianlunBtn.visibility = View.GONE
                }
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Each call installs a new adapter over a copy of the same lazily built fragments;
     * offscreenPageLimit 1 keeps one neighbouring page alive on each side.
     */
    fun updateData() {
        initMagicIndicator()
        binding.vp.adapter = pagerAdapter(this, ArrayList(list))
        binding.vp.offscreenPageLimit = 1
    }

    /**
     * 初始化MagicIndicator
     */
    private fun initMagicIndicator() {

        mCommonNavigator = CommonNavigator(context)
        mCommonNavigator?.setAdapter(object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                // The tab count follows titles, which must stay the same length as list.
                return titles?.size ?: 0
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val commonPagerTitleView = ScaleTransitionPagerTitleView(context)
                commonPagerTitleView.text = titles[index]
                commonPagerTitleView.textSize = 20f
                commonPagerTitleView.selectedColor = context.getColor(R.color.white)
                commonPagerTitleView.normalColor = context.getColor(R.color.PurpleColor2)
                // Tapping a title jumps the pager to that page.
                commonPagerTitleView.setOnClickListener { binding.vp.currentItem = index }
                commonPagerTitleView.setPadding(15, 0, 15, 0)
                return commonPagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                // MODE_EXACTLY uses the fixed 16dp width instead of the title width; the 4dp
                // radius rounds the ends of the 8dp-high line.
                indicator.lineHeight = UIUtil.dip2px(context, 8.0).toFloat()
                indicator.lineWidth = UIUtil.dip2px(context, 16.0).toFloat()
                indicator.roundRadius = UIUtil.dip2px(context, 4.0).toFloat()
                indicator.startInterpolator = AccelerateInterpolator()
                indicator.endInterpolator = DecelerateInterpolator(2.0f)
                indicator.setColors(context.getColor(R.color.white))
                return indicator
            }
        })
        binding.magicIndicator.navigator = mCommonNavigator
        // Links the indicator to the pager so tab selection and scrolling follow page changes.
        util.bindViewPager2(binding.magicIndicator, binding.vp)
    }

    fun update() {
        // Casts the visible page to BaseFragment, so every entry in list must be a BaseFragment or
        // the cast throws ClassCastException.
        if (list.size > 0) {
            (list[binding.vp.currentItem] as BaseFragment).refreshData()
        }
    }
}
