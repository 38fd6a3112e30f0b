/*
 * A plain link widget built from the linker_btn layout, which shows url in urlText and opens
 * WebActivity with it on any tap. It has no routing by type.
 */
package tech.pelvira.www.nani.widget

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.WebActivity

class LinkLigterButton : RelativeLayout{
    constructor(context: Context?) : super(context) {
        View.inflate(getContext(), R.layout.linker_btn,this)
        // url is read at tap time, so a later assignment is what opens.
        this.setOnClickListener {
            var intent=Intent(getContext(),WebActivity::class.java)
            intent.putExtra("type","网页")
            intent.putExtra("url",url)
            getContext().startActivity(intent)
        }
    }
    constructor(context: Context?,attr:AttributeSet?) : super(context,attr) {
        View.inflate(getContext(), R.layout.linker_btn,this)
        this.setOnClickListener {
            var intent=Intent(getContext(),WebActivity::class.java)
            intent.putExtra("type","网页")
            intent.putExtra("url",url)
            getContext().startActivity(intent)
        }
    }
    constructor(context: Context?,attr:AttributeSet?,defStle:Int) : super(context,attr,defStle) {
        View.inflate(getContext(), R.layout.linker_btn,this)
        this.setOnClickListener {
            var intent=Intent(getContext(),WebActivity::class.java)
            intent.putExtra("type","网页")
            intent.putExtra("url",url)
            getContext().startActivity(intent)
        }
    }
    /**
     * The setter updates urlText. The "" initializer skips the setter, so the layout's own text
     * shows until the first assignment.
     */
    public var url:String=""
        set(value) {
            findViewById<MyTextView>(R.id.urlText).setText(value)
            field=value
        }
}
