/*
 * A like toggle inflated from R.layout.like_view that shows a tinted icon and a count. A tap
 * disables the view and sends url and isLiked through LikeArgOrNotPresenter, which answers through
 * the presenterRe callbacks. onSuccess flips isLiked and adjusts nums on the UI thread, then tells
 * delegate. onFinnally re-enables the view, and until then isLoad makes further taps do nothing.
 */
package tech.pelvira.www.nani.widget

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.RelativeLayout
import java.lang.ref.WeakReference
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.intl.presenterRe
import tech.pelvira.www.nani.models.urls.datamodel.returnData
import tech.pelvira.www.nani.presenters.LikeArgOrNotPresenter
import tech.pelvira.www.nani.utils.ActivityUtil
import tech.pelvira.www.nani.utils.util

class LikeButton: RelativeLayout, presenterRe{
    @set:JvmName("delegateValue")
    var delegate : LikeButtonDelegate? = null

    fun setDelegate(delegate: LikeButtonDelegate?) {
        this.delegate = delegate
    }

    lateinit var likeArgOrNotPresenter: LikeArgOrNotPresenter
    @set:JvmName("hostIdValue")
    var hostId = 0

    fun setHostId(hostId: Int) {
        this.hostId = hostId
    }

    /**
     * 0 means not liked and uses the cccColor tint; any other value uses colorBlue.
     */
    @set:JvmName("likedValue")
    var isLiked = 0
        set(value) {
            field = value
            if (isLiked == 0) findViewById<ImageView>(R.id.btn).imageTintList = ColorStateList.valueOf(context!!.getColor(R.color.cccColor))
            else findViewById<ImageView>(R.id.btn).imageTintList = ColorStateList.valueOf(context!!.getColor(R.color.colorBlue))
        }

    fun setLiked(liked: Int) {
        this.isLiked = liked
    }

    /**
     * An alias of isLiked with its own JVM setter name, so assigning either one updates the tint.
     */
    var liked: Int
        get() = isLiked
        @JvmName("likedSet") set(value) { isLiked = value }

    /**
     * Each assignment also writes the value into the count text.
     */
    @set:JvmName("numsValue")
    var nums = 0
        set(value) {
            findViewById<MyTextView>(R.id.num).text = value.toString()
            field = value
        }

    fun setNums(nums: Int) {
        this.nums = nums
    }

    @set:JvmName("urlValue")
    var url = "" //点赞API

    fun setUrl(url: String) {
        this.url = url
    }

    var isLoad = false  //是否加载中

    constructor(context: Context?):super(context){
        inflate(getContext(), R.layout.like_view, this)
        // The presenter holds this view only through a weak reference.
        likeArgOrNotPresenter = LikeArgOrNotPresenter(WeakReference(this))
        setOnClickListener {
            if (isLoad)return@setOnClickListener
            isEnabled = false
            isLoad = true
            likeArgOrNotPresenter.submit(url,isLiked)
        }
        url = ""
    }


    constructor(context: Context?, attrs: AttributeSet?):super(context, attrs){
        inflate(getContext(),R.layout.like_view,this)
        likeArgOrNotPresenter = LikeArgOrNotPresenter(WeakReference(this))
        setOnClickListener {
            if (isLoad)return@setOnClickListener
            isEnabled = false
            isLoad = true
            likeArgOrNotPresenter.submit(url,isLiked)
        }
        url = ""
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int):super(context, attrs, defStyleAttr){
        inflate(getContext(),R.layout.like_view,this)
        likeArgOrNotPresenter = LikeArgOrNotPresenter(WeakReference(this))
        setOnClickListener {
            if (isLoad)return@setOnClickListener
            isEnabled = false
            isLoad = true
            likeArgOrNotPresenter.submit(url,isLiked)
        }
        url = ""
    }

    /**
     * Runs when a request ends, so the button accepts taps again.
     */
    override fun onFinnally() {
        isEnabled = true
        isLoad = false
    }

    override fun onSuccess(item: returnData) {
        // If there is no top activity, neither value changes. delegate gets nums and isLiked as
        // they stand when it is called; runOnUiThread runs the block at once only when already on
        // the UI thread.
        if (isLiked == 0){
            ActivityUtil.getInstance().topActivity?.runOnUiThread {
                isLiked = 1
                nums += 1
            }
        }else {
            ActivityUtil.getInstance().topActivity?.runOnUiThread {
                isLiked = 0
                nums -= 1
            }
        }
        delegate?.updateLikes(nums,isLiked)
    }

    /**
     * The message is shown as a tip, and the like state and count stay unchanged.
     */
    override fun onFail(msg: String) {
        util.showTip(msg,1)
    }

    override fun onLoading(title: String, num: Float) {
    }
}
