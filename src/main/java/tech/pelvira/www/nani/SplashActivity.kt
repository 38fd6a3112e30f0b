/*
 * Shows the splash image, which shrinks to 90% scale over 500 ms. The activity is its own
 * ViewPropertyAnimatorListener, so onAnimationEnd starts MainActivity and finishes the splash. For
 * ACTION_VIEW launches, a numeric id taken from the link query is passed on as an Int extra,
 * together with the link path.
 */
package tech.pelvira.www.nani

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.ViewPropertyAnimatorListener

class SplashActivity : AppCompatActivity(), ViewPropertyAnimatorListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        initData()
    }

    fun initData() {
        ViewCompat.animate(findViewById<ImageView>(R.id.imageView))
            .scaleX(0.9f)
            .scaleY(0.9f)
            .setListener(this)
            .setDuration(500)
        // A second launcher start on top of a running task just closes itself
        if (!isTaskRoot) {
            val intent = intent
            if (intent != null && intent!!.hasCategory(Intent.CATEGORY_LAUNCHER)) {
                val action = intent!!.action
                if (action != null && action == Intent.ACTION_MAIN) {
                    finish()
                }
            }
        }

    }

    override fun onAnimationStart(view: View) {

    }

    /**
     * Example: query "id=42" becomes "42", so MainActivity gets id=42 and the path. With "id=abc"
     * or "id=4&x=1", toInt throws, the exception is swallowed and neither extra is added.
     */
    override fun onAnimationEnd(view: View) {
        var intent = Intent(this@SplashActivity, MainActivity::class.java);
        if(getIntent().action == Intent.ACTION_VIEW){
            var uri:Uri? = getIntent().data;
            if(uri != null){
                var str = uri.query;
                // Link query of the form "id=<number>"; links carrying a type are not forwarded
                if(str != null){
                    if(!str!!.contains("type=")){
                        var id = str.replace("id=", "");
                        try{
                            intent.putExtra("id", id.toInt());
                            intent.putExtra("path", uri.path);
                        }catch(e:NumberFormatException){
                        }
                    }
                }

            }
        }
        // MainActivity is started whether or not the extras were added.
        startActivity(intent)
        finish()
    }

    override fun onAnimationCancel(view: View) {

    }
}
