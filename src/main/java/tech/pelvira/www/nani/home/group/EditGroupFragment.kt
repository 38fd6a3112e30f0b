/*
 * Edits an existing group or creates a new one: a nonzero groupId extra on the host activity's
 * intent marks an edit, and the form is prefilled from the other extras. The avatar is picked
 * through MediaUtil, cropped square by UCrop, and the cropped file path is kept in headT, which
 * the submit step reads. With tuanduiId 0 the form values go to a tag-selection WebActivity
 * (request code 30), and its OK result closes this screen as well. Otherwise SubmitPresenter posts
 * the form and reports back through onSuccess, onFail and onFinnally. The host must be a
 * WebActivity, since this fragment shows and wires the buttons on its navigation bar.
 */
package tech.pelvira.www.nani.home.group

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import com.luck.picture.lib.entity.LocalMedia
import com.yalantis.ucrop.UCrop
import java.io.File
import java.io.Serializable
import java.lang.ref.WeakReference
import org.greenrobot.eventbus.EventBus
import tech.pelvira.www.nani.UrlList
import tech.pelvira.www.nani.WebActivity
import tech.pelvira.www.nani.base.BaseFragment
import tech.pelvira.www.nani.databinding.GroupEditBinding
import tech.pelvira.www.nani.intl.OnSelect
import tech.pelvira.www.nani.intl.presenterRe
import tech.pelvira.www.nani.models.urls.datamodel.noticeEvent
import tech.pelvira.www.nani.models.urls.datamodel.returnData
import tech.pelvira.www.nani.presenters.SubmitPresenter
import tech.pelvira.www.nani.utils.GlideUtil
import tech.pelvira.www.nani.utils.MediaUtil

class EditGroupFragment :BaseFragment(),presenterRe {
    /**
     * Assigned in initView; because it is lateinit, reading it before then throws.
     */
    lateinit var binding:GroupEditBinding
    /**
     * File path of the cropped avatar, empty until a crop succeeds. Empty means there is no new
     * image, so submit sends no file, and a new group (groupId 0) is rejected.
     */
    var headT=""
    override fun initView(inflater: LayoutInflater): View {
        binding= GroupEditBinding.inflate(inflater)
        return binding.root
    }

    /**
     * A groupId extra of 0 means a group was created, so the new id from item is handed back to
     * the caller. Every other case, including a missing intent, counts as an edit and posts an
     * updateGroup event for EventBus subscribers.
     */
    override fun onSuccess(item: returnData) {
        val intent=activity?.intent
        if (intent!=null&&intent.getIntExtra("groupId",0)==0){
            myToast("发布成功")
            val data=Intent()
            data.putExtra("groupId",item.id)
            activity?.setResult(Activity.RESULT_OK,data)
            activity?.finish()
        }else{
            myToast("修改成功")
            EventBus.getDefault().post(noticeEvent("updateGroup"))
            activity?.setResult(Activity.RESULT_OK)
            activity?.finish()
        }
    }

    override fun onFail(msg: String) {
        myToast(msg)
    }

    override fun onLoading(title: String, num: Float) {

    }

    /**
     * Runs after either outcome and clears the loading state on the submit button; the null check
     * skips this once the fragment is detached.
     */
    override fun onFinnally() {
        if (activity!=null){
            (activity as WebActivity).binding.navi.binding.submitBtn.setLoading(false)
        }
    }

    override fun initData() {
        // Prefills only in edit mode, meaning a nonzero groupId or no intent at all. needAudit 1
        // shows 需要 and isPublic 1 shows 私密, the same encoding that submit sends back.
        if (activity?.intent==null||activity?.intent!!.getIntExtra("groupId",0)!=0){
            binding.name.setText(activity?.intent?.getStringExtra("name")?:"")
            binding.brief.setText(activity?.intent?.getStringExtra("brief")?:"")
            GlideUtil.loadImage(context!!,activity?.intent?.getStringExtra("head")?:"",binding.head)
            binding.audit.text=if (activity?.intent?.getIntExtra("needAudit",0)==1) "需要" else "不需要"
            binding.audit1.text=if (activity?.intent?.getIntExtra("isPublic",0)==1) "私密" else "公开"
        }
        val tuanduiId=activity?.intent?.getIntExtra("tuanduiId",0)?:0
        val quanziId=activity?.intent?.getIntExtra("quanziId",0)?:0
        // Both labels act as toggles whose text is their only state; submit reads that text back
        // by string comparison, so the label strings and the compared strings must match exactly.
        binding.audit.setOnClickListener {
            if (binding.audit.text.toString()=="需要"){
                binding.audit.text="不需要"
            }else{
                binding.audit.text="需要"
            }
        }
        binding.audit1.setOnClickListener {
            if (binding.audit1.text.toString()=="公开"){
                binding.audit1.text="私密"
            }else{
                binding.audit1.text="公开"
            }
        }
        binding.head.setOnClickListener {
            MediaUtil.openPhotoes(activity!!,this,object : OnSelect{
                override fun onclick(arr: ArrayList<LocalMedia>) {
                    // Only the first selected item is used; an empty selection does nothing.
                    if (arr.size>0){
                        val data=arr.get(0)
                        val mainhandler= WeakReference(activity)
                        mainhandler.get()?.let {
                            // From Android Q the picker's path is parsed as a URI; on older
                            // versions a file URI is built from realPath, falling back to an empty
                            // path when realPath is null.
                            val sourceUri = if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.Q){
                                Uri.parse(data?.path)
                            }else{
                                Uri.fromFile(File(data?.realPath?:""))
                            }
                            // The crop always writes to the same fixed name in the cache dir, so
                            // each crop replaces the last one; the result comes back to this
                            // fragment's onActivityResult under UCrop.REQUEST_CROP.
                            val destinationUri = Uri.fromFile(File(it.cacheDir, ".jpg"))
                            UCrop.of(sourceUri, destinationUri)
                                .withAspectRatio(1f, 1f)
                                .withMaxResultSize(1080, 300)
                                .start(requireContext(), this@EditGroupFragment)
                        }
                    }
                }

            })
        }
        //没有团队id时，进入下一步选择群标签，否则直接提交
        if (tuanduiId==0){
            (activity as WebActivity).binding.navi.binding.nextStep.visibility=View.VISIBLE
            (activity as WebActivity).binding.navi.binding.nextStep.setOnClickListener {
                val name=binding.name.text.trim().toString()
                val brief=binding.brief.text.trim().toString()
                // The checks run in order and only the first failure is shown. For example, a
                // 16-character trimmed name stops at the length rule before the brief or the
                // avatar are checked.
                if (name.length==0){
                    myToast("名称不能为空")
                }else if (name.length>15){
                    myToast("名称不超过15个字符")
                }else if (brief.length>50){
                    myToast("简介不超过50个字符")
                }else if (headT==""&&activity?.intent?.getIntExtra("groupId",0)==0){
                    myToast("头像不能为空")
                }else{
                    val intent= Intent(context,WebActivity::class.java)
                    intent.putExtra("type","群标签")
                    intent.putExtra("name",name)
                    intent.putExtra("brief",brief)
                    intent.putExtra("head",headT)
                    // needAudit and isPublic are sent as 1 or 0 derived from the label text, the
                    // same encoding that initData reads.
                    intent.putExtra("needAudit",if (binding.audit.text.toString()=="需要") 1 else 0)
                    intent.putExtra("isPublic",if (binding.audit1.text.toString()=="私密") 1 else 0)
                    intent.putExtra("groupId",activity?.intent?.getIntExtra("groupId",0) as Serializable?)
                    startActivityForResult(intent,30)
                }
            }
        }else{
            // Created once per initData call and shared by every submit click; it holds this
            // fragment only weakly.
            val presenter= SubmitPresenter(WeakReference(this))
            (activity as WebActivity).binding.navi.binding.submitBtn.visibility=View.VISIBLE
            (activity as WebActivity).binding.navi.binding.submitBtn.setOnClickListener {
                val name=binding.name.text.trim().toString()
                val brief=binding.brief.text.trim().toString()
                if (name.length==0){
                    myToast("名称不能为空")
                }else if (name.length>15){
                    myToast("名称不超过15个字符")
                }else if (brief.length>100){
                    myToast("简介不超过100个字符")
                }else if (headT==""&&activity?.intent?.getIntExtra("groupId",0)==0){
                    myToast("头像不能为空")
                }else{
                    val type2=binding.audit1.text.toString()=="私密"
                    // Without a new avatar the form is posted without a file. With one, the pairs
                    // gain type=image and the cropped file is uploaded with them. Both paths post
                    // to UrlList.GROUP + "New".
                    if (headT==""){
                        val pairs = listOf(
                                "name" to name,
                                "tuanduiId" to tuanduiId,
                                "quanziId" to quanziId,
                                "needAudit" to (if (binding.audit.text.toString()=="需要") 1 else 0),
                                "isPublic" to (if (type2) 1 else 0),
                                "groupId" to activity?.intent?.getIntExtra("groupId", 0),
                                "brief" to brief
                        )
                        presenter.submitWithNoImg(UrlList.GROUP + "New", pairs)
                    }else{
                        val pairs = listOf(
                                "type" to "image",
                                "name" to name,
                                "tuanduiId" to tuanduiId,
                                "quanziId" to quanziId,
                                "needAudit" to (if (binding.audit.text.toString()=="需要") 1 else 0),
                                "isPublic" to (if (type2) 1 else 0),
                                "groupId" to activity?.intent?.getIntExtra("groupId", 0),
                                "brief" to brief
                        )
                        presenter.submitWithImgsNew(UrlList.GROUP + "New", pairs, arrayListOf(File(headT)))
                    }
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The tag screen finished with OK, so its result data is passed straight on to this
        // screen's caller and this screen closes too.
        if (resultCode == Activity.RESULT_OK&&requestCode== 30) {
            activity?.setResult(Activity.RESULT_OK,data)
            activity?.finish()
        }
        if (resultCode == Activity.RESULT_OK&&requestCode== UCrop.REQUEST_CROP){
            val uri = data?.let { UCrop.getOutput(it) }
            if (uri != null) {
                headT=uri.path?:""
                // ImageView skips reloading when it is given the URI it already shows, and the
                // crop always reuses the same file, so clearing the image first forces the new
                // crop to appear.
                binding.head.setImageURI(null)
                binding.head.setImageURI(uri)
            }
        }else if(resultCode == UCrop.RESULT_ERROR){
            data?.let { UCrop.getError(it) }
            myToast("图片处理失败")
        }
    }
}
