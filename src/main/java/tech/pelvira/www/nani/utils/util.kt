package tech.pelvira.www.nani.utils

import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.media.AudioManager
import android.media.MediaPlayer
import android.media.SoundPool
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.text.InputType
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.webkit.MimeTypeMap
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.ihidea.multilinechooselib.MultiLineChooseLayout
import kotlin.jvm.internal.Ref
import net.lucode.hackware.magicindicator.MagicIndicator
import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.adapters.SelectItemAdapter
import tech.pelvira.www.nani.intl.OnItemClickEdListener
import tech.pelvira.www.nani.intl.OnItemClickListener
import tech.pelvira.www.nani.intl.OnItemStatusClickListener
import tech.pelvira.www.nani.intl.OnPassClickListener
import tech.pelvira.www.nani.intl.OnReturnListener
import tech.pelvira.www.nani.models.urls.datamodel.keyvalues
import tech.pelvira.www.nani.models.urls.datamodel.selectitem
import tech.pelvira.www.nani.ui.activitys.GoldChongZhi
import tech.pelvira.www.nani.weiboapi.WBShareActivity
import tech.pelvira.www.nani.wxapi.WXPayEntryActivity
import tech.pelvira.www.nani.widget.InputView
import tech.pelvira.www.nani.widget.LoadingButton
import tech.pelvira.www.nani.widget.LoadingView
import tech.pelvira.www.nani.widget.LoginView
import tech.pelvira.www.nani.widget.TipView
import java.io.File
import java.io.FileOutputStream
import java.lang.ref.WeakReference
import java.security.MessageDigest

/**
 * The app's shared helpers: tips, bottom sheets and dialogs, the level and role names, gifts,
 * sounds, and a few file and bitmap tools.
 */
object util {

    /**
     * Shows msg in the TipView at the top of the front activity; type 1 gives the red background.
     * Calls from other threads are posted to the main thread.
     */
    fun showTip(msg: String?, type: Int = 0) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            Handler(Looper.getMainLooper()).post { showTip(msg, type) }
            return
        }
        TipView.getInstance(AppApplication.instance).show(msg ?: "", type)
    }

    /**
     * True for null, an empty text and an empty collection or map; any other object counts as
     * present.
     */
    fun isEmpty(value: Any?): Boolean {
        return when (value) {
            null -> true
            is CharSequence -> value.isEmpty()
            is Collection<*> -> value.isEmpty()
            is Map<*, *> -> value.isEmpty()
            else -> false
        }
    }

    /**
     * A bottom sheet listing texts, with the title context above them and a cancel row below.
     */
    fun popBottomView(activity: Activity, list: List<String>, listener: OnItemClickListener, context: String? = null): BottomSheetDialog {
        val items = ArrayList<selectitem>()
        for (text in list) {
            items.add(selectitem(text))
        }
        val bottomSheet = BottomSheetDialog(activity)
        bottomSheet.setContentView(listView(activity, SelectItemAdapter(activity, context, items, PopBottomClickListener(bottomSheet, listener))))
        bottomSheet.show()
        return bottomSheet
    }

    /**
     * The same sheet with an icon before each text.
     */
    fun popBottomViewImg(activity: Activity, list: ArrayList<selectitem>, listener: OnItemClickListener, context: String? = null): BottomSheetDialog {
        val bottomSheet = BottomSheetDialog(activity)
        bottomSheet.setContentView(listView(activity, SelectItemAdapter(activity, context, list, PopBottomImgClickListener(bottomSheet, listener))))
        bottomSheet.show()
        return bottomSheet
    }

    private fun listView(context: Context, adapter: RecyclerView.Adapter<*>): RecyclerView {
        val recyclerView = RecyclerView(context)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
        return recyclerView
    }

    /**
     * Shows view in a bottom sheet; a view still attached to an earlier sheet is moved over.
     */
    fun popBottomCustomView(activity: Activity, view: View, hasClose: Boolean = false): BottomSheetDialog {
        (view.parent as? ViewGroup)?.removeView(view)
        val bottomSheet = BottomSheetDialog(activity)
        if (hasClose) {
            // A close mark at the end of a row above the view.
            val content = LinearLayout(activity)
            content.orientation = LinearLayout.VERTICAL
            val close = TextView(activity)
            close.text = "✕"
            close.gravity = Gravity.END
            close.setPadding(dp2px(15, activity), dp2px(10, activity), dp2px(15, activity), 0)
            close.setOnClickListener { bottomSheet.dismiss() }
            content.addView(close)
            content.addView(view)
            bottomSheet.setContentView(content)
        } else {
            bottomSheet.setContentView(view)
        }
        bottomSheet.show()
        return bottomSheet
    }

    /**
     * A bottom sheet of choice chips; confirm hands the picked texts, in list order, to listener.
     */
    fun popBottomMultiView(activity: Activity, list: ArrayList<String>, listener: OnReturnListener): BottomSheetDialog {
        val view = View.inflate(activity, R.layout.multi_select, null)
        val chosen = HashSet<Int>()
        val flowLayout = view.findViewById<MultiLineChooseLayout>(R.id.flowLayout)
        flowLayout.setList(list)
        flowLayout.setOnItemClickListener { position, _ ->
            if (!chosen.remove(position)) {
                chosen.add(position)
            }
        }
        val bottomSheet = popBottomCustomView(activity, view)
        view.findViewById<View>(R.id.cancel).setOnClickListener { bottomSheet.dismiss() }
        view.findViewById<View>(R.id.agree).setOnClickListener {
            bottomSheet.dismiss()
            val arr = ArrayList<String>()
            for (i in list.indices) {
                if (chosen.contains(i)) {
                    arr.add(list[i])
                }
            }
            listener.onFinish(arr)
        }
        return bottomSheet
    }

    /**
     * An input dialog: title, the input holding text, and a loading button labelled btnText whose
     * tap hands the input to listener; cancelling it calls cancelListener. isNumber takes digits
     * only (a room id).
     */
    fun popPass(context: Context?, title: String, text: String, btnText: String, listener: OnPassClickListener, cancelListener: OnItemClickEdListener? = null, isNumber: Boolean = false): AlertDialog {
        val content = LinearLayout(context)
        content.orientation = LinearLayout.VERTICAL
        val padding = dp2px(20, context)
        content.setPadding(padding, padding, padding, padding)
        val input = InputView(context!!)
        input.binding.input.setText(text)
        if (isNumber) input.binding.input.inputType = InputType.TYPE_CLASS_NUMBER
        val button = LoadingButton(context)
        button.setText(btnText)
        content.addView(input)
        content.addView(button)
        val dialog = AlertDialog.Builder(context).setTitle(title).setView(content)
            .setOnCancelListener { cancelListener?.onclick() }
            .show()
        button.setOnClickListener {
            listener.onclick(input.binding.input.text.toString().trim(), WeakReference(button))
        }
        return dialog
    }

    fun popDialog(activity: Activity, title: String, content: String): AlertDialog {
        return AlertDialog.Builder(activity).setTitle(title).setMessage(content)
            .setPositiveButton("确定", null).show()
    }

    /**
     * The login sheet; it closes itself through ShowLoginStatusListener once the user is in.
     */
    fun showLogin(context: Context) {
        val dialog = Ref.ObjectRef<AlertDialog>()
        val loginView = LoginView(context)
        loginView.listener = ShowLoginStatusListener(dialog)
        dialog.element = AlertDialog.Builder(context).setView(loginView).show()
    }

    /**
     * The coin top-up panel in a bottom sheet; listener hears the new balance.
     */
    fun showChongzhi(context: Context, listener: OnItemStatusClickListener? = null) {
        val panel = GoldChongZhi(context)
        panel.listener = listener
        WXPayEntryActivity.setmListener(panel)
        val bottomSheet = BottomSheetDialog(context)
        bottomSheet.setContentView(panel)
        bottomSheet.show()
    }

    /**
     * Removes the LoadingView covering window, if one is shown.
     */
    fun hideLoading(window: Window) {
        val decorView = window.decorView as ViewGroup
        for (i in decorView.childCount - 1 downTo 0) {
            if (decorView.getChildAt(i) is LoadingView) {
                decorView.removeViewAt(i)
            }
        }
    }

    /**
     * The long-press menu of a picture at url: read a QR code in it, save it, or collect it.
     */
    fun ImageLong(context: Context?, url: String) {
        val activity = context as? Activity ?: ActivityUtil.getInstance().topActivity ?: return
        popBottomView(activity, listOf("识别二维码", "下载图片", "收藏图片"), ImageLongClickListener(url, activity))
    }

    fun bindViewPager2(magicIndicator: MagicIndicator, viewPager: ViewPager2) {
        viewPager.registerOnPageChangeCallback(BindViewPager2Callback(magicIndicator))
    }

    /**
     * The gifts, three pages of twelve in the gift panel, in price order: key is the name, value
     * the picture, extra the price in coins (5 and 15 take charm away, 20 and 33 are blind boxes),
     * str the animation in assets, or for a head frame (isHead) the frame's name.
     */
    val giftList = arrayListOf(
        keyvalues("鲜花", R.drawable.gift_1, 1),
        keyvalues("掌声", R.drawable.gift_2, 2, "zhangsheng.svga"),
        keyvalues("棒棒糖", R.drawable.gift_3, 3, "bangbangtang.svga"),
        keyvalues("鸡蛋", R.drawable.gift_4, 5, "jidan.svga"),
        keyvalues("点赞", R.drawable.gift_5, 6, "dianzan.svga"),
        keyvalues("咖啡", R.drawable.gift_6, 8, "kafei.svga"),
        keyvalues("奶茶", R.drawable.gift_7, 10, "naicha.svga"),
        keyvalues("番茄", R.drawable.gift_8, 15, "fanqie.svga"),
        keyvalues("奖杯", R.drawable.gift_9, 18, "jiangbei.svga"),
        keyvalues("装扮盲盒", R.drawable.gift_10, 20, "manghe.svga"),
        keyvalues("蛋糕", R.drawable.gift_11, 25, "dangao.svga"),
        keyvalues("话筒", R.drawable.gift_12, 28, "huatong.svga"),
        keyvalues("礼物盲盒", R.drawable.gift_13, 33, "manghe.svga"),
        keyvalues("锦旗", R.drawable.gift_14, 50, "jinqi.svga"),
        keyvalues("金话筒", R.drawable.gift_15, 52, "jinhuatong.svga"),
        keyvalues("辩手头冠", R.drawable.gift_16, 66, "touguan", isHead = true),
        keyvalues("跑车", R.drawable.gift_17, 88, "paoche.svga"),
        keyvalues("火箭", R.drawable.gift_18, 99, "huojian.svga"),
        keyvalues("游艇", R.drawable.gift_19, 128, "youting.svga"),
        keyvalues("皇冠", R.drawable.gift_20, 188, "huangguan", isHead = true),
        keyvalues("光环", R.drawable.gift_21, 199, "guanghuan", isHead = true),
        keyvalues("飞机", R.drawable.gift_22, 288, "feiji.svga"),
        keyvalues("烟花", R.drawable.gift_23, 333, "yanhua.svga"),
        keyvalues("城堡", R.drawable.gift_24, 520, "chengbao.svga"),
        keyvalues("星球", R.drawable.gift_25, 666, "xingqiu.svga"),
        keyvalues("宫殿", R.drawable.gift_26, 888, "gongdian.svga"),
        keyvalues("神龙", R.drawable.gift_27, 999, "shenlong.svga"),
        keyvalues("王座", R.drawable.gift_28, 1314, "wangzuo", isHead = true),
        keyvalues("银河", R.drawable.gift_29, 1888, "yinhe.svga"),
        keyvalues("论否之王", R.drawable.gift_30, 5200, "lunfouzhiwang", isHead = true)
    )

    /**
     * The gift costing money; an unknown price gives an unnamed entry with the first picture.
     */
    fun getGift(money: Int): keyvalues {
        return giftList.firstOrNull { it.extra == money } ?: keyvalues("", R.drawable.gift_1, money)
    }

    fun uriIsVideo(context: Context, uri: Uri): Boolean {
        val type = context.contentResolver.getType(uri)
            ?: MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(uri.toString()))
        return type != null && type.startsWith("video")
    }

    /**
     * n random letters and digits, e.g. for file names.
     */
    fun Random(n: Int): String {
        val chars = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789"
        val sb = StringBuilder()
        for (i in 0 until n) {
            sb.append(chars[kotlin.random.Random.nextInt(chars.length)])
        }
        return sb.toString()
    }

    private val duanwei = arrayOf("青铜段", "白银段", "黄金段", "铂金段", "钻石段", "大师段", "宗师段", "王者段")

    /**
     * A debater's certification level (bianshouLevel) as shown: 0 and 1 are the uncertified and
     * certified users, 2 to 9 the ranks from 青铜段 to 王者段 (higher levels stay 王者段).
     */
    fun filterJiaose(level: Int): String {
        return when {
            level <= 0 -> "非认证用户"
            level == 1 -> "认证用户"
            else -> duanwei[minOf(level - 2, duanwei.size - 1)]
        }
    }

    /**
     * The rank a room asks of its debaters: below 2 anyone may join, else that rank and above.
     */
    fun filterJiaoseChang(level: Int): String {
        return if (level < 2) "不限段位" else filterJiaose(level) + "及以上"
    }

    /**
     * A team's level as shown.
     */
    fun filterGroupLevel(level: Int): String {
        return "战队Lv$level"
    }

    private val levelBounds = intArrayOf(50, 200, 500, 1000, 2000, 4000, 8000, 16000)

    /**
     * The experience level: below 50 is Lv1, then 200, 500, 1000, 2000, 4000, 8000 and 16000
     * start Lv2 to Lv9.
     */
    fun filterLevel(jingyan: Int): String {
        return "Lv" + (levelBounds.count { jingyan >= it } + 1)
    }

    /**
     * What is left to the next level, e.g. 450 gives "距Lv4还需50经验"; Lv9 is the top.
     */
    fun filterLevel1(jingyan: Int): String {
        val next = levelBounds.firstOrNull { jingyan < it } ?: return "已满级"
        return "距Lv" + (levelBounds.indexOf(next) + 2) + "还需" + (next - jingyan) + "经验"
    }

    fun getNavigationBarHeight(context: Context): Int {
        if (!DeviceUtil.checkDeviceHasNavigationBar(context)) {
            return 0
        }
        val id = context.resources.getIdentifier("navigation_bar_height", "dimen", "android")
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }

    fun shareWb(activity: Activity, url: String, title: String) {
        val intent = Intent(activity, WBShareActivity::class.java)
        intent.putExtra("url", url)
        intent.putExtra("title", title)
        activity.startActivity(intent)
    }

    /**
     * True when url is a whole web address (with its http or https scheme).
     */
    fun getCompleteUrl(url: String): Boolean {
        return url.startsWith("http://") || url.startsWith("https://")
    }

    fun viewToBitmap(view: View): Bitmap {
        val bitmap = Bitmap.createBitmap(maxOf(view.width, 1), maxOf(view.height, 1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return bitmap
    }

    /**
     * Writes bitmap as a PNG named name into the app's picture folder; its path, or null when the
     * write fails.
     */
    fun saveBitmap(name: String, bitmap: Bitmap, context: Context): String? {
        val file = saveBitmapFile(name, bitmap, context) ?: return null
        return file.absolutePath
    }

    fun saveBitmapFile(name: String, bitmap: Bitmap, context: Context): File? {
        return try {
            val dir = context.getExternalFilesDir("pictures") ?: context.filesDir
            val file = File(dir, name)
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            file
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Puts bitmap into the phone's gallery.
     */
    fun saveImageToGallery(context: Context, bitmap: Bitmap) {
        val values = ContentValues()
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "nani_" + System.currentTimeMillis() + ".png")
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png")
        val uri = context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
        if (uri == null) {
            showTip("保存失败")
            return
        }
        context.contentResolver.openOutputStream(uri)?.use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        showTip("保存成功")
    }

    /**
     * The folder downloaded voices are kept in.
     */
    fun getAudioCacheDir(context: Context): File {
        val dir = File(context.cacheDir, "audio")
        dir.mkdirs()
        return dir
    }

    /**
     * The path of the file behind uri (copied into the cache when it has none).
     */
    fun getRealPathFromURI(context: Context, uri: Uri): String {
        return UriTool.getFileByUri(context, uri)?.absolutePath ?: ""
    }

    fun myMD5(text: String): String {
        val digest = MessageDigest.getInstance("MD5").digest(text.toByteArray())
        val sb = StringBuilder()
        for (b in digest) {
            sb.append(String.format("%02x", b))
        }
        return sb.toString()
    }

    fun getVersion(context: Context): String {
        return try {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
        } catch (e: Exception) {
            ""
        }
    }

    private var soundPool: SoundPool? = null
    private val soundIds = HashMap<Int, Int>()

    @Synchronized
    private fun playRaw(context: Context, resId: Int) {
        val sp = soundPool ?: SoundPool(5, AudioManager.STREAM_ALARM, 5).also {
            soundPool = it
            it.setOnLoadCompleteListener { pool, sampleId, _ ->
                pool.play(sampleId, 0.6f, 0.6f, 1, 0, 1.0f)
            }
        }
        val loadedId = soundIds[resId]
        if (loadedId != null) {
            sp.play(loadedId, 0.6f, 0.6f, 1, 0, 1.0f)
        } else {
            soundIds[resId] = sp.load(context, resId, 1)
        }
    }

    fun playTips(context: Context) = playRaw(context, R.raw.tips)

    fun playDaojishi5(context: Context) = playRaw(context, R.raw.daojishi5)

    fun playDaojishi30(context: Context) = playRaw(context, R.raw.daojishi30)

    fun playDanci(context: Context) = playRaw(context, R.raw.danci)

    fun playFinish(context: Context) = playRaw(context, R.raw.finish)

    /**
     * The cue that a speaker's turn begins.
     */
    fun playFayan(context: Context) = playRaw(context, R.raw.tips)

    private var tipsPlayer: MediaPlayer? = null

    /**
     * Plays a stage's spoken tip from its mp3 address; a new stage stops the previous one.
     */
    fun playTips1(context: Context, mp3: String, id: Int) {
        tipsPlayer?.release()
        val player = MediaPlayer()
        tipsPlayer = player
        try {
            player.setDataSource(context, Uri.parse(mp3))
            player.setOnPreparedListener { it.start() }
            player.prepareAsync()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
