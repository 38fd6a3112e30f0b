package tech.pelvira.www.nani.ui.NewZhibo

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.zyyoona7.popup.EasyPopup
import java.lang.ref.WeakReference
import java.util.ArrayList
import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.base.BaseActivity
import tech.pelvira.www.nani.intl.presenterRe
import tech.pelvira.www.nani.keyboard.ChatKeyboardLayout
import tech.pelvira.www.nani.keyboard.media.MediaBean
import tech.pelvira.www.nani.models.urls.datamodel.chanage
import tech.pelvira.www.nani.models.urls.datamodel.chanagemember
import tech.pelvira.www.nani.models.urls.datamodel.subjectchatmessage
import tech.pelvira.www.nani.presenters.SubmitPresenter
import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.ui.fragments.chanage.ChanageChatFragment
import tech.pelvira.www.nani.ui.fragments.chanage.ChanageMemberAdapter
import tech.pelvira.www.nani.utils.Preference

open class PersonalChannelActivity : BaseActivity(false), MediaBean.MediaListener,
    ChatKeyboardLayout.OnChatKeyBoardListener, presenterRe, BaseChanage {
    private var adapter: ChanageMemberAdapter? = null
    private var adapterS: PopTemplateListAdapter? = null
    private var bottomSheetView1: View? = null
    private var bottomSheetView10: View? = null
    private var bottomSheetView11: View? = null
    private var bottomSheetView2: View? = null
    private var bottomSheetView3: View? = null
    private var bottomSheetView4: View? = null
    private var bottomSheetView5: View? = null
    private var bottomSheetView6: View? = null
    private var bottomSheetView7: View? = null
    private var bottomSheetView8: View? = null
    private var bottomSheetView9: View? = null
    var chanageId = 0
    private var chooseId = 0
    private var chooseMemberId = 0
    private var chooseType = 0
    private var dialog: AlertDialog? = null
    private var inflate: View? = null
    private var isCollection = false
    private var isFloat = false
    private var isLoading = false
    private var isMe = false
    private var isRecord = false
    private var isShowNextBtn = false
    private var isStoping = false
    private var isUp = false
    private var mCirclePop: EasyPopup? = null
    /**
     * Weak references, so these fields alone don't keep a dismissed sheet alive.
     */
    private var popHead: WeakReference<BottomSheetDialog>? = null
    private var popMai: WeakReference<BottomSheetDialog>? = null
    private var popModi: WeakReference<BottomSheetDialog>? = null
    private var popShare: WeakReference<BottomSheetDialog>? = null
    private var popTem: WeakReference<BottomSheetDialog>? = null
    private var popTiefenD: WeakReference<BottomSheetDialog>? = null
    private var popTool: WeakReference<BottomSheetDialog>? = null
    private var popView: View? = null
    private var popXiao: WeakReference<BottomSheetDialog>? = null
    var replyTo = 0
    lateinit var startActivity11: ActivityResultLauncher<Intent>
    lateinit var submitPresenter: SubmitPresenter
    val TAG = "PersonalChannelActivity"
    private var joinmemberList = ArrayList<chanagemember>()
    private var joinmemberList1 = ArrayList<chanagemember>()
    override var subData: chanage = chanage()
    /**
     * Built on first access only, so chanageId must already be set by then; later changes to
     * chanageId never reach the fragment's arguments.
     */
    private val chatFragment: ChanageChatFragment by lazy {
        val fragment = ChanageChatFragment()
        fragment.isPersonal = true
        val bundle = Bundle()
        bundle.putInt("chanageId", chanageId)
        bundle.putBoolean("is_light", true)
        fragment.arguments = bundle
        fragment
    }
    private val audioPath = Environment.getExternalStorageDirectory().toString() + "/recorded_audio.wav"
    /**
     * Stored in Preference under this key, so the value outlives the activity.
     */
    private var isAutoOpenMai by Preference("isAutoOpenMai", 0)
    private var list: List<String> = emptyList()
    private var isChanganMai by Preference("isChanganMai", 0)

    fun showReply(data: subjectchatmessage) {
        val keyboardLayout = findViewById<ChatKeyboardLayout>(R.id.keyboardLayout)
        val s = "@"+data.sendnickname
        val selectionStart = keyboardLayout.inputEditText.selectionStart
        // The mention goes in at the cursor, so any text already typed is kept around it.
        keyboardLayout.inputEditText.text.insert(selectionStart, "$s ")
        if (data.type == "text") {
            keyboardLayout.showReply(data.sendnickname+":"+data.text)
        } else if (data.type == "image") {
            keyboardLayout.showReply(data.sendnickname+":[图片]")
        } else if (data.type == "video") {
            keyboardLayout.showReply(data.sendnickname+":[视频]")
        } else if (data.type == "voice") {
            keyboardLayout.showReply(data.sendnickname+":[语音]")
        } else {
            keyboardLayout.showReply(data.sendnickname+":[链接]"+data.text)
        }
        // Holds the replied-to message id until onCloseReply sets it back to 0; 0 means no reply
        // target.
        replyTo = data.id
        // The keyboard is popped on the main thread 50 ms later, after the mention and reply
        // preview have been set.
        Handler(Looper.getMainLooper()).postDelayed({
            runOnUiThread {
                findViewById<ChatKeyboardLayout>(R.id.keyboardLayout).popKeyboard()
            }
        }, 50)
    }

    override fun onCloseReply() {
        replyTo = 0
    }

    override fun onSendImg(text: String?) {
        // Only mode 2 with status 2 restricts speaking, and only for non-host users; every other
        // case sends without a permission check.
        if(subData.mode==2&&subData.status==2&&!isZhuchi){
            if(!canFayan(getPosition(AppApplication.userinfo.id))){
                myToast("该阶段您无发言权限")
                return
            }
        }
        syncS()
        // replyTo goes out with every image, so a reply still open when the image is sent is
        // attached to it.
        submitPresenter.submit(
            UrlList.SUBJECTCHAT + "/" + chanageId,
            listOf(
                "text" to text,"type" to "image","replyTo" to replyTo
            )
        )
    }

}
