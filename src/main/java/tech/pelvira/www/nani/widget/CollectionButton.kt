/*
 * A recommend toggle: a tap sends url and the current isLiked to the presenter's submitPut. isLoad
 * and isEnabled block repeat taps until onFinnally clears them. On success, onSuccess flips
 * isLiked and moves nums by one on the top activity's UI thread. The setters of those two
 * properties redraw the tint and the count, and the delegate is told through updateLikes. Callers
 * set url, nums and isLiked before the user taps.
 */
package tech.pelvira.www.nani.widget

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import java.lang.ref.WeakReference
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.intl.presenterRe
import tech.pelvira.www.nani.models.urls.datamodel.returnData
import tech.pelvira.www.nani.presenters.LikeArgOrNotPresenter
import tech.pelvira.www.nani.utils.ActivityUtil
import tech.pelvira.www.nani.utils.util

class CollectionButton:RelativeLayout,presenterRe {
    /**
     * The setter writes the text and then stores the value. A property initializer does not run a
     * custom setter, so the initial 0 is not drawn until nums is first assigned.
     */
    var nums = 0
        set(value) {
            findViewById<MyTextView>(R.id.num).setText(value.toString());
            field = value;
        }
    var url = "";
    var delegate:LikeButtonDelegate ?= null;
    constructor(context: Context?) : super(context){
        View.inflate(context,R.layout.like_view,this);
        findViewById<ImageView>(R.id.btn).setImageResource(R.drawable.saved);
        findViewById<MyTextView>(R.id.label).setText("推荐");
        likeArgOrNotPresenter = LikeArgOrNotPresenter(WeakReference(this));
        // isLoad drops taps that arrive while a request is in flight, and disabling the view also
        // dims it. Both flags are reset only in onFinnally.
        setOnClickListener {
            if(isLoad) return@setOnClickListener
            isEnabled = false;
            isLoad = true
            likeArgOrNotPresenter.submitPut(url,isLiked);
        }
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs){
        View.inflate(context,R.layout.like_view,this);
        findViewById<ImageView>(R.id.btn).setImageResource(R.drawable.saved);
        findViewById<MyTextView>(R.id.label).setText("推荐");
        likeArgOrNotPresenter = LikeArgOrNotPresenter(WeakReference(this));
        setOnClickListener {
            if(isLoad) return@setOnClickListener
            isEnabled = false;
            isLoad = true
            likeArgOrNotPresenter.submitPut(url,isLiked);
        }
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ){
        View.inflate(context,R.layout.like_view,this);
        findViewById<ImageView>(R.id.btn).setImageResource(R.drawable.saved);
        findViewById<MyTextView>(R.id.label).setText("推荐");
        likeArgOrNotPresenter = LikeArgOrNotPresenter(WeakReference(this));
        setOnClickListener {
            if(isLoad) return@setOnClickListener
            isEnabled = false;
            isLoad = true
            likeArgOrNotPresenter.submitPut(url,isLiked);
        }
    }

    var isLoad = false;

    lateinit var likeArgOrNotPresenter:LikeArgOrNotPresenter;
    var hostId= 0;
    /**
     * 0 gives the light tint, and any other value gives the blue one. The initial 0 does not run
     * this setter, so the layout's own tint shows until the first assignment.
     */
    var isLiked = 0
        set(value) {
            field = value;
            if(value==0){
                findViewById<ImageView>(R.id.btn).imageTintList = ColorStateList.valueOf(context.getColor(R.color.lightColor))
            }else{
                findViewById<ImageView>(R.id.btn).imageTintList = ColorStateList.valueOf(context.getColor(R.color.colorBlue))
            }
        }
    /**
     * The branch is chosen from isLiked when the callback arrives. For example, isLiked 0 with
     * nums 7 becomes isLiked 1 with nums 8, and isLiked 1 with nums 8 goes back to 0 with nums 7.
     * If getTopActivity() returns null, nothing flips.
     */
    override fun onSuccess(item: returnData) {
         if(isLiked==0)
         {
             ActivityUtil.getInstance().getTopActivity()?.runOnUiThread(Runnable {
                 isLiked = 1;

                  nums = nums+1;

                  })
         }else{
             ActivityUtil.getInstance().getTopActivity()?.runOnUiThread(Runnable {

                 isLiked = 0

                  nums = nums-1;
                 })



         }
        // Runs on the callback's own thread, right after the block above is posted, and passes
        // nums and isLiked as read at this point.
        delegate?.updateLikes(nums,isLiked);

    }

    /**
     * Only shows the message. isLiked and nums stay unchanged, and onFinnally unlocks the button.
     */
    override fun onFail(msg: String) {
        util.showTip(msg, 1);
    }

    /**
     * Clears both flags from the click handler so the next tap is accepted.
     */
    override fun onFinnally() {
        isEnabled = true;
        isLoad = false;
    }

    override fun onLoading(title: String, num: Float) {

    }

}
