// Stand-in for Alibaba Cloud's push SDK (com.alibaba.sdk.android.push), which can't be had here: it
// comes from Alibaba's own repository. No push channel is opened; see PushServiceFactory.
package com.alibaba.sdk.android.push;

import android.content.Context;

import java.util.UUID;

public class CloudPushService {
    private final String deviceId = UUID.randomUUID().toString().replace("-", "");
    private boolean registered;

    /** Registers this device with the push channel (there is none here, so it is only marked). */
    public void register(Context context) {
        registered = true;
    }

    public boolean isRegistered() {
        return registered;
    }

    /** The id the push service would address this device by. */
    public String getDeviceId() {
        return deviceId;
    }
}
