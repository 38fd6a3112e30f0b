/*
 * A save button built from the btn_loading layout that swaps its label for a progress spinner
 * while isLoading is true and disables the content container at the same time. text writes into
 * the save label.
 */
package tech.pelvira.www.nani.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import tech.pelvira.www.nani.R

class LoadingButton:RelativeLayout{
    constructor(context: Context?) : super(context) {
        View.inflate(getContext(), R.layout.btn_loading,this)
    }
    constructor(context: Context?,attr:AttributeSet?) : super(context,attr) {
        View.inflate(getContext(), R.layout.btn_loading,this)
    }
    constructor(context: Context?,attr:AttributeSet?,defStle:Int) : super(context,attr,defStle) {
        View.inflate(getContext(), R.layout.btn_loading,this)
    }
    /**
     * Renaming the setter to loadingValue avoids a JVM clash with setLoading(Boolean).
     */
    @set:JvmName("loadingValue")
    public var isLoading:Boolean=false
        set(value) {
            field=value
            // GONE, not INVISIBLE, lets the spinner take the label's space. The false initializer
            // skips this setter, so the starting state comes from the layout XML.
            if(value){
                findViewById<LinearLayout>(R.id.content).setEnabled(false)
                findViewById<ProgressBar>(R.id.loading).visibility= View.VISIBLE
                findViewById<TextView>(R.id.save).visibility= View.GONE
            }else{
                findViewById<LinearLayout>(R.id.content).setEnabled(true)
                findViewById<ProgressBar>(R.id.loading).visibility= View.GONE
                findViewById<TextView>(R.id.save).visibility= View.VISIBLE
            }
        }

    fun setLoading(loading: Boolean) {
        this.isLoading = loading
    }

    /**
     * Renaming to textValue avoids a JVM clash with setText(String).
     */
    @set:JvmName("textValue")
    public var text:String=""
        set(value) {
            field=value
            findViewById<TextView>(R.id.save).setText(value)
        }

    fun setText(text: String) {
        this.text = text
    }


}
