/*
 * A title bar that inflates navigation_item into itself and makes its back icon close the top
 * activity. Each of the three constructors repeats the same inflate-then-wire steps, so a change
 * to one must be copied to the others.
 */
package tech.pelvira.www.nani.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.databinding.NavigationItemBinding
import tech.pelvira.www.nani.models.urls.datamodel.subject
import tech.pelvira.www.nani.utils.ActivityUtil

class Navigation_item : RelativeLayout {
    /**
     * The views of navigation_item, inflated as this view's child.
     */
    val binding: NavigationItemBinding by lazy { NavigationItemBinding.bind(getChildAt(0)) }

    constructor(context: Context?) : super(context) {
        View.inflate(getContext(), R.layout.navigation_item, this)

        findViewById<ImageView>(R.id.back).setOnClickListener {
            if (getContext() != null) {
                // The activity closed is whichever one ActivityUtil reports as top, not
                // necessarily the one holding this view; a null result means the click does
                // nothing.
                val activity = ActivityUtil.getInstance().getTopActivity()
                if (activity != null && activity.getSupportFragmentManager() != null)
                    activity.finish();
            }
        }
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        View.inflate(getContext(), R.layout.navigation_item, this)

        findViewById<ImageView>(R.id.back).setOnClickListener {
            if (getContext() != null) {
                val activity = ActivityUtil.getInstance().getTopActivity()
                if (activity != null && activity.getSupportFragmentManager() != null)
                    activity.finish();
            }
        }
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        View.inflate(getContext(), R.layout.navigation_item, this)

        findViewById<ImageView>(R.id.back).setOnClickListener {
            if (getContext() != null) {
                val activity = ActivityUtil.getInstance().getTopActivity()
                if (activity != null && activity.getSupportFragmentManager() != null)
                    activity.finish();
            }
        }
    }

    fun setData(item: subject) {
    }

    /**
     * The default 64 is only stored, not applied; the layout keeps its own height until h is
     * assigned.
     */
    var h: Int = 64
        set(value) {
            field = value
            // The value goes straight into LayoutParams.height, so it is in pixels, and it may
            // only be set once the view has layout params (after it is added to a parent or given
            // params).
            layoutParams.height = value
        }
}
