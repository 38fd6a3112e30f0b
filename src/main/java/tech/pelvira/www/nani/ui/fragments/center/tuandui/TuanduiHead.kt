/*
 * Builds the header of the team screen by inflating tuandui_head into this RelativeLayout, the
 * same way from each of the three constructors. setData either wires the search and create buttons
 * or hides the shuominDiv block. Each button opens WebActivity with a "type" extra and starts it
 * for a result from the given fragment, so the fragment receives the result with request code 20
 * or 50.
 */
package tech.pelvira.www.nani.ui.fragments.center.tuandui

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.WebActivity
import tech.pelvira.www.nani.widget.MyTextView

class TuanduiHead : RelativeLayout {
    constructor(context: Context) : super(context) {
        View.inflate(getContext(), R.layout.tuandui_head, this);

    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        View.inflate(getContext(), R.layout.tuandui_head, this);

    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        View.inflate(getContext(), R.layout.tuandui_head, this);

    }

    /**
     * Passing isHas as true hides the block and leaves both buttons without listeners.
     */
    fun setData(fragment: TuanduiCenterFragment, isHas: Boolean) {
        if(!isHas)
        {
            findViewById<MyTextView>(R.id.searchBtn).setOnClickListener(object : OnClickListener {
                override fun onClick(v: View) {
                    val intent = Intent(context, WebActivity::class.java)
                    intent.putExtra("type", "查找团队");
                    // The activity is started from the fragment so that the fragment, not its host
                    // activity, gets the result.
                    fragment.startActivityForResult(intent, 20)

                }
            })
            findViewById<MyTextView>(R.id.createBtn).setOnClickListener(object : OnClickListener {
                override fun onClick(v: View) {
                    val intent = Intent(context, WebActivity::class.java)
                    intent.putExtra("type", "建组");
                    intent.putExtra("tuanduiId", 1)
                    fragment.startActivityForResult(intent, 50)

                }
            })
        }
        else
        {
            // GONE also frees the space the block took in the layout.
            findViewById<LinearLayout>(R.id.shuominDiv).visibility = View.GONE
        }
    }

}
