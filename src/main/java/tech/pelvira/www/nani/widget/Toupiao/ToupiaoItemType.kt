/*
 * Compound view that lets the user choose a poll mode and exposes the choice as type. Tapping the
 * label opens a popup under the arrow icon with two options. The first sets the label and type 0,
 * the second type 1; these are the same values the adapter reads from vote_type as single and
 * multiple choice. Each constructor builds the same layout and handlers, so behaviour does not
 * depend on how the view is created.
 */
package tech.pelvira.www.nani.widget.Toupiao

import android.app.ActionBar
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.widget.MyTextView

class ToupiaoItemType : RelativeLayout {
    /**
     * Starts at 0, and only the popup clicks change it; each click also rewrites the label, so the
     * text and the value stay in step.
     */
    var type = 0

    constructor(context: Context) : super(context) {
        View.inflate(getContext(), R.layout.toupiao_type, this)
        findViewById<MyTextView>(R.id.text).setOnClickListener {
            // A fresh popup view is inflated on every tap. With a null parent, the popup's size
            // comes from the WRAP_CONTENT values set below.
            val view = View.inflate(getContext(), R.layout.vote_type, null)
            val popWindow = PopupWindow(view)
            // Focusable, so the popup takes input focus and the back key dismisses it.
            popWindow.isFocusable = true
            popWindow.width = ActionBar.LayoutParams.WRAP_CONTENT
            popWindow.height = ActionBar.LayoutParams.WRAP_CONTENT
            popWindow.showAsDropDown(findViewById<ImageView>(R.id.arrow))
            val text = view.findViewById<TextView>(R.id.text1)
            val text2 = view.findViewById<TextView>(R.id.text2)
            // Each option first dismisses the popup, then updates the label and type together.
            text.setOnClickListener {
                popWindow.dismiss()
                findViewById<MyTextView>(R.id.text).setText("单选")
                type = 0
            }
            text2.setOnClickListener {
                popWindow.dismiss()
                findViewById<MyTextView>(R.id.text).text = "多选"
                type = 1
            }
        }
    }

    /**
     * Same setup as the one-argument constructor; this is the constructor used when the view is
     * inflated from XML.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        View.inflate(getContext(), R.layout.toupiao_type, this)
        findViewById<MyTextView>(R.id.text).setOnClickListener {
            val view = View.inflate(getContext(), R.layout.vote_type, null)
            val popWindow = PopupWindow(view)
            popWindow.isFocusable = true
            popWindow.width = ActionBar.LayoutParams.WRAP_CONTENT
            popWindow.height = ActionBar.LayoutParams.WRAP_CONTENT
            popWindow.showAsDropDown(findViewById<ImageView>(R.id.arrow))
            val text = view.findViewById<TextView>(R.id.text1)
            val text2 = view.findViewById<TextView>(R.id.text2)
            text.setOnClickListener {
                popWindow.dismiss()
                findViewById<MyTextView>(R.id.text).setText("单选")
                type = 0
            }
            text2.setOnClickListener {
                popWindow.dismiss()
                findViewById<MyTextView>(R.id.text).text = "多选"
                type = 1
            }
        }
    }

    /**
     * Same setup again, for callers that pass a default style attribute.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        View.inflate(getContext(), R.layout.toupiao_type, this)
        findViewById<MyTextView>(R.id.text).setOnClickListener {
            val view = View.inflate(getContext(), R.layout.vote_type, null)
            val popWindow = PopupWindow(view)
            popWindow.isFocusable = true
            popWindow.width = ActionBar.LayoutParams.WRAP_CONTENT
            popWindow.height = ActionBar.LayoutParams.WRAP_CONTENT
            popWindow.showAsDropDown(findViewById<ImageView>(R.id.arrow))
            val text = view.findViewById<TextView>(R.id.text1)
            val text2 = view.findViewById<TextView>(R.id.text2)
            text.setOnClickListener {
                popWindow.dismiss()
                findViewById<MyTextView>(R.id.text).setText("单选")
                type = 0
            }
            text2.setOnClickListener {
                popWindow.dismiss()
                findViewById<MyTextView>(R.id.text).text = "多选"
                type = 1
            }
        }
    }
}
