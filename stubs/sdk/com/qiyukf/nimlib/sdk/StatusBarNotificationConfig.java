// Stand-in for StatusBarNotificationConfig of the NetEase Qiyu / NIM SDK (not served): the chat's notification
// settings, left at their defaults.
package com.qiyukf.nimlib.sdk;

public class StatusBarNotificationConfig {
}
