/*
 * A follow button for a circle that switches between a blue "关注" look and a grey "已关注" look, and
 * sends the change through FocusOrNotQuanPresenter. A click disables the view and submits quanziId
 * with the current isFocus value. The presenter reports back through the presenterRe callbacks.
 * onSuccess flips isFocus, which restyles the views, and passes the new value to listener.
 * onFinnally turns the view back on.
 */
package tech.pelvira.www.nani.ui.fragments.home.quanzi

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import java.lang.ref.WeakReference
import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.intl.OnItemIntClickListener
import tech.pelvira.www.nani.intl.presenterRe
import tech.pelvira.www.nani.models.urls.datamodel.returnData
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.widget.MyTextView

class FocusQuanButton : LinearLayout, presenterRe {

    /**
     * Holds the view only through a WeakReference, so a pending request does not keep the view
     * alive.
     */
    lateinit var focusOrNotPresenter: FocusOrNotQuanPresenter
    /**
     * 0 gives the blue "add" look, and any other value gives the grey "checked" look. The
     * initializer does not run this setter, so the inflated layout keeps its own look until
     * isFocus is first assigned.
     */
    var isFocus = 0
        set(value) {
            if (value == 0) {
                findViewById<ImageView>(R.id.img).setImageResource(R.drawable.add)
                findViewById<ImageView>(R.id.img).imageTintList = ColorStateList.valueOf(context.getColor(R.color.colorBlue))
                findViewById<MyTextView>(R.id.text).setTextColor(context.getColor(R.color.colorBlue))
                findViewById<MyTextView>(R.id.text).setText("关注")
                findViewById<LinearLayout>(R.id.main).setBackgroundResource(R.drawable.button_blue_corner)

            } else {
                findViewById<ImageView>(R.id.img).setImageResource(R.drawable.checked)
                findViewById<ImageView>(R.id.img).imageTintList = ColorStateList.valueOf(context.getColor(R.color.lightColor))
                findViewById<MyTextView>(R.id.text).setTextColor(context.getColor(R.color.lightColor))
                findViewById<MyTextView>(R.id.text).setText("已关注")
                findViewById<LinearLayout>(R.id.main).setBackgroundResource(R.drawable.button_grey_corner)
            }
            // Stored after the restyle. The setter never compares old and new values, so assigning
            // the same value restyles again.
            field = value
        }

    var memberId = 0
        set(value) {
            // Hides the button when memberId is the logged-in user's id, e.g. userinfo.id 7 and
            // memberId 7 gives GONE.
            if (value == AppApplication.userinfo.id) {
                visibility = View.GONE
            } else {
                visibility = View.VISIBLE
            }
            field = value
        }

    var listener: OnItemIntClickListener? = null

    /**
     * Must be set before the user can click, since the click listener reads it at click time.
     */
    var quanziId = 0

    constructor(context: Context?) : super(context) {
        View.inflate(getContext(), R.layout.add_button, this)
        focusOrNotPresenter = FocusOrNotQuanPresenter(WeakReference(this))
        this.setOnClickListener {
            // Disabled until onFinnally, so repeated taps cannot send several requests while one
            // is pending.
            isEnabled = false
            // Sends the state before the change, not the target state.
            focusOrNotPresenter.submit(quanziId, isFocus)
        }
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        View.inflate(getContext(), R.layout.add_button, this)
        focusOrNotPresenter = FocusOrNotQuanPresenter(WeakReference(this))
        this.setOnClickListener {
            isEnabled = false
            focusOrNotPresenter.submit(quanziId, isFocus)
        }
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        View.inflate(getContext(), R.layout.add_button, this)
        focusOrNotPresenter = FocusOrNotQuanPresenter(WeakReference(this))
        this.setOnClickListener {
            isEnabled = false
            focusOrNotPresenter.submit(quanziId, isFocus)
        }
    }

    override fun onSuccess(item: returnData) {
        // Only 0 becomes 1. Any other value, such as 2, becomes 0.
        if (isFocus == 0) {
            isFocus = 1
        } else {
            isFocus = 0
        }
        listener?.onclick(isFocus)
    }

    override fun onLoading(title: String, num: Float) {

    }

    /**
     * Leaves isFocus unchanged, so the button keeps its old look.
     */
    override fun onFail(msg: String) {
        util.showTip(msg, 1)
    }

    override fun onFinnally() {
        isEnabled = true
    }

}
