/*
 * A stepper widget: the reduce and increase images change nums by step. Reduce is refused with a
 * tip when nums is already at or below minNum. Every assignment to nums rewrites the num text and
 * then calls the delegate's update. The explicit setter and getter functions sit beside property
 * accessors renamed with JvmName, which keeps the generated JVM method names from clashing with
 * them.
 */
package tech.pelvira.www.nani.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.utils.util

class CountNum:RelativeLayout {
    /**
     * Renaming the generated setter avoids a duplicate JVM signature with the explicit
     * setMinNum(Int) below.
     */
    @set:JvmName("minNumValue")
    var minNum = 1;

    fun setMinNum(minNum: Int) {
        this.minNum = minNum
    }

    @set:JvmName("stepValue")
    var step = 1;

    fun setStep(step: Int) {
        this.step = step
    }

    /**
     * Both accessors are renamed because getNums and setNums are declared explicitly below.
     */
    @get:JvmName("numsValue")
    @set:JvmName("numsValue")
    var nums = 1
        set(value) {
            findViewById<MyTextView>(R.id.num).setText(value.toString());
            field = value;
            delegate?.update(value);
        }

    fun setNums(nums: Int) {
        this.nums = nums
    }

    fun getNums(): Int = nums

    @set:JvmName("delegateValue")
    var delegate:CountNumDelegate ?= null;

    fun setDelegate(delegate: CountNumDelegate?) {
        this.delegate = delegate
    }

    constructor(context: Context?) : super(context){
        View.inflate(context,R.layout.count_num,this);
          findViewById<ImageView>(R.id.reduce).setOnClickListener {
            // The check looks at the current value, not the result. With minNum 1 and step 1, a
            // tap at 2 gives 1, and the next tap shows the tip.
            if(nums<=minNum)
               {    util.showTip("不能再少了")
                return@setOnClickListener;
            }
              nums = nums-step
        }
        findViewById<ImageView>(R.id.increase).setOnClickListener {

            // There is no upper limit, so each tap adds step.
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
