// Stand-in for Alibaba Cloud's push SDK (com.alibaba.sdk.android.push), which can't be had here: it
// comes from Alibaba's own repository. A tapped system notice opens this activity; its intent
// carries the notice as string extras "title" and "summary" plus one extra for each key of its
// extra map, which go to onSysNoticeOpened. An intent without extras is no notice.
package com.alibaba.sdk.android.push;

import android.app.Activity;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public abstract class AndroidPopupActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        if (extras == null) return;
        Map<String, String> extMap = new HashMap<>();
        for (String key : extras.keySet()) {
            Object value = extras.get(key);
            if (value != null && !key.equals("title") && !key.equals("summary")) extMap.put(key, value.toString());
        }
        onSysNoticeOpened(extras.getString("title", ""), extras.getString("summary", ""), extMap);
    }

    protected abstract void onSysNoticeOpened(String title, String summary, Map<String, String> extMap);
}
