/*
 * Runs one room screen for the room whose id is chanageId: it loads the room record from the
 * server, builds a two-column member grid and the step/timer view from it, and keeps both updated
 * while the host activity forwards events. Control starts in initView and initData, which embed
 * the chat fragment and call getData(true); the first load settles check-in, refund or paid-entry
 * cases, stores the record in subData and then runs initMainView, which wires every button and
 * creates the adapter. Later refreshes go through getLost, which calls getData(false) to replace
 * subData and optionally resetStatus without rebuilding the grid. The row-update helpers share one
 * mapping from a seat type to an adapter row: type 0 is row 0, with saizhiRandom == 1 the row is
 * the seat's index in positionList plus 2, and otherwise it is type + 1. chanageId has to be set
 * before chatFragment is first read and before initData runs, because both the lazy chat fragment
 * and every request read it.
 */
package tech.pelvira.www.nani.chanage

import android.Manifest
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.GridLayoutManager

import com.flipboard.bottomsheet.BottomSheetLayout
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.gson.responseObject
import com.github.kittinunf.result.failure
import com.github.kittinunf.result.success
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.Gson
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions

import java.lang.ref.WeakReference
import java.util.ArrayList

import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.UrlList
import tech.pelvira.www.nani.WebActivity
import tech.pelvira.www.nani.activitys.subject.SubjectDetailActivity
import tech.pelvira.www.nani.base.BaseFragment
import tech.pelvira.www.nani.chat.chanage.ChanageChatFragment
import tech.pelvira.www.nani.config.AppConfig
import tech.pelvira.www.nani.databinding.FragmentChanageBinding
import tech.pelvira.www.nani.fragments.jishiqi.NewJishiViewDelegate
import tech.pelvira.www.nani.gold.MakeDealActivity
import tech.pelvira.www.nani.home.group.GroupCenterActivity
import tech.pelvira.www.nani.intl.OnItemClickListener
import tech.pelvira.www.nani.intl.OnItemClickListenerChanage
import tech.pelvira.www.nani.intl.OnItemClickViewListener
import tech.pelvira.www.nani.intl.OnPassClickListener
import tech.pelvira.www.nani.models.urls.datamodel.LiuChen
import tech.pelvira.www.nani.models.urls.datamodel.LiuchenContent
import tech.pelvira.www.nani.models.urls.datamodel.Userinfo
import tech.pelvira.www.nani.models.urls.datamodel.chanage
import tech.pelvira.www.nani.models.urls.datamodel.chanagemember
import tech.pelvira.www.nani.models.urls.datamodel.toupiao
import tech.pelvira.www.nani.models.urls.datamodel.updatetype
import tech.pelvira.www.nani.models.urls.net.res_chanage
import tech.pelvira.www.nani.models.urls.net.res_chanagestatus
import tech.pelvira.www.nani.models.urls.net.res_general
import tech.pelvira.www.nani.models.urls.net.res_rank
import tech.pelvira.www.nani.ui.saishi.SaishiCenterActivity
import tech.pelvira.www.nani.utils.CommonLoadingDialog
import tech.pelvira.www.nani.utils.DownloadByManyThread
import tech.pelvira.www.nani.utils.MediaUtil
import tech.pelvira.www.nani.utils.PermissionInterceptor
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.widget.CountNum
import tech.pelvira.www.nani.widget.Head
import tech.pelvira.www.nani.widget.LoadingView
import tech.pelvira.www.nani.widget.MyTextView
import tech.pelvira.www.nani.widget.NickName
import tech.pelvira.www.nani.widget.fuqiu

/**
 * Implements BaseChanage so it can pass itself to ChanageMemberAdapter and newJishiView. Several
 * of the BaseChanage overrides at the end of the class only call the interface's own bodies.
 */
class MainChanageFragment : BaseFragment(), BaseChanage {
    /**
     * Assigned in initView; the helpers that the activity can call early check context first,
     * because reading this lateinit property before initView throws.
     */
    lateinit var binding: FragmentChanageBinding
    /**
     * Receives the result of the WebActivity opened by goYaoqing; it is registered in initView, so
     * goYaoqing must not run before that.
     */
    lateinit var startActivity22: ActivityResultLauncher<Intent>
    /**
     * Stays null until initMainView builds it. Every membership helper below falls back to an
     * empty list when it is null, so before that they answer false, 0 or "".
     */
    override var adapter: ChanageMemberAdapter? = null
    /**
     * Starts as an empty chanage(); subData.id == 0 is the "not loaded yet" signal that getLost
     * and initMainView test before doing anything.
     */
    override var subData = chanage()
    /**
     * Safe cast, so this is null under any other activity; lazy caches the first result, which is
     * taken when the fragment is already attached.
     */
    val parentActivity: ChanageChatActivity? by lazy {
        activity as? ChanageChatActivity
    }
    /**
     * Built once, on first access, with the chanageId value of that moment and is_light = true;
     * changing chanageId later does not reach the chat fragment.
     */
    val chatFragment: ChanageChatFragment by lazy {
        val f = ChanageChatFragment()
        val b = Bundle()
        b.putInt("chanageId", chanageId)
        b.putBoolean("is_light", true)
        f.arguments = b
        f
    }
    /**
     * 0 until the caller sets it; it goes into every request URL or form below.
     */
    var chanageId = 0
    /**
     * Seat index picked in showJoin; goJoin, goYaoqing and the invite request read it afterwards,
     * so it must be set before they run.
     */
    var chooseType = 0
    /**
     * The list handed to the adapter in initMainView; the membership helpers read it back through
     * adapter?.joinmemberList.
     */
    var joinmemberList: ArrayList<chanagemember> = ArrayList()
    var bottomSheetView8: View? = null
    var bottomSheetView1: View? = null
    var bottomSheetView5: View? = null
    var bottomSheetView3: View? = null
    /**
     * Weak references do not keep these dialogs from being garbage-collected, so get() may return
     * null even while the fields are set.
     */
    var popMe: WeakReference<BottomSheetDialog>? = null
    var popXiao: WeakReference<BottomSheetDialog>? = null
    /** The room screen's sheet (activity_chanage's bottomSheetLayout); null under another host. */
    val bottomSheetLayout: BottomSheetLayout? get() = activity?.findViewById(R.id.bottomSheetLayout)

    //初始化View
    override fun initView(inflater: LayoutInflater): View {
        // Acts only when the result is RESULT_OK and carries data. The picked user comes from the
        // "userinfo" parcelable, and a missing extra becomes an empty Userinfo(). API 33+ uses the
        // typed overload, older releases the deprecated one.
        startActivity22 = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.data != null && result.resultCode == Activity.RESULT_OK) {
                result.data?.let { data ->
                    val userinfo = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        data.getParcelableExtra("userinfo", Userinfo::class.java) ?: Userinfo()
                    } else {
                        @Suppress("DEPRECATION") data.getParcelableExtra<Userinfo>("userinfo") ?: Userinfo()
                    }
                    val layoutInflater = LayoutInflater.from(requireContext())
                    // decorView only supplies layout params (attachToRoot is false); the cast
                    // needs an attached activity with a window, because a null would fail the
                    // cast.
                    val view = layoutInflater.inflate(R.layout.item_yaoqing, activity?.window?.decorView as ViewGroup, false)
                    val yaoqingBtn = view.findViewById<MyTextView>(R.id.yaoqingBtn)
                    val gold = view.findViewById<CountNum>(R.id.gold)
                    // The gold counter starts at 0 and cannot go below 0, and each press changes
                    // it by 5, so the offer runs 0, 5, 10 and so on.
                    gold.setNums(0)
                    gold.setMinNum(0)
                    gold.setStep(5)
                    val head = view.findViewById<Head>(R.id.head)
                    head.setData(userinfo.head ?: "")
                    // Declared before the click listener so the listener can close the dialog; it
                    // is assigned further down, after the listener is set.
                    var dialog: AlertDialog?=null
                    yaoqingBtn.setOnClickListener {
                        // Sends the invite with the chosen gold, the picked user's id, the room
                        // and the seat from chooseType. Only status 200 closes the dialog; any
                        // other status shows the server's msg and leaves the dialog open for
                        // another try.
                        Fuel.post(
                            "/yaoqing", listOf(
                                "gold" to gold.getNums(),
                                "toMemberId" to userinfo.id,
                                "chanageId" to chanageId,
                                "position" to chooseType
                            )
                        ).responseObject<res_general> { _, res, result ->
                            result.fold({ value ->
                                if (value.status == 200) {
                                    dialog?.dismiss()
                                } else {
                                    myToast(value.msg)
                                }

                            }, { error ->
                                if (error.localizedMessage?.contains("Unable to resolve host") == true) {
                                    val a = AppApplication.instance.getString(R.string.wangluokenengduankaile)
                                    myToast(a)
                                } else {
                                    val a = AppApplication.instance.getString(R.string.fuwuqikaixiaochaile)
                                    myToast(a)
                                }

                            })

                        }

                    }
                    // Created after the listener is attached, which fills in the variable the
                    // listener reads.
                    dialog= AlertDialog.Builder(requireContext()).setView(view).create()
                    dialog.show()

                }
            }
        }
        binding = FragmentChanageBinding.inflate(inflater)
        return binding.root
    }

    /**
     * Runs once the view exists: it clears the background, embeds the chat fragment and loads the
     * room. The room views themselves are only built later, when the first getData response calls
     * initMainView.
     */
    override fun initData() {

        view?.setBackgroundColor(
            requireContext().getColor(R.color.trans)

        )
        (childFragmentManager.beginTransaction().replace(R.id.fragment, chatFragment))
            .commitAllowingStateLoss()
        // Returning false lets the touch go on to normal handling; the listener only calls
        // keyboard11 on the way through.
        binding.content.setOnTouchListener { v, event ->
            parentActivity?.keyboard11()
            false
        }
        binding.memberList.setOnTouchListener { v, event ->
            parentActivity?.keyboard11()
            false
        }
        binding.rankBtn.setOnClickListener {
            showRank()
        }
        // The step view gets this fragment as its BaseChanage before any room data exists; it
        // receives the data later through setData in initMainView.
        binding.newJishiView.setMainChanage(this as BaseChanage)
        getData(true)
    }

    /**
     * Opens the list page in WebActivity with the room, the seat (chooseType) and typeS "chanage".
     * Launching through startActivity22 returns the picked user to the invite dialog built in
     * initView.
     */
    fun goYaoqing() {
        val intent = Intent(requireContext(), WebActivity::class.java)
        intent.putExtra("type", requireContext().getString(R.string.guanzhuliebiao))
        intent.putExtra("chanageId", chanageId)
        intent.putExtra("position", chooseType)
        intent.putExtra("typeS", "chanage")
        startActivity22.launch(intent)
    }

    /**
     * All three branches send the same JOINCHANAGE request with chanageId and chooseType. The
     * first two send it at once, and the last asks for confirmation first. Example: chooseType 3,
     * status 2, is_baoming 0, the user is not the owner, membership 0, canTui 0, needPosition 1
     * and saizhiYouxi 0 all fail the first two tests, so the dialog appears.
     */
    fun goJoin() {
        // First test: the user has signed up, or is_organize == 1 and the user is the room's
        // memberId, or the tapped seat is 0, or status is below 2.
        if (
            (subData.is_baoming > 0
                    || ((subData.memberId == AppApplication.userinfo.id) && subData.is_organize == 1)
                    || chooseType == 0) ||
            ((subData.status < 2))

        ) {
            // A successful join shows nothing here; only a non-200 status or a failure shows a
            // tip.
            Fuel.post(
                UrlList.JOINCHANAGE, listOf(
                    "chanageId" to chanageId,
                    "type" to chooseType
                )
            )
                .responseObject<res_general> { _, res, result ->
                    result.fold({ value ->
                        if (value.status != 200) {
                            util.showTip(value.msg, 1)
                        }
                    }, { error ->
                        if (error.localizedMessage?.contains("Unable to resolve host") == true) {
                            util.showTip(AppApplication.instance.getString(R.string.wangluokenengduankaile), 1)
                        } else {
                            util.showTip(AppApplication.instance.getString(R.string.fuwuqikaixiaochaile), 1)
                        }
                    })

                }
        } else if (AppApplication.userinfo.membership > 0 || subData.canTui > 0 || subData.needPosition == 0 || subData.saizhiYouxi == 1) {
            Fuel.post(
                UrlList.JOINCHANAGE, listOf(
                    "chanageId" to chanageId,
                    "type" to chooseType

                )
            )
                .responseObject<res_general> { _, res, result ->
                    result.fold({ value ->
                        if (value.status != 200) {
                            util.showTip(value.msg, 1)
                        }

                    }, { error ->
                        if (error.localizedMessage?.contains("Unable to resolve host") == true) {
                            util.showTip(AppApplication.instance.getString(R.string.wangluokenengduankaile), 1)
                        } else {
                            util.showTip(AppApplication.instance.getString(R.string.fuwuqikaixiaochaile), 1)
                        }

                    })

                }
        } else {
            // The remaining case warns with the weibaomingyonghu text; cancel does nothing, and
            // only confirm sends the join request.
            val a = getString(R.string.weibaomingyonghu)
            AlertDialog.Builder(requireContext())
                .setMessage(a).setNegativeButton(
                    getString(R.string.quxiao)
                ) { p0, p1 ->
                }.setPositiveButton(getString(R.string.confirm)
                ) { p0, p1 ->
                    Fuel.post(
                        UrlList.JOINCHANAGE, listOf(
                            "chanageId" to chanageId,
                            "type" to chooseType

                        )
                    )
                        .responseObject<res_general> { _, res, result ->
                            result.fold({ value ->
                                if (value.status != 200) {
                                    util.showTip(value.msg, 1)
                                }

                            }, { error ->
                                if (error.localizedMessage?.contains("Unable to resolve host") == true) {
                                    util.showTip(AppApplication.instance.getString(R.string.wangluokenengduankaile), 1)
                                } else {
                                    util.showTip(AppApplication.instance.getString(R.string.fuwuqikaixiaochaile), 1)
                                }

                            })

                        }
                }.show()
        }


    }

    /**
     * chooseType is stored before the popup appears, so both of its actions work on the seat that
     * was tapped.
     */
    fun showJoin(index: Int, view: View) {
        chooseType = index
        val contentView = View.inflate(requireContext(), R.layout.chanage_join, null)
        val add = contentView.findViewById<TextView>(R.id.add)
        val yaoqing = contentView.findViewById<TextView>(R.id.yaoqing)
        val popWindow = PopupWindow(contentView)
        // A focusable popup takes the touch and key events and closes on an outside tap or Back;
        // it opens under the tapped seat view.
        popWindow.isFocusable = true
        popWindow.width = ViewGroup.LayoutParams.WRAP_CONTENT
        popWindow.height = ViewGroup.LayoutParams.WRAP_CONTENT
        popWindow.showAsDropDown(view)
        yaoqing.setOnClickListener {
            popWindow.dismiss()
            goYaoqing()
        }
        add.setOnClickListener {
            popWindow.dismiss()
            goJoin()
        }

    }

    /**
     * The skip button appears only when this is set to true and all three checks pass: is_auto ==
     * 1, the current step is before the last one, and liuchenStatus.canStep == 1. Example: with 5
     * steps, index 3 < 4 shows it and index 4 hides it. A null liuchenStatus makes the canStep
     * test false and hides it.
     */
    var isShowNextBtn = false
        set(value) {
            field = value
            // The value is stored first, so a set made before the view exists is kept even though
            // the button is not touched.
            if (this.context == null) return
            if (value) {
                if (!(subData.is_auto == 1 && binding.newJishiView.getCurrentIndex() < binding.newJishiView.getData().liuchen.size - 1
                            && subData.liuchenStatus?.canStep == 1)
                ) {
                    binding.tiaoguoBtn.visibility = View.GONE
                } else {
                    binding.tiaoguoBtn.visibility = View.VISIBLE
                }
            } else {
                binding.tiaoguoBtn.visibility = View.GONE
            }
        }

    /**
     * Shows the ranking sheet at once with its loading view and fills it when the request returns.
     * Slots 1 to 3 come from the income list and slots 4 to 6 from the outcome list, and entries
     * past the third of each list are not shown. An empty list shows that tab's placeholder
     * (renqiW or zanzhuW) instead of its slots.
     */
    fun showRank() {
        val layoutInflater = LayoutInflater.from(requireContext())
        val view = layoutInflater.inflate(R.layout.pop_rank, activity?.window?.decorView as ViewGroup, false)
        val des = view.findViewById<MyTextView>(R.id.des)
        des.visibility = View.VISIBLE
        val loading = view.findViewById<LoadingView>(R.id.loading)
        val content = view.findViewById<LinearLayout>(R.id.content)
        val zanzhuB = view.findViewById<LinearLayout>(R.id.zanzhuB)
        val renqiB = view.findViewById<LinearLayout>(R.id.renqiB)
        val renqiBtn = view.findViewById<MyTextView>(R.id.renqiBtn)
        val zanzhuBtn = view.findViewById<MyTextView>(R.id.zanzhuBtn)
        val renqiW = view.findViewById<MyTextView>(R.id.renqiW)
        val renqiW1 = view.findViewById<LinearLayout>(R.id.renqiW1)
        val zanzhuW = view.findViewById<MyTextView>(R.id.zanzhuW)
        val zanzhuW1 = view.findViewById<LinearLayout>(R.id.zanzhuW1)
        val head1 = view.findViewById<Head>(R.id.head1)
        val nickName1 = view.findViewById<NickName>(R.id.nickname1)
        val gold1 = view.findViewById<MyTextView>(R.id.gold1)
        val head2 = view.findViewById<Head>(R.id.head2)
        val nickName2 = view.findViewById<NickName>(R.id.nickname2)
        val gold2 = view.findViewById<MyTextView>(R.id.gold2)
        val head3 = view.findViewById<Head>(R.id.head3)
        val nickName3 = view.findViewById<NickName>(R.id.nickname3)
        val gold3 = view.findViewById<MyTextView>(R.id.gold3)
        val head4 = view.findViewById<Head>(R.id.head4)
        val nickName4 = view.findViewById<NickName>(R.id.nickname4)
        val gold4 = view.findViewById<MyTextView>(R.id.gold4)
        val head5 = view.findViewById<Head>(R.id.head5)
        val nickName5 = view.findViewById<NickName>(R.id.nickname5)
        val gold5 = view.findViewById<MyTextView>(R.id.gold5)
        val head6 = view.findViewById<Head>(R.id.head6)
        val nickName6 = view.findViewById<NickName>(R.id.nickname6)
        val gold6 = view.findViewById<MyTextView>(R.id.gold6)
        // All six slots start hidden, and only the slots that receive an entry are made visible
        // again.
        head1.visibility = View.GONE
        nickName1.visibility = View.GONE
        gold1.visibility = View.GONE
        head2.visibility = View.GONE
        nickName2.visibility = View.GONE
        gold2.visibility = View.GONE
        head3.visibility = View.GONE
        nickName3.visibility = View.GONE
        gold3.visibility = View.GONE
        head4.visibility = View.GONE
        nickName4.visibility = View.GONE
        gold4.visibility = View.GONE
        head5.visibility = View.GONE
        nickName5.visibility = View.GONE
        gold5.visibility = View.GONE
        head6.visibility = View.GONE
        nickName6.visibility = View.GONE
        gold6.visibility = View.GONE
        // The renqi tab starts open; each tab button then bolds and colors itself, plain-colors
        // the other button and swaps which block is visible.
        renqiB.visibility = View.VISIBLE
        zanzhuB.visibility = View.GONE
        renqiBtn.setOnClickListener {
            renqiBtn.setTextColor(requireContext().getColor(R.color.colorBlue))
            renqiBtn.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
            zanzhuBtn.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
            zanzhuBtn.setTextColor(requireContext().getColor(R.color.normalColor))
            renqiB.visibility = View.VISIBLE
            zanzhuB.visibility = View.GONE
        }
        zanzhuBtn.setOnClickListener {
            zanzhuBtn.setTextColor(requireContext().getColor(R.color.colorBlue))
            zanzhuBtn.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
            renqiBtn.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
            renqiBtn.setTextColor(requireContext().getColor(R.color.normalColor))
            zanzhuB.visibility = View.VISIBLE
            renqiB.visibility = View.GONE
        }
        val url = UrlList.CHANAGERANK + "/" + chanageId
        Fuel.get(url)
            .responseObject<res_rank> { req, res, result ->
                result.fold({ value ->
                    if (util.isEmpty(this@MainChanageFragment)) {
                        return@fold
                    }
                    // Loading ends on any server answer, even a non-200 one. After a failed
                    // request only a toast appears, and the loading view stays in place.
                    loading.visibility = View.GONE
                    content.visibility = View.VISIBLE
                    if (value.status == 200) {
                        val incomeL = value.data.income
                        // The checks are nested, so slot 2 is only filled when slot 1 is, and slot
                        // 3 only when slot 2 is. Example: two income entries fill slots 1 and 2
                        // and leave slot 3 hidden.
                        if (incomeL.size > 0) {
                            renqiW.visibility = View.GONE
                            renqiW1.visibility = View.VISIBLE
                            head1.setMemberId(incomeL[0].id)
                            head1.setData(incomeL[0].head)
                            nickName1.setText(incomeL[0].nickname, incomeL[0].level, incomeL[0].role)
                            gold1.text = incomeL[0].gold.toString()
                            head1.visibility = View.VISIBLE
                            nickName1.visibility = View.VISIBLE
                            gold1.visibility = View.VISIBLE
                            if (incomeL.size > 1) {
                                head2.visibility = View.VISIBLE
                                nickName2.visibility = View.VISIBLE
                                gold2.visibility = View.VISIBLE
                                head2.setMemberId(incomeL[1].id)
                                head2.setData(incomeL[1].head)
                                nickName2.setText(incomeL[1].nickname, incomeL[1].level, incomeL[1].role)
                                gold2.text = incomeL[1].gold.toString()

                                if (incomeL.size > 2) {
                                    head3.visibility = View.VISIBLE
                                    nickName3.visibility = View.VISIBLE
                                    gold3.visibility = View.VISIBLE
                                    head3.setMemberId(incomeL[2].id)
                                    head3.setData(incomeL[2].head)
                                    nickName3.setText(incomeL[2].nickname, incomeL[2].level, incomeL[2].role)
                                    gold3.text = incomeL[2].gold.toString()
                                }
                            }

                        } else {
                            renqiW.visibility = View.VISIBLE
                            renqiW1.visibility = View.GONE
                        }
                        // The outcome list follows the same nesting for slots 4 to 6 and toggles
                        // zanzhuW and zanzhuW1.
                        val outC = value.data.outcome
                        if (outC.size > 0) {
                            head4.visibility = View.VISIBLE
                            nickName4.visibility = View.VISIBLE
                            gold4.visibility = View.VISIBLE
                            zanzhuW.visibility = View.GONE
                            zanzhuW1.visibility = View.VISIBLE
                            head4.setMemberId(outC[0].id)
                            head4.setData(outC[0].head)
                            nickName4.setText(outC[0].nickname, outC[0].level, outC[0].role)
                            gold4.text = outC[0].gold.toString()
                            if (outC.size > 1) {
                                head5.visibility = View.VISIBLE
                                nickName5.visibility = View.VISIBLE
                                gold5.visibility = View.VISIBLE
                                head5.setMemberId(outC[1].id)
                                head5.setData(outC[1].head)
                                nickName5.setText(outC[1].nickname, outC[1].level, outC[1].role)
                                gold5.text = outC[1].gold.toString()
                                if (outC.size > 2) {
                                    head6.visibility = View.VISIBLE
                                    nickName6.visibility = View.VISIBLE
                                    gold6.visibility = View.VISIBLE
                                    head6.setMemberId(outC[2].id)
                                    head6.setData(outC[2].head)
                                    nickName6.setText(outC[2].nickname, outC[2].level, outC[2].role)
                                    gold6.text = outC[2].gold.toString()
                                }
                            }
                        } else {
                            zanzhuW.visibility = View.VISIBLE
                            zanzhuW1.visibility = View.GONE
                        }
                    } else {
                        myToast(value.msg)
                    }
                }, { error ->
                    if (error.localizedMessage?.contains("Unable to resolve host") == true) {
                        val a = AppApplication.instance.getString(R.string.wangluokenengduankaile)
                        myToast(a)
                    } else {
                        val a = AppApplication.instance.getString(R.string.fuwuqikaixiaochaile)
                        myToast(a)
                    }

                })
            }
        // The popup is shown before the response arrives; the callback then writes into the views
        // of this popup.
        util.popBottomCustomView(requireActivity(), view)


    }

    /**
     * Does nothing before the first load. Otherwise the chat fragment refreshes its own part, and
     * the room is reloaded as a later load, so needReset reaches resetStatus.
     */
    fun getLost(needReset: Boolean = false) {
        if (subData.id == 0) return
        chatFragment.getLost()
        getData(false, needReset)
    }

    /**
     * Skipped when there is no context, when util.isEmpty reports the step view, or when the
     * current index is already at or past the number of steps. Example: with 6 steps, index 6
     * sends nothing.
     */
    fun syncS() {
        if (this.context == null) {
            return
        }
        if (util.isEmpty(binding.newJishiView)) {
            return
        }
        if (binding.newJishiView.getCurrentIndex() >= binding.newJishiView.getData().liuchen.size) {
            return
        }
        // A 200 reply that carries liuchenStatus replaces subData.liuchenStatus and passes the
        // reply's status to NewSetStatus. A missing status or any failure changes nothing.
        Fuel.get("/getNewStatus?chanageId=$chanageId")
            .responseObject<res_chanagestatus> { _, res, result ->
                result.success {
                    if (it.status == 200 && it.data.liuchenStatus != null) {
                        subData.liuchenStatus = it.data.liuchenStatus
                        binding.newJishiView.NewSetStatus(it.data.status)
                    }
                }
                result.failure { }
            }
    }

    /**
     * Asks a member who may not join yet to sign up: type 1 leads to the etiquette test (the 认证
     * page), any other type to the contest when saishi_id is set, else to the group.
     */
    fun popSaishi(type: Int) {
        val view = LayoutInflater.from(requireContext()).inflate(R.layout.saishi_baoming_pop, requireActivity().window?.decorView as ViewGroup, false)
        val btn = view.findViewById<MyTextView>(R.id.baomingBtn)
        // Decides between the contest and the group for the title and button text; the navigation
        // below checks saishi_id and groupId instead.
        val noSaishi = util.isEmpty(subData.saishiName)
        view.findViewById<MyTextView>(R.id.saishiName).text = if (type == 1) "辩论礼仪测试" else if (noSaishi) subData.groupName else subData.saishiName
        // When a contest name is present and type is not 1, the button keeps the text from the
        // layout.
        if (type == 1) btn.text = "去完成" else if (noSaishi) btn.text = "加入社团"
        val pop = util.popBottomCustomView(requireActivity(), view)
        btn.setOnClickListener {
            pop.dismiss()
            // The cases are tried in order. When none matches the result is null, so no activity
            // starts, but the popup has already been closed.
            when {
                type == 1 -> Intent(requireContext(), WebActivity::class.java).putExtra("type", getString(R.string.renzhen))
                subData.saishi_id != 0 -> Intent(requireContext(), SaishiCenterActivity::class.java).putExtra("saishiId", subData.saishi_id)
                subData.groupId != 0 -> Intent(requireContext(), GroupCenterActivity::class.java).putExtra("groupId", subData.groupId)
                else -> null
            }?.let { startActivity(it) }
        }
    }

    /**
     * Hides or shows the modify button; calls made before the fragment is attached are dropped.
     */
    fun showM(ss: Boolean) {
        if (this.context == null) return
        binding.modifyBtn.visibility = if (ss) View.VISIBLE else View.GONE
    }

    /**
     * The response's data list must hold exactly one room; 0 or 2+ entries show the
     * fangjianbucunzai toast and close the activity. A first load settles the entry cases and then
     * builds the screen. A later load only swaps subData, optionally calls resetStatus, and lets
     * the activity refresh through initCollData.
     */
    fun getData(isFirst: Boolean, needReset: Boolean = false) {
        val url = UrlList.CHANAGE + UrlList.SUBJECT + "/" + chanageId
        Fuel.get(url).responseObject<res_chanage> { _, res, result ->
            result.fold({ value ->
                if (value.status == 200) {
                    if (value.data.size == 1) {
                        if (isFirst) {
                            // getString needs an attached fragment and throws otherwise, so a
                            // detached fragment ends the callback here.
                            if (context == null) return@fold
                            if (value.data[0].qiandao == 1) {
                                val a = getString(R.string.qiandaochenggong)
                                myToast(a)
                            }
                            // canCome 2 closes the screen after the yijingtuipiaole toast, canCome
                            // 1 opens the paid-entry dialog, and any other value enters directly.
                            if (value.data[0].canCome == 2) {
                                val a = getString(R.string.yijingtuipiaole)
                                myToast(a)
                                activity?.finish()
                            } else if (value.data[0].canCome == 1) {
                                if (context == null) return@fold
                                // The platform AlertDialog here cannot be cancelled by Back or an
                                // outside tap. setContentView comes after show(), so the custom
                                // layout replaces the content the dialog builds when it is first
                                // shown.
                                val alertDialog =
                                    android.app.AlertDialog.Builder(requireContext()).setCancelable(false).create()
                                alertDialog.show()
                                val view = LayoutInflater.from(requireContext()).inflate(R.layout.can_inroom, null)
                                alertDialog.setContentView(view)
                                val cancelBtn = view.findViewById<MyTextView>(R.id.cancelBtn)
                                val goBtn = view.findViewById<LinearLayout>(R.id.goBtn)
                                val zhifuBtn = view.findViewById<MyTextView>(R.id.zhifuBtn)
                                // With room_cards > 0 the pay button's text changes to
                                // shiyongyizhang; the request sent is the same either way.
                                if (value.data[0].room_cards > 0) {
                                    zhifuBtn.text = getString(R.string.shiyongyizhang)
                                }
                                // Both cancel and the membership page end the room screen; only a
                                // successful payment keeps it open.
                                cancelBtn.setOnClickListener {
                                    alertDialog.dismiss()
                                    activity?.finish()
                                }
                                goBtn.setOnClickListener {
                                    val intent = Intent(requireContext(),WebActivity::class.java)
                                    intent.putExtra("type",getString(R.string.huiyuanzhongxin))
                                    startActivity(intent)
                                    alertDialog.dismiss()
                                    activity?.finish()
                                }
                                zhifuBtn.setOnClickListener {
                                    // Disabled while the request is in flight so repeated taps
                                    // cannot send it twice; each failure path enables it again.
                                    zhifuBtn.isEnabled = false
                                    Fuel.post(
                                        UrlList.CHANAGE + "/bugRoom", listOf(
                                            "chanageId" to chanageId
                                        )
                                    ).responseObject<res_general> { _, res, result ->
                                        result.fold({ response ->
                                            if (response.status == 200) {
                                                alertDialog.dismiss()
                                                // Uses the room record from the load that opened the
                                                // dialog; the screen is built from it without
                                                // fetching it again.
                                                subData = value.data[0]
                                                initMainView()
                                            } else {
                                                zhifuBtn.isEnabled = true
                                                myToast(response.msg)
                                            }
                                        }, { error ->
                                            zhifuBtn.isEnabled = true
                                            if (error.localizedMessage?.contains("Unable to resolve host") == true) {
                                                myToast(
                                                    AppApplication.instance.getString(R.string.wangluokenengduankaile)
                                                )
                                            } else {
                                                myToast(
                                                    AppApplication.instance.getString(R.string.fuwuqikaixiaochaile)
                                                )
                                            }

                                        })

                                    }
                                }
                            } else {
                                subData = value.data[0]
                                initMainView()
                            }


                        } else {
                            // A later load replaces subData but does not rebuild the adapter. The
                            // adapter keeps the subData object it received in initMainView.
                            subData = value.data[0]
                            if (needReset) {
                                resetStatus(subData)
                            }
                            parentActivity?.initCollData()
                        }
                    } else {
                        val a = getString(R.string.fangjianbucunzai)
                        myToast(a)
                        activity?.finish()
                    }
                } else {
                    util.showTip(value.msg, 1)
                }
            }, { error ->
                if (error.localizedMessage?.contains("Unable to resolve host") == true) {
                    val a = AppApplication.instance.getString(R.string.wangluokenengduankaile)
                    myToast(a)
                } else {
                    val a = AppApplication.instance.getString(R.string.fuwuqikaixiaochaile)
                    myToast(a)
                }

            })

        }
    }

    var isIn = false

    /**
     * If any positionList entry for this type has non-empty canseeRoles, the whole list is redrawn
     * and the method stops. Otherwise one row is redrawn. Example: type 3 without random seats is
     * row 4; with saizhiRandom == 1 and positionList[1].position == 3, it is row 3.
     */
    fun updateMember(type: Int) {
        if (context == null) return
        for (r in subData.positionList) {
            if (r.position == type && (!util.isEmpty(r.canseeRoles))) {
                adapter?.notifyDataSetChanged()
                return
            }
        }
        if (type == 0) {
            adapter?.notifyItemChanged(0)
        } else if (subData.saizhiRandom == 1) {
            // Every positionList entry with this position is notified, so a position listed twice
            // refreshes two rows.
            for (i in 0 until subData.positionList.size) {
                if (subData.positionList[i].position == type) {
                    adapter?.notifyItemChanged(i + 2)
                }
            }
        } else {
            adapter?.notifyItemChanged(type + 1)
        }
    }

    /**
     * Sends a payload, so the adapter receives it in its payload bind instead of a full rebind.
     * The id field tells the kinds apart: 1 here, 2 in updateGift, 3 in updateMai and 4 in
     * updateT. The volume value travels in p.volume.
     */
    fun updateV(type: Int, volume: Int) {
        if (context == null) {
            return
        }
        val p = updatetype()
        p.id = 1
        p.volume = volume
        if (type == 0) {
            adapter?.notifyItemChanged(0, p)
        } else if (subData.saizhiRandom == 1) {
            for (i in 0 until subData.positionList.size) {
                if (subData.positionList[i].position == type) {
                    adapter?.notifyItemChanged(i + 2, p)
                }
            }
        } else {
            adapter?.notifyItemChanged(type + 1, p)
        }
    }

    /**
     * Same row mapping as updateV, with payload id 4 and the tag carried in p.gift.
     */
    fun updateT(type: Int, tag: String) {
        if (context == null) {
            return
        }
        val p = updatetype()
        p.id = 4
        p.gift = tag
        if (type == 0) {
            adapter?.notifyItemChanged(0, p)
        } else if (subData.saizhiRandom == 1) {
            for (i in 0 until subData.positionList.size) {
                if (subData.positionList[i].position == type) {
                    adapter?.notifyItemChanged(i + 2, p)
                }
            }
        } else {
            adapter?.notifyItemChanged(type + 1, p)
        }
    }

    /**
     * Finds rows by member id rather than seat type: each joined entry with this memberId notifies
     * the row for its own type, with payload id 2.
     */
    fun updateGift(memberId: Int, gift: String) {
        if (context == null) return
        val p = updatetype()
        p.id = 2
        p.gift = gift
        for (i in adapter?.joinmemberList ?: ArrayList()) {
            if (i.memberId == memberId) {
                if (i.type == 0) {
                    adapter?.notifyItemChanged(0, p)
                } else if (subData.saizhiRandom == 1) {
                    for (m in 0 until subData.positionList.size) {
                        if (subData.positionList[m].position == i.type) {
                            adapter?.notifyItemChanged(m + 2, p)
                        }
                    }
                } else {
                    adapter?.notifyItemChanged(i.type + 1, p)
                }

            }
        }
    }

    /**
     * Notifies each joined entry whose type equals the given type. The payload carries id 3, the
     * role from getRoleFromType, and the status in the volume field.
     */
    fun updateMai(type: Int, status: Int) {
        if (context == null) return
        val p = updatetype()
        p.id = 3
        p.role = getRoleFromType(type)
        p.volume = status
        for (i in adapter?.joinmemberList ?: ArrayList()) {
            if (i.type == type) {
                if (i.type == 0) {
                    adapter?.notifyItemChanged(0, p)
                } else if (subData.saizhiRandom == 1) {
                    for (m in 0 until subData.positionList.size) {
                        if (subData.positionList[m].position == i.type) {
                            adapter?.notifyItemChanged(m + 2, p)
                        }
                    }
                } else {
                    adapter?.notifyItemChanged(i.type + 1, p)
                }
            }
        }
    }


    /**
     * Returns the first position with this roleId that no joined member has taken, or 0 when every
     * such position is filled or none has the role. Example: roleId 5 on positions 2 and 4 with
     * someone on 2 gives 4. Callers cannot tell that 0 from seat 0.
     */
    fun maiPosition(roleId: Int): Int {
        for (i in subData.positionList) {
            if (i.roleId == roleId) {
                var a = false
                for (m in adapter?.joinmemberList ?: ArrayList()) {
                    if (m.type == i.position) {
                        a = true
                    }
                }
                if (!a) {
                    return i.position
                }
            }
        }
        return 0
    }

    /**
     * Both counts are reset to 0 first, then only type 0 entries count: result 1 fills des1 and
     * result 2 fills des2. When two entries share a result, the later one wins.
     */
    fun updateToupiao(data: ArrayList<toupiao>) {
        binding.des1.text = "0" + getString(R.string.piao)
        binding.des2.text = "0" + getString(R.string.piao)
        for (i in data) {
            if (i.type == 0) {
                if (i.result == 2) {
                    binding.des2.text = i.total.toString() + getString(R.string.piao)
                } else if (i.result == 1) {
                    binding.des1.text = i.total.toString() + getString(R.string.piao)
                }
            }
        }
    }

    /**
     * True when a joined entry with this memberId has a roleId that matches a role with is_ping ==
     * 2. isPing1 below tests is_ping == 1, and hasPing only asks whether any role has is_ping ==
     * 2.
     */
    fun isPing(memberId: Int): Boolean {
        for (i in adapter?.joinmemberList ?: ArrayList()) {
            if (i.memberId == memberId) {
                if (subData.roleList.firstOrNull {
                        it.id == i.roleId && it.is_ping == 2
                    } != null) {
                    return true
                }
            }
        }
        return false
    }

    fun isPing1(memberId: Int): Boolean {
        for (i in adapter?.joinmemberList ?: ArrayList()) {
            if (i.memberId == memberId) {
                if (subData.roleList.firstOrNull {
                        it.id == i.roleId && it.is_ping == 1
                    } != null) {
                    return true
                }
            }
        }
        return false
    }

    fun hasPing(): Boolean {
        return subData.roleList.firstOrNull {
            it.is_ping == 2
        } != null
    }


    /**
     * The current user is refused with the zhiyoufeipingwei toast when isPing1 holds for them.
     * Otherwise the vote is sent with type 0, and a successful vote shows nothing.
     */
    fun addPaopiao(result: Int) {
        if (isPing1(AppApplication.userinfo.id)) {
            val a = getString(R.string.zhiyoufeipingwei)
            myToast(a)
            return
        }
        Fuel.post(
            "/paopiao", listOf(
                "result" to result,
                "chanageId" to chanageId,
                "type" to 0

            )
        )
            .responseObject<res_general> { _, res, result ->
                result.fold({ value ->
                    if (value.status != 200) {
                        myToast(value.msg)
                    }
                }, { error ->
                    if (error.localizedMessage?.contains("Unable to resolve host") == true) {
                        val a = AppApplication.instance.getString(R.string.wangluokenengduankaile)
                        myToast(a)
                    } else {
                        val a = AppApplication.instance.getString(R.string.fuwuqikaixiaochaile)
                        myToast(a)
                    }

                })

            }
    }

    /**
     * Needs a loaded subData and a live, attached fragment; each guard returns silently. It can
     * run more than once (first load and after paying), and each run sets the listeners again and
     * builds a new adapter.
     */
    fun initMainView() {

        if (subData.id == 0) return
        if (util.isEmpty(this)) return
        if (this.isDetached) return
        if (util.isEmpty(binding.content)) return
        if (context == null) {
            return
        }
        // Only quanziType 1 uses the vote buttons. Each press plays a 150 ms shrink to 0.6 and a
        // 150 ms return on both axes, about 300 ms in all, and sends vote 1 or 2 at once without
        // waiting for the animation.
        if (subData.quanziType == 1) {
            updateToupiao(subData.paopiao)
            binding.paopiaoBtn1.setOnClickListener {
                val animator1 = ObjectAnimator.ofFloat(binding.paopiaoBtn1, "scaleX", 1f, 0.6f).setDuration(150)
                val animator2 = ObjectAnimator.ofFloat(binding.paopiaoBtn1, "scaleX", 0.6f, 1f).setDuration(150)
                val animator1y = ObjectAnimator.ofFloat(binding.paopiaoBtn1, "scaleY", 1f, 0.6f).setDuration(150)
                val animator2y = ObjectAnimator.ofFloat(binding.paopiaoBtn1, "scaleY", 0.6f, 1f).setDuration(150)

                val set = AnimatorSet()
                set.play(animator2).after(animator1)
                set.play(animator2y).after(animator1y)
                set.start()
                addPaopiao(1)
            }
            binding.paopiaoBtn2.setOnClickListener {
                val animator1 = ObjectAnimator.ofFloat(binding.paopiaoBtn2, "scaleX", 1f, 0.6f).setDuration(150)
                val animator2 = ObjectAnimator.ofFloat(binding.paopiaoBtn2, "scaleX", 0.6f, 1f).setDuration(150)
                val animator1y = ObjectAnimator.ofFloat(binding.paopiaoBtn2, "scaleY", 1f, 0.6f).setDuration(150)
                val animator2y = ObjectAnimator.ofFloat(binding.paopiaoBtn2, "scaleY", 0.6f, 1f).setDuration(150)

                val set = AnimatorSet()
                set.play(animator2).after(animator1)
                set.play(animator2y).after(animator1y)
                set.start()
                addPaopiao(2)
            }
        } else {
            binding.paopiao.visibility = View.GONE
        }
        binding.fangjian.text = getString(R.string.roomid) + ":" + subData.id
        // subjectId 0 means there is no linked subject: the link is hidden and chanage_title is
        // shown. Otherwise the title opens SubjectDetailActivity.
        if (subData.subjectId == 0) {
            binding.titleUrl.visibility = View.GONE
            binding.titles.text = subData.chanage_title
        } else {
            binding.titles.text = subData.title
            binding.titleD.setOnClickListener {
                val intent = Intent(requireContext(), SubjectDetailActivity::class.java)
                intent.putExtra("subjectId", subData.subjectId)
                startActivity(intent)
            }
        }

        binding.modifyBtn.setOnClickListener {
            parentActivity?.goModify()
        }
        // Two columns stacked vertically; the adapter's row numbers used by the update helpers
        // count across this grid.
        binding.memberList.layoutManager = GridLayoutManager(requireContext(), 2).apply {
            orientation = GridLayoutManager.VERTICAL
        }

        // Receives the fragment's joinmemberList and this fragment as BaseChanage; a new adapter
        // replaces the old one each time this method runs.
        adapter = ChanageMemberAdapter(requireContext(),
            this as BaseChanage,
            joinmemberList,
            object : OnItemClickViewListener {
                // A seat tap first asks the server for the current step status, then opens the
                // join popup. With is_organize 1 only the room's memberId may open it; values
                // other than 0 to 3 do nothing.
                override fun onclick(user: String, position: Int, view: View) {
                    syncS()
                    if (subData.is_organize == 0 || subData.is_organize == 2 || subData.is_organize == 3) {
                        showJoin(position, view)
                    } else if (subData.is_organize == 1) {
                        if (subData.memberId == AppApplication.userinfo.id) {
                            showJoin(position, view)
                        } else {
                            val a = getString(R.string.gaijuzhinengfangzhu)
                            myToast(a)
                        }
                    }

                }

            },
            object : OnItemClickListenerChanage {
                override fun onClickMemo(position: Int) {
                }

                override fun onclick(item: chanagemember, view: View) {
                    // The cast needs the host to be ChanageChatActivity and fails under any other
                    // activity.
                    if (activity != null) {
                        (activity as ChanageChatActivity).popHead(item, view)
                    }
                }
            })
        // Gives the adapter the subData object that exists at this moment; a later reassignment of
        // subData does not reach the adapter.
        adapter?.subData = subData

        binding.memberList.adapter = adapter
        binding.tiaoguoBtn.setOnClickListener {
            // The button hides before the request is sent, and a failure does not bring it back;
            // only a later isShowNextBtn = true can show it again.
            binding.tiaoguoBtn.visibility = View.GONE
            Fuel.post(
                UrlList.CHANAGE + "/nextStep/" + chanageId
            )
                .responseObject<res_general> { _, res, result ->
                    result.fold({ value ->
                        if (value.status != 200) {
                            myToast(value.msg)
                        }
                    }, { error ->
                        if (error.localizedMessage?.contains("Unable to resolve host") == true) {
                            myToast(
                                AppApplication.instance.getString(R.string.wangluokenengduankaile)
                            )
                        } else {
                            myToast(
                                AppApplication.instance.getString(R.string.fuwuqikaixiaochaile)
                            )
                        }

                    })

                }
        }
        binding.newJishiView.setOnTouchListener { v, event ->
            parentActivity?.keyboard11()
            false
        }
        binding.newJishiView.visibility = View.VISIBLE
        binding.newJishiView.setData(subData)
        binding.newJishiView.setDelegate(object : NewJishiViewDelegate {
            // The step view asks for a resync: the room and chat reload, and a toast confirms it.
            override fun update() {
                getLost()
                myToast(getString(R.string.tongbuzhuangtai))
            }

            // The step index is written into the LiuChen's type before it is serialized to JSON.
            // The change is sent only when isZhuchi() and status >= 2; otherwise the call sends
            // nothing.
            override fun setStatus(data: LiuChen, index: Int, auto: Int) {
                data.type = index
                val params = Gson().toJson(data, LiuChen::class.java)
                if (isZhuchi() && subData.status >= 2) {
                    Fuel.post(
                        UrlList.CHANAGE + "/newStatus/" + chanageId, listOf(
                            "chanageId" to subData.id,
                            "is_auto" to auto,
                            "params" to params
                        )
                    ).responseObject<res_general> { _, res, result ->
                        result.fold({ value ->
                            if (value.status != 200) {
                                myToast(value.msg)
                            }
                        }, { error ->
                            if (error.localizedMessage?.contains("Unable to resolve host") == true) {
                                myToast(
                                    AppApplication.instance.getString(R.string.wangluokenengduankaile)
                                )
                            } else {
                                myToast(
                                    AppApplication.instance.getString(R.string.fuwuqikaixiaochaile)
                                )
                            }

                        })

                    }

                }
            }

        })
        // Opens the guide page for this room's saizhi_id in WebActivity.
        binding.newJishiView.getBinding().shuominBtn.setOnClickListener {
            val intent = Intent(requireContext(), WebActivity::class.java)
            intent.putExtra("type", getString(R.string.wangye))
            intent.putExtra(
                "url", AppConfig.H5STATICDOMAIN + "/library/guide?dingzhi=0&saizhiId=" + subData.saizhi_id
            )
            startActivity(intent)
        }

        // For isZhuchi() the notice opens in the editable popPass dialog, whose callback only
        // closes it. pop is declared first so the callback can reach it, and as? skips the dismiss
        // when the returned value is not a Dialog. Other users get a read-only popDialog.
        binding.gonggao.setOnClickListener {
            if (isZhuchi()) {
                var pop: Any? = null
                pop = util.popPass(requireContext(),
                    getString(R.string.gonggao),
                    subData.remark,
                    getString(R.string.xiugai),
                    object : OnPassClickListener {
                        override fun onclick(text: String) {
                            (pop as? Dialog)?.dismiss()
                        }
                    })
            } else {
                activity?.let {
                    util.popDialog(
                        it,
                        getString(R.string.gonggao),
                        subData.remark
                    )
                }
            }

        }
        // The icon follows the fuqiu instance's mute state; with no instance it shows the unmuted
        // icon.
        if (fuqiu.getInstance()?.isMute() == true) {
            binding.muteBtn.setImageResource(R.drawable.chanage_jingyin1)
        } else {
            binding.muteBtn.setImageResource(R.drawable.chanage_jingyin)
        }

        binding.muteBtn.setOnClickListener {
            // Flips the state and then reads it back for the icon, so the icon shows the state the
            // instance reports after the change.
            fuqiu.getInstance()?.setMute(
                !(fuqiu.getInstance()?.isMute() ?: false)
            )
            if (fuqiu.getInstance()?.isMute() == true) {
                binding.muteBtn.setImageResource(R.drawable.chanage_jingyin1)
            } else {
                binding.muteBtn.setImageResource(R.drawable.chanage_jingyin)
            }
        }
        // Runs last, after this fragment's views are wired, so the activity can use them.
        parentActivity?.initMainView()
    }

    /**
     * True when a joined entry with this memberId has is_forbidden == 1.
     */
    fun isInJinmai(memberId: Int): Boolean {
        for (r in adapter?.joinmemberList ?: ArrayList()) {
            if (r.memberId == memberId && (r.is_forbidden == 1)) {
                return true
            }
        }
        return false
    }

    /**
     * True when a joined entry with this memberId has taotai == 1.
     */
    fun isTaotai(memberId: Int): Boolean {
        for (r in adapter?.joinmemberList ?: ArrayList()) {
            if (r.memberId == memberId && r.taotai == 1) {
                return true
            }
        }
        return false
    }

    /**
     * True for any joined entry of this member on a type other than 0.
     */
    fun isXuanshou(memberId: Int): Boolean {
        for (r in adapter?.joinmemberList ?: ArrayList()) {
            if (r.memberId == memberId && r.type != 0) {
                return true
            }
        }
        return false
    }

    /**
     * True when the current user's own joined entry has is_secret == 1.
     */
    fun isNiming(): Boolean {
        for (r in adapter?.joinmemberList ?: ArrayList()) {
            if (r.is_secret == 1 && r.memberId == AppApplication.userinfo.id) return true
        }
        return false
    }

    /**
     * True when the current user sits on a type from 9 to 13, both ends included.
     */
    fun canInSimi(): Boolean {
        for (r in adapter?.joinmemberList ?: ArrayList()) {
            if (r.type <= 13 && r.type >= 9 && r.memberId == AppApplication.userinfo.id) return true
        }
        return false
    }

    /**
     * For the current user's entry below type 9, an even type gives 3 and an odd one 2, and no
     * such entry gives 0. Examples: type 4 gives 3, type 5 gives 2, and type 0, being even, also
     * gives 3.
     */
    fun isBianshou(): Int {
        for (r in adapter?.joinmemberList ?: ArrayList()) {
            if (r.type < 9 && r.memberId == AppApplication.userinfo.id) {
                return if (r.type % 2 == 0) {
                    3
                } else {
                    2
                }
            }
        }
        return 0
    }

    /**
     * True when positionList has an entry for this position with is_need == 1.
     */
    fun isNeed(position: Int): Boolean {
        for (r in subData.positionList) {
            if (r.is_need == 1 && position == r.position) return true
        }
        return false
    }

    /**
     * Counting starts at 1, not 0. Example: three positions with is_need == 1 give 4.
     */
    fun getNeedNum(): Int {
        var n = 1
        for (r in subData.positionList) {
            if (r.is_need == 1) n++
        }
        return n
    }

    /**
     * Counts the positions with is_random == 1; an empty positionList gives 0.
     */
    fun getRandomNum(): Int {
        var n = 0
        for (r in subData.positionList) {
            if (r.is_random == 1) n++
        }
        return n
    }

    override fun operatePaipai(position: Int, p: Int, move: Int, p1: Int) {
        super<BaseChanage>.operatePaipai(position, p, move, p1)
    }

    /**
     * Delegates the check to the step view, which holds the current step.
     */
    override fun canFayan(str: String): Boolean {
        return binding.newJishiView.canFayan(str)
    }

    /**
     * Delegates the check to the step view, which holds the current step.
     */
    fun canTiaoguo(str: String): Boolean {
        return binding.newJishiView.canTiaoguo(str)
    }

    /**
     * Switches the step view to setZhuchi(false), then applies the item's status and auto flag
     * against the step list of the current subData. showCard(true) runs only when updateStatus
     * returns true.
     */
    fun setJishiStatus(item: chanage) {
        binding.newJishiView.setZhuchi(false)
        if (binding.newJishiView.updateStatus(
                item.liuchenStatus,
                item.is_auto,
                subData.liuchen,
                item.updateType
            )
        ) {
            parentActivity?.showCard(true)

        }
    }

    /**
     * Same as setJishiStatus but leaves the view's setZhuchi setting as it is.
     */
    fun setJishiStatusOnly(item: chanage) {
        if (binding.newJishiView.updateStatus(
                item.liuchenStatus,
                item.is_auto,
                subData.liuchen,
                item.updateType
            )
        ) {
            parentActivity?.showCard(true)

        }
    }

    /**
     * Also writes the text into subData.title, so a later initMainView or resetStatus on the same
     * record shows it. The subject link is hidden and the font size is set to 20.
     */
    fun setTitle(text: String) {
        binding.titles.text = text
        binding.titleUrl.visibility = View.GONE
        subData.title = text
        binding.titles.textSize = 20f
    }

    /**
     * isZhuchi() gets xiansuoZhuchi; any other user gets xiansuo for the role their id maps to.
     */
    fun getTemplateData(): ArrayList<LiuchenContent> {
        return if (isZhuchi()) {
            binding.newJishiView.xiansuoZhuchi()
        } else {
            binding.newJishiView.xiansuo(getRole(AppApplication.userinfo.id))
        }
    }

    override fun getRole(id: Int): chanagemember {
        return super<BaseChanage>.getRole(id)
    }

    /**
     * Passes 0 to NewSetStatus on the step view.
     */
    fun initLiuchen() {
        binding.newJishiView.NewSetStatus(0)
    }

    /**
     * The id arrives as a string and is compared with memberId.toString(). A type 0 entry returns
     * the fixed text, any other returns its roleName, and no match returns "".
     */
    fun getRoleName(id: String): String {
        for (i in adapter?.joinmemberList ?: ArrayList<chanagemember>()) {
            if (i.memberId.toString() == id) {
                return if (i.type == 0) {
                    "主持人"
                } else {
                    i.roleName
                }
            }
        }
        return ""
    }

    /**
     * Replaces subData, reloads the step view and repeats initMainView's title logic. Unlike
     * initMainView it also makes the subject link visible again when subjectId is set.
     */
    fun resetStatus(data: chanage) {
        subData = data
        binding.newJishiView.resetData(subData)
        if (subData.subjectId != 0) {
            binding.titleUrl.visibility = View.VISIBLE
            binding.titles.text = subData.title
            binding.titleD.setOnClickListener {
                val intent = Intent(requireContext(), SubjectDetailActivity::class.java)
                intent.putExtra("subjectId", subData.subjectId)
                startActivity(intent)
            }
        } else {
            binding.titleUrl.visibility = View.GONE
            binding.titles.text = subData.chanage_title

        }

    }

    fun setJishiUpdateViewOnly() {
        binding.newJishiView.setZhuchi(false)
    }

    /**
     * With saizhiAuto == 1 the step view gets setZhuchi(false); any other value gives true.
     */
    fun showZhuchi() {
        if (subData.saizhiAuto == 1) {
            binding.newJishiView.setZhuchi(false)
        } else {
            binding.newJishiView.setZhuchi(true)
        }
    }

    /**
     * True only for room_type 1 or 2.
     */
    fun isNotime(): Boolean {
        return (subData.room_type == 1 || subData.room_type == 2)
    }

    /**
     * Replaces the step view with the replay block. canLook and the prices come from subData,
     * while the audio URL and duration come from item.
     */
    fun setHuifang(item: chanage) {
        binding.huifang.visibility = View.VISIBLE
        binding.newJishiView.visibility = View.GONE

        // canLook 0 shows the price and opens MakeDealActivity for this room; any other value
        // shows the comment button and sets up the player.
        if (subData.canLook == 0) {
            binding.huifangL.text = getString(R.string.chakanhuifang)
            binding.voiceBtn1.gold = subData.gold
            binding.voiceBtn1.setOnClickListener {
                val intent = Intent(requireContext(), MakeDealActivity::class.java)
                intent.putExtra("chanage_id", subData.id)
                startActivity(intent)
            }

        } else {
            binding.commentBtn.visibility = View.VISIBLE
            binding.commentBtn.setOnClickListener {
                val intent = Intent(requireContext(), WebActivity::class.java)
                intent.putExtra("type", "评价")
                intent.putExtra("chanage_id", chanageId)
                startActivity(intent)
            }
            // A duration of 0 means the value must be measured. MediaUtil runs on a new thread,
            // and post() moves the result back to the button's thread, where util.isEmpty is
            // checked before it is used.
            if (item.duration == 0) {
                Thread {
                    var duration = 0f
                    duration = MediaUtil.getAudioDuration(item.playUrl)
                    (binding.voiceBtn1).post {
                        if (util.isEmpty(binding.voiceBtn1)) return@post
                        binding.voiceBtn1.setDuration(duration.toString())
                        binding.voiceBtn1.setUrl(item.playUrl)
                    }
                }.start()

            } else {
                binding.voiceBtn1.setDuration(item.duration.toString())
                binding.voiceBtn1.setUrl(item.playUrl)
            }
        }
        // The share button appears when there is a result or a best_canyu value; otherwise it
        // stays hidden.
        if (subData.result != 0 || subData.best_canyu != 0) {
            binding.shareBtn.visibility = View.VISIBLE
            binding.shareBtn.setOnClickListener {
                parentActivity?.popResult()
            }
        }
        binding.downloadBtn.text = getString(R.string.xiazaihuifangxuzhifu) + "(" + subData.downGold + getString(R.string.lunfoubi) + ")"
        binding.downloadBtn.setOnClickListener {

            // Below API 30 the purchase prompt opens directly. From API 30 the all-files access
            // permission is requested first, and buyH runs only in onGranted.
            if (Build.VERSION.SDK_INT < 30) {
                buyH()
            } else {
                XXPermissions.with(requireActivity())
                    .permission(Manifest.permission.MANAGE_EXTERNAL_STORAGE)
                    .interceptor(PermissionInterceptor("下载文件到公共目录需要开启所有文件访问权限")).request(object : OnPermissionCallback {
                        override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                            buyH()
                        }
                    })
            }

        }
        // The AI review block is shown only when util.isEmpty reports aiPingwei as not empty.
        if (!util.isEmpty(item.aiPingwei)) {
            binding.aiPingwei.visibility = View.VISIBLE
            binding.pingweiText.text = item.aiPingwei
        }

    }

    /**
     * Offers the shi and fou labels in a bottom list; only shi continues, which is checked by
     * comparing the picked label text. The request sends type 6 with the downGold price, and only
     * a 200 reply starts the download of subData.playUrl.
     */
    fun buyH() {
        val a = getString(R.string.shi)
        val b = getString(R.string.fou)
        util.popBottomView(requireActivity(),
            listOf(a, b),
            object : OnItemClickListener {
                override fun onclick(user: String, index: Int) {
                    if (user == getString(R.string.shi)) {
                        Fuel.post(
                            "/useCard", listOf(
                                "type" to 6,
                                "chanageId" to chanageId,
                                "gold" to subData.downGold
                            )
                        ).responseObject<res_general> { _, res, result ->
                            result.fold({ value ->
                                if (value.status == 200) {
                                    startDownload(subData.playUrl)
                                } else {
                                    myToast(value.msg)

                                }
                            }, { error ->
                                if (error.localizedMessage?.contains("Unable to resolve host") == true) {
                                    val a = AppApplication.instance.getString(R.string.wangluokenengduankaile)
                                    myToast(a)
                                } else {
                                    val a = AppApplication.instance.getString(R.string.fuwuqikaixiaochaile)
                                    myToast(a)
                                }

                            })

                        }
                    }

                }
            },
            "下载回放需要支付" + subData.downGold + "论否币或者一张语音下载卡")

    }

    /**
     * The loading dialog is shown before the download thread starts. It is closed only through the
     * callback passed to download.
     */
    fun startDownload(url: String) {
        val dialog1 = CommonLoadingDialog(requireContext())
        dialog1.showLoading(getString(R.string.zhengzaixiazai))
        Thread {
            DownloadByManyThread(
                requireContext(),
                ".mp4"
            )
                .url(url)
                .download(requireActivity(), object : OnItemClickListener {
                    override fun onclick(user: String, index: Int) {
                        dialog1.dismiss()
                    }

                })
        }.start()

    }


    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * The overrides below pass straight through to the BaseChanage interface's own bodies.
     */
    override fun getCansee(keepAlive: Int): Boolean {
        return super<BaseChanage>.getCansee(keepAlive)
    }

    override fun isXianshang(memberId: Int): Boolean {
        return super<BaseChanage>.isXianshang(memberId)
    }

    override fun getRealPosition(type: Int): String {
        return super<BaseChanage>.getRealPosition(type)
    }

    override fun getRoleFromType(type: Int): Int {
        return super<BaseChanage>.getRoleFromType(type)
    }

    override fun isZhuchi(): Boolean {
        return super<BaseChanage>.isZhuchi()
    }

    override fun getRealPosition(roleId: String): String {
        return super<BaseChanage>.getRealPosition(roleId)
    }
}
