/*
 * Form for creating a group (a groupId extra of 0) or editing one, prefilled from the launching
 * intent's extras. The tuanduiId extra picks the flow. With 0, the validated form goes to
 * WebActivity for a tag step, and that step's OK result is passed back to this screen's caller.
 * Otherwise the form is posted straight through SubmitPresenter, which replies through the
 * presenterRe callbacks. A picked photo is cropped square with UCrop, and the cropped file's path
 * in headT is what gets uploaded. The audit and privacy choices exist only as the text of two
 * toggled labels.
 */
package tech.pelvira.www.nani.ui.fragments.group

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.view.View
import com.luck.picture.lib.entity.LocalMedia
import com.yalantis.ucrop.UCrop
import java.io.File
import java.lang.ref.WeakReference
import org.greenrobot.eventbus.EventBus
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.base.BaseFragment
import tech.pelvira.www.nani.intl.OnSelect
import tech.pelvira.www.nani.intl.presenterRe
import tech.pelvira.www.nani.models.urls.datamodel.noticeEvent
import tech.pelvira.www.nani.models.urls.datamodel.returnData
import tech.pelvira.www.nani.presenters.SubmitPresenter
import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.ui.activitys.WebActivity
import tech.pelvira.www.nani.utils.GlideUtil
import tech.pelvira.www.nani.utils.MediaUtil
import tech.pelvira.www.nani.utils.MyImageView
import tech.pelvira.www.nani.widget.InputView
import tech.pelvira.www.nani.widget.LoadingButton
import tech.pelvira.www.nani.widget.MyTextView

class EditGroupFragment:BaseFragment(), presenterRe {
    override fun initView(): View?=View.inflate(activity, R.layout.group_edit, null)

    override fun onLoading(title: String, num: Float) {
    }

    /**
     * The groupId extra tells create from edit. A create returns the new item.id to the caller as
     * groupId. An edit instead posts noticeEvent "updateGroup" on the default EventBus and returns
     * OK with no data.
     */
    override fun onSuccess(item: returnData) {
        if (if (activity?.intent?.getIntExtra("groupId",0)==0) true else false) {
            myToast("发布成功")
            val i = Intent()
            i.putExtra("groupId", item.id)
            activity?.setResult(Activity.RESULT_OK, i)
            activity?.finish()
        } else {
            myToast("修改成功")
            EventBus.getDefault().post(noticeEvent("updateGroup"))
            activity?.setResult(Activity.RESULT_OK)
            activity?.finish()
        }
    }

    override fun onFail(msg: String) {
        myToast(msg)
    }

    override fun onFinnally() {
        activity?.findViewById<LoadingButton>(R.id.submitBtn)?.setLoading(false)
    }

    /**
     * Path of the cropped head image. It stays empty until a crop succeeds, and while it is empty
     * no image is uploaded.
     */
    var headT = ""
    override fun initData() {
        // Only an edit prefills the fields. A create keeps the layout's defaults.
        if (activity?.intent?.getIntExtra("groupId",0)==0){
        }else{
            requireView().findViewById<InputView>(R.id.name).setText(activity?.intent?.getStringExtra("name")?:"")
            requireView().findViewById<InputView>(R.id.brief).setText(activity?.intent?.getStringExtra("brief")?:"")
            GlideUtil.loadImage(context!!,activity?.intent?.getStringExtra("head")?:"",requireView().findViewById<MyImageView>(R.id.head))
            // An extra of 1 shows the first label of each pair. The submit code maps the label
            // text back to 1 or 0, so both mappings must change together.
            requireView().findViewById<MyTextView>(R.id.audit).text = if (if (activity?.intent?.getIntExtra("needAudit",0)==1) true else false) "需要" else "不需要"
            requireView().findViewById<MyTextView>(R.id.audit1).text = if (if (activity?.intent?.getIntExtra("isPublic",0)==1) true else false) "私密" else "公开"
        }

        // Missing extras default to 0. tuanduiId chooses the flow below, and quanziId is sent only
        // in the direct submit.
        var tuanduiId = activity?.intent?.getIntExtra("tuanduiId",0)?:0

        var quanziId = activity?.intent?.getIntExtra("quanziId",0)?:0

        // Each tap flips between the two labels. Any text other than the checked one is read as
        // the other state.
        requireView().findViewById<MyTextView>(R.id.audit).setOnClickListener {
            if (requireView().findViewById<MyTextView>(R.id.audit).text.toString() == "需要") {
                requireView().findViewById<MyTextView>(R.id.audit).text = "不需要"
            } else {
                requireView().findViewById<MyTextView>(R.id.audit).text = "需要"
            }
        }
        requireView().findViewById<MyTextView>(R.id.audit1).setOnClickListener {
            if (requireView().findViewById<MyTextView>(R.id.audit1).text.toString() == "公开") {
                requireView().findViewById<MyTextView>(R.id.audit1).text = "私密"
            } else {
                requireView().findViewById<MyTextView>(R.id.audit1).text = "公开"
            }
        }
        // Only the first picked item is used, and an empty pick does nothing. The image is cropped
        // before it is shown or uploaded.
        requireView().findViewById<MyImageView>(R.id.head).setOnClickListener {
            MediaUtil.openPhotoes(
                activity!!,
                this,
                object :
                    OnSelect {
                    override fun onclick(arr: ArrayList<LocalMedia>) {
                        if (arr.size > 0) {
                            val media = arr[0]
                            // From Android Q on, the picker's path is parsed as a URI; on older
                            // versions the file at realPath is used. Every crop writes to the same
                            // cache file, so each new crop replaces the last one. The result
                            // arrives in onActivityResult under UCrop.REQUEST_CROP.
                            activity?.let {
                                // Crop the picked image to a square before using it as the group head
                                UCrop.of(
                                        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.Q)Uri.parse(media?.path)else Uri.fromFile(File(media?.realPath ?: "")),
                                        Uri.fromFile(File(it.cacheDir, ".jpg"))
                                    )
                                    .withAspectRatio(1f, 1f)
                                    .withMaxResultSize(1080, 300)
                                    .start(requireContext(), this@EditGroupFragment)
                            }
                        }
                    }
                })
        }


        // Without a tuanduiId the form is only checked here and then handed to WebActivity. Its
        // answer comes back under request code 30.
        if (tuanduiId==0){
            activity?.findViewById<MyTextView>(R.id.nextStep)?.visibility = View.VISIBLE
            activity?.findViewById<MyTextView>(R.id.nextStep)?.setOnClickListener {
                val name = requireView().findViewById<InputView>(R.id.name).text.trim().toString()
                val brief = requireView().findViewById<InputView>(R.id.brief).text.trim().toString()
                // Checks stop at the first failure. For example, an empty name is reported before
                // the brief is measured. Names may have up to 15 characters and briefs up to 50,
                // and a head image is required only when creating.
                if (name.isEmpty()) {
                    myToast("名称不能为空")
                } else if (name.length > 15) {
                    myToast("名称不超过15个字符")
                } else if (brief.length > 50) {
                    myToast("简介不超过50个字符")
                } else if (headT == ""&&(if (activity?.intent?.getIntExtra("groupId",0)==0) true else false)) {
                    myToast("头像不能为空")
                }else{
                    val t = Intent(context,WebActivity::class.java)
                    t.putExtra("type","群标签")
                    t.putExtra("name",name)
                    t.putExtra("brief",brief)
                    t.putExtra("head",headT)
                    t.putExtra("needAudit", if (requireView().findViewById<MyTextView>(R.id.audit).text.toString() == "需要") 1 else 0)
                    t.putExtra("isPublic", if (requireView().findViewById<MyTextView>(R.id.audit1).text.toString() == "私密") 1 else 0)
                    t.putExtra("groupId",activity?.intent?.getIntExtra("groupId",0))
                    startActivityForResult(t,30)
                }
            }
        }else{
            // The presenter holds only a weak reference to this fragment and answers through
            // onSuccess, onFail and onFinnally.
            val presenter = SubmitPresenter<returnData>(WeakReference(this))
            activity?.findViewById<LoadingButton>(R.id.submitBtn)?.visibility = View.VISIBLE
            activity?.findViewById<LoadingButton>(R.id.submitBtn)?.setOnClickListener {
                val name = requireView().findViewById<InputView>(R.id.name).text.trim().toString()
                val brief = requireView().findViewById<InputView>(R.id.brief).text.trim().toString()
                if (name.isEmpty()) {
                    myToast("名称不能为空")
                } else if (name.length > 15) {
                    myToast("名称不超过15个字符")
                } else if (brief.length > 100) {
                    myToast("简介不超过100个字符")
                } else if (headT == "" && (if (activity?.intent?.getIntExtra(
                        "groupId",
                        0
                    ) == 0
                ) true else false)
                ) {
                    myToast("头像不能为空")
                } else {
                    val isPrivate =
                        if (requireView().findViewById<MyTextView>(R.id.audit1).text.toString() == "私密") 1 else 0
                    // An empty headT gets past the checks only when editing, so that case is sent
                    // without an image. Otherwise the cropped file is attached and "type" is set
                    // to "image".
                    if (headT==""){
                        presenter.submitWithNoImg(
                            UrlList.GROUP+"New",
                            listOf(
                                "name" to name,
                                "tuanduiId" to tuanduiId,
                                "quanziId" to quanziId,
                                "needAudit" to (if (requireView().findViewById<MyTextView>(R.id.audit).text.toString() == "需要") 1 else 0),
                                "isPublic" to isPrivate,
                                "groupId" to activity?.intent?.getIntExtra("groupId", 0),
                                "brief" to brief
                            )
                        )
                    }else{
                        presenter.submitWithImgsNew(
                            UrlList.GROUP+"New",
                            listOf(
                                "type" to "image",
                                "name" to name,
                                "tuanduiId" to tuanduiId,
                                "quanziId" to quanziId,
                                "needAudit" to (if (requireView().findViewById<MyTextView>(R.id.audit).text.toString() == "需要") 1 else 0),
                                "isPublic" to isPrivate,
                                "groupId" to activity?.intent?.getIntExtra("groupId", 0),
                                "brief" to brief
                            ), arrayListOf(File(headT))
                        )
                    }


                }
            }

        }


    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Result of the tag page opened by the next step
        if (resultCode == Activity.RESULT_OK&&requestCode==30){
            activity?.setResult(Activity.RESULT_OK,data)
            activity?.finish()
        }
        if (resultCode == Activity.RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            val resultUri = data?.let { UCrop.getOutput(it) }
            if (resultUri!=null) {
                headT = (resultUri.path ?: "")
                // Clearing to null first makes the view reload, even though every crop produces
                // the same cache URI.
                requireView().findViewById<MyImageView>(R.id.head).setImageURI(null)
                requireView().findViewById<MyImageView>(R.id.head).setImageURI(resultUri)
            }

        } else if (resultCode == UCrop.RESULT_ERROR) {
            data?.let {
                UCrop.getError(it)
            }
            // Reached for any RESULT_ERROR, whatever the request code.
            myToast("图片处理失败")
        }
    }

}
