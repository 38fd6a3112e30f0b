/*
 * Gathers a note's category, header image and title, validates them, then compresses the image and
 * uploads it. getCategory fetches the tag list over HTTP and wires a chooser dialog that sets
 * category_id. onActivityResult stores the picked image in fileUri. The next-step click handler
 * set up in initData reads both fields, compresses the image with Luban on an IO thread and passes
 * the result to SubmitPresenter.uploadQiniu. The presenter's callbacks clear the submit button's
 * loading state and show the next-step button again.
 */
package tech.pelvira.www.nani.ui.fragments.article

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.github.kittinunf.fuel.core.response
import com.github.kittinunf.result.Result
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ihidea.multilinechooselib.MultiLineChooseLayout
import com.zhihu.matisse.Matisse
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.Reader
import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.base.BaseFragment
import tech.pelvira.www.nani.intl.OnReturnListener
import tech.pelvira.www.nani.intl.presenterRe
import tech.pelvira.www.nani.models.urls.datamodel.article
import tech.pelvira.www.nani.models.urls.datamodel.returnData
import tech.pelvira.www.nani.models.urls.net.res_tag
import tech.pelvira.www.nani.presenters.SubmitPresenter
import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.WebActivity
import tech.pelvira.www.nani.utils.AppUtil
import tech.pelvira.www.nani.utils.MediaUtil
import tech.pelvira.www.nani.utils.UriTool
import tech.pelvira.www.nani.widget.LoadingButton
import tech.pelvira.www.nani.widget.MyTextView
import tech.pelvira.www.nani.widget.TipView
import top.zibin.luban.Luban

class PreviewArticleFragment : BaseFragment(), presenterRe {
    /**
     * Set only in initData when the host is a WebActivity; while it is null, the callbacks that
     * use it change no views.
     */
    var parentActivity: WebActivity? = null
    /**
     * 0 means no category chosen yet, and the next-step handler refuses to continue while it stays
     * 0.
     */
    var category_id = 0
    /**
     * Filled from the image picker result; the upload cannot start until it is non-null.
     */
    var fileUri: Uri? = null

    /**
     * If either the host activity or the button is missing, the loading reset is skipped and only
     * the toast is shown.
     */
    override fun onFail(msg: String) {
        super.onFail(msg)
        myToast(msg)
        parentActivity?.let {
            it.findViewById<LoadingButton>(R.id.submitBtn)?.setLoading(false)
        }
    }

    override fun onSuccess(item: returnData) {
        super.onSuccess()
        Toast.makeText(AppApplication.instance.applicationContext, "发布成功", Toast.LENGTH_SHORT).show()
    }

    /**
     * Restores both controls the next-step handler changes: it stops the submit button's loading
     * state and makes the next-step button visible again.
     */
    override fun onFinnally() {
        super.onFinnally()
        parentActivity?.let {
            it.findViewById<LoadingButton>(R.id.submitBtn)?.setLoading(false)
        }
        parentActivity?.let {
            it.findViewById<MyTextView>(R.id.nextStep)?.visibility = View.VISIBLE
        }
    }

    /**
     * Built on first access with this fragment as the presenterRe that receives its callbacks.
     */
    val delegate: SubmitPresenter by lazy {
        SubmitPresenter(this)
    }

    override fun initView(): View {
        return View.inflate(activity, R.layout.fragment_preview_article, null)
    }

    fun getCategory() {
        // The response body is parsed into res_tag by Gson through a custom deserializer, and the
        // lambda receives the success or failure Result.
        Fuel.get(UrlList.ARTICLETITLE).response(object : ResponseDeserializable<res_tag> {
            override fun deserialize(reader: Reader): res_tag {
                return Gson().fromJson<res_tag>(
                    reader,
                    object : TypeToken<res_tag>() {}.type
                )
            }
        }) { req, res, result ->
            when (result) {
                is Result.Success -> {
                    val item = result.value
                    // Only status 200 with a non-empty list builds the chooser. Another status
                    // shows the server's msg through TipView, and an empty list shows a toast.
                    if (item.status == 200) {
                        if (item.data.size > 0) {
                            // If the fragment is no longer attached, context is null and nothing
                            // is built.
                            context?.let { ctx ->
                                val categoryList = item.data

                                // Labels are added in the same order as categoryList, so the index
                                // the chooser reports maps straight back to the same tag.
                                val list = arrayListOf<String>()
                                for (tag in categoryList) {
                                    list.add(tag.tag)
                                }
                                val view = View.inflate(ctx, R.layout.single_select, null)
                                view.findViewById<MultiLineChooseLayout>(R.id.flowLayout)
                                    .setList(list)
                                // Captured by both listeners; it stays null until the first dialog
                                // is shown.
                                var alertD: AlertDialog? = null
                                view.findViewById<MultiLineChooseLayout>(R.id.flowLayout)
                                    .setOnItemClickListener { index, label ->
                                        category_id = categoryList[index].id
                                        requireView().findViewById<MyTextView>(R.id.category)
                                            .text = categoryList[index].tag
                                        alertD?.let {
                                            it.dismiss()
                                        }
                                    }
                                // The tap handler is attached only after a successful load, so the
                                // dialog can only be opened once categories exist.
                                requireView().findViewById<MyTextView>(R.id.category)
                                    .setOnClickListener {
                                        // Hides the keyboard and clears focus from any field being
                                        // edited before the dialog opens.
                                        activity?.let { activity ->
                                            activity.currentFocus?.let { focused ->
                                                AppUtil.hideInputMethod(ctx, focused)
                                                focused.clearFocus()
                                            }

                                        }
                                        // The chooser view is reused, so detach it from any previous dialog first
                                        if (view.parent != null) {
                                            (view.parent as ViewGroup).removeView(view)
                                        }
                                        // Each tap builds a new dialog and replaces alertD, so the
                                        // item listener always dismisses the most recent one.
                                        alertD = AlertDialog.Builder(context!!)
                                            .setView(view)
                                            .setNegativeButton("取消") { _, _ ->
                                            }.show()
                                    }

                            }
                        } else {
                            myToast("没有数据")
                        }
                    } else {
                        TipView.getInstance()?.show(item.msg, 1)
                    }
                }
                is Result.Failure -> {
                    val ex = result.error
                    // A network failure and a server failure are told apart only by whether the
                    // exception message contains this host-resolution text.
                    if (ex.localizedMessage?.contains("Unable to resolve host") == true) {
                        myToast("网络可能断开了")
                    } else {
                        myToast("服务器开小差了")
                    }
                }
            }
        }
    }

    /**
     * Starts the category request first, then makes the header area open the photo picker through
     * MediaUtil.
     */
    override fun initData() {
        activity?.let {
            getCategory()
            if (it is WebActivity) {
                parentActivity = it
            }
            requireView().findViewById<ConstraintLayout>(R.id.headView).setOnClickListener { _ ->
                MediaUtil.openPhotoes(it, this, 1)
            }

            // Unlike the `is` check above, this cast is unconditional and throws if the host is
            // not a WebActivity.
            val webActivity = it as WebActivity
            webActivity.findViewById<MyTextView>(R.id.nextStep)?.visibility = View.VISIBLE
            webActivity.findViewById<MyTextView>(R.id.nextStep)?.setOnClickListener { _ ->
                var titles = requireView().findViewById<EditText>(R.id.text).text.toString()
                // Checks run in order: category, image, empty title, title over 100 characters,
                // then upload token. The first one that fails shows a toast and stops, so a
                // 101-character title is rejected even when everything else is set.
                if (category_id == 0) {
                    myToast("选择笔记类别")
                    return@setOnClickListener
                }
                if (fileUri == null) {
                    myToast("选择笔记头图")
                    return@setOnClickListener

                }

                if (titles.isEmpty()) {
                    myToast("笔记标题未填")
                    return@setOnClickListener
                }
                if (titles.length > 100) {
                    myToast("笔记标题超过100字符")
                    return@setOnClickListener
                }

                // The login check only compares uploadToken to the empty string.
                if (AppApplication.userinfo.uploadToken == "") {
                    myToast("尚未登录")
                    return@setOnClickListener
                }

                // The button is hidden while compression and upload run, so the note cannot be
                // submitted again during that time.
                webActivity.findViewById<MyTextView>(R.id.nextStep)?.visibility = View.GONE
                // A Uri that cannot be resolved to a file ends the click here, shows the next-step
                // button again, and nothing is uploaded.
                val path: File =
                    UriTool.getFileByUri(it, fileUri!!)
                        ?: run {
                            webActivity.findViewById<MyTextView>(R.id.nextStep)?.visibility = View.VISIBLE
                            return@setOnClickListener
                        }
                // Compress the header image off the main thread, then upload it
                Flowable.just(arrayListOf(path))
                    .observeOn(Schedulers.io())
                    .map { files ->
                        Luban.with(context).load(files).get()
                    }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ list: List<File> ->
                        delegate.uploadQiniu("image", AppApplication.userinfo.uploadToken ?: "", list, arrayListOf(), "", object :
                            OnReturnListener {
                            // Receives the uploaded file URLs from the presenter.
                            override fun onFinish(arr: ArrayList<String>) {
                                // An empty list is treated as a failed upload. Otherwise the first
                                // URL becomes the header image.
                                if (arr.size > 0) {
                                    // The article is filled with the validated title, the category
                                    // and the uploaded image URL.
                                    val article = article()
                                    article.title = titles
                                    article.category_id = category_id
                                    article.head_img = arr[0]

                                } else {
                                    myToast("文件上传失败")
                                }
                            }
                        })

                    }, { _ ->
                        webActivity.findViewById<MyTextView>(R.id.nextStep)?.visibility = View.VISIBLE
                        // Any error in the stream, including a compression failure, ends here with
                        // the next-step button visible again.
                        myToast("文件上传失败")
                    })
            }
        }
    }

    /**
     * Only RESULT_OK results are handled, and only for request codes 10 and 30.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            // Header image picked
            if (requestCode == 10) {
                // Only the first selected Uri is kept, even if several are returned.
                val mSelected: List<Uri> = Matisse.obtainResult(data)
                if (mSelected.size > 0) {
                    fileUri = mSelected[0]
                    requireView().findViewById<ImageView>(R.id.head_img).setImageURI(mSelected[0])
                    // Hides the add icon once a preview image is shown.
                    requireView().findViewById<ImageView>(R.id.add).visibility = View.GONE
                }

            }
            // Pass the result on to the caller and close
            if (requestCode == 30) {
                // Passes the returned Intent on to whoever started the host activity, then closes
                // it.
                activity?.setResult(Activity.RESULT_OK, data)
                activity?.finish()
            }
        }
    }

    /**
     * Upload progress reports are ignored.
     */
    override fun onLoading(title: String, num: Float) {

    }


}
