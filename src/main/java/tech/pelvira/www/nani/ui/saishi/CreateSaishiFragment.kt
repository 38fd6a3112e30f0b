/*
 * Builds the form for creating or editing a saishi inside WebActivity. initData fills the fields
 * from a Saishi parcelable in the host intent, wires the registration-form picker and the image
 * picker, and shows the host's submit button. The picked photo goes through UCrop, and
 * onActivityResult stores the cropped file path in headT and the chosen form id in baomingId. On
 * submit the inputs are validated; if headT is set, the image is compressed with Luban off the
 * main thread before SubmitPresenter uploads it with the fields, otherwise the fields are sent
 * alone. The presenter answers through onSuccess or onFail, and success closes the activity after
 * one second.
 */
package tech.pelvira.www.nani.ui.saishi

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.ImageView

import com.luck.picture.lib.entity.LocalMedia
import com.yalantis.ucrop.UCrop

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.lang.ref.WeakReference

import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.base.BaseFragment
import tech.pelvira.www.nani.config.AppConfig
import tech.pelvira.www.nani.intl.OnSelect
import tech.pelvira.www.nani.intl.presenterRe
import tech.pelvira.www.nani.models.urls.datamodel.Saishi
import tech.pelvira.www.nani.models.urls.datamodel.returnData
import tech.pelvira.www.nani.presenters.SubmitPresenter
import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.WebActivity
import tech.pelvira.www.nani.utils.GlideUtil
import tech.pelvira.www.nani.utils.MediaUtil
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.widget.LoadingButton
import tech.pelvira.www.nani.widget.MyTextView
import tech.pelvira.www.nani.widget.edittextView

import top.zibin.luban.Luban

class CreateSaishiFragment : BaseFragment(), presenterRe {
    /**
     * Id of the linked registration form, where 0 means none. It comes from the edited Saishi or
     * from the result of request 30, and it is sent unchanged with every submit.
     */
    var baomingId=0
    /**
     * Lazy cast of the host, so it throws ClassCastException on first use if the fragment sits in
     * any activity other than WebActivity.
     */
    val parentActivity by lazy {
        activity as WebActivity
    }
    /**
     * The presenter receives this fragment only through a WeakReference, so holding the presenter
     * does not by itself keep the fragment reachable.
     */
    val delegate by lazy {
        SubmitPresenter(WeakReference(this))
    }

    override fun onLoading(type: String, per: Float) {
        super<BaseFragment>.onLoading(type, per)
    }

    override fun initView(): View {
        return View.inflate(activity, R.layout.fragment_publish_saishi, null)
    }

    /**
     * Local path of the cropped head image. It stays empty until a crop succeeds, and while it is
     * empty submit sends no image.
     */
    var headT=""
    override fun initData() {
        view?.setBackgroundColor(context!!.getColor(R.color.lighterColor))
        requireView().findViewById<MyTextView>(R.id.baoming).setOnClickListener {
            // The form link opens only once a form id is set; the URL carries the user's token,
            // that id and checked=true.
            if (baomingId!=0) {
                val intent = Intent(context, WebActivity::class.java)
                intent.putExtra("type", "网页")
                intent.putExtra("url", AppConfig.h5STATICDOMAIN+"/wenjuan/create?token=${AppApplication.userinfo.token}&id=${baomingId}&checked=true")
                startActivity(intent)
            }
        }
        // This is null when the fragment is detached and 0 when the extra is absent; it is passed
        // through to the submit fields as is.
        val quanziId = activity?.intent?.getIntExtra("quanziId", 0)
        val saishiData=activity?.intent?.getParcelableExtra<Saishi>("saishiData")
        // Stays 0 for a new entry and takes the existing saishi's id in edit mode.
        var id=0
        if(!util.isEmpty(saishiData)) {
            id=saishiData?.id?:0
            requireView().findViewById<edittextView>(R.id.name).setText(saishiData?.name?:"")
            requireView().findViewById<edittextView>(R.id.des).setText(saishiData?.des?:"")
            baomingId=saishiData?.baomingId?:0
            requireView().findViewById<MyTextView>(R.id.baoming).setText(saishiData?.baomingName)
            GlideUtil.loadImage(requireContext(),saishiData?.attachImg,requireView().findViewById(R.id.head))
        }
        // Request code 30 is matched in onActivityResult, which reads the "name" and "baomingId"
        // extras back from the result.
        requireView().findViewById<Button>(R.id.baomingBtn).setOnClickListener {
            val intent = Intent(context, WebActivity::class.java)
            intent.putExtra("type", "报名表")
            startActivityForResult(intent,30)
        }
        requireView().findViewById<MyTextView>(R.id.chanageImg).setOnClickListener {
            MediaUtil.openPhotoes(activity!!, this, object : OnSelect {
                override fun onclick(arr: ArrayList<LocalMedia>) {
                    // Only the first selected item is used.
                    if (arr.size > 0) {
                        val result = arr[0]
                        activity?.apply {
                            // On Android 10 (Q) and later the media path is parsed as a URI, while
                            // older versions build a file URI from realPath. The square crop is
                            // written to the cache dir, and starting it from this fragment
                            // delivers the result here under UCrop.REQUEST_CROP.
                            UCrop.of(if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                Uri.parse(result?.path)
                            } else {
                                Uri.fromFile(File(result?.realPath ?: ""))
                            }, Uri.fromFile(File(cacheDir, ".jpg")))
                                .withAspectRatio(1f, 1f)
                                .withMaxResultSize(1080, 300)
                                .start(requireContext(), this@CreateSaishiFragment)
                        }

                    }


                }
            }, 1)
        }
        parentActivity.findViewById<LoadingButton>(R.id.submitBtn).visibility=View.VISIBLE
        parentActivity.findViewById<LoadingButton>(R.id.submitBtn).setOnClickListener {
            val name=requireView().findViewById<edittextView>(R.id.name).text.trim().toString()
            val des=requireView().findViewById<edittextView>(R.id.des).text.trim().toString()

            if (name == "") {
                myToast("名称不能为空")
                return@setOnClickListener
            }

            // The image is required only when creating. In edit mode, with no new crop, the flow
            // falls through to the plain submit path.
            if (headT == "" && util.isEmpty(saishiData)) {
                myToast("头像不能为空")
                return@setOnClickListener
            }

            // Together with the next check this accepts descriptions of 20 to 1000 characters
            // after trimming: 19 characters are rejected, 20 pass.
            if (des.length>1000) {
                myToast("描述超过限定1000字符")
                return@setOnClickListener
            }
            if (des.length<20) {
                myToast("请填写详细活动流程安排")
                return@setOnClickListener
            }

            val userinfo = AppApplication.userinfo
            // A non-positive user id is treated as not logged in and shows the login prompt
            // instead of submitting.
            if (userinfo.id <= 0) {
                util.showLogin(requireContext())
                return@setOnClickListener
            }
            if (headT!="") {
                // Luban's blocking get() runs on the io scheduler, and the compressed file list
                // reaches submitWithImgsNew on the main thread. If any step fails, a toast is
                // shown and nothing is submitted.
                Flowable.just(
                    arrayListOf(File(headT))
                )
                    .observeOn(Schedulers.io())
                    .map {
                        Luban.with(context).load(it).get()
                    }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ it ->
                        delegate.submitWithImgsNew(
                            UrlList.SAISHISUB, listOf(
                                "type" to "image",
                                "quanziId" to quanziId,
                                "name" to name,
                                "des" to des,
                                "gold" to 0,
                                "id" to id,
                                "baomingId" to baomingId,
                            ), it
                        )
                    }, { myToast("图片处理失败") })
            }else{
                // No new image was cropped, so only the fields are sent.
                delegate.submit(
                    UrlList.SAISHISUB, listOf(
                        "type" to "image",
                        "quanziId" to quanziId,
                        "name" to name,
                        "des" to des,
                        "gold" to 0,
                        "id" to id,
                        "baomingId" to baomingId,
                    ))
            }


        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK&&requestCode==30) {
            requireView().findViewById<MyTextView>(R.id.baoming).setText(data?.getStringExtra("name"))
            // A missing extra or missing data resets the id to 0.
            baomingId=data?.getIntExtra("baomingId",0)?:0
            requireView().findViewById<MyTextView>(R.id.baoming).visibility=View.VISIBLE
        }
        if (resultCode == Activity.RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            data?.let {
                val inputURI = UCrop.getOutput(it)
                inputURI?.let {
                    // The cropped file's path is kept for upload, and the preview shows the same
                    // URI.
                    headT = inputURI?.path ?: ""
                    requireView().findViewById<ImageView>(R.id.head).setImageURI(it)
                }

            }

        } else if (resultCode == UCrop.RESULT_ERROR) {
            data?.let {
                UCrop.getError(it)
            }
            myToast("图片处理失败")
        }
    }


    override fun onFail(msg: String) {
        myToast(msg)
    }

    override fun onFinnally() {
        super.onFinnally()
    }

    /**
     * The delay leaves the success message visible before the activity closes; activity?. skips
     * the finish if the fragment has already detached.
     */
    override fun onSuccess(it: returnData) {
        myToast(it.msg)

        Handler(Looper.getMainLooper()).postDelayed({
            activity?.finish()
        },1000)
    }
}
