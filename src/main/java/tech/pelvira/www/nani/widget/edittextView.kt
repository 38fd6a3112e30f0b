/*
 * A compound input view that inflates the edittext_view layout into itself. It wraps an EditText
 * with an optional title label and a "characters left" counter. The constructor applies XML
 * attributes, then installs a TextWatcher. The watcher caps the input at numL characters, updates
 * the counter and passes the full text to listener after every change. Focus changes go to
 * listenerFocus.
 */
package tech.pelvira.www.nani.widget

import android.content.Context
import android.graphics.Typeface
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.RelativeLayout

import androidx.constraintlayout.widget.ConstraintLayout

import org.jetbrains.anko.hintTextColor

import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.intl.OnItemStatusChangeClickListener
import tech.pelvira.www.nani.intl.OnReturnStringListener

class edittextView:RelativeLayout {
    /**
     * The initializer assigns the backing field directly without running the setter, so the
     * default string never reaches the EditText hint. Only later assignments do.
     */
    @set:JvmName("placeholderValue")
    var placeholder = "请输入内容"
        set(value) {
            field = value
            this.findViewById<EditText>(R.id.input).hint = value
        }

    fun setPlaceholder(placeholder: String) {
        this.placeholder = placeholder
    }

    @set:JvmName("titleValue")
    var title = ""
        set(value) {
            // Any assignment, even an empty string, makes the title label visible.
            field = value
            this.findViewById<MyTextView>(R.id.titleL).visibility = View.VISIBLE
            this.findViewById<MyTextView>(R.id.titleL).text = value
        }

    fun setTitle(title: String) {
        this.title = title
    }

    /**
     * Kept as a string but parsed with toInt on every edit, so it must hold a whole number.
     */
    @set:JvmName("numLValue")
    var numL = "300"
        set(value) {
            field = value
            this.findViewById<MyTextView>(R.id.num).text = "可输入"+value+"字"
        }

    fun setNumL(numL: String) {
        this.numL = numL
    }

    /**
     * Both accessors are renamed so they don't clash on the JVM with the explicit getText and
     * setText below.
     */
    @get:JvmName("textValue")
    @set:JvmName("textValue")
    var text :String = ""
        get() {
            // The getter always reads the live EditText, so the stored field is never returned.
            return this.findViewById<EditText>(R.id.input).text.toString()
        }
        set(value) {
            field = value
            // setText fires the TextWatcher, so the counter and listener react to programmatic
            // changes too.
            this.findViewById<EditText>(R.id.input).setText(value)
        }

    fun setText(text: String) {
        this.text = text
    }

    fun getText(): String = text

    @set:JvmName("listenerValue")
    var listener: OnReturnStringListener? = null

    fun setListener(listener: OnReturnStringListener?) {
        this.listener = listener
    }

    var listenerFocus: OnItemStatusChangeClickListener? = null
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs){
        View.inflate(this.context, R.layout.edittext_view, this)
        // R.styleable.EditView attributes read by index
        val t = context.obtainStyledAttributes(attrs, R.styleable.EditView)
        val hint = t.getString(2)
        val fontSize = t.getFloat(3, 0f)
        val title = t.getString(4)
        val num = t.getString(1)
        if(t.getBoolean(0,false)){
            findViewById<View>(R.id.line).visibility = View.GONE
            findViewById<EditText>(R.id.input).setBackgroundResource(R.color.trans)
            findViewById<ConstraintLayout>(R.id.mainContent).setBackgroundResource(R.color.trans)
            findViewById<EditText>(R.id.input).setTextColor(context.getColor(R.color.white))
            findViewById<EditText>(R.id.input).hintTextColor = context.getColor(R.color.lighterColor1)
        }
        if(hint!=null && hint!=""){
            findViewById<EditText>(R.id.input).hint = hint
        }
        if(title!=null && title!=""){
            findViewById<MyTextView>(R.id.titleL).text = title
            findViewById<MyTextView>(R.id.titleL).visibility = View.VISIBLE
        }
        // A size of 0 means unset. Any other size also makes the input bold.
        if(fontSize!=0f){
            findViewById<EditText>(R.id.input).textSize = fontSize
            findViewById<EditText>(R.id.input).setTypeface(findViewById<EditText>(R.id.input).typeface, Typeface.BOLD);
        }
        // Assigning numL runs its setter. The next line still writes the counter so the default
        // limit of 300 is shown too.
        if(num!=null){
            numL = num
        }
        findViewById<MyTextView>(R.id.num).text = "可输入"+numL+"字"
        t.recycle()
        this.findViewById<EditText>(R.id.input).addTextChangedListener(object :TextWatcher{
            override fun afterTextChanged(s: Editable) {
               listener?.onFinish(this@edittextView.text)
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Trimming assigns text, which re-enters this watcher with exactly numL
                // characters. Example: with a limit of 300, pasting up to 305 characters keeps the
                // first 300, moves the cursor to the end and shows 0 left. With 120 characters the
                // counter shows 180.
                if(this@edittextView.text.length > numL.toInt()){
                    text = this@edittextView.text.substring(0,numL.toInt())
                    findViewById<EditText>(R.id.input).setSelection(this@edittextView.text.length)
                    findViewById<MyTextView>(R.id.num).text = "可输入0字"
                }else{
                    findViewById<MyTextView>(R.id.num).text = "可输入"+(numL.toInt()-this@edittextView.text.length)+"字"
                }
            }
        })
        findViewById<EditText>(R.id.input).setOnFocusChangeListener(object :View.OnFocusChangeListener{
            override fun onFocusChange(view: View?, hasFocus: Boolean) {
                // Passes only the new focus state, not the view.
                listenerFocus?.onclick(hasFocus)
            }
        })
    }
}
