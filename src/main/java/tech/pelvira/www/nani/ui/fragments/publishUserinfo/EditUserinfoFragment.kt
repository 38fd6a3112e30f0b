/*
 * Lets the user edit the nickname, brief, sex and head image held in AppApplication.userinfo, and
 * sends them through a SubmitPresenter that calls back into this fragment as its presenterRe.
 * initData fills the views from userinfo and wires the head picker, the sex toggle and the
 * activity's submitBtn. A picked GIF is used as it is, while any other image goes through UCrop,
 * whose output arrives in onActivityResult; either path stores a file path in headT. Submitting
 * checks the fields, may ask for confirmation inside the edit-limit window, and picks the endpoint
 * by whether headT is empty. onSuccess writes the values back to userinfo and UserDao, posts an
 * "updateUser" event and closes the activity with RESULT_OK.
 */
package tech.pelvira.www.nani.ui.fragments.publishUserinfo

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.util.Log
import android.view.View

import com.ihidea.multilinechooselib.MultiLineChooseLayout
import com.luck.picture.lib.entity.LocalMedia
import com.yalantis.ucrop.UCrop

import java.io.File
import java.lang.ref.WeakReference

import org.greenrobot.eventbus.EventBus

import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.base.BaseFragment
import tech.pelvira.www.nani.intl.OnItemClickListener
import tech.pelvira.www.nani.intl.OnSelect
import tech.pelvira.www.nani.intl.presenterRe
import tech.pelvira.www.nani.models.dao.UserDao
import tech.pelvira.www.nani.models.urls.datamodel.noticeEvent
import tech.pelvira.www.nani.models.urls.datamodel.returnData
import tech.pelvira.www.nani.presenters.SubmitPresenter
import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.utils.GlideUtil
import tech.pelvira.www.nani.utils.MediaUtil
import tech.pelvira.www.nani.utils.MyImageView
import tech.pelvira.www.nani.utils.TimeUtil
import tech.pelvira.www.nani.utils.dp2px
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.widget.InputView
import tech.pelvira.www.nani.widget.LoadingButton
import tech.pelvira.www.nani.widget.MyTextView

class EditUserinfoFragment:BaseFragment(), presenterRe {
    /**
     * Runs only while the fragment is attached. It reads the values back from the views rather
     * than from the submitted list, so it relies on the user not editing them while the request is
     * in flight.
     */
    override fun onSuccess(item: returnData) {
      if(context!=null){
            val userOrm= UserDao()
          AppApplication.userinfo.nickname=requireView().findViewById<InputView>(R.id.nickname).getText().toString()
          AppApplication.userinfo.brief=requireView().findViewById<InputView>(R.id.brief).getText().toString()
          // The sex label maps back to the same codes as on submit: the label "男" gives 0 and any
          // other text gives 1.
          AppApplication.userinfo.sex=if(requireView().findViewById<MyTextView>(R.id.sex).text.toString()=="男"){
                                          0
          }else{
                    1
          }
          // The head is replaced only when the response carries names, so a text-only update keeps
          // the old head.
          if(!util.isEmpty(item.names)){
                AppApplication.userinfo.head=item.names
          }
          userOrm.updateuserinfo(AppApplication.userinfo)
          AppApplication.userinfo.editTime=TimeUtil.getNow()
          util.showTip(item.msg)
          EventBus.getDefault().post(noticeEvent("updateUser"))
          // The caller sees RESULT_OK only on success. A failure leaves the screen open and just
          // shows a toast.
          activity?.setResult(Activity.RESULT_OK)
          activity?.finish()
      }

    }

    override fun onFail(msg: String) {
       myToast(msg)
    }

    /**
     * Called after both success and failure, so the spinner started by a submit is always cleared
     * here.
     */
    override fun onFinnally() {
        activity?.findViewById<LoadingButton>(R.id.submitBtn)?.setLoading(false)

    }

    override fun onLoading(title: String, num: Float) {
    }

    /**
     * Created in initData before the submit listener is set, so every click finds it initialized.
     */
    lateinit var saveUserInfoPresenter:SubmitPresenter
    override fun initView(): View {
        var view= View.inflate(activity,R.layout.userinfo_edit,null)
        return view
    }

    /**
     * The path of the new head file. It stays empty until a GIF is picked or a crop succeeds, and
     * while it is empty the submit sends no file.
     */
    var headT=""
    override fun initData() {
        // submitBtn lives in the host activity's layout, not in this fragment's view, hence
        // activity?.findViewById.
        activity?.findViewById<LoadingButton>(R.id.submitBtn)?.visibility=View.VISIBLE
        saveUserInfoPresenter= SubmitPresenter(WeakReference(this))
        requireView()?.findViewById<InputView>(R.id.nickname)?.setText(AppApplication.userinfo.nickname!!)
        requireView()?.findViewById<InputView>(R.id.brief)?.setText(AppApplication.userinfo.brief!!)
        requireView()?.findViewById<MyTextView>(R.id.sex).text=if(AppApplication.userinfo.sex==0){
                    "男"
        }else{
                   "女"
        }
        GlideUtil.loadImage(context!!, AppApplication.userinfo.head!!,
            requireView().findViewById(R.id.head),true,0, 50.dp2px(requireContext()))
        // The limit notice, with the last edit time appended, is shown only when a previous edit
        // time exists.
        if(util.isEmpty(AppApplication.userinfo.editTime)){
            requireView().findViewById<MyTextView>(R.id.des).visibility=View.GONE
        }else{
            requireView().findViewById<MyTextView>(R.id.des).visibility=View.VISIBLE
            requireView().findViewById<MyTextView>(R.id.des).text="新用户24小时之后,非会员3个月只能修改一次资料,会员一个月只能修改一次,或者资料修改卡/30论否币修改一次,您上次修改时间"+ TimeUtil.getTimeFormatText(AppApplication.userinfo.editTime)
        }
        requireView()?.findViewById<MyImageView>(R.id.head)?.setOnClickListener(View.OnClickListener {
            MediaUtil.openPhotoes(this.requireActivity(),this,object : OnSelect {
                override fun onclick(arr: ArrayList<LocalMedia>) {

                    if(arr.size>0){
                       val item=arr.get(0)
                        if(activity!=null){
                            // On Q and above the picker's path is parsed as a URI string. Below Q
                            // the realPath is wrapped as a file URI, with a missing realPath
                            // falling back to File("").
                            var file=if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
                                Uri.parse(item?.path)
                            }else{
                                Uri.fromFile(File(item?.realPath?:"")) }
                            var type=context?.contentResolver?.getType(file)
                            var regex = "^image/(gif)$".toRegex()
                            type=type?.trim()?.lowercase()
                            // Only a MIME type that is exactly image/gif after trimming and
                            // lowercasing skips cropping. A null type counts as not GIF.
                            if(if (type != null) regex.matches(type) else false){
                                 headT=util.getRealPathFromURI(requireContext(),file)
                                 requireView()?.findViewById<MyImageView>(R.id.head)?.setImageURI(file)

                            }else{
                                val timess=TimeUtil.getNow()
                                // The crop output goes to the cache dir under the current time
                                // plus "head.jpg", so each pick gets its own name.
                                val  destinationUri =Uri.fromFile(File(activity?.cacheDir, timess + "head.jpg"))
                                Log.e("test1234",file.toString())
                                // Cropping is locked to 1:1 with a result of at most 1080x300.
                                // Passing this fragment sends the result to onActivityResult
                                // below.
                                UCrop.of(file, destinationUri)
                                    .withAspectRatio(1f, 1f)
                                    .withMaxResultSize(1080, 300)
                                    .start(requireContext(), this@EditUserinfoFragment)

                            }

                        }
                    }

                }

            })
        })
        var view3= View.inflate(
            requireContext(),
            R.layout.single_select,
            null
        )
            var list2 = arrayListOf("初中","高中","大专","本科","硕士及以上", "老师") as List<String>
            view3?.findViewById<MultiLineChooseLayout>(R.id.flowLayout)
                ?.setList(list2)
            var obName=""


            view3?.findViewById<MultiLineChooseLayout>(R.id.flowLayout)?.setOnItemClickListener { _, s ->
                obName=s
            }
        // Toggles the label between the two values. Any text other than "男" becomes "男".
        requireView()?.findViewById<MyTextView>(R.id.sex).setOnClickListener{
            if( requireView()?.findViewById<MyTextView>(R.id.sex)?.text=="男") {
                requireView()?.findViewById<MyTextView>(R.id.sex)?.text="女"
            }else{
                requireView()?.findViewById<MyTextView>(R.id.sex)?.text="男"
            }
        }




        activity?.findViewById<LoadingButton>(R.id.submitBtn)?.setOnClickListener{
           // Checks run in order: empty nickname, nickname over 15 chars, brief over 300 chars,
           // head file over 700000 bytes. The first failure shows a toast and stops the submit.
           var nickname= requireView()?.findViewById<InputView>(R.id.nickname)?.getText()?.trim()?.toString()?:""
           var sex= if(requireView().findViewById<MyTextView>(R.id.sex).text.toString()=="男"){
                         0
           }else{
                      1
           }
           var brief= requireView()?.findViewById<InputView>(R.id.brief)?.getText()?.trim()?.toString()?:""
           if(nickname.length==0){
                myToast("昵称不能为空")
                 return@setOnClickListener
            }
            if(nickname.length>15){
                    myToast("昵称不超过15个字符")
                return@setOnClickListener
            }
            if(brief.length>300){
                myToast("简介不超过300个字符")
                return@setOnClickListener
            }
            if(headT!=""&&File(headT).length() > 700000){
                  myToast("头像不能大于700k")
                  return@setOnClickListener
            }
            //注册满24小时后才限制修改资料的次数
            val dis=24*60*1.0f

            // The limit applies only when both editTime and createAt are set and
            // calcTimeDis(createAt) is at least dis. The thresholds 1440, 43200 and 129600 scale
            // one day to 30 and 90 days.
            if( !util.isEmpty(AppApplication.userinfo.editTime)&&
                !util.isEmpty(AppApplication.userinfo.createAt)&&
                TimeUtil.calcTimeDis(AppApplication.userinfo.createAt)>=dis){
                // Members (membership > 0) inside 30 days of the last edit, and non-members inside
                // 90 days, must confirm through a bottom popup before submitting.
                if( (AppApplication.userinfo.membership>0 &&
                        TimeUtil.calcTimeDis(AppApplication.userinfo.editTime)<=30*24*60*1f)||
                        (AppApplication.userinfo.membership==0 && TimeUtil.calcTimeDis(AppApplication.userinfo.editTime)<=90*24*60*1f)
                    ){
                util.popBottomView(requireActivity(),listOf("是","否"),object :OnItemClickListener{
                        override fun onclick(text: String, index: Int) {
                            // Only the first option ("是") submits, using the same endpoint choice
                            // as the normal path. Any other choice leaves the form unsent.
                            if(text=="是"){
                                activity?.findViewById<LoadingButton>(R.id.submitBtn)?.setLoading(true)
                                if(headT==""){
                                    saveUserInfoPresenter.submit(UrlList.MEMBERINFONOFILE, listOf("nickname" to nickname,"sex" to sex,"brief" to brief))

                                }else{
                                    saveUserInfoPresenter.submitUserInfo(UrlList.MEMBERINFO, listOf("nickname" to nickname,"sex" to sex,"brief" to brief), arrayListOf<File>(File(headT)))

                                }
                            }


                        }
                },"限制期内修改个人资料需要一张资料修改卡或支付30论否币")
                    // This return keeps the direct submit below from firing while the popup
                    // decides.
                    return@setOnClickListener }
               }
            // Loading is switched on before the request and switched off in onFinnally.
            activity?.findViewById<LoadingButton>(R.id.submitBtn)?.setLoading(true)
            if(headT==""){
                saveUserInfoPresenter.submit(UrlList.MEMBERINFONOFILE, listOf("nickname" to nickname,"sex" to sex,"brief" to brief))

            }else{
                saveUserInfoPresenter.submitUserInfo(UrlList.MEMBERINFO, listOf("nickname" to nickname,"sex" to sex,"brief" to brief), arrayListOf<File>(File(headT)))

            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful UCrop result updates headT and the preview. A cancelled crop matches
        // neither branch, so headT keeps its earlier value.
        if (resultCode == Activity.RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            if(data!=null) {
               val resultUri = UCrop.getOutput(data)
                if(resultUri!=null){
                    Log.e("test12345",resultUri.path?:"")
                    headT=resultUri.path?:""
                    requireView()?.findViewById<MyImageView>(R.id.head)?.setImageURI(resultUri)
                }

            }

        } else if (resultCode == UCrop.RESULT_ERROR) {
            if(data!=null) {
               UCrop.getError(data)
            }
            // Any crop error shows the same toast, whether or not data was returned.
            myToast("图片处理失败")
        }

    }

}
