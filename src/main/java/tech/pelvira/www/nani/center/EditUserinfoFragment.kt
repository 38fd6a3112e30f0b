/*
 * Lets the user edit nickname, sex, brief and avatar, then sends them through SubmitPresenter,
 * which answers through the presenterRe callbacks onSuccess, onFail, onFinnally and onLoading. The
 * host activity must be a WebActivity; its navigation submit button is shown, wired and switched
 * into a loading state here. The avatar path flows through headT: a GIF is stored straight from
 * the picker, and any other image passes through UCrop and arrives in onActivityResult. On success
 * the shared AppApplication.userinfo is updated and saved, and the host finishes with a result.
 */
package tech.pelvira.www.nani.center

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import com.luck.picture.lib.entity.LocalMedia
import com.yalantis.ucrop.UCrop
import java.io.File
import java.lang.ref.WeakReference
import org.greenrobot.eventbus.EventBus
import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.UrlList
import tech.pelvira.www.nani.WebActivity
import tech.pelvira.www.nani.base.BaseFragment
import tech.pelvira.www.nani.databinding.UserinfoEditBinding
import tech.pelvira.www.nani.intl.OnItemClickListener
import tech.pelvira.www.nani.intl.OnSelect
import tech.pelvira.www.nani.intl.presenterRe
import tech.pelvira.www.nani.models.dao.UserDao
import tech.pelvira.www.nani.models.urls.datamodel.noticeEvent
import tech.pelvira.www.nani.models.urls.datamodel.returnData
import tech.pelvira.www.nani.presenters.SubmitPresenter
import tech.pelvira.www.nani.utils.GlideUtil
import tech.pelvira.www.nani.utils.MediaUtil
import tech.pelvira.www.nani.utils.TimeUtil
import tech.pelvira.www.nani.utils.dp2px
import tech.pelvira.www.nani.utils.len
import tech.pelvira.www.nani.utils.util

class EditUserinfoFragment : BaseFragment(), presenterRe {
    lateinit var binding: UserinfoEditBinding
    lateinit var saveUserInfoPresenter: SubmitPresenter
    /**
     * File path of the newly chosen avatar; an empty value means no new image, which selects the
     * no-file endpoint at submit.
     */
    var headT = ""
    /**
     * Copies the current form fields into the shared AppApplication.userinfo and saves them;
     * nothing happens if the fragment has no context.
     */
    override fun onSuccess(item: returnData) {
        if (context != null) {
            val dao = UserDao()
            AppApplication.userinfo.nickname = binding.nickname.text.toString()
            AppApplication.userinfo.brief = binding.brief.text.toString()
            // Same mapping as at load and at submit: the R.string.nan label means 0, any other
            // label means 1.
            AppApplication.userinfo.sex = if (binding.sex.text.toString() != getString(R.string.nan)) 1 else 0
            // The avatar is replaced only when the server returns a non-empty names value;
            // otherwise the old head stays.
            if (!util.isEmpty(item.names)) {
                AppApplication.userinfo.head = item.names
            }
            dao.updateuserinfo(AppApplication.userinfo)
            AppApplication.userinfo.editTime = TimeUtil.now
            util.showTip(item.msg)
            // Tells EventBus subscribers the profile changed, then gives the caller a returnData
            // of type 10 with RESULT_OK and closes the host.
            EventBus.getDefault().post(noticeEvent("updateUser"))
            val intent = Intent()
            val data = returnData()
            data.type = 10
            intent.putExtra("returnData", data)
            activity?.setResult(Activity.RESULT_OK, intent)
            activity?.finish()
        }
    }

    override fun onFail(msg: String) {
        myToast(msg)
    }

    /**
     * Called after success or failure to take the submit button out of its loading state; the cast
     * assumes the host is a WebActivity.
     */
    override fun onFinnally() {
        if (activity != null) {
            (activity as WebActivity).binding.navi.binding.submitBtn.setLoading(false)
        }
    }

    override fun initView(inflater: LayoutInflater): View {
        binding = UserinfoEditBinding.inflate(inflater)
        return binding.root
    }

    /**
     * Runs after initView, so binding is ready; it fills the form from AppApplication.userinfo,
     * whose nickname, brief and head must be non-null or the !! throws.
     */
    override fun initData() {
        val submitBtn = (activity as WebActivity).binding.navi.binding.submitBtn
        submitBtn.visibility = View.VISIBLE
        // The presenter holds this fragment through a WeakReference and calls back into the
        // presenterRe methods.
        saveUserInfoPresenter = SubmitPresenter(WeakReference(this))
        binding.nickname.setText(AppApplication.userinfo.nickname!!)
        binding.brief.setText(AppApplication.userinfo.brief!!)
        binding.sex.setText(getString(if (AppApplication.userinfo.sex == 0) R.string.nan else R.string.nv))
        GlideUtil.loadImage(requireContext(), AppApplication.userinfo.head!!, binding.head, true, 0, dp2px(50, requireContext()))
        // The hint about the last edit appears only when an edit time is known.
        if (util.isEmpty(AppApplication.userinfo.editTime)) binding.des.visibility = View.GONE else {
            binding.des.visibility = View.VISIBLE
            binding.des.text = getString(R.string.xinyonghu24xiaoshishangci) + " " + TimeUtil.getTimeFormatText(AppApplication.userinfo.editTime)
        }
        binding.head.setOnClickListener { MediaUtil.openPhotoes(requireActivity(), this, object : OnSelect {
            override fun onclick(arr: ArrayList<LocalMedia>) {
                if (arr.isNotEmpty()) {
                    val media = arr[0]
                    activity?.apply {
                        // From Android Q on, the picker path is parsed as a URI string; earlier
                        // versions build a file URI from realPath, falling back to an empty path.
                        val uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            Uri.parse(media?.path)
                        } else {
                            Uri.fromFile(File(media?.realPath ?: ""))
                        }
                        // The MIME type decides the route: exactly image/gif after trimming and
                        // lowercasing skips cropping and stores the real path directly, while any
                        // other or unknown type goes to UCrop.
                        val type = this@EditUserinfoFragment.context?.contentResolver?.getType(uri)?.trim()?.toLowerCase()
                        val isGif = type?.matches(Regex("^image/(gif)\$"))
                        if (isGif == true) {
                            headT = util.getRealPathFromURI(requireContext(), uri)
                            binding.head.setImageURI(uri)
                        } else {
                            // A timestamped name in the app cache gives each crop its own output
                            // file.
                            val destinationFileName = "${TimeUtil.now}head.jpg"
                            Log.e("test1234", uri.toString())
                            // Square crop capped at 1080 by 300 pixels; starting it with the
                            // fragment routes the result to onActivityResult below.
                            UCrop.of(uri, Uri.fromFile(File(cacheDir, destinationFileName)))
                                .withAspectRatio(1f, 1f)
                                .withMaxResultSize(1080, 300).start(requireContext(), this@EditUserinfoFragment)
                        }
                    }
                }
            }
        }) }
        // Tapping toggles between the two labels; the label text alone carries the sex value.
        binding.sex.setOnClickListener {
            if (binding.sex.text == getString(R.string.nan)) binding.sex.setText(getString(
                R.string.nv
            )) else binding.sex.setText(getString(R.string.nan))
        }
        (activity as WebActivity).binding.navi.binding.submitBtn.setOnClickListener {
            //修改基本资料
            val nickname = binding.nickname.text.trim().toString()
            val sex = if (binding.sex.text.toString() != getString(R.string.nan)) 1 else 0
            val briefContent = binding.brief.text.trim().toString()
            // Checks run in order and the first failure shows a toast: empty nickname, nickname
            // over 15 by len, brief over 300, then any chosen avatar file larger than 700000
            // bytes.
            if (len(nickname) == 0) myToast(getString(R.string.nichengbunengweikong)) else if (len(nickname) > 15) myToast(
                getString(R.string.nichengbuchaoguo15)
            ) else if (len(briefContent) > 300) myToast(getString(R.string.jianjiebuchaoguo300)) else if (headT != "" && File(
                    headT
                ).length() > 700000
            ) myToast(getString(R.string.giftupianbu) + " 700kb") else {
                // A confirmation sheet appears only when createAt is at least 24 * 60 = 1440 by
                // calcTimeDis and the last edit is recent: within 30 * 1440 = 43200 for membership
                // above 0, or within 90 * 1440 = 129600 for membership 0. A missing date skips the
                // sheet.
                if (!util.isEmpty(AppApplication.userinfo.editTime) &&
                    !util.isEmpty(AppApplication.userinfo.createAt) && TimeUtil.calcTimeDis(AppApplication.userinfo.createAt) >= 24 * 60
                    && ((AppApplication.userinfo.membership > 0 && TimeUtil.calcTimeDis(
                        AppApplication.userinfo.editTime
                    ) <= 30 * 1440) || AppApplication.userinfo.membership == 0 && TimeUtil.calcTimeDis(
                        AppApplication.userinfo.editTime
                    ) <= 90 * 1440)
                ) {
                    util.popBottomView(
                        requireActivity(), listOf(getString(R.string.shi), getString(R.string.fou)),
                        object : OnItemClickListener {
                            override fun onclick(text: String, index: Int) {
                                // Only the R.string.shi choice submits; the other option submits
                                // nothing.
                                if (text == getString(R.string.shi)) {
                                    (activity as WebActivity).binding.navi.binding.submitBtn.setLoading(
                                        true
                                    )
                                    // Without a new avatar the fields go to MEMBERINFONOFILE;
                                    // otherwise submitUserInfo sends them together with the file
                                    // to MEMBERINFO.
                                    if (headT == "") saveUserInfoPresenter.submit(
                                        UrlList.MEMBERINFONOFILE,
                                        listOf(
                                            "nickname" to nickname,
                                            "sex" to sex,
                                            "brief" to briefContent
                                        )
                                    ) else {
                                        saveUserInfoPresenter.submitUserInfo(
                                            UrlList.MEMBERINFO,
                                            listOf(
                                                "nickname" to nickname,
                                                "sex" to sex,
                                                "brief" to briefContent
                                            ),
                                            arrayListOf(File(headT))
                                        )
                                    }
                                }
                            }
                        },
                        getString(R.string.xianzhiqineixiugaigerenziliao)
                    )
                } else {
                    (activity as WebActivity).binding.navi.binding.submitBtn.setLoading(true)
                    // Same split as in the confirmed branch above.
                    if (headT == "") saveUserInfoPresenter.submit(
                        UrlList.MEMBERINFONOFILE,
                        listOf(
                            "nickname" to nickname,
                            "sex" to sex,
                            "brief" to briefContent
                        )
                    ) else {
                        saveUserInfoPresenter.submitUserInfo(
                            UrlList.MEMBERINFO,
                            listOf(
                                "nickname" to nickname,
                                "sex" to sex,
                                "brief" to briefContent
                            ),
                            arrayListOf(File(headT))
                        )
                    }
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful UCrop result sets headT, to the cropped file path, and previews it;
        // any other result code leaves the previous choice.
        if (resultCode == Activity.RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            val resultUri = data?.let { UCrop.getOutput(it) };
            resultUri?.apply {
                Log.e("test12345", resultUri.path ?: "")
                headT = resultUri.path ?: ""
                binding.head.setImageURI(resultUri)
            }
        } else if (resultCode == UCrop.RESULT_ERROR) {
            data?.let { UCrop.getError(it) };
            myToast("图片处理失败")
        }
    }

    /**
     * Upload progress is ignored; the button loading state is the only feedback.
     */
    override fun onLoading(title: String, num: Float) {}
}
