// Stand-in for the thread helper inside Alibaba Cloud's RTC SDK (org.webrtc.ali), which can't be
// had here; see com.alivc.rtc.AliRtcEngine.
package org.webrtc.ali;

import android.os.Handler;
import android.os.Looper;

public class ThreadUtils {
    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) runnable.run();
        else new Handler(Looper.getMainLooper()).post(runnable);
    }
}
