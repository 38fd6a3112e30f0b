/*
 * Sends form data to the server, first uploading any attached images, voice clips or videos to the
 * media host through a Qiniu UploadManager. Each upload asks /uploadToken for a token, and Fuel
 * hands the reply to a response parser and a handler. The handler gets the files, the file name
 * and other state boxed in Ref cells, along with the caller's listener, which later gets the
 * resulting list or content text. Requests with no media call Fuel directly and report to the
 * delegate through success and failure handlers, then onFinnally. The delegate is reached only
 * through a WeakReference, so every callback is skipped once it is gone.
 */
package tech.pelvira.www.nani.presenters

import android.graphics.BitmapFactory
import android.net.Uri
import android.provider.MediaStore
import android.util.Log
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.Method
import com.github.kittinunf.fuel.core.response
import com.github.kittinunf.result.failure
import com.github.kittinunf.result.success
import com.google.gson.Gson
import com.qiniu.android.common.FixedZone
import com.qiniu.android.storage.Configuration
import com.qiniu.android.storage.UploadManager
import java.io.File
import java.lang.ref.WeakReference
import kotlin.jvm.internal.Ref
import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.config.AppConfig
import tech.pelvira.www.nani.intl.OnReturnListener
import tech.pelvira.www.nani.intl.OnReturnStringListener
import tech.pelvira.www.nani.intl.presenterRe
import tech.pelvira.www.nani.service.SocketService
import tech.pelvira.www.nani.utils.UriTool
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.videocompressor.VideoCompress

/**
 * The delegate is held weakly, so every call goes through delegate.get()?. and does nothing after
 * the screen is collected.
 */
class SubmitPresenter(val delegate: WeakReference<presenterRe>) {

    /** The form the older chat screens call: the delegate itself, held weakly all the same. */
    constructor(delegate: presenterRe) : this(WeakReference(delegate))

    /**
     * Chooses the upload by type. An empty file list finishes the listener at once with an empty
     * list, and an unknown type reports a failure and does the same. Otherwise a file name is
     * built, a token is requested, and the reply goes to the type's handler with a fresh
     * UploadManager.
     */
    fun uploadQiniu(
        type: String,
        files: MutableList<File>,
        list1: ArrayList<String> = ArrayList(),
        seconds: String = "",
        listener: OnReturnListener,
        isLoading: Boolean = true
    ) {
        when {
            // This check comes before the type check, so an empty list finishes even when type is
            // empty or unknown, and no token is requested.
            files.size == 0 -> listener.onFinish(ArrayList())
            type == "image" -> {
                // Only the first file is decoded, and only to read its pixel size for the name;
                // decodeFile gives null for a file it cannot read as an image.
                val bitmap = BitmapFactory.decodeFile(files[0].path)
                Log.e("files[0].path", files[0].path)
                // On an unreadable image the listener is still finished with an empty list, so the
                // caller is not left waiting.
                if (util.isEmpty(bitmap)) {
                    delegate.get()?.onFail("创建文件失败")
                    listener.onFinish(ArrayList())
                    return
                }
                val height: Int
                val width: Int
                height = bitmap.height
                width = bitmap.width
                // the file name carries the image size as _width@height
                var token_filename =
                    System.currentTimeMillis().toString() + files.size + AppApplication.userinfo.id + "_" + width + "@" + height

                // As a worked name, time 1234 with 2 files and user id 7 for a 640x480 picture
                // gives "123427_640@480".
                Fuel.get("/uploadToken", listOf("filename" to token_filename, "type" to "audio")).response(
                    UploadImageResponse(
                        Gson()
                    ),
                    UploadImageHandler(
                        uploadManager(),
                        files,
                        ref(token_filename),
                        this,
                        listener,
                        ref(files),
                        ref(list1),
                        type,
                        seconds,
                        isLoading
                    )
                )
            }
            type == "voice" -> {
                // Voice names end in the clip length instead of a size: time 1234, 1 file, user 7
                // and "5" seconds give "123417_5".
                var token_filename =
                    System.currentTimeMillis().toString() + files.size + AppApplication.userinfo.id + "_" + seconds

                Fuel.get("/uploadToken", listOf("filename" to token_filename, "type" to "audio")).response(
                    UploadVoiceResponse(
                        Gson()
                    ),
                    UploadVoiceHandler(
                        uploadManager(),
                        files,
                        ref(token_filename),
                        this,
                        listener,
                        isLoading
                    )
                )
            }
            type == "video" -> {

                var token_filename = System.currentTimeMillis().toString() + files.size + AppApplication.userinfo.id
                var gen_filename = System.currentTimeMillis().toString() + files.size + AppApplication.userinfo.id
                // The loading indicator is shown here whatever isLoading says; isLoading is only
                // passed on to the handler.
                delegate.get()?.onLoading("上传发布中", 0.0f)

                // Only gen_filename goes in the token request, but the handler receives both
                // names.
                Fuel.get("/uploadToken", listOf("filename" to gen_filename)).response(
                    UploadVideoResponse(
                        Gson()
                    ),
                    UploadVideoHandler(
                        uploadManager(),
                        files,
                        ref(token_filename),
                        this,
                        listener,
                        ref(gen_filename), isLoading
                    )
                )

            }
            else -> {
                delegate.get()?.onFail("上传类型不存在")
                listener.onFinish(ArrayList())
            }
        }
    }

    /**
     * The older form, which also took the member's upload token; each upload now asks
     * /uploadToken for its own.
     */
    fun uploadQiniu(
        type: String,
        token: String,
        files: List<File>,
        list1: ArrayList<String>,
        seconds: String,
        listener: OnReturnListener
    ) = uploadQiniu(type, files.toMutableList(), list1, seconds, listener)

    /**
     * Uploads the files as images. The listener gets the params, the url and the starting file
     * count in an IntRef.
     */
    fun submitUserInfo(
        url: String,
        params: List<Pair<String, Any?>>,
        files: MutableList<File>,
        method: Method = Method.POST,
        ran: ArrayList<String> = ArrayList()
    ) {
        uploadQiniu(
            "image",
            files,
            listener = SubmitUserInfoListener(params, intRef(files.size), this, url)
        )

    }

    /**
     * The older screens' name for submitWithImgsNew.
     */
    fun submitWithImgs(url: String, params: List<Pair<String, Any?>>, files: List<File>) =
        submitWithImgsNew(url, params, files)

    /**
     * Works out the media kind from params and uploads the files before the listener submits to
     * url; isLoading is passed through to the handlers.
     */
    fun submitWithImgsNew(
        url: String,
        params: List<Pair<String, Any?>>,
        files: List<File>,
        isLoading: Boolean = true,
        method: Method = Method.POST,
        ran: ArrayList<String> = ArrayList()
    ) {
        SocketService.instance.connect()

        var type = ""
        var seconds: String = ""

        // Any of the four keys can name the kind, and a later match overrides an earlier one.
        // "image" selects image, and "audio" or "voice" selects voice. Anything else leaves type
        // empty, which uploadQiniu treats as an unknown type unless there are no files.
        params.forEach {
            if (it.first == "type" || it.first == "contentType" || it.first == "textType" || it.first == "conditionType") {
                if (it.second == "image") {
                    type = "image"
                } else if (it.second == "audio" || it.second == "voice") {
                    type = "voice"
                }
            }
            if (it.first == "seconds") {
                // A null value becomes the text "null" here.
                seconds = it.second.toString()
            }
        }


        // The uploads take files off the list as they go, so they work on a copy.
        uploadQiniu(
            type,
            files.toMutableList(),
            listener = SubmitWithImgsNewListener(params, intRef(files.size), this, url),
            seconds = seconds, isLoading = isLoading
        )


    }

    /**
     * Turns the Uri into a file and uploads it as a video, without compressing it first.
     */
    fun submitWithVideo(
        url: String,
        uri: Uri,
        params: List<Pair<String, Any?>>,
        method: Method = Method.POST
    ) {
        SocketService.instance.connect()
        val file: File? = UriTool.getFileByUri(AppApplication.instance.applicationContext, uri)
        // When the Uri yields no file, nothing is uploaded and the delegate is not told.
        file?.let { it ->
            uploadQiniu(
                "video",
                (arrayListOf<File>(it)),
                listener = SubmitWithVideoListener(params, url, method, this)
            )
        }
    }

    /**
     * 获取绝对路径
     *
     */
    fun getRealPathFromURI(contentUri: Uri): String? {
        var res: String? = null
        // Asks the content resolver for the DATA column of the Uri. The result is null when the
        // query gives no cursor or no rows, and getColumnIndexOrThrow throws if the column is
        // absent.
        val proj = arrayOf(MediaStore.Video.Media.DATA)
        val cursor = AppApplication.instance.applicationContext.getContentResolver().query(contentUri, proj, null, null, null)
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                val column_index = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA)
                res = cursor.getString(column_index)
            }
            // The cursor is closed whether or not a row was found.
            cursor.close()
        }
        return res
    }

    /**
     * Compresses the video into the app's external "apk" folder, then uploads the compressed copy;
     * the delegate sees progress from both stages.
     */
    fun submitWithVideoNew(
        url: String,
        uri: Uri,
        params: List<Pair<String, Any?>>,
        method: Method = Method.POST
    ) {
        SocketService.instance.connect()
        // The !! throws when getExternalFilesDir gives null.
        val dirPath = AppApplication.instance.applicationContext.getExternalFilesDir("apk")!!.absolutePath
        if (!File(dirPath).exists()) {
            delegate.get()?.onFail("创建文件失败")
            return
        }
        // The compressed output goes in that folder under a name from util.Random(10).
        val path = dirPath + File.separator + util.Random(10)
        delegate.get()?.onLoading("处理视频", 0.0f)
        val file: File? = UriTool.getFileByUri(AppApplication.instance.applicationContext, uri)
        VideoCompress.compressVideoMedium(file?.path, path, object : VideoCompress.CompressListener {

            override fun onStart() {
                delegate.get()?.onLoading("处理视频", 100f)

            }

            // The upload starts only after compression succeeds, and it reads the compressed file
            // at path rather than the source.
            override fun onSuccess() {
                val file = File(path)

                uploadQiniu(
                    "video",
                    (arrayListOf<File>(file)),
                    listener = SubmitWithVideoNewListener(params, url, this@SubmitPresenter)
                )
            }

            // A failed compression only shows a tip; the delegate gets neither onFail nor
            // onFinnally from here.
            override fun onFail() {
                util.showTip("加载视频失败")
            }

            override fun onProgress(percent: Float) {
                delegate.get()?.onLoading("压缩视频", percent)
            }
        })


    }

    fun submit(url: String, params: List<Pair<String, Any?>>) {
        SocketService.instance.connect()

        // Each of result.success and result.failure runs its handler only for its own outcome, so
        // exactly one of them fires, and onFinnally runs after either.
        Fuel.post(url, params).response(SubmitResponse(Gson())) { _, _, result ->
            result.success(
                SubmitSuccessHandler(
                    result,
                    this
                )
            )
            result.failure(SubmitFailureHandler(this))
            delegate.get()?.onFinnally()
        }
    }

    /**
     * Follows the same pattern as submit, with PUT and its own parser and handlers.
     */
    fun submitPut(url: String, params: List<Pair<String, Any?>>) {
        SocketService.instance.connect()

        Fuel.put(url, params).response(SubmitPutResponse(Gson())) { _, _, result ->
            result.success(
                SubmitPutSuccessHandler(
                    result,
                    this
                )
            )
            result.failure(SubmitPutFailureHandler(this))
            delegate.get()?.onFinnally()

        }
    }

    /**
     * Follows the same pattern with DELETE; params default to an empty list.
     */
    fun submitDelete(url: String, params: List<Pair<String, Any?>> = ArrayList()) {
        SocketService.instance.connect()

        Fuel.delete(url, params).response(SubmitDeleteResponse(Gson())) { _, _, result ->
            result.success(
                SubmitDeleteSuccessHandler(
                    result,
                    this
                )
            )
            result.failure(SubmitDeleteFailureHandler(this))
            delegate.get()?.onFinnally()

        }


    }

    /**
     * Follows the same POST pattern as submit, with its own parser and handlers.
     */
    fun submitWithNoImg(url: String, params: List<Pair<String, Any?>>) {
        SocketService.instance.connect()


        Fuel.post(url, params).response(SubmitWithNoImgResponse(Gson())) { _, _, result ->
            result.success(
                SubmitWithNoImgSuccessHandler(
                    result,
                    this
                )
            )
            result.failure(
                SubmitWithNoImgFailureHandler(
                    this
                )
            )
            delegate.get()?.onFinnally()
        }
    }

    /**
     * Takes the text from the "content" param and uploads the non-null images before the listener
     * submits to url.
     */
    fun submitWithArtImgs(
        url: String,
        params: List<Pair<String, Any?>>,
        imgs: List<Pair<String, File?>>,
        // The editor screens pass their videos too; BaseArticleActivity hands none, and only
        // pictures go up here.
        videos: List<Pair<String, File?>> = ArrayList()
    ) {

        var content = ""
        // The last "content" pair wins, and with none the content stays empty.
        params.forEach {
            if (it.first == "content") {
                content = it.second.toString()
            }
        }

        // The listener gets the content text once the images are handled, or right away when there
        // are none.
        // An entry with no file has nothing to upload.
        val files = ArrayList(imgs.mapNotNull { (key, file) -> file?.let { Pair(key, it) } })
        uploadArtQiniu(files, content, SubmitWithArtImgsListener(params, url, this))

    }

    /**
     * Uploads the first image of imgs. The handler gets the whole list and the current content in
     * Ref cells, along with the listener.
     */
    fun uploadArtQiniu(
        imgs: ArrayList<Pair<String, File>>,
        content: String,
        listener: OnReturnStringListener
    ) {
        when {
            // With no images, the listener gets the content unchanged right away, and nothing is
            // requested.
            imgs.size == 0 -> listener.onFinish(content)
            else -> {
                var currentContent = content

                if (imgs.size > 0) {
                    val img = imgs[0].second
                    val bitmap = BitmapFactory.decodeFile(img?.path)
                    // On an unreadable image the delegate gets onFail and onFinnally, but the
                    // listener is not called.
                    if (bitmap == null) {
                        delegate.get()?.onFail("创建文件失败")
                        delegate.get()?.onFinnally()
                        return
                    }
                    val height: Int
                    val width: Int
                    height = bitmap.height
                    width = bitmap.width
                    // As a worked name, time 1234 with 3 images left and user 7 for an 800x600
                    // picture gives "123437_800@600".
                    var token_filename =
                        System.currentTimeMillis().toString() + imgs.size + AppApplication.userinfo.id + "_" + width + "@" + height

                    Fuel.get(
                        "/uploadToken",
                        listOf("filename" to token_filename)
                    ).response(
                        UploadArtResponse(
                            Gson()
                        ),
                        UploadArtHandler(
                            uploadManager(),
                            imgs,
                            ref(token_filename),
                            ref(currentContent),
                            listener,
                            this
                        )
                    )
                }

            }
        }

    }


}

// The upload handlers share what the next upload needs in Ref cells.
internal fun <T> ref(value: T) = Ref.ObjectRef<T>().apply { element = value }
/**
 * ObjectRef and IntRef are mutable one-field boxes, so each holder of the same box sees any change
 * made to element.
 */
internal fun intRef(value: Int) = Ref.IntRef().apply { element = value }

/** The uploads go to the media host at AppConfig.DOMAIN, which takes Qiniu's form upload. */
internal fun uploadManager() = UploadManager(
    Configuration.Builder().zone(FixedZone(arrayOf(AppConfig.DOMAIN.substringAfter("://"))))
        .useHttps(AppConfig.DOMAIN.startsWith("https")).build()
)
