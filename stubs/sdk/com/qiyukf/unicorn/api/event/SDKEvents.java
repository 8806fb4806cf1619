// Stand-in for SDKEvents of the NetEase Qiyu customer-service SDK (not served).
package com.qiyukf.unicorn.api.event;

public class SDKEvents {
    public EventProcessFactory eventProcessFactory;
}
