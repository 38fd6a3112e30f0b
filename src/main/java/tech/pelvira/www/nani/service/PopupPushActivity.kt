/*
 * Opens the app when a push notification shown through the push SDK's popup activity is tapped. It
 * reads the "msg" entry from the notification's extra map and starts MainActivity in a new task,
 * passing that value as a string extra.
 */
package tech.pelvira.www.nani.service

import android.content.Intent
import android.os.Bundle

import com.alibaba.sdk.android.push.AndroidPopupActivity

import org.json.JSONObject

import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.MainActivity

class PopupPushActivity : AndroidPopupActivity() {
    companion object {
        internal val TAG = "PopupPushActivity"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onSysNoticeOpened(title: String, summary: String, extMap: Map<String, String>) {
        // JSONObject.get throws a JSONException when extMap has no "msg" key, so MainActivity is
        // then not started.
        val msg = JSONObject(extMap).get("msg")
            val context =  AppApplication.instance.applicationContext
            val i = Intent(context, MainActivity::class.java)
            i.putExtra("msg", msg.toString())
            // The flag is needed because the activity is started from the application context
            // rather than from an activity.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(i)
    }
}
