// Stand-in for OnMessageItemClickListener of the NetEase Qiyu customer-service SDK (not served).
package com.qiyukf.unicorn.api;

import android.content.Context;

public interface OnMessageItemClickListener {
    void onURLClicked(Context context, String url);
}
