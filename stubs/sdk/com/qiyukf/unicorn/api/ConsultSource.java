// Stand-in for ConsultSource of the NetEase Qiyu customer-service SDK (not served): where a chat was opened from.
package com.qiyukf.unicorn.api;

public class ConsultSource {
}
