// Stand-in for UnicornImageLoader of the NetEase Qiyu customer-service SDK (not served): the stand-in SDK shows
// no chat, so it never asks for an image.
package com.qiyukf.unicorn.api;

public interface UnicornImageLoader {
}
