/*
 * A removable text row. It inflates item_chifang into itself, keeps an edit field for the text,
 * and passes taps on its delete button to a ChifangItemListener with itself as the argument. The
 * text getter, getText and setText all go through the edit field textS, so that field holds the
 * current text rather than the stored string.
 */
package tech.pelvira.www.nani.ui.fragments.publishSub

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout

import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.widget.MyTextView
import tech.pelvira.www.nani.widget.edittextView

class chifangItem:RelativeLayout{
    /**
     * Reading it reads the edit field now, as getText() does.
     */
    var text:String=""
        /**
         * The JVM names keep these accessors from clashing with the getText() and setText(String)
         * methods below.
         */
        @JvmName("readText") get() = findViewById<edittextView>(R.id.textS).getText()
        /**
         * Assigning text only stores the string and leaves the edit field unchanged; setText
         * updates both.
         */
        @JvmName("keepText") set
    var listener:ChifangItemListener?=null

    constructor(context: Context, listener: ChifangItemListener) : super(context) {
        View.inflate(context,R.layout.item_chifang,this)
        findViewById<MyTextView>(R.id.deleteBtn).setOnClickListener {
            // The listener is read at tap time, so assigning it after construction still takes
            // effect, and taps do nothing while it is null.
            this@chifangItem.listener?.let {
                it.onDelete(this@chifangItem)
            }
        }
        text=""
        this.listener=listener
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        View.inflate(context,R.layout.item_chifang,this)
        findViewById<MyTextView>(R.id.deleteBtn).setOnClickListener {
            listener?.let {
                it.onDelete(this@chifangItem)
            }
        }
        text=""
    }

    constructor(
        context: Context?,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        View.inflate(context,R.layout.item_chifang,this)
        findViewById<MyTextView>(R.id.deleteBtn).setOnClickListener {
            listener?.let {
                it.onDelete(this@chifangItem)
            }
        }
        text=""
    }
    fun getText():String{
        text=findViewById<edittextView>(R.id.textS).getText()
        return text
    }
    fun setText(str:String){
        text=str
        findViewById<edittextView>(R.id.textS).setText(str)
    }
    fun setDefaultData(name:String){
        this.setText(name)
    }

    interface ChifangItemListener{
        fun onDelete(vv:chifangItem)
    }
}
