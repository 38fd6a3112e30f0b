/*
 * Shows one member's profile screen. initData reads the member id from the launching intent, asks
 * PersonalCordPresenter for the profile, and sets up the tab strip and scroll behaviour.
 * finishPersonalInfo, given the loaded profile, stores it in userinfo and fills the header:
 * background banner, avatar, restriction notice, badges, verification tag and live-room button. It
 * then attaches the tab pager. Click handlers, the overflow menu and the lazy fragment list all
 * read userinfo, so they see an empty default object until finishPersonalInfo has run. Background
 * uploads go through SubmitPresenter, whose presenterRe callbacks this activity implements; block
 * and gift requests are posted directly with Fuel.
 */
package tech.pelvira.www.nani.ui.activitys

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import cc.shinichi.library.ImagePreview

import com.flipboard.bottomsheet.BottomSheetLayout
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.gson.responseObject
import com.github.kittinunf.result.success
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.scwang.smartrefresh.layout.util.SmartUtil
import com.yalantis.ucrop.UCrop
import com.zhpan.bannerview.BannerViewPager

import java.io.File
import java.lang.ref.WeakReference
import java.util.ArrayList

import kotlin.jvm.internal.Ref

import kotlinx.android.synthetic.main.activity_personal_center.*

import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.base.BaseActivity
import tech.pelvira.www.nani.config.AppConfig
import tech.pelvira.www.nani.intl.OnItemClickListener
import tech.pelvira.www.nani.intl.OnItemInt2ClickListener
import tech.pelvira.www.nani.intl.presenterRe
import tech.pelvira.www.nani.models.urls.datamodel.returnData
import tech.pelvira.www.nani.models.urls.datamodel.userinfo
import tech.pelvira.www.nani.models.urls.net.res_general
import tech.pelvira.www.nani.presenters.PersonalCordPresenter
import tech.pelvira.www.nani.presenters.SubmitPresenter
import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.ui.NewZhibo.ChanageChatActivity
import tech.pelvira.www.nani.ui.NewZhibo.PersonalChannelActivity
import tech.pelvira.www.nani.ui.activitys.chenghao.ChenhaoActivity
import tech.pelvira.www.nani.ui.adapters.SubDetailPopAdapter
import tech.pelvira.www.nani.ui.fragments.center.MyArgumentListFragment
import tech.pelvira.www.nani.ui.fragments.center.MyReasonListFragment
import tech.pelvira.www.nani.ui.fragments.center.MySubjectFragment
import tech.pelvira.www.nani.ui.fragments.center.MyXindeListFragment
import tech.pelvira.www.nani.ui.fragments.center.basic.BasicInfoFragment
import tech.pelvira.www.nani.ui.fragments.center.video.VideoListFragment
import tech.pelvira.www.nani.ui.fragments.chanage.TiaozhanListFragment
import tech.pelvira.www.nani.utils.MySpannableString
import tech.pelvira.www.nani.utils.ScreenUtil
import tech.pelvira.www.nani.utils.StatusBarUtil
import tech.pelvira.www.nani.utils.SvgaUtil
import tech.pelvira.www.nani.utils.TimeUtil
import tech.pelvira.www.nani.utils.dp2px
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.viewcomponent.ScaleTransitionPagerTitleView
import tech.pelvira.www.nani.widget.AddButton
import tech.pelvira.www.nani.widget.Head
import tech.pelvira.www.nani.widget.LoadingView
import tech.pelvira.www.nani.widget.MyTextView
import tech.pelvira.www.nani.widget.NickName

import tech.pelvira.www.nani.center.BackAdapter
import tech.pelvira.www.nani.utils.activityPagerAdapter

/**
 * Acts as the presenterRe receiver for SubmitPresenter, so upload results come back through
 * onSuccess and onFail below.
 */
class MemberCenterActivity : BaseActivity(), View.OnClickListener, presenterRe {
    /**
     * Upload progress reported through presenterRe is not shown anywhere; the body is empty.
     */
    override fun onLoading(title: String, num: Float) {

    }

    /**
     * Created in initData with a WeakReference to this activity; being lateinit, it must exist
     * before the crop branch of onActivityResult uploads through it.
     */
    lateinit var presenter: SubmitPresenter
    /**
     * Taken from the "memberId" intent extra, defaulting to 0. Every own-profile check compares it
     * with AppApplication.userinfo.id.
     */
    var curMemberId = 0


    /**
     * Any successful SubmitPresenter call ends here. In this class the only submit is the
     * background image upload started after a crop.
     */
    override fun onSuccess(item: returnData) {
        myToast("修改成功")
    }

    override fun onFinnally() {

    }

    /**
     * Shows whatever message SubmitPresenter passes back for a failed submit.
     */
    override fun onFail(msg: String) {
        myToast(msg)
    }

    /**
     * Picks the action by comparing the clicked view with the synthetic view references. Only
     * iv_back is wired in initData; the other four views get this listener at the end of
     * finishPersonalInfo, so they react only after a profile has loaded.
     */
    override fun onClick(v: View?) {
        if (v == iv_back) {
            finish()
        } else if (v == focusgo) {
            val intent = Intent(this, WebActivity::class.java)
            intent.putExtra("type", "我的关注")
            intent.putExtra("id", curMemberId)
            startActivity(intent)
        } else if (v == followgo) {
            val intent = Intent(this, WebActivity::class.java)
            intent.putExtra("type", "我的粉丝")
            intent.putExtra("id", curMemberId)
            startActivity(intent)
        } else if (v == editBackV) {
            val intent = Intent(this, WebActivity::class.java)
            if(!util.isEmpty(userinfo.backViewImg))
            intent.putExtra("attachImg", userinfo.backViewImg)
            intent.putExtra("type", "图片墙")
            startActivityForResult(intent, 50)
        } else if (v == chat) {
            val intent = Intent(this, SessionActivity::class.java)
            intent.putExtra("chatWith", curMemberId)
            intent.putExtra("title", userinfo.nickname)
            startActivity(intent)
        }
    }

    /**
     * Two independent checks run here: request 50 refreshes the banner from returned names, and a
     * UCrop result uploads the cropped file.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK && requestCode == 50 && null != data) {
            // "names" is comma-separated. For example, "a.jpg,b.jpg" splits into two entries, and
            // refreshData replaces the banner pages with those two.
            val names = data.getStringExtra("names")
            names?.let {
                val list = it.split(",")
                (bannerS as BannerViewPager<String>).refreshData(list)
            }
        }

        // The cropped file's Uri path is kept in modifyImg and uploaded as the only file with the
        // parameter type=image. The outcome arrives through onSuccess or onFail.
        if (resultCode == Activity.RESULT_OK && requestCode == UCrop.REQUEST_CROP && null != data) {
            val resultUri = UCrop.getOutput(data)
            resultUri?.let {
                modifyImg = it.path ?: ""
                val params = listOf("type" to "image")
                presenter.submitWithImgsNew(
                    UrlList.BACKVIEWIMG, params, arrayListOf(File(modifyImg))
                )
            }
        } else if (resultCode == UCrop.RESULT_ERROR) {
            data?.let { UCrop.getError(data) }
            myToast("图片处理失败")
        }
    }

    /**
     * Opens the title page for the displayed member; every badge added in finishPersonalInfo uses
     * this as its click action.
     */
    fun goChenhao() {
        val intent = Intent(this, ChenhaoActivity::class.java)
        intent.putExtra("memberId", userinfo.id)
        startActivity(intent)
    }

    /**
     * The dialog gets the current userinfo. Its listener reaches the activity only through a
     * WeakReference, so after the activity is gone a click does nothing. Both int arguments are
     * ignored, and any click just re-runs setXue to refresh the label.
     */
    fun popShi() {
        val wD = WeakReference(this)
        val popShiDialog = PopShimingSettingFragment(userinfo)
        popShiDialog.setListener(object : OnItemInt2ClickListener {
            override fun onclick(first: Int, second: Int) {
                wD.get()?.setXue()
            }
        })
        popShiDialog.show(supportFragmentManager, "dialog")
    }

    /**
     * Shows the real name only when showName is 1. For example, showName 0 always gives the fixed
     * label "已实名", and showName 1 with name "" gives the same label.
     */
    fun setXue() {
        val name = if (userinfo.showName == 1) {
            userinfo.name
        } else {
            ""
        }
        if (name == "") {
            findViewById<MyTextView>(R.id.renzhenText).text = "已实名"
        } else {
            findViewById<MyTextView>(R.id.renzhenText).text = name
        }
    }

    /**
     * Starts as an empty default object and is replaced by finishPersonalInfo. The lazy list hands
     * this object to BasicInfoFragment when it is first built.
     */
    var userinfo: userinfo = userinfo()

    private var mOffset = 0

    /**
     * Scroll offset clamped to the range 0..h by the scroll listener; it drives the toolbar and
     * icon fade.
     */
    private var mScrollY = 0

    override fun getLayoutId(): Int {
        return R.layout.activity_personal_center
    }

    /**
     * Fills the whole header from one profile object and then attaches the pager. It returns at
     * once if the activity is already finishing or destroyed.
     */
    fun finishPersonalInfo(userinfo: userinfo) {
        if (isDestroyed || isFinishing) {
            return
        }
        // A deregistered account closes the screen. The toast uses the application context because
        // this activity is finishing; duration 0 is Toast.LENGTH_SHORT.
        if (userinfo.isZuxiao == 1) {
            finish()
            Toast.makeText(AppApplication.instance.applicationContext, "该账户已注销", 0).show()
            return
        }
        // Must come before the pager adapter line: ArrayList(list) is the first access to the lazy
        // list, and building it passes userinfo to BasicInfoFragment. Because list is lazy, the
        // fragments and the data given to f0 are fixed by the first call.
        this.userinfo = userinfo
        // Keeps one page on each side of the current tab alive in the pager.
        findViewById<ViewPager2>(R.id.viewPager)?.offscreenPageLimit = 1
        findViewById<ViewPager2>(R.id.viewPager)?.adapter = activityPagerAdapter(this, ArrayList(list))
        findViewById<ImageView>(R.id.more).visibility = View.VISIBLE

        findViewById<ImageView>(R.id.more).setOnClickListener {
            showMenu()
        }
        // backViewImg is a comma-separated list of images, one banner page each; for example,
        // "x,y" gives two pages. When it is null the banner is never created, so refreshData in
        // onActivityResult then has nothing built to update.
        userinfo.backViewImg?.let {
            val list = it.split(",")
            this.findViewById<BannerViewPager<String>>(R.id.bannerS).apply {
                adapter = BackAdapter()
                setLifecycleRegistry(lifecycle)
                create(list)
            }
        }


        findViewById<Head>(R.id.head).setData(userinfo.head)
        // Without a cornerId the avatar gets a plain border; otherwise the frame is chosen by that
        // id.
        if (util.isEmpty(userinfo.cornerId)) {
            findViewById<Head>(R.id.head).setBorder()
        } else {
            findViewById<Head>(R.id.head).setCornerId(userinfo.cornerId)
        }


        // A negative TimeUtil.calcTimeDis result for either ended or jinyanTime shows the notice.
        // ended is tested first, so the ban wording wins when both apply.
        if (TimeUtil.calcTimeDis(userinfo.jinyanTime) < 0f || TimeUtil.calcTimeDis(userinfo.ended) < 0f) {
            val text = if (TimeUtil.calcTimeDis(userinfo.ended) < 0f) {
                "该用户因" + userinfo.remark + "，账号被封禁至" + userinfo.ended + "，详情请见《社区管理规定》"
            } else {
                "该用户因" + userinfo.remark + "，账号被禁言至" + userinfo.jinyanTime + "，详情请见《社区管理规定》"
            }
            // The member viewing their own profile also gets a clickable appeal link. Both
            // variants make the rules title open the static rules page in WebActivity.
            if (AppApplication.userinfo.id == userinfo.id) {
                val spannerString = MySpannableString(
                    this,
                    "$text，您也可以提起申诉。"
                ).first("《社区管理规定》").onClick(jinyan) {
                    val intent = Intent(this, WebActivity::class.java)
                    intent.putExtra("type", "网页")
                    intent.putExtra("url", AppConfig.STATICDOMAIN + "/static/guize.html")
                    startActivity(intent)
                }.textColor(R.color.colorBlue).first("申诉").onClick(jinyan) {
                    val intent = Intent(this, WebActivity::class.java)
                    intent.putExtra("type", "建议或报告bug")
                    intent.putExtra("shensu", 1)
                    startActivity(intent)
                }.textColor(R.color.colorBlue)
                findViewById<MyTextView>(R.id.jinyan).text = spannerString
            } else {
                val spannerString = MySpannableString(
                    this,
                    "$text"
                ).first("《社区管理规定》").onClick(jinyan) {
                    val intent = Intent(this, WebActivity::class.java)
                    intent.putExtra("type", "网页")
                    intent.putExtra("url", AppConfig.STATICDOMAIN + "/static/guize.html")
                    startActivity(intent)
                }.textColor(R.color.colorBlue)
                findViewById<MyTextView>(R.id.jinyan).text = spannerString
            }
            findViewById<MyTextView>(R.id.jinyan).visibility = View.VISIBLE
        }
        findViewById<NickName>(R.id.nickname).setText(
            userinfo.nickname, userinfo.level, userinfo.role, userinfo.membership
        )
        // Enlarges the inner nickname text after NickName.setText has laid it out.
        findViewById<NickName>(R.id.nickname).findViewById<MyTextView>(R.id.nicknameT).textSize =
            20f
        // Combines util.filterJiaose of bianshouLevel with the experience tier from filLevel. For
        // example, jingyan 300 gives "Lv3".
        findViewById<MyTextView>(R.id.bianshou).text =
            "辩手等级:" + util.filterJiaose(
                userinfo.bianshouLevel
            ) + " 经验等级" + filLevel(userinfo.jingyan)
        findViewById<MyTextView>(R.id.focuses).text = "" + userinfo.focuses
        findViewById<MyTextView>(R.id.follows).text = "" + userinfo.follows
        // An empty brief hides the line. Otherwise the brief text is shown as it is.
        if (util.isEmpty(userinfo.brief)) {
            findViewById<MyTextView>(R.id.brief).visibility = View.GONE
        } else {
            findViewById<MyTextView>(R.id.brief).text =
                if (userinfo.brief == "") "此家伙很懒 未设置简介" else userinfo.brief
        }
        // texiao names an asset, and "<texiao>.svga" is decoded from assets. On success it plays
        // through SvgaUtil with a weak reference; on a decode error nothing plays, and the view
        // stays visible but empty.
        if (!util.isEmpty(userinfo.texiao)) {
            with(SVGAParser.shareParser()) {
                init(this@MemberCenterActivity)
                findViewById<SVGAImageView>(R.id.svgaPlayer11).visibility = View.VISIBLE
                findViewById<SVGAImageView>(R.id.svgaPlayer11).clearsAfterDetached = true
                decodeFromAssets(userinfo.texiao + ".svga", object : SVGAParser.ParseCompletion {
                    override fun onComplete(videoItem: SVGAVideoEntity) {
                        SvgaUtil.playSvga(WeakReference(this@MemberCenterActivity), videoItem,
                            findViewById<SVGAImageView>(R.id.svgaPlayer11))
                    }

                    override fun onError() {
                    }
                })
            }
        }
        // The honour row is hidden unless at least one badge below qualifies. That means gold388
        // or gold188 above 0, or renqi or zengsong of at least 200, which are the same thresholds
        // the branches use.
        if (userinfo.gold188 <= 0 && userinfo.gold388 <= 0 && userinfo.renqi < 200 && userinfo.zengsong < 200) {
            findViewById<LinearLayout>(R.id.rongyu).visibility = View.GONE
        } else {
            // once a badge has been added, the following ones get a start margin
            var isShowPhoneLogo = false
            // Three badges fit across the screen minus 40dp. For example, a 1080px screen at
            // density 3 gives w = (1080 − 120) / 3 = 320px, with badge height w/4 = 80px.
            val w = (ScreenUtil.getScreenWidthPx(this) - dp2px(40, this)) / 3
            // gold388 takes precedence, so at most one of the two gold badges is added.
            if (userinfo.gold388 > 0) {
                val logo = ImageView(this)
                logo.setImageResource(R.drawable.jialiyoukuang)
                logo.layoutParams = LinearLayout.LayoutParams(
                    w, w / 4
                )
                findViewById<LinearLayout>(R.id.rongyu).addView(logo)
                logo.setOnClickListener {
                    goChenhao()
                }
                isShowPhoneLogo = true
            } else if (userinfo.gold188 > 0) {
                val logo = ImageView(this)
                logo.setImageResource(R.drawable.youqianrenxing)
                logo.layoutParams = LinearLayout.LayoutParams(
                    w, w / 4
                )
                findViewById<LinearLayout>(R.id.rongyu).addView(logo)
                logo.setOnClickListener {
                    goChenhao()
                }
                isShowPhoneLogo = true
            }
            // The when checks thresholds from highest to lowest, so the highest tier reached wins.
            // For example, zengsong 6000 skips 12000 and matches 5000, giving duijinjiyu.
            if (userinfo.zengsong >= 200) {
                val logo = ImageView(this)
                when {
                    userinfo.zengsong >= 2000000 -> logo.setImageResource(R.drawable.fujiatianxia)
                    userinfo.zengsong >= 500000 -> logo.setImageResource(R.drawable.yizhiqianjin)
                    userinfo.zengsong >= 100000 -> logo.setImageResource(R.drawable.yaocanwanguan)
                    userinfo.zengsong >= 30000 -> logo.setImageResource(R.drawable.huijinrutu)
                    userinfo.zengsong >= 12000 -> logo.setImageResource(R.drawable.zumenxiuhu)
                    userinfo.zengsong >= 5000 -> logo.setImageResource(R.drawable.duijinjiyu)
                    userinfo.zengsong >= 1500 -> logo.setImageResource(R.drawable.tuhaoxiangshen)
                    userinfo.zengsong >= 500 -> logo.setImageResource(R.drawable.fengyizushi)
                    userinfo.zengsong >= 200 -> logo.setImageResource(R.drawable.xiaokangzhijia)
                }
                val l = LinearLayout.LayoutParams(
                    w, w / 4
                )
                if (isShowPhoneLogo) {
                    l.marginStart = dp2px(5, this)
                }
                logo.layoutParams = l
                findViewById<LinearLayout>(R.id.rongyu).addView(logo)
                logo.setOnClickListener {
                    goChenhao()
                }
                isShowPhoneLogo = true
            }
            // Uses the same descending tiers as zengsong, with sex == 1 picking the first drawable
            // of each pair. For example, renqi 1600 with sex 1 gives huarongyuemao. No flag is set
            // afterwards because no badge follows this one.
            if (userinfo.renqi >= 200) {
                val logo = ImageView(this)
                when {
                    userinfo.renqi >= 2000000 -> {
                        if (userinfo.sex == 1) {
                            logo.setImageResource(R.drawable.qingguoqincheng)
                        } else {
                            logo.setImageResource(R.drawable.qingchengjueshi)
                        }
                    }
                    userinfo.renqi >= 500000 -> {
                        if (userinfo.sex == 1) {
                            logo.setImageResource(R.drawable.fenghuajuedai)
                        } else {
                            logo.setImageResource(R.drawable.haineiwushuang)
                        }
                    }
                    userinfo.renqi >= 100000 -> {
                        if (userinfo.sex == 1) {
                            logo.setImageResource(R.drawable.huijinpuyu)
                        } else {
                            logo.setImageResource(R.drawable.caimaoshuangjue)
                        }
                    }
                    userinfo.renqi >= 30000 -> {
                        if (userinfo.sex == 1) {
                            logo.setImageResource(R.drawable.zhonglingyuxiu)
                        } else {
                            logo.setImageResource(R.drawable.helijiqun)
                        }
                    }
                    userinfo.renqi >= 12000 -> {
                        if (userinfo.sex == 1) {
                            logo.setImageResource(R.drawable.lanzhihuixin)
                        } else {
                            logo.setImageResource(R.drawable.yushulinfeng)
                        }
                    }
                    userinfo.renqi >= 5000 -> {
                        if (userinfo.sex == 1) {
                            logo.setImageResource(R.drawable.fengzizuoyue)
                        } else {
                            logo.setImageResource(R.drawable.yinzhishashuang)
                        }
                    }
                    userinfo.renqi >= 1500 -> {
                        if (userinfo.sex == 1) {
                            logo.setImageResource(R.drawable.huarongyuemao)
                        } else {
                            logo.setImageResource(R.drawable.xiangmaotangtang)
                        }
                    }
                    userinfo.renqi >= 500 -> {
                        if (userinfo.sex == 1) {
                            logo.setImageResource(R.drawable.chuchudongren)
                        } else {
                            logo.setImageResource(R.drawable.fengdupianpian)
                        }
                    }
                    userinfo.renqi >= 200 -> {
                        if (userinfo.sex == 1) {
                            logo.setImageResource(R.drawable.zuojiajiaonv)
                        } else {
                            logo.setImageResource(R.drawable.yibiaorencai)
                        }
                    }
                }
                val l = LinearLayout.LayoutParams(
                    w, w / 4
                )
                if (isShowPhoneLogo) {
                    l.marginStart = dp2px(5, this)
                }
                logo.layoutParams = l
                findViewById<LinearLayout>(R.id.rongyu).addView(logo)
                logo.setOnClickListener {
                    goChenhao()
                }
            }
        }


        // Only sex == 1 changes the icon and its tint; any other value keeps the layout's default.
        if (userinfo.sex == 1) {
            findViewById<ImageView>(R.id.sex).setImageResource(R.drawable.female)
            findViewById<ImageView>(R.id.sex).imageTintList =
                ColorStateList.valueOf(getColor(R.color.red0))
        }
        // With no real name, other viewers see a grey "未实名认证" tag, and the member's own profile
        // hides the tag. With a name, the tag turns blue, its label comes from setXue, and only
        // the owner can tap it to open popShi.
        if (util.isEmpty(userinfo.name)) {
            if (userinfo.id != AppApplication.userinfo.id) {
                findViewById<LinearLayout>(R.id.renzhen).setBackgroundResource(R.drawable.grey_corner_40dp)
                findViewById<ImageView>(R.id.renzhenImg).imageTintList =
                    ColorStateList.valueOf(getColor(R.color.lightColor))
                findViewById<MyTextView>(R.id.renzhenText).setTextColor(getColor(R.color.lightColor))
                findViewById<MyTextView>(R.id.renzhenText).text = "未实名认证"
            } else {
                findViewById<LinearLayout>(R.id.renzhen).visibility = View.GONE
            }

        } else {
            findViewById<LinearLayout>(R.id.renzhen).setBackgroundResource(R.drawable.light_blue_corner_25_border)
            findViewById<ImageView>(R.id.renzhenImg).imageTintList =
                ColorStateList.valueOf(getColor(R.color.colorBlue))
            findViewById<MyTextView>(R.id.renzhenText).setTextColor(getColor(R.color.colorBlue))
            setXue()
            if (userinfo.id == AppApplication.userinfo.id) {
                findViewById<LinearLayout>(R.id.renzhen).setOnClickListener {
                    popShi()
                }
            }
        }
        // A non-zero chanageNow is passed as "chanageId". isPersonalNow == 1 sends it to
        // PersonalChannelActivity; any other value sends it to ChanageChatActivity.
        if (userinfo.chanageNow != 0) {
            findViewById<LinearLayout>(R.id.renqiBtn).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.renqiBtn).setOnClickListener {
                if (userinfo.isPersonalNow == 1) {
                    val intent1 = Intent(this, PersonalChannelActivity::class.java)
                    intent1.putExtra("chanageId", userinfo.chanageNow)
                    startActivity(intent1)
                } else {
                    val intent1 = Intent(
                        this, ChanageChatActivity::class.java
                    )
                    intent1.putExtra("chanageId", userinfo.chanageNow)
                    startActivity(intent1)
                }
            }
        } else {
            findViewById<LinearLayout>(R.id.renqiBtn).visibility = View.GONE
        }
        // Gives the follow button the member id and current follow state. initData has already
        // hidden this button on the member's own profile.
        findViewById<AddButton>(R.id.add).setMemberId(userinfo.id)
        findViewById<AddButton>(R.id.add).setFocus(userinfo.isFocus)
        // The background edit button shows only on the member's own profile. Its click listener is
        // still attached for everyone below, but the view stays invisible for other viewers.
        if (userinfo.id == AppApplication.userinfo.id) {
            findViewById<ImageView>(R.id.editBackV).visibility = View.VISIBLE
        }
        // The avatar opens a full-screen preview without a download button, and only when a head
        // image exists.
        if (!util.isEmpty(userinfo.head)) {
            findViewById<Head>(R.id.head).setOnClickListener {
                ImagePreview.getInstance().setShowDownButton(false).setContext(this)
                    .setImage(userinfo.head ?: "").start()
            }
        }
        // Replaces the loading view with the content once everything above is filled.
        findViewById<LoadingView>(R.id.loading).visibility = View.GONE
        findViewById<LinearLayout>(R.id.mainC).visibility = View.VISIBLE

        // These listeners are attached only now, after userinfo is set, so taps before this point
        // do nothing.
        findViewById<LinearLayout>(R.id.focusgo).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.followgo).setOnClickListener(this)
        findViewById<ImageView>(R.id.editBackV).setOnClickListener(this)
        findViewById<ImageView>(R.id.chat).setOnClickListener(this)

    }

    /**
     * Order matters. curMemberId must be set before initMagicIndicator, because the navigator's
     * count reads the lazy titles, which check curMemberId once and keep that result. Chat and
     * follow are hidden on the member's own profile.
     */
    override fun initData() {
        presenter = SubmitPresenter(WeakReference(this))
        curMemberId = intent.getIntExtra("memberId", 0)
        if (curMemberId == AppApplication.userinfo.id) {
            findViewById<ImageView>(R.id.chat).visibility = View.GONE
            findViewById<AddButton>(R.id.add).visibility = View.GONE
        }
        personalCordPresenter.getPersonalInfo(curMemberId)
        iv_back.setOnClickListener(this)
        initMagicIndicator()
        initView()
    }

    private var mScreenHeight = 0
    /**
     * Makes the status bar immersive, pads the toolbar below it, and installs one scroll listener
     * with two jobs: pinning the tab strip and fading in the toolbar.
     */
    private fun initView() {

        StatusBarUtil.immersive(this)
        StatusBarUtil.setPaddingSmart(this, toolbars)

        scrollView.setOnScrollChangeListener(object : NestedScrollView.OnScrollChangeListener {
            // h is the 170dp fade distance in pixels. The colour is white with its alpha byte
            // masked off, so an alpha value can be added in later.
            private val h = SmartUtil.dp2px(170f)
            private val color = ContextCompat.getColor(
                this@MemberCenterActivity, R.color.white
            ) and 0x00FFFFFF

            private var lastScrollY = 0
            override fun onScrollChange(
                v: NestedScrollView?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int
            ) {
                var scrollYReal = scrollY
                val location = IntArray(2)
                magic_indicator.getLocationOnScreen(location)
                // Once the tab strip's top on screen rises above toolBarPositionY (the toolbar
                // height), the scroll view is switched to setNeedScroll(false); below it, the
                // scroll view is switched back. stopNestedScroll runs only when the state actually
                // changes.
                if (location[1] < toolBarPositionY) {
                    if (scrollView.isNeedScroll) scrollView.stopNestedScroll()
                    scrollView.setNeedScroll(false)
                } else {
                    if (!scrollView.isNeedScroll) scrollView.stopNestedScroll()
                    scrollView.setNeedScroll(true)
                }

                // fade the toolbar in over the first h pixels of scrolling
                if (lastScrollY < h) {
                    // The fade updates only while the previously recorded offset was below h.
                    // After it reaches h, the toolbar stays opaque until an event with a smaller
                    // offset has been recorded.
                    scrollYReal = scrollYReal.coerceAtMost(h)
                    mScrollY = scrollYReal.coerceAtMost(h)
                    // At the very top, white icons at full opacity sit over the banner. Any offset
                    // swaps to black icons whose alpha is mScrollY / h.
                    if (mScrollY == 0) {
                        iv_back.alpha = 1f
                        more.alpha = 1f
                        iv_back.setImageResource(R.drawable.back_white)
                        more.imageTintList = ColorStateList.valueOf(getColor(R.color.white))
                    } else {
                        iv_back.setImageResource(R.drawable.back_black)
                        more.imageTintList = ColorStateList.valueOf(getColor(R.color.mainBlack))
                        iv_back.alpha = mScrollY * 1f / h
                        more.alpha = mScrollY * 1f / h
                    }
                    // The alpha byte is 255 * mScrollY / h, shifted into the top byte, because shl
                    // binds looser than the arithmetic. For example, h = 510 and mScrollY = 255
                    // give 127, which makes 0x7FFFFFFF, half-transparent white.
                    toolbars.setBackgroundColor(color + (255 * mScrollY / h shl 24))
                }
                lastScrollY = scrollYReal
            }
        })
        // The toolbar starts fully transparent over the banner.
        toolbars.setBackgroundColor(0)
        // Posted so the toolbar and tab strip have been measured before their heights are read.
        toolbars.post { dealWithViewPager() }

    }

    /**
     * Stores the toolbar height as the pinning threshold. It sizes the pager so that, with the tab
     * strip pinned under the toolbar, the pager fills the rest of the screen. For example, 2340 −
     * 200 − 130 + 1 = 2011px.
     */
    private fun dealWithViewPager() {
        toolBarPositionY = toolbars.height
        val heightOfBar = magic_indicator.height

        val params = viewPager.layoutParams
        params.height =
            (ScreenUtil.getScreenHeightPx(this) - toolBarPositionY - heightOfBar + 1)
        viewPager.layoutParams = params

    }

    var toolBarPositionY = 0
    var bottomSheetView: View? = null

    /**
     * Built once, on first access in finishPersonalInfo. The own profile gets six fragments in the
     * order f0, f1, f2, f3, f5, f4; other members get f0, f2, f3, f4. Each index must match the
     * same position in titles. f2 receives the room list URL, type 1 and the intent's member id as
     * arguments.
     */
    val list by lazy {
        val f1 = MySubjectFragment()
        val f2 = TiaozhanListFragment()
        val bundle = Bundle()
        bundle.run {
            putString("url", UrlList.CHANAGE + "/list/new/0")
            putInt("type", 1)
            putInt("memberId", intent.getIntExtra("memberId", 0))
        }
        f2.arguments = bundle
        val f3 = MyArgumentListFragment()
        val f4 = MyXindeListFragment()
        val f5 = MyReasonListFragment()
        val f6 = VideoListFragment()
        val f0 = BasicInfoFragment()
        f0.setData(userinfo)

        if (AppApplication.userinfo.id == curMemberId) listOf(f0, f1, f2, f3, f5, f4)
        else listOf(f0, f2, f3, f4)

    }
    /**
     * Uses the same own-profile check as list, and its size sets the navigator's tab count. Titles
     * and fragments must stay the same length and order.
     */
    val titles by lazy {
        if (AppApplication.userinfo.id == curMemberId) listOf(
            "资料", "辩题", "语音房", "观点", "回复", "动态"
        )
        else listOf(
            "资料", "语音房", "观点", "动态"
        )
    }

    /**
     * Created lazily on first use in initData and holds the activity only weakly.
     */
    val personalCordPresenter by lazy { PersonalCordPresenter(WeakReference(this)) }

    private var mCommonNavigator: CommonNavigator? = null

    /**
     * Local path of the last cropped background image, set just before it is uploaded.
     */
    var modifyImg = ""

    /**
     * Each title view sets the pager's current item on click, and util.bindViewPager2 links the
     * strip to the pager. The last normalColor assignment wins, so unselected titles are grey and
     * the selected one is blue. The indicator is a fixed 15dp × 4dp line.
     */
    private fun initMagicIndicator() {
        magic_indicator.setBackgroundColor(getColor(R.color.colorWhite))
        val mCommonNavigator = CommonNavigator(this)
        this.mCommonNavigator = mCommonNavigator

        mCommonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return titles.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                return ScaleTransitionPagerTitleView(context).apply {
                    text = titles[index]
                    textSize = 18f
                    normalColor = getColor(R.color.colorBlue)
                    selectedColor = getColor(R.color.colorBlue)
                    normalColor = getColor(R.color.colorGray)
                    setOnClickListener {
                        viewPager.currentItem = index
                    }
                    setPadding(20, 0, 20, 0)
                }
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                return LinePagerIndicator(context).apply {
                    mode = LinePagerIndicator.MODE_EXACTLY
                    lineHeight = UIUtil.dip2px(context, 4.0).toFloat()
                    lineWidth = UIUtil.dip2px(context, 15.0).toFloat()
                    startInterpolator = AccelerateInterpolator()
                    endInterpolator = DecelerateInterpolator(2.0f)
                    setColors(getColor(R.color.colorBlue))
                }
            }
        }
        magic_indicator.setNavigator(mCommonNavigator)
        util.bindViewPager2(magic_indicator, viewPager)


    }

    /**
     * Menu items depend on who is viewing. The owner gets only the visit record. Others get a
     * membership gift (only when the viewed member has none), report, and block or unblock
     * according to isBlack. The click handler dispatches on the label text, so the strings added
     * here must match the when branches exactly.
     */
    fun showMenu() {
        val inflater = LayoutInflater.from(this)
        bottomSheetView = inflater.inflate(
            R.layout.sub_detail_pop, this.window.decorView as ViewGroup, false
        )
        (bottomSheetView!!.findViewById<View>(R.id.list) as RecyclerView).let {
            it.layoutManager = LinearLayoutManager(this)
            val adapter: SubDetailPopAdapter
            val list = arrayListOf<String>()
            if (curMemberId == AppApplication.userinfo.id) {
                list.add("访问记录(会员专享)")
            } else {
                if (userinfo.membership == 0) {
                    list.add("赠送会员")
                }
                list.add("举报该用户")
                if (userinfo.isBlack != 1) list.add("拉黑屏蔽")
                else list.add("取消拉黑屏蔽")
            }
            adapter = SubDetailPopAdapter(this, null, list, object : OnItemClickListener {
                override fun onclick(s: String, position: Int) {
                    when (s) {
                        "赠送会员" -> {
                            findViewById<BottomSheetLayout>(R.id.bottomSheetLayout).dismissSheet()
                            showMember()
                        }
                        "举报该用户" -> {
                            findViewById<BottomSheetLayout>(R.id.bottomSheetLayout).dismissSheet()
                            val intent = Intent(
                                this@MemberCenterActivity,
                                WebActivity::class.java
                            )
                            intent.putExtra("type", "举报")
                            intent.putExtra("toMemberId", userinfo.id)
                            startActivity(intent)
                        }
                        "拉黑屏蔽" -> {
                            // Blocking asks for confirmation first; unblocking runs straight away.
                            AlertDialog.Builder(this@MemberCenterActivity).setMessage("拉黑后会自动解除它的关注,屏蔽它的消息,回复,确认继续？")
                                .setNegativeButton("取消") { dialog, _ -> dialog.dismiss() }.setPositiveButton(
                                    "确定"
                                ) { _, _ -> optBlack(1) }.show()
                        }
                        "取消拉黑屏蔽" -> {
                            optBlack(0)
                        }
                        "访问记录(会员专享)" -> {
                            // A viewer without membership is sent to the membership centre page
                            // instead of the visit record.
                            if (AppApplication.userinfo.membership == 0) {
                                val intent = Intent(
                                    this@MemberCenterActivity,
                                    WebActivity::class.java
                                )
                                intent.putExtra("type", "会员中心")
                                startActivity(intent)
                            } else {
                                val intent = Intent(
                                    this@MemberCenterActivity,
                                    WebActivity::class.java
                                )
                                intent.putExtra("type", "访问")
                                startActivity(intent)
                            }
                        }
                        "履历认证/500论否币一次" -> {
                            findViewById<BottomSheetLayout>(R.id.bottomSheetLayout).dismissSheet()
                            PopLvliFragment(this@MemberCenterActivity).show(
                                supportFragmentManager,
                                "dialog"
                            )
                        }
                        else -> findViewById<BottomSheetLayout>(R.id.bottomSheetLayout).dismissSheet()
                    }
                }
            })
            it.adapter = adapter
        }
        findViewById<BottomSheetLayout>(R.id.bottomSheetLayout).showWithSheetView(bottomSheetView)
    }

    /**
     * popBottomView's return value is stored in pops only after the call returns. The success
     * callback reaches the dialog through that weak reference. position + 1 is sent as type, so
     * the first option sends 1. The dialog is dismissed only on success.
     */
    fun showMember() {
        val pops = Ref.ObjectRef<WeakReference<BottomSheetDialog>>()
        util.popBottomView(this, listOf(
            "一月/210论否币",
            "一季度/570论否币",
            "一年/2180论否币"
        ), object : OnItemClickListener {
            override fun onclick(s: String, position: Int) {
                Fuel.post(
                    "/zengsong", listOf(
                        "memberId" to userinfo.id,
                        "type" to (position + 1)

                    )
                ).responseObject<res_general> { _, _, result ->
                    result.success {
                        pops.element?.get()?.dismiss()
                    }
                }
            }
        })?.let {
            pops.element = WeakReference(it)
        }

    }


    /**
     * type 1 blocks and 0 unblocks. The local isBlack flips only on status 200, so the next
     * showMenu shows the opposite label. Any other status shows the server's msg, and a failed
     * request shows a generic toast.
     */
    fun optBlack(type: Int) {
        Fuel.post(
            UrlList.SETBLACK, listOf(
                "memberId" to curMemberId, "isBlack" to type
            )
        ).responseObject<res_general> { _, _, result ->
            result.success {
                if (it.status == 200) userinfo.isBlack = type else myToast(it.msg)
            }
            result.failure { myToast("服务器开小差了") }
        }
    }


    /**
     * Upper bounds are exclusive and tested in ascending order. For example, 49 gives Lv1, 50
     * gives Lv2, 16000 or more gives Lv9, and a negative value gives Lv1.
     */
    fun filLevel(level: Int): String {
        return when {
            level < 50 -> "Lv1"
            level < 200 -> "Lv2"
            level < 500 -> "Lv3"
            level < 1000 -> "Lv4"
            level < 2000 -> "Lv5"
            level < 4000 -> "Lv6"
            level < 8000 -> "Lv7"
            level < 16000 -> "Lv8"
            else -> "Lv9"
        }

    }

}
