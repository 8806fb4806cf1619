// Stand-in for EventProcessFactory of the NetEase Qiyu customer-service SDK (not served).
package com.qiyukf.unicorn.api.event;

public interface EventProcessFactory {
    UnicornEventBase eventOf(int eventType);
}
