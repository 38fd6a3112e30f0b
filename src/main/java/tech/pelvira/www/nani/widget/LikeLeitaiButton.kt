/*
 * A two-choice vote widget built from the like_leitai layout, where btn is the "not support"
 * choice and btn1 the "support" choice. setData stores the id, counts, label suffix and listener,
 * then shows either clickable bare labels or disabled count labels. A click disables both buttons,
 * records the choice in will and submits it through LikeLeitaiOrNotPresenter. The presenter
 * answers through the presenterRe callbacks: onSuccess bumps the chosen count and recolours, and
 * onFail re-enables. Call setData before the user can click, or the click submits reasonId 0.
 */
package tech.pelvira.www.nani.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import java.lang.ref.WeakReference
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.intl.OnItemClickListener
import tech.pelvira.www.nani.intl.presenterRe
import tech.pelvira.www.nani.models.urls.datamodel.returnData
import tech.pelvira.www.nani.presenters.LikeLeitaiOrNotPresenter
import tech.pelvira.www.nani.utils.ActivityUtil
import tech.pelvira.www.nani.utils.util

/**
 * The presenter holds this view only through a WeakReference and reports back through the
 * presenterRe methods below.
 */
class LikeLeitaiButton : RelativeLayout ,presenterRe{
    /**
     * Passed as the first argument of every submit call, and stays 0 until setData runs.
     */
    var reasonId:Int=0
    lateinit var likeArgOrNotPresenter :LikeLeitaiOrNotPresenter
    lateinit var listener:OnItemClickListener
    /**
     * Appended to every label, so setData and onSuccess both read it.
     */
    var type:String="质询"
    /**
     * 0 means btn (not support) was clicked and 1 means btn1 (support). onSuccess reads it to
     * choose which count to increment.
     */
    var will:Int=0
    var numsAgr: Int=0
    var numsOpp: Int=0
    /**
     * All three constructors do the same work: inflate the layout, create the presenter, and wire
     * both buttons.
     */
    constructor(context: Context?) : super(context) {
        View.inflate(getContext(), R.layout.like_leitai,this)
        likeArgOrNotPresenter=LikeLeitaiOrNotPresenter(WeakReference(this))

        findViewById<MyTextView>(R.id.btn).setOnClickListener {
            // Both buttons are disabled before the request so a second tap cannot submit again
            // while it is pending. onFail turns them back on.
            findViewById<MyTextView>(R.id.btn).setEnabled(false)
            findViewById<MyTextView>(R.id.btn1).setEnabled(false)
            will=0
            // The last argument carries the same choice as will.
            likeArgOrNotPresenter.submit(reasonId,0,0)
            // listener is lateinit and only setData assigns it. The check lets a click before
            // setData go through without an UninitializedPropertyAccessException.
            if(::listener.isInitialized){
            listener.onclick("")}
        }
        findViewById<MyTextView>(R.id.btn1).setOnClickListener {
            findViewById<MyTextView>(R.id.btn).setEnabled(false)
            findViewById<MyTextView>(R.id.btn1).setEnabled(false)
            will=1
            likeArgOrNotPresenter.submit(reasonId,0,1)
            if(::listener.isInitialized){
            listener.onclick("")}
        }
    }
    constructor(context: Context?,attr:AttributeSet?) : super(context,attr) {
        View.inflate(getContext(), R.layout.like_leitai,this)
        likeArgOrNotPresenter=LikeLeitaiOrNotPresenter(WeakReference(this))

        findViewById<MyTextView>(R.id.btn).setOnClickListener {
            findViewById<MyTextView>(R.id.btn).setEnabled(false)
            findViewById<MyTextView>(R.id.btn1).setEnabled(false)
            will=0
            likeArgOrNotPresenter.submit(reasonId,0,0)
            if(::listener.isInitialized){
                listener.onclick("")}
        }
        findViewById<MyTextView>(R.id.btn1).setOnClickListener {
            findViewById<MyTextView>(R.id.btn).setEnabled(false)
            findViewById<MyTextView>(R.id.btn1).setEnabled(false)
            will=1
            likeArgOrNotPresenter.submit(reasonId,0,1)
            if(::listener.isInitialized){
            listener.onclick("")}
        }
    }
    constructor(context: Context?,attr:AttributeSet?,defStle:Int) : super(context,attr,defStle) {
        View.inflate(getContext(), R.layout.like_leitai,this)
        likeArgOrNotPresenter=LikeLeitaiOrNotPresenter(WeakReference(this))

        findViewById<MyTextView>(R.id.btn).setOnClickListener {
            findViewById<MyTextView>(R.id.btn).setEnabled(false)
            findViewById<MyTextView>(R.id.btn1).setEnabled(false)
            will=0
            likeArgOrNotPresenter.submit(reasonId,0,0)
            if(::listener.isInitialized){
            listener.onclick("")}
        }
        findViewById<MyTextView>(R.id.btn1).setOnClickListener {
            findViewById<MyTextView>(R.id.btn).setEnabled(false)
            findViewById<MyTextView>(R.id.btn1).setEnabled(false)
            will=1
            likeArgOrNotPresenter.submit(reasonId,0,1)
            if(::listener.isInitialized){
            listener.onclick("")}
        }
    }
    /**
     * A vote already cast on either side, or any nonzero result, gives the read-only view with
     * counts. Otherwise both buttons are enabled with bare labels and grey backgrounds. Example:
     * agrNum 5, oppNum 3, isAgr 1 gives btn1 "5人支持"+type in blue and btn "3人不支持"+type in grey.
     */
    public fun setData(reasonId:Int,oppNum:Int,agrNum:Int,isAgr:Int,isOpp:Int,result:Int,type:String,listener:OnItemClickListener){
        this.type=type
        this.listener=listener
        this.reasonId=reasonId
        numsOpp=oppNum
        numsAgr=agrNum
        if(isAgr==1||isOpp==1|| result!=0){
            findViewById<MyTextView>(R.id.btn1).setEnabled(false)
            findViewById<MyTextView>(R.id.btn).setEnabled(false)
            findViewById<MyTextView>(R.id.btn1).setText(numsAgr.toString()+"人支持"+type)
            findViewById<MyTextView>(R.id.btn).setText(numsOpp.toString()+"人不支持"+type)
            // The side with more votes turns blue and the other grey. A tie leaves both grey.
            if(numsAgr>numsOpp){
                findViewById<MyTextView>(R.id.btn).setBackground(resources.getDrawable(R.drawable.grey_corner_40dp))
                findViewById<MyTextView>(R.id.btn1).setBackground(resources.getDrawable(R.drawable.blue_corner_40))
            }else if(numsAgr<numsOpp){
                findViewById<MyTextView>(R.id.btn).setBackground(resources.getDrawable(R.drawable.blue_corner_40))
                findViewById<MyTextView>(R.id.btn1).setBackground(resources.getDrawable(R.drawable.grey_corner_40dp))
            }else{
                findViewById<MyTextView>(R.id.btn).setBackground(resources.getDrawable(R.drawable.grey_corner_40dp))
                findViewById<MyTextView>(R.id.btn1).setBackground(resources.getDrawable(R.drawable.grey_corner_40dp))
            }
        }else{
            findViewById<MyTextView>(R.id.btn1).setEnabled(true)
            findViewById<MyTextView>(R.id.btn).setEnabled(true)
            findViewById<MyTextView>(R.id.btn1).setText("支持"+type)
            findViewById<MyTextView>(R.id.btn).setText("不支持"+type)
            findViewById<MyTextView>(R.id.btn).setBackground(resources.getDrawable(R.drawable.grey_corner_40dp))
            findViewById<MyTextView>(R.id.btn1).setBackground(resources.getDrawable(R.drawable.grey_corner_40dp))
        }

    }
    override fun onLoading(title: String, num: Float) {

    }

    /**
     * Counts and labels change inside a runnable posted to the top activity's UI thread. If
     * ActivityUtil has no top activity, nothing runs and the counts stay the same. Example: will 1
     * with 3 to 3 becomes 4 to 3, so btn1 turns blue and reads "4人支持"+type.
     */
    override fun onSuccess(item: returnData) {

        ActivityUtil.instance.topActivity?.runOnUiThread(
            {
                if(will==1){
                    numsAgr++
                }else{
                    numsOpp++
                }
                if(numsAgr>numsOpp){
                    // Only the leading button's background is set here. The other keeps the
                    // drawable it had, which is grey when coming from the unvoted state of
                    // setData.
                    findViewById<MyTextView>(R.id.btn1).setBackground(resources.getDrawable(R.drawable.blue_corner_40))
                }else if(numsAgr<numsOpp){
                    findViewById<MyTextView>(R.id.btn).setBackground(resources.getDrawable(R.drawable.blue_corner_40))
                }
                findViewById<MyTextView>(R.id.btn1).setText(numsAgr.toString()+"人支持"+type)
                findViewById<MyTextView>(R.id.btn).setText(numsOpp.toString()+"人不支持"+type)
            })
        // Both stay disabled after a successful vote, so a user cannot vote twice.
        findViewById<MyTextView>(R.id.btn).setEnabled(false)
        findViewById<MyTextView>(R.id.btn1).setEnabled(false)
    }

    override fun onFinnally() {

    }

    /**
     * Shows the message and re-enables both buttons so the user can retry. The next click
     * overwrites will.
     */
    override fun onFail(msg: String) {
        util.showTip(msg)
        findViewById<MyTextView>(R.id.btn).setEnabled(true)
        findViewById<MyTextView>(R.id.btn1).setEnabled(true)
    }

}
