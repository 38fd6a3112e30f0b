/*
 * Shows one member's profile screen. initData reads the member id from the launching intent,
 * fetches that member's info with an HTTP GET, and hands the parsed Userinfo to
 * finishPersonalInfo, which fills the header, badges, ban notice and a ViewPager of fragments. The
 * fragment list and the tab titles are both lazy and both depend on whether that id is the
 * logged-in user's. So curMemberId must be set before the tab strip is built, and userinfo must be
 * stored before the pager adapter is created. A scroll listener fades the toolbar in, and the More
 * menu reports, blocks or unblocks the member through a POST.
 */
package tech.pelvira.www.nani.center

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cc.shinichi.library.ImagePreview

import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.github.kittinunf.fuel.core.response
import com.github.kittinunf.fuel.httpGet
import com.github.kittinunf.fuel.httpPost
import com.github.kittinunf.result.Result
import com.github.kittinunf.result.success
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.scwang.smart.refresh.layout.util.SmartUtil
import com.zhpan.bannerview.BannerViewPager

import java.io.Reader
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
import tech.pelvira.www.nani.activitys.chenghao.ChenhaoActivity
import tech.pelvira.www.nani.base.BaseActivity
import tech.pelvira.www.nani.basic.center.BasicInfoFragment
import tech.pelvira.www.nani.chanage.ChanageChatActivity
import tech.pelvira.www.nani.chanage.PersonalChannelActivity
import tech.pelvira.www.nani.chat.SessionActivity
import tech.pelvira.www.nani.config.AppConfig
import tech.pelvira.www.nani.databinding.ActivityPersonalCenterBinding
import tech.pelvira.www.nani.intl.OnItemClickListener
import tech.pelvira.www.nani.intl.presenterRe
import tech.pelvira.www.nani.models.urls.datamodel.Userinfo
import tech.pelvira.www.nani.models.urls.datamodel.returnData
import tech.pelvira.www.nani.models.urls.net.res_general
import tech.pelvira.www.nani.models.urls.net.res_login
import tech.pelvira.www.nani.presenters.SubmitPresenter
import tech.pelvira.www.nani.utils.MySpannableString
import tech.pelvira.www.nani.utils.ScreenUtil
import tech.pelvira.www.nani.utils.StatusBarUtil
import tech.pelvira.www.nani.utils.SvgaUtil
import tech.pelvira.www.nani.utils.TimeUtil
import tech.pelvira.www.nani.utils.dp2px
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.widget.ScaleTransitionPagerTitleView
import tech.pelvira.www.nani.yuyin.TiaozhanListFragment

import tech.pelvira.www.nani.utils.activityPagerAdapter

/**
 * Also acts as the presenterRe callback target for the SubmitPresenter built in initData,
 * receiving onSuccess, onFail, onLoading and onFinnally.
 */
class MemberCenterActivity : BaseActivity(), View.OnClickListener, presenterRe {
    /**
     * Created in initData with a WeakReference to this activity, so it does not hold the screen
     * strongly.
     */
    lateinit var presenter: SubmitPresenter

    /**
     * Stays a default-constructed Userinfo until the GET response reaches finishPersonalInfo.
     * Anything reading it earlier, such as goChenhao or showMenu, sees default field values.
     */
    var userinfo: Userinfo = Userinfo() //用户个人信息类
    /**
     * Read from the "memberId" intent extra in initData, defaulting to 0. It drives the request
     * URL, the own-profile checks and the block request.
     */
    var curMemberId = 0 //当前个人中心id
    var bottomSheetView: View? = null //悬浮窗VIew
    lateinit var binding: ActivityPersonalCenterBinding //布局管理器
    /**
     * Registered in initData. It is launched only from the editBackV click, and that listener is
     * attached after the profile loads.
     */
    lateinit var startActivityForBack: ActivityResultLauncher<Intent> //背景墙的Intent对象，用于返回后对数据处理
    /**
     * Holds the toolbar's measured height, set in dealWithViewPager. Until that posted runnable
     * runs it is 0, so the scroll listener compares the tab strip's screen position against 0.
     */
    var toolBarPositionY = 0 //主页 顶部标题栏Y坐标
    private var mScreenHeight = 0
    private var mOffset = 0
    /**
     * The last scroll offset clamped to at most h (170 dp in px). It is used to derive both the
     * icon alpha and the toolbar background alpha.
     */
    private var mScrollY = 0
    private var mCommonNavigator: CommonNavigator? = null
    /**
     * Shows a fixed toast whenever the presenter reports success.
     */
    override fun onSuccess(item: returnData) {
        myToast("修改成功")
    }

    override fun onFail(msg: String) {
        myToast(msg)
    }

    /**
     * One listener serves several header views. Each branch compares the clicked view with a
     * binding view and opens a screen keyed to the displayed member.
     */
    override fun onClick(v: View?) {
        if (v == binding.ivBack) {
            finish()
        } else if (v == binding.focusgo) {
            val intent1 = Intent(this, WebActivity::class.java)
            intent1.putExtra("type", getString(R.string.focus))
            intent1.putExtra("id", curMemberId)
            startActivity(intent1)
        } else if (v === binding.followgo) {
            val intent1 = Intent(this, WebActivity::class.java)
            intent1.putExtra("type", getString(R.string.follow))
            intent1.putExtra("id", curMemberId)
            startActivity(intent1)
        } else if (v === binding.editBackV) {
            val intent1 = Intent(this, WebActivity::class.java)
            if (!util.isEmpty(userinfo.backViewImg)) {
                intent1.putExtra("attachImg", userinfo.backViewImg)
            }
            intent1.putExtra("type", getString(R.string.beijingqiang))
            startActivityForBack.launch(intent1)
        } else if (v === binding.chat) {
            //私信
            val intent1 = Intent(this, SessionActivity::class.java)
            // The chat target is curMemberId, and the session title is the nickname from the
            // loaded profile.
            intent1.putExtra("chatWith", curMemberId)
            intent1.putExtra("title", userinfo.nickname)
            startActivity(intent1)
        }
    }

    /**
     * Uses userinfo.id from the loaded profile rather than curMemberId. It is wired only to badge
     * images created inside finishPersonalInfo, after userinfo has been assigned.
     */
    fun goChenhao() {
        val intent = Intent(this, ChenhaoActivity::class.java)
        intent.putExtra("memberId", userinfo.id)
        startActivity(intent)
    }

    /**
     * Maps the jingyan value to a label by half-open ranges, each upper bound exclusive. For
     * example, 49 gives Lv1, 50 gives Lv2, 1999 gives Lv5 and 2000 gives Lv6. Anything at or above
     * 16000 gives Lv9, and negative values fall into Lv1.
     */
    fun filLevel(level: Int): String {
        if (level < 50) {
            return "Lv1"
        } else if (level < 200) {
            return "Lv2"
        } else if (level < 500) {
            return "Lv3"
        } else if (level < 1000) {
            return "Lv4"
        } else if (level < 2000) {
            return "Lv5"
        } else if (level < 4000) {
            return "Lv6"
        } else if (level < 8000) {
            return "Lv7"
        } else if (level < 16000) {
            return "Lv8"
        } else return ("Lv9")
    }

    /**
     * Called from the GET callback. It stores the profile and then builds every data-dependent
     * part of the screen in one pass, finally swapping the loading view for the main content.
     */
    fun finishPersonalInfo(userinfo: Userinfo) {
        // The response can arrive after the user has left the screen. Returning here avoids
        // touching views of a destroyed or finishing activity.
        if (isDestroyed || isFinishing) {
            return
        }
        // When isZuxiao is 1 the screen closes immediately. The toast uses the application
        // context, so it does not depend on this finishing activity, and nothing below runs.
        if (userinfo.isZuxiao == 1) {
            finish()
            Toast.makeText(
                AppApplication.instance.applicationContext,
                getString(R.string.gaizhanghuyizuxiao), Toast.LENGTH_SHORT
            )
                .show()
            return
        }
        this.userinfo = userinfo
        binding.viewPager?.offscreenPageLimit = 1 //预加载左右一个页面数据
        // First access of the lazy list, so the fragments are created here with the fetched
        // profile already stored.
        binding.viewPager?.adapter = list.let { activityPagerAdapter(this, ArrayList(it)) }
        binding.more.visibility = View.VISIBLE
        binding.more.setOnClickListener { showMenu() }
        // 处理用户背景墙列表
        val backViewImg = userinfo.backViewImg
        // The wall is a comma-separated string; for example "a.jpg,b.jpg" gives a two-page banner.
        // The banner is set up only when the field is non-null, and setLifecycleRegistry ties its
        // paging to this activity's lifecycle.
        if (backViewImg != null) {
            val backViewImgs = backViewImg.split(",")
            val bannerS = binding.bannerS as BannerViewPager<String>
            bannerS.setAdapter(BackAdapter())
            bannerS.setLifecycleRegistry(lifecycle)
            bannerS.create(backViewImgs)
        }
        // The avatar gets a plain border when cornerId is empty; otherwise it gets the corner
        // decoration named by cornerId.
        val head = binding.head //显示头像
        head.setData(userinfo.head)
        if (util.isEmpty(userinfo.cornerId)) {
            head.setBorder()
        } else {
            binding.head.setCornerId(userinfo.cornerId)
        }
        // The notice is built when calcTimeDis returns a negative value for either jinyanTime or
        // ended. When ended qualifies it takes precedence and its text and date are used instead
        // of jinyanTime's.
        if (TimeUtil.calcTimeDis(userinfo.jinyanTime) < 0 || TimeUtil.calcTimeDis(userinfo.ended) < 0) {
            var shensu: String
            if (TimeUtil.calcTimeDis(userinfo.ended) < 0) {
                shensu =
                    getString(R.string.gaizhanghuyinwei) + userinfo.remark + "," + getString(R.string.beifengjinzhi) + userinfo.ended + getString(
                        R.string.xiangqingqingjian
                    )
            } else {
                shensu =
                    getString(R.string.gaizhanghuyinwei) + userinfo.remark + "," + getString(R.string.beijinyanzhi) + userinfo.jinyanTime + getString(
                        R.string.xiangqingqingjian
                    )
            }
            // On one's own profile the message gains an extra sentence and a second clickable span
            // that opens WebActivity with the "shensu" extra. Other viewers get only the rules
            // link.
            if (AppApplication.userinfo.id == userinfo.id) {
                shensu += getString(R.string.ninkeyishensu)
                binding.jinyan.text = MySpannableString(this, shensu)
                    .first(getString(R.string.shequguanliguiding))
                    .onClick(binding.jinyan) {
                        val intent = Intent(this, WebActivity::class.java)
                        intent.putExtra("type", getString(R.string.wangye))
                        intent.putExtra("url", AppConfig.DOMAIN + "/static/guize.html")
                        startActivity(intent)
                    }
                    .textColor(R.color.colorBlue)
                    .first("申诉")
                    .onClick(binding.jinyan) {
                        val intent = Intent(this, WebActivity::class.java)
                        intent.putExtra("type", "建议或报告bug")
                        intent.putExtra("shensu", 1)
                        startActivity(intent)
                    }
                    .textColor(R.color.colorBlue)
            } else {
                binding.jinyan.text = MySpannableString(this, shensu)
                    .first(getString(R.string.shequguanliguiding))
                    .onClick(binding.jinyan) {
                        val intent = Intent(this, WebActivity::class.java)
                        intent.putExtra("type", getString(R.string.wangye))
                        intent.putExtra("url", AppConfig.DOMAIN + "/static/guize.html")
                        startActivity(intent)
                    }
                    .textColor(R.color.colorBlue)
            }
            binding.jinyan.setVisibility(View.VISIBLE)
        }
        // The nickname view takes level, role and membership alongside the name; the text size is
        // then forced to 20 after that call.
        binding.nickname.setText(
            userinfo.nickname,
            userinfo.level,
            userinfo.role,
            userinfo.membership
        ) //显示昵称
        binding.nickname.binding.nicknameT.setTextSize(20.0F)
        // Joins two values into one line: bianshouLevel passed through util.filterJiaose, and the
        // jingyan label from filLevel.
        binding.bianshou.text =
            getString(R.string.bianshouduanwei) + ":" + util.filterJiaose(userinfo.bianshouLevel) + " " + getString(
                R.string.jinyandengji
            ) + filLevel(
                userinfo.jingyan
            )
        binding.focuses.text = userinfo.focuses.toString()
        binding.follows.text = userinfo.follows.toString()
        // An empty brief hides the view entirely instead of showing placeholder text.
        if (util.isEmpty(userinfo.brief)) {
            binding.brief.visibility = View.GONE
        } else {
            binding.brief.text =
                if (userinfo.brief == "") getString(R.string.weishezhi) else userinfo.brief
        }
        binding.xinyongScore.text = userinfo.sixinNum.toString()
        // texiao names an asset file. For example "abc" is decoded from "abc.svga", and playback
        // goes through SvgaUtil with a WeakReference to this activity. Decode errors are ignored,
        // leaving the player visible but empty.
        if (!util.isEmpty(userinfo.texiao)) {
            binding.svgaPlayer11.visibility = View.VISIBLE
            binding.svgaPlayer11.clearsAfterDetached = true
            val mParse = SVGAParser.shareParser()
            mParse.decodeFromAssets(userinfo.texiao + ".svga", object : SVGAParser.ParseCompletion {
                override fun onComplete(videoItem: SVGAVideoEntity) {
                    SvgaUtil.playSvga(
                        WeakReference(this@MemberCenterActivity),
                        videoItem,
                        binding.svgaPlayer11
                    )
                }

                override fun onError() {}
            })
        }
        // The honour row is hidden only when there is no gold188 or gold388 value above 0 and both
        // renqi and zengsong are below 200. Otherwise up to three badges are added in order: gold,
        // zengsong, then renqi.
        if (userinfo.gold188 <= 0 && userinfo.gold388 <= 0 && userinfo.renqi < 200 && userinfo.zengsong < 200) {
            binding.rongyu.visibility = View.GONE
        } else {
            // Each badge is a third of the screen width minus 40 dp, with height a quarter of
            // that. For example, on a 1080 px screen at 3x density: (1080 − 120) / 3 = 320 px wide
            // and 80 px high.
            val widthParent = (ScreenUtil.getScreenWidthPx(this) - dp2px(40, this)) / 3
            if (userinfo.gold188 > 0 || userinfo.gold388 > 0) {
                // Only one gold badge is added; gold388 wins over gold188 when both are positive.
                if (userinfo.gold388 > 0) {
                    val imageView = ImageView(this)
                    imageView.setImageResource(R.drawable.jialiyoukuang)
                    imageView.setLayoutParams(
                        LinearLayout.LayoutParams(
                            widthParent,
                            widthParent / 4
                        )
                    )
                    binding.rongyu.addView(imageView)
                    imageView.setOnClickListener({ this.goChenhao() })
                } else {
                    val imageView = ImageView(this)
                    imageView.setImageResource(R.drawable.youqianrenxing)
                    imageView.setLayoutParams(
                        LinearLayout.LayoutParams(
                            widthParent,
                            widthParent / 4
                        )
                    )
                    binding.rongyu.addView(imageView)
                    imageView.setOnClickListener({ this.goChenhao() })
                }
            }
            // Tiers are checked from highest to lowest, so the first matching threshold decides
            // the image. For example, 4999 falls to the 1500 tier and 5000 to the 5000 tier.
            if (userinfo.zengsong >= 200) {
                val imageView = ImageView(this)
                if (userinfo.zengsong >= 2000000) {
                    imageView.setImageResource(R.drawable.fujiatianxia)
                } else if (userinfo.zengsong >= 500000) {
                    imageView.setImageResource(R.drawable.yizhiqianjin)
                } else if (userinfo.zengsong >= 100000) {
                    imageView.setImageResource(R.drawable.yaocanwanguan)
                } else if (userinfo.zengsong >= 30000) {
                    imageView.setImageResource(R.drawable.huijinrutu)
                } else if (userinfo.zengsong >= 12000) {
                    imageView.setImageResource(R.drawable.zumenxiuhu)
                } else if (userinfo.zengsong >= 5000) {
                    imageView.setImageResource(R.drawable.duijinjiyu)
                } else if (userinfo.zengsong >= 1500) {
                    imageView.setImageResource(R.drawable.tuhaoxiangshen)
                } else if (userinfo.zengsong >= 500) {
                    imageView.setImageResource(R.drawable.fengyizushi)
                } else if (userinfo.zengsong >= 200) {
                    imageView.setImageResource(R.drawable.xiaokangzhijia)
                }
                val layoutParams = LinearLayout.LayoutParams(
                    widthParent,
                    widthParent / 4
                )
                // A 5 dp start margin is added only when a gold badge already precedes this one in
                // the row.
                if (userinfo.gold188 > 0 || userinfo.gold388 > 0) {
                    layoutParams.setMarginStart(dp2px(5, this))
                }
                imageView.layoutParams = layoutParams
                binding.rongyu.addView(imageView)
                imageView.setOnClickListener({ this.goChenhao() })
            }
            // Same thresholds as the zengsong tiers, but each tier has two images chosen by sex ==
            // 1 versus any other value.
            if (userinfo.renqi >= 200) {
                val imageView = ImageView(this)
                if (userinfo.renqi >= 2000000) {
                    if (userinfo.sex == 1) {
                        imageView.setImageResource(R.drawable.qingguoqincheng)
                    } else {
                        imageView.setImageResource(R.drawable.qingchengjueshi)
                    }
                } else if (userinfo.renqi >= 500000) {
                    if (userinfo.sex == 1) {
                        imageView.setImageResource(R.drawable.fenghuajuedai)
                    } else {
                        imageView.setImageResource(R.drawable.haineiwushuang)
                    }
                } else if (userinfo.renqi >= 100000) {
                    if (userinfo.sex == 1) {
                        imageView.setImageResource(R.drawable.huijinpuyu)
                    } else {
                        imageView.setImageResource(R.drawable.caimaoshuangjue)
                    }
                } else if (userinfo.renqi >= 30000) {
                    if (userinfo.sex == 1) {
                        imageView.setImageResource(R.drawable.zhonglingyuxiu)
                    } else {
                        imageView.setImageResource(R.drawable.helijiqun)
                    }
                } else if (userinfo.renqi >= 12000) {
                    if (userinfo.sex == 1) {
                        imageView.setImageResource(R.drawable.lanzhihuixin)
                    } else {
                        imageView.setImageResource(R.drawable.yushulinfeng)
                    }
                } else if (userinfo.renqi >= 5000) {
                    if (userinfo.sex == 1) {
                        imageView.setImageResource(R.drawable.fengzizuoyue)
                    } else {
                        imageView.setImageResource(R.drawable.yinzhishashuang)
                    }
                } else if (userinfo.renqi >= 1500) {
                    if (userinfo.sex == 1) {
                        imageView.setImageResource(R.drawable.huarongyuemao)
                    } else {
                        imageView.setImageResource(R.drawable.xiangmaotangtang)
                    }
                } else if (userinfo.renqi >= 500) {
                    if (userinfo.sex == 1) {
                        imageView.setImageResource(R.drawable.chuchudongren)
                    } else {
                        imageView.setImageResource(R.drawable.fengdupianpian)
                    }
                } else if (userinfo.renqi >= 200) {
                    if (userinfo.sex == 1) {
                        imageView.setImageResource(R.drawable.zuojiajiaonv)
                    } else {
                        imageView.setImageResource(R.drawable.yibiaorencai)
                    }
                }
                val layoutParams = LinearLayout.LayoutParams(
                    widthParent,
                    widthParent / 4
                )
                // Adds the 5 dp gap when either a gold badge or a zengsong badge was placed before
                // this one.
                if (userinfo.gold188 > 0 || userinfo.gold388 > 0 || userinfo.zengsong >= 200) {
                    layoutParams.setMarginStart(dp2px(5, this))
                }
                imageView.layoutParams = layoutParams
                binding.rongyu.addView(imageView)
                imageView.setOnClickListener({ this.goChenhao() })
            }
        }
        // Only sex == 1 changes the icon and tint; other values keep whatever the layout defines.
        if (userinfo.sex == 1) {
            binding.sex.setImageResource(R.drawable.female)
            binding.sex.setImageTintList(ColorStateList.valueOf(getColor(R.color.red0)))
        }
        // A non-zero chanageNow shows the button, and the id is passed to whichever screen opens.
        if (userinfo.chanageNow != 0) {
            binding.renqiBtn.visibility = View.VISIBLE
            binding.renqiBtn.setOnClickListener(
                View.OnClickListener {
                    // isPersonalNow chooses between the two channel screens; only the value 1
                    // opens PersonalChannelActivity.
                    if (userinfo.isPersonalNow == 1) {
                        val intent = Intent(this, PersonalChannelActivity::class.java)
                        intent.putExtra("chanageId", userinfo.chanageNow)
                        startActivity(intent)
                    } else {
                        val intent = Intent(this, ChanageChatActivity::class.java)
                        intent.putExtra("chanageId", userinfo.chanageNow)
                        startActivity(intent)
                    }
                }
            )
        } else {
            binding.renqiBtn.visibility = View.GONE
        }
        binding.add.setMemberId(userinfo.id)
        binding.add.setFocus(userinfo.isFocus) //关注与取关或提示语

        // The wall-edit button is shown only when the loaded profile is the logged-in user's own.
        if (userinfo.id == AppApplication.userinfo.id)
            binding.editBackV.visibility = View.VISIBLE //用于进入编辑背景墙的按钮
        // Full-screen preview is wired only when a head URL exists, and downloading is turned off.
        if (!util.isEmpty(userinfo.head)) {
            binding.head.setOnClickListener(
                View.OnClickListener {
                    ImagePreview.instance
                        .with(this)
                        .setImage(userinfo.head ?: "")
                        .setShowDownButton(false)
                        .start()
                }
            )
        }
        // Header click listeners are attached only here, after data has loaded, so taps on these
        // views before the response do nothing.
        binding.loading.visibility = View.GONE
        binding.mainC.visibility = View.VISIBLE
        binding.focusgo.setOnClickListener(this)
        binding.followgo.setOnClickListener(this)
        binding.editBackV.setOnClickListener(this)
        binding.chat.setOnClickListener(this)
    }

    /**
     * Must stay in the same order and count as titles. The own profile yields five pages,
     * including MySubjectFragment; other profiles yield four. Built lazily on first access, which
     * happens in finishPersonalInfo.
     */
    val list: List<Fragment> by lazy {
        val fragments = if (AppApplication.userinfo.id == curMemberId) {
            mutableListOf(
                BasicInfoFragment().apply {
                    setData(this@MemberCenterActivity.userinfo)
                },
                MySubjectFragment(),
                TiaozhanListFragment().apply {
                    val bundle = Bundle()
                    bundle.putString("url", UrlList.CHANAGE + "/list/new/" + 0)
                    bundle.putInt(
                        "type",
                        1
                    )
                    // Takes memberId straight from the intent extra, the same source and default
                    // of 0 as curMemberId.
                    bundle.putInt("memberId", intent.getIntExtra("memberId", 0))
                    setArguments(bundle)
                },
                MyArgumentListFragment(),
                MyXindeListFragment(),
            )
        } else {
            mutableListOf(
                BasicInfoFragment().apply {
                    setData(this@MemberCenterActivity.userinfo)
                },
                TiaozhanListFragment().apply {
                    val bundle = Bundle()
                    bundle.putString("url", UrlList.CHANAGE + "/list/new/" + 0)
                    bundle.putInt(
                        "type",
                        1
                    )
                    bundle.putInt("memberId", intent.getIntExtra("memberId", 0))
                    setArguments(bundle)
                },
                MyArgumentListFragment(),
                MyXindeListFragment(),
            )
        }
        fragments
    }

    /**
     * Tab labels, index-matched to list. It is first read when the navigator adapter asks for its
     * count, so curMemberId must already be set by initData.
     */
    val titles: List<String> by lazy {
        if (AppApplication.userinfo.id == curMemberId) {
            listOf(
                getString(R.string.gerenziliao),
                getString(R.string.subject),
                getString(R.string.voice),
                getString(R.string.guandian),
                getString(R.string.dongtai)
            )
        } else {
            listOf(
                getString(R.string.gerenziliao),
                getString(R.string.voice),
                getString(R.string.guandian),
                getString(R.string.dongtai)
            )
        }
    }
    var modifyImg = ""
    /**
     * Inflates the view binding and hands its root to BaseActivity; binding is usable only after
     * this has run.
     */
    override fun getLayoutId(inflater: LayoutInflater): View {
        binding = ActivityPersonalCenterBinding.inflate(inflater)
        return binding.root
    }

    /**
     * Order matters here. curMemberId is read before the request URL is built and before
     * initMagicIndicator reads the lazy titles. The request is asynchronous, so the tab strip and
     * scroll handling are set up before any profile data exists.
     */
    override fun initData() {
        // On RESULT_OK, a "names" extra is split on commas and replaces the banner's pages. A
        // missing extra or a cancelled result leaves the banner as it was.
        startActivityForBack = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult ->
            if (result.resultCode == Activity.RESULT_OK) {
                val intent = result.data
                // 处理结果
                val names = intent?.getStringExtra("names")
                if (names != null) {
                    (binding.bannerS as BannerViewPager<String>).refreshData(names.split(","))
                }
            }
        }
        presenter = SubmitPresenter(WeakReference(this))
        // A missing extra gives 0, which then goes into the URL and into every own-profile
        // comparison.
        curMemberId = intent.getIntExtra("memberId", 0)
        // Own-profile check: chat and follow controls are hidden because they target the displayed
        // member.
        if (curMemberId == AppApplication.userinfo.id) {
            binding.chat.visibility = View.GONE //自身主页屏蔽喊话与关注按钮
            binding.add.visibility = View.GONE
        }
        (UrlList.MEMBERINFO + "/" + curMemberId)
            .httpGet()
            .response(object : ResponseDeserializable<res_login> {
                // Parses the whole body with Gson into res_login; the TypeToken supplies the
                // target type.
                override fun deserialize(reader: Reader): res_login {
                    val gson = Gson()
                    return gson.fromJson<res_login>(
                        reader,
                        object : TypeToken<res_login>() {

                        }.type
                    )
                }
            }) { req, res, result ->
                when (result) {
                    is Result.Success -> {
                        val userData = result.get()
                        // An HTTP success still needs status 200 in the body. Any other status
                        // shows msg as a tip and leaves the screen in its loading state.
                        if (userData.status == 200)
                            finishPersonalInfo(userData.data)
                        else
                            util.showTip(userData.msg, 1)
                    }
                    is Result.Failure -> {
                        // Failures are split by message text: "Unable to resolve host" gets the
                        // network toast, and every other failure gets the server toast.
                        val ex = result.error

                        val codeMsg = ex.localizedMessage ?: ex.toString()
                        if (codeMsg?.contains("Unable to resolve host") == true)
                            myToast(AppApplication.instance.getString(R.string.wangluokenengduankaile))
                        else
                            myToast(AppApplication.instance.getString(R.string.fuwuqikaixiaochaile))
                    }
                }
            }
        binding.ivBack.setOnClickListener {
            finish()
        }
        // 关联ViewPage2和MagicIndicator
        initMagicIndicator()
        initView()
    }

    /**
     * Makes the status bar immersive, pads the toolbar for it, installs the scroll listener, then
     * defers viewpager sizing until the toolbar has been laid out.
     */
    private fun initView() {
        //1.设置状态栏的样式和toolbar的位置
        StatusBarUtil.immersive(this)
        // Pads the toolbar so its content sits below the immersive status bar.
        StatusBarUtil.setPaddingSmart(this, binding.toolbars)

        //动态改变toolbar的背景色
        binding.scrollView
            .setOnScrollChangeListener(
                object : NestedScrollView.OnScrollChangeListener {
                    // The previous event's offset, used to decide whether this event updates the
                    // toolbar.
                    private var lastScrollY = 0
                    // Fade distance: 170 dp converted to pixels. Full opacity is reached at this
                    // offset.
                    val h = SmartUtil.dp2px(170f)
                    // White with its alpha byte cleared, so an alpha value can be OR-ed into the
                    // top 8 bits.
                    val color_2 = ContextCompat.getColor(
                        this@MemberCenterActivity,
                        R.color.white
                    ) and 0x00ffffff

                    override fun onScrollChange(
                        v: NestedScrollView,
                        scrollX: Int,
                        scrollY: Int,
                        oldScrollX: Int,
                        oldScrollY: Int,
                    ) {
                        // Shadows the parameter so it can be clamped below without altering the
                        // value the library passed.
                        var scrollY = scrollY
                        // Screen Y of the tab strip; when it is above the toolbar's height, the
                        // strip has reached the toolbar.
                        val location = IntArray(2)
                        binding.magicIndicator.getLocationOnScreen(location)
                        // The scroll view's flag is switched depending on where the tab strip
                        // sits, and stopNestedScroll is called only on the event where the flag
                        // changes.
                        if (location[1] < toolBarPositionY) {
                            if (binding.scrollView.isNeedScroll) {
                                binding.scrollView.stopNestedScroll()
                            }
                            binding.scrollView.setNeedScroll(false)
                        } else {
                            if (!binding.scrollView.isNeedScroll) {
                                binding.scrollView.stopNestedScroll()
                            }
                            binding.scrollView.setNeedScroll(true)
                        }
                        // Updates run only if the previous event was below h. After reaching h,
                        // lastScrollY takes raw offsets, so coming back down takes one event below
                        // h before fading resumes.
                        if (lastScrollY < h) {
                            scrollY = Math.min(h, scrollY)
                            mScrollY = Math.min(scrollY, h)
                            if (mScrollY == 0) {
                                binding.ivBack.setAlpha(1f)
                                binding.more.setAlpha(1f)
                                binding.ivBack.setImageResource(R.drawable.back_white)
                                binding.more.imageTintList =
                                    ColorStateList.valueOf(getColor(R.color.white))
                            } else {
                                binding.ivBack.setImageResource(R.drawable.back_black)
                                binding.more.imageTintList =
                                    ColorStateList.valueOf(getColor(R.color.mainBlack))
                                // Alpha is the clamped offset over h. For example, with h = 510 px
                                // and an offset of 255, both icons sit at 0.5.
                                binding.ivBack.setAlpha(mScrollY * 1.0f / h)
                                binding.more.setAlpha(mScrollY * 1.0f / h)
                            }
                            // Background alpha is mScrollY * 255 / h shifted into the top byte.
                            // For h = 510 and offset 255 this gives 127, a half-transparent white.
                            binding.toolbars
                                .setBackgroundColor(((mScrollY * 255 / h) shl 24) or color_2)
                        }
                        // Records the clamped offset when an update ran, and the raw offset
                        // otherwise.
                        lastScrollY = scrollY
                    }
                }
            )
        // Starts transparent so the header shows through until the user scrolls.
        binding.toolbars.setBackgroundColor(Color.TRANSPARENT)

        //加载viewpager的数据后再进行后续处理
        binding.toolbars.post(
            object : Runnable {
                override fun run() {
                    dealWithViewPager()
                }
            }
        )
    }

    /**
     * Runs after layout, when heights are known. It records the toolbar height for the scroll
     * listener and fixes the pager height.
     */
    private fun dealWithViewPager() {
        toolBarPositionY = binding.toolbars.height
        //需要设置atlasViewPager整体高度
        val layoutParams = binding.viewPager.layoutParams as ViewGroup.LayoutParams
        // Screen height minus toolbar and tab strip heights, plus 1 px. For example, 2340 − 200 −
        // 120 + 1 = 2021 px.
        val atlasViewPagerHeight =
            ScreenUtil.getScreenHeightPx(this) - toolBarPositionY - binding.magicIndicator.height + 1
        layoutParams.height = atlasViewPagerHeight
        //更换后需要重新设置layoutParam
        binding.viewPager.layoutParams = layoutParams
    }

    /**
     * Builds a CommonNavigator whose tabs come from titles, and links it to the ViewPager2 through
     * util.bindViewPager2 so swipes and tab taps stay in step.
     */
    private fun initMagicIndicator() {
        binding.magicIndicator.setBackgroundColor(getColor(R.color.colorWhite))
        mCommonNavigator = CommonNavigator(this)
        mCommonNavigator!!.adapter = object : CommonNavigatorAdapter() {
            // Reading titles here triggers its lazy build, so curMemberId must already hold the
            // intent value.
            override fun getCount(): Int {
                return titles.size
            }

            override fun getTitleView(
                context: Context,
                index: Int,
            ): IPagerTitleView {
                val simplePagerTitleView = ScaleTransitionPagerTitleView(
                    context
                )
                simplePagerTitleView.text = titles[index]
                simplePagerTitleView.textSize = 18f
                simplePagerTitleView.setNormalColor(this@MemberCenterActivity.getColor(R.color.colorBlue))
                simplePagerTitleView.setSelectedColor(this@MemberCenterActivity.getColor(R.color.colorBlue))
                simplePagerTitleView.setNormalColor(getColor(R.color.colorGray))
                // Tapping a title jumps the pager to the same index, which relies on titles and
                // list sharing one order.
                simplePagerTitleView.setOnClickListener(
                    View.OnClickListener {
                        binding.viewPager.currentItem = index
                    }
                )
                //设置每个textView 之间的距离
                simplePagerTitleView.setPadding(20, 0, 20, 0)
                return simplePagerTitleView
            }

            // Draws a fixed 15 dp by 4 dp line under the selected tab. It accelerates at its start
            // edge and decelerates at its end edge while moving.
            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY)
                indicator.setLineHeight(UIUtil.dip2px(context, 4.0).toFloat())
                indicator.setLineWidth(UIUtil.dip2px(context, 15.0).toFloat())
                indicator.setStartInterpolator(AccelerateInterpolator())
                indicator.setEndInterpolator(DecelerateInterpolator(2.0f))
                indicator.setColors(getColor(R.color.colorBlue))
                return indicator
            }
        }
        binding.magicIndicator.setNavigator(mCommonNavigator)
        util.bindViewPager2(binding.magicIndicator, binding.viewPager)
    }

    override fun onLoading(title: String, num: Float) {
    }

    /**
     * Menu entries depend on who is viewed. The own profile gets one entry; others get report plus
     * a block or unblock label chosen by userinfo.isBlack.
     */
    fun showMenu() {
        val inflater = LayoutInflater.from(this)
        bottomSheetView = inflater.inflate(
            R.layout.fragment_tiaozhan_sub,
            window.decorView as ViewGroup, false
        )
        val recyclerView = bottomSheetView!!.findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.setLayoutManager(
            LinearLayoutManager(
                this
            )
        )
        var menuName = arrayListOf<String>()
        // Own profile: only the visitor entry is offered.
        if (curMemberId == AppApplication.userinfo.id) {
            menuName = arrayListOf(getString(R.string.chakanfangke))
        } else {
            menuName = arrayListOf(
                getString(R.string.jubao),
                getString(if (userinfo.isBlack == 1) R.string.jiechulaheipingbi else R.string.laheipingbi)
            )
        }
        // The listener dispatches on the tapped label text, so each branch must compare against
        // the same string resources used to build menuName.
        util.popBottomView(
            this,
            menuName,
            object : OnItemClickListener {
                override fun onclick(
                    text: String,
                    pos: Int,
                ) {
                    if (text == getString(R.string.jubao)) {
                        val intent1 = Intent(this@MemberCenterActivity, WebActivity::class.java)
                        intent1.putExtra("type", getString(R.string.jubao))
                        intent1.putExtra("toMemberId", userinfo.id)
                        startActivity(intent1)
                    } else if (text == getString(R.string.laheipingbi)) {
                        // Blocking goes through a confirmation dialog and calls optBlack(1) only
                        // on confirm. Unblocking below calls optBlack(0) directly.
                        val builder = AlertDialog.Builder(
                            this@MemberCenterActivity
                        )
                        builder.setMessage("拉黑后会自动解除它的关注,屏蔽它的消息,回复,确认继续？")
                            .setNegativeButton(
                                getString(R.string.quxiao),
                                DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() }
                            )
                            .setPositiveButton(
                                getString(R.string.confirm),
                                DialogInterface.OnClickListener { _, _ -> this@MemberCenterActivity.optBlack(1) }
                            )
                            .show()
                    } else if (text == getString(R.string.chakanfangke)) {
                        // Users with membership 0 are sent to the membership page instead of the
                        // visitor list.
                        if (AppApplication.userinfo.membership == 0) {
                            val intent1 = Intent(this@MemberCenterActivity, WebActivity::class.java)
                            intent1.putExtra("type", getString(R.string.huiyuanzhongxin))
                            startActivity(intent1)
                        } else {
                            val intent1 = Intent(this@MemberCenterActivity, WebActivity::class.java)
                            intent1.putExtra("type", "访问")
                            startActivity(intent1)
                        }
                    } else if (text == getString(R.string.jiechulaheipingbi)) {
                        // Unblocking is applied immediately, without a confirmation dialog.
                        this@MemberCenterActivity.optBlack(0)
                    }
                }
            }
        )
    }

    /**
     * Sends type as isBlack for curMemberId: 1 to block, 0 to unblock. The local flag is updated
     * only when the body reports status 200, so the next showMenu shows the matching label.
     */
    fun optBlack(type: Int) {
        (UrlList.SETBLACK)
            .httpPost(
                listOf(
                    "memberId" to curMemberId,
                    "isBlack" to type //1:添加,0:取消
                )
            )
            .response(object : ResponseDeserializable<res_general> {
                override fun deserialize(reader: Reader): res_general {
                    val gson = Gson()
                    return gson.fromJson<res_general>(
                        reader,
                        object : TypeToken<res_general>() {

                        }.type
                    )
                }
            }) { req, res, result ->
                result.success {
                    // HTTP success alone is not enough; a non-200 body status shows the server's
                    // msg and leaves isBlack unchanged.
                    if (result.get().status == 200) {
                        myToast(getString(R.string.caozuochenggong))
                        // Keeps the menu label in step with the server without refetching the
                        // profile.
                        userinfo.isBlack = type
                    } else {
                        myToast(result.get().msg)
                    }
                }
                // Any transport or parse failure gets the generic server toast.
                if (result is Result.Failure) {
                    myToast(getString(R.string.fuwuqikaixiaochaile))
                }
            }
    }

    override fun onFinnally() {
    }
}
