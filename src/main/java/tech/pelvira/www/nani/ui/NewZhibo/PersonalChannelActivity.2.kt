package tech.pelvira.www.nani.ui.NewZhibo

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import com.flipboard.bottomsheet.BottomSheetLayout
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.response
import com.google.gson.Gson
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.base.BaseActivity
import tech.pelvira.www.nani.intl.presenterRe
import tech.pelvira.www.nani.keyboard.ChatKeyboardLayout
import tech.pelvira.www.nani.keyboard.media.MediaBean
import tech.pelvira.www.nani.models.urls.datamodel.returnData
import tech.pelvira.www.nani.presenters.SubmitPresenter
import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.widget.Head
import tech.pelvira.www.nani.widget.MyTextView
import tech.pelvira.www.nani.widget.NickName

/**
 * Serves as the media, keyboard and presenter listener for this screen, so the callbacks below may
 * arrive while the activity is closing.
 */
class PersonalChannelActivity : BaseActivity(), MediaBean.MediaListener, ChatKeyboardLayout.OnChatKeyBoardListener, presenterRe, BaseChanage {


    /**
     * Used as the last path segment of the rank request, so a value of 0 requests ".../0".
     */
    private var chanageId = 0
    /**
     * Inflated once and reused, so every later call to showRank works on the same views.
     */
    private var bottomSheetView7: View? = null
    /**
     * Created lazily in onLoading and shared by onSuccess and onFail, which dismiss it.
     */
    var dialog: AlertDialog? = null
    var inflate: View? = null
    var isLoading = false
    private var replyTo = 0


    /**
     * Hides the keyboard and any progress dialog, and closes the reply bar only when replyTo is
     * non-zero.
     */
    override fun onSuccess(data: returnData) {
        findViewById<ChatKeyboardLayout>(R.id.keyboardLayout).hideKeyboard()
        if (dialog != null)
            dialog!!.dismiss()
        if (replyTo != 0)
            findViewById<ChatKeyboardLayout>(R.id.keyboardLayout).closeReply()
    }
    override fun onKeyboardPop() {
        findViewById<ChatKeyboardLayout>(R.id.keyboardLayout).topStatus.visibility = View.VISIBLE
        findViewById<ChatKeyboardLayout>(R.id.keyboardLayout).bottomStatus.visibility = View.GONE
    }


    fun showRank() {
        if (bottomSheetView7 == null) {
            val inflater1 = LayoutInflater.from(this)
            val decorView = window?.decorView
            // The decor view is passed only so the root's layout params resolve; attachToRoot is
            // false because the sheet layout attaches it.
            bottomSheetView7 = inflater1.inflate(R.layout.pop_rank, decorView as ViewGroup, false)
        }

        val loading = bottomSheetView7!!.findViewById<View>(com.luck.picture.lib.R.id.loading)
        val contents = bottomSheetView7!!.findViewById<View>(com.core.libs.R.id.content)
        val zanzhuB = bottomSheetView7!!.findViewById<LinearLayout>(R.id.zanzhuB)
        val renqiB = bottomSheetView7!!.findViewById<LinearLayout>(R.id.renqiB)
        val renqiBtn = bottomSheetView7!!.findViewById<MyTextView>(R.id.renqiBtn)
        val zanzhuBtn = bottomSheetView7!!.findViewById<MyTextView>(R.id.zanzhuBtn)
        val renqiW = bottomSheetView7!!.findViewById<View>(R.id.renqiW)
        val renqiW1 = bottomSheetView7!!.findViewById<View>(R.id.renqiW1)
        val zanzhuW = bottomSheetView7!!.findViewById<View>(R.id.zanzhuW)
        val zanzhuW1 = bottomSheetView7!!.findViewById<View>(R.id.zanzhuW1)

        val rankHead1 = bottomSheetView7!!.findViewById<Head>(R.id.rankHead1)
        val rankName1 = bottomSheetView7!!.findViewById<NickName>(R.id.rankName1)
        val rankScore1 = bottomSheetView7!!.findViewById<MyTextView>(R.id.rankScore1)
        val rankHead2 = bottomSheetView7!!.findViewById<Head>(R.id.rankHead2)
        val rankName2 = bottomSheetView7!!.findViewById<NickName>(R.id.rankName2)
        val rankScore2 = bottomSheetView7!!.findViewById<MyTextView>(R.id.rankScore2)
        val rankHead3 = bottomSheetView7!!.findViewById<Head>(R.id.rankHead3)
        val rankName3 = bottomSheetView7!!.findViewById<NickName>(R.id.rankName3)
        val gold3 = bottomSheetView7!!.findViewById<MyTextView>(R.id.gold3)
        val rankHead4 = bottomSheetView7!!.findViewById<Head>(R.id.rankHead4)
        val rankName4 = bottomSheetView7!!.findViewById<NickName>(R.id.nickname4)
        val rankScore4 = bottomSheetView7!!.findViewById<MyTextView>(R.id.rankScore4)
        val rankHead5 = bottomSheetView7!!.findViewById<Head>(R.id.rankHead5)
        val rankName5 = bottomSheetView7!!.findViewById<NickName>(R.id.nickname5)
        val gold5 = bottomSheetView7!!.findViewById<MyTextView>(R.id.gold5)
        val rankHead6 = bottomSheetView7!!.findViewById<Head>(R.id.rankHead6)
        val rankName6 = bottomSheetView7!!.findViewById<NickName>(R.id.nickname6)
        val gold6 = bottomSheetView7!!.findViewById<MyTextView>(R.id.gold6)

        // The sheet is reused, so every rank slot is hidden first; the response handler decides
        // which slots to show.
        rankHead1.visibility = View.GONE
        rankName1.visibility = View.GONE
        rankScore1.visibility = View.GONE
        rankHead2.visibility = View.GONE
        rankName2.visibility = View.GONE
        rankScore2.visibility = View.GONE
        rankHead3.visibility = View.GONE
        rankName3.visibility = View.GONE
        gold3.visibility = View.GONE
        rankHead4.visibility = View.GONE
        rankName4.visibility = View.GONE
        rankScore4.visibility = View.GONE
        rankHead5.visibility = View.GONE
        rankName5.visibility = View.GONE
        gold5.visibility = View.GONE
        rankHead6.visibility = View.GONE
        rankName6.visibility = View.GONE
        gold6.visibility = View.GONE
        // Every opening starts on the popularity tab.
        renqiB.visibility = View.VISIBLE
        zanzhuB.visibility = View.GONE

        renqiBtn.setOnClickListener {
            renqiBtn.setTextColor(getColor(R.color.colorBlue))
            renqiBtn.typeface = Typeface.defaultFromStyle(Typeface.BOLD);
            zanzhuBtn.typeface = Typeface.defaultFromStyle(Typeface.NORMAL);
            zanzhuBtn.setTextColor(getColor(R.color.normalColor))


            renqiB.visibility = View.VISIBLE
            zanzhuB.visibility = View.GONE
        }
        zanzhuBtn.setOnClickListener {
            zanzhuBtn.setTextColor(getColor(R.color.colorBlue))
            zanzhuBtn.typeface = Typeface.defaultFromStyle(Typeface.BOLD);
            renqiBtn.typeface = Typeface.defaultFromStyle(Typeface.NORMAL);
            renqiBtn.setTextColor(getColor(R.color.normalColor))

            zanzhuB.visibility = View.VISIBLE
            renqiB.visibility = View.GONE
        }
        // The request is asynchronous; the handler receives every slot view and this activity, and
        // the sheet is shown at once with the loading view until it returns.
        Fuel.get("${UrlList.CHANAGERANK}/${chanageId}")
                .response(responseObjectDeserializer(Gson()), showRankHandler(loading,contents,renqiW,renqiW1,rankHead1,
                rankName1,rankScore1,rankHead2,rankName2,rankScore2,rankHead3,rankName3,gold3,rankHead4,
                rankName4,rankScore4,zanzhuW,zanzhuW1,rankHead5,rankName5,gold5,rankHead6,
                rankName6,gold6,this))

        val bsl = findViewById<BottomSheetLayout>(R.id.bottomSheetLayout)
        bsl?.setShouldDimContentView(true)
        bsl?.showWithSheetView(bottomSheetView7)
    }


    lateinit var submitPresenter: SubmitPresenter


    @SuppressLint("SetTextI18n")
    override fun onLoading(title: String, num: Float) {
        // Showing a dialog on a finishing or destroyed activity throws, so progress updates that
        // arrive late are dropped.
        if (isDestroyed || isFinishing)
            return
        if (inflate == null)
            inflate = LayoutInflater.from(this).inflate(R.layout.title_loading, null)
        if (dialog == null)
            // It cannot be cancelled by the user; only onSuccess or onFail dismiss it.
            dialog = AlertDialog.Builder(this).setCancelable(false).create()
        dialog?.show()
        // An AlertDialog builds its own content when it is first shown, so the custom view must be
        // set after show() or it is replaced.
        dialog?.setContentView(inflate!!)
        val titleView = inflate?.findViewById<MyTextView>(R.id.title)
        val progressBar = inflate?.findViewById<ProgressBar>(R.id.progressBar)
        // Example: title "Uploading" with num 42.37 gives "Uploading(42.4%)", and the bar gets 42
        // because toInt truncates.
        titleView?.text = "$title(${String.format("%.1f", num)}%)"
        progressBar?.progress = num.toInt()
    }


    override fun onFail(msg: String) {
        myToast(msg)
        if (dialog != null) dialog!!.dismiss()
    }


    override fun onFinnally() {
        // After the activity starts finishing, isLoading is left unchanged.
        if (isDestroyed || isFinishing)
            return
        isLoading = false
    }
}
