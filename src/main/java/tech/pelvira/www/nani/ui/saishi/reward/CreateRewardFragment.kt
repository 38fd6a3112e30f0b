/*
 * Screen for creating an honour in a saishi. The user picks a certificate image, picks a recipient
 * that is either a single participant or a club, and enters a name. Submitting goes through
 * SubmitPresenter, which reports back through the presenterRe callbacks of this fragment.
 * Recipient selection opens WebActivity for a result with request code 60 or 50, and
 * onActivityResult keeps exactly one of memberId or groupId non-zero. Submit validates the form,
 * turns the image Uri into a File with UriTool, and posts it to /saishiReward. onSuccess closes
 * the host activity with RESULT_OK.
 */
package tech.pelvira.www.nani.ui.saishi.reward

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.view.View
import android.widget.ImageView
import com.luck.picture.lib.entity.LocalMedia
import java.io.File
import java.lang.ref.WeakReference
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.base.BaseFragment
import tech.pelvira.www.nani.intl.OnItemClickListener
import tech.pelvira.www.nani.intl.OnSelect
import tech.pelvira.www.nani.intl.presenterRe
import tech.pelvira.www.nani.models.urls.datamodel.returnData
import tech.pelvira.www.nani.presenters.SubmitPresenter
import tech.pelvira.www.nani.WebActivity
import tech.pelvira.www.nani.utils.MediaUtil
import tech.pelvira.www.nani.utils.UriTool
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.widget.InputView
import tech.pelvira.www.nani.widget.LoadingButton
import tech.pelvira.www.nani.widget.MyTextView

class CreateRewardFragment : BaseFragment(), presenterRe {
    /**
     * groupId and memberId stay 0 until a recipient is chosen, and both are always sent with the
     * form.
     */
    var groupId = 0
    var memberId = 0
    var saishiId = 0
    /**
     * Uri of the chosen certificate image. Null means none has been picked yet, which blocks
     * submit.
     */
    var headT: Uri? = null

    override fun initView(): View {
        return View.inflate(activity, R.layout.saishi_reward, null)
    }

    override fun initData() {
        // The saishi id comes from the host activity's intent and falls back to 0 when it is
        // absent or the fragment has no activity.
        saishiId = activity?.intent?.getIntExtra("saishiId",0) ?: 0;
        requireView().findViewById<ImageView>(R.id.head).setOnClickListener {
            MediaUtil.openPhotoes(requireActivity(), this,object : OnSelect{
                override fun onclick(arr: ArrayList<LocalMedia>) {
                    // Only the first selected item is used, and an empty selection leaves the
                    // previous image in place.
                    if (arr.size>0){
                        val fd = arr.get(0)
                        // From Android Q onward the library path is parsed straight into a Uri.
                        // Below that, a file Uri is built from the real path.
                        var fileUri: Uri? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            Uri.parse(fd.path)
                        } else {
                            Uri.fromFile(File(fd.realPath ?: ""))
                        }
                        headT = fileUri
                        requireView().findViewById<ImageView>(R.id.head).setImageURI(headT)
                    }
                }

            },1)
        }
        requireView().findViewById<MyTextView>(R.id.souquan).setOnClickListener {
            if (activity!=null){
                // The two menu labels also serve as the branch keys below, so changing one in this
                // list requires the same change in the comparisons.
                util.popBottomView(activity as Activity, listOf("个人", "社团"),object : OnItemClickListener{
                    override fun onclick(text: String, index: Int) {
                        if (text=="个人"){
                            val intent = Intent(context,WebActivity::class.java)
                            intent.putExtra("isChoose",true)
                            intent.putExtra("saishiId",saishiId)
                            intent.putExtra("type","选择参赛者")
                            startActivityForResult(intent,60)
                        }else if (text=="社团"){
                            val intent = Intent(context,WebActivity::class.java)
                            intent.putExtra("isChoose",true)
                            intent.putExtra("saishiId",saishiId)
                            intent.putExtra("type","选择参赛社团")
                            startActivityForResult(intent,50)
                        }
                    }

                })
            }
        }
        // The presenter holds this fragment only through a WeakReference, so a pending request
        // does not keep the fragment alive.
        var presenter = SubmitPresenter(WeakReference<presenterRe>(this))

        // The submit button belongs to the host activity's layout rather than this fragment's
        // view, so it is looked up through activity.
        activity?.findViewById<LoadingButton>(R.id.submitBtn)?.visibility = View.VISIBLE
        activity?.findViewById<LoadingButton>(R.id.submitBtn)?.setOnClickListener {
            val txt:String = requireView().findViewById<InputView>(R.id.name).text.toString().trim()

            // The trimmed name must be non-empty and at most 30 characters long. For example, a
            // 31-character name stops here with a toast.
            if (txt.isEmpty()) {
                myToast("荣誉名称必填");
                return@setOnClickListener;
            }
            if (txt.length>30){
                myToast("荣誉名称不超过30个字符");
                return@setOnClickListener;
            }
            if (headT==null){
                myToast("荣誉证书必填")
                return@setOnClickListener;
            }
            // The spinner turns on before the file conversion. If UriTool returns null, the else
            // branch turns it off again because no request is sent.
            activity?.findViewById<LoadingButton>(R.id.submitBtn)?.setLoading(true);
            var file = UriTool.getFileByUri(requireContext(), headT!!)
            if (file!=null){
                presenter.submitWithImgsNew(
                    "/saishiReward",
                    listOf("type" to "image","name" to txt,"saishiId" to saishiId,
                        "groupId" to groupId,"memberId" to memberId),
                    arrayListOf(file)
                );
            } else {
                activity?.findViewById<LoadingButton>(R.id.submitBtn)?.setLoading(false);
                myToast("荣誉证书必填")
            }

        }
    }

    override fun onLoading(title: String,num:Float) {
    }

    /**
     * Tells the screen that started the host activity that an honour was created, then closes it.
     */
    override fun onSuccess(item: returnData) {
        activity?.findViewById<LoadingButton>(R.id.submitBtn)?.setLoading(false);
        activity?.setResult(Activity.RESULT_OK);
        activity?.finish();
    }

    override fun onFail(msg: String) {
        myToast(msg);
    }

    override fun onFinnally() {
        activity?.findViewById<LoadingButton>(R.id.submitBtn)?.setLoading(false);
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled picker leaves the previous recipient and ids untouched.
        if (resultCode == Activity.RESULT_OK) {
            // 50: a club was chosen, 60: a single participant was chosen
            if (requestCode==50){
                var name = data?.getStringExtra("name");
                requireView().findViewById<MyTextView>(R.id.souquan).text  = name;
                this.groupId = data?.getIntExtra("groupId",0) ?: 0;
                this.memberId = 0;
            }else if (requestCode==60){
             var name = data?.getStringExtra("name");
                requireView().findViewById<MyTextView>(R.id.souquan).text  = name;
                this.memberId = data?.getIntExtra("memberId",0) ?: 0;
                this.groupId = 0;
            }
        }
    }

}
