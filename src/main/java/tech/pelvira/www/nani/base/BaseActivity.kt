/*
 * Serves as the base for the app's screens, building the content view from either an inflated view
 * or a layout id and then running the initListener and initData hooks. The screen registers itself
 * with ActivityUtil in onCreate and removes itself in onDestroy, and it marks itself as the top
 * activity on start, restart and resume. FloatingView is attached on start and resume and detached
 * on stop, and onStart also asks SocketService to connect. Touches outside the focused view can
 * hide the soft keyboard.
 */
package tech.pelvira.www.nani.base

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import org.jetbrains.anko.AnkoLogger
import org.jetbrains.anko.startActivity
import org.json.JSONObject
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.floatingview.FloatingView
import tech.pelvira.www.nani.service.SocketService
import tech.pelvira.www.nani.utils.ActivityUtil
import tech.pelvira.www.nani.utils.AppUtil
import tech.pelvira.www.nani.utils.util

/**
 * isInputHide defaults to true, which lets dispatchTouchEvent close the keyboard; passing false
 * keeps the keyboard open on outside taps.
 */
abstract class BaseActivity(val isInputHide: Boolean = true): AppCompatActivity(),
    AnkoLogger {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view-returning overload is tried first, and getLayoutId() is used only when it
        // returns null, so a subclass must override one of the two.
        val layout = getLayoutId(layoutInflater)
        if (layout != null) setContentView(layout)
        else setContentView(getLayoutId())
        // This runs after setContentView, so both hooks can reach the views; listeners are wired
        // before data loads.
        initListener()
        initData()
        ActivityUtil.getInstance().addActivity(this, javaClass)
        window.navigationBarColor = getColor(R.color.trans)

    }
    // Instance state is deliberately not saved
    override fun onSaveInstanceState(outState: Bundle) {
    }

    /**
     * Does nothing here; subclasses override it to handle a JSON payload chosen by its type code.
     */
    open fun receiveData(type: Int, data: JSONObject) {

    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // The check runs only once per gesture, on ACTION_DOWN, and the event always goes on to
        // super so child views still receive it.
        if (ev.action == MotionEvent.ACTION_DOWN) {
            val view: View? = currentFocus
            if (view != null) {
                if (AppUtil.isShouldHideInput(view, ev)&&isInputHide) {
                    AppUtil.hideInputMethod(this, view)
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }


    /**
     * Works in screen coordinates and counts the edges as inside: a view at (100,200) that is
     * 50x30 contains (150,215), because 100≤150≤150 and 200≤215≤230. x and y must therefore be
     * screen positions, not view-local ones.
     */
    protected fun touchEventInView(v: View?, x: Float, y: Float): Boolean {
        if (v == null) {
            return false
        }
        val location = IntArray(2)
        v.getLocationOnScreen(location)
        val left = location[0]
        val top = location[1]
        val right = left + v.measuredWidth
        val bottom = top + v.measuredHeight
        return if (y >= top && y <= bottom && x >= left && x <= right) {
            true
        } else {
            false
        }
    }

    fun myToast(msg:String){
        // Posting to the UI thread lets callers on any thread show a tip.
        runOnUiThread{
            util.showTip(msg)
        }
    }
    override fun onStart() {
        super.onStart()
        SocketService.getInstance().connect()
        ActivityUtil.getInstance().setTopActivity(this)
        try {
            // An exception while attaching is caught, so the screen still starts; onResume repeats
            // the same attach.
            FloatingView.get().attach(this)
        }
        catch (e:Exception){

        }

    }

    open fun getLayoutId():Int = 0

    /**
     * The content view, for screens that inflate a view binding; those that give a layout id
     * through getLayoutId() leave it null.
     */
    open fun getLayoutId(inflater: LayoutInflater): View? = null

    /**
     * Starts a screen whose result nobody waits for.
     */
    val startActivityForNothing: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {}

    override fun onStop() {
        super.onStop()
        // This pairs with the attach calls in onStart and onResume.
        FloatingView.get().detach(this)
    }

    override fun onRestart() {
        super.onRestart()
        ActivityUtil.getInstance().setTopActivity(this)
    }

    override fun onResume() {
        super.onResume()
        ActivityUtil.getInstance().setTopActivity(this)
        try {
            FloatingView.get().attach(this)
        }
        catch (e:Exception){

        }


    }

    protected open fun initListener() {

    }

    protected  open fun initData() {

    }

    /**
     * Because T is reified, its class is known at the call site; finish() runs after the launch,
     * so the current screen leaves the back stack.
     */
    inline fun <reified T:BaseActivity>startActivityAndFinish(){
        startActivity<T>()
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A RESULT_OK for request code 100 is handed back to this screen's own caller and the
        // screen closes, so a chain of screens started with 100 unwinds one by one.
        if (resultCode == Activity.RESULT_OK&&requestCode==100){
            setResult(Activity.RESULT_OK,data)
            finish()

        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // This pairs with addActivity in onCreate.
        ActivityUtil.getInstance().removeActivity(this)
    }




}
