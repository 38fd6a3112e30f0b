// Stand-in for the QQ open SDK's listener (com.tencent.tauth), which can't be had here; see Tencent.
package com.tencent.tauth;

public interface IUiListener {
    void onError(UiError error);
}
