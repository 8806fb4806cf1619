// Stand-in for UnicornEventBase of the NetEase Qiyu customer-service SDK (not served).
package com.qiyukf.unicorn.api.event;

import android.content.Context;

public interface UnicornEventBase<T> {
    void onEvent(T event, Context context, EventCallback<T> callback);
}
