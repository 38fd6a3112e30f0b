/*
 * Bound service whose binder uploads one file part with form parameters by multipart POST through
 * Fuel. It reports each outcome on the default EventBus as a String code: SUCCESS or FAILURE,
 * always followed by FINISH. A client that binds receives the binder, which implements
 * UploadDelegate.
 */
package tech.pelvira.www.nani.service

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.IBinder

import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.DataPart
import com.github.kittinunf.fuel.core.Method
import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.github.kittinunf.fuel.core.response
import com.github.kittinunf.result.failure
import com.github.kittinunf.result.success
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.io.Reader

import org.greenrobot.eventbus.EventBus

import tech.pelvira.www.nani.models.urls.net.res_login

class UploadService : Service() {
    /**
     * Posted as plain String events, so any EventBus subscriber to String receives them.
     */
    companion object {
        val SUCCESS = "0"
        val FAILURE = "1"
        val FINISH = "2"
    }


    val binder by lazy { UploadBinder() }


    inner class UploadBinder : Binder(), UploadDelegate {
        override fun uploadVideo(url: String, params: List<Pair<String, Any?>>, file: DataPart) {
            val gson = Gson()
            // The DataPart passed in is the single file part added to the multipart body.
            Fuel.upload(url, Method.POST, params).add { file }
                .response(object : ResponseDeserializable<res_login>{
                    // The body is parsed as res_login with Gson, and Fuel reports a parse error as
                    // a failure, so FAILURE can follow a successful HTTP exchange.
                    override fun deserialize(reader: Reader): res_login? {
                        return gson.fromJson<res_login>(reader, object : TypeToken<res_login>(){}.type)
                    }
                }){_, _, result ->
                    result.success {
                        EventBus.getDefault().post(SUCCESS)
                    }
                    result.failure {
                        EventBus.getDefault().post(FAILURE)
                    }
                    // Posted after either outcome, so listeners can end their waiting state.
                    EventBus.getDefault().post(FINISH)
                }
        }
    }

    override fun onCreate() {
        super.onCreate()
    }

    override fun onBind(intent: Intent?): IBinder? {
        return binder
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // If the system kills the service, it is not recreated on its own.
        return START_NOT_STICKY
    }
}
