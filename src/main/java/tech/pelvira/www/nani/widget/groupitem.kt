/*
 * A RelativeLayout list row that inflates item_group_list and fills it from a group model in one
 * of three modes: a plain list (setData), a competition list driven by a ZhanduiCanyuFragment
 * (setSaishi), or picking a group to forward to (setChooseData). In the first two modes a tap on
 * the row opens GroupCenterActivity with the group id. In choose mode a tap asks for confirmation
 * and posts a forward request through SubmitPresenter. The row is itself the presenter's callback,
 * so success and failure come back to this view. setChooseData must run before sendGroup, because
 * sendGroup reads data1.
 */
package tech.pelvira.www.nani.widget

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import java.lang.ref.WeakReference
import kotlinx.android.synthetic.main.item_group_list.view.*
import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.intl.presenterRe
import tech.pelvira.www.nani.models.urls.datamodel.group
import tech.pelvira.www.nani.models.urls.datamodel.returnData
import tech.pelvira.www.nani.presenters.SubmitPresenter
import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.home.group.GroupCenterActivity
import tech.pelvira.www.nani.ui.saishi.ZhanduiCanyuFragment
import tech.pelvira.www.nani.utils.ActivityUtil
import tech.pelvira.www.nani.utils.GlideUtil
import tech.pelvira.www.nani.utils.util

class groupitem : RelativeLayout, presenterRe{
    override fun onFinnally() {

    }

    override fun onLoading(title: String, num: Float) {

    }

    /**
     * After a successful forward, whatever activity ActivityUtil reports as top is finished.
     */
    override fun onSuccess(item: returnData) {
        tech.pelvira.www.nani.utils.util.showTip("转发成功")
        ActivityUtil.instance.topActivity?.finish()
    }

    override fun onFail(msg: String) {
        tech.pelvira.www.nani.utils.util.showTip(msg,1)
    }
    /**
     * Assigned only in setChooseData; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var data1 : group
    /**
     * Every constructor inflates the same layout into this view, so the synthetic references
     * (head, name, add and the rest) resolve against this row.
     */
    constructor(context: Context?) : super(context) {
        inflate(getContext(), R.layout.item_group_list, this@groupitem)

    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        inflate(getContext(), R.layout.item_group_list, this@groupitem)

    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inflate(getContext(), R.layout.item_group_list, this@groupitem)

    }

    fun setData(item : group){
        // The local head holds the image source and shadows the synthetic view, which is why the
        // view is reached as this.head.
        var head = item.head
        GlideUtil.loadImage(getContext(),head,this.head)
        this.head.setGroupId(item.id)
        name.text = item.name
        renshu.text = item.members.toString()+"人"
        // A positive tuanduiId marks a team, and only then are the level tag and record shown. For
        // example, successes 3 and failes 1 give "3胜1负".
        if(item.tuanduiId > 0){
            zhandui.visibility = View.VISIBLE
            zhandui.text = util.filterGroupLevel(item.level)
        }else {
            zhandui.visibility = View.GONE
        }
        if(item.tuanduiId > 0){
            result.visibility = View.VISIBLE
            result.text = item.successes.toString()+"胜"+item.failes.toString()+"负"
        }else {
            result.visibility = View.GONE
        }
        // A full group the user has not joined gets group id 0 and the full state. Every other
        // case shows the joined state from isAttend.
        if(item.isFull == 1 && item.isAttend == 0){
            add.setGroupId(0)
            add.setFull()
        }else{
            add.setFocus(item.isAttend)
            add.setGroupId(item.id)
            add.setMemberId(item.memberId)
        }
        // The listener is replaced on each bind, so a reused row opens the group it now shows.
        setOnClickListener {
            var intent = Intent(getContext(),GroupCenterActivity::class.java)
            intent.putExtra("groupId",item.id)
            getContext().startActivity(intent)
        }

    }

    fun setSaishi(item : group,frag : ZhanduiCanyuFragment){
        var head = item.head
        GlideUtil.loadImage(getContext(),head,this.head)
        this.head.setGroupId(item.id)
        name.text = item.name
        renshu.text = item.members.toString()+"人"
        if(item.tuanduiId > 0){
            zhandui.visibility = View.VISIBLE
            zhandui.text = util.filterGroupLevel(item.level)
        }else {
            zhandui.visibility = View.GONE
        }
        if(item.tuanduiId > 0){
            result.visibility = View.VISIBLE
            result.text = item.successes.toString()+"胜"+item.failes.toString()+"负"
        }else {
            result.visibility = View.GONE
        }
       // All three buttons are reset first, because a reused row may still carry the state of its
       // previous item.
       chooseBtn.visibility = View.GONE
       quitBtn.visibility = View.GONE
       add.visibility = View.VISIBLE
       // Choose mode is checked before ownership. Both the choose and the quit button hand the
       // group to frag.onLongClick.
       if(frag.isChoose()){
           chooseBtn.visibility = View.VISIBLE
           chooseBtn.setOnClickListener {
               frag.onLongClick(item)
           }
           add.visibility = View.GONE
       }else if( item.memberId == AppApplication.userinfo.id || frag.memberId == AppApplication.userinfo.id){
           // the group owner or the team's creator gets the quit button instead of join
           quitBtn.visibility = View.VISIBLE
           quitBtn.setOnClickListener {
               frag.onLongClick(item)
           }
           add.visibility = View.GONE
       }else {
           if(item.isFull == 1 && item.isAttend == 0){
               add.setGroupId(0)
               add.setFull()
           }else{
               add.setFocus(item.isAttend)
               add.setGroupId(item.id)
               add.setMemberId(item.memberId)
           }

       }
        setOnClickListener {
            var intent = Intent(getContext(),GroupCenterActivity::class.java)
            intent.putExtra("groupId",item.id)
            getContext().startActivity(intent)
        }

    }

    /**
     * There is no team tag, no record and no open-on-tap here; a tap on the row starts forwarding
     * instead.
     */
    fun setChooseData(item : group){
        data1 = item
        var head = item.head
        GlideUtil.loadImage(getContext(),head,this.head)
        this.head.setGroupId(item.id)
        name.text = item.name
        renshu.text = item.members.toString()+"人"
        add.setFocus(item.isAttend)
        add.setGroupId(item.id)
        add.setMemberId(item.memberId)
        setOnClickListener {
            sendGroup()
        }

    }

    fun sendGroup(){
        AlertDialog.Builder(context)
            .setMessage("确认转发给该群？")
            .setNegativeButton("取消"){
                    dialog1, i ->
                dialog1.dismiss()
            }
            .setPositiveButton("确定"){
                    dialog1, i ->
                var presenter  =  SubmitPresenter(WeakReference(this))
                var activity = ActivityUtil.instance.topActivity
                // The payload is the top activity's intent extras type, text and toId (default 0),
                // posted to GROUPMESSAGE + "New/" + the group id. With no top activity, nothing is
                // sent.
                if(activity != null) {
                    presenter.submit(
                        UrlList.GROUPMESSAGE + "New/" + data1.id,
                        listOf(
                            "type" to activity.intent.getStringExtra("type"),
                            "text" to activity.intent.getStringExtra("text"),
                            "transferId" to activity.intent.getIntExtra("toId",0)
                            )
                    )
                }
            }
            .show()

    }
}
