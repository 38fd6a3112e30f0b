// Stand-in for Alibaba Cloud's push SDK (com.alibaba.sdk.android.push), which can't be had here: it
// comes from Alibaba's own repository. No push channel is opened; see PushServiceFactory.
package com.alibaba.sdk.android.push;

import java.util.UUID;

public class CloudPushService {
    private final String deviceId = UUID.randomUUID().toString().replace("-", "");

    /** The id the push service would address this device by. */
    public String getDeviceId() {
        return deviceId;
    }
}
