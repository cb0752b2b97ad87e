/*
 * onSurfaceChanged only raises a volatile flag and ignores the size, and applyUpdate only lowers
 * it and ignores the handle. A change made on any thread is seen by the GL thread's next
 * hasPendingUpdate.
 */
package com.huawei.hms.objreconstructsdk.controller.cworld;

/**
 * Scene state that WorldRenderManager applies on the GL thread: a surface size change is marked as
 * a pending update until the next frame applies it.
 */
public class ModelController {
    private volatile boolean pendingUpdate;

    public boolean hasPendingUpdate() {
        return pendingUpdate;
    }

    public void applyUpdate(long clientHandle) {
        pendingUpdate = false;
    }

    public void onSurfaceChanged(int width, int height) {
        pendingUpdate = true;
    }
}
