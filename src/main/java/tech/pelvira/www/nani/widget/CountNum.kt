package tech.pelvira.www.nani.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.utils.util

/**
 * Stepper widget. nums starts at 1, changes by step on each press and is kept from going lower
 * while it is at or below minNum.
 */
class CountNum:RelativeLayout {
    var minNum = 1;
    var step = 1;
    /**
     * Every assignment, including each button press, updates the text and notifies the delegate.
     */
    var nums = 1
        set(value) {
            findViewById<MyTextView>(R.id.num).setText(value.toString());
            field = value;
            delegate?.update(value);
        }
    var delegate:CountNumDelegate ?= null;
    constructor(context: Context?) : super(context){
        View.inflate(context,R.layout.count_num,this);
          findViewById<ImageView>(R.id.reduce).setOnClickListener {
            // The check uses the current value, not the result. With step 1 and minNum 1, nums 2
            // goes to 1, and at 1 a press only shows the tip.
            if(nums<=minNum)
               {    util.showTip("不能再少了")
                return@setOnClickListener;
            }
              nums = nums-step
        }
        // There is no upper bound on increase.
        findViewById<ImageView>(R.id.increase).setOnClickListener {

            nums = nums+step
        }
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs){
        View.inflate(context,R.layout.count_num,this);
        findViewById<ImageView>(R.id.reduce).setOnClickListener {
            if(nums<=minNum)
            {    util.showTip("不能再少了")
                return@setOnClickListener;
            }
            nums = nums-step
        }
        findViewById<ImageView>(R.id.increase).setOnClickListener {

            nums = nums+step
        }
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ){
        View.inflate(context,R.layout.count_num,this);
        findViewById<ImageView>(R.id.reduce).setOnClickListener {
            if(nums<=minNum)
            {    util.showTip("不能再少了")
                return@setOnClickListener;
            }
            nums = nums-step
        }
        findViewById<ImageView>(R.id.increase).setOnClickListener {

            nums = nums+step
        }
    }
}
