// Stand-in for Alibaba Cloud's push SDK (com.alibaba.sdk.android.push), which can't be had here: it
// comes from Alibaba's own repository. One push service a process, with its own device id.
package com.alibaba.sdk.android.push.noonesdk;

import com.alibaba.sdk.android.push.CloudPushService;

public class PushServiceFactory {
    private static CloudPushService service;

    public static synchronized CloudPushService getCloudPushService() {
        if (service == null) service = new CloudPushService();
        return service;
    }
}
