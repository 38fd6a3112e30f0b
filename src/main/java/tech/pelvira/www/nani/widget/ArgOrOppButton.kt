/*
 * A two-choice vote widget: it inflates a layout holding two MyTextView buttons, and each button
 * asks for confirmation before voting. On confirm, both buttons are disabled, `will` records the
 * side, and the presenter's submitChanage sends subjectId with 0 or 1. The presenter answers
 * through the presenterRe callbacks. onSuccess bumps the chosen side's tally and redraws the
 * labels and highlight. onFail shows the message and unlocks both buttons. setData should run
 * before any vote, because it supplies subjectId and the starting counts and decides whether the
 * buttons are open for voting or only show tallies.
 */
package tech.pelvira.www.nani.widget

import android.content.Context
import android.content.DialogInterface
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import android.app.AlertDialog
import java.lang.ref.WeakReference
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.intl.presenterRe
import tech.pelvira.www.nani.models.urls.datamodel.returnData
import tech.pelvira.www.nani.presenters.LikeLeitaiOrNotPresenter
import tech.pelvira.www.nani.utils.ActivityUtil
import tech.pelvira.www.nani.utils.util

class ArgOrOppButton:RelativeLayout,presenterRe {

    /**
     * Created in every constructor, with only a WeakReference to this view passed in, so the
     * presenter can call back into onSuccess and onFail.
     */
    lateinit var  likeArgOrNotPresenter:LikeLeitaiOrNotPresenter;
    /**
     * All three constructors do the same setup. Each one inflates like_leitai into this layout
     * first, so the findViewById calls for btn and btn1 below find children of this widget.
     */
    constructor(context: Context?) : super(context){
        View.inflate(context,R.layout.like_leitai,this);
        likeArgOrNotPresenter = LikeLeitaiOrNotPresenter(WeakReference(this));

        // A tap only opens a dialog warning that the vote is one-time and cannot be changed.
        // Nothing is sent until the positive button is pressed.
        findViewById<MyTextView>(R.id.btn).setOnClickListener {
            AlertDialog.Builder(context).setMessage("只有一次投票机会且不能更改，确认继续?")
                .setNegativeButton("放弃", object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface?, which: Int) {

                    }
                })
                .setPositiveButton("确定", object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface?, which: Int) {
                        // Both buttons are locked before the request so a second vote cannot start
                        // while this one is pending. onFail is what unlocks them.
                        findViewById<MyTextView>(R.id.btn).isEnabled=false;
                        findViewById<MyTextView>(R.id.btn1).isEnabled=false;
                           // The side must be stored before submitting, because onSuccess reads
                           // `will` to decide which tally to increment.
                           will = 0;
                        // subjectId is whatever setData last stored, or 0 if setData has not been
                        // called.
                        likeArgOrNotPresenter.submitChanage(subjectId,0);
                    }
                }).show();
        }
        // The same confirm-then-submit flow as above, but for the other side, sending 1.
        findViewById<MyTextView>(R.id.btn1).setOnClickListener {
            AlertDialog.Builder(context).setMessage("只有一次投票机会且不能更改，确认继续?")
                .setNegativeButton("放弃", object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface?, which: Int) {

                    }
                })
                .setPositiveButton("确定", object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface?, which: Int) {
                        findViewById<MyTextView>(R.id.btn).isEnabled=false;
                        findViewById<MyTextView>(R.id.btn1).isEnabled=false;
                        will = 1;
                        likeArgOrNotPresenter.submitChanage(subjectId,1);
                    }
                }).show();
        }

    }

    /**
     * The constructor Android uses when the widget is inflated from XML. Its setup matches the
     * one-argument constructor.
     */
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs){
        View.inflate(context,R.layout.like_leitai,this);
        likeArgOrNotPresenter = LikeLeitaiOrNotPresenter(WeakReference(this));

        findViewById<MyTextView>(R.id.btn).setOnClickListener {
            AlertDialog.Builder(context).setMessage("只有一次投票机会且不能更改，确认继续?")
                .setNegativeButton("放弃", object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface?, which: Int) {

                    }
                })
                .setPositiveButton("确定", object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface?, which: Int) {
                        findViewById<MyTextView>(R.id.btn).isEnabled=false;
                        findViewById<MyTextView>(R.id.btn1).isEnabled=false;
                        will = 0;
                        likeArgOrNotPresenter.submitChanage(subjectId,0);
                    }
                }).show();
        }
        findViewById<MyTextView>(R.id.btn1).setOnClickListener {
            AlertDialog.Builder(context).setMessage("只有一次投票机会且不能更改，确认继续?")
                .setNegativeButton("放弃", object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface?, which: Int) {

                    }
                })
                .setPositiveButton("确定", object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface?, which: Int) {
                        findViewById<MyTextView>(R.id.btn).isEnabled=false;
                        findViewById<MyTextView>(R.id.btn1).isEnabled=false;
                        will = 1;
                        likeArgOrNotPresenter.submitChanage(subjectId,1);
                    }
                }).show();
        }
    }

    /**
     * Used when a default style attribute is supplied. Its setup matches the other constructors.
     */
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ){
        View.inflate(context,R.layout.like_leitai,this);
        likeArgOrNotPresenter = LikeLeitaiOrNotPresenter(WeakReference(this));

        findViewById<MyTextView>(R.id.btn).setOnClickListener {
            AlertDialog.Builder(context).setMessage("只有一次投票机会且不能更改，确认继续?")
                .setNegativeButton("放弃", object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface?, which: Int) {

                    }
                })
                .setPositiveButton("确定", object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface?, which: Int) {
                        findViewById<MyTextView>(R.id.btn).isEnabled=false;
                        findViewById<MyTextView>(R.id.btn1).isEnabled=false;
                        will = 0;
                        likeArgOrNotPresenter.submitChanage(subjectId,0);
                    }
                }).show();
        }
        findViewById<MyTextView>(R.id.btn1).setOnClickListener {
            AlertDialog.Builder(context).setMessage("只有一次投票机会且不能更改，确认继续?")
                .setNegativeButton("放弃", object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface?, which: Int) {

                    }
                })
                .setPositiveButton("确定", object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface?, which: Int) {
                        findViewById<MyTextView>(R.id.btn).isEnabled=false;
                        findViewById<MyTextView>(R.id.btn1).isEnabled=false;
                        will = 1;
                        likeArgOrNotPresenter.submitChanage(subjectId,1);
                    }
                }).show();
        }
    }
    // 1 = vote for the affirmative side (btn1), 0 = vote for the negative side (btn)
    var will = 0;

    /**
     * Local tallies seeded by setData. After a successful vote they are incremented here rather
     * than fetched again.
     */
    var numsAgr:Int = 0;
    var numsOpp:Int = 0;
    var subjectId = 0;
    /**
     * Voting is open only when neither isAgr nor isOpp is 1 and result is 0. Any other combination
     * locks both buttons and shows the counts. For example, agrNum 5, oppNum 3 and isAgr 1 give
     * "5人支持正方" on btn1 with a blue background, "3人支持反方" on btn with grey, and neither button
     * tappable.
     */
    fun setData(subjectId:Int,agrNum:Int,oppNum:Int,isAgr:Int,isOpp:Int,result:Int){
        this.subjectId = subjectId;
        this.numsOpp = oppNum;
        this.numsAgr = agrNum;
        if(isAgr!=1&&isOpp!=1&&result==0){
            findViewById<MyTextView>(R.id.btn1).isEnabled=true;
            findViewById<MyTextView>(R.id.btn).isEnabled=true;
            findViewById<MyTextView>(R.id.btn1).setText("支持正方");
            findViewById<MyTextView>(R.id.btn).setText("支持反方");
            findViewById<MyTextView>(R.id.btn).setBackground(resources.getDrawable(R.drawable.grey_corner_40dp));
            findViewById<MyTextView>(R.id.btn1).setBackground(resources.getDrawable(R.drawable.grey_corner_40dp));

        }
        else{
            findViewById<MyTextView>(R.id.btn1).isEnabled=false;
            findViewById<MyTextView>(R.id.btn).isEnabled=false;
            findViewById<MyTextView>(R.id.btn1).setText(numsAgr.toString()+"人支持正方");
            findViewById<MyTextView>(R.id.btn).setText(numsOpp.toString()+"人支持反方");
            // The side with more votes gets the blue background. A tie leaves both grey, so 4 to 4
            // highlights neither.
            if(numsAgr>numsOpp){
                findViewById<MyTextView>(R.id.btn).setBackground(resources.getDrawable(R.drawable.grey_corner_40dp));
                findViewById<MyTextView>(R.id.btn1).setBackground(resources.getDrawable(R.drawable.blue_corner_40));
            }else if(numsAgr<numsOpp){
                findViewById<MyTextView>(R.id.btn).setBackground(resources.getDrawable(R.drawable.blue_corner_40));
                findViewById<MyTextView>(R.id.btn1).setBackground(resources.getDrawable(R.drawable.grey_corner_40dp));

            }else{
                findViewById<MyTextView>(R.id.btn).setBackground(resources.getDrawable(R.drawable.grey_corner_40dp));
                findViewById<MyTextView>(R.id.btn1).setBackground(resources.getDrawable(R.drawable.grey_corner_40dp));
            }
        }
    }
    /**
     * The redraw is posted to the top activity's UI thread. If getTopActivity() returns null, the
     * safe call skips the whole block, so neither the counts nor the labels change. For example,
     * with will 1 and counts 5 to 5, the result is 6 to 5, btn1 turns blue and both labels are
     * rewritten.
     */
    override fun onSuccess(item: returnData) {
        ActivityUtil.getInstance().getTopActivity()?.runOnUiThread(Runnable {

          if(will==1)
              numsAgr++;
            else
              numsOpp++;
            // Only the leading side's background is set here. On a tie neither changes, so the
            // backgrounds from setData remain.
            if(numsAgr>numsOpp){
                findViewById<MyTextView>(R.id.btn1).setBackground(resources.getDrawable(R.drawable.blue_corner_40));

            }else if(numsAgr<numsOpp){
                findViewById<MyTextView>(R.id.btn).setBackground(resources.getDrawable(R.drawable.blue_corner_40));

            }
            findViewById<MyTextView>(R.id.btn1).setText(numsAgr.toString()+"人支持正方");
            findViewById<MyTextView>(R.id.btn).setText(numsOpp.toString()+"人支持反方");

        })

        // Keeps both buttons locked after a successful vote, so the one-vote rule also holds in
        // the UI.
        findViewById<MyTextView>(R.id.btn).isEnabled=false;
        findViewById<MyTextView>(R.id.btn1).isEnabled=false;

    }

    /**
     * `will` and the tallies are left as they were. Re-enabling both buttons lets the user vote
     * again after the error tip.
     */
    override fun onFail(msg: String) {
        util.showTip(msg);
        findViewById<MyTextView>(R.id.btn).isEnabled=true;
        findViewById<MyTextView>(R.id.btn1).isEnabled=true;
    }

    /**
     * No action is taken when the request finishes or reports progress.
     */
    override fun onFinnally() {

    }

    override fun onLoading(title: String, num: Float) {

    }

}
