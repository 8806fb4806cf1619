// Stand-in for RequestPermissionEventEntry of the NetEase Qiyu customer-service SDK (not served): the scene in
// which the chat asks for a permission.
package com.qiyukf.unicorn.api.event.entry;

public class RequestPermissionEventEntry {

    private int scenesType;

    public int getScenesType() {
        // Always 0 here, since nothing sets the field, whereas the SDK fills in the scene.
        return scenesType;
    }
}
