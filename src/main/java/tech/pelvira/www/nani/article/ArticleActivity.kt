/*
 * An Android screen for writing or editing an article in the Aztec rich-text editor, with a
 * background image, a tag and two switches. initData picks the starting content from one of three
 * places: an article passed in the intent, a saved draft row from DraftBoxDao, or remembered
 * Preference values. Picked gallery images go into the editor with a simulated progress overlay.
 * On submit, local image sources in the HTML are swapped for random tokens, and the files are
 * compressed by Luban on an IO thread. The result is then posted through SubmitPresenter, whose
 * onSuccess/onFail/onFinnally callbacks end the flow. Leaving through the back icon or back key
 * calls zancun, which can offer to store unsaved new content as a draft.
 */
package tech.pelvira.www.nani.article

import android.content.DialogInterface
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupMenu

import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.app.ActivityCompat

import com.kyleduo.switchbutton.SwitchButton

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.lang.ref.WeakReference
import java.util.Random

import org.greenrobot.eventbus.EventBus
import org.wordpress.android.util.ImageUtils
import org.wordpress.aztec.Aztec
import org.wordpress.aztec.AztecAttributes
import org.wordpress.aztec.AztecExceptionHandler
import org.wordpress.aztec.AztecText
import org.wordpress.aztec.IHistoryListener
import org.wordpress.aztec.ITextFormat
import org.wordpress.aztec.demo.MediaToolbarGalleryButton
import org.wordpress.aztec.glideloader.GlideImageLoader
import org.wordpress.aztec.plugins.CssUnderlinePlugin
import org.wordpress.aztec.plugins.IMediaToolbarButton
import org.wordpress.aztec.plugins.shortcodes.CaptionShortcodePlugin
import org.wordpress.aztec.plugins.wpcomments.HiddenGutenbergPlugin
import org.wordpress.aztec.plugins.wpcomments.WordPressCommentsPlugin
import org.wordpress.aztec.plugins.wpcomments.toolbar.MoreToolbarButton
import org.wordpress.aztec.plugins.wpcomments.toolbar.PageToolbarButton
import org.wordpress.aztec.source.SourceViewEditText
import org.wordpress.aztec.toolbar.AztecToolbar
import org.wordpress.aztec.toolbar.IAztecToolbarClickListener
import org.xml.sax.Attributes

import com.luck.picture.lib.entity.LocalMedia

import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.base.BaseActivity
import tech.pelvira.www.nani.config.AppConfig
import tech.pelvira.www.nani.intl.OnSelect
import tech.pelvira.www.nani.intl.presenterRe
import tech.pelvira.www.nani.models.dao.DraftBoxDao
import tech.pelvira.www.nani.models.urls.datamodel.argument
import tech.pelvira.www.nani.models.urls.datamodel.draftbox
import tech.pelvira.www.nani.models.urls.datamodel.noticeEvent
import tech.pelvira.www.nani.models.urls.datamodel.returnData
import tech.pelvira.www.nani.presenters.SubmitPresenter
import tech.pelvira.www.nani.WebActivity
import tech.pelvira.www.nani.utils.GlideUtil
import tech.pelvira.www.nani.utils.MediaUtil
import tech.pelvira.www.nani.utils.Preference
import tech.pelvira.www.nani.utils.UriTool
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.widget.LoadingButton
import tech.pelvira.www.nani.widget.MyTextView

import top.zibin.luban.Luban

class ArticleActivity : BaseActivity(), AztecText.OnMediaDeletedListener,
    IAztecToolbarClickListener, IHistoryListener, ActivityCompat.OnRequestPermissionsResultCallback, View.OnTouchListener,AztecText.OnImeBackListener, AztecText.OnImageTappedListener,presenterRe {


    private val MEDIA_CAMERA_PHOTO_PERMISSION_REQUEST_CODE = 1001
    private val MEDIA_CAMERA_VIDEO_PERMISSION_REQUEST_CODE = 1002
    private val MEDIA_PHOTOS_PERMISSION_REQUEST_CODE = 1003
    private val MEDIA_VIDEOS_PERMISSION_REQUEST_CODE = 1004

    private val REQUEST_MEDIA_CAMERA_PHOTO = 2001
    private val REQUEST_MEDIA_CAMERA_VIDEO = 2002
    private val REQUEST_MEDIA_PHOTO = 2003
    private val REQUEST_MEDIA_VIDEO = 2004

    private var mediaFile: String? = null

    private var mediaMenu: PopupMenu? = null

    /**
     * True only in landscape, set by initData and onConfigurationChanged. hideActionBarIfNeeded
     * does nothing while this is false.
     */
    private var mHideActionBarOnSoftKeyboardUp: Boolean = false

    /**
     * A guess at keyboard state, not a measured value. It is set true on a touch release in the
     * editor and false on IME back, back press and onPause.
     */
    private var mIsKeyboardOpen: Boolean = false

    /**
     * Created at the end of initData, together with invalidateOptionsRunnable. onUndoEnabled and
     * onRedoEnabled use both, so history callbacks must not arrive before initData finishes.
     */
    private lateinit var invalidateOptionsHandler: Handler

    private lateinit var invalidateOptionsRunnable: Runnable

    /**
     * Set only by showMediaUploadDialog. onSaveInstanceState records whether it is showing, so
     * onRestoreInstanceState can show it again.
     */
    private var mediaUploadDialog: androidx.appcompat.app.AlertDialog? = null

    /**
     * Built in initData from the visual editor, the source editor and the toolbar. Every editor
     * access in this class goes through it, so nothing may touch it before initData runs.
     */
    protected lateinit var aztec: Aztec

    /**
     * Path of the most recently picked gallery item, overwritten on each pass of the selection
     * loop.
     */
    internal lateinit var mediaPath: String

    /**
     * Registered in initData. A RESULT_OK reply writes the returned "tag" extra both to the tag
     * label and to tagP.
     */
    lateinit var startActivityForTag: ActivityResultLauncher<Intent>

    /**
     * Registered in initData. A RESULT_OK reply loads the returned "url" into the background view
     * and stores it in both chooseBack and backImgP.
     */
    lateinit var startActivityForImg: ActivityResultLauncher<Intent>

    var url = ""

    /**
     * The article being edited; an id of 0 means a new article. initData replaces it with the
     * intent extra, and a draft can overwrite its fields. zancun compares the current screen
     * against it.
     */
    var data = argument()

    var defaultTag = ""

    /**
     * URL of the chosen background image. It is sent as "backImg" on submit, stored as imgLists in
     * drafts, and compared with data.backImg to detect changes.
     */
    var chooseBack = ""

    /**
     * Row id of the draft this screen was opened from, or 0. That row is deleted after a
     * successful publish and replaced when the draft is saved again.
     */
    var draftId = 0

    /**
     * Comes from the intent and may be overwritten from a draft. It is sent with the submit
     * request and kept in saved drafts, as argusId is.
     */
    var subjectId = 0

    /**
     * These four Preference delegates remember the last switch, tag and background choices. They
     * are read only when a fresh article opens without a draft, and written whenever those choices
     * change.
     */
    private var isPinglunP by Preference("isPinglun", 0)

    private var isPublicP by Preference("isPublic", 0)

    private var tagP by Preference("tag", "")

    private var backImgP by Preference("backImg", "")

    var argusId = 0


    override fun getLayoutId(): Int {
        return R.layout.activity_article
    }

    override fun beforeMediaDeleted(attributes: AztecAttributes) {
        super.beforeMediaDeleted(attributes)
    }

    /**
     * The keyboard was closed with back, so the action bar hidden for landscape typing is brought
     * back.
     */
    override fun onImeBack() {
        mIsKeyboardOpen = false
        showActionBarIfNeeded()
    }

    override fun onToolbarExpandButtonClicked() {
    }

    override fun onToolbarCollapseButtonClicked() {
    }

    override fun onToolbarFormatButtonClicked(format: ITextFormat, isKeyboardShortcut: Boolean) {

        // Shows the name of the tapped format as a tip; formatting itself is applied by the
        // toolbar.
        util.showTip(format.toString())
    }

    override fun onToolbarHeadingButtonClicked() {

    }

    override fun onToolbarListButtonClicked() {

    }

    override fun onToolbarMediaButtonClicked(): Boolean {
        return false // return false if you have not consumed the event
    }

    override fun onToolbarHtmlButtonClicked() {
        // HTML mode stays off while any media upload is in progress.
        val attrPredicate = object : AztecText.AttributePredicate {
            override fun matches(attrs: Attributes): Boolean {
                return attrs.getIndex(ATTR_UPLOAD) > -1
            }
        }

        val attrs = aztec.visualEditor.getAllElementAttributes(attrPredicate)
        if (attrs.isNotEmpty()) {
            util.showTip("正在上传")
        } else {
            aztec.toolbar.toggleEditorMode()
        }
    }


    /**
     * Scales the bitmap so its longest side fits maxImagesWidth, then inserts it with fresh
     * attributes and starts the progress simulation. insertImage must run before
     * insertMediaAndSimulateUpload, because that step finds the new span by its id attribute.
     */
    internal fun insertImageAndSimulateUpload(imageBitmap: Bitmap?, mediaPath: String) {
        // - scale bitmap on longest side
        // - insert image with a random id and simulate its upload in the text view

        val imageBitmap = ImageUtils.getScaledBitmapAtLongestSide(
            imageBitmap,
            aztec.visualEditor.maxImagesWidth
        )

        val (mediaId, attrs) = generateAttributesForMedia(mediaPath, false)

        // start image upload simulation
        aztec.visualEditor.insertImage(BitmapDrawable(resources, imageBitmap), attrs)

        insertMediaAndSimulateUpload(mediaId, attrs)
        // After the insert, the toolbar switches out of media mode.
        aztec.toolbar.toggleMediaToolbar()
    }


    /**
     * Returns a random id and a new attribute set for one media element. The id comes from
     * nextInt(Integer.MAX_VALUE), so it is a decimal string from 0 to 2147483646. For example, a
     * draw of 42 gives src=mediaPath, id="42" and uploading="true". The video attribute is added
     * only when isVideo is true.
     */
    private fun generateAttributesForMedia(mediaPath: String, isVideo: Boolean): Pair<String, AztecAttributes> {
        val mediaId = Random().nextInt(Integer.MAX_VALUE).toString()

        val attrs = AztecAttributes()
        attrs.setValue(ATTR_SRC, mediaPath)
        attrs.setValue(ATTR_ID, mediaId)
        attrs.setValue(ATTR_UPLOAD, "true")

        // The only call in this class passes false, so the play-icon branch in
        // insertMediaAndSimulateUpload is reached only through this flag.
        if (isVideo) attrs.setValue("video", "true")

        return Pair(mediaId, attrs)
    }

    /**
     * Layer 0 is a black fill at alpha 128 of 255, which is about half dark. Layer 1 is a
     * horizontal progress drawable at the top edge. The runnable posted below sets layer 1's level
     * from a shared counter, then adds 2000 to it. Drawable levels run 0 to 10000. Runs at 0, 2,
     * 4, 6 and 8 seconds show levels 0, 2000, 4000, 6000 and 8000. After the fifth run the counter
     * reaches 10000, so uploading is removed and the overlays are cleared.
     */
    private fun insertMediaAndSimulateUpload(mediaId: String, attrs: AztecAttributes) {
        val attrPredicate = object : AztecText.AttributePredicate {
            override fun matches(attrs: Attributes): Boolean {
                return attrs.getValue("id") == mediaId
            }
        }

        aztec.visualEditor.setOverlay(attrPredicate, 0, ColorDrawable(Color.argb(128, 0, 0, 0)), Gravity.FILL)
        // Attributes are written back after each setOverlay so the span matching this id picks up
        // the change.
        aztec.visualEditor.updateElementAttributes(attrPredicate, attrs)

        val pd = AppCompatResources.getDrawable(this, android.R.drawable.progress_horizontal)!!
        // Width 0 and height 4 px. The horizontal fill gravity stretches the bar across the image,
        // so only its height matters here.
        pd.setBounds(0, 0, 0, 4)

        aztec.visualEditor.setOverlay(attrPredicate, 1, pd, Gravity.FILL_HORIZONTAL or Gravity.TOP)
        aztec.visualEditor.updateElementAttributes(attrPredicate, attrs)
        // A main-looper handler, so every progress step touches the editor on the UI thread.
        val handler = Handler(Looper.getMainLooper())

        // Captured and changed by the runnable, so the five posted runs share one counter rather
        // than each starting at 0.
        var progress = 0
        val progressRunnable = Runnable {
            aztec.visualEditor.setOverlayLevel(attrPredicate, 1, progress)
            aztec.visualEditor.updateElementAttributes(attrPredicate, attrs)
            aztec.visualEditor.resetAttributedMediaSpan(attrPredicate)
            progress += 2000

            // Once the counter reaches 10000, uploading is removed. That lets
            // onToolbarHtmlButtonClicked switch to HTML mode again.
            if (progress >= 10000) {
                attrs.removeAttribute(attrs.getIndex(ATTR_UPLOAD))
                aztec.visualEditor.clearOverlays(attrPredicate)

                // A video element loses its flag and gets a centered play icon in place of the
                // cleared overlays.
                if (attrs.hasAttribute("video")) {
                    attrs.removeAttribute(attrs.getIndex("video"))
                    aztec.visualEditor.setOverlay(attrPredicate, 0, AppCompatResources.getDrawable(this, android.R.drawable.ic_media_play), Gravity.CENTER)
                }
                aztec.visualEditor.updateElementAttributes(attrPredicate, attrs)
            }
        }
        handler.post(progressRunnable)
        handler.postDelayed(progressRunnable, 2000)
        handler.postDelayed(progressRunnable, 4000)
        handler.postDelayed(progressRunnable, 6000)
        handler.postDelayed(progressRunnable, 8000)

        // Redraws the editor once, after the first progress step has been posted.
        aztec.visualEditor.refreshText()
    }




    override fun onImageTapped(attrs: AztecAttributes, naturalWidth: Int, naturalHeight: Int) {

    }

    override fun onMediaDeleted(attrs: AztecAttributes) {

    }

    override fun onLoading(title: String, num: Float) {

    }

    override fun onFail(msg: String) {
        // Only shows the message; the loading state on the submit button is cleared in onFinnally.
        util.showTip(msg)
    }
    /**
     * Runs after a successful publish. A failed draft deletion only shows a tip and does not stop
     * the rest. The new article id goes back to the caller as "articleId" with RESULT_OK. EventBus
     * subscribers get a "needRefresh" notice before the screen closes.
     */
    override fun onSuccess(item: returnData) {
        if (draftId != 0) {
            val dao = DraftBoxDao()

            if (!dao.deletedraftbox("id = ${draftId}"))
                util.showTip("草稿清理失败")
        }
        util.showTip("发布成功")
        val returnIntent = Intent()
        returnIntent.putExtra("articleId",item.id)
        setResult(RESULT_OK, returnIntent)
        EventBus.getDefault().post(noticeEvent("needRefresh"))
        finish()
    }
    override fun onFinnally() {
        // Clears the loading state that the submit subscriber sets before calling the presenter.
        findViewById<LoadingButton>(R.id.submitBtn).setLoading(false)
    }

    /**
     * Returns true only when the save-draft dialog was shown; the dialog's buttons then decide
     * whether to close. False tells the caller to close now. Only new articles (data.id == 0) can
     * be saved. A draft whose argumentId is nonzero was turned into an edit in initData, so it
     * returns false here.
     */
    fun zancun(): Boolean {
        //确认是否保存
        if (data?.id==0) {
            var content = aztec.visualEditor.toFormattedHtml()
            // All five values must equal those loaded into data and chooseBack in initData:
            // content, both switches, tag and background. Only then does it treat the screen as
            // unchanged and close without asking.
            if (data?.conditionText==content&&data.isPublic==(if (findViewById<SwitchButton>(R.id.isPublic).isChecked) 1 else 0)&&data.tag==findViewById<MyTextView>(R.id.tagT).text.toString()&&data.isPinglun==(if (findViewById<SwitchButton>(R.id.isPinglun).isChecked) 1 else 0)&&data.backImg==chooseBack)
                return false
            val draftDao = DraftBoxDao()
            // Empty HTML deletes the draft this screen came from, if any, instead of offering to
            // save.
            if (content == "") {
                if (draftId != 0) {
                    if (!draftDao.deletedraftbox("id = ${draftId}"))
                        util.showTip("草稿清理失败")
                }
                return false
            }
            // Negative closes without saving and positive saves, then closes. Dismissing the
            // dialog any other way leaves the activity open.
            AlertDialog.Builder(this)
                .setMessage("是否将刚编辑的内容暂存草稿箱")
                .setNegativeButton(
                    "放弃",
                    object : DialogInterface.OnClickListener {
                        override fun onClick(dialog: DialogInterface, which: Int) {
                            finish()
                        }

                    })
                .setPositiveButton(
                    "确定",
                    object :
                        DialogInterface.OnClickListener {
                        override fun onClick(di: DialogInterface, i: Int) {
                            // The HTML is read again when the button is pressed rather than
                            // reusing the earlier value.
                            val content = aztec.visualEditor.toFormattedHtml()
                            if (content=="") {
                                if (draftId != 0) {
                                    if (draftDao.deletedraftbox("id = ${draftId}")) {
                                        util.showTip("草稿清理成功")
                                    }
                                }
                                return
                            }
                            // The old draft row is deleted before the new one is added, so saving
                            // replaces it rather than adding a second row. If the delete fails, it
                            // returns early, nothing is saved and the activity stays open.
                            if (draftId != 0) {
                                if (!draftDao.deletedraftbox("id = ${draftId}")) {
                                    util.showTip("草稿清理失败")
                                    return
                                }
                            }
                            // The field mapping mirrors what initData reads back from a draft:
                            // argumentType holds the isPinglun switch, imgLists the background
                            // URL, title the tag text and argumentId the article id.
                            val obj = draftbox()
                            obj.content =  content
                            obj.type = "argument"
                            obj.typeS = 1
                            obj.isPublic = if (findViewById<SwitchButton>(R.id.isPublic).isChecked) 1 else 0
                            obj.argumentType =
                                if (findViewById<SwitchButton>(R.id.isPinglun).isChecked) 1 else 0
                            obj.imgLists = chooseBack
                            obj.subjectId = subjectId
                            obj.chooseReasonTypeId = argusId
                            obj.title = findViewById<MyTextView>(R.id.tagT).text.toString()
                            obj.argumentId = data?.id?:0
                            if (draftDao.adddraftbox(obj))
                                util.showTip("草稿已保存")
                            else
                                util.showTip("草稿保存失败")
                            // Closes whether or not adddraftbox succeeded; the tip above is the
                            // only sign of failure.
                            finish()
                        }
                    })
                .show()
            return true
        }
        return false
    }

    /**
     * The order matters here. Both result launchers are registered before the activity starts, as
     * the Activity Result API requires. aztec is built before HTML is loaded or any listener reads
     * it. The history handler is created last.
     */
    override fun initData() {

        startActivityForTag = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult ->
            if (result.resultCode == RESULT_OK) {
                // A local that shadows the activity's data field; a missing extra gives an empty
                // tag.
                val data: Intent? = result.data
                val receivedString = data?.getStringExtra("tag") ?: ""

                findViewById<MyTextView>(R.id.tagT).text = receivedString
                tagP = receivedString
            }
        }


        startActivityForImg = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult ->
            if (result.resultCode == RESULT_OK) {
                val data: Intent? = result.data
                val receivedString = data?.getStringExtra("url") ?: ""

                GlideUtil.loadImage(this, receivedString, findViewById(R.id.imgView), true, 0, 20)
                chooseBack = receivedString
                backImgP = receivedString
            }
        }


        // A missing "extraKey" extra gives a new argument(), so the id check below decides whether
        // this is an edit or a new article.
        data = intent.getParcelableExtra("extraKey")?: argument()

        draftId = intent.getIntExtra("draftId",0)

        subjectId = intent.getIntExtra("subjectId",0)

        argusId = intent.getIntExtra("argusId",0)

        // On back, the action bar is restored first. The callback then disables itself and
        // dispatches back again, so the next handler or the default action runs instead of
        // re-entering this one. It is re-enabled for the next press.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                mIsKeyboardOpen = false
                showActionBarIfNeeded()
                // Disable this OnBackPressedCallback to let the normal back navigation handle it
                isEnabled = false
                onBackPressedDispatcher.onBackPressed()
                isEnabled = true
            }
        })

        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE)
            mHideActionBarOnSoftKeyboardUp = true

        // The view named title is the visual body editor passed to Aztec.with; contentSrc is the
        // HTML source view.
        val title: AztecText = findViewById(R.id.aztec)

        val contentSrc: SourceViewEditText = findViewById(R.id.source)

        val toolbar: AztecToolbar = findViewById(R.id.formatting_toolbar)

        title.setTextColor(getColor(R.color.mainBlack))

        toolbar.enableMediaMode(false)

        // A media toolbar button that opens the photo picker. Each selected item's path is parsed
        // as a Uri, decoded into a bitmap, and inserted with its own simulated upload.
        val mediaToolbarGalleryButton = MediaToolbarGalleryButton(toolbar).apply {
            this.setMediaToolbarButtonClickListener(object :  IMediaToolbarButton.IMediaToolbarClickListener {
                override fun onClick(view: View) {
                    MediaUtil.openPhotoes(this@ArticleActivity, null, object : OnSelect {
                        override fun onclick(arr:  ArrayList<LocalMedia>) {
                            for (item in arr) {
                            item?.let {
                                mediaPath = it.path
                                // openInputStream can return null. use then yields null, so a null
                                // bitmap reaches insertImageAndSimulateUpload. use also closes the
                                // stream after decoding.
                                val selectedImage = contentResolver.openInputStream(Uri.parse(mediaPath))
                                val bmp = BitmapFactory.Options()
                                bmp.inDensity = 160
                                val imageBitmap = selectedImage?.use { BitmapFactory.decodeStream(it,null,bmp) }
                                insertImageAndSimulateUpload(imageBitmap, mediaPath)

                                }
                            }
                        }
                    }, 9)
                }
            })
        }

        // This activity is registered as the listener for IME back, touch, history, image taps and
        // media deletion. The gallery button is added as a plugin so it appears in the media
        // toolbar.
        aztec = Aztec.with(title, contentSrc, toolbar, this)
            .setImageGetter(GlideImageLoader(this))
            .setOnImeBackListener(this)
            .setOnTouchListener(this)
            .setHistoryListener(this)
            .setOnImageTappedListener(this)
            .addOnMediaDeletedListener(this)
            .addPlugin(WordPressCommentsPlugin(title))
            .addPlugin(MoreToolbarButton(title))
            .addPlugin(PageToolbarButton(title))
            .addPlugin(CaptionShortcodePlugin(title))
            .addPlugin(HiddenGutenbergPlugin(title))
            .addPlugin(mediaToolbarGalleryButton)


        // shouldLog returns true for every throwable; onDestroy turns this logging off again.
        aztec.visualEditor.enableCrashLogging(object :
            AztecExceptionHandler.ExceptionHandlerHelper {
            override fun shouldLog(ex: Throwable): Boolean {
                return true
            }
        })

        aztec.visualEditor.setCalypsoMode(false)
        // sourceEditor is nullable on Aztec, hence the safe call; both editors get the same mode.
        aztec.sourceEditor?.setCalypsoMode(false)
        val draftDao = DraftBoxDao()
        // Three starting states. A passed-in article with a nonzero id fills the screen directly.
        // Otherwise a draftId loads the draft row. With neither, defaults come from preferences
        // and the intent.
        if (data?.id!=0) {
            aztec.visualEditor.fromHtml(data.conditionText)
            findViewById<SwitchButton>(R.id.isPinglun).isChecked = data.isPinglun==1
            findViewById<SwitchButton>(R.id.isPublic).isChecked = data.isPublic==1
            findViewById<MyTextView>(R.id.tagT).text = data?.tag
            GlideUtil.loadImage(this, data.backImg, findViewById(R.id.imgView), true, 0, 20)
            chooseBack = data.backImg
        } else {
            if (draftId != 0) {
                // When several rows come back, the last one is used. An empty result leaves the
                // editor blank and chooseBack as "".
                val result = draftDao.querydraftbox(mapOf("id" to draftId))
                if (result.size > 0) {
                    data.conditionText = result[result.size-1].content
                    data.isPinglun = result[result.size-1].argumentType
                    data.isPublic = result[result.size-1].isPublic
                    data.tag = result[result.size-1].title
                    data.backImg = result[result.size-1].imgLists
                    // The draft's argumentId becomes data.id, so a draft of an existing article
                    // reopens as an edit and submits with that id.
                    data.id = result[result.size-1].argumentId
                    subjectId = result[result.size-1].subjectId
                    argusId = result[result.size-1].chooseReasonTypeId
                    chooseBack = data.backImg
                    aztec.visualEditor.fromHtml(data.conditionText)
                    findViewById<SwitchButton>(R.id.isPinglun).isChecked = data.isPinglun==1
                    findViewById<SwitchButton>(R.id.isPublic).isChecked = data.isPublic==1
                    findViewById<MyTextView>(R.id.tagT).text = data.tag
                    GlideUtil.loadImage(this, data.backImg, findViewById(R.id.imgView), true, 0, 20)
                    chooseBack = data.backImg
                }
            } else {
                // For the tag, the intent's "tag" extra comes first, then tagP, then a fixed
                // default label. The background uses backImgP, or a static image under
                // AppConfig.getSTATICURL() when none is saved.
                findViewById<SwitchButton>(R.id.isPinglun).isChecked = isPinglunP==1
                findViewById<SwitchButton>(R.id.isPublic).isChecked = isPublicP==1
                defaultTag = intent.getStringExtra("tag")?:""
                if (defaultTag != "") {
                    findViewById<MyTextView>(R.id.tagT).text = defaultTag
                } else  {
                    if (util.isEmpty(tagP)) {
                        findViewById<MyTextView>(R.id.tagT).text = "日常心事"
                    } else  {
                        findViewById<MyTextView>(R.id.tagT).text = tagP
                    }
                }
                if (util.isEmpty(backImgP)) {
                    val url = AppConfig.getSTATICURL() + "/static/noteback13.jpg"
                    GlideUtil.loadImage(this, url, findViewById(R.id.imgView), true, 0, 20)
                    chooseBack = AppConfig.getSTATICURL() + "/static/noteback13.jpg"
                } else {
                    GlideUtil.loadImage(this, backImgP, findViewById(R.id.imgView), true, 0, 20)
                    chooseBack = backImgP
                }
            }
        }


        // These listeners are attached after the switches were set above. Loading an article or
        // draft therefore does not overwrite the remembered preference values.
        findViewById<SwitchButton>(R.id.isPublic).setOnCheckedChangeListener { _, _ ->
            isPublicP = if (findViewById<SwitchButton>(R.id.isPublic).isChecked) 1 else 0
        }
        findViewById<SwitchButton>(R.id.isPinglun).setOnCheckedChangeListener  { _, _ ->
            isPinglunP = if (findViewById<SwitchButton>(R.id.isPinglun).isChecked) 1 else 0
        }
        aztec.addPlugin(CssUnderlinePlugin())


        // When zancun shows the dialog, the dialog decides whether to close; otherwise the screen
        // closes at once.
        findViewById<ImageView>(R.id.back).setOnClickListener {
            if (!zancun())
                finish()
        }
        // Both pickers open WebActivity with type and titles extras; the replies arrive at the
        // launchers registered at the top of initData.
        findViewById<ImageView>(R.id.imgBtn).setOnClickListener {
            val intent = Intent(this, WebActivity::class.java)
            intent.putExtra("type", "选择背景图")
            intent.putExtra("titles", "选择背景图")
            startActivityForImg.launch(intent)
        }
        findViewById<LinearLayout>(R.id.tagBtn).setOnClickListener {
            val intent = Intent(this, WebActivity::class.java)
            intent.putExtra("type", "选择笔记标签")
            intent.putExtra("titles", "选择标签")
            startActivityForTag.launch(intent)
        }


        findViewById<LoadingButton>(R.id.submitBtn).setOnClickListener {

            var content = aztec.visualEditor.toFormattedHtml()


            // This counts the characters of the HTML string, tags included. For example,
            // "<p>hi</p>" counts as 9.
            if (content.length < 20) {
                util.showTip("内容不能少于20个字符")
                return@setOnClickListener
            }



            // 检索 <img src="xxx"> 和 <img id="104" src="xxx"> 和 <br><img src="xxx> 所有匹配的结果
            val inputString = content

            // regex2 catches img tags whose first attribute is src, and regex3 catches those with
            // a numeric id before src. Group 1 of both is the src value. The two match sequences
            // are concatenated.
            val regex2 = Regex("<img src=\"([^\"]+)\"")
            val regex3 = Regex("<img id=\"[0-9]*\" src=\"([^\"]+)\"")

            // 提取所有匹配的结果

            var result = regex2.findAll(inputString) + regex3.findAll(inputString)
            val uris = ArrayList<File?>()
            val urlResult = ArrayList<Pair<String,File?>>()
            for (matchResult in result) {

                val value = matchResult.groupValues
                if (value.size > 1) {
                    var uri = Uri.parse(value[1])
                    // Only sources that UriTool turns into a File are replaced; any other src
                    // stays in the content unchanged.
                    var ff = UriTool.getFileByUri(this, uri)
                    if (ff != null) {
                        // Each local src becomes a random token from util.Random, and replace
                        // swaps every occurrence. The token is paired with a null file that is
                        // filled after compression, so urlResult and uris stay in the same order.
                        var newUrl = util.Random(15)
                        urlResult.add(Pair(newUrl, null))
                        uris.add(ff)
                        content =
                            content.replace(value[1], newUrl)
                    }
                }
            }

            // Luban's get() compresses synchronously, so it runs on the IO scheduler and the
            // result comes back on the main thread. The i-th compressed file is paired with the
            // i-th token. An error shows a tip and nothing is submitted.
            Flowable.just(uris)
                .observeOn(Schedulers.io()) // 在IO线程进行处理
                .map { list ->
                    // 在这里进行列表处理
                    Luban.with(this)
                        .load(list)
                        .get()
                }
                .observeOn(AndroidSchedulers.mainThread()) // 在主线程进行UI更新
                .subscribe({ list ->

                    for (i in 0..list.size - 1) {
                        urlResult.set(i, Pair(urlResult[i].first,list[i]))
                    }

                    // The button loads from here until onFinnally. The presenter gets a
                    // WeakReference to this activity.
                    val submitBtn = findViewById<LoadingButton>(R.id.submitBtn)
                    submitBtn.setLoading(true)
                    // The content field carries the tokenized HTML, and urlResult sends each
                    // compressed file with the token that replaced its src.
                    SubmitPresenter(WeakReference(this)).submitWithArtImgs(
                        "/postArticle", listOf(
                            "id" to data?.id,
                            "subjectId" to subjectId,
                            "argusId" to argusId,
                            "backImg" to chooseBack,
                            "tag" to findViewById<MyTextView>(R.id.tagT).text.toString(),
                            "isPublic" to if (findViewById<SwitchButton>(R.id.isPublic).isChecked) 1 else 0,
                            "isPinglun" to if (findViewById<SwitchButton>(R.id.isPinglun).isChecked) 1 else 0,
                            "content" to content
                        ),
                        urlResult
                    )
                }, { util.showTip("图片处理失败") })
        }

        invalidateOptionsHandler = Handler(Looper.getMainLooper())

        // Rebuilding the options menu reruns onPrepareOptionsMenu, which refreshes the undo and
        // redo enabled states.
        invalidateOptionsRunnable = Runnable {
            invalidateOptionsMenu()
        }

        aztec.visualEditor.requestFocus()

    }

    /**
     * For the back key, a false from zancun lets the default handling close the screen.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return if (keyCode == KeyEvent.KEYCODE_BACK ) {
            if (!zancun()) {
                super.onKeyDown(keyCode, event)
            } else {
                // The draft dialog is showing; keep the activity open.
                true
            }
        } else {
            super.onKeyDown(keyCode, event)
        }
    }

    override fun onPause() {
        super.onPause()
        // Leaving the screen is treated as closing the keyboard, so the action bar is not hidden
        // on return.
        mIsKeyboardOpen = false
    }

    override fun onResume() {
        super.onResume()
        showActionBarIfNeeded()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with enableCrashLogging in initData.
        aztec.visualEditor.disableCrashLogging()
    }


    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)


        // Landscape arms hiding and applies it at once if the keyboard is marked open; portrait
        // disarms it and shows the bar.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mHideActionBarOnSoftKeyboardUp = true
            hideActionBarIfNeeded()
        } else {
            mHideActionBarOnSoftKeyboardUp = false
            showActionBarIfNeeded()
        }
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // initialize the source editor history
        aztec.initSourceEditorHistory()

        // A missing key reads as false, so the dialog is shown again only if it was showing when
        // state was saved.
        if (savedInstanceState.getBoolean(KEY_IS_MEDIA_UPLOAD_DIALOG_VISIBLE, false)) {
            showMediaUploadDialog()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mediaUploadDialog?.let { if (it.isShowing) outState.putBoolean(KEY_IS_MEDIA_UPLOAD_DIALOG_VISIBLE, true) }
    }

    private fun isHardwareKeyboardPresent(): Boolean {
        // Check if device has a hardware keyboard attached.
        val config = resources.configuration
        // KEYBOARD_NOKEYS means no hardware keyboard; any other value counts as one being present.
        return config.keyboard != Configuration.KEYBOARD_NOKEYS
    }

    private fun hideActionBarIfNeeded() {
        val actionBar = supportActionBar

        // Return if there's no action bar set to be hidden, there's a hardware keyboard,
        // or the orientation is wrong.
        if (actionBar == null || isHardwareKeyboardPresent() || !mHideActionBarOnSoftKeyboardUp || !mIsKeyboardOpen) {
            return
        }
        if (actionBar.isShowing) {

            actionBar.hide()
        }
    }

    private fun showActionBarIfNeeded() {
        val actionBar = supportActionBar

        if (actionBar != null && !actionBar.isShowing) {
            actionBar.show()
        }
    }

    override fun onTouch(view: View, event: MotionEvent): Boolean {
        // Only a finger lift counts, since that is when the editor would bring up the soft
        // keyboard.
        if (event.action == MotionEvent.ACTION_UP) {
            mIsKeyboardOpen = true
            hideActionBarIfNeeded()
        }

        // Don't consume the touch event.
        return false
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_main, menu)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Undo and redo go to whichever editor is visible. The method returns true for every item,
     * including any it does not handle.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.undo -> {
                if (aztec.visualEditor.visibility == View.VISIBLE) aztec.visualEditor.undo()
                else aztec.sourceEditor?.undo()
            }

            R.id.redo -> {
                if (aztec.visualEditor.visibility == View.VISIBLE) aztec.visualEditor.redo()
                else aztec.sourceEditor?.redo()
            }
        }
        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {

        // The enabled states come only from the visual editor's history, even while the source
        // editor is showing.
        menu?.findItem(R.id.redo)?.isEnabled = aztec.visualEditor.history.redoValid()
        menu?.findItem(R.id.undo)?.isEnabled = aztec.visualEditor.history.undoValid()

        return super.onPrepareOptionsMenu(menu)
    }

    override fun onUndo() {
    }


    override fun onRedo() {
    }


    /**
     * Any pending menu refresh is cancelled before a new one is posted after the medium animation
     * time. A burst of history changes therefore triggers one invalidateOptionsMenu.
     */
    override fun onUndoEnabled() {
        invalidateOptionsHandler.removeCallbacks(invalidateOptionsRunnable)

        invalidateOptionsHandler.postDelayed(
            invalidateOptionsRunnable,
            resources.getInteger(android.R.integer.config_mediumAnimTime).toLong()
        )
    }

    override fun onRedoEnabled() {
        invalidateOptionsHandler.removeCallbacks(invalidateOptionsRunnable)

        invalidateOptionsHandler.postDelayed(
            invalidateOptionsRunnable,
            resources.getInteger(android.R.integer.config_mediumAnimTime).toLong()
        )
    }


    /**
     * A null listener means the button only dismisses the dialog. The dialog is shown only from
     * onRestoreInstanceState.
     */
    private fun showMediaUploadDialog() {
        val builder = androidx.appcompat.app.AlertDialog.Builder(this)

        builder.setMessage("正在上传")

        builder.setPositiveButton("取消上传", null)

        mediaUploadDialog = builder.create()
        mediaUploadDialog?.show()
    }

    companion object {
        private const val KEY_IS_MEDIA_UPLOAD_DIALOG_VISIBLE = "isMediaUploadDialogVisible"

        /**
         * Marks media whose simulated upload is still running. insertMediaAndSimulateUpload
         * removes it, and onToolbarHtmlButtonClicked checks for it.
         */
        private const val ATTR_UPLOAD = "uploading"
        private const val ATTR_ID = "id"
        private const val ATTR_SRC = "src"
    }
}
