/*
 * Shows a read-only preview of one chanage fetched by the id in the "chanageId" extra, and routes
 * the user from it into chat, sign-up, invitation, sharing, editing and deletion screens. initData
 * registers the invite launcher, then fetches the item and passes the single result to
 * updateData(item), which binds every view and builds the ChanagePreviewAdapter. Later actions
 * call the no-argument updateData(), which fetches again but only refreshes the adapter's first
 * row. The fetched item in subData is the shared state that every click handler, the menu and the
 * share sheet read from. An edit that returns RESULT_OK reruns initData; a choice returned from
 * SaizhiCenterActivity opens a new preview that shows its share sheet at once.
 */
package tech.pelvira.www.nani.publish.chanage

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager

import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.gson.responseObject
import com.github.kittinunf.result.Result
import com.tencent.tauth.Tencent

import java.lang.ref.WeakReference
import java.util.Locale

import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.BaseUiListener
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.UrlList
import tech.pelvira.www.nani.WebActivity
import tech.pelvira.www.nani.base.BaseActivity
import tech.pelvira.www.nani.chanage.ChanageChatActivity
import tech.pelvira.www.nani.chanage.PersonalChannelActivity
import tech.pelvira.www.nani.chat.chanage.SimiChatActivity
import tech.pelvira.www.nani.config.AppConfig
import tech.pelvira.www.nani.databinding.PreviewChatChanageBinding
import tech.pelvira.www.nani.home.CreateCodeActivity
import tech.pelvira.www.nani.home.group.GroupCenterActivity
import tech.pelvira.www.nani.intl.OnItemClick3Listener
import tech.pelvira.www.nani.intl.OnItemClickListener
import tech.pelvira.www.nani.intl.OnPassClickListener
import tech.pelvira.www.nani.intl.presenterRe
import tech.pelvira.www.nani.models.urls.datamodel.Userinfo
import tech.pelvira.www.nani.models.urls.datamodel.chanage
import tech.pelvira.www.nani.models.urls.datamodel.returnData
import tech.pelvira.www.nani.models.urls.datamodel.selectitem
import tech.pelvira.www.nani.models.urls.net.res_chanage
import tech.pelvira.www.nani.presenters.SubmitPresenter
import tech.pelvira.www.nani.saizhi.SaizhiCenterActivity
import tech.pelvira.www.nani.utils.AnimationUtil
import tech.pelvira.www.nani.utils.GlideUtil
import tech.pelvira.www.nani.utils.WXShareManager
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.widget.CountNum
import tech.pelvira.www.nani.widget.Head
import tech.pelvira.www.nani.widget.MyTextView
import tech.pelvira.www.nani.zhuanfa.ZhuanfaActivity

class PreviewChanageChatActivity:BaseActivity(), presenterRe {
    lateinit var binding: PreviewChatChanageBinding
    var vv: View? = null
    var bottomSheetView: View? = null
    var adapter:ChanagePreviewAdapter?= null
    var subData: chanage =chanage()
    var dialog: AlertDialog? = null
    lateinit var startActivity11: ActivityResultLauncher<Intent>
    lateinit var startActivityForChanage: ActivityResultLauncher<Intent>
    lateinit var startActivityEdit: ActivityResultLauncher<Intent>
    /**
     * Built lazily on first access and handed a weak reference to the activity, so the presenter
     * does not keep a finished activity alive.
     */
    val subjectDetailPresenter: SubmitPresenter by lazy {
        SubmitPresenter(
            WeakReference(this)
        )
    }
    /**
     * Holds the position from the last "yaoqing" adapter event; the invite dialog's request sends
     * it as "position", so it must be set before the invite launcher is started.
     */
    var chooseType:Int =0

    /**
     * Only delegates to the base class; progress is not shown on this screen.
     */
    override fun onLoading(url: String, per: Float) {
        super.onLoading(url, per)

    }

    /**
     * A presenter success closes the preview with RESULT_OK, so a caller that launched it for a
     * result can refresh.
     */
    override fun onSuccess(returnData: returnData) {
        setResult(Activity.RESULT_OK)
        finish()
    }

    /**
     * Presenter failures only show the message; the screen stays open.
     */
    override fun onFail(msg: String) {
        myToast(msg)
    }

    /**
     * Registers two result launchers before inflating the binding. AndroidX only allows
     * registration before the activity reaches STARTED, so they are created here rather than when
     * they are first launched.
     */
    override fun getLayoutId(layoutInflater: LayoutInflater): View {
        // Result handler for the saizhi chooser opened from the adapter's "赛制" event.
        startActivityForChanage = this!!.registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                // There are no request codes
                val data: Intent? = result.data
                // The returned returnData is read with the typed API on Android 13 and later and
                // the deprecated one before it; a missing extra falls back to an empty returnData.
                data?.let { intent ->
                    val backData: returnData = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        intent.getParcelableExtra(
                            "returnData",
                            returnData::class.java
                        ) ?: returnData()
                    } else {
                        @Suppress("DEPRECATION") intent.getParcelableExtra<returnData>("returnData") ?: returnData()
                    }
                    // Any type other than 100 opens a fresh preview of the returned id with
                    // isShare=1. For example, a result of type 3 and id 42 opens a new preview of
                    // 42 that pops the share sheet as soon as it has bound.
                    if (backData.type != 100) {
                        val intent =
                            Intent(
                                this,
                                PreviewChanageChatActivity::class.java
                            )
                        intent.putExtra("isShare",1)
                        intent.putExtra("chanageId", backData.id)
                        startActivity(intent)
                    }
                }
            }
        }

        // After the edit page returns RESULT_OK, initData runs again, so the item is fetched anew
        // and every view and listener is rebound.
        startActivityEdit = this!!.registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                initData()
            }
        }

        // The binding is kept in a field because updateData(item) and the menus reach all views
        // through it.
        binding = PreviewChatChanageBinding.inflate(layoutInflater)
        return binding!!.root
    }

    /**
     * Registers the invite launcher if needed, then loads the item; both the first bind and the
     * rebind after an edit go through here.
     */
    override fun initData() {

        // initData runs again after an edit, and this guard stops a second launcher from being
        // registered for the same field.
        if (!this::startActivity11.isInitialized){
            startActivity11 = this.registerForActivityResult(
                ActivityResultContracts.StartActivityForResult()
            ) { result ->
                if (result.data != null && result.resultCode == Activity.RESULT_OK) {
                    val data: Intent? = result.data
                    data?.let {
                        // The picked user comes back as a Userinfo parcelable under "userinfo"; a
                        // missing extra gives an empty Userinfo, whose head falls back to an empty
                        // string below.
                        val userInfo: Userinfo =
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                it.getParcelableExtra(
                                    "userinfo",
                                    Userinfo::class.java
                                ) ?: Userinfo()
                            } else {
                                @Suppress("DEPRECATION")
                                it.getParcelableExtra<Userinfo>("userinfo") ?: Userinfo()
                            }

                        // The invite dialog layout is inflated against the decor view only for
                        // layout parameters; false keeps it unattached so AlertDialog can own it.
                        val view: View = LayoutInflater.from(this).inflate(
                            R.layout.item_yaoqing,
                            this.window.decorView as ViewGroup,
                            false
                        )
                        val yaoqingBtn = view.findViewById<MyTextView>(R.id.yaoqingBtn)
                        val gold = view.findViewById<CountNum>(R.id.gold)
                        // The gold counter starts at 0, cannot go below 0 and moves in steps of 5,
                        // so the amounts offered are 0, 5, 10 and so on.
                        gold!!.setNums(0)
                        gold!!.setMinNum(0)
                        gold!!.setStep(5)
                        val head = view.findViewById<Head>(R.id.head)
                        head!!.setData(userInfo.head ?: "")
                        // This local dialog is captured by the button listener and assigned at
                        // creation below. It is non-null by the time the button can be pressed,
                        // which is what allows the success branch to dismiss it.
                        var dialog: AlertDialog?=null
                        yaoqingBtn!!.setOnClickListener {
                            // Sends the chosen gold, the picked member, the current chanage id and
                            // chooseType. Only status 200 closes the dialog; any other status or a
                            // transport failure shows a tip and leaves the dialog open for another
                            // try.
                            Fuel.post(
                                "/yaoqing",
                                listOf(
                                    "gold" to gold!!.nums,
                                    "toMemberId" to userInfo!!.id,
                                    "chanageId" to this.subData!!.id,
                                    "position" to chooseType
                                )
                            ).responseObject<res_chanage> { s, re, r ->
                                when (r) {
                                    is Result.Success -> {
                                        util.hideLoading(this.window)
                                        // The response is destructured positionally; only status,
                                        // msg and data are used on this screen.
                                        val (_, status, msg, data, token) = r.value
                                        when (status) {
                                            200 -> dialog!!.dismiss()
                                            else -> {
                                                util.showTip(msg)
                                            }
                                        }
                                    }
                                    is Result.Failure -> {
                                        util.hideLoading(this.window)
                                        val ex = r.getException()
                                        util.showTip(ex.localizedMessage)
                                    }
                                }
                            }
                        }
                        // Created after the listener is attached but before it can fire, because
                        // the click can only happen once the dialog is shown.
                        dialog =AlertDialog.Builder(this).setView(view).create()
                        dialog.show()
                    }
                }
            }
        }

        // Bound before the fetch, so back works while the loading view is still visible.
        binding!!.back.setOnClickListener {
            finish()
        }

        // The id defaults to 0 when the extra is missing, so the request then asks for item 0.
        // With chanageId 57 the path ends in "/57?isPreview=1".
        Fuel.get(
            UrlList.CHANAGE + UrlList.SUBJECT + "/" + intent.getIntExtra(
                "chanageId",
                0
            )+"?isPreview=1"
        ).responseObject<res_chanage> { s, re, r ->
            when (r) {
                is Result.Success -> {
                    val (_, status, msg, data, token) = r.value
                    when (status) {
                        200 -> {
                            // Exactly one item is expected. An empty list, or more than one item,
                            // closes the screen instead of showing partial data.
                            if (data.size == 1) {
                                // A qiandao flag of 1 on the fetched item only adds a toast;
                                // binding goes ahead either way.
                                if (data[0].qiandao == 1) {
                                    myToast(getString(R.string.qiandaochenggong))
                                }
                                this.updateData(
                                    data[0]
                                )
                            } else {
                                finish()
                            }
                        }
                        else -> myToast(msg)
                    }
                }
                is Result.Failure -> {
                    // Failures are split by message text: a DNS error containing "Unable to
                    // resolve host" gets the network text, and every other failure gets the server
                    // text.
                    val ex = r.error
                    val errMsg = ex!!.localizedMessage ?: ""
                    if (errMsg.contains("Unable to resolve host")) {
                        myToast(AppApplication.instance.getString(R.string.wangluokenengduankaile))
                    } else {
                        myToast(AppApplication.instance.getString(R.string.fuwuqikaixiaochaile))
                    }
                }
            }
        }
        return
    }


    /**
     * Refetches the same item after an action, but updates only subData and the adapter's first
     * row. Header views, button states and listeners from updateData(item) keep what they were
     * bound to; they are rebuilt only when initData runs again.
     */
    fun updateData(){
        Fuel.get(
            UrlList.CHANAGE + UrlList.SUBJECT + "/" + intent.getIntExtra(
                "chanageId",
                0
            )+"?isPreview=1"
        ).responseObject<res_chanage> { s, re, r ->
            when (r) {
                is Result.Success -> {
                    val (_, status, msg, data, token) = r.value
                    when (status) {
                        200 -> {
                            // As in initData, anything other than exactly one item closes the
                            // screen.
                            if (data.size == 1) {
                                this.subData = data[0]
                                // Only row 0 is notified, because the adapter renders the whole
                                // item there from the data set on it.
                                this.adapter?.setData(this.subData)
                                this.adapter?.notifyItemChanged(0)
                            } else {
                                finish()
                            }
                        }
                        else -> myToast(msg)
                    }
                }
                is Result.Failure -> {
                    val ex = r.error
                    val errMsg = ex!!.localizedMessage ?: ""
                    if (errMsg.contains("Unable to resolve host")) {
                        myToast(AppApplication.instance.getString(R.string.wangluokenengduankaile))
                    } else {
                        myToast(AppApplication.instance.getString(R.string.fuwuqikaixiaochaile))
                    }
                }
            }
        }
        return
    }

    /**
     * The argument is used as a group id: it is sent as "is_secret" and matched against roleList
     * groupIds to pick the title.
     */
    fun goChat(is_secret:Int){
        val intent =
            Intent(this, SimiChatActivity::class.java)
        intent.putExtra("is_secret", is_secret)
        intent.putExtra(
            "chanageId",
            subData!!.id
        )
        // The loop has no break, so when several roles share the group id the last match sets
        // titleText; with no match, no title extra is sent.
        for (item in subData!!.roleList) {
            if (item.groupId == is_secret) {
                intent.putExtra("titleText", item.groupName)
            }
        }
        startActivity(intent)
    }


    /**
     * Binds one fetched item to every view and wires all listeners. Because it replaces listeners
     * and local state such as the click timer, a rebind through initData starts them fresh.
     */
    fun updateData(item: chanage) {
        binding!!.loading.visibility = View.GONE
        this.subData = item
        // The group banner appears only when groupId is non-empty and non-zero; otherwise it keeps
        // its layout visibility.
        if (!util.isEmpty(subData!!.groupId) && subData!!.groupId != 0) {
            binding!!.groupB.visibility = View.VISIBLE
            GlideUtil.loadImage(
                this@PreviewChanageChatActivity,
                subData!!.groupHead,
                binding!!.groupHead
            )
            binding!!.groupName.text = subData!!.groupName
            binding!!.groupB.setOnClickListener {
                val intent = Intent(
                    this,
                    GroupCenterActivity::class.java
                )
                intent.putExtra("groupId", subData!!.groupId)
                startActivity(intent)
            }

        }
        binding!!.code.setOnClickListener {
            val intent = Intent(this, CreateCodeActivity::class.java)
            // The QR code screen gets a new chanage holding only id, title and plan_time, not the
            // full item.
            val sub = chanage()
            sub.id = subData!!.id
            sub.title = subData!!.title
            sub.plan_time = subData!!.plan_time
            intent.putExtra("chanageData", sub!! as Parcelable)
            startActivity(intent)
        }
        binding!!.roomId.setOnClickListener {
            val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // The room id is copied as plain text with an empty label; only the numeric id goes to
            // the clipboard, not the "room id :" prefix shown on screen.
            val clip: ClipData = ClipData.newPlainText("", item.id.toString())
            clipboard.setPrimaryClip(clip)
            util.showTip(getString(R.string.fuzhichenggong))
        }
        // For quanziType 1 the chat button is prepared from the user's own apply entry, before any
        // role is chosen through the apply button.
        if (item.quanziType == 1) {
            // only the current user's own entry counts
            for (member in item.apply) {
                // The user's entry decides the button: a non-zero groupId shows it, labels it with
                // the group name and stores the id in the tag for the click handler.
                if (member.memberId == AppApplication.userinfo.id) {

                    if (member.groupId != 0) {
                        binding!!.chatBtn1.text = member.groupName + getString(R.string.taolunqun)
                        binding!!.chatBtn1.visibility = View.VISIBLE
                        binding!!.chatBtn1.tag = member.groupId
                        AnimationUtil.upAnimation(binding!!.chatDiv, 200)
                    }
                    // The loop stops at the user's first entry even when its groupId is 0, so a
                    // later entry for the same user is never considered.
                    break
                }
            }
        }

        // The tag set in this file is an Int; a String tag is parsed as a number, and any other
        // tag type makes the click do nothing.
        binding!!.chatBtn1.setOnClickListener {
            if(binding!!.chatBtn1.tag is Int){
                this.goChat(
                    binding!!.chatBtn1.tag as Int
                )
            }else if(binding!!.chatBtn1.tag is String){
                this.goChat(
                    Integer.parseInt(binding!!.chatBtn1.tag as String)
                )
            }

        }

        // The apply button is told the gold cost only when saishi_id is non-zero, saishi_baoming
        // is 0 and saishiGold is non-zero; in any other case no cost is set on it.
        if(this!!.subData!!.saishi_id!=0 && this!!.subData!!.saishi_baoming==0 && this!!.subData!!.saishiGold!=0){
            binding!!.applyBtn.setNeedGold(this!!.subData!!.saishiGold)
        }

        // The apply button reports its actions here; the index carries the chosen role id, with 0
        // meaning no role.
        binding!!.applyBtn.setListener(object : OnItemClickListener {
            override fun onclick(type: String, index: Int) {
                // "saishi" events are ignored; every other event refreshes the item first and then
                // adjusts the chat button.
                if (type != "saishi") {
                    this@PreviewChanageChatActivity.updateData()
                    if (item.quanziType == 1) {
                        // Index 0 slides the chat area down and stops, leaving the button label
                        // and tag as they were.
                        if (index == 0) {
                            AnimationUtil.downAnimation(binding!!.chatDiv, 200)
                            return
                        }
                        // The button is hidden first, so if no role matches the index with a
                        // non-zero groupId it stays hidden.
                        binding!!.chatBtn1.visibility = View.GONE
                        // show the discussion group of the chosen role
                        for (role in item.roleList) {
                            if (role.id == index && role.groupId != 0) {
                                binding!!.chatBtn1.text = role.groupName + getString(R.string.taolunqun)
                                binding!!.chatBtn1.visibility = View.VISIBLE
                                binding!!.chatBtn1.tag = role.groupId
                                AnimationUtil.upAnimation(binding!!.chatDiv, 200)
                                return
                            }
                        }
                    }
                }
            }
        })
        // Opens the web page with the user's token and language in the query string.
        binding!!.noteB.setOnClickListener {
            val intent = Intent(this, WebActivity::class.java)
            intent.putExtra("type",getString(R.string.wangye))
            // The system language code is passed through as is, except that "zh" is sent as "cn";
            // for example "en" stays "en".
            var lang:String =Locale.getDefault().language
            if(lang=="zh"){
                lang ="cn"
            }
            intent.putExtra(
                "url",
                AppConfig.H5STATICDOMAIN + "/debate/home?token=${AppApplication.userinfo.token}&language=${lang}"
            )
            startActivity(intent)
        }
        // The recycler view is wrapped in a null check because the binding types it as nullable.
        if (binding!!.recyclerView != null) {
            binding!!.recyclerView!!.layoutManager = LinearLayoutManager(this)
        }
        // The adapter reports row actions by a string type and up to two integers; each branch
        // below decides which request or screen they feed.
        adapter = ChanagePreviewAdapter(this, object : OnItemClick3Listener {
            override fun onclick(type: String, value: Int, value2: Int) {
                // Types not listed below fall through the when and are ignored.
                when(type){
                    "0", "1" -> {
                        // For "0" and "1" the event type string itself is sent as "type" and value
                        // as "typeS". The "3" branch posts to the same endpoint but sends value as
                        // "type" and value2 as "typeS". Each branch refreshes on status 200 and
                        // otherwise shows a tip.
                        Fuel.post(
                            UrlList.ZHANDUIBAOMING,
                            listOf(
                                "chanageId" to item.id,
                                "type" to type,
                                "typeS" to value
                            )
                        ).responseObject<res_chanage> { s, re, r ->
                            when (r) {
                                is Result.Success -> {
                                    util.hideLoading(this@PreviewChanageChatActivity.window)
                                    val (_, status, msg, data, token) = r.value
                                    when (status) {
                                        200 -> {
                                            this@PreviewChanageChatActivity.updateData()
                                        }
                                        else -> {
                                            util.showTip(msg)
                                        }
                                    }
                                }
                                is Result.Failure -> {
                                    util.hideLoading(this@PreviewChanageChatActivity.window)
                                    val ex = r.getException()
                                    util.showTip(ex.localizedMessage)
                                }
                            }
                        }
                    }
                    "2" -> {
                        // "2" and "4" hand the value back to the apply button for confirmation;
                        // "4" passes an extra 0.
                        binding!!.applyBtn.confirmCanyu(value)

                    }
                    "3" -> {
                        //申请参与
                        Fuel.post(
                            UrlList.ZHANDUIBAOMING,
                            listOf(
                                "chanageId" to item.id,
                                "type" to value,
                                "typeS" to value2
                            )
                        ).responseObject<res_chanage> { s, re, r ->
                            when (r) {
                                is Result.Success -> {
                                    util.hideLoading(this@PreviewChanageChatActivity.window)
                                    val (_, status, msg, data, token) = r.value
                                    when (status) {
                                        200 -> {
                                            this@PreviewChanageChatActivity.updateData()
                                        }
                                        else -> {
                                            util.showTip(msg)
                                        }
                                    }
                                }
                                is Result.Failure -> {
                                    util.hideLoading(this@PreviewChanageChatActivity.window)
                                    val ex = r.getException()
                                    util.showTip(ex.localizedMessage)
                                }
                            }
                        }
                    }
                    "4" -> {
                        binding!!.applyBtn.confirmCanyu(value,0)
                    }
                    "cancelbuyai" -> {
                        // Cancelling and buying post only the chanage id to their own paths. Both
                        // reset the apply button with setBindAi(-1, false) on status 200.
                        Fuel.post(
                            "/cancelbuyAi",
                            listOf("chanageId" to item.id)
                        ).responseObject<res_chanage> { s, re, r ->
                            when (r) {
                                is Result.Success -> {
                                    util.hideLoading(this@PreviewChanageChatActivity.window)
                                    val (_, status, msg, data, token) = r.value
                                    when (status) {
                                        200 -> {
                                            this@PreviewChanageChatActivity.binding!!.applyBtn.setBindAi(-1,false)
                                        }
                                        else -> {
                                            util.showTip(msg)
                                        }
                                    }
                                }
                                is Result.Failure -> {
                                    util.hideLoading(this@PreviewChanageChatActivity.window)
                                    val ex = r.getException()
                                    util.showTip(ex.localizedMessage)
                                }
                            }
                        }
                    }

                    "buyai" -> {
                        Fuel.post(
                            "/buyAi",
                            listOf("chanageId" to item.id)
                        ).responseObject<res_chanage> { s, re, r ->
                            when (r) {
                                is Result.Success -> {
                                    util.hideLoading(this@PreviewChanageChatActivity.window)
                                    val (_, status, msg, data, token) = r.value
                                    when (status) {
                                        200 -> {
                                            this@PreviewChanageChatActivity.binding!!.applyBtn.setBindAi(-1,false)
                                        }
                                        else -> {
                                            util.showTip(msg)
                                        }
                                    }
                                }
                                is Result.Failure -> {
                                    util.hideLoading(this@PreviewChanageChatActivity.window)
                                    val ex = r.getException()
                                    util.showTip(ex.localizedMessage)
                                }
                            }
                        }
                    }

                    "yaoqing" -> {
                        // The web page is launched through the invite launcher, so the user picked
                        // there comes back to the dialog built in initData.
                        val intent = Intent(this@PreviewChanageChatActivity, WebActivity::class.java)
                        intent.putExtra("type",getString(R.string.guanzhuliebiao))
                        intent.putExtra("chanageId",item.id)
                        intent.putExtra("position", value)
                        intent.putExtra("typeS", "chanage")
                        // Stored before launching, because the result handler reads chooseType
                        // only once the user has picked someone.
                        this@PreviewChanageChatActivity.chooseType = value
                        startActivity11!!.launch(intent)
                    }

                    "pingwei" -> {
                        this@PreviewChanageChatActivity.updateData()
                    }
                    "赛制" -> {
                        //进入赛制选择
                        val intent =
                            Intent(this@PreviewChanageChatActivity, SaizhiCenterActivity::class.java)
                        // Passes the item's current saizhi_id; the returnData that comes back is
                        // handled by startActivityForChanage.
                        intent.putExtra("saizhiId", item.saizhi_id)

                        this@PreviewChanageChatActivity.startActivityForChanage!!.launch(intent)
                    }
                    "购买" -> {
                        // "pingwei" and "购买" need no request of their own here, only the partial
                        // refresh.
                        this@PreviewChanageChatActivity.updateData()
                    }

                }

            }


        })
        // The adapter gets its first data before it is attached, so the first layout already shows
        // the item.
        adapter!!.setData(subData)

        binding!!.recyclerView?.adapter = adapter

        // Unlike goChat, this always sends is_secret 1 and sends no title.
        binding!!.suiyiBtn.setOnClickListener {
            val intent =
                Intent(this, SimiChatActivity::class.java)
            intent.putExtra(
                "chanageId",
                subData!!.id
            )
            intent.putExtra("is_secret", 1)
            startActivity(intent)

        }

        // The yuyue button is shown for every item; only personal items get a listener, which
        // refreshes after a change.
        binding!!.yuyueBtn.visibility = View.VISIBLE
        binding!!.yuyueBtn.setChanageData(item)
        binding!!.yuyueBtn.setYuyues(item.yuyues)
        binding!!.yuyueBtn.setYuyue(item.isYuyue)

        // For personal items the apply button is hidden, so the apply state set below stays out of
        // sight.
        if(item.isPersonal==1){
            binding!!.applyBtn.visibility =View.GONE
            binding!!.yuyueBtn.setListener(object : OnItemClickListener {
                override fun onclick(type: String, value: Int) {
                    this@PreviewChanageChatActivity.updateData()

                }
            })
        }


        // is_organize has priority: even when canApply is 1, an organized item gets a disabled,
        // greyed button with its own label.
        if (item.is_organize == 1) {
            binding!!.applyBtn.setCanApply(0)
            binding!!.applyBtn.setBackgroundResource(R.drawable.button_grey_corner)
            binding!!.applyBtn.setTextColor(getColor(R.color.lightColor))
            binding!!.applyBtn.text = getString(R.string.surenjuwuxubaoming)

        } else if (item.canApply == 1) {
            // Sign-up is detected by scanning every apply entry for the current user's memberId;
            // any match gives 1, and an empty list gives 0.
            var isApply = 0
            item.apply.forEach {
                if (it.memberId == AppApplication.userinfo.id) {
                    isApply = 1
                }
            }
            binding!!.applyBtn.setSubData(item)
            binding!!.applyBtn.setJoin(isApply)
        } else {
            binding!!.applyBtn.setCanApply(0)
        }

        // A local timestamp captured by the listener below; every rebind creates a new listener
        // and starts it again at 0.
        var lastClickTime = 0L
        binding!!.goBtn.setOnClickListener {
            val currentTime = System.currentTimeMillis()
            // A tap less than 500 ms after the last recorded tap is dropped and also moves the
            // mark. With taps at 1000, 1300 and 1700 ms, only the first goes through: 300 ms and
            // then 400 ms after the moved mark.
            if (currentTime - lastClickTime < 500) {
                lastClickTime = System.currentTimeMillis()
                return@setOnClickListener
            } else {
                lastClickTime = System.currentTimeMillis()
            }
            // Personal items always open the personal channel; the password check below does not
            // apply to them.
            if (item.isPersonal == 1) {

                val intent =
                    Intent(this, PersonalChannelActivity::class.java)
                intent.putExtra(
                    "chanageId",
                    item!!.id
                )
                startActivityForNothing.launch(intent)

                return@setOnClickListener
            }
            // An empty password enters directly; otherwise the password dialog decides.
            if (util.isEmpty(item!!.password)) {
                val intent =
                    Intent(this, ChanageChatActivity::class.java)
                intent.putExtra(
                    "chanageId",
                    item!!.id
                )
                startActivityForNothing.launch(intent)
            } else {


                var dialog: AlertDialog? = null
                // The owner sees the password filled in, and everyone else starts with an empty
                // field. The returned dialog is stored so the listener can close it.
                dialog = util.popPass(
                    this,
                    "密码",
                    if (item!!.memberId == AppApplication.userinfo.id) item!!.password else "",
                    "进入",
                    object : OnPassClickListener {
                        override fun onclick(text: String) {
                            // Only an exact match enters and closes the dialog; a wrong entry does
                            // nothing and the dialog stays open.
                            if (text == item!!.password) {
                                val intent =
                                    Intent(
                                        this@PreviewChanageChatActivity,
                                        ChanageChatActivity::class.java
                                    )
                                intent.putExtra(
                                    "chanageId",
                                    item!!.id
                                )
                                startActivityForNothing.launch(intent)
                                dialog!!.dismiss()
                            }
                        }

                    })

            }

        }


        var isAuto = intent.getIntExtra("isAuto", 0)

        binding!!.share.setOnClickListener {
            showShare()
        }

        // The room id label is set here, so its text, size and bold style replace whatever the
        // layout defines.
        binding!!.roomId.visibility = View.VISIBLE
        binding!!.roomId.text = getString(R.string.fangjianid) + " :" + item!!.id
        binding!!.roomId!!.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13F)
        binding!!.roomId!!.typeface = Typeface.defaultFromStyle(Typeface.BOLD)



        // The edit and delete menu is only wired for the item's owner; for other users the button
        // keeps its layout visibility.
        if (item.memberId == AppApplication.userinfo.id) {
            binding!!.more.visibility = View.VISIBLE
            binding!!.more.setOnClickListener {
                showMenu()
            }
        }
        // This runs at the end of every bind, so with isShare=1 the share sheet opens on the first
        // bind and again whenever initData rebinds after an edit.
        if(intent.getIntExtra("isShare",0)==1){
            showShare()
        }


    }

    /**
     * The bottom sheet shows two labels, and the listener tells them apart by comparing the tapped
     * text with the same strings.
     */
    fun showMenu() {
        //底部菜单弹出
        util.popBottomView(
            this,
            arrayListOf(
                getString(R.string.bianji),
                getString(R.string.delete)
            ),
            object : OnItemClickListener {
                override fun onclick(text: String, value: Int) {
                    if (text == getString(R.string.delete)) {

                        // Deletion needs a second confirmation; only the positive button sends the
                        // request.
                        val alert = AlertDialog.Builder(this@PreviewChanageChatActivity)
                            .setNegativeButton(
                                getString(R.string.quxiao),
                                DialogInterface.OnClickListener { dialog, which ->
                                    dialog.dismiss()
                                })
                            .setPositiveButton(
                                getString(R.string.confirm),
                                DialogInterface.OnClickListener { dialog, which ->
                                    //删除
                                    Fuel.delete(UrlList.CHANAGE + "/" + subData.id)
                                        .responseObject<res_chanage> { request, response, result ->
                                            when (result) {
                                                is Result.Success -> {
                                                    // A 200 response closes the screen, and any other
                                                    // status or failure only shows a toast.
                                                    val (_, status, msg, data, token) = result.value
                                                    when (status) {
                                                        200 -> {
                                                            finish()
                                                        }
                                                        else -> {
                                                            myToast(msg)
                                                        }
                                                    }
                                                }

                                                is Result.Failure -> {
                                                    val ex = result.getException()
                                                    myToast(ex.localizedMessage)
                                                }
                                            }
                                        }
                                    // The dialog closes right after the request is issued, so the
                                    // result arrives after it is already gone.
                                    dialog.dismiss()
                                })
                            .setMessage(
                                getString(R.string.quedingshanchubianti)
                            ).show()
                    }
                    else if (text == getString(R.string.bianji)) {

                        // Editing opens the web page through startActivityEdit, so a RESULT_OK
                        // from it reruns initData and shows the edited item.
                        val intent =
                            Intent(
                                this@PreviewChanageChatActivity,
                                WebActivity::class.java
                            )
                        intent.putExtra("type", getString(R.string.saizhi))
                        // The full current item is sent as a Parcelable, together with its
                        // saizhiQuanziId and quanziType.
                        intent.putExtra("chanageData", this@PreviewChanageChatActivity.subData!! as Parcelable)
                        intent.putExtra("quanziId", this@PreviewChanageChatActivity.subData!!.saizhiQuanziId)
                        intent.putExtra("quanziType", this@PreviewChanageChatActivity.subData!!.quanziType)
                        startActivityEdit.launch(intent)

                    }
                }

            }
        )
    }

    /**
     * Each sheet entry is matched by its label text, so the labels built here must equal the
     * strings compared in the listener.
     */
    fun showShare(){
        util.popBottomViewImg(
            this,
            arrayListOf(
                selectitem(getString(R.string.zhuanfayonghu),0),
                selectitem(getString(R.string.zhuanfadongtai),0),
                selectitem("分享给微信好友",R.drawable.share_weixin),
                selectitem("分享到朋友圈",R.drawable.share_friends),
                selectitem("分享给qq好友",R.drawable.qq),
                selectitem("分享到qq空间",R.drawable.qq_zone)
            ),
            object : OnItemClickListener {
                override fun onclick(text: String, value: Int) {
                    // Both WeChat entries share the same link built from H5STATICDOMAIN and the
                    // item id, with the app logo as thumbnail. The friend entry passes false as
                    // the first flag and the timeline entry passes true.
                    if(text=="分享给微信好友"){
                        WXShareManager(this@PreviewChanageChatActivity).shareUrlToWX(false,AppConfig.H5STATICDOMAIN+"/chanage/share?chanageId="+this@PreviewChanageChatActivity.subData.id,BitmapFactory.decodeResource(this@PreviewChanageChatActivity.resources, R.drawable.logo),this@PreviewChanageChatActivity.subData.title,"分享了来自论否App的内容")
                    }else if(text=="分享给qq好友"){
                        // The QQ friend share sends req_type as an Int and a single image URL
                        // string.
                        val params=Bundle()
                        params.putInt("req_type",1)
                        params.putString("title",this@PreviewChanageChatActivity.subData.title)
                        params.putString("summary","来自论否 app的分享")
                        params.putString("targetUrl",AppConfig.H5STATICDOMAIN+"/chanage/share?chanageId="+this@PreviewChanageChatActivity.subData.id)
                        params.putString("imageUrl","https://statics.example/159187899110501_724@724")
                        params.putString("appName","论否 app")
                        Tencent.createInstance("QQ_APP_ID",this@PreviewChanageChatActivity,"tech.pelvira.www.nani.fileprovider").shareToQQ(this@PreviewChanageChatActivity,params,BaseUiListener())
                    }else if(text=="分享到qq空间"){
                        // The Qzone share sends req_type as the String "1" and the image as a
                        // one-element string list; both values are read by the Tencent SDK.
                        val params=Bundle()
                        params.putString("req_type","1")
                        params.putString("title",this@PreviewChanageChatActivity.subData.title)
                        params.putString("summary","来自论否 app的分享")
                        params.putString("targetUrl",AppConfig.H5STATICDOMAIN+"/chanage/share?chanageId="+this@PreviewChanageChatActivity.subData.id)
                        params.putString("appName","论否 app")
                        params.putStringArrayList("imageUrl",arrayListOf("https://statics.example/159187899110501_724@724"))
                        Tencent
                            .createInstance("QQ_APP_ID",this@PreviewChanageChatActivity,"tech.pelvira.www.nani.fileprovider")
                            .shareToQzone(this@PreviewChanageChatActivity,params,BaseUiListener());
                    }else if(text=="分享到朋友圈"){
                        WXShareManager(this@PreviewChanageChatActivity).shareUrlToWX(true,AppConfig.H5STATICDOMAIN+"/chanage/share?chanageId="+this@PreviewChanageChatActivity.subData.id,BitmapFactory.decodeResource(this@PreviewChanageChatActivity.resources, R.drawable.logo),this@PreviewChanageChatActivity.subData.title,"分享了来自论否App的内容")
                    }else if(text==getString(R.string.zhuanfayonghu)){
                        // Forwarding to a user sends the type "chanage", the item id as toId and
                        // the title as text.
                        val intent =
                            Intent(this@PreviewChanageChatActivity, ZhuanfaActivity::class.java)
                            intent.putExtra("type", "chanage")
                        intent.putExtra("toId",this@PreviewChanageChatActivity.subData.id)
                        intent.putExtra("text", this@PreviewChanageChatActivity.subData.title)
                        this@PreviewChanageChatActivity.startActivity(intent)
                    }else if(text==getString(R.string.zhuanfadongtai)){
                        val intent =
                            Intent(
                                this@PreviewChanageChatActivity,
                                WebActivity::class.java
                            )
                        // Forwarding to a post sends the item id and "chanage" as the transfer
                        // source; the "url" extra carries the title, not a link.
                        intent.putExtra("type", getString(R.string.fabudongtai))
                        intent.putExtra("transferId", this@PreviewChanageChatActivity.subData.id)
                        intent.putExtra("transferType", "chanage")
                        intent.putExtra("type", getString(R.string.fabudongtai))
                        intent.putExtra("url", this@PreviewChanageChatActivity.subData.title)
                        this@PreviewChanageChatActivity.startActivity(intent)
                    }
                }

            }
        )
    }

    /**
     * Empty: nothing needs to be undone after a presenter call ends.
     */
    override fun onFinnally() {

    }

}
