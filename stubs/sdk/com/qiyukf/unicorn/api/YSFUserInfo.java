// Stand-in for YSFUserInfo of the NetEase Qiyu customer-service SDK (not served).
package com.qiyukf.unicorn.api;

public class YSFUserInfo {
    public String userId;
    public String data;
}
