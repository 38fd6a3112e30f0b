/*
 * A labelled text field inflated from R.layout.input_view. It is configured from the InputView
 * styleable attributes: label, hint, label width, plain-text input and a bold 20 sp style. Reading
 * text always returns the EditText's current content, and setText writes into the EditText.
 */
package tech.pelvira.www.nani.widget

import android.content.Context
import android.graphics.Typeface
import android.text.InputType
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.EditText
import android.widget.RelativeLayout
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.databinding.InputViewBinding
import tech.pelvira.www.nani.utils.dp2px
import tech.pelvira.www.nani.utils.util

class InputView: RelativeLayout {
    /**
     * What is typed in; set through setText.
     */
    @get:JvmName("inputText")
    @set:JvmName("inputText")
    var text = ""
        get() = getText()

    /**
     * The views of input_view, inflated as this view's child.
     */
    val binding: InputViewBinding by lazy { InputViewBinding.bind(getChildAt(0)) }

    constructor(context: Context):this(context, null)
    constructor(context: Context, attrs: AttributeSet?):super(context, attrs) {
        inflate(getContext(), R.layout.input_view, this)
        text = ""
        val array = context.obtainStyledAttributes(attrs, R.styleable.InputView)
        // Attributes are read by raw index, so these lines depend on the order of the entries in
        // R.styleable.InputView.
        val labelStr = array.getString(2)
        val hint = array.getString(3)
        val labelWidth = array.getInt(4,0)
        val isPlain = array.getBoolean(1,false)
        val isBold = array.getBoolean(0,false)
        findViewById<MyTextView>(R.id.label).text = labelStr
        // With no hint given, the hint is built from the label; e.g. the label "Name" gives
        // "请输入Name".
        if (util.isEmpty(hint)) findViewById<EditText>(R.id.input).hint = "请输入${labelStr}"
        else findViewById<EditText>(R.id.input).hint = hint

        // A labelWidth of 0, the default, keeps the layout's width; any other value is taken as
        // dp.
        if (!util.isEmpty(labelWidth) && labelWidth != 0) findViewById<MyTextView>(R.id.label).layoutParams.width = labelWidth.dp2px(this.context)

        // Only a true isPlain changes the input type, to plain text; otherwise the layout's type
        // stays.
        if (isPlain) findViewById<EditText>(R.id.input).inputType = InputType.TYPE_CLASS_TEXT
        if (isBold){
            findViewById<EditText>(R.id.input).setTextSize(TypedValue.COMPLEX_UNIT_SP,20f)
            findViewById<EditText>(R.id.input).typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        }
        // The typed array is recycled only after every attribute has been read.
        array.recycle()
    }

    fun getText():String = findViewById<EditText>(R.id.input).text.toString()

    /**
     * Stores the value in the backing field and fills the EditText, but reads of text always come
     * from the EditText.
     */
    fun setText(text: String){
        this.text = text
        findViewById<EditText>(R.id.input).setText(text)
    }
}
