package tech.pelvira.www.nani.chanage

import android.app.AlertDialog
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.activity.result.ActivityResultLauncher
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.response
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.Gson
import com.zyyoona7.popup.EasyPopup
import java.lang.ref.WeakReference
import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.UrlList
import tech.pelvira.www.nani.base.BaseActivity
import tech.pelvira.www.nani.chat.chanage.ChanageChatFragment
import tech.pelvira.www.nani.databinding.ActivityPersonalBinding
import tech.pelvira.www.nani.intl.presenterRe
import tech.pelvira.www.nani.keyboard.ChatKeyboardLayout
import tech.pelvira.www.nani.keyboard.media.MediaBean
import tech.pelvira.www.nani.models.urls.datamodel.chanage
import tech.pelvira.www.nani.models.urls.datamodel.chanagemember
import tech.pelvira.www.nani.models.urls.datamodel.returnData
import tech.pelvira.www.nani.models.urls.datamodel.subjectchatmessage
import tech.pelvira.www.nani.presenters.SubmitPresenter
import tech.pelvira.www.nani.saizhitemplate.PopTemplateListAdapter
import tech.pelvira.www.nani.utils.Preference
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.widget.Head
import tech.pelvira.www.nani.widget.MyTextView
import tech.pelvira.www.nani.widget.NickName

open class PersonalChannelActivity : BaseActivity(false),MediaBean.MediaListener,
    ChatKeyboardLayout.OnChatKeyBoardListener ,presenterRe, BaseChanage {
    lateinit var binding: ActivityPersonalBinding
    var chanageId =0

    // Chat fragment of this channel, shown in the light personal style
    private val chatFragment by lazy {
        val fragment = ChanageChatFragment()
        fragment.setPersonal(true)
        val bundle = Bundle()
        bundle.putInt("chanageId", chanageId)
        bundle.putBoolean("is_light", true)
        fragment.arguments = bundle
        fragment
    }

    /**
     * A fixed file name, so each recording overwrites the previous one.
     */
    private val audioPath: String = Environment.getExternalStorageDirectory().toString() + "/recorded_audio.wav"

    // Settings kept in the shared preferences
    private var isAutoOpenMai :Int by Preference("isAutoOpenMai", 0)
    private var list :List<String> = emptyList()
    private var isChanganMai :Int by Preference("isChanganMai", 0)

    private var isUp :Boolean = false
    private var isStoping : Boolean = false
    private var subData =chanage()
    var isLoading=false

    var inflate :View? =null
    var dialog :AlertDialog? =null
    private var isMe :Boolean =false

    private var isShowNextBtn :Boolean =false
    private var isCollection :Boolean =false
    private var isFloat :Boolean =false
    private var isRecord :Boolean =false

    private var bottomSheetView11 :View? =null
    private var mCirclePop :EasyPopup? =null
    private var popHead :WeakReference<BottomSheetDialog>? =null
    private var popMai :WeakReference<BottomSheetDialog>? =null
    private var popModi :BottomSheetDialog? =null
    private var popShare :WeakReference<BottomSheetDialog>? =null
    private var popTem :WeakReference<BottomSheetDialog>? =null
    private var popTiefenD :WeakReference<BottomSheetDialog>? =null
    private var popTool :WeakReference<BottomSheetDialog>? =null



    fun showReply(data: subjectchatmessage){
        val str ="@"+data.sendnickname
        var cursorPosition = binding.keyboardLayout.inputEditText.getSelectionStart()

        var tx = binding.keyboardLayout.inputEditText.getText()
        // Inserts "@nickname " at the cursor, with a trailing space so the user's text starts
        // after the mention.
        tx.insert(cursorPosition,"$str ")
        // Only text messages quote their content. Image, video and voice show a bracketed label,
        // and any other type shows the link label followed by its text.
        if(data.type =="text"){
            binding.keyboardLayout.showReply(data.sendnickname+":"+data.text)

        }else if(data.type =="image"){
            binding.keyboardLayout.showReply(
                data.sendnickname +
                        ":[" + this.getString(R.string.tupian) + "]"
            )

        }else if(data.type =="video"){
            binding.keyboardLayout.showReply(
                data.sendnickname +
                        ":[" + this.getString(R.string.shipin) + "]"
            )

        }else if(data.type =="voice"){
            binding.keyboardLayout.showReply(
                data.sendnickname +
                        ":[" + this.getString(R.string.voice) + "]"
            )

        }else{
            binding.keyboardLayout.showReply(
                data.sendnickname +
                        ":[" + this.getString(R.string.urllianjie) + "]"+data.text
            )
        }
        // Stored so the next submit carries this message id as replyTo until the reply is closed
        // or sent.
        replyTo =data.id

        // Posted 50 ms later on the main thread, so the keyboard opens after the reply text and
        // mention are in place.
        Handler(Looper.getMainLooper()).postDelayed({
            binding.keyboardLayout.popKeyboard()
        }, 50)

    }



    var replyTo =0
    /**
     * Clearing replyTo here keeps later messages from being attached to a reply the user
     * dismissed.
     */
    override fun onCloseReply() {
        replyTo =0
    }

    override fun onSendImg(text:String) {
        // The speaking check applies only when mode and status are both 2. A non-host whose
        // position cannot speak gets a toast, and nothing is submitted.
        if(getSubData().mode ==2&&getSubData().status ==2){
            if(!isZhuchi()){
               if(!canFayan(getPosition(AppApplication.userinfo.id))){
                   val text        =getString(R.string.gaijieduanwufayan)
                   myToast(text)
                   return
               }
            }
        }
  syncS()

        // The current replyTo is sent with the image. A value of 0 means the image replies to no
        // message.
        submitPresenter.submit(UrlList.SUBJECTCHAT+"/"+chanageId,
          listOf("text" to text,"type" to "image","replyTo" to replyTo))
    }



    fun showRank(){
        val   inflater     =LayoutInflater.from(this)
        // The decor view is passed only for layout params. attachToRoot is false, so the view is
        // not added to the window here.
        val   popView =inflater!!.inflate(R.layout.pop_rank,window?.decorView!! as ViewGroup,false)
        val loading :View    =popView.findViewById(R.id.loading)
        val content :View    =popView.findViewById(R.id.content)
        val renqiB            =popView.findViewById<LinearLayout>(R.id.renqiB)
        val zanzhuB           =popView.findViewById<LinearLayout>(R.id.zanzhuB)
        val renqiBtn           =popView.findViewById<MyTextView>(R.id.renqiBtn)
        val zanzhuBtn           =popView.findViewById<MyTextView>(R.id.zanzhuBtn)
        val num0           =popView.findViewById<View>(R.id.renqiW)
        val num1           =popView.findViewById<View>(R.id.renqiW1)
        val num2           =popView.findViewById<View>(R.id.zanzhuW)
        val num3           =popView.findViewById<View>(R.id.zanzhuW1)

        val num01           =popView.findViewById<Head>(R.id.head1)
        val num11           =popView.findViewById<NickName>(R.id.nickname1)
        val num21           =popView.findViewById<MyTextView>(R.id.gold1)
        val num02           =popView.findViewById<Head>(R.id.head2)
        val num12           =popView.findViewById<NickName>(R.id.nickname2)
        val num22           =popView.findViewById<MyTextView>(R.id.gold2)
        val num03           =popView.findViewById<Head>(R.id.head3)
        val num13           =popView.findViewById<NickName>(R.id.nickname3)
        val num23           =popView.findViewById<MyTextView>(R.id.gold3)

        val num04           =popView.findViewById<Head>(R.id.head4)
        val num14           =popView.findViewById<NickName>(R.id.nickname4)
        val num24           =popView.findViewById<MyTextView>(R.id.gold4)
        val num05           =popView.findViewById<Head>(R.id.head5)
        val num15           =popView.findViewById<NickName>(R.id.nickname5)
        val num25           =popView.findViewById<MyTextView>(R.id.gold5)
        val num06           =popView.findViewById<Head>(R.id.head6)
        val num16           =popView.findViewById<NickName>(R.id.nickname6)
        val num26           =popView.findViewById<MyTextView>(R.id.gold6)

        // All six rank rows start hidden. The rank handler shows only the rows it has data for,
        // and the popularity tab is the default.
        num01.visibility     =View.GONE
        num11.visibility     =View.GONE
        num21.visibility     =View.GONE
        num02.visibility     =View.GONE
        num12.visibility     =View.GONE
        num22.visibility     =View.GONE
        num03.visibility     =View.GONE
        num13.visibility     =View.GONE
        num23.visibility     =View.GONE
        num04.visibility     =View.GONE
        num14.visibility     =View.GONE
        num24.visibility     =View.GONE
        num05.visibility     =View.GONE
        num15.visibility     =View.GONE
        num25.visibility     =View.GONE
        num06.visibility     =View.GONE
        num16.visibility     =View.GONE
        num26.visibility     =View.GONE
        renqiB.visibility    =View.VISIBLE
        zanzhuB.visibility   =View.GONE
        renqiBtn.setOnClickListener {
            renqiBtn.setTextColor(this.getColor(R.color.colorBlue))
            renqiBtn.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
            zanzhuBtn.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
            zanzhuBtn.setTextColor(this.getColor(R.color.normalColor))

            renqiB.visibility    =View.VISIBLE
            zanzhuB.visibility   =View.GONE

        }
        zanzhuBtn.setOnClickListener {
            zanzhuBtn.setTextColor(this.getColor(R.color.colorBlue))
            zanzhuBtn.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
            renqiBtn.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
            renqiBtn.setTextColor(this.getColor(R.color.normalColor))
            zanzhuB.visibility   =View.VISIBLE
            renqiB.visibility    =View.GONE

        }

        // The sheet is shown at once, before the response arrives. ChanageRankHandler fills the
        // passed views, including loading and content, when the request completes.
        val request =Fuel.get(UrlList.CHANAGERANK+"/"+chanageId)
        val data = ChanageRankHandler(
            loading,
            content,
            num0,
            num1,
            num01,
            num11,
            num21,
            num02,
            num12,
            num22,
            num03,
            num13,
            num23,
            num04,
            num14,
            num24,
            num2,
            num3,
            num05,
            num15,
            num25,
            num06,
            num16,
            num26,
            this
        )


        val gson = Gson()
        val asdf = ChanageRankDeserializer(gson)
        request.response(asdf, data)
        util.popBottomCustomView(this, popView)
    }


    lateinit var startActivity11: ActivityResultLauncher<Intent>
    lateinit var startActivity22: ActivityResultLauncher<Intent>
    lateinit var startActivity3: ActivityResultLauncher<Intent>

    private var adapter :ChanageMemberAdapter ? =null
    private var adapterS        :PopTemplateListAdapter? =null


    lateinit var submitPresenter :SubmitPresenter


    private var popView :View? =null

    private var joinmemberList = ArrayList<chanagemember>()
    private var chooseId = 0
    private var chooseMemberId = 0
    private var chooseType = 0
    val TAG   ="PersonalChannelActivity"





    override fun onSuccess(data: returnData) {
        binding.keyboardLayout.hideKeyboard()
        dialog?.dismiss()
        // replyTo is 0 when no reply is pending, so the reply bar is closed only after a reply was
        // sent.
        if(replyTo !=0){
            binding.keyboardLayout.closeReply()
        }
    }

    /**
     * inflate and dialog are created once and reused, so repeated progress calls update one dialog
     * instead of stacking new ones.
     */
    override fun onLoading(title: String, num: Float) {
        // Showing a dialog on a finishing or destroyed activity would fail because its window is
        // gone, so progress is ignored then.
        if (!isDestroyed && !isFinishing) {
            if (inflate == null) {
                inflate = LayoutInflater.from(this).inflate(R.layout.title_loading, null)
            }
            if (dialog == null) {
                dialog = AlertDialog.Builder(this).setCancelable(false).create()
            }
            // show() comes before setContentView because an AlertDialog builds its own content
            // when first shown, which would replace a view set earlier.
            dialog?.show()
            dialog?.setContentView(inflate!!)
            val view = inflate?.findViewById<MyTextView>(R.id.title)
            val bar = inflate?.findViewById<ProgressBar>(R.id.progressBar)
            // For example, title "Upload" and num 42.37f give "Upload(42.4%)" and progress 42,
            // since toInt truncates. The format follows the default locale, so the decimal mark
            // may be a comma.
            view?.text = title + "(" + String.format("%.1f", num) + "%)"
            bar?.progress = num.toInt()
        }
    }

    override fun onFail(msg: String) {
        myToast(msg)
        dialog?.dismiss()
    }

    override fun onFinnally() {

        // isLoading is reset only while the activity is alive.
        if (!isDestroyed && !isFinishing) {
            isLoading=false
        }
    }

    override fun onKeyboardPop() {
        binding.keyboardLayout.topStatus.visibility =View.VISIBLE
        binding.keyboardLayout.bottomStatus.visibility =View.GONE

    }

}
