// Stand-in for RequestCallback of the NetEase Qiyu / NIM SDK (not served).
package com.qiyukf.nimlib.sdk;

public interface RequestCallback<T> {
    void onSuccess(T param);

    void onFailed(int code);

    void onException(Throwable exception);
}
