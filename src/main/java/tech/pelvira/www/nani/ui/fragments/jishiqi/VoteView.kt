/*
 * Shows one vote in a live session and lets the host set it up, pick candidates and open a ballot
 * sheet to cast or view votes. Assigning `data` redraws the view through `updateView`. Edits made
 * in the settings popup change fields of `data` in place and are pushed to the delegate through
 * `updateData`. All candidate and eligibility logic reads the session held by `MainChanage`: its
 * `subData` role and position lists, its adapter's joined members and the current user's role.
 * `check` builds `data.items` from `vote_type` and `vote_ids`, then `popToupiao` shows those items
 * in a bottom sheet and fills each item's votes from the server.
 */
package tech.pelvira.www.nani.ui.fragments.jishiqi

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.github.kittinunf.fuel.core.response
import com.github.kittinunf.result.Result
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ihidea.multilinechooselib.MultiLineChooseLayout
import com.kyleduo.switchbutton.SwitchButton

import java.io.Reader
import java.lang.ref.WeakReference

import kotlinx.android.synthetic.main.view_vote.view.*

import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.intl.OnItemClickEdListener
import tech.pelvira.www.nani.intl.OnItemClickListener
import tech.pelvira.www.nani.intl.OnPassClickListener
import tech.pelvira.www.nani.models.urls.datamodel.LiuchenVote
import tech.pelvira.www.nani.models.urls.datamodel.LiuchenVoteItems
import tech.pelvira.www.nani.models.urls.datamodel.LiuchenVoteMembers
import tech.pelvira.www.nani.models.urls.datamodel.chanagemember
import tech.pelvira.www.nani.models.urls.net.res_general
import tech.pelvira.www.nani.models.urls.net.res_liuchen_vote_member
import tech.pelvira.www.nani.ui.NewZhibo.BaseChanage
import tech.pelvira.www.nani.utils.ActivityUtil
import tech.pelvira.www.nani.utils.dp2px
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.widget.LoadingButton

class VoteView: LinearLayout {
    /**
     * Session source for roles, positions, joined members and the current user's role. The
     * three-argument constructor leaves it unassigned, so it must be set from outside before a
     * click reaches `check` or the settings popup.
     */
    lateinit var MainChanage: BaseChanage
    /**
     * Held weakly so this view does not keep the shown bottom sheet alive. `popToupiao` reads it
     * to refuse opening a second sheet while one is showing.
     */
    var bottomPop: WeakReference<BottomSheetDialog>? = null
    /**
     * Receives the whole `data` object through `updateData` after each settings change.
     */
    var delegate: NewVoewViewDelegate? = null
    /**
     * The last settings popup opened. `reset` dismisses it after a successful reset.
     */
    var mPopWindow: PopupWindow? = null
    var data: LiuchenVote = LiuchenVote()
        set(value){
            field = value
            updateView()
        }
    /**
     * Only this setter toggles the settings button. The initial `true` is never applied to the
     * button, so its starting visibility comes from the layout until this property is assigned.
     */
    var isZhuchi = true
        set(value) {
            field = value
            if (field){
                settingVoteBtn.visibility = View.VISIBLE
            }else{
                settingVoteBtn.visibility = View.GONE
            }
        }
    /**
     * Each constructor inflates `view_vote` into this layout before wiring listeners, because
     * `settingVoteBtn` and `checkBtn` are synthetic lookups that only resolve after inflation.
     */
    constructor(context: Context,MainChanage: BaseChanage) : super(context) {
        View.inflate(context,R.layout.view_vote,this)
        settingVoteBtn.setOnClickListener { openSettingPopup(it) }
        // `checkBtn` always opens the ballot sheet, whether or not the user may vote. `popCheck`
        // is the gated entry point.
        checkBtn.setOnClickListener {
            check()
        }
        this.MainChanage = MainChanage
    }

    constructor(context: Context, attrs: AttributeSet?,MainChanage: BaseChanage) : super(context, attrs) {
        this.MainChanage = MainChanage
        View.inflate(context,R.layout.view_vote,this)
        settingVoteBtn.setOnClickListener { openSettingPopup(it) }
        checkBtn.setOnClickListener {
            check()
        }
    }

    /**
     * Unlike the other two constructors, this one takes no `MainChanage`.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        View.inflate(context,R.layout.view_vote,this)
        settingVoteBtn.setOnClickListener { openSettingPopup(it) }
        checkBtn.setOnClickListener {
            check()
        }
    }
    /**
     * Pushes the current `data` object, including in-place edits from the settings popup, to the
     * delegate. Does nothing when no delegate is set.
     */
    fun updateData(){
        delegate?.setStatus(data)
    }
    /**
     * Builds a fresh settings popup on every call. It holds two switches for `show_toupiaoren` and
     * `show_result`, the participant chooser `canyu` (writes `type` and `ids`), the candidate
     * chooser `canyu1` (writes `vote_type`, `vote_ids` and `vote_items`) and a reset button. Every
     * change is written into `data` and pushed with `updateData`.
     */
    private fun openSettingPopup(view: View) {
        val settingView = View.inflate(context, R.layout.setting_vote, null)

        val show_toupiaoren = settingView.findViewById<SwitchButton>(R.id.switchB3)
        val show_result = settingView.findViewById<SwitchButton>(R.id.switchB1)
        val canyu = settingView.findViewById<TextView>(R.id.canyu)
        val canyu1 = settingView.findViewById<TextView>(R.id.canyu1)
        val resetVoteBtn: Button = settingView.findViewById(R.id.resetVoteBtn)

        // The participant label is copied from this view's own `canyu` text, while the candidate
        // label is recomputed from `data` by `getVoteCanyu`.
        canyu.text = this@VoteView.canyu.text
        canyu1.text = getVoteCanyu()

        // Switches are seeded from `data` before their listeners are attached, so seeding does not
        // fire `updateData`.
        show_toupiaoren.isChecked = data.show_toupiaoren == 1
        show_toupiaoren.setOnCheckedChangeListener { buttonView, isChecked ->
            data.show_toupiaoren = if (show_toupiaoren.isChecked){
                1
            }else{
                0
            }
            updateData()
        }

        show_result.isChecked = data.show_result == 1
        show_result.setOnCheckedChangeListener { buttonView, isChecked ->
            data.show_result = if (show_result.isChecked){
                1
            }else{
                0
            }
            updateData()
        }

        resetVoteBtn.setOnClickListener {
            reset()
        }

        // The chosen menu index is stored directly as `data.type`, so the order of this list must
        // match the type codes that `canVote11` checks.
        canyu.setOnClickListener {
            val arrayList = arrayListOf("所有人(含观众)","按角色","按位置","观众")
            util.popBottomView(ActivityUtil.getInstance().topActivity ?: Activity(),arrayList,object :
                OnItemClickListener {
                override fun onclick(text: String, index: Int) {
                    when(index){
                        1->{
                            // `alert` is declared before the buttons so their listeners can
                            // dismiss the dialog, which is only created at the end of this branch.
                            var alert: AlertDialog? = null

                            val mData = ArrayList<String>()
                            for (r in MainChanage.subData.roleList){
                                mData.add(r.name)
                            }
                            val view = View.inflate(context,R.layout.multi_select,null)
                            val cancel = view.findViewById<TextView>(R.id.cancel)
                            val confirm = view.findViewById<TextView>(R.id.confirm)
                            val selected = view.findViewById<MultiLineChooseLayout>(R.id.flowLayout)
                            cancel.setOnClickListener {
                                alert?.dismiss()
                            }
                            confirm.setOnClickListener {
                                var mT = ""
                                var mId = ""
                                // Selected indices point into `roleList` in the same order `mData`
                                // was built, so the role at each index supplies name and id. With
                                // roles A (id 3) and C (id 7) selected, `mT` becomes ",A,C" and
                                // `mId` ",3,7". `substring(1)` drops the leading comma, giving
                                // "A,C" and ids "3,7".
                                val selectIndexList = selected.allItemSelectedIndex
                                for (s in selectIndexList){
                                    mT += ","+MainChanage.subData.roleList[s].name
                                    mId += ","+MainChanage.subData.roleList[s].id
                                }
                                // With nothing selected `mT` stays empty, so `type` and `ids` keep
                                // their old values and the dialog just closes.
                                if (mT != ""){
                                    mT = mT.substring(1)
                                    canyu.text = mT
                                    this@VoteView.canyu.text = mT
                                    data.ids = mId.substring(1)
                                    data.type = 1
                                    updateData()
                                }
                                alert?.dismiss()

                            }
                            view.findViewById<MultiLineChooseLayout>(R.id.flowLayout).setList(mData)
                            view.findViewById<MultiLineChooseLayout>(R.id.flowLayout).setOnItemClickListener { _, _ ->  }
                            alert = AlertDialog.Builder(context!!)
                                .setView(view)
                                .show()
                        }
                        2->{
                            var alert: AlertDialog? = null

                            val mData = ArrayList<String>()
                            // Positions are offered as 1-based numbers, one per `positionList`
                            // entry. Only the size of `positionList` is used here.
                            for (i in 0 until MainChanage.subData.positionList.size){
                                mData.add((i+1).toString())
                            }
                            val view = View.inflate(context,R.layout.multi_select,null)
                            val cancel = view.findViewById<TextView>(R.id.cancel)
                            val confirm = view.findViewById<TextView>(R.id.confirm)
                            val selected = view.findViewById<MultiLineChooseLayout>(R.id.flowLayout)
                            cancel.setOnClickListener {
                                alert?.dismiss()
                            }
                            confirm.setOnClickListener {
                                var mT = ""
                                var mId = ""
                                val selectIndexList = selected.allItemSelectedIndex
                                // Stored ids are the 1-based position numbers, not indices.
                                // Picking the first and third entries gives the label "1号,3号" and
                                // ids "1,3", which `canVote11` compares against `getRealPosition`.
                                for (s in selectIndexList){
                                    mT += ","+(s+1) + "号"
                                    mId += ","+(s+1).toString()
                                }
                                if (mT != ""){
                                    mT = mT.substring(1)
                                    canyu.text = mT
                                    this@VoteView.canyu.text = mT
                                    data.ids = mId.substring(1)
                                    data.type = 2
                                    updateData()
                                }
                                alert?.dismiss()
                            }
                            view.findViewById<MultiLineChooseLayout>(R.id.flowLayout).setList(mData)
                            view.findViewById<MultiLineChooseLayout>(R.id.flowLayout).setOnItemClickListener { _, _ ->  }
                            alert = AlertDialog.Builder(context!!)
                                .setView(view)
                                .show()
                        }
                        // "Everyone" and "audience" need no ids, so only `type` changes and the
                        // existing `ids` string is left as it was.
                        0,3->{
                            canyu.text = if(index == 0) "所有人(含观众)" else "观众"
                            data.type = index
                            updateData()
                            this@VoteView.canyu.text = canyu.text
                        }
                    }
                }

            })
        }

        // Candidate chooser: the menu index is written as `vote_type` (0 roles, 1 positions, 2
        // custom text options). `check` and `getVoteCanyu` branch on that value.
        canyu1.setOnClickListener {
            val arrayList = arrayListOf("按角色","按位置","自定义")
            util.popBottomView(ActivityUtil.getInstance().topActivity ?: Activity(),arrayList,object :
                OnItemClickListener {
                override fun onclick(text: String, index: Int) {
                    when(index){
                        0->{
                            var alert: AlertDialog? = null

                            val mData = ArrayList<String>()
                            for (r in MainChanage.subData.roleList){
                                mData.add(r.name)
                            }
                            val view = View.inflate(context,R.layout.multi_select,null)
                            val cancel = view.findViewById<TextView>(R.id.cancel)
                            val confirm = view.findViewById<TextView>(R.id.confirm)
                            val selected = view.findViewById<MultiLineChooseLayout>(R.id.flowLayout)
                            cancel.setOnClickListener {
                                alert?.dismiss()
                            }
                            confirm.setOnClickListener {
                                var mT = ""
                                var mId = ""
                                val selectIndexList = selected.allItemSelectedIndex
                                for (s in selectIndexList){
                                    mT += ","+MainChanage.subData.roleList[s].name
                                    mId += ","+MainChanage.subData.roleList[s].id
                                }
                                if (mT != ""){
                                    mT = mT.substring(1)
                                    canyu1.text = mT
                                    // Role candidates are stored as comma-separated role ids in
                                    // `vote_ids`. `check` later matches them against each joined
                                    // member's `roleId`.
                                    data.vote_ids = mId.substring(1)
                                    data.vote_type = 0
                                    updateData()
                                }
                                alert?.dismiss()

                            }
                            view.findViewById<MultiLineChooseLayout>(R.id.flowLayout).setList(mData)
                            view.findViewById<MultiLineChooseLayout>(R.id.flowLayout).setOnItemClickListener { _, _ ->  }
                            alert = AlertDialog.Builder(context!!)
                                .setView(view)
                                .show()
                        }
                        1->{
                            var alert: AlertDialog? = null

                            val mData = ArrayList<String>()
                            for (i in 0 until MainChanage.subData.positionList.size){
                                mData.add((i+1).toString())
                            }
                            val view = View.inflate(context,R.layout.multi_select,null)
                            val cancel = view.findViewById<TextView>(R.id.cancel)
                            val confirm = view.findViewById<TextView>(R.id.confirm)
                            val selected = view.findViewById<MultiLineChooseLayout>(R.id.flowLayout)
                            cancel.setOnClickListener {
                                alert?.dismiss()
                            }
                            confirm.setOnClickListener {
                                var mT = ""
                                var mId = ""
                                val selectIndexList = selected.allItemSelectedIndex
                                for (s in selectIndexList){
                                    mT += ","+(s+1) + "号"
                                    mId += ","+(s+1).toString()
                                }
                                if (mT != ""){
                                    mT = mT.substring(1)
                                    canyu1.text = mT
                                    // Position candidates store 1-based numbers. `check` compares
                                    // these with each member's real position and uses the number
                                    // as the item id.
                                    data.vote_ids = mId.substring(1)
                                    data.vote_type = 1
                                    updateData()
                                }
                                alert?.dismiss()
                            }
                            view.findViewById<MultiLineChooseLayout>(R.id.flowLayout).setList(mData)
                            view.findViewById<MultiLineChooseLayout>(R.id.flowLayout).setOnItemClickListener { _, _ ->  }
                            alert = AlertDialog.Builder(context!!)
                                .setView(view)
                                .show()
                        }
                        2->{
                            var dialog: AlertDialog? = null
                            // Custom options are typed as one string separated by '|', prefilled
                            // with the current `vote_items`. `check` splits on '|' and uses each
                            // option's index as its id.
                            dialog = util.popPass(context,"选项以英文分隔号|隔开，例如A|B|C|D，赞同|反对",data.vote_items,"完成",object : OnPassClickListener {
                                override fun onclick(text: String, loadingB: WeakReference<LoadingButton>) {
                                    // A full-width bar would not be split by `check`, so input
                                    // containing it is refused with a tip and the dialog stays
                                    // open.
                                    if (text.contains("｜")){
                                        util.showTip("请使用英语分隔符")
                                    }else{
                                        // Empty input is refused too. On success `vote_ids` is
                                        // cleared, because custom options are identified by their
                                        // position in `vote_items`.
                                        if (text.length > 0){
                                            canyu1.text = text
                                            data.vote_items = text
                                            data.vote_ids = ""
                                            data.vote_type = 2
                                            updateData()
                                            dialog?.dismiss()
                                        }else{
                                            util.showTip("不能为空")
                                        }
                                    }
                                }
                            })
                        }
                    }
                }
            })
        }



        // Focusable so the popup's own controls receive input. Width is fixed at 280dp, height
        // follows the content, and the popup drops down under `settingVoteBtn`.
        mPopWindow = PopupWindow(settingView).apply {
            isFocusable = true
        }
        mPopWindow?.width = dp2px(280,context)
        mPopWindow?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        mPopWindow?.showAsDropDown(settingVoteBtn)
    }

    /**
     * Asks the server to reset this vote for the current session, identified by `data.id` and
     * `subData.id`. The body is parsed with Gson into `res_general`. Only status 200 counts as
     * success and closes the settings popup; any other status shows the server's `msg`.
     */
    fun reset(){
        Fuel.get("/resetVote?voteId=${data.id}&chanageId=${MainChanage.subData.id}")
            .response(object : ResponseDeserializable<res_general> {
                override fun deserialize(reader: Reader): res_general {
                    return Gson().fromJson(reader,object : TypeToken<res_general>(){}.type)
                }
            }){_,_,result->
                when (result) {
                    is Result.Success -> {
                        if (result.value.status == 200){
                            util.showTip("重置成功")
                            mPopWindow?.dismiss()
                        }else{
                            util.showTip(result.value.msg)
                        }

                    }

                    is Result.Failure -> {
                        // Transport errors whose message mentions a failed host lookup get a fixed
                        // network tip. Other errors show their own localized message, which may be
                        // null.
                        val ex = result.error
                        if (ex.localizedMessage?.contains("Unable to resolve host") == true) {
                            util.showTip("网络可能断开了")
                        } else {
                            util.showTip(ex.localizedMessage)
                        }
                    }
                }
            }
    }

    /**
     * Gated entry to the ballot sheet: it opens only when `canVote11` allows the current user to
     * vote, unlike `checkBtn`.
     */
    fun popCheck(){
        if (canVote11()){
            check()
        }
    }
    /**
     * Builds the candidate label shown in this view and in the settings popup from `vote_type` and
     * `vote_ids`. An unknown `vote_type` yields an empty string, which `updateView` then hides.
     */
    fun getVoteCanyu():String{
        var result = ""
        if (data.vote_type == 0){
            // Splitting always yields at least one element, so an empty `vote_ids` counts as one
            // id that matches no role. With 12 or more ids, or as many ids as roles, the label
            // collapses to "all roles". Otherwise matching role names are joined in the order of
            // the ids, and unmatched ids are skipped. Example: ids "3,5" with six roles gives the
            // names of roles 3 and 5.
            val ids = data.vote_ids.split(",")
            if (ids.size < 12 && ids.size != MainChanage.subData.roleList.size){

                for (i in ids){
                    for (role in MainChanage.subData.roleList){
                        if (i == role.id.toString()){
                            if (result == ""){
                                result = role.name.toString()
                            }else{
                                result += (","+role.name)
                            }
                            break
                        }
                    }
                }
            }else{
                result = "全部角色"
            }
        }else if(data.vote_type == 1){
            val ids = data.vote_ids.split(",")
            // Positions also collapse to "all positions" when the id count equals `saizhiRenshu`
            // minus 2. Example: ids "1,4", eight positions, `saizhiRenshu` 10. The count 2 is
            // below 12, differs from 8 and differs from 10 - 2 = 8, so the label is "1号,4号".
            if (ids.size < 12 && ids.size != MainChanage.subData.positionList.size){
                val osize = MainChanage.subData.saizhiRenshu - 2
                if (ids.size == 0 || ids.size != osize){

                    for (i in ids){
                        if (result == ""){
                            result = i + "号"
                        }else{
                            result += (","+ i +"号")
                        }
                    }
                }else{
                    result = "全部位置"
                }

            }else{
                result = "全部位置"
            }
        }else if(data.vote_type == 2){
            // Custom options are shown exactly as typed, bars included.
            result = data.vote_items
        }
        return result
    }
    /**
     * Rebuilds `data.items`, the candidates shown in the ballot sheet, from the current session
     * members on every call, then opens the sheet. Any votes previously attached to the old items
     * are dropped until `popToupiao` reloads them.
     */
    fun check(){
        val voteitems = ArrayList<LiuchenVoteItems>()
        if (data.vote_type ==0){
            // For each role id, the first joined member holding that role supplies head and
            // nickname. The `break` after that member limits each role id to at most one
            // candidate.
            for (i in data.vote_ids.split(",")){
                val sourcelist = MainChanage.adapter?.joinmemberList ?: ArrayList<chanagemember>()
                for (mRole in sourcelist){
                    if (mRole.roleId.toString() == i){
                        for (j in MainChanage.subData.roleList){
                            if (i == j.id.toString()){
                                // A member with `cansee` set is skipped when the current user
                                // holds the same role. Eliminated members (`taotai` not 0) are
                                // skipped as well.
                                if (!(mRole.cansee == 1 && MainChanage.getRole(AppApplication.userinfo.id).roleId == mRole.roleId)){
                                    if (mRole.taotai == 0){
                                        val mi = LiuchenVoteItems()
                                        mi.id = j.id
                                        // An anonymous member without `show_name` leaves the
                                        // item's name unset, so only head and nickname identify
                                        // it.
                                        if (!(mRole.is_niming == 1 && mRole.show_name == 0)){
                                            mi.name = j.name
                                        }
                                        mi.head = mRole.head
                                        mi.nickname = mRole.nickname
                                        voteitems.add(mi)
                                    }
                                }
                            }
                        }
                        break
                    }
                }
            }
        }else{
            if (data.vote_type == 1){
                // Positions have no `break`: every joined member whose real position string equals
                // the id becomes its own candidate, named like "3号" with the number as its id.
                for (i in data.vote_ids.split(",")){
                    val sourcelist = MainChanage.adapter?.joinmemberList ?: ArrayList<chanagemember>()
                    for (j in sourcelist){
                        if (MainChanage.getRealPosition(j.type) == i){
                            val mRole = j
                            if (!(mRole.cansee == 1 && MainChanage.getRole(AppApplication.userinfo.id).roleId == mRole.roleId)){
                                if (mRole.taotai == 0){
                                    val mi = LiuchenVoteItems()
                                    mi.id = i.toInt()
                                    mi.name = i +"号"
                                    mi.head = mRole.head
                                    mi.nickname = mRole.nickname
                                    voteitems.add(mi)
                                }
                            }
                        }
                    }
                }
            }else if(data.vote_type == 2){
                // Custom options become candidates in order, with their index as id, so "A|B|C"
                // gives ids 0, 1 and 2. These indices are what `popToupiao` matches against each
                // vote's result.
                val items = data.vote_items.split("|")
                for (i in 0 until items.size){
                    val mi = LiuchenVoteItems()
                    mi.id = i
                    mi.name = items[i]
                    voteitems.add(mi)
                }
            }
        }
        data.items = voteitems
        popToupiao()
    }
    /**
     * Shows the candidates in a bottom sheet on the top activity, then loads the recorded votes.
     * If no activity is on top, nothing is shown. The sheet appears before the request, so it
     * first lists items without votes and refreshes when the response arrives.
     */
    fun popToupiao(){
        // A sheet that is still showing blocks a second one. A cleared reference or a dismissed
        // sheet lets a new one open.
        if (bottomPop?.get()?.isShowing ?: false){
            return
        }
        ActivityUtil.getInstance().topActivity?.apply {

            val inflater = LayoutInflater.from(context)
            // `decorView` is passed only so layout params resolve. `attachToRoot` is false and the
            // view is handed to `popBottomCustomView` instead.
            val mView = inflater.inflate(R.layout.sub_detail_pop,window.decorView as ViewGroup,false)
            val subDetailList = mView.findViewById<View>(R.id.subDetailList) as RecyclerView

            subDetailList.layoutManager = LinearLayoutManager(context)
            // The adapter's callback closes the sheet through the weak reference.
            val mAdapter = PopVoteAdapter(context, MainChanage.subData.id,object :
                OnItemClickEdListener {
                override fun onclick() {
                    bottomPop?.get()?.dismiss()
                }

            }).apply {
                data = this@VoteView.data
                // When `saizhiAuto` is 1 the adapter never gets host controls; otherwise it
                // follows `MainChanage.isZhuchi`. `canVote` starts from `canVote11` and may be
                // lowered once the votes load.
                zhuchi = if (MainChanage.subData.saizhiAuto == 1){
                    false
                }else{
                    MainChanage.isZhuchi
                }
                canVote = canVote11()
            }

            subDetailList.adapter = mAdapter

            val mPop = util.popBottomCustomView(this,mView)
            bottomPop = WeakReference(mPop)

            Fuel.get("/voteInfo?voteId=${data.id}&chanageId=${MainChanage.subData.id}")
                .response(object : ResponseDeserializable<res_liuchen_vote_member> {
                    override fun deserialize(reader: Reader): res_liuchen_vote_member {
                        return Gson().fromJson(reader,object : TypeToken<res_liuchen_vote_member>(){}.type)
                    }
                }){_,_,result->
                    when (result) {
                        is Result.Success -> {
                            if (result.value.status == 200){

                                // `0 == 1` evaluates to false, so `isvoted` starts false.
                                var isvoted = 0 == 1
                                // Each item receives the votes whose result equals its index
                                // (custom options) or its id (role and position candidates).
                                // Example: with items "赞同|反对", a vote with result 1 lands on the
                                // second item. `isvoted` is set when any returned vote belongs to
                                // the current user. That check runs inside the item loop, so with
                                // no items it is never made.
                                for (i in 0 until data.items.size){
                                    val members = ArrayList<LiuchenVoteMembers>()
                                    for (item in result.value.data){
                                        if (data.vote_type == 2){
                                            if (i == item.result){
                                                members.add(item)
                                            }
                                        }else{
                                            if (data.items[i].id == item.result){
                                                members.add(item)
                                            }
                                        }
                                        if (item.memberId == AppApplication.userinfo.id ){
                                            isvoted = true
                                        }
                                    }
                                    // Replaces the item's votes wholesale, so `data.items` carries
                                    // the latest server state that `canVote11` reads later.
                                    data.items[i].votes = members
                                }
                                if(isvoted){
                                    mAdapter.canVote = false
                                }
                                // `data` is the same object, reassigned so the adapter refreshes
                                // with the new votes and the lowered `canVote`.
                                mAdapter.data = this@VoteView.data
                                mAdapter.notifyDataSetChanged()
                            }else{
                                util.showTip(result.value.msg)
                            }

                        }

                        is Result.Failure -> {
                            val ex = result.error
                            if (ex.localizedMessage?.contains("Unable to resolve host") == true) {
                                util.showTip("网络可能断开了")
                            } else {
                                util.showTip(ex.localizedMessage)
                            }
                        }
                    }
                }
        }
    }
    /**
     * Redraws from `data`. `repeatLabel` is always hidden, the title hides when `name` is empty,
     * and the candidate label hides when `getVoteCanyu` produced nothing.
     */
    fun updateView(){
        repeatLabel.visibility = View.GONE
        if (util.isEmpty(data.name)){
            name.text = ""
            name.visibility = View.GONE
        }else{
            name.text = data.name
            name.visibility = View.VISIBLE
        }

        updateCanyu()
        if (util.isEmpty(canyu.text)){
            canyu.visibility = View.GONE
        }else{
            canyu.visibility = View.VISIBLE
        }
    }
    /**
     * The button reads "选择" when the user may vote and "查看" when they can only view. The `canyu`
     * label is overwritten with the candidate description from `getVoteCanyu`, replacing any
     * participant text set from the settings popup.
     */
    fun updateCanyu(){
        if (canVote11()){
            checkBtn.text = "选择"
        }else{
            checkBtn.text = "查看"
        }
        canyu.text = getVoteCanyu()
    }
    // type: 0 everyone, 1 by role, 2 by position, 3 audience only
    fun canVote11():Boolean{
        var can = data.type == 0
        if (data.type == 1){
            var isYes = false
            val sourceList = MainChanage.adapter?.joinmemberList ?: ArrayList<chanagemember>()
            for (i in sourceList){
                if (i.memberId == AppApplication.userinfo.id){
                    if (data.ids.split(",").contains(i.roleId.toString())){
                        if (i.taotai == 0){
                            isYes = true
                        }
                    }
                }
            }
            can = isYes
        }else if(data.type == 2){
            var isYes = false
            val sourceList = MainChanage.adapter?.joinmemberList ?: ArrayList<chanagemember>()
            for (i in sourceList){
                if (i.memberId == AppApplication.userinfo.id){
                    if (data.ids.split(",").contains(MainChanage.getRealPosition(i.type))){
                        if (i.taotai == 0){
                            isYes = true
                        }
                    }
                }
            }
            can = isYes
        }else if(data.type == 3){
            var isYes = true
            if (MainChanage.isXianshang(AppApplication.userinfo.id)){
                isYes = false
            }
            can = isYes
        }
        // A vote already recorded for the current user in `data.items` overrides everything above,
        // so once `popToupiao` loads that vote the view switches to viewing. Example: type 0 with
        // the user's id among an item's votes returns false.
        for (item in data.items){
            for (i in item.votes){
                if (i.memberId == AppApplication.userinfo.id){
                    can = false
                }
            }
        }
        return can
    }
}
